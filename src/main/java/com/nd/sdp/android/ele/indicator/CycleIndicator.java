/*
 * Adapts a PageIndicatorView to the Indicator callbacks. getLayout inflates the indicator layout,
 * sets the dot count from the constructor size and keeps the view. Each paging callback then
 * forwards its position data to that view, so getLayout must run before any of them, because
 * mIndicatorView is null until then.
 */
package com.nd.sdp.android.ele.indicator;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;

public class CycleIndicator implements Indicator {
    private PageIndicatorView mIndicatorView;
    private int mSize;

    public CycleIndicator(int size) {
        this.mSize = size;
    }

    @Override
    public View getLayout(Context context, ViewGroup container) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.e_indicator_layout, container, false);
        mIndicatorView = (PageIndicatorView) rootView.findViewById(R.id.indicator);
        mIndicatorView.setCount(mSize);
        return rootView;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels, Object data) {
        mIndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position, Object data) {
        mIndicatorView.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mIndicatorView.onPageScrollStateChanged(state);
    }
}
