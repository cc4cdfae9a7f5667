/*
 * Looks up the four views of a CallHistoryFragment layout, stores them in the fragment's fields,
 * and sends clicks on the empty-state action to onEnableClicked(). unbind() clears the fields and
 * the listener and may run only once.
 */
package com.melveria.wabi.wad.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveria.wabi.wad.R;

@SuppressWarnings("ConstantConditions")
public class CallHistoryFragment_ViewBinding implements Unbinder {
  private CallHistoryFragment target;

  private View emptyStateActionView;

  public CallHistoryFragment_ViewBinding(final CallHistoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another type.
    target.empty_state_text = Utils.findRequiredViewAsType(source, R.id.empty_state_text, "field 'empty_state_text'", TextView.class);
    target.rv_items = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rv_items'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.empty_state_action, "field 'empty_state_action' and method 'onEnableClicked'");
    target.empty_state_action = Utils.castView(view, R.id.empty_state_action, "field 'empty_state_action'", TextView.class);
    emptyStateActionView = view;
    // DebouncingOnClickListener ignores a second click delivered in the same frame, so a quick
    // double tap starts one permission request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnableClicked();
      }
    });
    target.empty_state_container = Utils.findRequiredViewAsType(source, R.id.empty_state_container, "field 'empty_state_container'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CallHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_state_text = null;
    target.rv_items = null;
    target.empty_state_action = null;
    target.empty_state_container = null;

    // The listener is removed through the stored view, because the fragment's field was already
    // set to null above.
    emptyStateActionView.setOnClickListener(null);
    emptyStateActionView = null;
  }
}
