/*
 * Wires the five share buttons of the share layout to ShareDialogFragment's package-private click
 * handlers, which this class can reach because it shares their package. The views are kept in
 * fields so unbind can detach each listener and drop the fragment reference.
 */
package com.melveria.wabi.wad.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveria.wabi.wad.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
    private ShareDialogFragment target;

    private View shareEmailView;
    private View shareTwitterView;
    private View shareFacebookView;
    private View shareWhatsappView;
    private View shareGeneralView;

    /**
     * Each lookup throws if its id is absent from source, with the handler name in the message, so
     * a layout missing one of the five buttons fails here rather than at click time.
     */
    public ShareDialogFragment_ViewBinding(final ShareDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.share_email_btn, "method 'onShareEmailClicked'");
        shareEmailView = view;
        // The debounced listener ignores further taps on any debounced view until the next frame,
        // so one tap starts only one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareEmailClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_twitter_btn, "method 'onShareTwitterClicked'");
        shareTwitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareTwitterClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_facebook_btn, "method 'onShareFacebookClicked'");
        shareFacebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareFacebookClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_whatsapp_btn, "method 'onShareWhatsappClicked'");
        shareWhatsappView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareWhatsappClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_general, "method 'onShareGeneralClicked'");
        shareGeneralView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareGeneralClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Guards against a double unbind: target is nulled first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is removed before its field is nulled, breaking the link from view to
        // fragment.
        shareEmailView.setOnClickListener(null);
        shareEmailView = null;
        shareTwitterView.setOnClickListener(null);
        shareTwitterView = null;
        shareFacebookView.setOnClickListener(null);
        shareFacebookView = null;
        shareWhatsappView.setOnClickListener(null);
        shareWhatsappView = null;
        shareGeneralView.setOnClickListener(null);
        shareGeneralView = null;
    }
}
