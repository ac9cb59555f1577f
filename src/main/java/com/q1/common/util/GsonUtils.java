package com.q1.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * JSON to and from beans with one shared Gson. Parse errors are thrown as JsonSyntaxException.
 */
public class GsonUtils {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        // Null or empty json gives null, not an exception.
        return GSON.fromJson(json, clazz);
    }

    /**
     * For generic types, e.g. new TypeToken&lt;List&lt;Foo&gt;&gt;() {}.getType().
     */
    public static <T> T toBean(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
