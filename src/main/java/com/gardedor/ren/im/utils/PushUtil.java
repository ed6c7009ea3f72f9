/*
 * Lazily creates one shared instance whose reset() does nothing, so any caller may call it at any
 * time without effect.
 */
package com.gardedor.ren.im.utils;

/**
 * IM message notifications. The IM stand-in has no message stream, so there are no pending
 * notifications to count and reset() has nothing to clear.
 */
public class PushUtil {

    private static PushUtil sInstance;

    public static synchronized PushUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PushUtil();
        }
        return sInstance;
    }

    public void reset() {
    }
}
