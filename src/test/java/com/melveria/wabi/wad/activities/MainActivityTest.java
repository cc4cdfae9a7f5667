/*
 * Tests MainActivity's tab screen and dialpad, and holds static helpers reused by other dialer
 * tests. The helpers start the activity, open the dialpad fragment through the FAB, press keys,
 * install packages into Robolectric's package manager, and advance the main looper by a fixed
 * second or until a condition holds. Most steps depend on that advance after a click, so posted UI
 * and animation work has run before anything is read.
 */
package com.melveria.wabi.wad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.dialer.dialpadview.DialpadFragment;
import com.google.android.material.tabs.TabLayout;
import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.db.entity.HistoryEntryEntity;
import com.melveria.wabi.wad.model.Action;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTwoTabsPagerAndFab() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        assertTrue(activity.findViewById(R.id.fab).isShown());
        assertTrue(activity.findViewById(R.id.container).isShown());
    }

    @Test
    public void dialpadTypesNumberAndOpensChatInInstalledWhatsApp() {
        // Installed before the activity starts, and removed near the end to reach the unavailable
        // path.
        install("com.whatsapp");
        MainActivity activity = start();
        DialpadFragment dialpadFragment = openDialpad(activity);
        View dialpad = dialpadFragment.getView();
        // While the dialpad is up the tabs and pager are hidden, and of its two buttons only the
        // wa one shows.
        assertFalse(activity.findViewById(R.id.tabs).isShown());
        assertFalse(activity.findViewById(R.id.container).isShown());
        View wa = dialpad.findViewById(R.id.dialpad_wa_floating_action_button);
        assertTrue(wa.isShown());
        assertFalse(dialpad.findViewById(R.id.dialpad_wab_floating_action_button).isShown());

        wa.performClick();
        assertEquals(activity.getString(R.string.error_number_empty), snackbar(activity));

        // Ten digits show prefix 1 and the digits in grouped form; the link's phone parameter is
        // the prefix plus the digits with punctuation removed, 12015550123.
        type(dialpad, R.id.two, R.id.zero, R.id.one, R.id.five, R.id.five, R.id.five,
                R.id.zero, R.id.one, R.id.two, R.id.three);
        assertEquals("1", text(dialpad, R.id.country_prefix));
        assertEquals("(201) 555-0123", text(dialpad, R.id.digits));
        wa.performClick();
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("12015550123", chat.getData().getQueryParameter("phone"));
        // The history row appears asynchronously, so poll for it; index 0 below is the newest row.
        waitFor(() -> !history(activity).isEmpty());
        List<HistoryEntryEntity> rows = history(activity);
        // The stored number is a plus, the prefix, a dash, then the digits exactly as displayed.
        assertEquals("+1-(201) 555-0123", rows.get(0).getPhoneNumber());
        assertEquals(Action.WA_OUT, rows.get(0).getAction());

        // A trunk 0 typed after the country goes from the link, the row keeps the number as typed.
        dialpadFragment.setCountryCode("GB");
        // A long press on delete clears the earlier digits before the next number is typed.
        dialpad.findViewById(R.id.deleteButton).performLongClick();
        type(dialpad, R.id.zero, R.id.seven, R.id.eight, R.id.two, R.id.four, R.id.six,
                R.id.one, R.id.three, R.id.five, R.id.nine, R.id.zero);
        wa.performClick();
        // 44 followed by the ten digits left after the leading 0 is dropped.
        assertEquals("447824613590",
                shadowOf(app()).getNextStartedActivity().getData().getQueryParameter("phone"));
        waitFor(() -> history(activity).size() == 2);
        assertEquals("+44-" + text(dialpad, R.id.digits), history(activity).get(0).getPhoneNumber());

        // With the package gone, the same click shows the unavailable snackbar and starts nothing.
        shadowOf(app().getPackageManager()).removePackage("com.whatsapp");
        wa.performClick();
        assertEquals(activity.getString(R.string.error_wa_unavailable), snackbar(activity));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void backAndSpacerTouchWhileEmptyHideDialpad() {
        MainActivity activity = start();
        DialpadFragment dialpadFragment = openDialpad(activity);
        View spacer = dialpadFragment.getView().findViewById(R.id.spacer);
        // One digit is typed, so a spacer touch must leave the dialpad open.
        type(dialpadFragment.getView(), R.id.five);
        touch(spacer);
        assertTrue(dialpadFragment.isDialpadShown());

        activity.onBackPressed();
        assertHidden(activity, dialpadFragment);

        openDialpad(activity);
        // Reopening shows empty digits, so hiding cleared them, and a spacer touch now hides the
        // dialpad.
        assertEquals("", text(dialpadFragment.getView(), R.id.digits));
        touch(spacer);
        assertHidden(activity, dialpadFragment);
    }

    private static List<HistoryEntryEntity> history(MainActivity activity) {
        // subscribeOn moves the query off the test's main thread, where Room by default refuses to
        // run queries.
        return activity.historyDao.loadAll().subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void assertHidden(MainActivity activity, DialpadFragment dialpadFragment) {
        // Idles first, so the hide animation and its fragment transaction finish before the
        // checks.
        idle();
        assertFalse(dialpadFragment.isDialpadShown());
        assertTrue(dialpadFragment.isHidden());
        assertTrue(activity.findViewById(R.id.tabs).isShown());
        assertTrue(activity.findViewById(R.id.container).isShown());
        assertTrue(activity.findViewById(R.id.fab).isShown());
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Sends only ACTION_DOWN at (1,1), with no matching up; the idle then runs what the touch
        // posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
    }

    // Helpers shared by the dialer's tests.

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the FAB and lets the slide-in end; returns the shown dialpad. */
    public static DialpadFragment openDialpad(MainActivity activity) {
        activity.findViewById(R.id.fab).performClick();
        idle();
        // findFragmentByTag gives null if the FAB click added no fragment under this tag, which
        // fails the caller on first use.
        return (DialpadFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TAG_DIALPAD_FRAGMENT");
    }

    /** Presses and releases each key the way a finger does. */
    public static void type(View dialpad, int... keys) {
        for (int key : keys) {
            // Toggling the pressed state, without a click, is how each key enters its digit here.
            dialpad.findViewById(key).setPressed(true);
            dialpad.findViewById(key).setPressed(false);
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void install(String packageName) {
        // A bare PackageInfo with a matching ApplicationInfo is enough for the package manager to
        // list the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Runs due work and a second of animations on the main looper. */
    public static void idle() {
        // Advances the looper clock one second and runs everything that falls due, which lets
        // slide animations end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Idles the main looper until the condition holds, for at most 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Each round sleeps 10 ms of real time for background threads and advances the looper 100
        // ms for posted callbacks, so the limit also covers 50 s of looper time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, so it fails the test instead of being
                // lost.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The text of the snackbar now shown; it is then left to time out. */
    private static String snackbar(MainActivity activity) {
        // Runs due work so the snackbar's view is attached before its text is read.
        ShadowLooper.idleMainLooper();
        String text = text(activity.getWindow().getDecorView(),
                com.google.android.material.R.id.snackbar_text);
        // Advancing 5 s lets this snackbar time out and leave, so a later call reads the next
        // snackbar rather than this one.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return text;
    }
}
