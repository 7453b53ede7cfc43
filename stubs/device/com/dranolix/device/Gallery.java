/*
 * Stands in for the phone's media store (MediaStore images; Robolectric has none): the pictures in the phone's
 * DCIM/Camera folder, newest first. A new phone holds a few; a picture the app saves (a screenshot) is written there.
 * The device registers it at each start; tests that open the album call install() too.
 */
package com.dranolix.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class Gallery extends ContentProvider {

    /** The pictures a new phone holds: plain colour photos. */
    private static final int[] PHOTOS = {Color.rgb(70, 130, 180), Color.rgb(240, 170, 60), Color.rgb(90, 170, 90)};

    private static File folder;

    /** Puts the phone's pictures in place (once per phone: they stay over a restart) and registers its media store. */
    public static void install() throws IOException {
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!folder.isDirectory() && folder.mkdirs()) {
            for (int i = 0; i < PHOTOS.length; i++) {
                Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                photo.eraseColor(PHOTOS[i]);
                File file = new File(folder, "IMG_" + (i + 1) + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                file.setLastModified(System.currentTimeMillis() - (PHOTOS.length - i) * 60_000L);
            }
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(Gallery.class));
    }

    /** The phone's pictures, newest first. */
    private static File[] pictures() {
        File[] files = folder.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        return files;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (File picture : pictures()) {
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    /** A new picture (its bytes come through openFile): its row's Uri. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folder.list().length + 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        File file = new File(folder, "IMG_" + ContentUris.parseId(uri) + ".jpg");
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
