/*
 * Works with a StickyHeaderAdapter that gives each row a header id; rows sharing an id form one
 * group. getItemOffsets reserves room above each group's first row. onDrawOver runs after the rows
 * are drawn and paints headers into that room, so headers sit on top of rows. Header views are
 * never attached to the RecyclerView: getHeader creates, binds, measures and lays them out by
 * hand, then keeps them in headerCache by header id so both callbacks reuse the same holders.
 */
package com.melveria.wabi.wad.modules.history.common.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the adapter's group headers over a vertical list. The first row of each group gets the
 * header's height as top space and the header is drawn there; the group of the top visible row
 * keeps its header stuck at the top of the list until the next group's header pushes it out.
 */
public class SimpleHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Header id of rows that have no header (paging placeholders).
     */
    public static final long NO_HEADER_ID = -1L;

    private final StickyHeaderAdapter<RecyclerView.ViewHolder> adapter;

    /**
     * One bound header per header id; rows with the same id show the same header.
     */
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();

    /**
     * The parent width the cached headers were measured for.
     */
    private int cachedParentWidth = -1;

    public SimpleHeaderDecoration(StickyHeaderAdapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION comes back for a row being removed. Such a row gets no space.
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        if (position != RecyclerView.NO_POSITION && isFirstOfGroup(position)) {
            // The cached header was laid out in measureHeader, so its height is known even before
            // it is first drawn.
            top = getHeader(parent, position).itemView.getHeight();
        }
        // Only the top is offset. The space opens between the previous row and this one, which is
        // where onDrawOver draws the header.
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // The checks below treat child index 0 as the top visible row.
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Placeholder rows have no header and draw none.
            long headerId = adapter.getHeaderId(position);
            if (headerId == NO_HEADER_ID) {
                continue;
            }
            // The top row draws its group's header even when the group began above the screen.
            if (layoutPos != 0 && !isFirstOfGroup(position)) {
                continue;
            }

            View header = getHeader(parent, position).itemView;
            // Rows other than the top one draw their header directly above themselves; the top
            // row's header may be pinned or pushed.
            int top = headerTop(parent, child, header, headerId, layoutPos);

            canvas.save();
            // The header was laid out at 0,0, so the canvas is moved to the list's left padding
            // and the computed top before drawing.
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * A row starts a group when it has a header and the row above it is in another group.
     */
    private boolean isFirstOfGroup(int position) {
        long headerId = adapter.getHeaderId(position);
        if (headerId == NO_HEADER_ID) {
            return false;
        }
        // Example: header ids 7, 7, 8 at positions 0, 1, 2 make rows 0 and 2 group starts.
        // Position 0 starts a group whenever it has a header.
        return position == 0 || adapter.getHeaderId(position - 1) != headerId;
    }

    /**
     * A header sits right above its group's first row. The top row's header never goes above the
     * list's top, and it moves up as the next group's header reaches it.
     */
    private int headerTop(RecyclerView parent, View child, View header, long headerId, int layoutPos) {
        int headerHeight = header.getHeight();
        // getY includes the row's translation, so headers follow rows during item animations. The
        // header's bottom meets the row's top, inside the space getItemOffsets reserved.
        int top = (int) child.getY() - headerHeight;
        if (layoutPos != 0) {
            return top;
        }

        // A top row whose header would sit above the list has it pinned at 0 instead.
        top = Math.max(0, top);
        int count = parent.getChildCount();
        // Looks down for the first visible row of another group; only that boundary can push the
        // pinned header.
        for (int i = 1; i < count; i++) {
            View next = parent.getChildAt(i);
            int nextPosition = parent.getChildAdapterPosition(next);
            if (nextPosition == RecyclerView.NO_POSITION) {
                continue;
            }
            long nextHeaderId = adapter.getHeaderId(nextPosition);
            if (nextHeaderId != headerId) {
                int nextTop = (int) next.getY();
                if (nextHeaderId != NO_HEADER_ID) {
                    // If that row has its own header, the pinned header must stop above that
                    // header, not above the row itself.
                    nextTop -= getHeader(parent, nextPosition).itemView.getHeight();
                }
                // Example: header height 40 and a next row at y 60 whose header is 40 tall give
                // nextTop 20. The top becomes min(0, 20 - 40) = -20, so the pinned header is half
                // pushed off the list.
                top = Math.min(top, nextTop - headerHeight);
                break;
            }
        }
        return top;
    }

    /**
     * Returns the cached header of this row's group, creating, binding and measuring it to the
     * parent's width on first use. A change of the parent's width drops every cached header.
     */
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        // Headers measured for another width would draw at the wrong size after a resize, so all
        // are rebuilt.
        if (parent.getWidth() != cachedParentWidth) {
            headerCache.clear();
            cachedParentWidth = parent.getWidth();
        }

        long headerId = adapter.getHeaderId(position);
        // Keyed by header id, not position, so one holder serves every row of a group in both
        // callbacks.
        RecyclerView.ViewHolder holder = headerCache.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            // Bound with the position of whichever row of the group asked first, so the adapter
            // must bind the same content for any row of a group.
            adapter.onBindHeaderViewHolder(holder, position);
            measureHeader(parent, holder.itemView);
            headerCache.put(headerId, holder);
        }
        return holder;
    }

    private void measureHeader(RecyclerView parent, View header) {
        // Width is exactly the list's width and height is unspecified, as for a child of the list.
        // getChildMeasureSpec then takes off the padding and applies the header's own layout
        // params.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        ViewGroup.LayoutParams params = header.getLayoutParams();
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), params.width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), params.height);

        header.measure(childWidth, childHeight);
        // Laying out at 0,0 sets getWidth and getHeight, which getItemOffsets and headerTop read.
        // The draw position comes from the canvas translation instead.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }
}
