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
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Compound row widget that shows one of three score presentations (level, flower count, or an icon
 * plus value), chosen by the item's score type.
 */
public class RankingIconTextView extends RelativeLayout {

    private static final String TAG = "RankingIconTextView";
    private LinearLayout mllFlowerCount;
    private ImageView mivCommonIcon;
    private TextView mtvCommonValue;
    private TextView mtvLevel;
    private TextView mtvSendFlower;
    private RankingItemData mRankData;
    private Context mContext;

    private View.OnClickListener mOnSendFloweristener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Acts only while the flower badge is shown and the row is not the current user's. The
            // uid is a string, so it is compared against the user id rendered as text.
            if (RankingIconTextView.this.mtvSendFlower.getVisibility() == View.VISIBLE && !Long.toString(RankingConstants.getUserId()).equals(RankingIconTextView.this.mRankData.getUid())) {
                MapScriptable param  = new MapScriptable<String, Object>();
                try {
                    // Numeric uids are sent as long. Any other uid falls back to the raw string,
                    // so the event always carries a uid.
                    param.put("uid", Long.parseLong(RankingIconTextView.this.mRankData.getUid()));
                } catch (NumberFormatException e) {
                    param.put("uid", RankingIconTextView.this.mRankData.getUid());
                }
                param.put("nickname", RankingIconTextView.this.mRankData.getNickName());
                RankingUtils.triggerSendFlowerEvent(mContext,param);
            }
        }
    };

    /**
     * Navigates to the URL stored in the row's tag. Tags that are not String values are ignored.
     */
    private OnClickListener mOnLayoutClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof String) {
                RankingUtils.commonGoPage(mContext, (String) v.getTag());
            }
        }
    };

    public RankingIconTextView(Context context){
        super(context);
        doInit(context);
    }

    public RankingIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    /**
     * Inflates the row layout into this view and caches its children. Every show* method relies on
     * these references being non-null.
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
     * Score type 1 shows a level, 2 shows flowers and 3 shows an icon with a value and a go-page
     * link. Null data, or any other type, leaves the view exactly as it was last bound.
     */
    public void setData(int iShowType, RankingItemData data) {
        if (data != null) {
            mRankData = data;
            if (1 == data.getScoreType()) {
                showLevel(iShowType);
            } else if (2 == data.getScoreType()) {
                showSendFlowers(iShowType);
            } else if (3 == data.getScoreType()) {
                showCommonData(iShowType);

                // The link target is built from the item's click component, uid and rank. An empty
                // result leaves the row without a navigable tag.
                String strUrl = RankingUtils.getCommonGopageUrl(mRankData.getClickCmp(), new GoPageParam(mRankData.getUid(), mRankData.getRank(), "simulation1"));
                if (!TextUtils.isEmpty(strUrl)) {
                    this.setTag(strUrl);
                    this.setOnClickListener(mOnLayoutClickListener);
                } else {
                    this.setTag("");
                }
            }
        }
    }

    private void showCommonData(int iShowType) {
        mtvLevel.setVisibility(GONE);
        mtvSendFlower.setVisibility(GONE);
        this.mllFlowerCount.setVisibility(VISIBLE);

        // The cast assumes the icon's parent in the inflated layout is a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mivCommonIcon.getLayoutParams();
        // Show type 0 uses the "_list" resources and 1 uses the "_wf" resources. Any other value
        // keeps whatever background, color and margin were set before.
        if (iShowType == 0) {
            mllFlowerCount.setBackgroundResource(0);
            mtvCommonValue.setTextColor(getResources().getColor(R.color.ranking_item_icon_common_color_list));
            lp.setMargins(0, 0, 0, 0);
        } else if (1 == iShowType) {
            mllFlowerCount.setBackgroundResource(R.drawable.ranking_stream_level_bg);
            mtvCommonValue.setTextColor(getResources().getColor(R.color.ranking_item_icon_common_color_wf));
            lp.setMargins((int) mContext.getResources().getDimension(R.dimen.ranking_dimen_dip4), 0, 0, 0);
        }
        mivCommonIcon.setLayoutParams(lp);
        // With no icon URL the previously loaded image stays in place.
        if (!TextUtils.isEmpty(mRankData.getScoreIcon())) {
            ImageLoader.getInstance().displayImage(ImagePreProcessUtils.preProcessingImageUrl(mRankData.getScoreIcon(), 80), mivCommonIcon, ImageLoaderUtils.getCircleDisplayOptions());
        }

        // The common value is the item's level text.
        this.mtvCommonValue.setText(mRankData.getLevel());
    }

    private void showLevel(int iShowType) {
        mllFlowerCount.setVisibility(GONE);
        mtvSendFlower.setVisibility(GONE);
        mtvLevel.setVisibility(VISIBLE);
        if (iShowType == 0) {
            mtvLevel.setBackgroundResource(R.drawable.mine_ranking_list_personal_grade_and);
            this.mtvLevel.setTextColor(getResources().getColor(R.color.ranking_item_icon_lv_color_list));
        } else if (1 == iShowType) {
            mtvLevel.setBackgroundResource(R.drawable.mine_ranking_waterfall_personal_grade_and);
            this.mtvLevel.setTextColor(getResources().getColor(R.color.ranking_item_icon_lv_color_wf));
        }

        this.mtvLevel.setText(mRankData.getLevel());
        // Content description combines the localized label with the level, so screen readers
        // announce both.
        this.mtvLevel.setContentDescription(getResources().getString(R.string.module_ranking_level) + mRankData.getLevel());
    }

    /**
     * The send listener is attached only when sending is enabled and the style type is 0, and it
     * is never removed here. A reused view can keep an older listener; the visibility and uid
     * checks in the listener are what limit its effect.
     */
    private void showSendFlowers(int iShowType) {
        mtvLevel.setVisibility(GONE);
        this.mllFlowerCount.setVisibility(GONE);
        this.mtvSendFlower.setVisibility(VISIBLE);
        if (iShowType == 0) {
            mtvSendFlower.setBackgroundResource(R.drawable.mine_ranking_list_personal_flowers_and);
            this.mtvSendFlower.setTextColor(getResources().getColor(R.color.ranking_item_icon_flower_color_list));
        } else if (1 == iShowType) {
            mtvSendFlower.setBackgroundResource(R.drawable.mine_ranking_waterfall_personal_flowers_and);
            this.mtvSendFlower.setTextColor(getResources().getColor(R.color.ranking_item_icon_flower_color_wf));
        }
        //将排行数据项设置为view的tag
        mtvSendFlower.setTag(mRankData);
        this.mtvSendFlower.setText(mRankData.getLevel());
        mtvSendFlower.setContentDescription(mRankData.getLevel() + getResources().getString(R.string.module_ranking_flowers));

        //操作：如果开启送花功能，并且样式类型为0，允许送花
        if (PropertiesUtils.getIsSendFlower() && mRankData.getStyleType() == 0) {
            //绑定监听器
            this.mtvSendFlower.setOnClickListener(mOnSendFloweristener);
        }
    }
}
