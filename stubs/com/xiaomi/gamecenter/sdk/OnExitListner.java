// Stand-in for the Xiaomi game-centre SDK's exit listener (sign-in and billing service stand-in).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    /** code is 10001 when the player quits; any other code, e.g. MiCommplatform.EXIT_STAY, means the player stays. */
    void onExit(int code);
}
