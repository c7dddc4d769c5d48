/*
 * Arranges sort and filter condition views in a horizontal bar and merges their state into one
 * callback. Each child that passes through addView is sorted by categoryViews into the sort list
 * or the filter list. It also gets the group's text styling and reset/ok trigger flags, and this
 * group is registered as its change listener. Sort views act as a single-choice set: checking one
 * unchecks the view held in mCheckedSortView. A checking sort change, any filter change, or
 * triggerManually sends the checked sort result plus the concatenated filter results to each
 * registered OnSortFilterChangedListener, while subclasses supply drawing and setJson.
 */
package com.nd.sdp.android.ele.common.ui.sortFilter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.OnFilterChangedListener;
import com.nd.sdp.android.ele.common.ui.common.OnSortChangedListener;
import com.nd.sdp.android.ele.common.ui.common.OnSortFilterChangedListener;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;
import com.nd.sdp.android.ele.common.ui.filter.view.AbsCompoundFilterView;
import com.nd.sdp.android.ele.common.ui.filter.view.AbsFilterView;
import com.nd.sdp.android.ele.common.ui.sort.data.SortResult;
import com.nd.sdp.android.ele.common.ui.sort.view.AbsSortView;
import com.nd.sdp.android.ele.common.ui.sort.view.DropDownSortView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own sort and filter children and reports their combined state outward through
 * OnSortFilterChangedListener.
 */
abstract public class AbsSortFilterGroup extends LinearLayout implements OnSortChangedListener,
        OnFilterChangedListener {

    /**
     * Log tag used when notifyListeners writes the sort and filter results to the log.
     */
    public static final String TAG = "NDSortFilter";
    private List<AbsSortView> mSortViews;
    private List<AbsFilterView> mFilterViews;
    /**
     * The sort view whose result is reported; null when no sort view is checked or after the
     * checked one is removed or the lists are cleared.
     */
    private AbsSortView mCheckedSortView;
    private List<OnSortFilterChangedListener> mOnSortFilterChangedListeners;

    /**
     * These defaults are read from resources when the instance is built, and categoryViews
     * compares the current values against them to decide whether to push styling into a new child.
     */
    private final int DEFAULT_TEXT_COLOR_NORMAL = getResources().getColor(R.color.color2);
    private final int DEFAULT_TEXT_COLOR_CHECKED = getResources().getColor(R.color.color3);

    /**
     * Stored as whole pixels, so a configured size of, say, 14.5px never equals it and is always
     * pushed to children.
     */
    private final int DEFAULT_TEXT_SIZE = ResourceUtils.dpToPx(getContext(), 14);

    protected int mTextColorNormal = DEFAULT_TEXT_COLOR_NORMAL;
    protected int mTextColorChecked = DEFAULT_TEXT_COLOR_CHECKED;
    protected float mTextSize = DEFAULT_TEXT_SIZE;
    /**
     * The initializer says true, but init overwrites it with the attribute value, whose fallback
     * is false.
     */
    protected boolean mShowDivider = true;
    protected boolean mShowBottomLine = true;
    protected boolean mShowTopLine = true;
    protected boolean mIsAveraged = true;
    /**
     * Copied into each AbsCompoundFilterView child when it is added and whenever the setter below
     * runs.
     */
    private boolean mAlwaysTriggerWhenReset;
    private boolean mAlwaysTriggerWhenOk;

    public AbsSortFilterGroup(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AbsSortFilterGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so init runs once after the field initializers, which
     * keeps the DEFAULT_* values available as fallbacks.
     */
    public AbsSortFilterGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        setBackgroundColor(getResources().getColor(R.color.color7));
        // With null attrs every getter below returns its fallback, so a view built in code gets
        // the resource defaults.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.NDSortFilter);
        mTextColorNormal = attributes.getColor(R.styleable.NDSortFilter_filterTextColorNormal, DEFAULT_TEXT_COLOR_NORMAL);
        mTextColorChecked = attributes.getColor(R.styleable.NDSortFilter_filterTextColorChecked, DEFAULT_TEXT_COLOR_CHECKED);
        mTextSize = attributes.getDimension(R.styleable.NDSortFilter_filterTextSize, DEFAULT_TEXT_SIZE);
        mShowDivider = attributes.getBoolean(R.styleable.NDSortFilter_showDivider, false);
        mShowBottomLine = attributes.getBoolean(R.styleable.NDSortFilter_showBottomLine, true);
        mShowTopLine = attributes.getBoolean(R.styleable.NDSortFilter_showTopLine, true);
        mIsAveraged = attributes.getBoolean(R.styleable.NDSortFilter_isAveraged, true);
        mAlwaysTriggerWhenReset = attributes.getBoolean(R.styleable.NDSortFilter_alwaysTriggerWhenReset, false);
        mAlwaysTriggerWhenOk = attributes.getBoolean(R.styleable.NDSortFilter_alwaysTriggerWhenOk, false);
        // The TypedArray must be recycled only after every value has been read from it.
        attributes.recycle();
    }

    /**
     * Only AbsConditionView children take colours; any other view passed in is left untouched.
     */
    private void setChildTextColor(View child, int colorNormal, int mColorChecked) {
        if (AbsConditionView.class.isAssignableFrom(child.getClass())) {
            AbsConditionView absConditionView = (AbsConditionView) child;
            absConditionView.setTextColorNormal(colorNormal);
            absConditionView.setTextColorChecked(mColorChecked);
        }
    }

    private void setChildTextSize(View child, float textSize) {
        if (AbsConditionView.class.isAssignableFrom(child.getClass())) {
            AbsConditionView absConditionView = (AbsConditionView) child;
            absConditionView.setTextSize(textSize);
        }
    }

    /**
     * Stores the size for children added later and pushes it to existing sort and filter views;
     * each loop stops at the first null entry.
     */
    public void setTextSize(float textSize) {
        mTextSize = textSize;
        if (mSortViews != null) {
            for (int i = 0; i < mSortViews.size(); i++) {
                if (mSortViews.get(i) != null) {
                    setChildTextSize(mSortViews.get(i), textSize);
                } else {
                    break;
                }
            }
        }
        if (mFilterViews != null) {
            for (int i = 0; i < mFilterViews.size(); i++) {
                if (mFilterViews.get(i) != null) {
                    setChildTextSize(mFilterViews.get(i), textSize);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Same pattern as setTextSize: the colours are remembered for future children and applied to
     * the sort and filter views already registered.
     */
    public void setTextColor(int colorNormal, int colorChecked) {
        mTextColorNormal = colorNormal;
        mTextColorChecked = colorChecked;
        if (mSortViews != null) {
            for (int i = 0; i < mSortViews.size(); i++) {
                if (mSortViews.get(i) != null) {
                    setChildTextColor(mSortViews.get(i), colorNormal, colorChecked);
                } else {
                    break;
                }

            }
        }
        if (mFilterViews != null) {
            for (int i = 0; i < mFilterViews.size(); i++) {
                if (mFilterViews.get(i) != null) {
                    setChildTextColor(mFilterViews.get(i), colorNormal, colorChecked);
                } else {
                    break;
                }
            }
        }
    }

    public boolean isShowDivider() {
        return mShowDivider;
    }

    /**
     * Setters for the line flags only store the value; nothing here calls invalidate, so a
     * subclass that draws them shows the change on its next redraw.
     */
    public void setShowDivider(boolean value) {
        mShowDivider = value;
    }

    public boolean isShowBottomLine() {
        return mShowBottomLine;
    }

    public void setShowBottomLine(boolean value) {
        mShowBottomLine = value;
    }

    public boolean isShowTopLine() {
        return mShowTopLine;
    }

    public void setShowTopLine(boolean value) {
        mShowTopLine = value;
    }

    public boolean isAveraged() {
        return mIsAveraged;
    }

    /**
     * Runs only when the value actually changes; each child's existing params are rewritten and
     * set again so the layout is redone.
     */
    public void setAveraged(boolean value) {
        if (mIsAveraged != value) {
            mIsAveraged = value;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != null) {
                    child.setLayoutParams(generateChildParams(child, null));
                }

            }
        }
    }

    /**
     * Edits the given params in place, or the child's own params when lp is null, and returns the
     * same object. Height is always MATCH_PARENT. With averaging on, a plain child gets weight 1
     * so, for example, three children share the width in thirds, while a fixed-width child keeps
     * weight 0 and WRAP_CONTENT.
     */
    private LayoutParams generateChildParams(View child, LayoutParams lp) {
        LayoutParams params = lp;
        if (child != null) {
            if (params == null) {
                params = (LayoutParams) child.getLayoutParams();
            }
            params.height = LayoutParams.MATCH_PARENT;
            if (isAveraged() && !isWidthFixed(child)) {
                params.weight = 1;
                params.width = LayoutParams.MATCH_PARENT;
            } else {
                params.weight = 0;
                params.width = LayoutParams.WRAP_CONTENT;
            }
        }
        return params;
    }

    /**
     * DropDownSortView children keep their natural width even when the group averages widths.
     */
    private boolean isWidthFixed(View child) {
        return child instanceof DropDownSortView;
    }

    /**
     * Params are adjusted and the child is classified before it is attached, so it is laid out
     * with the group's sizing rules from the first pass.
     */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (child != null) {
            // LayoutParams here is LinearLayout.LayoutParams, so params of any other type fail at
            // this cast.
            generateChildParams(child, (LayoutParams) params);
        }
        categoryViews(child);
        super.addView(child, index, params);
    }


    /**
     * Keeps the sort and filter lists in step with the actual children when a view is detached.
     */
    @Override
    public void onViewRemoved(View child) {
        removeConditonView(child);
        super.onViewRemoved(child);
    }

    /***
     * 分类添加的view，sort view或filter view
     */
    protected void categoryViews(View view) {
        if (view != null) {

            // Styling is pushed only when it differs from the resource defaults; otherwise the
            // child keeps the colours and size it already has.
            if (DEFAULT_TEXT_COLOR_NORMAL != mTextColorNormal
                    || DEFAULT_TEXT_COLOR_CHECKED != mTextColorChecked) {
                setChildTextColor(view, mTextColorNormal, mTextColorChecked);
            }

            if (DEFAULT_TEXT_SIZE != mTextSize) {
                setChildTextSize(view, mTextSize);
            }
            if (view != null && view instanceof AbsCompoundFilterView) {
                ((AbsCompoundFilterView) view).setAlwaysTriggerWhenReset(isAlwaysTriggerWhenReset());
                ((AbsCompoundFilterView) view).setAlwaysTriggerWhenOk(isAlwaysTriggerWhenOk());
            }
            // A view matching both checks is treated as a sort view only.
            if (AbsSortView.class.isAssignableFrom(view.getClass())) {
                AbsSortView sortView = (AbsSortView) view;
                if (mSortViews == null) {
                    mSortViews = new ArrayList<>();
                }
                // The contains check keeps a re-added view from registering this group as its
                // listener twice.
                if (!mSortViews.contains(sortView)) {
                    sortView.addSortChangedListener(this);
                    mSortViews.add(sortView);
                }
                // A child added already checked takes over: the previously checked view is
                // unchecked but, unlike in onSortChanged, not reset, so the last checked child
                // added wins.
                if (sortView.isChecked()) {
                    if (mCheckedSortView != null) {
                        mCheckedSortView.setChecked(false);
                    }
                    mCheckedSortView = sortView;
                }
            } else if (AbsFilterView.class.isAssignableFrom(view.getClass())) {
                if (mFilterViews == null) {
                    mFilterViews = new ArrayList<>();
                }
                AbsFilterView filterView = (AbsFilterView) view;
                if (!mFilterViews.contains(filterView)) {
                    filterView.addFilterChangedListener(this);
                    mFilterViews.add(filterView);
                }
            }
        }

    }


    @Override
    public void onSortChanged(AbsSortView sortView, SortResult sortResult, boolean isChecked) {

        // Unchecking events are ignored. If A is checked and B reports checked, A is unchecked and
        // reset, B becomes current and listeners fire; if B reports checked again, listeners fire
        // without touching A.
        if (isChecked) {
            if (mCheckedSortView != sortView) {
                if (mCheckedSortView != null) {
                    mCheckedSortView.setChecked(false);
                    mCheckedSortView.reset();
                }
                mCheckedSortView = sortView;
            }
            notifyListeners();
        }
    }


    /**
     * Any filter change reports the full merged state of every filter view, not just the one that
     * changed.
     */
    @Override
    public void onFilterResultChanged(AbsFilterView filterView, List<SingleFilterResult> filterResultList) {
        notifyListeners();
    }

    /**
     * 手动触发回调
     */
    public void triggerManually() {
        notifyListeners();
    }

    /**
     * Builds the snapshot passed to listeners: the checked sort view's result, or null, plus the
     * filter results of all filter views concatenated in list order.
     */
    private void notifyListeners() {

        int SIZE = (mOnSortFilterChangedListeners != null ? mOnSortFilterChangedListeners
                .size() : 0);

        // With no listeners nothing is collected or logged.
        if (SIZE != 0) {
            SortResult sortResult = mCheckedSortView != null ? mCheckedSortView.getResult() : null;
            Log.i(TAG, "排序结果  --- " + sortResult);

            List<SingleFilterResult> filterResultList = null;
            StringBuffer filterLogInfo = new StringBuffer();

            // For example, filter views returning [a, b], an empty list and [c] give [a, b, c];
            // when every view returns null or empty, listeners receive null rather than an empty
            // list.
            for (int i = 0; mFilterViews != null && i < mFilterViews.size(); i++) {
                //每个filter view负责封装好filter result,所以group里只需要用到filter result并做为回调的参数传出去
                List<SingleFilterResult> resultItem = mFilterViews.get(i).getResult();
                if (resultItem != null && resultItem.size() > 0) {
                    if (filterResultList == null) {
                        filterResultList = new ArrayList<>();
                    }
                    filterResultList.addAll(resultItem);
                    for (int j = 0; resultItem != null && resultItem.size() > j; j++) {
                        SingleFilterResult oneResult = resultItem.get(j);
                        if (oneResult != null) {
                            filterLogInfo.append(oneResult.toString());
                        }
                    }
                }
            }

            Log.i(TAG, "筛选结果  --- " + filterLogInfo.toString());
            filterLogInfo.setLength(0);

            // The listeners are called from a copy taken before the loop, so a listener that adds
            // or removes listeners during the callback changes only the next round.
            List<OnSortFilterChangedListener> listeners = new ArrayList<>(mOnSortFilterChangedListeners);
            // SIZE was taken before the copy, and the copy has the same size, so every index is
            // valid.
            for (int i = 0; i < SIZE; i++) {
                listeners.get(i).onSortFilterChanged(sortResult,
                        filterResultList);
            }
        }
    }


    /**
     * Returns the live internal list, which is null until the first listener is added.
     */
    public List<OnSortFilterChangedListener> getSortFilterChangedListeners() {
        return mOnSortFilterChangedListeners;
    }

    /**
     * The list is created on first use; null and duplicate listeners are ignored, so each listener
     * is called at most once per notification.
     */
    public void addSortFilterChangedListener(OnSortFilterChangedListener listener) {
        if (mOnSortFilterChangedListeners == null) {
            mOnSortFilterChangedListeners = new ArrayList<>();
        }
        if (listener != null && !mOnSortFilterChangedListeners.contains(listener)) {
            mOnSortFilterChangedListeners.add(listener);
        }
    }

    public void removeSortFilterChangedListener(OnSortFilterChangedListener listener) {

        if (listener != null && mOnSortFilterChangedListeners != null) {
            mOnSortFilterChangedListeners.remove(listener);
        }
    }


    /**
     * Removes the view from whichever list holds it by equality and drops it as the checked sort
     * view; the view's own listener registration is left as is.
     */
    protected void removeConditonView(View viewToRemove) {
        if (viewToRemove != null) {
            if (mSortViews != null) {
                mSortViews.remove(viewToRemove);
            }
            if (mFilterViews != null) {
                mFilterViews.remove(viewToRemove);
            }
            if (viewToRemove == mCheckedSortView) {
                mCheckedSortView = null;
            }
        }
    }


    /**
     * Only the bookkeeping is cleared: children stay in the layout, and a later notification
     * reports no sort result and no filters.
     */
    protected void clearConditionViews() {
        if (mSortViews != null) {
            mSortViews.clear();
        }
        if (mFilterViews != null) {
            mFilterViews.clear();
        }
        mCheckedSortView = null;
    }


    public boolean isAlwaysTriggerWhenReset() {
        return mAlwaysTriggerWhenReset;
    }

    /**
     * Children added later pick the flag up in categoryViews; existing compound filter views are
     * updated here.
     */
    public void setAlwaysTriggerWhenReset(boolean trigger) {
        mAlwaysTriggerWhenReset = trigger;
        for (int i = 0; mFilterViews != null && i < mFilterViews.size(); i++) {
            AbsFilterView filterView = mFilterViews.get(i);
            if (filterView != null && filterView instanceof AbsCompoundFilterView) {
                ((AbsCompoundFilterView) filterView).setAlwaysTriggerWhenReset(trigger);
            }
        }
    }

    public boolean isAlwaysTriggerWhenOk() {
        return mAlwaysTriggerWhenOk;
    }

    /**
     * Mirrors setAlwaysTriggerWhenReset for the ok flag.
     */
    public void setAlwaysTriggerWhenOk(boolean trigger) {
        mAlwaysTriggerWhenOk = trigger;
        for (int i = 0; mFilterViews != null && i < mFilterViews.size(); i++) {
            AbsFilterView filterView = mFilterViews.get(i);
            if (filterView != null && filterView instanceof AbsCompoundFilterView) {
                ((AbsCompoundFilterView) filterView).setAlwaysTriggerWhenOk(trigger);
            }
        }
    }

    /**
     * The base version ignores its input; subclasses that can build children from JSON override
     * it.
     */
    public void setJson(String jsonArrayStr) {

    }
}
