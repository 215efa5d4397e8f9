/*
 * Serves an in-memory SQLite table of images under the MediaStore authority, each row pointing at
 * a file on external storage. with registers a fresh store and inserts one row per bitmap, writing
 * each bitmap as PNG to the path that insert stored. query, file and openFile all read that path,
 * so the app and the tests reach the same bytes. getType, update and delete do nothing.
 */
package com.privelia.csmart;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's MediaStore for tests: image rows in SQLite, each with its file in external storage.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * Created in onCreate, so setupContentProvider must run before any other call.
     */
    private SQLiteDatabase db;

    /** Registers a store holding one picture per bitmap, the last one newest. */
    public static TestMediaStore with(Bitmap... pictures) throws IOException {
        // Registering under MediaStore.AUTHORITY sends the app's media queries here rather than to
        // the platform store.
        TestMediaStore store = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        for (int i = 0; i < pictures.length; i++) {
            ContentValues values = new ContentValues();
            // The loop index is the date, so with two pictures the second has date 1 and sorts as
            // newest.
            values.put(MediaStore.Images.Media.DATE_ADDED, i);
            Uri uri = store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            FileOutputStream out = new FileOutputStream(store.file(uri));
            pictures[i].compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        return store;
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so its rows last only as long as this instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, title TEXT, mime_type TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is ignored: every query reads the whole images table, narrowed only by the
        // selection.
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row is inserted first so its id can name the file; id 1 gives "1.img" in external
        // storage and a URI ending in /1.
        long id = db.insert("images", null, values);
        ContentValues path = new ContentValues();
        path.put(MediaStore.Images.Media.DATA, new File(Environment.getExternalStorageDirectory(), id + ".img").getPath());
        db.update("images", path, "_id = ?", new String[]{String.valueOf(id)});
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Looks up the row whose _id is the URI's last segment and returns the path from its _data
     * column.
     */
    File file(Uri uri) {
        Cursor row = query(uri, new String[]{MediaStore.Images.Media.DATA}, "_id = ?",
                new String[]{uri.getLastPathSegment()}, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        return file;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode string, such as "r", is converted to open flags for the same file.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
