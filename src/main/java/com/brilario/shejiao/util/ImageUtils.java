/*
 * Converts picked images between Uri forms. getUri turns a file Uri from the picker's result
 * Intent into a media store content Uri when the store has a matching row. getRealPathFromUri goes
 * the other way and reads the file path column of a content Uri. Both return the Uri or path they
 * started from when the lookup finds nothing, and getFilePathByFileUri is only another name for
 * the path lookup.
 */
package com.brilario.shejiao.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked picture into a file path.
 */
public class ImageUtils {

    /**
     * The picked picture's Uri; a file Uri is looked up in the media store to get its content Uri.
     */
    public static Uri getUri(Context context, Intent intent) {
        Uri uri = intent.getData();
        if (uri == null || !ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri;
        }
        String path = uri.getPath();
        if (path == null) {
            return uri;
        }
        // Finds the image row whose stored file path equals this path and takes its _ID. For id
        // 42, the result is the external images Uri with /42 appended.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(0);
                    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                }
            } finally {
                cursor.close();
            }
        }
        return uri;
    }

    public static String getFilePathByFileUri(Context context, Uri uri) {
        return getRealPathFromUri(context, uri);
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri without a scheme is treated as a bare file path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // A query that throws, for example because the provider refuses it, is logged and then
            // falls through to uri.getPath().
            DebugLog.e("getRealPathFromUri: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
