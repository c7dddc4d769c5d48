package com.nd.ele.android.exp.core.base;

/**
 * A view of the exam player, driven by its presenter P.
 */
public interface BaseView<P> {
}
