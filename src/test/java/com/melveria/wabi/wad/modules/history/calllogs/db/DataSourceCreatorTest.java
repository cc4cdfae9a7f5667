/*
 * Builds a PagedList over the call log DataSource from DataSourceCreator, backed by FakeCallLog,
 * with pages of two rows. Five calls with distinct dates and types are read back one position at a
 * time. The test checks that they are ordered by date descending, that ids, numbers and dates pass
 * through unchanged, and how each call type maps to an Action.
 */
package com.melveria.wabi.wad.modules.history.calllogs.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.CallLog;

import androidx.paging.PagedList;

import com.melveria.wabi.wad.model.Action;
import com.melveria.wabi.wad.modules.history.calllogs.model.CallLogEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataSourceCreatorTest {

    /** Pages of two read through LIMIT/OFFSET give the whole call log, newest first, each type mapped. */
    @Test
    public void pagesCallLogNewestFirstWithEachCallType() {
        Application app = RuntimeEnvironment.getApplication();
        FakeCallLog callLog = FakeCallLog.install();
        // Dates differ from insertion order, so only sorting by date yields ids 2, 4, 1, 5, 3.
        callLog.add(1, "+34600000001", 3000, CallLog.Calls.INCOMING_TYPE);
        callLog.add(2, "+34600000002", 5000, CallLog.Calls.OUTGOING_TYPE);
        callLog.add(3, "+34600000003", 1000, CallLog.Calls.VOICEMAIL_TYPE);
        callLog.add(4, "+34600000004", 4000, CallLog.Calls.MISSED_TYPE);
        callLog.add(5, "+34600000005", 2000, CallLog.Calls.REJECTED_TYPE);

        // Runnable::run makes fetching and notifying run inline on the test thread, so each load
        // finishes inside the call that asks for it.
        PagedList<CallLogEntry> list = new PagedList.Builder<>(
                new DataSourceCreator().create(app, app.getContentResolver()).create(),
                new PagedList.Config.Builder().setPageSize(2).setInitialLoadSizeHint(2).build())
                .setFetchExecutor(Runnable::run).setNotifyExecutor(Runnable::run).build();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // loadAround before get makes the page holding i load, so get returns a row rather
            // than an unloaded position.
            list.loadAround(i);
            CallLogEntry entry = list.get(i);
            rows.add(entry.getId() + " " + entry.getNumber() + " " + entry.getDate().getTime() + " " + entry.getAction());
        }
        // Outgoing, missed and incoming calls map to their own actions; voicemail and rejected
        // both map to UNKNOWN.
        assertEquals(Arrays.asList(
                "2 +34600000002 5000 " + Action.CALL_OUT,
                "4 +34600000004 4000 " + Action.CALL_MISSED,
                "1 +34600000001 3000 " + Action.CALL_IN,
                "5 +34600000005 2000 " + Action.UNKNOWN,
                "3 +34600000003 1000 " + Action.UNKNOWN), rows);
    }
}
