/*
 * Wires the views of a BusinessFragment layout into its fields and sends clicks on the apply
 * button to onApplyClicked(); unbind() undoes all of this and may run only once.
 */
package com.melveria.wabi.wad.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveria.wabi.wad.R;

@SuppressWarnings("ConstantConditions")
public class BusinessFragment_ViewBinding implements Unbinder {
  private BusinessFragment target;

  private View applyActionView;

  public BusinessFragment_ViewBinding(final BusinessFragment target, View source) {
    this.target = target;

    View view;
    target.business_join_explain = Utils.findRequiredViewAsType(source, R.id.business_join_explain, "field 'business_join_explain'", TextView.class);
    // The apply view is looked up once as a plain View, so one reference serves the field cast,
    // the click listener and the listener removal in unbind().
    view = Utils.findRequiredView(source, R.id.apply_action, "field 'apply_action' and method 'onApplyClicked'");
    target.apply_action = Utils.castView(view, R.id.apply_action, "field 'apply_action'", TextView.class);
    applyActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BusinessFragment target = this.target;
    // A second unbind() throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.business_join_explain = null;
    target.apply_action = null;

    applyActionView.setOnClickListener(null);
    applyActionView = null;
  }
}
