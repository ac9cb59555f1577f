// Stand-in for the Kuaishou ad-tracking SDK: sends nothing; it records the init config and every event
// ("name" or "name value") so tests can look at them.
package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {
    /** The config of the last init; null until init. */
    public static volatile TurboConfig config;
    /** Events received, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
    }

    public static void onRegister() {
        EVENTS.add("register");
    }

    public static void onPay(double amount) {
        EVENTS.add("pay " + amount);
    }

    public static void onPageResume() {
        EVENTS.add("page_resume");
    }

    public static void onPagePause() {
        EVENTS.add("page_pause");
    }

    public static void onGameCreateRole(String roleName) {
        EVENTS.add("create_role " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        EVENTS.add("upgrade_role " + level);
    }
}
