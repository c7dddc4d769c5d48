package nd.erp.android.control.wheel;

/**
 * Hears a wheel start and stop scrolling.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
