package com.velsavan.android.rt.getter;

/**
 * The view showing rich text, as its images size themselves: none grows wider than this.
 */
public interface Resizeable {

    /** The width images may take, in pixels; 0 or less while the view is not laid out. */
    int getLimitWidth();
}
