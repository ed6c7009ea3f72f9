/*
 * Offers a blank check for strings; trimming first means whitespace-only text counts as empty.
 */
package com.gardedor.ren.view.jpush_receiver;

/**
 * Helpers for push extras.
 */
public class ExampleUtil {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
