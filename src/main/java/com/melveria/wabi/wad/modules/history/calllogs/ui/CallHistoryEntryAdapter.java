/*
 * Shows call-log entries with the shared history adapter, but hides the delete item in each row's
 * popup menu. Everything else about binding, headers and clicks is inherited unchanged.
 */
package com.melveria.wabi.wad.modules.history.calllogs.ui;

import android.content.Context;

import com.melveria.wabi.wad.modules.history.calllogs.model.CallLogEntry;
import com.melveria.wabi.wad.modules.history.common.ui.BaseHistoryEntryAdapter;

public class CallHistoryEntryAdapter extends BaseHistoryEntryAdapter<CallLogEntry>  {
    public CallHistoryEntryAdapter(Context context, OnMenuItemClickListener<CallLogEntry> menuListener) {
        super(context,menuListener);
    }

    @Override
    protected boolean showDeleteOption() {
        return false;
    }
}
