/*
 * Supplies what Room needs to open AppDatabase. It builds an open helper whose delegate creates,
 * drops, opens and validates the single historyEntries table. It also provides an invalidation
 * tracker over that table, a clearAllTables that empties it, and a DAO made on first use.
 * RoomOpenHelper compares the hash stored in room_master_table with IDENTITY_HASH when the file is
 * opened.
 */
package com.melveria.wabi.wad.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.melveria.wabi.wad.db.dao.HistoryEntryDao;
import com.melveria.wabi.wad.db.dao.HistoryEntryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written by hand in the shape of the class Room 2.2.5's processor generates for AppDatabase (the
 * processor is not run in this build). The historyEntries columns are the ones HistoryEntryDao_Impl
 * binds and reads: id (long, generated key), phoneNumber (String), date (Date stored as epoch
 * milliseconds by DateConverter) and action (Action stored as its name by ActionConverter).
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Changing the schema below means a new version and a new hash; an existing file with another
     * hash fails to open instead of being read with the wrong columns.
     */
    private static final String IDENTITY_HASH = "e92801796303b1891ebd960eb8739ffa";

    /**
     * volatile so that the unlocked check in historyEntryDao sees a DAO fully built by another
     * thread.
     */
    private volatile HistoryEntryDao _historyEntryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) sets the version the SQLite file is opened at; raising it makes the open
        // helper upgrade existing files.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // AUTOINCREMENT keeps ids increasing and never reuses the id of a deleted row; the
                // other three columns allow null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `historyEntries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phoneNumber` TEXT, `date` INTEGER, `action` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // OR REPLACE keeps a single row holding the hash.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `historyEntries`");
                // mCallbacks holds the RoomDatabase.Callback objects added to the builder and is
                // null when none were added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Set before the tracker is initialised and before the callbacks run, so the
                // database is usable from both.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes sync triggers of FTS tables before a migration; this schema declares no
                // FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            /**
             * Compares the table found in the file with the one createAllTables makes.
             */
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsHistoryEntries = new HashMap<String, TableInfo.Column>(4);
                // Arguments: name, SQLite type, not-null flag, primary-key position (1 for the
                // key, 0 otherwise) and default value (none).
                _columnsHistoryEntries.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryEntries.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryEntries.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryEntries.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryEntries = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHistoryEntries = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHistoryEntries = new TableInfo("historyEntries", _columnsHistoryEntries, _foreignKeysHistoryEntries, _indicesHistoryEntries);
                // TableInfo.read builds the same kind of description from the file's schema, so
                // equals compares columns, foreign keys and indices.
                final TableInfo _existingHistoryEntries = TableInfo.read(_db, "historyEntries");
                if (!_infoHistoryEntries.equals(_existingHistoryEntries)) {
                    // A false result makes opening fail, with this message showing the expected
                    // and the found table.
                    return new RoomOpenHelper.ValidationResult(false, "historyEntries(com.melveria.wabi.wad.db.entity.HistoryEntryEntity).\n"
                            + " Expected:\n" + _infoHistoryEntries + "\n"
                            + " Found:\n" + _existingHistoryEntries);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // Uses the factory set on the builder to open the file named there.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * historyEntries is the only observed table; the paged history list refreshes through it.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // There are no shadow tables or views, so both maps are empty.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "historyEntries");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `historyEntries`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends, so write-ahead-log pages are copied
            // back before VACUUM reclaims the freed space.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * One DAO per database, made on first use.
     */
    @Override
    public HistoryEntryDao historyEntryDao() {
        // The fast path reads the volatile field without a lock; the synchronized block with its
        // second null check makes sure two threads create only one DAO.
        if (_historyEntryDao != null) {
            return _historyEntryDao;
        }
        synchronized (this) {
            if (_historyEntryDao == null) {
                _historyEntryDao = new HistoryEntryDao_Impl(this);
            }
            return _historyEntryDao;
        }
    }
}
