package nd.erp.android.control.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ERP wheel: the cloud office wheel, with its own scroll listeners and a side padding.
 */
public class WheelView extends com.nd.cloud.base.view.wheel.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollingListener(final OnWheelScrollListener listener) {
        addScrollingListener(new com.nd.cloud.base.view.wheel.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(com.nd.cloud.base.view.wheel.WheelView wheel) {
                listener.onScrollingStarted(WheelView.this);
            }

            @Override
            public void onScrollingFinished(com.nd.cloud.base.view.wheel.WheelView wheel) {
                listener.onScrollingFinished(WheelView.this);
            }
        });
    }

    /** The padding (px) on both sides of the items. */
    public void setPadding(int padding) {
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
    }

    /** Lays out the items again (their look follows the current item). */
    public void invalidateWheel(boolean clearCaches) {
        setCurrentItem(getCurrentItem());
    }
}
