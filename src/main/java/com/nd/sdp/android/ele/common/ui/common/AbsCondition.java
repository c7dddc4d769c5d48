/*
 * Abstract filter condition that a subclass turns into a result through getResult. It holds a
 * string key, a checked flag and optional display colours and title size. reset compares the
 * result from before and after clearing the flag to report whether anything changed. The colour
 * and size getters resolve defaults from resources on first use and keep them.
 */
package com.nd.sdp.android.ele.common.ui.common;

import android.content.Context;
import android.widget.Checkable;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 功能描述-筛选数据模型
 *
 */
public abstract class AbsCondition implements Checkable {

    private String mKey;
    private boolean mIsChecked;

    /**
     * -1 marks a value as not yet resolved. The matching getter replaces it with a resource
     * default once it is given a non-null context.
     */
    private int mTextColorSelected = -1;
    private int mTextColorNormal = -1;
    private int mTextColorSubTitle = -1;
    private int mTextSizeTitle = -1;

    public AbsCondition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getKey() {
        return mKey;
    }

    public AbsCondition setKey(String key) {
        this.mKey = key;
        return this;
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.mIsChecked = checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * Implementations build the result from the current state. reset calls this twice and compares
     * the two results with equals, so it may return null.
     */
    public abstract AbsResult getResult();

    /**
     * 重置，移除选择的条件
     *
     * @return true or false,false表示没有变化
     */
    public boolean reset() {
        // Only the checked flag is cleared here, so the result changes only if getResult depends
        // on it.
        boolean isChanged = false;

        AbsResult oldResult = getResult();
        if (mIsChecked)
            mIsChecked = false;
        AbsResult newResult = getResult();
        // The outcome is true exactly when the two results differ. Null and null gives false, null
        // then non-null gives true, equal results give false, and a non-null old result that is
        // unequal to the new one gives true.
        if (oldResult == null || oldResult.equals(newResult)) {
            if (newResult != null && !newResult.equals(oldResult)) {
                isChanged = true;
            }
        } else {
            isChanged = true;
        }
        return isChanged;
    }

    public int getTextColorSelected(Context context) {
        // With a null context the -1 sentinel is returned as is. Because opaque white is also -1,
        // a colour set to white is treated as unset and replaced on the next call that has a
        // context.
        if (mTextColorSelected == -1 && context != null) {
            mTextColorSelected = context.getResources().getColor(R.color.com_nd_sort_filter_common_text_selected);
        }
        return mTextColorSelected;
    }

    public void setTextColorSelected(int textColorSelected) {
        mTextColorSelected = textColorSelected;
    }

    public int getTextColorNormal(Context context) {
        if (mTextColorNormal == -1 && context != null) {
            mTextColorNormal = context.getResources().getColor(R.color.com_nd_sort_filter_common_text_normal);
        }
        return mTextColorNormal;
    }

    public void setTextColorNormal(int textColorNormal) {
        mTextColorNormal = textColorNormal;
    }

    public int getTextColorSubTitle(Context context) {
        if (mTextColorSubTitle == -1 && context != null) {
            mTextColorSubTitle = context.getResources()
                    .getColor(R.color.com_nd_sort_filter_common_sub_title_text);
        }
        return mTextColorSubTitle;
    }

    public void setTextColorSubTitle(int textColorSubTitle) {
        mTextColorSubTitle = textColorSubTitle;
    }

    public int getTextSizeTitle(Context context) {
        if (-1 == mTextSizeTitle
                && context != null)
            mTextSizeTitle = ResourceUtils.dpToPx(context, 14);
        return mTextSizeTitle;
    }

    public void setTextSizeTitle(int textSizeTitle) {
        mTextSizeTitle = textSizeTitle;
    }
}
