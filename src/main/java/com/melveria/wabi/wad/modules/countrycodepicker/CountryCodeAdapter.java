/*
 * Shows country code items in a FastAdapter list and turns a row click into a callback carrying
 * that row's CountryCode. The constructor registers the click handler before adding the given
 * items. The handler always reports the click as consumed, whatever the listener does.
 */
package com.melveria.wabi.wad.modules.countrycodepicker;

import android.view.View;

import com.melveria.wabi.countrycodes.model.CountryCode;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import java.util.List;

public class CountryCodeAdapter extends FastItemAdapter<CountryCodeItem>
{
    private final OnItemCountrySelectListener listener;

    public CountryCodeAdapter(List<CountryCodeItem> items, OnItemCountrySelectListener listener) {
        super();
        this.listener = listener;
        withOnClickListener((OnClickListener<CountryCodeItem>) (v, adapter, item, position) -> {
            dispatchCountrySelected(listener, v, adapter, item, position);
            return true;
        });
        add(items);
    }

    private static boolean dispatchCountrySelected(OnItemCountrySelectListener listener, View v, IAdapter adapter, CountryCodeItem item, int position)
    {
        // A null listener is allowed; the click is then swallowed with no effect.
        if (listener != null) {
            listener.onItemCountrySelected(item.getCountryCode());
        }
        return true;
    }

    public interface OnItemCountrySelectListener
    {
        void onItemCountrySelected(CountryCode countryCode);
    }
}
