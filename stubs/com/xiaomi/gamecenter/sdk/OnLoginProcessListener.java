// Stand-in for the Xiaomi game-centre SDK's login listener (sign-in and billing service stand-in).
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    /** code is 0 on success (account set), else a MiCommplatform.LOGIN_* code (account null). */
    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
