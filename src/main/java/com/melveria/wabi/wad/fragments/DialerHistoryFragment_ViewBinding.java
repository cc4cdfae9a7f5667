/*
 * Binds the fragment's two view fields to views looked up by id in the inflated layout, and clears
 * them again on unbind. The constructor throws if either id is missing or the view has the wrong
 * type.
 */
package com.melveria.wabi.wad.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveria.wabi.wad.R;

public class DialerHistoryFragment_ViewBinding implements Unbinder {
  private DialerHistoryFragment target;

  public DialerHistoryFragment_ViewBinding(DialerHistoryFragment target, View source) {
    this.target = target;

    target.rv_items = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rv_items'", RecyclerView.class);
    target.empty_state_container = Utils.findRequiredViewAsType(source, R.id.empty_state_container, "field 'empty_state_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DialerHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call hits the check above and throws instead of
    // silently running again.
    this.target = null;

    target.rv_items = null;
    target.empty_state_container = null;
  }
}
