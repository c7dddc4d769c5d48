/*
 * Drop-down filter button that offers a flat list of options and reports the one picked. The
 * options come from XML attributes or from JSON through setJson. They live in a
 * SingleFilterCondition that the view creates on first access and shares with the list adapter.
 * Clicking the button toggles a ListPopupWindow; picking a row marks it checked on the condition,
 * dismisses the popup and notifies the filter listeners. Each dismissal calls refresh, so the
 * button text and indicator follow the selection, and getResult turns the checked option into a
 * key–value result.
 */
package com.nd.sdp.android.ele.common.ui.filter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.JsonViewFactory;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;
import com.nd.sdp.android.ele.common.ui.util.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SingleFilterView extends AbsFilterView<SingleFilterCondition> {
    /**
     * Popup that lists the options; it is created once in the constructor and anchored to this
     * view while the view is attached.
     */
    private ListPopupWindow mListPopupWindow;
    /**
     * Adapter over the same condition object that getCondition returns; setCondition swaps its
     * data.
     */
    private ComboFilterAdapter mAdapter;

    public SingleFilterView(Context context) {
        this(context, null);
    }

    public SingleFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleFilterView(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The three text arrays are read by index from the NDSortFilter styleable, and the
        // TypedArray is recycled only after all three reads.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NDSortFilter);

        CharSequence[] valueList = typedArray.getTextArray(15);
        CharSequence[] textList = typedArray.getTextArray(16);
        CharSequence[] textTitleList = typedArray.getTextArray(17);

        typedArray.recycle();

        // The option count is the longest of the three arrays. For example, 3 values and 2 texts
        // give 3 options, and the third has null text; the title array only affects this count.
        int nValue = (valueList != null ? valueList.length : 0);
        int nText = (textList != null ? textList.length : 0);
        int nTextTitle = (textTitleList != null ? textTitleList.length : 0);
        int n = Math.max(Math.max(nValue, nText), nTextTitle);

        // The first access here creates the condition through getCondition; mAdapter is still
        // null, so setCondition skips the adapter update.
        getCondition().setKey(getKey());
        getCondition().setTitle(mText);

        for (int i = 0; i < n; ++i) {
            ConditionTreeNode item = new ConditionTreeNode();
            item.setValue(nValue > i && valueList[i] != null ? valueList[i].toString() : null);
            item.setText(nText > i && textList[i] != null ? textList[i].toString() : null);

            getCondition().addDataItem(item);
        }

        // The popup is built after the options are filled in, so the adapter is given the
        // populated condition.
        mListPopupWindow = new ListPopupWindow(getContext());
        mAdapter = new ComboFilterAdapter(getCondition());
        mListPopupWindow.setAdapter(mAdapter);
        mListPopupWindow.setAnchorView(this);
        WindowUtil.initListPopupWindow(mListPopupWindow);
        // Every dismissal, whether from a row click, an outside touch or onClickView, refreshes
        // the button so its text and indicator match the checked option.
        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                refresh();
            }
        });
    }

    @Override
    public void onClickView() {
        // With zero or one option there is nothing to choose, so clicks are ignored; a lone option
        // is treated as selected by getCheckedItem.
        if (getCondition() != null && getCondition().getCount() > 1) {
            if (mListPopupWindow.isShowing()) {
                mListPopupWindow.dismiss();
            } else {
                WindowUtil.showListPopupWindow(mListPopupWindow, getCondition().getCount());
            }
            refresh();
        }
    }

    @Override
    public Drawable getDrawableNormal() {
        // No indicator drawable is shown when there is at most one option, which matches
        // onClickView ignoring clicks in that case.
        if (getCondition() != null && getCondition().getCount() > 1) {
            return super.getDrawableNormal();
        }
        return null;
    }

    @Override
    public Drawable getDrawableChecked() {
        if (getCondition() != null && getCondition().getCount() > 1) {
            return super.getDrawableChecked();
        }
        return null;
    }

    @Override
    public boolean hasPopupWindow() {
        return true;
    }

    @Override
    public boolean isShowingPopupWindow() {
        return mListPopupWindow != null && mListPopupWindow.isShowing();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-anchoring on attach restores the anchor that onDetachedFromWindow cleared.
        if (mListPopupWindow != null) {
            mListPopupWindow.setAnchorView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing and dropping the anchor on detach keeps the popup from pointing at a view
        // that has left the window.
        if (mListPopupWindow != null) {
            mListPopupWindow.dismiss();
            mListPopupWindow.setAnchorView(null);
        }
    }

    @Override
    public String getText() {
        // Shows the checked option's text, and falls back to the base text when nothing is
        // checked.
        ConditionTreeNode item = getCheckedItem();
        return (item != null) ? item.getText() : super.getText();
    }

    @Override
    public SingleFilterCondition getCondition() {
        // Lazily creates an empty condition on first access; because this goes through
        // setCondition, refresh also runs.
        if (super.getCondition() == null) {
            setCondition(new SingleFilterCondition());
        }
        return super.getCondition();
    }

    @Override
    public void setCondition(SingleFilterCondition data) {
        super.setCondition(data);
        // mAdapter is null during construction; afterwards the adapter is pointed at the new
        // condition and redrawn.
        if (mAdapter != null) {
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
        refresh();
    }

    /**
     * 不推荐，请使用 setCondition
     */
    @Deprecated
    public void setData(SingleFilterCondition data) {
        setCondition(data);
    }

    private ConditionTreeNode getCheckedItem() {
        // Uses the condition's stored checked item, except that a lone option counts as checked
        // even if it was never clicked. For example, with one option whose value is "a", getResult
        // yields one result with value "a".
        ConditionTreeNode item = getCondition().getCheckedItem();
        if (getCondition().getCount() == 1) {
            item = getCondition().get(0);
        }
        return item;
    }

    @Override
    public List<SingleFilterResult> getResult() {
        ConditionTreeNode item = getCheckedItem();
        // An option with a null value yields no result, the same as having no selection.
        String result = item != null ? item.getValue() : null;

        // Returns null rather than an empty list when nothing usable is selected; otherwise it
        // returns one result keyed by the condition's key.
        List<SingleFilterResult> list = null;
        if (result != null) {
            list = new ArrayList<>();
            list.add(new SingleFilterResult(getCondition().getKey(), result));
        }
        return list;
    }

    @Override
    public AbsConditionView setJson(String json) {
        // Base parsing runs first. The option list is replaced only if the JSON's type matches
        // this view's type, ignoring case, so a mismatched or empty type keeps the current
        // options.
        super.setJson(json);
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (!TextUtils.isEmpty(getType()) && getType().equalsIgnoreCase(JsonViewFactory.getType(jsonObj))) {
                setCondition(JsonViewFactory.getSingleFilterCondition(jsonObj));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Adapter that renders the options from the condition and writes the user's choice back into
     * it.
     */
    private class ComboFilterAdapter extends BaseAdapter {
        private SingleFilterCondition mData;
        private LayoutInflater mInflater;

        public ComboFilterAdapter(SingleFilterCondition data) {
            mData = data;
            mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setData(SingleFilterCondition data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.getCount() : 0;
        }

        @Override
        public ConditionTreeNode getItem(int position) {
            // Returns null for an empty list; positions are not range-checked beyond that.
            return (getCount() != 0) ? mData.get(position) : null;
        }

        /**
         * Row highlighting relies on the condition's stored checked item only, without the
         * single-option rule of the outer getCheckedItem.
         */
        public ConditionTreeNode getCheckedItem() {
            return mData != null ? mData.getCheckedItem() : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows carry their ViewHolder as a tag, which is set when the row is first
            // inflated below.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.ele_sort_filter_cmp_pop_item, null);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(viewHolder);
            }

            // 设置分割线
            if (position == 0) {
                // The top row hides its divider but keeps its space, so lines appear only in the
                // gaps between rows.
                viewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

            final ConditionTreeNode dataItem = getItem(position);
            if (dataItem != null) {
                viewHolder.tv.setText(dataItem.getText());
                // Checked state is compared by reference, so only the exact node instance stored
                // as checked is highlighted.
                if (dataItem == getCheckedItem()) {
                    viewHolder.tv.setTextColor(getTextColorChecked());
                } else {
                    viewHolder.tv.setTextColor(getSuperTextColorNormal());
                }

                // The listener is set again on each bind, so a recycled row acts on the option it
                // currently shows.
                viewHolder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mData != null){
                            mData.setCheckedItem(dataItem);
                        }
                        // Dismissing fires the popup's dismiss listener, which refreshes the
                        // button before the listeners are notified of the change.
                        mListPopupWindow.dismiss();
                        notityFilterChanged();
                    }
                });
            } else {
                // Clearing the text and the listener keeps a recycled row from showing or
                // selecting a stale option.
                viewHolder.tv.setText(null);
                viewHolder.tv.setOnClickListener(null);
            }

            return convertView;
        }
    }

    /**
     * Holds the row's divider and label so that getView avoids repeated findViewById calls.
     */
    private static class ViewHolder {
        View divider;
        TextView tv;
    }
}
