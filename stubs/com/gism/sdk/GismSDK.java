// Stand-in for the UC (Gism) ad-tracking SDK: sends nothing; it records the init config and every event
// ("launch", "exit" or "name {json values}") so tests can look at them.
package com.gism.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GismSDK {
    /** The config of the last init; null until init. */
    public static volatile GismConfig config;
    /** Events received, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(GismConfig gismConfig) {
        config = gismConfig;
    }

    public static void onLaunchApp() {
        EVENTS.add("launch");
    }

    public static void onExitApp() {
        EVENTS.add("exit");
    }

    public static void onEvent(GismEventBuilder.GismEvent event) {
        EVENTS.add(event.toString());
    }
}
