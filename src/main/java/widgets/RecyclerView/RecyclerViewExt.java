package widgets.RecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * A RecyclerView that tells when, after a scroll, its first or its last item shows (to refresh a
 * list or load its next page).
 */
public class RecyclerViewExt extends RecyclerView {

    /** Told when the first item shows after a scroll. */
    public interface OnFirstItemVisibleListener {
        void onFirstItemVisible();
    }

    /** Told when the last item shows after a scroll. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private OnFirstItemVisibleListener firstItemVisibleListener;
    private OnLastItemVisibleListener lastItemVisibleListener;

    public RecyclerViewExt(Context context) {
        this(context, null);
    }

    public RecyclerViewExt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Adapter adapter = getAdapter();
                if (adapter == null || adapter.getItemCount() == 0) {
                    return;
                }
                if (dy > 0 && lastItemVisibleListener != null
                        && lastVisiblePosition() >= adapter.getItemCount() - 1) {
                    lastItemVisibleListener.onLastItemVisible();
                } else if (dy < 0 && firstItemVisibleListener != null && firstVisiblePosition() == 0) {
                    firstItemVisibleListener.onFirstItemVisible();
                }
            }
        });
    }

    public void setOnFirstItemVisibleListener(OnFirstItemVisibleListener listener) {
        firstItemVisibleListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }

    private int firstVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] first = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            return first.length == 0 ? NO_POSITION : first[0];
        }
        return NO_POSITION;
    }

    private int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return NO_POSITION;
    }
}
