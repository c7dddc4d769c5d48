/*
 * Shows a ComboSortCondition as a clickable sort label. With two or more items a click opens a
 * ListPopupWindow listing them; with exactly one item a click selects it directly. Items can come
 * from XML attributes read in init, from setCondition, or from JSON through setJson. The adapter
 * reads the same condition object. Choosing a row checks that item, dismisses the popup and
 * notifies sort listeners, and the dismiss listener then refreshes the view. getCondition creates
 * an empty condition on demand, so most methods can treat it as non-null.
 */
package com.nd.sdp.android.ele.common.ui.sort.view;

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
import com.nd.sdp.android.ele.common.ui.sort.data.ComboSortCondition;
import com.nd.sdp.android.ele.common.ui.sort.data.SingleSortCondition;
import com.nd.sdp.android.ele.common.ui.util.WindowUtil;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONObject;

/**
 * 组合排序的显示View。
 */
public class ComboSortView extends AbsSortView<ComboSortCondition> {

    private ListPopupWindow mListPopupWindow;
    private ComboSortAdapter mAdapter;

    public ComboSortView(final Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ComboSortView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs exactly once per view, after the base
     * class has set up mText.
     */
    public ComboSortView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(final AttributeSet attrs) {
        // If no condition exists yet, getCondition creates one via setCondition. mAdapter is still
        // null here, so that call only refreshes.
        final ComboSortCondition data = getCondition();
        // region Read attributes
        final TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.NDSortFilter);
        // A non-empty string here replaces the text set by the base constructor.
        final String androidText = typedArray.getString(2);
        if (!TextUtils.isEmpty(androidText)) {
            mText = typedArray.getString(2);
        }
        // The three text arrays are read in parallel: entry i of each describes item i.
        final CharSequence[] itemValueList =
                typedArray.getTextArray(15);
        final CharSequence[] itemTextList =
                typedArray.getTextArray(16);
        final CharSequence[] itemTextTitleList =
                typedArray.getTextArray(17);

        // The arrays are already copied out, so the TypedArray can be recycled before the items
        // are built.
        typedArray.recycle();
        // endregion

        final int valueCount = itemValueList != null ? itemValueList.length : 0;
        final int textCount = itemTextList != null ? itemTextList.length : 0;
        final int titleCount = itemTextTitleList != null ? itemTextTitleList.length : 0;
        // The longest array sets the item count, and shorter arrays leave the missing fields null.
        // For example, 3 values and 2 texts give a third item with a value but null text.
        final int size = Math.max(Math.max(valueCount, textCount), titleCount);

        // The condition takes its key from the view, so the SortResult reports the view's key.
        data.setKey(getKey());
        data.setText(mText);
        for (int i = 0; i < size; i++) {
            final SingleSortCondition item = new SingleSortCondition();

            item.setValue(valueCount > i && itemValueList[i] != null
                    ? itemValueList[i].toString() : null);
            item.setText(textCount > i && itemTextList[i] != null
                    ? itemTextList[i].toString() : null);
            item.setTitle(titleCount > i && itemTextTitleList[i] != null
                    ? itemTextTitleList[i].toString() : null);

            // Items built from XML are never marked checked, so nothing is preselected.
            data.addDataItem(item);
        }

        // region Initialize popup's view.
        mListPopupWindow = new ListPopupWindow(getContext());
        // The adapter shares this condition object, so items added to it later show up once the
        // adapter is notified.
        mAdapter = new ComboSortAdapter(data);
        mListPopupWindow.setAdapter(mAdapter);
        mListPopupWindow.setAnchorView(this);
        // Refreshing on dismiss updates the label and checked look whether the popup closed after
        // a pick or by an outside touch.
        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss() {
                refresh();
            }
        });
        WindowUtil.initListPopupWindow(mListPopupWindow);
        // endregion
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here keeps the popup from staying on screen after its anchor view leaves the
        // window.
        if (mListPopupWindow != null) {
            mListPopupWindow.dismiss();
        }
    }

    @Override
    public void onClickView() {
        // More than one item opens the popup sized to the item count, one item is selected and
        // reported at once, and an empty condition does nothing except refresh.
        if (getCondition().size() > 1) {
            WindowUtil.showListPopupWindow(mListPopupWindow, getCondition().size());
        }
        // 若组合排序条件内只有一个排序条件，则点击时选中该条件并立即执行排序结果改变动作
        else if (getCondition().size() == 1) {
            getCondition().setCheckedItem(0);
            notifySortChanged(true);
        }
        // Runs in every branch so the label reflects any new selection.
        refresh();
    }

    /**
     * 获取组合排序条件所有单个排序条件。
     * @see #setData(ComboSortCondition)
     * @return 单个排序条件列表
     */
    @Override
    public ComboSortCondition getCondition() {
        // 为适应直接在布局文件中添加的情况
        if (super.getCondition() == null) {
            // setCondition also refreshes the view and, once it exists, updates the adapter.
            setCondition(new ComboSortCondition());
        }

        return super.getCondition();
    }

    /**
     * 重置排序条件。
     */
    @Override
    public void reset() {
        // Unlike the base reset, this always runs, because getCondition never returns null here.
        getCondition().reset();
        refresh();
    }

    /**
     * 设置数据。
     * @param data
     */
    @Override
    public void setCondition(ComboSortCondition data) {
        super.setCondition(data);

        // mAdapter is null during the first call from init, so the adapter is only updated for
        // later replacements.
        if (mAdapter != null) {
            mAdapter.setData(getCondition());
            mAdapter.notifyDataSetChanged();
        }
        refresh();
    }

    @Override
    @Deprecated
    public void setData(ComboSortCondition data) {
        setCondition(data);
    }

    @Override
    public boolean isChecked() {
        // The view counts as checked exactly when the combo has a selected item.
        return getCondition().getCheckedItem() != null;
    }

    /**
     * 获取默认状态的背景。
     * @return 默认状态的背景
     */
    @Override
    public Drawable getDrawableNormal() {
        // A combo with one item or none has no dropdown, so it returns no normal-state background.
        return getCondition() != null && getCondition().size() > 1
                ? super.getDrawableNormal()
                : null;
    }

    @Override
    public String getText() {
        // With exactly one item, that item's own text is shown whatever the selection, bypassing
        // the title fallback in the base getText.
        return getCondition().size() == 1
                ? getCondition().get(0).getText()
                : super.getText();
    }

    /**
     * 获取选中状态的背景。
     * @return 选中状态的背景
     */
    @Override
    public Drawable getDrawableChecked() {
        return getCondition() != null && getCondition().size() > 1
                ? super.getDrawableChecked()
                : null;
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
    public AbsConditionView setJson(String jsonStr) {
        // The base class handles the common JSON fields first.
        super.setJson(jsonStr);
        try {
            JSONObject json = new JSONObject(jsonStr);
            // The condition is replaced only when this view's type matches the JSON type, ignoring
            // case. Parse errors are printed and swallowed, and the view is still returned.
            if (!TextUtils.isEmpty(getType()) && getType().equalsIgnoreCase(JsonViewFactory.getType(json))) {
                setCondition(JsonViewFactory.getComboSortCondition(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    private class ComboSortAdapter extends BaseAdapter {

        private ComboSortCondition mData;
        private LayoutInflater mInflater;

        /**
         * Holds the same ComboSortCondition the view uses, so the rows and the checked colour
         * track the view's selection.
         */
        public ComboSortAdapter(final ComboSortCondition data) {
            mData = data;
            mInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setData(final ComboSortCondition data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public SingleSortCondition getItem(int position) {
            // Relies on ComboSortCondition.get returning null for out-of-range positions.
            return getCount() != 0 ? mData.get(position) : null;
        }

        public SingleSortCondition getCheckedItem() {
            return mData != null ? mData.getCheckedItem() : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h;
            // Recycled rows already carry their ViewHolder in the tag.
            if (convertView != null) {
                h = (ViewHolder) convertView.getTag();
            } else {
                h = new ViewHolder();
                // Inflated without a parent, so the item layout's root layout params are not
                // applied.
                convertView = mInflater.inflate(R.layout.ele_sort_filter_cmp_pop_item, null);
                h.divider = convertView.findViewById(R.id.divider);
                h.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(h);
            }

            // The first row hides its divider. Visibility is set in both branches because recycled
            // rows may arrive in either state.
            if (position == 0) {
                h.divider.setVisibility(INVISIBLE);
            } else {
                h.divider.setVisibility(VISIBLE);
            }

            final SingleSortCondition dataItem = getItem(position);
            if (dataItem != null) {
                h.tv.setText(dataItem.getText());
                // Compares by identity, matching how the combo stores its checked item.
                if (dataItem == getCheckedItem()) {
                    h.tv.setTextColor(getTextColorChecked());
                } else {
                    h.tv.setTextColor(getSuperTextColorNormal());
                }
                h.tv.setOnClickListener(new OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // The order matters: the item is checked first, the dismiss then triggers
                        // refresh, and listeners receive the result that already includes the new
                        // selection.
                        getCondition().setCheckedItem(dataItem);
                        mListPopupWindow.dismiss();
                        notifySortChanged(true);
                    }
                });
            } else {
                // Clearing the click listener stops a recycled row from selecting a stale item.
                h.tv.setText(null);
                h.tv.setOnClickListener(null);
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        View divider;
        TextView tv;

        private ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
