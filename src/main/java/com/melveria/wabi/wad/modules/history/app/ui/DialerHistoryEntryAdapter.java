/*
 * Feeds dialer HistoryEntryEntity rows through the shared history entry adapter, passing context
 * and menu listener straight through and returning true from showDeleteOption to turn on the base
 * delete option.
 */
package com.melveria.wabi.wad.modules.history.app.ui;

import android.content.Context;

import com.melveria.wabi.wad.db.entity.HistoryEntryEntity;
import com.melveria.wabi.wad.modules.history.common.ui.BaseHistoryEntryAdapter;

public class DialerHistoryEntryAdapter extends BaseHistoryEntryAdapter<HistoryEntryEntity>
{
    public DialerHistoryEntryAdapter(Context context, OnMenuItemClickListener<HistoryEntryEntity> onMenuItemClickListener) {
        super(context, onMenuItemClickListener);
    }

    @Override
    protected boolean showDeleteOption() {
        return true;
    }
}
