/*
 * Holds the settings for one capture and generates a fresh, timestamp-named JPEG file uri. The
 * file goes under the app's external pictures directory, or under the cache directory when
 * getExternalFilesDir returns null.
 */
package com.gardedor.ren.crophelper;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Settings of one capture: the file uri the camera writes to, whether to crop and whether to
 * compress the result.
 */
public class CropParams {

    public boolean enable = true;
    public boolean compress = false;
    public Uri uri;

    private final Context mContext;

    public CropParams(Context context) {
        mContext = context;
        refreshUri();
    }

    /**
     * Points uri at a new file, so each capture gets its own image.
     */
    public void refreshUri() {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        dir.mkdirs();
        // Millisecond timestamps keep the file names distinct unless two refreshes fall within the
        // same millisecond.
        uri = Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
