/*
 * Keeps a single number, scrollX, as the strip's pixel offset. Dragging changes it and requests a
 * layout, and each layout rebuilds from the adapter only the rows that fall inside the view,
 * reusing no old row views. Before the offset, row i covers i*height to (i+1)*height, so a tap is
 * turned back into a position by dividing by the height. Setting an adapter resets the offset to
 * zero.
 */
package com.valtetec.photoframe.heartphotocut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's rows side by side, each a square of the view's height, scrolls them sideways
 * when dragged and reports a tapped row through performItemClick.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int scrollX;
    private final GestureDetector gestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The largest offset puts the last row's right edge on the view's right edge. With
                // 10 rows of 100 in a 400-wide view that is 600, and it is 0 when all rows fit.
                int max = Math.max(0, adapter.getCount() * getHeight() - getWidth());
                // distanceX is the previous x minus the current x, so dragging left grows the
                // offset; the result is clamped to 0..max.
                scrollX = Math.max(0, Math.min(max, scrollX + (int) distanceX));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // For example, with offset 250, height 100 and a tap at x 80, the position is 3.
                // Children start at row 250 / 100 = 2, so the tapped row is child 1.
                int position = (scrollX + (int) e.getX()) / getHeight();
                View row = getChildAt(position - scrollX / getHeight());
                if (row != null) {
                    performItemClick(row, position, adapter.getItemId(position));
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Setting an adapter, even the same one again, reloads every row from the start.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        scrollX = 0;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return adapter != null && gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every pass drops all children and builds the visible rows again, so rows keep no state
        // between layouts.
        removeAllViewsInLayout();
        int size = bottom - top;
        if (adapter == null || size <= 0) {
            return;
        }
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        // Starts at the first row the offset reaches. Stops after the last row, or at the first
        // row whose left edge lies at or beyond the view's right edge.
        for (int i = scrollX / size; i < adapter.getCount() && i * size - scrollX < right - left; i++) {
            View row = adapter.getView(i, null, this);
            addViewInLayout(row, -1, new LayoutParams(size, size), true);
            row.measure(spec, spec);
            row.layout(i * size - scrollX, 0, i * size - scrollX + size, size);
        }
    }
}
