/*
 * Popup-menu filter view whose content area is a 500-pixel-high white TextView with centered fixed
 * text, and whose binding step does nothing. Its setJson first clears the condition. It then hands
 * the JSON to the parent class only when the JSON's type matches this view's type, ignoring case.
 * On a mismatch or a parse error, the view is left with no condition.
 */
package com.nd.sdp.android.ele.common.ui.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.JsonViewFactory;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;

import java.util.List;

import org.json.JSONObject;

public class TreeFilterView extends AbsPopupMenuFilterView {

    public TreeFilterView(Context context) {
        this(context, null);
    }

    public TreeFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreeFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateContentView() {
        TextView tv = new TextView(getContext());
        tv.setBackgroundColor(Color.WHITE);
        tv.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setHeight(500);
        tv.setText("待做：模拟58同城选择，区域，街道的横向条栏");
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    public void onBindContentView(View contentView, List<AbsFilterCondition> data) {
    }

    @Override
    public AbsConditionView setJson(String json) {
        // Clearing first means that rejected or malformed JSON leaves no earlier condition behind.
        setCondition(null);
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (!TextUtils.isEmpty(getType()) && getType().equalsIgnoreCase(JsonViewFactory.getType(jsonObj))) {
                super.setJson(json);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

}
