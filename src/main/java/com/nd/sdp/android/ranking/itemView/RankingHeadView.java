/*
 * Renders the signed-in user's ranking header: portrait, rank text, rank-change icon and offset,
 * title, description and a reward button. setData is the single bind entry point and may be called
 * again on the same view to rebind. It restores margins and layout rules that an earlier bind
 * changed before applying new ones. One shared click listener routes taps on the whole header, the
 * reward button and the portrait. An image-loading listener records whether the portrait loaded,
 * so later binds skip reloading it unless asked to clear.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankingUserInfo;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.util.DisplayUtil;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class RankingHeadView extends RelativeLayout {
    /**
     * Kept from initView for inflation, dp conversions and the personal-page event, since the
     * click listener needs a context outside the constructor.
     */
    private Context mContext;
    private ImageView mHeadIcon;
    private TextView mDesc;
    private TextView mRank;
    private Button mReward;
    private IRankHeadClickCallBack mCallBack;
    private TextView mTvMyRank;
    private ImageView mChangeIcon;
    private TextView mOffsetNum;
    private LinearLayout mllRankDesc;
    private View mDivide;
    /**
     * Starts false so the first type-0 bind always requests the portrait; only
     * mLoadPortraitListener changes it afterwards.
     */
    private boolean mbLoadPortraitSuccess = false;
    /**
     * Bottom margin of the change icon as inflated from XML, used to undo the larger margin
     * applied for a flat rank.
     */
    private int mChangeIconBottomMargin;

    /**
     * One listener serves three targets and tells them apart by view identity or id. Header and
     * reward taps are dropped when no callback is set, while a portrait tap opens the current
     * user's personal page without needing the callback.
     */
    private OnClickListener myClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v instanceof RankingHeadView  && mCallBack != null){
                mCallBack.onClickHead();
            }
            else if(v.getId() == R.id.ranking_item_mine_reward  && mCallBack != null ) {
                mCallBack.onClickReward();
            }
            else if (v.getId() == R.id.ranking_mine_item_icon) {
                MapScriptable param = new MapScriptable();
                param.put("uid", RankingConstants.getUserId());
                RankingUtils.triggerGoPersonalPageEvent(mContext, param);

            }
        }
    };

    public RankingHeadView(Context context) {
        super(context);
        initView(context);
    }

    public RankingHeadView(Context context, AttributeSet attr){
        super(context,attr);
        initView(context);
    }
    private void initView(Context context){
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ranking_item_head,this,true);
        mHeadIcon = (ImageView) findViewById(R.id.ranking_mine_item_icon);
        mRank = (TextView) findViewById(R.id.ranking_item_mine_rank);
        mDesc = (TextView) findViewById(R.id.ranking_item_mine_desc);
        mReward = (Button) findViewById(R.id.ranking_item_mine_reward);
        mTvMyRank = (TextView)findViewById(R.id.ranking_head_my_rank);
        mllRankDesc = (LinearLayout)findViewById(R.id.ranking_ll_rank_desc);
        mDivide = findViewById(R.id.ranking_offset_divide);
        mChangeIcon = (ImageView)findViewById(R.id.ranking_head_change_icon);
        // Read once here so later binds always return to the XML margin, whatever an earlier
        // flat-rank bind set.
        mChangeIconBottomMargin = ((LinearLayout.LayoutParams)mChangeIcon.getLayoutParams()).bottomMargin;
        mOffsetNum = (TextView)findViewById(R.id.ranking_offset_num);
    }

    public void setCallBack(IRankHeadClickCallBack callBack){
        this.mCallBack = callBack;
    }

    /**
     * A false isReward hides the button. Otherwise status 0 shows a claimable button wired to the
     * shared listener, and any other status shows the completed background, not clickable and
     * hidden from accessibility.
     */
    public void setRetrieveBtn(boolean isReward, int iRewardStatus){
        if(isReward){
                    mReward.setVisibility(VISIBLE);
            if(iRewardStatus==0) {
                // Setting a click listener also makes the button clickable again after an earlier
                // bind turned clicking off.
                mReward.setOnClickListener(myClickListener);
                mReward.setBackgroundResource(R.drawable.ranking_btn_retrieve_reward);
                mReward.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            }else{
                mReward.setClickable(false);
                mReward.setBackgroundResource(R.drawable.mine_ranking_list_personal_receive_complete);
                mReward.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }else{
            mReward.setVisibility(GONE);
        }
    }

    /**
     * A null userInfo leaves the previous binding on screen. Type 0 shows the portrait with 14dp
     * side margins, and any other type hides it with 22dp margins. bClear forces the portrait to
     * reload even after an earlier success.
     */
    public void setData(RankingUserInfo userInfo, int type, boolean bClear){
        if(userInfo == null)return;
        setRetrieveBtn(userInfo.isReward(), userInfo.getRewardStatus());
        if(type==0) {
            mHeadIcon.setVisibility(VISIBLE);
            mHeadIcon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            mHeadIcon.setContentDescription(this.getResources().getString(R.string.module_ranking_img_portrait));
            LayoutParams params = (LayoutParams) mllRankDesc.getLayoutParams();
            params.leftMargin = DisplayUtil.dip2px(mContext,14);
            params.rightMargin = DisplayUtil.dip2px(mContext,14);
            // Setting a rule's anchor to 0 removes that rule, so a view reused from a type-1 bind
            // does not keep its left or center alignment.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            mllRankDesc.setLayoutParams(params);
            // Reloads only when clearing or when no load has yet succeeded. For example, a failed
            // load leaves the flag false, so the next bind retries.
            if (bClear || !mbLoadPortraitSuccess) {
                RankingUtils.displayCurUserAvatar(mHeadIcon, mLoadPortraitListener);
            }
        }
        else{
            //消失的时候
            mHeadIcon.setVisibility(GONE);
            // Rules added here are cleared before each rebind, so ALIGN_PARENT_LEFT and
            // CENTER_HORIZONTAL never combine.
            LayoutParams lp = (LayoutParams) mllRankDesc.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            if(userInfo.isReward()){
                // With a reward button shown, the description sits at the left to leave room;
                // otherwise it is centered.
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }else{
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            lp.leftMargin = DisplayUtil.dip2px(mContext,22);
            lp.rightMargin = DisplayUtil.dip2px(mContext,22);
            mllRankDesc.setLayoutParams(lp);
        }
        mRank.setText(userInfo.getRank());
        if(userInfo.isRank()) {
            if(userInfo.isFloat()) {
                setRankOffsetVisible(true);
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams)mChangeIcon.getLayoutParams();
                // Restores the original margin first, because the flat case below enlarges it and
                // a reused view may arrive in that state.
                iconParams.bottomMargin = mChangeIconBottomMargin;
                mChangeIcon.setLayoutParams(iconParams);
                int floatRank = userInfo.getFloatRank();
                // The sign picks icon and color: positive means a rise and shows the number, for
                // example 3 shows "3" with the rise icon. Zero shows the flat icon, and negative
                // shows the decline icon without a number.
                if(floatRank > 0) {
                    mChangeIcon.setBackgroundResource(R.drawable.mine_ranking_list_personal_place_rise);
                    mRank.setTextColor(this.getResources().getColor(R.color.ranking_my_rank_increase));
                    mOffsetNum.setVisibility(VISIBLE);
                    mOffsetNum.setText(""+userInfo.getFloatRank());
                }
                else if(floatRank == 0){
                    mChangeIcon.setBackgroundResource(R.drawable.mine_ranking_list_personal_place_flat);
                    // The extra bottom margin is set only for the flat icon; it is restored to the
                    // original value before each rebind.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mChangeIcon.getLayoutParams();
                    params.bottomMargin = DisplayUtil.dip2px(mContext,10);
                    mChangeIcon.setLayoutParams(params);
                    mRank.setTextColor(this.getResources().getColor(R.color.ranking_my_rank_stay));
                    mOffsetNum.setVisibility(GONE);
                }
                else{
                    mChangeIcon.setBackgroundResource(R.drawable.mine_ranking_list_personal_place_decline);
                    mRank.setTextColor(this.getResources().getColor(R.color.ranking_my_rank_decrease));
                    mOffsetNum.setVisibility(GONE);
                }
            }
            else{
                setRankOffsetVisible(false);
                mOffsetNum.setVisibility(GONE);
                mRank.setTextColor(this.getResources().getColor(R.color.ranking_my_rank_default));
            }
            // getDimension gives pixels and setTextSize takes sp, so dividing by density turns the
            // value back into unscaled units. For example, 44px at density 2.0 becomes 22.
            mRank.setTextSize(this.getResources().getDimension(R.dimen.ranking_my_rank_size) / mContext.getResources().getDisplayMetrics().density);
        }
        else{
            mRank.setTextColor(this.getResources().getColor(R.color.ranking_my_rank_default));
            mRank.setTextSize(this.getResources().getDimension(R.dimen.ranking_dimen_dip22) / mContext.getResources().getDisplayMetrics().density);
            mOffsetNum.setVisibility(GONE);
            setRankOffsetVisible(false);
        }
        // An empty title falls back to the default string resource; otherwise a colon is appended,
        // so "Points" shows as "Points:".
        mTvMyRank.setText(TextUtils.isEmpty(userInfo.getTitle())? this.getResources().getString(R.string.module_ranking_my_rank) : userInfo.getTitle()+":");
        mDesc.setText(userInfo.getDesc());
        this.setOnClickListener(myClickListener);
        // The portrait opens the personal page only when the property allows it and the style type
        // is 0.
        if (PropertiesUtils.getIsGoToPersonalPage()) {
            if (userInfo.getStyleType() == 0) {
                mHeadIcon.setOnClickListener(myClickListener);
            }
        }
    }

    private void setRankOffsetVisible(boolean visible) {
        if(visible) {
            mDivide.setVisibility(VISIBLE);
            mChangeIcon.setVisibility(VISIBLE);
        }
        else{
            mDivide.setVisibility(GONE);
            mChangeIcon.setVisibility(GONE);
        }
    }

    /**
     * Only failure and completion matter here; they set the flag that decides whether setData
     * requests the portrait again.
     */
    private ImageLoadingListener mLoadPortraitListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            mbLoadPortraitSuccess = false;
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            mbLoadPortraitSuccess = true;
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }

        @Override
        public void onLoadingProgress(long l, long l1) {

        }
    };
}
