package com.nd.sdp.android.ele.common.ui.sort.data;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 切换性排序条件。<p>
 * 包含两个值，顺序的结果值是一个值，逆序的结果值是一个值,
 */
public class SwitchSortCondition extends AbsSortCondition {

    private String mUpValue;        // 升序的结果值
    private String mDownValue;      // 降序的结果值
    private boolean mFlag = true;     // 顺逆序标识，为true时mUpValue的值生效，否则mDownValue的值生效

    public SwitchSortCondition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     *
     * @param key   排序关键字
     * @param value1    顺序的值
     * @param value2    逆序的值
     */
    public SwitchSortCondition(final String key, final String value1, final String value2) {
        setKey(key);
        setSwitchUpValue(value1);
        setSwitchDownValue(value2);
    }

    /** {@inheritDoc} */
    @Override
    public SwitchSortCondition setText(final String text) {
        super.setText(text);
        return this;
    }

    /** {@inheritDoc} */
    @Override
    public SwitchSortCondition setKey(final String key) {
        super.setKey(key);
        return this;
    }

    /**
     * 设置顺序排序的值。<p>
     * 默认情况下是先顺序排序，若顺、逆序并没有明显的先后之分，则可选择其中一个进行设置。
     * @param value 顺序排序时用到的值
     * @see #setSwitchDownValue(String)
     */
    public SwitchSortCondition setSwitchUpValue(final String value) {
        mUpValue = value;
        return this;
    }


    /**
     * 设置逆序排序的值。<p>
     * 默认情况下是先顺序排序，若顺、逆序并没有明显的先后之分，则可选择其中一个进行设置。
     * @param value 逆序排序时用到的值
     * @see #setSwitchUpValue(String)
     */
    public SwitchSortCondition setSwitchDownValue(final String value) {
        mDownValue = value;
        return this;
    }

    /**
     * 获取顺逆序标识。
     * @return true:顺序 / false:逆序
     */
    public boolean getFlag() {
        return mFlag;
    }

    /** 获取排序结果。<p>
     * 切换性排序需要调用 reset() 或 switchCondition() 方法进行复位或切换
     */
    @Override
    public SortResult getResult() {
        // mFlag true selects the ascending value; the result always reports isSwitch true, with
        // the flag as the order.
        final String value = mFlag ? mUpValue : mDownValue;

        return new SortResult(getKey(), value, true, mFlag);
    }

    /**
     * 恢复到默认的初始排序条件。
     * @return true:有恢复 / false:默认为默认排序，其状态未改变
     */
    @Override
    public boolean reset() {
        super.reset();
        // Returns true only when the state was descending and has now gone back to ascending.
        boolean hasFix = !mFlag;
        mFlag = true;
        return hasFix;
    }

    /** 切换到另一个排序条件（切换顺逆序）。<p>
     * 由两个值切换另外一个
     */
    public void switchCondition() {
        // The condition itself never flips; the caller must call this before reading getResult to
        // get the other value.
        mFlag = !mFlag;
    }
}
