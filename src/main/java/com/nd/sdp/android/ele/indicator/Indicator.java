package com.nd.sdp.android.ele.indicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager's page indicator: its view, where it sits in the pager's frame, and the pager's page
 * changes (with the page's data).
 */
public interface Indicator {

    View getLayout(Context context, ViewGroup container);

    int getGravity();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels, Object data);

    void onPageSelected(int position, Object data);

    void onPageScrollStateChanged(int state);
}
