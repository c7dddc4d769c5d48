/*
 * Wraps a tab view that is inflated on the first getTabView call and reused afterwards. getTabView
 * must run before setTabTitle, which needs the title view found there; setTextSelect does nothing
 * until then.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class StudyTabItem {

    private Context context;
    View view;

    TextView mTvTitle;

    public View getTabView() {
        if (view == null) {
            // Inflated with no parent, so the view is returned unattached and can be handed to a
            // tab container.
            view = LayoutInflater.from(context).inflate(R.layout.ele_mystudy_tab_item, null);
            mTvTitle = (TextView) view.findViewById(R.id.textView);
        }
        return view;
    }

    public StudyTabItem(final Context context) {
            this.context = context;
    }

    public void setTabTitle(CharSequence title) {
            mTvTitle.setText(title);
    }

    public void setTextSelect(boolean isSelect) {
        if (mTvTitle != null) {
            mTvTitle.setSelected(isSelect);
        }
    }
}
