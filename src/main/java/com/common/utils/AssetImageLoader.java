/*
 * Wraps the Context's AssetManager to list an asset folder and to decode one asset into a Bitmap.
 * Read failures are logged and turned into an empty array or null, so callers never see an
 * IOException and must check for those values instead.
 */
package com.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lists and decodes the images in the app's assets.
 */
public class AssetImageLoader {

    Context context;

    public AssetImageLoader(Context context) {
        this.context = context;
    }

    /**
     * The names of the files in the given asset folder, or none when it can't be read.
     */
    public String[] listImages(String folder) {
        try {
            return context.getAssets().list(folder);
        } catch (IOException e) {
            Log.e("AssetImageLoader", "Cannot list " + folder, e);
            return new String[0];
        }
    }

    /**
     * The asset at the given path decoded as a bitmap, or null when it can't be read.
     */
    public Bitmap loadBitmap(String assetPath) {
        // Try-with-resources closes the stream even when decoding fails; decodeStream gives null,
        // not an exception, for data it cannot decode.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("AssetImageLoader", "Cannot load " + assetPath, e);
            return null;
        }
    }
}
