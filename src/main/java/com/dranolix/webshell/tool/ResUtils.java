/*
 * Opens files from the app's assets through the context's AssetManager, either decoded into a
 * Drawable or returned as a raw stream. Failures are printed and turned into null rather than
 * thrown.
 */
package com.dranolix.webshell.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class ResUtils {

    /**
     * Loads a Drawable from the assets folder.
     *
     * @return the drawable, or null if loading fails
     */
    public static Drawable getAssetsDrawable(Context context, String fileName) {
        InputStream is = null;
        Drawable drawable = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            // A null result from createFromStream is returned as is, so callers must check for
            // null even when no exception occurred.
            drawable = Drawable.createFromStream(is, null);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block runs before every return, including the null returns above, so an
            // opened stream is closed on each path.
            if (is != null){
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }

    /**
     * The caller owns the returned stream and must close it; null means the file could not be
     * opened.
     */
    public static InputStream getAssetsInputStream(Context context, String fileName) {
        try {
            return context.getResources().getAssets().open(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
