/*
 * Wraps varargs in new ArrayLists, which can grow, unlike a bare Arrays.asList;
 * Contants.getUrl_some pairs the two lists by index.
 */
package com.gardedor.ren.presenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the parallel key and value lists passed to Contants.getUrl_some / getUrl.
 */
public class ListUtils {

    public static List<String> keyList(String... keys) {
        return new ArrayList<>(Arrays.asList(keys));
    }

    public static List<String> valueList(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
