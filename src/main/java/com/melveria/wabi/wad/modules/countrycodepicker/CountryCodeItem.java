/*
 * Wraps one CountryCode as a FastAdapter row. The adapter inflates list_item_country_code, wraps
 * the view in a ViewHolder whose fields ButterKnife binds, and then calls bindView to show the
 * name, the '+'-prefixed code and the flag. The wrapped CountryCode is set once at construction,
 * and the dialog's sort, filter and click handling all read it through getCountryCode.
 */
package com.melveria.wabi.wad.modules.countrycodepicker;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveria.wabi.countrycodes.model.CountryCode;
import com.melveria.wabi.countrycodes.util.CountryUtils;
import com.melveria.wabi.wad.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class CountryCodeItem extends AbstractItem<CountryCodeItem, CountryCodeItem.ViewHolder>
{
    private final CountryCode countryCode;

    public CountryCodeItem(CountryCode countryCode) {
        super();
        this.countryCode = countryCode;
    }

    @Override
    public int getType() {
        // Every item returns type 0, so all rows count as one view type and can recycle each
        // other's ViewHolders.
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_country_code;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindView(ViewHolder holder, List<Object> payloads) {
        // The base binding runs before this row's own views are filled.
        super.bindView(holder, payloads);
        String countryName = countryCode.getCountryName();
        holder.country_name.setText(countryName);
        String countryCodePrefix = countryCode.getPrefixWithPlus();
        holder.country_code_prefix.setText(countryCodePrefix);
        // The flag drawable is looked up again on each bind from the wrapped CountryCode.
        holder.country_flag.setImageResource(CountryUtils.getFlagResource(countryCode));
    }

    public CountryCode getCountryCode() {
        return countryCode;
    }

    /**
     * Holds the three row views that bindView writes into on every bind.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.country_name)
        TextView country_name;

        @BindView(R.id.country_code_prefix)
        TextView country_code_prefix;

        @BindView(R.id.country_flag)
        ImageView country_flag;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from this row's view so bindView can use them right away.
            ButterKnife.bind(this, view);
        }

    }
}
