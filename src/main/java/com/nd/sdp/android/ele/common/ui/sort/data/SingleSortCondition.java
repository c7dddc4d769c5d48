package com.nd.sdp.android.ele.common.ui.sort.data;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 单个排序条件。<br>
 * 与其他排序条件一样，与传统的排序条件相区别的是，
 * 该排序条件有自己的值，即 {@link SingleSortCondition#mValue mValue} 字段。
 */
public class SingleSortCondition extends AbsSortCondition {

    private String mValue;      // 排序值

    /**
     * When mIsSwitch is false, mIsSwitchUp has no meaning in the result.
     */
    private boolean mIsSwitch;  // 是否为顺逆序性排序
    private boolean mIsSwitchUp;    // 是否为升序

    public SingleSortCondition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 构造函数
     * @param key 排序关键字
     * @param value 排序值
     * @param text 排序的显示文字
     */
    public SingleSortCondition(final String key, final String value, final String text) {
        setKey(key);
        setValue(value);
        setText(text);
    }

    /**
     * 构造函数。
     * @param key 排序关键字
     * @param value 排序值
     * @param text 排序的显示文字
     * @param isChecked 是否为默认选中的排序条件
     */
    public SingleSortCondition(final String key, final String value,
            final String text, final boolean isChecked) {
        setKey(key);
        setValue(value);
        setText(text);
        // Only the key, value and text are set by the plain constructor; this one also marks the
        // item as the default choice for ComboSortCondition.addDataItem.
        setChecked(isChecked);
    }

    /** {@inheritDoc} */
    @Override
    public SingleSortCondition setText(final String text) {
        super.setText(text);
        return this;
    }

    /** {@inheritDoc} */
    @Override
    public SingleSortCondition setTitle(final String title) {
        super.setTitle(title);
        return this;
    }

    /** {@inheritDoc} */
    @Override
    public SingleSortCondition setKey(final String key) {
        super.setKey(key);
        return this;
    }

    /**
     * 设置排序的值
     * @param value 排序的值
     */
    public SingleSortCondition setValue(final String value) {
        mValue = value;
        return this;
    }

    /**
     * 获取排序的值
     * @return 排序的值
     */
    public String getValue() {
        return mValue;
    }

    /** {@inheritDoc} */
    @Override
    public SortResult getResult() {
        // The switch flags are copied as they are, so a plain item gives a result with isSwitch
        // false unless setSwitch or setSwitchUp was called.
        return new SortResult(getKey(), getValue(), mIsSwitch, mIsSwitchUp);
    }

    /**
     * 设置是否可进行顺逆序排序
     * @param isSwitch
     */
    public SingleSortCondition setSwitch(boolean isSwitch) {
        this.mIsSwitch = isSwitch;
        return this;
    }

    /**
     * 获取是否是顺逆序排序
     * @return 是否是顺逆序排序
     */
    public boolean isSwitch() {
        return mIsSwitch;
    }

    /**
     * 设置是否是升序
     * @param isSwitchUp 是否是升序
     * @return this
     */
    public SingleSortCondition setSwitchUp(boolean isSwitchUp) {
        // Choosing descending always turns on the switch, because a descending order has no
        // meaning without it; choosing ascending leaves mIsSwitch unchanged.
        if (!isSwitchUp) {
            mIsSwitch = true;
        }
        this.mIsSwitchUp = isSwitchUp;
        return this;
    }

    /**
     * 获取是否是升序
     * @return 是否是升序
     */
    public boolean isSwitchUp() {
        return mIsSwitchUp;
    }

}
