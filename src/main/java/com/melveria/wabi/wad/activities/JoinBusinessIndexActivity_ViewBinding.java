/*
 * Binds JoinBusinessIndexActivity's form views to its fields, wires three click handlers, and
 * undoes all of it in unbind. Each lookup is required, so a missing id fails when the binding is
 * created rather than later. Clicks go through debouncing listeners that forward to the activity.
 * The address field is both stored and clickable, which is how it opens the place picker.
 */
package com.melveria.wabi.wad.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveria.wabi.wad.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.ganfra.materialspinner.MaterialSpinner;

public class JoinBusinessIndexActivity_ViewBinding implements Unbinder {
  private JoinBusinessIndexActivity target;

  private View businessAddressView;

  private View getWabNumView;

  private View sendBtnView;

  /**
   * Lookups run in order, so the first missing view stops the remaining fields and listeners from
   * being set.
   */
  public JoinBusinessIndexActivity_ViewBinding(JoinBusinessIndexActivity target, View source) {
    this.target = target;

    View view;
    target.category_spinner = Utils.findRequiredViewAsType(source, R.id.category_spinner, "field 'category_spinner'", MaterialSpinner.class);
    target.business_name = Utils.findRequiredViewAsType(source, R.id.business_name, "field 'business_name'", TextInputEditText.class);
    target.business_number = Utils.findRequiredViewAsType(source, R.id.business_number, "field 'business_number'", TextInputEditText.class);
    target.business_email = Utils.findRequiredViewAsType(source, R.id.business_email, "field 'business_email'", TextInputEditText.class);
    // One lookup serves both the field and the click handler; castView checks that the view is a
    // TextInputEditText.
    view = Utils.findRequiredView(source, R.id.business_address, "field 'business_address' and method 'onBusinessAddressClicked'");
    target.business_address = Utils.castView(view, R.id.business_address, "field 'business_address'", TextInputEditText.class);
    businessAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBusinessAddressClicked();
      }
    });
    target.business_address_layout = Utils.findRequiredViewAsType(source, R.id.business_address_layout, "field 'business_address_layout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.get_wab_num, "method 'onGetWabClicked'");
    getWabNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGetWabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'onSendClicked'");
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSendClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local because the field is nulled before the activity's view fields are
    // cleared.
    JoinBusinessIndexActivity target = this.target;
    // A second unbind throws rather than clearing views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.category_spinner = null;
    target.business_name = null;
    target.business_number = null;
    target.business_email = null;
    target.business_address = null;
    target.business_address_layout = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    businessAddressView.setOnClickListener(null);
    businessAddressView = null;
    getWabNumView.setOnClickListener(null);
    getWabNumView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
