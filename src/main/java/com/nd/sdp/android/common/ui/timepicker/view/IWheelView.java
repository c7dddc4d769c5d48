package com.nd.sdp.android.common.ui.timepicker.view;

import com.nd.sdp.android.common.ui.timepicker.data.TimePickerResult;

/**
 * 时间选择器View父类接口
 * Class IWheelView.
 */
public interface IWheelView {
    /**
     * 获取滚轮的时间值,用于最终的选择结果
     *
     * @return TimePickerResult
     */
    TimePickerResult getDateResult();
}
