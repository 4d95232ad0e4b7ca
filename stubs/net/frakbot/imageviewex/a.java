// Stand-in for the GIF image view library's asset reader, which no registry serves.
package net.frakbot.imageviewex;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class a {

    /** The bytes of the asset at path, or null when it can't be read. */
    public static byte[] a(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            return in.readAllBytes();
        } catch (IOException e) {
            Log.e("ImageViewEx", "Cannot read " + path, e);
            return null;
        }
    }
}
