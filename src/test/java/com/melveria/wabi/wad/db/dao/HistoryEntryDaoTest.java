/*
 * Runs the Room-built history dao against an in-memory AppDatabase. It inserts rows and reads them
 * back ordered by date, then updates, deletes and reinserts one. Finally it pages through the
 * table one row at a time and empties it.
 */
package com.melveria.wabi.wad.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.paging.PagedList;
import androidx.room.Room;

import com.melveria.wabi.wad.db.AppDatabase;
import com.melveria.wabi.wad.db.entity.HistoryEntryEntity;
import com.melveria.wabi.wad.model.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HistoryEntryDao_Impl on AppDatabase_Impl, as Room builds them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryEntryDaoTest {

    private static List<String> numbers(List<HistoryEntryEntity> entries) {
        List<String> out = new ArrayList<>();
        for (HistoryEntryEntity e : entries) out.add(e.getPhoneNumber());
        return out;
    }

    @Test
    public void writesRowsAndReadsThemNewestFirst() {
        // allowMainThreadQueries lets each dao call run and block on the test thread.
        HistoryEntryDao dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build().historyEntryDao();
        dao.insert(new HistoryEntryEntity("+1", new Date(1000), Action.WA_OUT));
        dao.insertAll(Arrays.asList(new HistoryEntryEntity("+2", new Date(3000), null),
                new HistoryEntryEntity("+3", new Date(2000), Action.WAB_OUT)));
        List<HistoryEntryEntity> all = dao.loadAll().blockingGet();
        // Dates 3000, 2000 and 1000 give +2, +3, +1: newest first, whatever the insertion order.
        assertEquals(Arrays.asList("+2", "+3", "+1"), numbers(all));
        // A null action is read back as UNKNOWN.
        assertEquals(Action.UNKNOWN, all.get(0).getAction());
        assertEquals(Action.WAB_OUT, all.get(1).getAction());
        assertEquals(new Date(2000), all.get(1).getDate());
        assertTrue(all.get(0).getId() > 0 && all.get(1).getId() > 0 && all.get(0).getId() != all.get(1).getId());

        // A copy of the +1 row keeping its id, moved to date 4000; update changes that row in
        // place, so it becomes the newest.
        HistoryEntryEntity reopened = new HistoryEntryEntity(all.get(2));
        reopened.setDate(new Date(4000));
        dao.update(reopened);
        dao.delete(all.get(0));
        // List equality uses HistoryEntryEntity's equals, so the rows read back must match these
        // entities.
        assertEquals(Arrays.asList(reopened, all.get(1)), dao.loadAll().blockingGet());
        // Reinserting the deleted +2 row, still dated 3000, puts it between the 4000 and 2000
        // rows.
        dao.insert(all.get(0));
        assertEquals(Arrays.asList(reopened, all.get(0), all.get(1)), dao.loadAll().blockingGet());

        // Page size 1 with same-thread executors makes every load run synchronously inside
        // loadAround.
        PagedList<HistoryEntryEntity> paged = new PagedList.Builder<>(dao.pagedEntries().create(),
                new PagedList.Config.Builder().setPageSize(1).setInitialLoadSizeHint(1).build())
                .setFetchExecutor(Runnable::run).setNotifyExecutor(Runnable::run).build();
        List<HistoryEntryEntity> pages = new ArrayList<>();
        for (int i = 0; i < paged.size(); i++) {
            paged.loadAround(i);
            pages.add(paged.get(i));
        }
        // The paged source keeps the newest-first order: +1 at 4000, +2 at 3000, +3 at 2000.
        assertEquals(Arrays.asList("+1", "+2", "+3"), numbers(pages));

        dao.deleteAll();
        assertTrue(dao.loadAll().blockingGet().isEmpty());
    }
}
