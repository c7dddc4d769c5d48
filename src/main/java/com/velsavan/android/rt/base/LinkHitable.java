package com.velsavan.android.rt.base;

/**
 * A text view that learns whether a touch landed on a link, so that it consumes that touch only.
 */
public interface LinkHitable {

    boolean isLinkHit();

    void setLinkHit(boolean isHit);
}
