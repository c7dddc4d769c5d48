/*
 * Renders one ranking row whose rank is shown as a medal image, along with the nickname, an
 * icon-text block and optional honors. initView inflates the layout once and attaches the shared
 * click listener to the medal image. setData then fills everything from a RankingItemData each
 * time the row is bound. setCurUid must be called before setData for the row to get the
 * current-user styling, because setData compares the stored uid at bind time. Clicks on the medal
 * go to the avatar handler, while clicks on the whole row open the URL kept in the view's tag.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.entiy.GoPageParam;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.sdp.android.ranking.widget.view.RankingIconTextView;
import com.nd.sdp.imapp.fix.Hack;

public class RankOrgListGradeItemView extends LinearLayout
{
    private Context mContext;
    private ImageView mivPortrait;
    private TextView name;
    private RankingItemData mData;
    private RankingIconTextView mIconTextView;
    private View mTopBlankView;
    private View mBottomLine;
    private RankingHonorView mHonorView;
    private LinearLayout rootLayout;
    /**
     * Kept non-null, since setCurUid replaces null, so setData can call equals on it directly.
     */
    private String mstrCurUid = "";


    public RankOrgListGradeItemView(Context context)
    {
        super(context);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RankOrgListGradeItemView(Context context, AttributeSet attr)
    {
        super(context, attr);
        initView(context);
    }

    private void initView(Context context)
    {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ranking_org_list_grade_item_view,this,true);
        mivPortrait = (ImageView) findViewById(R.id.ranking_org_rank);
        mIconTextView = (RankingIconTextView)findViewById(R.id.ranking_org_icon_view);
        name = (TextView)findViewById(R.id.ranking_org_name);
        rootLayout = (LinearLayout)findViewById(R.id.ranking_org_root);
        mTopBlankView = findViewById(R.id.ranking_top_divide);
        mBottomLine = findViewById(R.id.ranking_org_bottom_line);
        mHonorView = (RankingHonorView) findViewById(R.id.ranking_honor_view);

        setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);
        // Only the medal image is made clickable here; the row itself gets the same listener in
        // setData, and only when a go-page URL exists.
        mivPortrait.setOnClickListener(mOnClickListener);
    }

    public void setData(int iPos, final RankingItemData data, boolean bShowBelowLine)
    {
        mData = data;
        // The top spacer is shown only for position 0 and hidden for every other row.
        if (iPos == 0) {
            mTopBlankView.setVisibility(VISIBLE);
        } else {
            mTopBlankView.setVisibility(GONE);
        }

        name.setText(mData.getNickName());
        mIconTextView.setData(0 , data);
        // Ranks "1", "2" and "3" select index 0, 1 and 2 of both drawableIcons and the rank_desc
        // string array, so that array must hold at least three entries. The rank is compared as a
        // string, so "01" would match none of them.
        String[] stringArray = getContext().getResources().getStringArray(R.array.rank_desc);
        if ("1".equals(mData.getRank())) {
            mivPortrait.setBackgroundResource(drawableIcons[0]);
            mivPortrait.setContentDescription(stringArray[0]);
        }
        else if ("2".equals(mData.getRank())) {
            mivPortrait.setBackgroundResource(drawableIcons[1]);
            mivPortrait.setContentDescription(stringArray[1]);
        }
        else if ("3".equals(mData.getRank())) {
            mivPortrait.setBackgroundResource(drawableIcons[2]);
            mivPortrait.setContentDescription(stringArray[2]);
        }

        // Both modes set the background, the bottom line and the name colour, so a reused view
        // never keeps the other mode's look.
        if(mstrCurUid.equals(mData.getUid())) {
            setMeGradeMode();
        }else {
            setNormalGradeMode();
        }

        // Honors appear only for a non-null, non-empty array; otherwise the honor view is hidden
        // so a reused row drops honors from an earlier item. The item is passed to the honor view
        // together with 18.
        if(data.getRankingHonorses() != null && data.getRankingHonorses().length > 0){
            mHonorView.setVisibility(View.VISIBLE);
            mHonorView.setDataAndType(data,18);
        }else{
            mHonorView.setVisibility(View.GONE);
        }


        // The target URL is built from the item's click component plus its uid, rank and the
        // "card" source. Storing it as the view's tag lets the shared listener read it back in
        // onClick.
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
     * Created by a field initializer, which Java runs before the constructor body, so initView
     * sees it non-null when attaching it to the medal. The view id tells the two click sources
     * apart: the medal image (ranking_org_rank) goes to the avatar handler with the current mData,
     * and any other view with a String tag opens that tag as a page.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener()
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

    /**
     * Medal backgrounds for ranks 1, 2 and 3 in that order, indexed in setData by rank minus one.
     */
    int[] drawableIcons = new int[]{
        R.drawable.mine_ranking_organization_card_champion,
        R.drawable.mine_ranking_organization_card_second,
        R.drawable.mine_ranking_organization_card_third,
    };

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }


    private void setNormalGradeMode() {

        rootLayout.setBackgroundResource(R.drawable.ranking_org_card_background);
        mBottomLine.setVisibility(View.VISIBLE);
        name.setTextColor(getResources().getColor(R.color.ranking_item_name_color));
    }

    private void setMeGradeMode() {
        rootLayout.setBackgroundResource(R.drawable.ranking_org_card_me_background);
        mBottomLine.setVisibility(View.GONE);
        name.setTextColor(getResources().getColor(R.color.ranking_me_gold_font));
    }

    public void setCurUid(String strCurUid)
    {
        mstrCurUid = strCurUid;
        // Null becomes an empty string so the equals call in setData cannot throw.
        if(mstrCurUid == null) mstrCurUid = "";

    }
}
