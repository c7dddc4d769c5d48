/*
 * Binds one ranking entry into a card row with portrait, name, group, honors, signature and a rank
 * badge, and shows one of two badge layouts: a regular one, or a highlighted one when the entry
 * belongs to the viewing user. Call setCurUid before setData, because setData compares the entry's
 * uid against it; until then the comparison uses an empty uid. setData binds the texts, starts the
 * avatar load and picks the badge mode from the rank string. The URL of the avatar being loaded is
 * kept in mstrCurUrl, and the shared loading listener changes the portrait frame only when a
 * callback's URL equals it. One click listener serves both the portrait, which triggers avatar
 * handling, and the whole row, which opens the URL stored as the view's tag.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.GoPageParam;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.sdp.android.ranking.widget.view.RankTitleRoundCornerView;
import com.nd.sdp.android.ranking.widget.view.RankingIconTextView;
import com.nd.sdp.android.ranking.widget.view.RankingNameIconDepartView;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class RankListGradeItemView extends LinearLayout {
    private Context mContext;
    private RankingItemData mData;
    /**
     * Uid of the viewing user. setCurUid never stores null here, so the equals calls in setData
     * and in the listener cannot throw.
     */
    private String mstrCurUid = "";
    /**
     * URL of the avatar most recently requested for this row. Load callbacks for any other URL,
     * such as one from an entry bound earlier to a reused row, are ignored.
     */
    private String mstrCurUrl;

    private static final String TAG = "RankListGradeItemView";

    private View mViewLineAbove;
    private View mViewLineBelow;
    private RelativeLayout mrlPortrait;
    private LinearLayout mllBottom;

    private ImageView head;
    private RankingNameIconDepartView mNameIconDepart;
    private TextView sign;

    private RelativeLayout mrlGradeNormal;
    private ImageView mivGradeIcon;
    private TextView mtvGradeSection;

    private RelativeLayout mrlGradeMe;
    private ImageView mivGradeIconMe;
    private TextView mtvGradeSectionMe;

    private RankTitleRoundCornerView mCornerView;
    private RankingIconTextView mIconTextView;
    private TextView mtvDepart;
    private RankingHonorView mHonorView;

    /**
     * Badge icons for ranks 1, 2 and 3, in that order; drawableBgs uses the same order for the
     * matching gradient backgrounds.
     */
    int[] drawableIcons = new int[]{R.drawable.mine_ranking_list_card_champion_and,
            R.drawable.mine_ranking_list_card_second_and,
            R.drawable.mine_ranking_list_card_third_and};

    int[] drawableBgs = new int[]{R.drawable.ranking_gradient_champion,
            R.drawable.ranking_gradient_second,
            R.drawable.ranking_gradient_third};

    public RankListGradeItemView(Context context) {
        super(context);
        initView(context);
    }

    public RankListGradeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout with attachToRoot true, so its content becomes a child of this view,
     * then caches the child views that setData fills.
     */
    private void initView(Context context){
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ranking_list_grade_item_view, this, true);
        mrlPortrait = (RelativeLayout) findViewById(R.id.ranking_layout_head);
        mllBottom = (LinearLayout) findViewById(R.id.ranking_ll_bottom);
        mNameIconDepart = (RankingNameIconDepartView) findViewById(R.id.ranking_name_icon_depart);
        head = (ImageView) findViewById(R.id.ranking_image_header);

        mrlGradeNormal = (RelativeLayout) findViewById(R.id.ranking_rl_grade_normal);
        mivGradeIcon = (ImageView) findViewById(R.id.ranking_grade_icon_normal);
        mtvGradeSection = (TextView) findViewById(R.id.ranking_tv_grade_normal);

        mrlGradeMe = (RelativeLayout) findViewById(R.id.ranking_rl_grade_me);
        mivGradeIconMe = (ImageView) findViewById(R.id.ranking_grade_icon_me);
        mtvGradeSectionMe = (TextView) findViewById(R.id.ranking_tv_grade_me);

        mCornerView = (RankTitleRoundCornerView) findViewById(R.id.rank_round_corner_view);
        mIconTextView = (RankingIconTextView) findViewById(R.id.ranking_icon_text_view);
        mtvDepart = (TextView) findViewById(R.id.ranking_item_org_name);
        sign = (TextView)findViewById(R.id.ranking_item_sign);
        mViewLineAbove = findViewById(R.id.ranking_divide_above);
        mViewLineBelow = findViewById(R.id.ranking_divide_below);
        mHonorView = (RankingHonorView) findViewById(R.id.ranking_honor_view);

        // Full width and content height, so each row spans the list and grows with its text.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        // Only the portrait gets a listener here; the row itself gets one in setData, and only
        // when a target URL exists.
        mrlPortrait.setOnClickListener(mOnClickListener);
    }

    /**
     * iPos is the row's list position and bShowBelowLine controls the lower divider. A row may be
     * rebound, so every view whose content depends on the entry is set or reset here.
     */
    public void setData(int iPos, RankingItemData data, boolean bShowBelowLine){
        mData = data;
        // INVISIBLE rather than GONE keeps the divider's space, so the first row has the same
        // height as the rest.
        if (iPos == 0){
            mViewLineAbove.setVisibility(INVISIBLE);
        } else {
            mViewLineAbove.setVisibility(VISIBLE);
        }
        if (bShowBelowLine){
            mViewLineBelow.setVisibility(VISIBLE);
        } else {
            mViewLineBelow.setVisibility(INVISIBLE);
        }
        mNameIconDepart.setData(data);

        if (!TextUtils.isEmpty(data.getGroupName())) {
            mtvDepart.setVisibility(View.VISIBLE);
            mtvDepart.setText(data.getGroupName());
        } else {
            mtvDepart.setVisibility(View.GONE);
        }
        if (data.getRankingHonorses() != null && data.getRankingHonorses().length > 0){
            mHonorView.setVisibility(View.VISIBLE);
            mHonorView.setDataAndType(data, 18);
        } else {
            mHonorView.setVisibility(View.GONE);
        }
        // Reuses the static helper of the normal row, which shows a placeholder string for a blank
        // description.
        RankListNormalItemView.setSign(sign, mData.getDescription());

        mIconTextView.setData(0, data);

        // Resets the frame left by a previous entry; the load callbacks then set the final frame.
        mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_placeholder);
        if (mstrCurUid.equals(mData.getUid())){

            // Sets the URL the listener compares against, built from the current user's avatar at
            // size 240. The image itself is loaded through RankingUtils.displayCurUserAvatar with
            // the same listener.
            mstrCurUrl = ImagePreProcessUtils.preProcessingImageUrl(CsManager.getRealAvatar(RankingConstants.getUserId(), "", 240), 240);

            RankingUtils.displayCurUserAvatar(head, mLoadingListener);

            // Turns the rank string into a zero-based index, e.g. "2" gives 1. A non-numeric rank
            // makes parseInt throw here, and nothing catches it.
            setMeGradeMode(Integer.parseInt(data.getRank()) - 1);
        } else {
            // Clears the old bitmap so a reused row does not show the previous avatar while the
            // new one loads.
            head.setImageBitmap(null);
            try {
                // Non-numeric uids make parseLong throw NumberFormatException, which switches to
                // the icon URL carried in the entry data.
                mstrCurUrl = ImagePreProcessUtils.preProcessingImageUrl(UCManager.getInstance().getAvatarWithUid(Long.parseLong(mData.getUid()), null, 240), 0);

                // If the URL is empty, no load starts: the portrait stays cleared and keeps the
                // placeholder frame.
                if(!TextUtils.isEmpty(mstrCurUrl)){
                    ImageLoader.getInstance().displayImage(mstrCurUrl, head, ImageLoaderUtils.getCircleDisplayOptions(), mLoadingListener);
                }
            } catch (NumberFormatException e) {
                // Fallback for non-numeric uids; this branch starts the load without checking the
                // URL for emptiness.
                mstrCurUrl = ImagePreProcessUtils.preProcessingImageUrl(mData.getUserIcon(), 0);
                ImageLoader.getInstance().displayImage(mstrCurUrl, head, ImageLoaderUtils.getCircleDisplayOptions(), mLoadingListener);
            }

            setNormalGradeMode(Integer.parseInt(data.getRank()) - 1);
        }

        // Builds the row's target from the entry's click component and a GoPageParam of uid, rank
        // and "card"; an empty result means no target.
        String strUrl = RankingUtils.getCommonGopageUrl(mData.getClickCmp(),
                new GoPageParam(mData.getUid(), mData.getRank(), "card"));
        if (!TextUtils.isEmpty(strUrl)){
            setTag(strUrl);
            setOnClickListener(mOnClickListener);
        } else {
            // Drops the previous entry's URL from the tag, so a reused row keeps no old target.
            setTag("");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Shared by portrait and row: a view with the portrait id triggers avatar handling, and any
     * other view opens its String tag as a page URL.
     */
    View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ranking_layout_head){
                RankingUtils.dealClickAvatar(mContext, mData);
            } else {
                if (v.getTag() instanceof String){
                    RankingUtils.commonGoPage(mContext, (String)(v.getTag()));
                }
            }
        }
    };

    /**
     * Shows the regular badge and hides the "me" badge. Ranks "1" to "3" get their icon and
     * gradient; any other rank leaves those backgrounds as they were.
     */
    private void setNormalGradeMode(int iPos){
        mrlGradeMe.setVisibility(GONE);
        mrlGradeNormal.setVisibility(VISIBLE);

        if (mData.getRank().equals("1")){
            mivGradeIcon.setBackgroundResource(drawableIcons[0]);
            mtvGradeSection.setBackgroundResource(drawableBgs[0]);
        } else if (mData.getRank().equals("2")){
            mivGradeIcon.setBackgroundResource(drawableIcons[1]);
            mtvGradeSection.setBackgroundResource(drawableBgs[1]);
        } else if (mData.getRank().equals("3")){
            mivGradeIcon.setBackgroundResource(drawableIcons[2]);
            mtvGradeSection.setBackgroundResource(drawableBgs[2]);
        }

        // An index below 3 picks that entry of rank_desc (rank "3" gives index 2, the third
        // entry); any higher index shows empty text.
        String[] stringArray = getContext().getResources().getStringArray(R.array.rank_desc);
        if (iPos < 3){
            mtvGradeSection.setText(stringArray[iPos]);
        } else {
            mtvGradeSection.setText("");
        }
        // Regular card background; the corner title view appears only in "me" mode.
        mllBottom.setBackgroundResource(R.drawable.ranking_card_background);
        mCornerView.setVisibility(GONE);
    }

    /**
     * Same steps as setNormalGradeMode, applied to the "me" badge views, with the highlighted card
     * background and the corner title view shown.
     */
    private void setMeGradeMode(int iPos){
        mrlGradeMe.setVisibility(VISIBLE);
        mrlGradeNormal.setVisibility(GONE);
        if (mData.getRank().equals("1")){
            mivGradeIconMe.setBackgroundResource(drawableIcons[0]);
            mtvGradeSectionMe.setBackgroundResource(drawableBgs[0]);
        } else if (mData.getRank().equals("2")){
            mivGradeIconMe.setBackgroundResource(drawableIcons[1]);
            mtvGradeSectionMe.setBackgroundResource(drawableBgs[1]);
        } else if (mData.getRank().equals("3")){
            mivGradeIconMe.setBackgroundResource(drawableIcons[2]);
            mtvGradeSectionMe.setBackgroundResource(drawableBgs[2]);
        }

        String[] stringArray = getContext().getResources().getStringArray(R.array.rank_desc);
        if (iPos < 3){
            mtvGradeSectionMe.setText(stringArray[iPos]);
        } else {
            mtvGradeSectionMe.setText("");
        }
        mllBottom.setBackgroundResource(R.drawable.ranking_card_me_background);
        mCornerView.setVisibility(VISIBLE);
    }

    /**
     * Receives callbacks from every avatar load this row starts. Each callback checks the URL
     * against mstrCurUrl first, so only the latest request changes the portrait frame.
     */
    private ImageLoadingListener mLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            // A failed load for the current URL keeps the placeholder frame.
            if (s.equals(mstrCurUrl)){
                mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_placeholder);
            }
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // A finished load gives the viewing user's own entry the location frame and every
            // other entry the placeholder frame.
            if (s != null && s.equals(mstrCurUrl)){
                if (mData != null && mstrCurUid.equals(mData.getUid())) {
                    mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_location_and);
                } else {
                    mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_placeholder);
                }
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }

        @Override
        public void onLoadingProgress(long totalSize, long downloadSize) {

        }
    };

    /**
     * A null uid is stored as "", so later comparisons need no null check.
     */
    public void setCurUid(String strCurUid) {
        this.mstrCurUid = strCurUid;
        if (mstrCurUid == null){
            mstrCurUid = "";
        }
    }
}
