/*
 * Stand-in for the NotchScreenTool library's INotchScreen (com.smarx.notchlib): the callback and the
 * result that NotchScreenManager.getNotchInfo hands back.
 */
package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        /** The cut-out areas in window coordinates; empty without a notch. */
        public List<Rect> notchRects = new ArrayList<>();
    }
}
