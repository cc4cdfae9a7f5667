/*
 * Opens MainActivity's second pager page and checks the business join flow. While no request has
 * been sent, the page shows the index explanation and an apply button that starts
 * JoinBusinessIndexActivity. Once the "SENT_BUSINESS_JOIN_REQUEST" flag is marked done in the Once
 * store, a stop-restart-resume cycle makes the page switch to the thank-you text and hide the
 * button. The page therefore rereads the flag when it comes back to the foreground, not only when
 * it is created.
 */
package com.melveria.wabi.wad.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.activities.JoinBusinessIndexActivity;
import com.melveria.wabi.wad.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jonathanfinerty.once.Once;

@RunWith(RobolectricTestRunner.class)
public class BusinessFragmentTest {

    @Test
    public void businessTabOpensJoinFormThenThanksOnceSent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1);
        // The pager was moved to page 1; idling before the lookups lets that page's views exist
        // and be bound.
        shadowOf(Looper.getMainLooper()).idle();
        TextView explain = activity.findViewById(R.id.business_join_explain);
        View apply = activity.findViewById(R.id.apply_action);
        assertEquals(activity.getString(R.string.business_index_explain), explain.getText().toString());
        assertEquals(View.VISIBLE, apply.getVisibility());

        apply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JoinBusinessIndexActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back from the join screen after a sent request.
        Once.markDone("SENT_BUSINESS_JOIN_REQUEST");
        // explain and apply are the same view objects found before the cycle, so the restart
        // updates the page's existing views in place.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.thank_you_for_submit), explain.getText().toString());
        assertEquals(View.GONE, apply.getVisibility());
    }
}
