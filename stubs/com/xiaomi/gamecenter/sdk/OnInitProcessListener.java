// Stand-in for the Xiaomi game-centre SDK's init listener (sign-in and billing service stand-in).
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> missionList, int code);

    void onMiSplashEnd();
}
