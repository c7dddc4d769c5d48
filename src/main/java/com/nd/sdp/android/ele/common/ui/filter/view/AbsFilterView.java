/*
 * Base for filter buttons: it keeps a lazily created list of result listeners and pushes the
 * current getResult to each of them on notify. It also derives the checked state from whether
 * getResult is non-empty. If the inherited texts are empty, it falls back to a default label.
 */
package com.nd.sdp.android.ele.common.ui.filter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.OnFilterChangedListener;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选view
 */
public abstract class AbsFilterView<T extends AbsFilterCondition> extends AbsConditionView<T> {

    /**
     * 过滤器列表变更监听器
     */
    private List<OnFilterChangedListener> mListeners;


    public AbsFilterView(Context context) {
        this(context, null);
    }

    public AbsFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // If either text is empty, both are replaced by the default label, so a non-empty mText is
        // overwritten when mInitText is empty.
        if(TextUtils.isEmpty(mInitText) || TextUtils.isEmpty(mText) ){
            mInitText = getContext().getResources().getString(R.string.ele_sort_filter_text_filter);
            mText = mInitText;
        }

    }

    /**
     * 获取筛选结果
     */
    public abstract List<SingleFilterResult> getResult();

    @Override
    public boolean isChecked() {
        List<SingleFilterResult> result = getResult();
        // A view counts as checked exactly when its subclass reports at least one result, so a
        // null or empty result shows as unchecked.
        return result != null && result.size() > 0;
    }

    /**
     * 通知所有监听器筛选结果发生变化
     */
    protected void notityFilterChanged() {
        for (int i = 0; mListeners != null && mListeners.size() > i; i++) {
            // getResult is called again for each listener, so every listener gets its own freshly
            // built list.
            mListeners.get(i).onFilterResultChanged(this,getResult());
        }
    }

    /**
     * 手动触发通知
     */
    public void triggerManully() {
        notityFilterChanged();
    }

    /**
     * 添加筛选结果监听器
     */
    public void addFilterChangedListener(OnFilterChangedListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        // Null listeners are ignored, and duplicates by equals are ignored, so each listener is
        // called once per notify.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 移除筛选结果监听器
     */
    public void removeFilterChangedListener(OnFilterChangedListener item) {
        if (mListeners != null && item != null) {
            mListeners.remove(item);
        }
    }

    /**
     * 获取筛选结果监听器集合
     */
    public List<OnFilterChangedListener> getFilterChangedListeners(){
        // Returns the live list, not a copy, or null if no listener was ever added.
        return mListeners;
    }

    /**
     * 获取按钮的ID
     */
    public int getBtnId(){
        // -1 stands for no id here. AbsCompoundFilterView overrides this with its generated id.
        return -1;
    }

}
