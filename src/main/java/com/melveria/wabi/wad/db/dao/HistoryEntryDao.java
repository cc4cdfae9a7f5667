/*
 * Declares history-entry storage: a deferred RxJava Single of all entries, a paging factory, and
 * insert, bulk insert, update, delete and delete-all.
 */
package com.melveria.wabi.wad.db.dao;

import androidx.paging.DataSource;

import com.melveria.wabi.wad.db.entity.HistoryEntryEntity;

import io.reactivex.Single;

import java.util.List;

public interface HistoryEntryDao {

    Single<List<HistoryEntryEntity>> loadAll();

    DataSource.Factory<Integer, HistoryEntryEntity> pagedEntries();

    void insert(HistoryEntryEntity entity);

    public void insertAll(List<HistoryEntryEntity> entities);

    void delete(HistoryEntryEntity entity);

    public void update(HistoryEntryEntity entity);

    void deleteAll();

}
