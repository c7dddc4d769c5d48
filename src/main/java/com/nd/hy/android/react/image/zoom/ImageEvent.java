package com.nd.hy.android.react.image.zoom;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * An event of the image views to the script side: tap (1), load (2), scale change (3) or matrix
 * change (4), with its extras (such as the view's size on load).
 */
public class ImageEvent extends Event<ImageEvent> {

    private final int mType;
    private WritableMap mExtras;

    public ImageEvent(int viewId, long timestampMs, int type) {
        super(viewId);
        mType = type;
    }

    public static String eventNameForType(int type) {
        switch (type) {
            case 1:
                return "topTap";
            case 2:
                return "topLoad";
            case 3:
                return "topScaleChange";
            case 4:
                return "topMatrixChange";
            default:
                throw new IllegalStateException("Invalid image event: " + type);
        }
    }

    public ImageEvent setExtras(WritableMap extras) {
        mExtras = extras;
        return this;
    }

    /** Points the event at the view again (the time is taken at this call). */
    public void setViewImageTag(int viewId, long timestampMs) {
        init(viewId);
    }

    @Override
    public String getEventName() {
        return eventNameForType(mType);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), mExtras);
    }
}
