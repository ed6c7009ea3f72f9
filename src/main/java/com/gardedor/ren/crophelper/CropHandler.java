/*
 * Callback contract that CropHelper.handleResult drives: it reads the capture settings through
 * getCropParams and then reports exactly one outcome per camera result.
 */
package com.gardedor.ren.crophelper;

import android.content.Intent;
import android.net.Uri;

/**
 * Implemented by screens that take photos through CropHelper; receives the outcome.
 */
public interface CropHandler {

    void onPhotoCropped(Uri uri);

    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);

    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}
