/*
 * Connects the three buttons of the love-us layout to LoveUsDialogFragment's click handlers and
 * disconnects them on unbind. It keeps each button view so unbind can clear that button's
 * listener.
 */
package com.melveria.wabi.wad.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveria.wabi.wad.R;

public class LoveUsDialogFragment_ViewBinding implements Unbinder {
    private LoveUsDialogFragment target;

    private View rateAppView;
    private View shareAppView;
    private View doneView;

    /**
     * findRequiredView throws if an id is missing from source, naming the handler in the message.
     * Listeners are debounced, so a second tap on any debounced view in the same frame is ignored.
     */
    public LoveUsDialogFragment_ViewBinding(final LoveUsDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rate_app_btn, "method 'onRateAppClicked'");
        rateAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRateAppClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_app_btn, "method 'onShareAppClicked'");
        shareAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareAppClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.done, "method 'onDoneClicked'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoneClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners removes the views' references to the fragment held by the
        // anonymous listeners.
        rateAppView.setOnClickListener(null);
        rateAppView = null;
        shareAppView.setOnClickListener(null);
        shareAppView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
