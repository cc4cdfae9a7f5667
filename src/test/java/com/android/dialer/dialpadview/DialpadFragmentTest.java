/*
 * Robolectric test that starts the main activity and opens the dialpad through MainActivityTest
 * helpers. It checks the digit field's colour while typing, while changing the country and after a
 * delete, and it checks the first DTMF tone recorded.
 */
package com.android.dialer.dialpadview;

import static com.melveria.wabi.wad.activities.MainActivityTest.openDialpad;
import static com.melveria.wabi.wad.activities.MainActivityTest.start;
import static com.melveria.wabi.wad.activities.MainActivityTest.type;
import static org.junit.Assert.assertEquals;

import android.media.ToneGenerator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melveria.wabi.wad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class DialpadFragmentTest {

    /** Keys play their DTMF tone; the number takes the valid colour only while valid. */
    @Test
    public void numberTakesValidColourOnlyWhileValidForTheCountry() {
        DialpadFragment dialpadFragment = openDialpad(start());
        TextView digits = dialpadFragment.getView().findViewById(R.id.digits);
        int valid = ContextCompat.getColor(digits.getContext(), R.color.dialer_valid_num_color);
        int plain = ContextCompat.getColor(digits.getContext(), R.color.dialpad_text_color);
        // US is set before typing so validity is judged against US numbering; nine digits are one
        // short of a full US number.
        dialpadFragment.setCountryCode("US");
        type(dialpadFragment.getView(), R.id.two, R.id.zero, R.id.one, R.id.five, R.id.five,
                R.id.five, R.id.zero, R.id.one, R.id.two);
        assertEquals(plain, digits.getCurrentTextColor());
        // The first key pressed was 2, so the first tone the shadow recorded is DTMF 2.
        assertEquals(ToneGenerator.TONE_DTMF_2, ShadowToneGenerator.getPlayedTones().get(0).type());
        type(dialpadFragment.getView(), R.id.three);
        // The tenth digit completes 2015550123, which counts as valid for US, so the colour
        // changes.
        assertEquals(valid, digits.getCurrentTextColor());

        // Changing the country re-checks the same digits: they are not valid as a French number,
        // and they are valid again once US is set back.
        dialpadFragment.setCountryCode("FR");
        assertEquals(plain, digits.getCurrentTextColor());
        dialpadFragment.setCountryCode("US");
        assertEquals(valid, digits.getCurrentTextColor());

        // Deleting one digit leaves nine again, which brings back the plain colour.
        dialpadFragment.getView().findViewById(R.id.deleteButton).performClick();
        assertEquals(plain, digits.getCurrentTextColor());
    }
}
