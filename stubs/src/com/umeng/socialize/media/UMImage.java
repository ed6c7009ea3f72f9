/* Stand-in for Umeng U-Share (com.umeng.socialize): an image to share, given by URL. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /**
     * Ignores both arguments and keeps no image, unlike the real class.
     */
    public UMImage(Context context, String url) {
    }
}
