package nd.sdp.elearning.studytasks.widget.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid whose height wraps its rows, for a grid inside a scrolling page.
 */
public class WrappableGridLayoutManager extends GridLayoutManager {

    public WrappableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
