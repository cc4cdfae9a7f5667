/*
 * Checks the country code picker, both opened from the dialpad's flag and built directly. The list
 * size equals libphonenumber's supported regions, and search text either filters the list or shows
 * a no-results view. A pick sets the dialpad prefix, which carries over to a new activity.
 * Filtering finishes asynchronously, so results are awaited with waitFor rather than asserted at
 * once.
 */
package com.melveria.wabi.wad.modules.countrycodepicker;

import static com.melveria.wabi.wad.activities.MainActivityTest.openDialpad;
import static com.melveria.wabi.wad.activities.MainActivityTest.start;
import static com.melveria.wabi.wad.activities.MainActivityTest.text;
import static com.melveria.wabi.wad.activities.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.activities.MainActivity;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeDialogTest {

    @Test
    public void flagOpensPickerWhosePickSetsAndKeepsDialpadCountry() {
        MainActivity activity = start();
        View dialpad = openDialpad(activity).getView();
        dialpad.findViewById(R.id.dialpad_flag).performClick();
        CountryCodeDialog dialog = (CountryCodeDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_items);
        // Before any search, the adapter holds one item per supported region.
        assertEquals(PhoneNumberUtil.createInstance(activity).getSupportedRegions().size(),
                list.getAdapter().getItemCount());
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("United States", text(list.getChildAt(0), R.id.country_name));
        assertEquals("+1", text(list.getChildAt(0), R.id.country_code_prefix));

        // A query that matches no name or prefix hides the list and shows the no-results view.
        search(dialog, "xyz");
        waitFor(() -> dialog.findViewById(R.id.no_results).isShown());
        assertFalse(list.isShown());

        search(dialog, "germ");
        waitFor(() -> list.isShown() && list.getAdapter().getItemCount() == 1);
        waitFor(() -> "Germany".equals(text(list.getChildAt(0), R.id.country_name)));
        // Picking a row closes the dialog and shows the prefix digits, without a plus sign, on the
        // dialpad.
        list.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("49", text(dialpad, R.id.country_prefix));

        // A new activity's dialpad starts with 49, so the pick is kept beyond the activity that
        // made it.
        activity.finish();
        assertEquals("49", text(openDialpad(start()).getView(), R.id.country_prefix));
    }

    @Test
    public void filterMatchesNameOrPrefixIgnoringCaseAndPlus() {
        CountryCodeDialog dialog = new CountryCodeDialog(start(), "US", null);
        dialog.show();
        // An all-uppercase query still matches, so case is ignored.
        search(dialog, "GERMANY");
        waitFor(() -> isos(dialog).equals(Set.of("DE")));
        // The leading plus is not needed for a match: "+49" finds the same prefix as "49".
        search(dialog, "+49");
        // "49" is inside Sudan's prefix 249 too.
        waitFor(() -> isos(dialog).equals(Set.of("DE", "SD")));
    }

    private static void search(CountryCodeDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.search_country_txt)).setText(text);
    }

    /**
     * Collects the ISO codes of the adapter's current items into a sorted set, so the comparisons
     * ignore order and repeats.
     */
    private static Set<String> isos(CountryCodeDialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.rv_items);
        CountryCodeAdapter adapter = (CountryCodeAdapter) list.getAdapter();
        Set<String> isos = new TreeSet<>();
        for (CountryCodeItem item : adapter.getAdapterItems()) {
            isos.add(item.getCountryCode().getCountryIso());
        }
        return isos;
    }
}
