/*
 * Adds CallHistoryFragment straight into MainActivity's content view over a FakeCallLog provider
 * and checks what the call log screen shows in each state. The first test moves from the
 * permission prompt, through an empty log, to rows newest first and a chat intent from a row's
 * menu. The second checks that the list reloads after a phone-state broadcast and a stop/start
 * cycle. Rows reach the list through provider change notifications, so the tests poll with waitFor
 * rather than asserting at once.
 */
package com.melveria.wabi.wad.fragments;

import static com.melveria.wabi.wad.activities.MainActivityTest.install;
import static com.melveria.wabi.wad.activities.MainActivityTest.text;
import static com.melveria.wabi.wad.activities.MainActivityTest.waitFor;
import static com.melveria.wabi.wad.fragments.HistoryTests.*;
import static com.melveria.wabi.wad.modules.history.common.ui.HistoryEntryMenuAdapter.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.activities.MainActivity;
import com.melveria.wabi.wad.modules.history.calllogs.db.FakeCallLog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The call log screen, hosted by MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryFragmentTest {

    @Test
    public void asksForPermissionThenShowsCallLogNewestFirstAndOpensChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install("com.whatsapp");
        // The SIM country "es" sets the region for local numbers: the chat intent later turns
        // 600111222 into 34600111222.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("es");
        // The fake is registered before the activity is built, so every query the screen makes
        // goes to it.
        FakeCallLog callLog = FakeCallLog.install();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        CallHistoryFragment fragment = new CallHistoryFragment();
        // commitNow runs the transaction synchronously, so getView() returns the fragment's view
        // immediately after.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        View empty = root.findViewById(R.id.empty_state_container);
        RecyclerView list = root.findViewById(R.id.rv_items);

        // Without call log permission, the empty state asks for permission and offers an enable
        // action instead of a list.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.call_log_need_permission), text(root, R.id.empty_state_text));
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty_state_action).getVisibility());
        assertEquals(app.getString(R.string.enable), text(root, R.id.empty_state_action));

        // Permissions are granted between pause and resume, and the resume is what loads the log
        // and turns the prompt into the empty-log message.
        controller.pause();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        controller.resume();
        waitFor(() -> app.getString(R.string.call_log_empty).equals(text(root, R.id.empty_state_text)));
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Each add notifies the call log URI. The incoming call is one minute older, so it sorts
        // second.
        callLog.add(1, "600111222", System.currentTimeMillis() - 60_000, CallLog.Calls.INCOMING_TYPE);
        callLog.add(2, "+34600333444", System.currentTimeMillis(), CallLog.Calls.OUTGOING_TYPE);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("+34600333444", text(list.getChildAt(0), R.id.contact_phone));
        assertEquals("600111222", text(list.getChildAt(1), R.id.contact_phone));

        // A call log row's menu has no delete entry and starts with the chat entry.
        assertEquals(Arrays.asList(waEntry, callEntry, messageEntry, addContactEntry, updateContactEntry),
                menu(list, 1));
        clickMenu(list, 1, waEntry);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        // The phone parameter carries the country code without a plus sign, taken from the SIM
        // region.
        assertEquals("34600111222", chat.getData().getQueryParameter("phone"));
    }

    @Test
    public void reloadsCallLogAfterPhoneStateChangeWithoutCrash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only call log and contacts permissions are granted here. The phone-state broadcast must
        // still be handled without an exception.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        FakeCallLog callLog = FakeCallLog.install();
        long now = System.currentTimeMillis();
        callLog.add(1, "600111222", now - 120_000, CallLog.Calls.INCOMING_TYPE);
        callLog.add(2, "600333444", now - 60_000, CallLog.Calls.OUTGOING_TYPE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        CallHistoryFragment fragment = new CallHistoryFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_items);
        waitFor(() -> list.getChildCount() == 2);

        // The broadcast reaches the resumed fragment. The third call is then added while the
        // activity is stopped, and it shows up only after start and resume.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        callLog.add(3, "600555666", now, CallLog.Calls.INCOMING_TYPE);
        controller.start().resume();
        waitFor(() -> list.getChildCount() == 3);
        // Dates of now, now - 60 s and now - 120 s fix the top-to-bottom order 3, 2, 1.
        assertEquals("600555666", text(list.getChildAt(0), R.id.contact_phone));
        assertEquals("600333444", text(list.getChildAt(1), R.id.contact_phone));
        assertEquals("600111222", text(list.getChildAt(2), R.id.contact_phone));
    }
}
