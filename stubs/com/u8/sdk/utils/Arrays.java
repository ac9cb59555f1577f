// Part of a small working replacement of the U8 channel framework: array helpers.
package com.u8.sdk.utils;

public class Arrays {
    public static <T> boolean contain(T[] array, T item) {
        return java.util.Arrays.asList(array).contains(item);
    }
}
