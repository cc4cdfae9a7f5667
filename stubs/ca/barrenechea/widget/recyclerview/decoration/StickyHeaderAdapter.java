// Stand-in for the StickyHeaderAdapter interface of the "ca.barrenechea.header-decor" library,
// which is not served from Maven Central. Written from its callers (BaseHistoryEntryAdapter and
// SimpleHeaderDecoration): only the three methods they use.
package ca.barrenechea.widget.recyclerview.decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter that groups its rows under headers. Rows whose header ids are equal share one
 * header.
 *
 * @param <T> the header's view holder type
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * The id of the header of the row at this adapter position.
     */
    long getHeaderId(int position);

    /**
     * Creates a header view holder; its view is not attached to the parent.
     */
    T onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Binds the header of the row at this adapter position.
     */
    void onBindHeaderViewHolder(T viewholder, int position);
}
