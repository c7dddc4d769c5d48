package com.nd.sdp.android.common.ui.timepicker.view;

import java.util.List;

/**
 * 数字控件时间选择器View父类接口
 * Class INumericWheelView.
 */
public interface INumericWheelView extends IWheelView {

    /**
     * 抽象化View
     *
     * @param field        field类型
     * @param start        开始时间
     * @param end          结束时间
     * @param dataList     数据List
     * @param curItemIndex 当前时间索引
     */
    void onChanged(int field, int start, int end, List<String> dataList, int curItemIndex);
}
