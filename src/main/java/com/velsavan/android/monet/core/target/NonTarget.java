package com.velsavan.android.monet.core.target;

/**
 * Target type of the requests whose result is handed back to the caller (get(width, height))
 * rather than shown in a view.
 */
public final class NonTarget {

    private NonTarget() {
    }
}
