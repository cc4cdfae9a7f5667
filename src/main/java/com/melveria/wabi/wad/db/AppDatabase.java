/*
 * Declares the Room database over HistoryEntryEntity at schema version 1, and exportSchema false
 * keeps no schema file. Callers reach the table through historyEntryDao, which AppDatabase_Impl
 * implements.
 */
package com.melveria.wabi.wad.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.melveria.wabi.wad.db.dao.HistoryEntryDao;
import com.melveria.wabi.wad.db.entity.HistoryEntryEntity;

/**
 * The app's Room database, one table: historyEntries. Room's processor is not run in this build;
 * Room.databaseBuilder finds the hand-written AppDatabase_Impl next to this class by its name.
 */
@Database(entities = {HistoryEntryEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract HistoryEntryDao historyEntryDao();
}
