/*
 * A deprecated sort header that opens a drop-down list of choices and marks one as selected, with
 * no sort arrow on the header itself. The choices come from layout attributes in init or from JSON
 * in setJson, and both paths store them in a ComboSortCondition. Clicking the header builds a
 * ListPopupWindow once and shows it only when there are items. ComboSortAdapter draws each row
 * from that same condition, and a row tap records the choice, flips the direction of an already
 * selected switch item, closes the popup and reports the sort change.
 */
package com.nd.sdp.android.ele.common.ui.sort.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.JsonViewFactory;
import com.nd.sdp.android.ele.common.ui.sort.data.ComboSortCondition;
import com.nd.sdp.android.ele.common.ui.sort.data.SingleSortCondition;
import com.nd.sdp.android.ele.common.ui.util.WindowUtil;

import org.json.JSONObject;

/**
 * 下拉单选操作条件组合View，无排序标志
 */
@Deprecated
public class DropDownSortView extends AbsSortView<ComboSortCondition> {

    /**
     * Used only to measure item text for maxTextWidth; init sets its size to 15dp.
     */
    private Paint mTextPaint;
    private final int DEFAULT_DRAWABLE_RES_ID = R.drawable.ele_sort_filter_cmp_dropdown;
    private final int DEFAULT_DRAWABLE_UP = R.drawable.ele_sort_filter_cmp_sort_switch_up;

    private final int DEFAULT_DRAWABLE_UP_DISABLED =
            R.drawable.ele_sort_filter_cmp_sort_switch_up_disabled;

    private final int DEFAULT_DRAWABLE_DOWN =
            R.drawable.ele_sort_filter_cmp_sort_switch_down;

    private final int DEFAULT_DRAWABLE_DOWN_DISABLED =
            R.drawable.ele_sort_filter_cmp_sort_switch_down_disabled;

    /**
     * Field initializers run after the super constructor returns, so getContext() is already
     * usable here.
     */
    private final int DRAWABLE_W = ResourceUtils.dpToPx(getContext(), 15);
    private final int DRAWABLE_PADDING = ResourceUtils.dpToPx(getContext(), 6);


    private Drawable mDrawable;
    private ListPopupWindow mListPopupWindow;
    private ComboSortAdapter mAdapter;
    /**
     * Pixel width given to the popup and used as every row's max width; 40 is the floor before
     * padding is added.
     */
    private float maxTextWidth = 40;

    public DropDownSortView(Context context) {
        this(context, null);
    }

    public DropDownSortView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint = new Paint();
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // getCondition() creates an empty ComboSortCondition on first use, so this line also sets
        // up the condition the items are added to.
        getCondition().setText(null);
        refresh();
        mTextPaint.setTextSize(ResourceUtils.dpToPx(getContext(), 15));
        // With no attributes the condition stays empty until setCondition or setJson supplies
        // items, and clicks then show nothing.
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.NDSortFilter);
            CharSequence[] values = attributes.getTextArray(15);
            CharSequence[] name = attributes.getTextArray(16);
            CharSequence[] isSwitch = attributes.getTextArray(18);
            mDrawable = attributes.getDrawable(3);
            attributes.recycle();
            int len = 0;
            if (values != null) {
                len = values.length;
            }
            int nameLen = 0;
            if (name != null) {
                nameLen = name.length;
            }
            // The longer array sets the item count: 3 values and 2 names give 3 items, the third
            // with null text.
            int count = Math.max(len, nameLen);

            getCondition().setKey(getKey());

            for (int i = 0; i < count; i++) {
                SingleSortCondition item = new SingleSortCondition();
                // An item is a switch only when its flag is exactly the string "true"; a missing
                // or shorter flag array means false.
                item.setSwitch(isSwitch != null && isSwitch.length > i && "true".equals(isSwitch[i]));
                item.setText(nameLen > i && name[i] != null ? name[i].toString() : null);
                item.setValue(len > i && values[i] != null ? values[i].toString() : null);
                getCondition().addDataItem(item);
            }
        }
        maxTextWidth = calculateMaxTextWidth(getCondition());

        // The same drawable is used for the normal and checked header states, so the header icon
        // does not change with selection.
        if (mDrawable == null) {
            mDrawable = getResources().getDrawable(DEFAULT_DRAWABLE_RES_ID);
        }
        setDrawableNormal(mDrawable);
        setDrawableChecked(mDrawable);
        int s = ResourceUtils.dpToPx(getContext(), 10);
        setPadding(s, 0, s, 0);
    }

    /**
     * Takes the widest item text, adding DRAWABLE_W for switch items, then adds 20dp and caps the
     * result at half the screen width. At density 3, a 60px switch label gives max(40, 60+45)=105,
     * then 105+60=165, and on a 1080px screen min(165, 540)=165.
     */
    private float calculateMaxTextWidth(ComboSortCondition condition) {
        float w = 40;
        for (int i = 0; condition != null && i < condition.size(); i++) {
            SingleSortCondition item = condition.get(i);
            if (item == null) {
                continue;
            }
            float mw = mTextPaint.measureText(item.getText());
            w = Math.max(w, mw + (item.isSwitch() ? DRAWABLE_W : 0));
        }
        w += ResourceUtils.dpToPx(getContext(), 20);
        int maxWidth = AndroidUtil.getScreenDimention(getContext())[0] / 2;
        return Math.min(w, maxWidth);
    }

    /**
     * Built only once and cached. maxTextWidth is read only at that moment, so a later width
     * change reaches rows through setMaxWidth but not the popup setup.
     */
    private ListPopupWindow getPopupWindow() {
        if (mListPopupWindow != null) {
            return mListPopupWindow;
        }
        mListPopupWindow = new ListPopupWindow(getContext());
        mAdapter = new ComboSortAdapter(getCondition());
        mListPopupWindow.setAdapter(mAdapter);
        mListPopupWindow.setAnchorView(this);
        WindowUtil.initDropDownPopupWindow(mListPopupWindow, maxTextWidth);
        return mListPopupWindow;
    }

    @Override
    public void setChecked(boolean checked) {
        // The condition is reset before the base class applies the new state, so unchecking also
        // resets the combo's choice.
        if (!checked) {
            getCondition().reset();
        }
        super.setChecked(checked);
    }

    @Override
    public void onClickView() {
        // With an empty condition no popup is built or shown.
        if (getCondition().size() > 0) {//条件项大于0时才显示下拉窗口
            WindowUtil.showDropDownPopupWindow(getPopupWindow());
        }

    }

    @Override
    public ComboSortCondition getCondition() {
        if (super.getCondition() == null) {
            setCondition(new ComboSortCondition());
        }
        return super.getCondition();
    }

    /**
     * @deprecated use {@link #setCondition(ComboSortCondition)} instead
     */
    @Override
    @Deprecated
    public void setData(ComboSortCondition data) {
        setCondition(data);
    }

    @Override
    public void setCondition(ComboSortCondition data) {
        // mAdapter exists only after the popup has been built once; before that there is no list
        // to refresh.
        super.setCondition(data);
        if (mAdapter != null) {
            mAdapter.setData(getCondition());
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setDrawble(Drawable drawable) {
        this.mDrawable = drawable;
    }

    public void setDrawble(int drawable) {
        try {
            this.mDrawable = getResources().getDrawable(drawable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            this.mDrawable = null;
        }
    }

    @Override
    public Drawable getDefaultDrawableUp() {
        return getResources().getDrawable(DEFAULT_DRAWABLE_UP);
    }

    @Override
    public Drawable getDefaultDrawableDown() {
        return getResources().getDrawable(DEFAULT_DRAWABLE_DOWN);
    }

    @Override
    public Drawable getDefaultDrawableUpDisabled() {
        return getResources().getDrawable(DEFAULT_DRAWABLE_UP_DISABLED);
    }

    @Override
    public Drawable getDefaultDrawableDownDisabled() {
        return getResources().getDrawable(DEFAULT_DRAWABLE_DOWN_DISABLED);
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public AbsConditionView setJson(String json) {
        super.setJson(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // JSON of a different type is ignored. Parse errors are printed and swallowed, and the
            // view is still returned.
            if (!TextUtils.isEmpty(getType()) && getType().equalsIgnoreCase(JsonViewFactory.getType(jsonObject))) {
                ComboSortCondition condition = JsonViewFactory.getComboSortCondition(jsonObject).setText(null);
                maxTextWidth = calculateMaxTextWidth(condition);
                setCondition(condition);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    private static class ViewHolder {
        TextView tv;
    }

    /**
     * Reads the ComboSortCondition held by the view; setCondition swaps in a new one through
     * setData.
     */
    private class ComboSortAdapter extends BaseAdapter {

        private ComboSortCondition mData;
        private LayoutInflater mInflater;

        public ComboSortAdapter(ComboSortCondition data) {
            this.mData = data;
            mInflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setData(ComboSortCondition data) {
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public SingleSortCondition getItem(int position) {
            // Returns null only when the list is empty; otherwise the position is used directly as
            // the index.
            return getCount() != 0 ? mData.get(position) : null;
        }

        public SingleSortCondition getCheckedItem() {
            return mData != null ? mData.getCheckedItem() : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycles rows through the ViewHolder stored as the view tag, then sets text color, arrow
         * and click handling from the current selection on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView != null) {
                mViewHolder = (ViewHolder) convertView.getTag();
            } else {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.ele_sort_filter_cmp_dropdwn_item, null);
                mViewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(mViewHolder);
            }
            final SingleSortCondition dataItem = getItem(position);
            if (dataItem != null) {
                mViewHolder.tv.setText(dataItem.getText());
                // Selection is compared by identity with the condition's checked item, not by
                // value.
                if (dataItem == getCheckedItem()) {
                    mViewHolder.tv.setTextColor(getTextColorChecked());
                } else {
                    mViewHolder.tv.setTextColor(getTextColorNormal());
                }
                Drawable drawable = null;
                // Only switch items get an arrow: the enabled up or down arrow when selected, the
                // disabled one otherwise, chosen by isSwitchUp.
                if (dataItem.isSwitch()) {
                    if (dataItem == getCheckedItem()) {
                        if (dataItem.isSwitchUp()) {
                            drawable = getDrawableUp();
                        } else {
                            drawable = getDrawableDown();
                        }

                    } else if (dataItem.isSwitchUp()) {
                        drawable = getDrawableUpDisabled();
                    } else {
                        drawable = getDrawableDownDisabled();
                    }
                }
                mViewHolder.tv.setMaxWidth((int) maxTextWidth);
                mViewHolder.tv.setCompoundDrawablePadding(drawable == null ? 0 : DRAWABLE_PADDING);
                // setCompoundDrawables uses the drawable's current bounds, unlike the
                // WithIntrinsicBounds variant, so the drawable goes through setDrawableHeight
                // first.
                setDrawableHeight(drawable);
                mViewHolder.tv.setCompoundDrawables(null, null, drawable, null);
                ((View) mViewHolder.tv.getParent()).setOnClickListener(new OnClickListener() {

                    // Tapping the selected switch item flips its direction, while tapping any
                    // other item selects it and keeps that item's own direction. For example, if A
                    // is selected and up, tapping A makes it down; tapping B then selects B.
                    @Override
                    public void onClick(View v) {
                        if (dataItem.isSwitch() && dataItem == getCheckedItem()) {
                            dataItem.setSwitchUp(!dataItem.isSwitchUp());
                        }
                        DropDownSortView.this.getCondition().setCheckedItem(dataItem);
                        // Non-null here, because the adapter is only created inside
                        // getPopupWindow.
                        DropDownSortView.this.mListPopupWindow.dismiss();
                        DropDownSortView.this.notifySortChanged(true);
                    }

                });
            } else {
                // The listener is cleared so a recycled row does not keep an older item's click
                // handler.
                mViewHolder.tv.setText(null);
                ((View) mViewHolder.tv.getParent()).setOnClickListener(null);
            }
            return convertView;
        }

    }
}
