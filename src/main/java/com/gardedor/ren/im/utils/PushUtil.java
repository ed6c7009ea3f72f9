package com.gardedor.ren.im.utils;

/**
 * IM message notifications. The IM stand-in has no message stream, so this only keeps the count
 * of pending notifications, which reset() clears.
 */
public class PushUtil {

    private static PushUtil sInstance;

    private int mPushNum;

    public static synchronized PushUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PushUtil();
        }
        return sInstance;
    }

    public void reset() {
        mPushNum = 0;
    }
}
