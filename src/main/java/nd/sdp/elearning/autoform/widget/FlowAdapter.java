package nd.sdp.elearning.autoform.widget;

import android.content.Context;
import android.view.View;

/**
 * The items of a {@link FlowLayout}: how many, each one's layout and its binding.
 */
public abstract class FlowAdapter<T> {
    protected final Context mContext;
    private FlowLayout mLayout;

    public FlowAdapter(Context context) {
        mContext = context;
    }

    public abstract int getCount();

    protected abstract int generateLayout(int position);

    protected abstract void bindView(int position, View parent);

    void attach(FlowLayout layout) {
        mLayout = layout;
    }

    /** Has the layout show the items anew. */
    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.refresh();
        }
    }
}
