/*
 * Adapts a PageIndicatorView to the Indicator interface. getLayout inflates the indicator layout,
 * finds the PageIndicatorView in it and sets its dot count to the size given at construction. The
 * page callbacks then forward position, offset and scroll state to that view and drop the data
 * argument. getLayout must run before any page callback, because mIndicatorView stays null until
 * then.
 */
package com.nd.sdp.android.ele.common.ui.indicator;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.indicator.Indicator;
import com.nd.sdp.android.ele.indicator.PageIndicatorView;
import com.nd.sdp.imapp.fix.Hack;

public class EuiIndicator implements Indicator{
    private int mSize;
    private PageIndicatorView mIndicatorView;

    public EuiIndicator(int size){
        mSize = size;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View getLayout(Context context, ViewGroup parent) {
        View indicatorLayout = LayoutInflater.from(context).inflate(R.layout.eui_banner_indicator, parent, false);
        mIndicatorView = (PageIndicatorView) indicatorLayout.findViewById(R.id.indicator);
        mIndicatorView.setCount(mSize);
        return indicatorLayout;
    }

    @Override
    public int getGravity() {
        // Places the indicator at the bottom of its container, centred horizontally.
        return Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels,Object data) {
        mIndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position,Object data) {
        mIndicatorView.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mIndicatorView.onPageScrollStateChanged(state);
    }
}
