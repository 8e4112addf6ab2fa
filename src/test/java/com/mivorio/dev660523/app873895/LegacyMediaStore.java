/*
 * Keeps the media table as an in-memory list of _data paths. Insert appends a path, and a row's id
 * is its list index plus one. Query returns the id of every row whose path equals the first
 * selection argument.
 */
package com.mivorio.dev660523.app873895;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Host fix, not app code: the MediaStore as the app's target SDK (28) has it, where a row is made
 * and found by its _data path. Robolectric's own media provider models scoped storage and refuses
 * _data. Tests install it under the "media" authority.
 */
public class LegacyMediaStore extends ContentProvider {
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the _ID column exists; the requested projection is ignored.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
        // The app asks only by path: "_data=? ".
        for (int i = 0; i < paths.size(); i++) {
            // A path inserted twice matches twice and yields two rows.
            if (paths.get(i).equals(selectionArgs[0])) {
                cursor.addRow(new Object[] {i + 1});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        // The id is the list size after appending: inserting a, then b, gives ids 1 and 2, and a
        // query for b returns 2, matching query's index plus one.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the same wildcard image type.
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes and updates change nothing and report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
