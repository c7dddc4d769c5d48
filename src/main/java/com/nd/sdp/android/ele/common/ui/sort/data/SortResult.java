package com.nd.sdp.android.ele.common.ui.sort.data;

import com.nd.sdp.android.ele.common.ui.common.AbsResult;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 排序结果类。
 */
public class SortResult extends AbsResult {

    private String mValue;  // 排序条件的值
    private boolean mIsSwitch = false; // 是否为顺逆序性排序
    /** 是否是升序, true为升序, false为降序, 若mIsSwitch为false, 该值无意义 */
    private boolean mIsSwitchUp = false;

    /**
     * 构造函数。
     * @param key 排序关键字
     * @param value 排序的值
     */
    public SortResult(final String key, final String value) {
        // This constructor leaves both switch flags false, so toString shows no order type.
        setKey(key);
        mValue = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 构造函数
     * @param key 排序关键字
     * @param value 排序的值
     * @param mIsSwitch 是否是顺逆序排序
     * @param mIsSwitchUp 是否是升序(若mIsSwitch为false, 该值无意义)
     */
    public SortResult(final String key, final String value,
            final boolean mIsSwitch, final boolean mIsSwitchUp) {
        setKey(key);
        mValue = value;
        this.mIsSwitch = mIsSwitch;
        this.mIsSwitchUp = mIsSwitchUp;
    }

    /**
     * 获取排序的值。
     * @return 排序的值
     */
    public String getValue() {
        return mValue;
    }

    /**
     * 设置排序的值。
     * @param value 排序的值
     */
    public void setValue(final String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        // Example: value "a" with switch on and up false gives the text "sort " + the parent's
        // text + "a (类型 : 降序)".
        return "sort " + super.toString()
                + mValue
                + (isSwitch() ? " (类型 : " + (isSwitchUp() ? "升序)" : "降序)") : "");
    }

    /**
     * 获取是否是顺逆序排序.
     * @return 是否是顺逆序排序
     */
    public boolean isSwitch() {
        return mIsSwitch;
    }

    /**
     * 设置是否是顺逆序排序.
     */
    public void setSwitch(boolean isSwitch) {
        this.mIsSwitch = isSwitch;
    }

    /**
     * 获取是否是升序
     */
    public boolean isSwitchUp() {
        return mIsSwitchUp;
    }

    /**
     * 设置是否是升序
     */
    public void setSwitchUp(boolean isSwitchUp) {
        this.mIsSwitchUp = isSwitchUp;
    }
}
