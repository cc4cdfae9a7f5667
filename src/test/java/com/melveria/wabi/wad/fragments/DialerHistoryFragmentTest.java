/*
 * Exercises the dial history page, which MainActivity adds as a fragment, against its real
 * database. start() launches the activity, waits for the empty state, writes rows through the
 * fragment's DAO on an io thread, and waits until the list shows them all. The tests then read
 * rows and popup menus through HistoryTests. They cover day headers and time-ago text, clear all
 * and delete with snackbar undo, the intents each menu entry starts, how the installed-app flags
 * choose the chat entry, and paging placeholders. The tall qualifier lets all inserted rows be
 * laid out together, which the child-count waits rely on.
 */
package com.melveria.wabi.wad.fragments;

import static com.melveria.wabi.wad.activities.MainActivityTest.install;
import static com.melveria.wabi.wad.activities.MainActivityTest.waitFor;
import static com.melveria.wabi.wad.fragments.HistoryTests.*;
import static com.melveria.wabi.wad.modules.history.common.ui.HistoryEntryMenuAdapter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.activities.MainActivity;
import com.melveria.wabi.wad.db.entity.HistoryEntryEntity;
import com.melveria.wabi.wad.model.Action;
import com.melveria.wabi.wad.modules.history.common.ui.BaseHistoryEntryAdapter;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The dial history tab, MainActivity's first page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DialerHistoryFragmentTest {
    /**
     * One day in milliseconds, used to move rows whole days back from now.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * activity, fragment and list are set by start() and read by the helpers and tests below.
     */
    private MainActivity activity;
    private DialerHistoryFragment fragment;
    private RecyclerView list;

    /** Starts the app and writes the rows to its database. */
    private void start(Object... rows) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_items);
        // The page is found by type among the manager's fragments; get() throws if no
        // DialerHistoryFragment is there.
        fragment = (DialerHistoryFragment) activity.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof DialerHistoryFragment).findFirst().get();
        // rows is a flat list of triples (phone, epoch millis, Action), so five rows take fifteen
        // arguments. A trailing partial triple is dropped by the integer division.
        HistoryEntryEntity[] entries = new HistoryEntryEntity[rows.length / 3];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new HistoryEntryEntity((String) rows[3 * i], new Date((Long) rows[3 * i + 1]), (Action) rows[3 * i + 2]);
        }
        // The first load must show the empty state before any rows go in, so the later count wait
        // measures the inserted rows.
        waitFor(() -> activity.findViewById(R.id.empty_state_container).getVisibility() == View.VISIBLE);
        insert(entries);
        waitFor(() -> list.getChildCount() == entries.length);
    }

    private void insert(HistoryEntryEntity... entries) {
        // The insert runs on the io scheduler, and blockingAwait holds the test thread until it
        // completes, rethrowing any failure.
        Completable.fromAction(() -> fragment.historyEntryDao.insertAll(Arrays.asList(entries)))
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    private void clickSnackbarAction(String text) {
        // The snackbar's message is checked before its action is tapped, so the undo is known to
        // belong to the expected snackbar.
        assertEquals(text, ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
    }

    /** Rows newest first under Today / Yesterday / Older (cut at midnight), clear all and its undo. */
    @Test
    public void showsRowsNewestFirstUnderDayHeadersAndClearsAllWithUndo() throws Exception {
        // Midnight today and midnight yesterday in the system zone. One millisecond on either side
        // of each puts rows just across a header boundary.
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long yesterday = LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // today + 1 falls under Today. today - 1 and yesterday + 1 fall under Yesterday. yesterday
        // - 1 and three days back fall under Older. Sorted newest first, these are phones ...1 to
        // ...5 in order, which is why the loop expects "+34-60000000" + (i + 1).
        start("+34-600000003", yesterday + 1, Action.WA_OUT,
                "+34-600000005", System.currentTimeMillis() - 3 * DAY, Action.WAB_OUT,
                "+34-600000001", today + 1, Action.WA_OUT,
                "+34-600000004", yesterday - 1, Action.WA_OUT,
                "+34-600000002", today - 1, Action.WAB_OUT);
        View empty = activity.findViewById(R.id.empty_state_container);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(menu.findItem(R.id.action_clear_all).isVisible());
        BaseHistoryEntryAdapter adapter = (BaseHistoryEntryAdapter) list.getAdapter();
        String[] headers = {"Today", "Yesterday", "Yesterday", "Older", "Older"};
        for (int i = 0; i < 5; i++) {
            assertEquals("+34-60000000" + (i + 1), text(list, i, R.id.contact_phone));
            // A header holder is created and bound by hand for each position to read the header
            // text that position falls under.
            RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(list);
            adapter.onBindHeaderViewHolder(header, i);
            assertEquals(headers[i], ((TextView) header.itemView).getText().toString());
        }
        assertEquals("3 days ago", text(list, 4, R.id.time_ago));

        // Clear all empties the list and hides its own menu item. The undo restores the rows,
        // which is seen when the fifth row's phone comes back.
        menu.performIdentifierAction(R.id.action_clear_all, 0);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertFalse(menu.findItem(R.id.action_clear_all).isVisible());
        clickSnackbarAction("History cleared");
        waitFor(() -> "+34-600000005".equals(text(list, 4, R.id.contact_phone)));
    }

    @Test
    public void rowMenuDeletesWithUndoReopensChatAndStartsIntents() throws Exception {
        install("com.whatsapp");
        long now = System.currentTimeMillis();
        // Two rows, three and four days old, so position 1 is the older ...2 entry.
        start("+34-600000001", now - 3 * DAY, Action.WA_OUT, "+34-600000002", now - 4 * DAY, Action.WAB_OUT);

        // Deleting row 1 drops the count to one, and the undo brings it back to two.
        clickMenu(list, 1, deleteEntry);
        waitFor(() -> list.getChildCount() == 1);
        clickSnackbarAction("Entry deleted");
        waitFor(() -> list.getChildCount() == 2);

        // Opening the chat from row 1 starts an intent for the installed package. The same number
        // then heads the list as "just now".
        clickMenu(list, 1, waEntry);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        // The phone parameter is the number with only its digits kept: +34-600000002 becomes
        // 34600000002.
        assertEquals("34600000002", chat.getData().getQueryParameter("phone"));
        waitFor(() -> "+34-600000002".equals(text(list, 0, R.id.contact_phone)));
        assertEquals("just now", text(list, 0, R.id.time_ago));

        // Call and message use tel: and smsto: URIs with the number as written. They are compared
        // after Uri.decode, so an encoded plus sign still matches.
        clickMenu(list, 0, callEntry);
        assertEquals("tel:+34-600000002", Uri.decode(shadowOf(app).getNextStartedActivity().getDataString()));
        clickMenu(list, 0, messageEntry);
        assertEquals("smsto:+34-600000002", Uri.decode(shadowOf(app).getNextStartedActivity().getDataString()));
        // Add contact and update contact both pass the number in the Insert.PHONE extra, under the
        // insert action and ACTION_INSERT_OR_EDIT respectively.
        clickMenu(list, 0, addContactEntry);
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, add.getAction());
        assertEquals("+34-600000002", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        clickMenu(list, 0, updateContactEntry);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, edit.getAction());
        assertEquals("+34-600000002", edit.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    /**
     * The menu's WhatsApp entry: Business when Business is installed, unless the row was sent with
     * Business; then WhatsApp when it is installed; otherwise none. Rows are rebound as flags change.
     */
    @Test
    public void menuOffersTheProductTheFlagsAndRowAllow() throws Exception {
        long now = System.currentTimeMillis();
        // Row 0 is the WA_OUT entry a day old; row 1 is the WAB_OUT entry two days old.
        start("+34-600000001", now - DAY, Action.WA_OUT, "+34-600000002", now - 2 * DAY, Action.WAB_OUT);
        BaseHistoryEntryAdapter adapter = (BaseHistoryEntryAdapter) list.getAdapter();
        // Checked against the javadoc's rule, the first flag acts as the regular app being
        // installed and the second as the business one. For example, {false, true} gives row 0 the
        // business entry, while row 1, sent with business, falls back to the call entry.
        boolean[][] flags = {{true, true}, {true, false}, {false, true}, {false, false}};
        Object[][] expected = {{waBusinessEntry, waEntry}, {waEntry, waEntry}, {waBusinessEntry, callEntry},
                {callEntry, callEntry}};
        for (int i = 0; i < flags.length; i++) {
            adapter.setWhatsAppFlags(flags[i][0], flags[i][1]);
            // Changing the flags rebinds rows through a layout pass, so the menus are read only
            // after no layout is pending.
            waitFor(() -> !list.isLayoutRequested());
            // Index 1 because index 0 is the delete entry, as the closing assertion shows.
            assertEquals("flags " + i, expected[i][0], menu(list, 0).get(1));
            assertEquals("flags " + i, expected[i][1], menu(list, 1).get(1));
        }
        // With both flags false, no chat entry is offered at all, so the menu runs delete, call,
        // message, add and update.
        assertEquals(Arrays.asList(deleteEntry, callEntry, messageEntry, addContactEntry, updateContactEntry),
                menu(list, 0));
    }

    /**
     * A row bound to a paging placeholder (a row past the first load) ignores taps, and once the
     * page's view is made again only its new list follows the database.
     */
    @Test
    public void placeholderRowIgnoresTapsAndOnlyTheCurrentViewsListUpdates() throws Exception {
        install("com.whatsapp");
        start();
        // 100 rows dated i days after the epoch, so position 99 holds the oldest, past the first
        // page load.
        HistoryEntryEntity[] entries = new HistoryEntryEntity[100];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new HistoryEntryEntity("+34-6000001" + i, new Date(i * DAY), Action.WA_OUT);
        }
        insert(entries);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        waitFor(() -> adapter.getItemCount() == 100);
        // The holder is created and bound by hand because that row is not laid out. Bound to a
        // placeholder, neither the row tap nor the chat button opens a popup or starts an
        // activity.
        RecyclerView.ViewHolder placeholder = adapter.createViewHolder(list, adapter.getItemViewType(99));
        adapter.bindViewHolder(placeholder, 99);
        placeholder.itemView.performClick();
        placeholder.itemView.findViewById(R.id.action_wa).performClick();
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Detach and attach destroy and recreate the fragment's view, giving a new RecyclerView
        // and adapter while this test still holds the old adapter.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        RecyclerView recreated = fragment.getView().findViewById(R.id.rv_items);
        insert(new HistoryEntryEntity("+34-600000200", new Date(), Action.WA_OUT));
        // The new list reaches 101 rows. The loop then runs the main looper for about 300 ms so
        // any late update to the old adapter would land, and that adapter still reports 100.
        waitFor(() -> recreated.getAdapter().getItemCount() == 101);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(100, adapter.getItemCount());
    }
}
