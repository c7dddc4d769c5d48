/*
 * Inflates one fixed layout into this RelativeLayout and keeps a reference to its tip label, whose
 * text callers replace through setBottomText.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class RankListNoMoreDataView extends RelativeLayout {

    private TextView mtvBottom;
    private Context mContext;

    public RankListNoMoreDataView(Context context) {
        super(context);
        doInit(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RankListNoMoreDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    public RankListNoMoreDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        doInit(context);
    }

    /**
     * All three constructors call this. attachToRoot true makes the inflated views children of
     * this view, so the findViewById call on this view can find the tip label.
     */
    private void doInit(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ranking_list_no_more_data_view, this, true);
        mtvBottom = (TextView) findViewById(R.id.rank_tv_bottom_tip);
    }

    /**
     * Needs doInit to have found the label first; if the layout has no view with that id,
     * mtvBottom is null and this call throws.
     */
    public void setBottomText(String strTip){
        mtvBottom.setText(strTip);
    }
}
