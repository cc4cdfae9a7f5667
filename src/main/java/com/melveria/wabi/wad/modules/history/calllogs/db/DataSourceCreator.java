/*
 * Supplies the paging library with call log pages. The factory from create() makes a
 * CallLogDataSource whenever the list needs one. The source counts the calls, reads one window by
 * offset and limit for the first load and further windows as the user scrolls, and turns each row
 * into a CallLogEntry. A content observer ties each source to the call log, so any change
 * invalidates it and paging asks the factory for a new source.
 */
package com.melveria.wabi.wad.modules.history.calllogs.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.paging.PositionalDataSource;

import com.melveria.wabi.wad.modules.history.calllogs.model.CallLogEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Pages the device call log, newest call first.
 */
public class DataSourceCreator {

    /**
     * Only the four columns CallLogEntry needs are read.
     */
    private static final String[] PROJECTION = new String[]{
            CallLog.Calls._ID,
            CallLog.Calls.NUMBER,
            CallLog.Calls.DATE,
            CallLog.Calls.TYPE
    };

    /**
     * Newest first, so position 0 is always the most recent call and positions count back in time.
     */
    private static final String SORT_ORDER = CallLog.Calls.DATE + " DESC";

    /**
     * Each data source the factory makes lives until the call log changes; the list then loads a
     * fresh one.
     */
    public DataSource.Factory<Integer, CallLogEntry> create(Context context, ContentResolver contentResolver) {
        return new DataSource.Factory<Integer, CallLogEntry>() {
            @Override
            public DataSource<Integer, CallLogEntry> create() {
                // A new source on every call, since an invalidated data source cannot be used
                // again.
                return new CallLogDataSource(contentResolver);
            }
        };
    }

    /**
     * Reads pages through the call log's "limit" and "offset" URI parameters (newer providers
     * refuse a LIMIT in the sort order). A ContentObserver on the
     * call log invalidates it; the observer is unregistered once it is invalid.
     */
    private static class CallLogDataSource extends PositionalDataSource<CallLogEntry> {
        private final ContentResolver contentResolver;
        /**
         * With no Handler, onChange is not posted to a looper, so invalidate() may run on whatever
         * thread delivers the change.
         */
        private final ContentObserver observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                invalidate();
            }
        };

        CallLogDataSource(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
            // notifyForDescendants set to true makes changes to single call rows, not only to the
            // table URI itself, invalidate the source.
            contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
            // Unregistering on invalidation stops every source made since the list opened from
            // staying registered with the provider.
            addInvalidatedCallback(() -> contentResolver.unregisterContentObserver(observer));
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<CallLogEntry> callback) {
            // The total lets the list size itself and show placeholders for rows not yet loaded.
            int totalCount = countCalls();
            if (totalCount == 0) {
                // An empty call log, or a null cursor from countCalls, ends the load here with no
                // rows and a total of 0.
                callback.onResult(Collections.emptyList(), 0, 0);
                return;
            }
            // Snaps the requested start to a page boundary and keeps the window inside the list.
            // For example, a requested start of 45 with page size 20, load size 60 and 100 calls
            // gives 40.
            int position = computeInitialLoadPosition(params, totalCount);
            // The smaller of the rows left and the requested size: with 100 calls from position 40
            // and a request of 60, that is 60.
            int loadSize = computeInitialLoadSize(params, position, totalCount);
            List<CallLogEntry> entries = loadCalls(position, loadSize);
            if (entries.size() != loadSize) {
                // The call log changed between the count and the read; the result is dropped and
                // the list loads again from a new data source.
                invalidate();
            }
            callback.onResult(entries, position, totalCount);
        }

        @Override
        public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<CallLogEntry> callback) {
            // Uses the same newest-first order as loadInitial: startPosition 60 with loadSize 20
            // reads the 61st to 80th newest calls.
            callback.onResult(loadCalls(params.startPosition, params.loadSize));
        }

        private int countCalls() {
            // Only _ID is asked for, since just the row count is used.
            Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls._ID}, null, null, null);
            // query returns null when the provider cannot be reached. That counts as an empty call
            // log here.
            if (cursor == null) {
                return 0;
            }
            try {
                return cursor.getCount();
            } finally {
                cursor.close();
            }
        }

        private List<CallLogEntry> loadCalls(int offset, int limit) {
            List<CallLogEntry> entries = new ArrayList<>();
            Uri page = CallLog.Calls.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CallLog.Calls.LIMIT_PARAM_KEY, String.valueOf(limit))
                    .appendQueryParameter(CallLog.Calls.OFFSET_PARAM_KEY, String.valueOf(offset))
                    .build();
            Cursor cursor = contentResolver.query(page, PROJECTION, null, null, SORT_ORDER);
            if (cursor == null) {
                return entries;
            }
            try {
                // getColumnIndexOrThrow fails at once if the provider leaves out a projected
                // column, instead of reading at index -1.
                int idColumn = cursor.getColumnIndexOrThrow(CallLog.Calls._ID);
                int numberColumn = cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER);
                int dateColumn = cursor.getColumnIndexOrThrow(CallLog.Calls.DATE);
                int typeColumn = cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE);
                // A fresh cursor sits before the first row, so moveToNext visits each row once.
                // Row order is the date order asked for.
                while (cursor.moveToNext()) {
                    entries.add(new CallLogEntry(
                            cursor.getLong(idColumn),
                            cursor.getString(numberColumn),
                            new Date(cursor.getLong(dateColumn)),
                            cursor.getInt(typeColumn)));
                }
            } finally {
                cursor.close();
            }
            return entries;
        }
    }
}
