/*
 * Connects a date header holder to its layout by looking up its single text view and storing it in
 * the holder's field. unbind clears that field again, and it may be called only once per binding.
 */
package com.melveria.wabi.wad.modules.history.common.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveria.wabi.wad.R;

public class BaseHistoryEntryAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private BaseHistoryEntryAdapter.HeaderViewHolder target;

    public BaseHistoryEntryAdapter$HeaderViewHolder_ViewBinding(BaseHistoryEntryAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        // Throws if the inflated header layout has no header_text view; the quoted description
        // appears in the error message.
        target.header_text = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'header_text'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseHistoryEntryAdapter.HeaderViewHolder target = this.target;
        // A second unbind call fails here, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.header_text = null;
    }
}
