/*
 * Callback that reports a goods item's new checked state by list position.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion.impl;

public interface IOnGoodsCheckChangedListener {
    void onGoodsCheckChanged(int position, boolean isChecked);
}
