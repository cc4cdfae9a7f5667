/*
 * Connects a history row holder to its layout. It fills the holder's view fields and attaches
 * click listeners that call the holder's onActionWaClicked and onCardClicked. The views that carry
 * the listeners are kept in their own fields, so unbind can detach the listeners after it has
 * cleared the holder's references. unbind may be called only once per binding.
 */
package com.melveria.wabi.wad.modules.history.common.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveria.wabi.wad.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BaseHistoryEntryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BaseHistoryEntryAdapter.ViewHolder target;

    /**
     * These two views are kept only so unbind can remove the listeners that were attached to them.
     */
    private View actionWaView;
    private View rootView;

    public BaseHistoryEntryAdapter$ViewHolder_ViewBinding(final BaseHistoryEntryAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing from the row layout, so any change to
        // the layout must keep all of these ids.
        target.contact_image = Utils.findRequiredViewAsType(source, R.id.contact_image, "field 'contact_image'", CircleImageView.class);
        target.contact_phone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contact_phone'", TextView.class);
        target.history_action = Utils.findRequiredViewAsType(source, R.id.history_action, "field 'history_action'", ImageView.class);
        target.time_ago = Utils.findRequiredViewAsType(source, R.id.time_ago, "field 'time_ago'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.action_wa, "field 'action_wa' and method 'onActionWaClicked'");
        target.action_wa = Utils.castView(view, R.id.action_wa, "field 'action_wa'", ImageButton.class);
        actionWaView = view;
        // The debouncing listener drops repeat taps that arrive in quick succession, so a double
        // tap opens WhatsApp only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onActionWaClicked();
            }
        });
        // The root view has no holder field. It is looked up only so that it can receive the card
        // click handler.
        view = Utils.findRequiredView(source, R.id.root, "method 'onCardClicked'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCardClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        BaseHistoryEntryAdapter.ViewHolder target = this.target;
        // A second unbind call fails here, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.contact_image = null;
        target.contact_phone = null;
        target.history_action = null;
        target.time_ago = null;
        target.action_wa = null;

        // Removing the listeners lets the views stop referring to the holder through the anonymous
        // click handlers.
        actionWaView.setOnClickListener(null);
        actionWaView = null;
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
