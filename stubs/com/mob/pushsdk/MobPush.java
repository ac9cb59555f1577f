// Stand-in for the MobPush SDK's entry class. The app only checks that it is packaged (Class.forName);
// the push library stand-in (com.q1.pushsdk_android) does the work.
package com.mob.pushsdk;

public final class MobPush {
    private MobPush() {
    }
}
