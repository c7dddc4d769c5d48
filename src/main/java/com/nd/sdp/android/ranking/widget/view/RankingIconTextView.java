/*
 * Shows one of three badges for a ranking entry, chosen by the entry's score type. Type 1 is a
 * level label, type 2 is a flower-count label that can fire a send-flower event, and type 3 is an
 * icon with a value that can open a page. setData stores the entry and calls showLevel,
 * showSendFlowers or showCommonData. Each of these hides the other two badge views and styles the
 * visible one for show type 0 or show type 1. Both click listeners read state that setData sets:
 * the stored entry or this view's tag.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.GoPageParam;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RankingIconTextView extends RelativeLayout {
    private static final String TAG = "RankingIconTextView";
    private ImageView mivCommonIcon;
    private TextView mtvCommonValue;
    private TextView mtvLevel;
    private TextView mtvSendFlower;
    private LinearLayout mllFlowerCount;

    private Context mContext;

    /**
     * Set only by setData, and only for non-null data. The show methods and the flower listener
     * read it, so it keeps the previous entry when setData receives null.
     */
    private RankingItemData mRankData;

    /**
     * Attached to the flower label by showSendFlowers, but only when flower sending is enabled and
     * the entry's style type is 0.
     */
    private View.OnClickListener mOnSendFloweristener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // Fires only while the flower label is visible and the entry's uid differs from the
            // current user's id written as a decimal string, so no event is sent for the user's
            // own entry.
            if(mtvSendFlower.getVisibility() == View.VISIBLE && !Long.toString(RankingConstants
                    .getUserId()).equals(mRankData.getUid())){
                MapScriptable param = new MapScriptable<>();
                // The uid is passed as a long when it parses, e.g. "42" becomes 42L. Otherwise,
                // e.g. "abc", it is passed as the original string.
                try{
                    param.put("uid",Long.parseLong(mRankData.getUid()));
                }catch (NumberFormatException e){
                    param.put("uid",mRankData.getUid());
                }
                param.put("nickname",mRankData.getNickName());
                RankingUtils.triggerSendFlowerEvent(mContext,param);
            }
        }
    };

    private View.OnClickListener mOnLayoutClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // Only String tags are passed on as the page target; any other tag, including null, is
            // ignored.
            if(v.getTag() instanceof String){
                RankingUtils.commonGoPage(mContext,(String)v.getTag());
            }
        }
    };

    public RankingIconTextView(Context context) {
        super(context);
        doInit(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RankingIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    /**
     * Both constructors call this. Because it is protected, a subclass override would run before
     * that subclass's own field initializers.
     */
    protected void doInit(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.ranking_icon_text_view, this, true);
        mllFlowerCount = (LinearLayout) findViewById(R.id.ranking_ll_flower_count);
        mivCommonIcon = (ImageView) findViewById(R.id.ranking_iv_common_icon);
        mtvCommonValue = (TextView) findViewById(R.id.ranking_tv_common_value);
        mtvLevel = (TextView) findViewById(R.id.ranking_tv_level);
        mtvSendFlower = (TextView) findViewById(R.id.ranking_tv_send_flowers);
    }

    /**
     * Null data is ignored. Score types other than 1, 2 and 3 leave every badge view as it was.
     */
    public void setData(int iShowType, RankingItemData data) {
        if(data != null){
            mRankData = data;
            if(1 == data.getScoreType()){
                showLevel(iShowType);
            }else if(2 == data.getScoreType()){
                showSendFlowers(iShowType);
            }else if(3 == data.getScoreType()){
                showCommonData(iShowType);
                // The page URL is built from the entry's click target, together with its uid, its
                // rank and the literal "simulation1".
                String strUrl = RankingUtils.getCommonGopageUrl(mRankData.getClickCmp(), new
                        GoPageParam(mRankData.getUid(), mRankData.getRank(), "simulation1"));
                // With no URL the tag becomes an empty string and no listener is attached by this
                // call.
                if(!TextUtils.isEmpty(strUrl)){
                    setTag(strUrl);
                    setOnClickListener(mOnLayoutClickListener);
                }else {
                    setTag("");
                }
            }
        }
    }

    private void showCommonData(int iShowType) {
        mtvLevel.setVisibility(GONE);
        mtvSendFlower.setVisibility(GONE);
        mllFlowerCount.setVisibility(VISIBLE);
        // The cast assumes the icon sits in a LinearLayout. The margins below change this same
        // params object, which is then applied again.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mivCommonIcon.getLayoutParams();
        // Show types other than 0 and 1 leave the background, colour and margin unchanged, but the
        // params are still reapplied and the icon and value are still set.
        if(iShowType == 0){
            mllFlowerCount.setBackgroundResource(0);
            mtvCommonValue.setTextColor(getResources().getColor(R.color
                    .ranking_item_icon_common_color_list));
            lp.setMargins(0,0,0,0);
        }else if(1 == iShowType){
            mllFlowerCount.setBackgroundResource(R.drawable.ranking_stream_level_bg);
            mtvCommonValue.setTextColor(getResources().getColor(R.color
                    .ranking_item_icon_common_color_wf));
            lp.setMargins((int)mContext.getResources()
                    .getDimension(R.dimen.ranking_dimen_dip4),0,0,0);
        }
        mivCommonIcon.setLayoutParams(lp);
        // The icon URL is preprocessed with the argument 80 and shown with circle display options.
        // Without an icon URL the image view keeps whatever it showed before.
        if(!TextUtils.isEmpty(mRankData.getScoreIcon())){
            ImageLoader.getInstance().displayImage(ImagePreProcessUtils.preProcessingImageUrl
                    (mRankData.getScoreIcon(), 80),mivCommonIcon,ImageLoaderUtils
                    .getCircleDisplayOptions());
        }
        // The value text is the entry's level field, as in the other two badges.
        mtvCommonValue.setText(mRankData.getLevel());

    }


    private void showLevel(int iShowType) {
        mllFlowerCount.setVisibility(GONE);
        mtvSendFlower.setVisibility(GONE);
        mtvLevel.setVisibility(VISIBLE);
        if(iShowType == 0){
            mtvLevel.setBackgroundResource(R.drawable
                    .mine_ranking_list_personal_grade_and);
            mtvLevel.setTextColor(getResources().getColor(R
                    .color.ranking_item_icon_lv_color_list));
        }else if(1 == iShowType){
            mtvLevel.setBackgroundResource(R.drawable
                    .mine_ranking_waterfall_personal_grade_and);
            mtvLevel.setTextColor(getResources().getColor(R
                    .color.ranking_item_icon_lv_color_wf));
        }
        mtvLevel.setText(mRankData.getLevel());
        // The spoken description puts the level label string before the level. showSendFlowers
        // puts its label string after the count instead.
        mtvLevel.setContentDescription(getResources().getString(R.string.module_ranking_level)
                + mRankData.getLevel());
    }

    private void showSendFlowers(int iShowType) {
        mtvLevel.setVisibility(GONE);
        mllFlowerCount.setVisibility(GONE);
        mtvSendFlower.setVisibility(VISIBLE);
        if(iShowType == 0){
            mtvSendFlower.setBackgroundResource(R.drawable.mine_ranking_list_personal_flowers_and);
            mtvSendFlower.setTextColor(getResources().getColor(R
                    .color.ranking_item_icon_flower_color_list));
        }else if(1 == iShowType){
            mtvSendFlower.setBackgroundResource(R.drawable
                    .mine_ranking_waterfall_personal_flowers_and);
            mtvSendFlower.setTextColor(getResources().getColor(R
                    .color.ranking_item_icon_flower_color_wf));
        }
        // The entry is stored as the label's tag, but the flower listener reads mRankData rather
        // than this tag.
        mtvSendFlower.setTag(mRankData);
        mtvSendFlower.setText(mRankData.getLevel());
        mtvSendFlower.setContentDescription(mRankData.getLevel()+getResources().getString(R.string
                .module_ranking_flowers));
        //set the send flower click event when sending flowers is enabled
        if(PropertiesUtils.getIsSendFlower() && mRankData.getStyleType() == 0){
            mtvSendFlower.setOnClickListener(mOnSendFloweristener);
        }
    }

}
