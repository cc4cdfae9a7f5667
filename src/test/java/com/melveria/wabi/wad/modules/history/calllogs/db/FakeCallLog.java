/*
 * A ContentProvider that Robolectric registers under the call log authority, so the app's call log
 * queries and change observers run against an in-memory SQLite table. Tests call install() for a
 * fresh, empty instance and add() to insert calls. Each insert notifies observers of the URI,
 * which is what makes screens reload. Only insert and query do work: delete and update change
 * nothing and report zero rows.
 */
package com.melveria.wabi.wad.modules.history.calllogs.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import org.robolectric.Robolectric;

/**
 * Stands in for the device's call log provider (authority "call_log"): one SQLite table with the
 * columns the app reads; like the device's provider, it pages by the "limit" and "offset" URI
 * parameters.
 */
public class FakeCallLog extends ContentProvider {
    /**
     * Created in onCreate, which setupContentProvider runs, so the table exists before the first
     * add.
     */
    private SQLiteDatabase db;

    /** Registers an empty call log and returns it. */
    public static FakeCallLog install() {
        return Robolectric.setupContentProvider(FakeCallLog.class, CallLog.AUTHORITY);
    }

    /** Adds a call and tells the call log's observers. */
    public void add(long id, String number, long date, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls._ID, id);
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, type);
        // Going through insert rather than the database directly is what sends the change
        // notification.
        insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database that lives only as long as this provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, type INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String limit = uri.getQueryParameter(CallLog.Calls.LIMIT_PARAM_KEY);
        String offset = uri.getQueryParameter(CallLog.Calls.OFFSET_PARAM_KEY);
        // SQLite's LIMIT accepts "offset,count": limit=2 with offset=4 becomes "4,2", the fifth
        // and sixth rows. A limit without an offset starts at 0, and without a limit the offset is
        // ignored and every row returns.
        return db.query("calls", projection, selection, args, null, null, sortOrder,
                limit == null ? null : (offset == null ? "0" : offset) + "," + limit);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The id passed in add becomes the row's primary key. SQLiteDatabase.insert returns -1 on
        // failure, and the returned URI then carries -1.
        long id = db.insert("calls", null, values);
        // The notification goes out after the row is written, so an observer that queries in
        // response sees the new call.
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
