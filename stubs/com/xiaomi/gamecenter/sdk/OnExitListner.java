// Stand-in for the Xiaomi game-centre SDK's exit listener (sign-in and billing service stand-in).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    /** code is MiCommplatform.EXIT_QUIT when the player quits, else the player stays. */
    void onExit(int code);
}
