/*
 * Gives a WheelView its adapter and then selects an item. One variant shows numbers from min to
 * max with a unit, and the other shows a given list of strings. In both, setCurrentItem is posted
 * to the view instead of called at once, so the selection happens after the adapter change, on a
 * later pass of the UI thread's message queue.
 */
package com.nd.sdp.android.common.ui.timepicker.view;

import android.content.Context;

import com.nd.sdp.android.common.ui.timepicker.adapter.NumericWithUnitWheelAdapter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.adapter.TextWheelAdapter;

import java.util.List;

/**
 * 公用View处理类
 * Class TimePickerViewHelper.
 */
public class TimePickerViewHelper {

    public TimePickerViewHelper() {
        // 热修复框架的占位引用,不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化滚轮Adapter
     *
     * @param context      上下文
     * @param view         滚轮View
     * @param minDate      Min时间
     * @param maxDate      Max时间
     * @param curItemIndex 当前时间索引
     * @param unit         单位
     */
    public static void initOneWheelView(Context context, final WheelView view, final int minDate, final int maxDate, final int curItemIndex, final String unit) {
        // "%02d" pads single digits, so 5 shows as "05". The unit is passed to the adapter
        // alongside, and DateOfSonarView gives an empty unit for years.
        NumericWithUnitWheelAdapter wheelAdapter = new NumericWithUnitWheelAdapter(context, minDate, maxDate, "%02d", unit);
        view.setViewAdapter(wheelAdapter);
        // Posted so the selection runs after the new adapter is in place. View.post waits until
        // the view is attached before it runs, and curItemIndex is final so the Runnable can
        // capture it.
        view.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                view.setCurrentItem(curItemIndex);
            }
        });
    }

    /**
     * 初始化滚轮Adapter
     *
     * @param context      上下文
     * @param view         滚轮View
     * @param dataList     数据List
     * @param curItemIndex 当前时间索引
     */
    public static void initOneWheelView(Context context, final WheelView view, List<String> dataList, final int curItemIndex) {
        TextWheelAdapter<String> textWheelAdapter = new TextWheelAdapter<>(context);
        // The list becomes the wheel's rows in order, so curItemIndex must be a position in
        // dataList.
        textWheelAdapter.setData(dataList);
        view.setViewAdapter(textWheelAdapter);
        // Posted for the same reason as the numeric variant, so the index is applied after the
        // text adapter is set.
        view.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                view.setCurrentItem(curItemIndex);
            }
        });
    }
}
