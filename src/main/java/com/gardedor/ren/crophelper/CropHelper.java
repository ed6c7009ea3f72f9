/*
 * Runs a camera capture into the file chosen by CropParams and can shrink the saved photo in
 * place. buildCameraIntent points the camera at params.uri, and the caller launches that intent
 * with REQUEST_CAMERA. handleResult later reads the same handler's params to find the file, so
 * params.uri must stay unchanged between launch and result. Compression samples the image down by
 * powers of two and writes it back as JPEG over the original file.
 */
package com.gardedor.ren.crophelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera capture into CropParams.uri, then (with compress) downscaling of the photo in place.
 * Callers start the camera intent with REQUEST_CAMERA and pass every result to handleResult.
 */
public class CropHelper {

    public static final int REQUEST_CAMERA = 128;

    /**
     * Upper bound in pixels for the longer side after compression. Because it is reached by
     * halving, the result is often smaller than this.
     */
    private static final int MAX_SIDE = 1280;

    public static Intent buildCameraIntent(CropParams params) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    /**
     * Handles only camera results: OK → onCompressed (compress on) or onPhotoCropped, cancel →
     * onCancel, anything else → onFailed. Other request codes are ignored.
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null || requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // Every result other than cancel and OK is reported as a failure, including custom
            // result codes.
            handler.onFailed("拍照失败");
            return;
        }
        // The params are read at result time, not at launch time. If refreshUri ran in between,
        // this would look at a file the camera never wrote.
        CropParams params = handler.getCropParams();
        if (params == null || params.uri == null) {
            handler.onFailed("拍照失败");
            return;
        }
        if (!params.compress) {
            handler.onPhotoCropped(params.uri);
            return;
        }
        if (compress(params.uri)) {
            handler.onCompressed(params.uri);
        } else {
            handler.onFailed("图片压缩失败");
        }
    }

    /**
     * Rewrites the JPEG at the uri with its longest side at most 1280 px.
     */
    private static boolean compress(Uri uri) {
        String path = uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sample = 1;
        // Example: a 4000x3000 photo gives 4000/1 = 4000 and 4000/2 = 2000, both above 1280, then
        // 4000/4 = 1000, so sample is 4 and the decoded bitmap is 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        // Opening the stream truncates the source file. This works only because the bitmap has
        // already been fully decoded into memory.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on every path, including a failed compress or an IOException, because the
            // bitmap is not needed once this method returns.
            bitmap.recycle();
        }
    }
}
