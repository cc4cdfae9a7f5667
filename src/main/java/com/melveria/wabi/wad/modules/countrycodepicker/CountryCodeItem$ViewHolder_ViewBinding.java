/*
 * Fills a country row ViewHolder's prefix, name and flag fields from its item view and clears them
 * on unbind. Every lookup names its field for ButterKnife's required-view helper. Clearing
 * viewHolder marks the binding as used up, so a second unbind throws instead of running again.
 */
package com.melveria.wabi.wad.modules.countrycodepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveria.wabi.wad.R;

public class CountryCodeItem$ViewHolder_ViewBinding implements Unbinder
{
    private CountryCodeItem.ViewHolder viewHolder;

    public CountryCodeItem$ViewHolder_ViewBinding(CountryCodeItem.ViewHolder viewHolder, View source) {
        this.viewHolder = viewHolder;

        viewHolder.country_code_prefix = Utils.findRequiredViewAsType(source, R.id.country_code_prefix, "field 'country_code_prefix'", TextView.class);
        viewHolder.country_name = Utils.findRequiredViewAsType(source, R.id.country_name, "field 'country_name'", TextView.class);
        viewHolder.country_flag = Utils.findRequiredViewAsType(source, R.id.country_flag, "field 'country_flag'", ImageView.class);
    }

    @Override
    public void unbind() {
        CountryCodeItem.ViewHolder viewHolder = this.viewHolder;
        if (viewHolder == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.viewHolder = null;

        viewHolder.country_code_prefix = null;
        viewHolder.country_name = null;
        viewHolder.country_flag = null;
    }
}
