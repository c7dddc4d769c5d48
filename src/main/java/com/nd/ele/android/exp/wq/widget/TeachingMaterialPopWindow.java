package com.nd.ele.android.exp.wq.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.ele.android.exp.data.model.wq.TagStat;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.List;

/**
 * The list of a subject's teaching materials to choose from; each row carries its index as its tag.
 */
public class TeachingMaterialPopWindow extends PopupWindow {

    private LinearLayout mList;

    public TeachingMaterialPopWindow() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void init(List<TagStat> materialTags, int currentIndex, final View.OnClickListener listener) {
        Context context = AppContextUtil.getContext();
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < materialTags.size(); i++) {
            TextView row = new TextView(context);
            row.setText(materialTags.get(i).getTagName());
            row.setTag(i);
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dismiss();
                }
            });
            mList.addView(row);
        }
        setContentView(mList);
        setCurrentIndex(currentIndex);
    }

    public void setCurrentIndex(int currentIndex) {
        for (int i = 0; mList != null && i < mList.getChildCount(); i++) {
            mList.getChildAt(i).setSelected(i == currentIndex);
        }
    }
}
