/*
 * Supplies the rows of a history entry's popup menu. The constructor builds an ordered list from
 * fixed static MenuEntry instances, depending on the default WhatsApp product and whether delete
 * is allowed. Each bound row gets its own click handler that reports the tapped entry to the
 * listener. Callers identify the choice by comparing it with those static instances. The
 * ThemedSpinnerAdapter methods allow drop-down rows to be inflated with a different theme from the
 * normal rows.
 */
package com.melveria.wabi.wad.modules.history.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.ThemedSpinnerAdapter;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.modules.whatsapp.WAProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryEntryMenuAdapter extends BaseAdapter implements ThemedSpinnerAdapter {
    /**
     * Holds resource ids for a menu row's title, icon and tint colour. The constructor takes them
     * in the order title, icon, colour.
     */
    public static class MenuEntry {
        private int titleRes;
        private int colorRes;
        private int iconRes;

        public MenuEntry(int titleRes, int iconRes, int colorRes) {
            this.titleRes = titleRes;
            this.colorRes = colorRes;
            this.iconRes = iconRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getColorRes() {
            return colorRes;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MenuEntry item);
    }

    private final LayoutInflater inflater;

    private int dropDownLayoutRes;
    private int itemLayoutRes;
    private LayoutInflater dropDownInflater;
    /**
     * These instances are shared by every adapter and are compared by identity in click handlers,
     * so a new menu item needs its own static instance here.
     */
    public static final MenuEntry deleteEntry = new MenuEntry(R.string.delete, R.drawable.ic_delete_grey_24, R.color.destructive_red);
    public static final MenuEntry waBusinessEntry = new MenuEntry(R.string.wa_business, R.drawable.ic_wab_fill_grey_24, R.color.colorIcon);
    public static final MenuEntry waEntry = new MenuEntry(R.string.wa, R.drawable.ic_wa_fill_grey_24, R.color.colorIcon);
    public static final MenuEntry callEntry = new MenuEntry(R.string.call, R.drawable.quantum_ic_call_grey_24, R.color.colorIcon);
    public static final MenuEntry messageEntry = new MenuEntry(R.string.message, R.drawable.quantum_ic_message_grey_24, R.color.colorIcon);
    public static final MenuEntry addContactEntry = new MenuEntry(R.string.add_contact, R.drawable.quantum_ic_person_add_grey_24, R.color.colorIcon);
    public static final MenuEntry updateContactEntry = new MenuEntry(R.string.update_contact, R.drawable.quantum_ic_person_grey_24, R.color.colorIcon);

    /**
     * Each adapter copies the base items into its own mutable list, so inserting WhatsApp or
     * delete items never changes the shared static order.
     */
    private final List<MenuEntry> entries = new ArrayList<>(Arrays.asList(callEntry, messageEntry, addContactEntry, updateContactEntry));
    private OnItemClickListener listener;

    HistoryEntryMenuAdapter(Context context, OnItemClickListener listener, WAProduct defaultWhatsApp, boolean showDelete) {

        // Inserting at index 0 twice gives the final order delete, WhatsApp item, call, message,
        // add contact, update contact. For example, showDelete true with WHATSAPP_BUSINESS gives
        // six rows beginning with delete and then WhatsApp Business, and a null product with
        // showDelete false gives just the four base rows. Any non-null product other than WHATSAPP
        // adds the Business item.
        if (defaultWhatsApp != null) {
            if (defaultWhatsApp == WAProduct.WHATSAPP) {
                this.entries.add(0, waEntry);
            } else {
                this.entries.add(0, waBusinessEntry);
            }
        }

        if (showDelete) {
            this.entries.add(0, deleteEntry);
        }
        // Both normal and drop-down rows use the same layout, which must contain views with
        // android.R.id.text1 and android.R.id.icon, because bindView uses them without null
        // checks.
        dropDownLayoutRes = R.layout.popup_list_item;
        itemLayoutRes = R.layout.popup_list_item;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int i) {
        return entries.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, because the list does not change after construction.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return inflateView(inflater, position, view, viewGroup, this.itemLayoutRes);
    }

    /**
     * A recycled view is reused as is and then fully rebound, which is safe because every row uses
     * the same layout.
     */
    private View inflateView(
            LayoutInflater inflater, int position, View view, ViewGroup container, int layoutDef) {

        if (view == null) {
            // Create a new view.
            view = inflater.inflate(layoutDef, container, false);
        }

        bindView(position, view);

        return view;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        // A null theme returns drop-down rows to the main inflater, and the main context's own
        // theme reuses that inflater without wrapping it.
        if (theme == null) {
            dropDownInflater = null;
        } else if (theme == inflater.getContext().getTheme()) {
            dropDownInflater = inflater;
        } else {
            final Context context = new ContextThemeWrapper(inflater.getContext(), theme);
            dropDownInflater = LayoutInflater.from(context);
        }
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        return dropDownInflater == null ? null : dropDownInflater.getContext().getTheme();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The main inflater is used until setDropDownViewTheme supplies another one.
        final LayoutInflater inflater = dropDownInflater == null ? this.inflater : dropDownInflater;
        return inflateView(inflater, position, convertView, parent, dropDownLayoutRes);
    }

    private void bindView(int position, View view) {
        MenuEntry entry = entries.get(position);
        if (entry == null) {
            return;
        }
        TextView text = view.findViewById(android.R.id.text1);
        text.setText(entry.getTitleRes());
        // The same colour tints both the title and the icon, so the delete row shows entirely in
        // the destructive red.
        int color = ContextCompat.getColor(view.getContext(), entry.getColorRes());
        text.setTextColor(color);

        ImageView icon = view.findViewById(android.R.id.icon);
        icon.setImageResource(entry.getIconRes());
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(color));

        if (this.listener != null) {
            // The handler is set on the row view itself, so taps reach the listener directly and
            // not through the list's item-click callback. Rebinding a recycled row replaces its
            // handler with one for the new entry.
            view.setOnClickListener(clicked -> onEntryClicked(entry, clicked));
        }
    }

    private void onEntryClicked(MenuEntry entry, View view) {
        this.listener.onItemClick(entry);
    }
}
