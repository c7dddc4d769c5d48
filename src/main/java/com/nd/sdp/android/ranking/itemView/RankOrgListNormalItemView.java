/*
 * Renders one ranking row with the rank shown as text, sized by its length, next to the nickname,
 * an icon-text block and optional honors. initView inflates the layout and attaches the click
 * listener to the rank text. setCurUid stores the viewer's uid, and setData, called on each bind,
 * fills and styles the row. setCurUid must come before setData for current-user highlighting to
 * apply. Clicks on the rank text go to the avatar handler, and clicks on the row open the URL
 * stored in its tag.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.entiy.GoPageParam;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.sdp.android.ranking.widget.view.RankingIconTextView;
import com.nd.sdp.imapp.fix.Hack;

public class RankOrgListNormalItemView extends LinearLayout
{

    private Context mContext;
    private TextView mRank;
    private TextView mName;
    private RankingItemData mData;
    private RankingIconTextView mIconTextView;
    private View mTopBlankView;
    private View mBottomLine;
    private RankingHonorView mHonorView;
    private LinearLayout rootLayout;
    //判断是不是自己是依靠这个ID
    private String mstrCurUid = "";

    public RankOrgListNormalItemView(Context context)
    {
        super(context);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RankOrgListNormalItemView(Context context, AttributeSet attr)
    {
        super(context, attr);
        initView(context);
    }

    private void initView(Context context)
    {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ranking_org_list_normal_item_view,this,true);
        mRank = (TextView) findViewById(R.id.ranking_org_rank);
        mIconTextView = (RankingIconTextView)findViewById(R.id.ranking_org_icon_view);
        mName = (TextView)findViewById(R.id.ranking_org_name);
        rootLayout = (LinearLayout) findViewById(R.id.ranking_org_root);
        mTopBlankView = findViewById(R.id.ranking_top_divide);
        mBottomLine = findViewById(R.id.ranking_org_bottom_line);
        mHonorView = (RankingHonorView) findViewById(R.id.ranking_honor_view);

        setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);
        // Only the rank text is clickable at this point; the row is given the same listener in
        // setData when a URL exists.
        mRank.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }
    public void setData(int iPos, final RankingItemData data, boolean bShowBelowLine)
    {
        mData = data;
        // The top spacer is visible only for the first position.
        if (iPos == 0) {
            mTopBlankView.setVisibility(VISIBLE);
        } else {
            mTopBlankView.setVisibility(GONE);
        }


        mRank.setText(mData.getRank());
        // getRank must not return null here. Ranks of three or more characters use the smaller
        // size. The pixel dimension is divided by the density to get back a dp number, which
        // setTextSize reads as sp. For example, at density 2.0 the dip22 size is 44 px, which
        // gives 22. So "7" or "42" uses dip22, and "100" uses dip18.
        if(mData.getRank().length() >= 3) {
            mRank.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.ranking_dimen_dip18)/getDesity());
        }else {
            mRank.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.ranking_dimen_dip22)/getDesity());
        }
        // Screen readers get the rank inserted into the module_ranking_rank format string rather
        // than the bare number.
        mRank.setContentDescription(String.format(getResources().getString(R.string.module_ranking_rank),mData.getRank()));
        mName.setText(mData.getNickName());
        mIconTextView.setData(0 , data);

        // Current-user rows get the highlighted card, the gold name colour and no bottom line.
        // Every one of these is set in both branches so recycled rows don't keep stale styling.
        if(mstrCurUid.equals(mData.getUid())) {
            rootLayout.setBackgroundResource(R.drawable.ranking_org_card_me_background);
            mName.setTextColor(getResources().getColor(R.color.ranking_me_gold_font));
            mBottomLine.setVisibility(View.GONE);
        }else {
            rootLayout.setBackgroundResource(R.drawable.ranking_org_card_background);
            mName.setTextColor(getResources().getColor(R.color.ranking_item_name_color));
            mBottomLine.setVisibility(View.VISIBLE);
        }

        // Honors are shown only for a non-null, non-empty array; otherwise the view is hidden so a
        // reused row loses earlier honors.
        if(data.getRankingHonorses() != null && data.getRankingHonorses().length > 0){
            mHonorView.setVisibility(View.VISIBLE);
            mHonorView.setDataAndType(data,18);
        }else{
            mHonorView.setVisibility(View.GONE);
        }

        // The URL combines the click component with uid, rank and "card". It is kept in the tag so
        // onClick can read it, and an empty result leaves an empty tag.
        String strUrl = RankingUtils.getCommonGopageUrl(mData.getClickCmp(), new GoPageParam(mData.getUid(), mData.getRank(), "card"));
        if(!TextUtils.isEmpty(strUrl)) {
            setTag(strUrl);
            setOnClickListener(mOnClickListener);
        }else
        {
            setTag("");
        }
    }

    /**
     * Display density, used to turn pixel dimensions back into dp values for setTextSize.
     */
    private float getDesity()
    {
        return getResources().getDisplayMetrics().density;
    }


    public void setCurUid(String strCurUid)
    {
        mstrCurUid = strCurUid;
        // Null is replaced by an empty string so the equals call in setData cannot throw.
        if(mstrCurUid == null) mstrCurUid = "";
    }

    /**
     * Built in a field initializer, which runs before the constructor body, so initView can attach
     * it. The view id decides the action: the rank text goes to the avatar handler with mData, and
     * any other view with a String tag opens that tag as a page.
     */
    OnClickListener mOnClickListener = new OnClickListener()
    {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v)
        {
            if(v.getId() == R.id.ranking_org_rank) {
                RankingUtils.dealClickAvatar(mContext, mData);
            }
            else if (v.getTag() instanceof String){
                RankingUtils.commonGoPage(mContext, (String) v.getTag());
            }
        }
    };

}
