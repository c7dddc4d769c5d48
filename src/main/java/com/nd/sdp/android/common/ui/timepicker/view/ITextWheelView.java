package com.nd.sdp.android.common.ui.timepicker.view;

import java.util.List;

/**
 * 文本类型时间选择器View父类接口
 * Class ITextWheelView.
 */
public interface ITextWheelView extends IWheelView {
    /**
     * 抽象化View
     *
     * @param field          field类型
     * @param lunarDutyArray 文本数组
     * @param curItemIndex   当前时间索引
     */
    void onChanged(int field, List<String> lunarDutyArray, int curItemIndex);
}
