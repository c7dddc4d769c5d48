package nd.sdp.elearning.autoform.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays a list's items in rows, left to right, starting a new row where one is full; the list is
 * as high as its rows (it does not scroll by itself).
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    public FlowLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View item = recycler.getViewForPosition(i);
            addView(item);
            measureChildWithMargins(item, 0, 0);
            int w = getDecoratedMeasuredWidth(item);
            int h = getDecoratedMeasuredHeight(item);
            if (x > getPaddingLeft() && x + w > width) {
                y += rowHeight;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            layoutDecorated(item, x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
