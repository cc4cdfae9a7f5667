/*
 * Connects GetWabiActivity's two click handlers to views in its layout and disconnects them again.
 * The constructor looks up each required view by id and sets a debouncing listener that forwards
 * the click to the activity. unbind clears both listeners and view references, and it may run only
 * once.
 */
package com.melveria.wabi.wad.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveria.wabi.wad.R;

public class GetWabiActivity_ViewBinding implements Unbinder {
  private GetWabiActivity target;

  private View getAppBtnView;

  private View appCardView;

  public GetWabiActivity_ViewBinding(final GetWabiActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.get_app_btn, "method 'onGetAppClicked'");
    getAppBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGetAppClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_card, "method 'onAppCardClicked'");
    appCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAppCardClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    getAppBtnView.setOnClickListener(null);
    getAppBtnView = null;
    appCardView.setOnClickListener(null);
    appCardView = null;
  }
}
