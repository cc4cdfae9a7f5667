/*
 * Fills the dialog's four view fields by id from a source view and clears them again on unbind.
 * Each lookup goes through ButterKnife's required-view helper, which is given the field name to
 * report if the id cannot be resolved to the expected type. unbind works once; a second call
 * throws because target has already been set to null.
 */
package com.melveria.wabi.wad.modules.countrycodepicker;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveria.clearableedittext.ClearableEditText;
import com.melveria.wabi.wad.R;

public class CountryCodeDialog_ViewBinding implements Unbinder
{
    private CountryCodeDialog target;

    public CountryCodeDialog_ViewBinding(CountryCodeDialog target, View source) {
        this.target = target;

        target.search_country_txt = Utils.findRequiredViewAsType(source, R.id.search_country_txt, "field 'search_country_txt'", ClearableEditText.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.rv_items = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rv_items'", RecyclerView.class);
        target.no_results = Utils.findRequiredViewAsType(source, R.id.no_results, "field 'no_results'", TextView.class);
    }

    @Override
    public void unbind() {
        CountryCodeDialog target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        // Clearing target first is what makes any later unbind hit the exception above.
        this.target = null;

        target.search_country_txt = null;
        target.progress = null;
        target.rv_items = null;
        target.no_results = null;
    }
}
