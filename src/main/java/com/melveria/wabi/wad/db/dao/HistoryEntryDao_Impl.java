/*
 * Implements HistoryEntryDao over a Room database and its historyEntries table. The constructor
 * prepares four statement objects once: an insert, a delete by id, an update by id and a
 * delete-all. Each write method runs one of them inside its own transaction. Entities are bound to
 * statements and read back from cursors through DateConverter (Date to epoch milliseconds) and
 * ActionConverter (Action to its constant name). Both reads select every row, newest date first:
 * loadAll as a deferred RxJava Single, and pagedEntries as a paging factory whose data sources
 * page the same query.
 */
package com.melveria.wabi.wad.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melveria.wabi.wad.db.converter.ActionConverter;
import com.melveria.wabi.wad.db.converter.DateConverter;
import com.melveria.wabi.wad.db.entity.HistoryEntryEntity;
import com.melveria.wabi.wad.model.Action;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class HistoryEntryDao_Impl implements HistoryEntryDao {

    /**
     * Shared by every adapter and query; the transaction calls and the paging data sources all go
     * through it.
     */
    private final RoomDatabase database;
    /**
     * Built once here and reused by both insert and insertAll.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Reusable compiled delete-all statement; deleteAll must release what it acquires so the
     * statement can be handed out again.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public HistoryEntryDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<HistoryEntryEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0, as left by HistoryEntryEntity's no-argument and
                // three-argument constructors, into NULL before it is stored; OR REPLACE
                // overwrites a conflicting row instead of failing.
                return "INSERT OR REPLACE INTO `historyEntries`(`id`,`phoneNumber`,`date`,`action`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryEntryEntity value) {
                // Placeholders 1 to 4 follow the column order in the query: id, phoneNumber, date,
                // action. Example: an entity with id 0 binds 0 here, and nullif stores NULL.
                stmt.bindLong(1, value.getId());
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPhoneNumber());
                }
                Long _tmp;
                // A null date becomes a null Long and is stored as SQL NULL; otherwise its
                // milliseconds since the epoch are stored.
                _tmp = DateConverter.toTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                String _tmp_1;
                // toName maps a null action to UNKNOWN, so a null action is stored as the name
                // "UNKNOWN".
                _tmp_1 = ActionConverter.toName(value.getAction());
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<HistoryEntryEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `historyEntries` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryEntryEntity value) {
                // Only the id is bound, so a delete removes whichever row has that id regardless
                // of the entity's other fields; if no row matches, nothing is deleted.
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<HistoryEntryEntity>(database) {
            @Override
            public String createQuery() {
                // The id appears twice: SET writes it back and WHERE selects the row. OR ABORT
                // makes a constraint violation fail the statement with an exception.
                return "UPDATE OR ABORT `historyEntries` SET `id` = ?,`phoneNumber` = ?,`date` = ?,`action` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryEntryEntity value) {
                stmt.bindLong(1, value.getId());
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPhoneNumber());
                }
                Long _tmp;
                _tmp = DateConverter.toTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                String _tmp_1;
                _tmp_1 = ActionConverter.toName(value.getAction());
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                // Placeholder 5 is the WHERE id; binding the same id as placeholder 1 means an
                // update never moves a row to a new id.
                stmt.bindLong(5, value.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row of the table is removed.
                final String query = "DELETE FROM historyEntries";
                return query;
            }
        };
    }

    @Override
    public void insert(final HistoryEntryEntity entity) {
        this.database.beginTransaction();
        // endTransaction() sits in finally so it runs even when the adapter throws; setTransactionSuccessful() is reached only on
        // success.
        try {
            insertionAdapter.insert(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<HistoryEntryEntity> entities) {
        this.database.beginTransaction();
        try {
            // The whole list shares one beginTransaction()/setTransactionSuccessful()/endTransaction() bracket instead of one per entity.
            insertionAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(final HistoryEntryEntity entity) {
        this.database.beginTransaction();
        try {
            deletionAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(final HistoryEntryEntity entity) {
        this.database.beginTransaction();
        try {
            // The WHERE id binding means an entity whose id is not in the table updates zero rows,
            // without an error.
            updateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Taken before beginTransaction() and handed back in finally, so it is returned even if execution throws.
        final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of removed rows, which is discarded here.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteAllStatement.release(stmt);
        }
    }

    @Override
    public DataSource.Factory<Integer, HistoryEntryEntity> pagedEntries() {
        // Acquired once per call and shared by every data source the returned factory creates; the
        // query takes no arguments, hence the 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM historyEntries ORDER BY date DESC", 0);
        return new DataSource.Factory<Integer, HistoryEntryEntity>() {
            @Override
            public DataSource<Integer, HistoryEntryEntity> create() {
                // LimitOffsetDataSource pages this query with LIMIT/OFFSET and watches
                // historyEntries, so a write to that table invalidates the source and the paging
                // library asks the factory for a new one. false means page loads do not run inside
                // a transaction.
                return new LimitOffsetDataSource<HistoryEntryEntity>(database, _statement, false, "historyEntries") {
                    @Override
                    protected List<HistoryEntryEntity> convertRows(Cursor cursor) {
                        // Columns are located by name rather than position; a missing column
                        // throws.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
                        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                        final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(cursor, "action");
                        // Presized to the number of rows in the cursor.
                        final List<HistoryEntryEntity> _result = new ArrayList<HistoryEntryEntity>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final HistoryEntryEntity _item;
                            _item = new HistoryEntryEntity();
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                            _item.setId(_tmpId);
                            final String _tmpPhoneNumber;
                            _tmpPhoneNumber = cursor.getString(_cursorIndexOfPhoneNumber);
                            _item.setPhoneNumber(_tmpPhoneNumber);
                            final java.util.Date _tmpDate;
                            final Long _tmp;
                            // Checked before getLong because reading a NULL column as a long gives
                            // 0, which would become the epoch instant instead of a null Date.
                            if (cursor.isNull(_cursorIndexOfDate)) {
                                _tmp = null;
                            } else {
                                _tmp = cursor.getLong(_cursorIndexOfDate);
                            }
                            _tmpDate = DateConverter.toDate(_tmp);
                            _item.setDate(_tmpDate);
                            final Action _tmpAction;
                            final String _tmp_1;
                            _tmp_1 = cursor.getString(_cursorIndexOfAction);
                            // A NULL action reads as null and becomes UNKNOWN; a stored name that
                            // matches no Action constant makes valueOf throw
                            // IllegalArgumentException.
                            _tmpAction = ActionConverter.fromString(_tmp_1);
                            _item.setAction(_tmpAction);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public Single<List<HistoryEntryEntity>> loadAll() {
        // Same query as pagedEntries; the list comes back newest date first, with NULL dates last
        // because SQLite sorts NULL lowest.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM historyEntries ORDER BY date DESC", 0);
        // fromCallable defers the query until subscription, and each subscription runs it again on
        // the subscribing thread.
        return Single.fromCallable(new Callable<List<HistoryEntryEntity>>() {
            @Override
            public List<HistoryEntryEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
                    final List<HistoryEntryEntity> _result = new ArrayList<HistoryEntryEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HistoryEntryEntity _item;
                        _item = new HistoryEntryEntity();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpPhoneNumber;
                        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        _item.setPhoneNumber(_tmpPhoneNumber);
                        final java.util.Date _tmpDate;
                        final Long _tmp;
                        // As in pagedEntries, NULL is checked first so a missing date stays null
                        // instead of becoming the epoch.
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        _tmpDate = DateConverter.toDate(_tmp);
                        _item.setDate(_tmpDate);
                        final Action _tmpAction;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfAction);
                        _tmpAction = ActionConverter.fromString(_tmp_1);
                        _item.setAction(_tmpAction);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Runs even when a column lookup or a converter throws, so the cursor is not
                    // left open.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The acquired query goes back to Room's pool only when this Callable is
                // finalized, not after each call, so the same statement serves every subscription.
                _statement.release();
            }
        });
    }
}
