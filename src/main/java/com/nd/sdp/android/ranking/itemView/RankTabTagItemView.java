/*
 * Wraps a single tab label inflated from a layout and switches its text colour between a selected
 * and an unselected look. Callers set the label with setText and mark the active tab with
 * setIsCurrent.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Tag栏的Button样式定制化
 */
public class RankTabTagItemView extends RelativeLayout
{
    private Context mContext;
    private TextView mTvTag;

    public RankTabTagItemView(Context context)
    {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ranking_tab_tag_item_view,this,true);
        mTvTag = (TextView)findViewById(R.id.rank_tv_tag);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setIsCurrent(boolean bIsCurrent)
    {
        // The current tab gets one fixed colour. Other tabs get a colour state list, which lets
        // their text colour follow the view's state.
        if(bIsCurrent) {
            mTvTag.setTextColor(mContext.getResources().getColor(R.color.ranking_tab_tag_text_select));
        }else {
            mTvTag.setTextColor(mContext.getResources().getColorStateList(R.color.ranking_common_tab_tag_text));
        }
    }

    public void setText(String strTagText)
    {
        mTvTag.setText(strTagText);
    }
}
