/*
 * Shows a searchable dialog of all country codes and reports the one the user taps. onCreate
 * inflates the layout and binds the views through ButterKnife, then builds the list. Country codes
 * from CountryUtils are wrapped as items, the preferred country is sorted to the front, and an
 * adapter with a text filter is attached. Each edit to the search field reruns that filter, whose
 * listener switches between the list and the no-results text. A tap passes the country to the
 * listener, hides the keyboard and dismisses the dialog.
 */
package com.melveria.wabi.wad.modules.countrycodepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.melveria.clearableedittext.ClearableEditText;
import com.melveria.wabi.countrycodes.model.CountryCode;
import com.melveria.wabi.countrycodes.util.CountryUtils;
import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.util.CollectionUtils;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.ItemFilterListener;

import java.util.Collections;
import java.util.List;

public class CountryCodeDialog extends Dialog implements TextWatcher
{
    @BindView(R.id.search_country_txt)
    ClearableEditText search_country_txt;

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.rv_items)
    RecyclerView rv_items;

    @BindView(R.id.no_results)
    TextView no_results;

    private final String preferredCountry;
    private final OnCountryCodeSelectedListener selectionListener;

    private InputMethodManager inputMethodManager;

    public CountryCodeDialog(Context context, String preferredCountry, OnCountryCodeSelectedListener selectionListener) {
        super(context);
        this.selectionListener = selectionListener;
        this.preferredCountry = preferredCountry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window refuses feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_country);
        // Binding has to follow setContentView so the ids resolve, and setUpList depends on the
        // bound fields.
        ButterKnife.bind(this);
        setUpList();
    }

    private void setUpList() {
        // With no item animator, filtered results swap in without change animations.
        rv_items.setItemAnimator(null);
        rv_items.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.grey_lighter2)));
        rv_items.addItemDecoration(dividerItemDecoration);
        rv_items.setLayoutManager(layoutManager);

        // selectCountry relies on this field, and it is only assigned here.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        List<CountryCodeItem> countryCodes = Stream.of(CountryUtils.getCountryCodes(getContext()))
                .map(CountryCodeDialog::toCountryCodeItem)
                .collect(Collectors.toList());

        // Sort by preference.
        Collections.sort(countryCodes, this::comparePreferred);

        CountryCodeAdapter adapter = new CountryCodeAdapter(countryCodes, this::selectCountry);
        adapter.getItemFilter().withFilterPredicate(CountryCodeDialog::matchesFilter);
        // This Handler belongs to the looper of the thread running setup, so the filter callbacks
        // below post their view changes back to that thread whichever thread calls them.
        Handler handler = new Handler();
        adapter.getItemFilter().withItemFilterListener(new ItemFilterListener<CountryCodeItem>() {
            @Override
            public void itemsFiltered(CharSequence constraint, List<CountryCodeItem> results) {
                handler.post(() -> updateResultsVisibility(results));
            }

            private void updateResultsVisibility(List results) {
                // With no matches, the no_results text is shown and the list hidden; INVISIBLE
                // keeps each view's layout space reserved.
                final boolean noResults = CollectionUtils.isEmpty(results);
                no_results.setVisibility(noResults ? View.VISIBLE : View.INVISIBLE);
                rv_items.setVisibility(noResults ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onReset() {
                // A reset means the filter was cleared, so the full list is shown again whatever
                // the last filtered result was.
                handler.post(this::showAllResults);
            }

            private void showAllResults() {
                no_results.setVisibility(View.INVISIBLE);
                rv_items.setVisibility(View.VISIBLE);
            }
        });
        rv_items.setAdapter(adapter);
        // The text listener is attached last because afterTextChanged reads the adapter set just
        // above.
        search_country_txt.addTextChangedListener(this);
    }

    private static CountryCodeItem toCountryCodeItem(CountryCode countryCode) {
        return new CountryCodeItem(countryCode);
    }

    /**
     * Puts an item whose ISO code equals preferredCountry, ignoring case, ahead of the other.
     * Every other pair compares equal, so the stable Collections.sort keeps their original order.
     * For example, with preferredCountry "us", the pair (fr, us) returns 1 and us moves forward. A
     * null preferredCountry matches nothing.
     */
    private int comparePreferred(CountryCodeItem item1, CountryCodeItem item2) {
        if (item1.getCountryCode().getCountryIso().equalsIgnoreCase(preferredCountry)) {
            return -1;
        }
        if (item2.getCountryCode().getCountryIso().equalsIgnoreCase(preferredCountry)) {
            return 1;
        }
        return 0;
    }

    private void selectCountry(CountryCode countryCode) {
        if (selectionListener != null) {
            selectionListener.onCountryCodeSelected(countryCode);
        }
        // The keyboard is closed through the search field's window token before dismissing, so it
        // does not stay open after the dialog goes away.
        inputMethodManager.hideSoftInputFromWindow(search_country_txt.getWindowToken(), 0);
        dismiss();
    }

    /**
     * Removes every '+' from the query and lowercases it, then tests it as a substring of the name
     * or of the prefix code. For example, "+44" becomes "44" and is true for any prefix containing
     * 44. An empty query is contained in every string and a null query returns true early, so both
     * match all items.
     */
    private static boolean matchesFilter(CountryCodeItem item, CharSequence charSequence) {
        if (charSequence == null) {
            return true;
        }
        final String cleanedText = charSequence.toString().replaceAll("\\+","").toLowerCase();
        final CountryCode countryCode = item.getCountryCode();
        return countryCode.getCountryName().toLowerCase().contains(cleanedText)
            || countryCode.getCountryPrefixCode().toLowerCase().contains(cleanedText);
    }

    /**
     * Only afterTextChanged does work; this method and the next exist to satisfy TextWatcher.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit refilters using the whole current text, and the cast assumes the
        // FastItemAdapter installed in setUpList.
        String text = s.toString();
        RecyclerView.Adapter adapter = rv_items.getAdapter();
        ((FastItemAdapter) adapter).getItemFilter().filter(text);
    }

    public interface OnCountryCodeSelectedListener
    {
        void onCountryCodeSelected(CountryCode countryCode);
    }

}
