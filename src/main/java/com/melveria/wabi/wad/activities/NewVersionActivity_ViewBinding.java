/*
 * Wires NewVersionActivity's update button to onUpdateVersionButtonClicked through a debounced
 * listener. The button is looked up but never stored on the activity, so only this binding holds
 * it. unbind clears the target and then removes the listener; a second call throws
 * IllegalStateException.
 */
package com.melveria.wabi.wad.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveria.wabi.wad.R;

public class NewVersionActivity_ViewBinding implements Unbinder {
  private NewVersionActivity target;

  private View updateVersionButton;

  public NewVersionActivity_ViewBinding(final NewVersionActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks update_version_btn, naming the bound method in the message.
    view = Utils.findRequiredView(source, R.id.update_version_btn, "method 'onUpdateVersionButtonClicked'");
    updateVersionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateVersionButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NewVersionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    updateVersionButton.setOnClickListener(null);
    updateVersionButton = null;
  }
}
