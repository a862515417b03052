/*
 * Horizontal RecyclerView whose PagerSnapHelper settles every scroll on a single item. A page
 * change is reported from two places: after a layout that contains the page asked for by
 * setOnPagerPosition, and when a scroll comes to rest on the snapped view. Both paths go through
 * pageChanged, which drops repeats, so the listener hears each new page once.
 */
package com.norsaro.chat.preview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that pages sideways one item at a time, like a ViewPager, and tells its listener
 * which page has come to rest.
 */
public class VpRecyView extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private onPagerChageListener listener;
    /**
     * The last page reported; NO_POSITION until the first report.
     */
    private int current = NO_POSITION;
    /**
     * A page that was asked for but not yet laid out.
     */
    private int pending = NO_POSITION;

    public VpRecyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    public void setOnPagerChageListener(onPagerChageListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the page at position; the listener hears of it once that page is laid out.
     */
    public void setOnPagerPosition(int position) {
        pending = position;
        // scrollToPosition jumps without animation. The page's view exists only after the next
        // layout, so the report waits for onLayout.
        scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // If the item is not yet laid out, e.g. the adapter is set later, pending is kept and a
        // later layout reports it.
        if (pending != NO_POSITION && findViewHolderForAdapterPosition(pending) != null) {
            int position = pending;
            pending = NO_POSITION;
            pageChanged(position);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            // The view nearest the snap point, or null when no child is shown.
            View page = snapHelper.findSnapView(getLayoutManager());
            if (page != null) {
                pageChanged(getChildAdapterPosition(page));
            }
        }
    }

    private void pageChanged(int position) {
        // A position equal to current is dropped, e.g. a scroll that settles back on page 3 while
        // current is 3.
        if (position != NO_POSITION && position != current) {
            current = position;
            if (listener != null) {
                listener.onPagerChage(position);
            }
        }
    }

    public interface onPagerChageListener {
        void onPagerChage(int position);
    }
}
