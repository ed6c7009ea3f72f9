/*
 * Prepares images in two steps. ratio decodes a file at a power-of-two sample size and then scales
 * it exactly to fit a box. storeImage compresses a bitmap to a file in a format chosen from its
 * extension.
 */
package com.gardedor.ren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales an image file to fit a box and writes bitmaps to files (used for the avatar).
 */
public class ImageFactory {

    /**
     * Decodes the file scaled to fit within maxW x maxH (aspect kept); null if unreadable.
     */
    public Bitmap ratio(String path, float maxW, float maxH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Both sides must still reach the box after halving, so sampling never makes the image
        // smaller than the box. For example 4000x3000 into 800x800 stops at sample 2 (2000x1500),
        // because 3000/4 is 750.
        while (options.outWidth / (sample * 2) >= maxW && options.outHeight / (sample * 2) >= maxH) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio makes both sides fit: for 2000x1500 into 800x800, min(0.4, 0.533) is
        // 0.4, which gives 800x600.
        float scale = Math.min(maxW / bitmap.getWidth(), maxH / bitmap.getHeight());
        // A bitmap already inside the box is returned as decoded and never enlarged.
        if (scale >= 1f) {
            return bitmap;
        }
        // max(1, ...) keeps a very thin image from rounding to 0 px, which createScaledBitmap
        // rejects.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * Writes the bitmap to outPath: PNG when the name ends in .png, JPEG otherwise.
     */
    public void storeImage(Bitmap bitmap, String outPath) throws FileNotFoundException {
        FileOutputStream out = new FileOutputStream(outPath);
        try {
            Bitmap.CompressFormat format = outPath.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // Quality 90 applies to JPEG; PNG is lossless and ignores the quality value.
            bitmap.compress(format, 90, out);
        } finally {
            try {
                // A failing close is swallowed, so only a file that cannot be opened throws.
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
