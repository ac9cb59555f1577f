// Part of a small working replacement of the U8 channel framework: the activity events U8SDK
// forwards to a plug-in; override the ones needed.
package com.u8.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
