/*
 * Loads bitmaps in two ways: directly from a resource, or from a file. The file path runs a
 * bounds-only first pass that picks a power-of-two sample size, then decodes for real.
 */
package com.gardedor.ren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes bitmaps for the photo grids: a drawable resource, or a file scaled down to a thumbnail.
 */
public class BitmapUtils {

    private static final int THUMB_MAX = 480;

    public static Bitmap createBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Decodes the image file so that neither side exceeds 480 px by much; null if unreadable.
     */
    public static Bitmap createBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving again would still leave a side of at least 480. For
        // example 4000x3000 goes 1, 2, 4, 8 and stops because 4000/16 is 250, so the image decodes
        // at 500x375. An unreadable file gives no size, so the loop does not run and the second
        // decode returns null.
        while (options.outWidth / (sample * 2) >= THUMB_MAX || options.outHeight / (sample * 2) >= THUMB_MAX) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
