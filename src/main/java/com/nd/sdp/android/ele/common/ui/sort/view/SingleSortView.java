/*
 * A sort header with a single fixed option: clicking it while unchecked reports a sort change and
 * checks it, and clicking it again does nothing. The option comes from the layout value attribute
 * in init or from the first JSON option in setJson. setCondition keeps the view's checked state in
 * step with the condition.
 */
package com.nd.sdp.android.ele.common.ui.sort.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nd.sdp.android.ele.common.ui.common.JsonViewFactory;
import com.nd.sdp.android.ele.common.ui.sort.data.SingleSortCondition;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nd.app.factory.tbdx.R;

public class SingleSortView extends AbsSortView<SingleSortCondition> {

    public SingleSortView(Context context) {
        super(context);
        init(context, null);
    }

    public SingleSortView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SingleSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void onClickView() {
        // Here the change is reported before setChecked(true), the reverse of SwitchSortView.
        if (!isChecked()) {
            notifySortChanged(true);
            setChecked(true);
        }
    }

    @Override
    public void setCondition(SingleSortCondition data) {
        super.setCondition(data);
        // The condition's checked flag drives the view, so a condition arriving already checked
        // selects the view.
        if (getCondition() != null) {
            setChecked(getCondition().isChecked());
        }
    }

    @Override
    public SingleSortCondition getCondition() {
        if (super.getCondition() == null) {
            setCondition(new SingleSortCondition());
        }
        return super.getCondition();
    }

    private void init(Context context, AttributeSet attrs) {
        // getCondition() creates the condition lazily, so its text can be set before any
        // attributes are read.
        getCondition().setText(getText());
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.NDSortFilter);
            String value = attributes.getString(12);
            attributes.recycle();
            getCondition().setKey(getKey()).setValue(value);
        }
    }

    @Override
    public SingleSortView setJson(String json) {
        super.setJson(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only the first option is used. A checked flag on the outer object forces the
            // condition checked, but a false flag leaves the option's own state as it is.
            if (!TextUtils.isEmpty(getType()) && getType().equalsIgnoreCase(JsonViewFactory.getType(jsonObject))) {
                boolean isChecked = JsonViewFactory.getChecked(jsonObject);
                JSONArray jsonArray = JsonViewFactory.getOptions(jsonObject);
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject option = (JSONObject) jsonArray.get(0);
                    SingleSortCondition condition =
                            JsonViewFactory.getSingleSortCondition(option).setKey(JsonViewFactory.getKey(jsonObject));
                    if (isChecked) {
                        condition.setChecked(true);
                    }
                    setCondition(condition);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the type does not match or parsing failed, because exceptions are only
        // printed.
        refresh();
        return this;
    }

}
