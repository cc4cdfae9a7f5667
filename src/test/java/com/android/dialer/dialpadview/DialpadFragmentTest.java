package com.android.dialer.dialpadview;

import static com.melveria.wabi.wad.activities.MainActivityTest.openDialpad;
import static com.melveria.wabi.wad.activities.MainActivityTest.start;
import static com.melveria.wabi.wad.activities.MainActivityTest.type;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melveria.wabi.wad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialpadFragmentTest {

    @Test
    public void numberTakesValidColourOnlyWhileValidForTheCountry() {
        DialpadFragment dialpadFragment = openDialpad(start());
        TextView digits = dialpadFragment.getView().findViewById(R.id.digits);
        int valid = ContextCompat.getColor(digits.getContext(), R.color.dialer_valid_num_color);
        int plain = ContextCompat.getColor(digits.getContext(), R.color.dialpad_text_color);
        dialpadFragment.setCountryCode("US");
        type(dialpadFragment.getView(), R.id.two, R.id.zero, R.id.one, R.id.five, R.id.five,
                R.id.five, R.id.zero, R.id.one, R.id.two);
        assertEquals(plain, digits.getCurrentTextColor());
        type(dialpadFragment.getView(), R.id.three);
        assertEquals(valid, digits.getCurrentTextColor());

        dialpadFragment.setCountryCode("FR");
        assertEquals(plain, digits.getCurrentTextColor());
        dialpadFragment.setCountryCode("US");
        assertEquals(valid, digits.getCurrentTextColor());

        dialpadFragment.getView().findViewById(R.id.deleteButton).performClick();
        assertEquals(plain, digits.getCurrentTextColor());
    }
}
