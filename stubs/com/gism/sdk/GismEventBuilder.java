// Stand-in for the UC (Gism) ad-tracking SDK's event builder: one builder per event name collecting the values
// the app sets; build() gives the event handed to GismSDK.onEvent.
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class GismEventBuilder {
    private final String name;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    private GismEventBuilder(String name) {
        this.name = name;
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        values.put("isRegisterSuccess", success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        values.put("registerType", type);
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        values.put("payAmount", amount);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        values.put("isPaySuccess", success);
        return this;
    }

    public GismEventBuilder level(int level) {
        values.put("level", level);
        return this;
    }

    public GismEvent build() {
        return new GismEvent(name + " " + new JSONObject(values));
    }

    /** A built event; toString gives "name {json values}". */
    public static class GismEvent {
        private final String text;

        private GismEvent(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
