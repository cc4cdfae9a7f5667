/*
 * Static helpers that the history screen tests import to read rows and drive their popup menus. A
 * row's menu is a popup whose content is a ListView. menu() reads the adapter's items and
 * dismisses the popup, while clickMenu() taps an entry and leaves the rest to the caller. Entries
 * are compared by identity with the constants the tests pass in.
 */
package com.melveria.wabi.wad.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Steps shared by the history screens' tests. */
final class HistoryTests {

    /** The text of a view in the row at position, or null while no row is there. */
    static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, and the callers'
        // waitFor polls rely on that null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Taps the row and returns its popup menu. The idle lets ButterKnife's click debouncing, shared by
     * all views, take the next tap.
     */
    static ListView openMenu(RecyclerView list, int position) {
        // The holder is used without a null check, so the row must already be laid out.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest popup window is the one this tap opened.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The entries of the row's popup menu, top to bottom; the menu is closed again. */
    static List<Object> menu(RecyclerView list, int position) {
        Adapter adapter = openMenu(list, position).getAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        return items;
    }

    /** Opens the row's popup menu and taps the entry. */
    static void clickMenu(RecyclerView list, int position, Object entry) {
        ListView menu = openMenu(list, position);
        // The entry is matched with ==, so the menu must hold that exact constant.
        int i = 0;
        while (menu.getAdapter().getItem(i) != entry) i++;
        // The tap goes to a view the adapter builds fresh for that position, not to one in the
        // ListView's layout.
        menu.getAdapter().getView(i, null, menu).performClick();
    }
}
