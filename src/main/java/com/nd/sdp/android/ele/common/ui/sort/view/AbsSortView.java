/*
 * Base view for a sort condition. It keeps a list of OnSortChangedListener and derives its
 * SortResult and label from the held condition. When no text is set, it falls back to a default
 * sort string resource. Subclasses call notifySortChanged after changing the selection, which
 * passes the current getResult to each listener in registration order.
 */
package com.nd.sdp.android.ele.common.ui.sort.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.OnSortChangedListener;
import com.nd.sdp.android.ele.common.ui.sort.data.AbsSortCondition;
import com.nd.sdp.android.ele.common.ui.sort.data.SortResult;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序分页控件的抽象类
 */
public abstract class AbsSortView<T extends AbsSortCondition> extends AbsConditionView<T> {

    /** 排序改变事件监听 */
    private List<OnSortChangedListener> mListeners;

    public AbsSortView(final Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AbsSortView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor fills in the default text; the one- and two-argument constructors
     * leave mInitText and mText as AbsConditionView sets them.
     */
    public AbsSortView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If either text is empty, both are set to the resource string, so mInitText can later
        // serve as the fallback in getText.
        if(TextUtils.isEmpty(mInitText) || TextUtils.isEmpty(mText)){
            mInitText = getContext()
                    .getResources()
                    .getString(R.string.ele_sort_filter_text_sort);
            mText = mInitText;
        }
    }

    /**
     * 通知排序的结果已经发生改变
     * @param isNotify 传给监听者的选中状态
     */
    protected final void notifySortChanged(final boolean isNotify) {
        // A null list notifies no one. getResult is called once per listener, so each listener
        // receives its own freshly built result.
        for (int i = 0; mListeners != null && i < mListeners.size(); i++) {
            mListeners.get(i).onSortChanged(AbsSortView.this, getResult(), isNotify);
        }
    }

    /**
     * 添加排序改变的监听事件
     * @param listener 排序改变的监听事件
     */
    public final void addSortChangedListener(final OnSortChangedListener listener) {
        // The list is created even when the listener is null, so getSortChangedListeners returns
        // non-null after any add call.
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }

        // Null and duplicate listeners are skipped, so each listener is notified at most once per
        // change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 移除排序改变的监听事件
     * @param item 排序改变的监听事件
     */
    public final void removeSortChangedListener(final OnSortChangedListener item) {
        if (mListeners != null && item != null) {
            mListeners.remove(item);
        }
    }

    /**
     * 获取添加的排序改变的事件监听列表
     * @return 排序改变的事件监听列表
     */
    public final List<OnSortChangedListener> getSortChangedListeners() {
        return mListeners;
    }

    /**
     * 获取排序结果。
     * @return 排序结果
     */
    public SortResult getResult() {
        // The cast holds because T extends AbsSortCondition. A null condition yields a null
        // result.
        return getCondition() != null
                ? ((AbsSortCondition) getCondition()).getResult()
                : null;
    }

    @Override
    public void reset() {
        if (getCondition() != null) {
            ((AbsSortCondition) getCondition()).reset();
            // refresh runs only when there is a condition to reset.
            refresh();
        }
    }

    @Override
    public String getText() {
        if (getCondition() != null) {
            // Uses the title, which itself falls back to the condition's text when empty.
            mText = ((AbsSortCondition) getCondition()).getTitle();
        }
        // 注意:必须放到外面, 外面的初始值有可能是默认设置的, mText初始值为null.
        if (TextUtils.isEmpty(mText)) {
            mText = mInitText;
        }
        return mText;
    }

    /**
     * 设置数据
     * @deprecated 请使用 {@link #setCondition(AbsCondition)}
     * @param data 排序条件
     */
    @Deprecated
    public void setData(T data) {
        setCondition(data);
    }

}
