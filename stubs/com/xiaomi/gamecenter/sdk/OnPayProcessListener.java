// Stand-in for the Xiaomi game-centre SDK's pay listener (sign-in and billing service stand-in).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    /** code is 0 when paid, else a MiCommplatform.PAY_* code. */
    void finishPayProcess(int code);
}
