/*
 * Marker type for what a presenter binds to; it declares no methods, so any class can implement
 * it.
 */
package com.nd.ele.android.mvp.view;

public interface EleMvpView {
}
