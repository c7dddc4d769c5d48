/*
 * A sort header that toggles between up and down each time it is clicked again, with no drop-down
 * list. The first click only checks the view. Later clicks call switchCondition on the
 * SwitchSortCondition and redraw. refresh picks the arrow drawable from the condition's flag and
 * the checked state before the base class redraws. The up and down values that go with each
 * direction come from layout attributes in init or from the first two JSON options in setJson.
 */
package com.nd.sdp.android.ele.common.ui.sort.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.JsonViewFactory;
import com.nd.sdp.android.ele.common.ui.sort.data.SwitchSortCondition;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 切换排序标志条件(没有下拉操作) View
 */
public class SwitchSortView extends AbsSortView<SwitchSortCondition> {

    private final int DEFAULT_DRAWABLE_UP = R.drawable.ele_sort_filter_cmp_sort_switch_up;

    private final int DEFAULT_DRAWABLE_UP_DISABLED =
            R.drawable.ele_sort_filter_cmp_sort_switch_up_disabled;

    private final int DEFAULT_DRAWABLE_DOWN =
            R.drawable.ele_sort_filter_cmp_sort_switch_down;

    private final int DEFAULT_DRAWABLE_DOWN_DISABLED =
            R.drawable.ele_sort_filter_cmp_sort_switch_down_disabled;

    public SwitchSortView(Context context) {
        this(context, null);
    }

    public SwitchSortView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void onClickView() {
        // Checking the view keeps the current direction; only clicks on an already checked view
        // flip it.
        if (!isChecked()) {
            setChecked(true);
            notifySortChanged(true);

        } else {
            SwitchSortCondition con = getCondition();
            con.switchCondition();
            // refresh is called explicitly because switchCondition changes only the data, not the
            // arrow shown.
            refresh();
            notifySortChanged(true);
        }
    }

    @Override
    public SwitchSortCondition getCondition() {
        if (super.getCondition() == null) {
            setCondition(new SwitchSortCondition());
        }
        return super.getCondition();
    }

    private void init(Context context, AttributeSet attrs) {
        getCondition().setText(this.mText);
        // Attribute values are read by index from NDSortFilter; the string at index 19 becomes the
        // up value and the one at 20 the down value.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.NDSortFilter);
        String switchUpValue = attributes.getString(19);
        String switchDownValue = attributes.getString(20);
        attributes.recycle();
        getCondition().setKey(getKey()).setSwitchUpValue(switchUpValue)
                .setSwitchDownValue(switchDownValue);


    }


    @Override
    public void refresh() {
        // Checked shows the enabled arrow for the current direction, and unchecked shows the
        // matching disabled one. Each is set as the checked or the normal drawable.
        boolean isUp = getCondition().getFlag();
        if (isChecked()) {
            setDrawableChecked(isUp ? getDrawableUp() : getDrawableDown());
        } else {
            setDrawableNormal(isUp ? getDrawableUpDisabled() : getDrawableDownDisabled());
        }
        super.refresh();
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
    public AbsConditionView setJson(String json) {
        super.setJson(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A type that does not match leaves the condition unchanged. Parse errors are printed,
            // not thrown, and the view is still returned.
            if (!TextUtils.isEmpty(getType()) && getType().equalsIgnoreCase(JsonViewFactory.getType(jsonObject))) {
                String key = JsonViewFactory.getKey(jsonObject);
                JSONArray jsonArray = JsonViewFactory.getOptions(jsonObject);
                SwitchSortCondition switchSortCondition = new SwitchSortCondition().setKey(key).setText(JsonViewFactory
                        .getText(jsonObject));
                switchSortCondition.setChecked(JsonViewFactory.getChecked(jsonObject));
                // Reads at most two options: the first sets the up value and the second the down
                // value, and an empty value falls back to "Up" or "Down". For example, values
                // "asc" and "" give up "asc" and down "Down". With only one option, the down value
                // is never set.
                for (int i = 0; jsonArray != null && i < jsonArray.length() && i < 2; i++) {
                    JSONObject child = (JSONObject) jsonArray.get(i);
                    String value = JsonViewFactory.getValue(child);
                    // A checked flag on either option checks the whole condition, even when the
                    // outer flag is false.
                    if (JsonViewFactory.getChecked(child)) {
                        switchSortCondition.setChecked(true);
                    }
                    if (i == 0) {
                        switchSortCondition.setSwitchUpValue(TextUtils.isEmpty(value) ? "Up" : value);
                    } else {
                        switchSortCondition.setSwitchDownValue(TextUtils.isEmpty(value) ? "Down" : value);
                    }
                }
                setCondition(switchSortCondition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
