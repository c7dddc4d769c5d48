/*
 * Binds one ranking entry into a plain card row with portrait, name, group, honors and signature;
 * it has no rank badge, and the viewing user's own entry is marked by a highlighted content
 * background. Call setCurUid before setData, because setData compares the entry's uid against it.
 * setData resets and refills every entry-dependent view, starts the avatar load and records its
 * URL in mstrCurUrl, and the shared loading listener changes the portrait frame only for callbacks
 * on that URL. One click listener handles the portrait (avatar handling) and the whole row
 * (opening the URL stored as its tag). The static setSign is also used by the grade item view.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.nd.sdp.android.ranking.widget.view.RankingIconTextView;
import com.nd.sdp.android.ranking.widget.view.RankingNameIconDepartView;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class RankListNormalItemView extends LinearLayout {

    private Context mContext;
    /**
     * Never null once set through setCurUid, so equals calls on it are safe from a null receiver.
     */
    private String mstrCurUid = "";
    private RankingItemData mData;
    /**
     * URL of the latest avatar request; load callbacks carrying any other URL do not change the
     * frame.
     */
    private String mstrCurUrl;
    private static final String TAG = "RankListNormalItemView";

    private View mViewLineAbove;
    private View mViewLineBelow;
    private LinearLayout mllContentLayout;
    private RelativeLayout mrlPortrait;
    private RankingNameIconDepartView mNameIconDepart;
    private ImageView head;
    private TextView sign;
    private RankingIconTextView mIconTextView;
    private TextView mtvDepart;
    private RankingHonorView mHonorView;

    public RankListNormalItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout with attachToRoot true and caches the children filled by setData; only
     * the portrait gets a click listener here.
     */
    private void initView(Context context){
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ranking_list_normal_item_view, this, true);
        mllContentLayout = (LinearLayout) findViewById(R.id.ranking_content_layout);
        mrlPortrait = (RelativeLayout) findViewById(R.id.ranking_layout_head);
        mNameIconDepart = (RankingNameIconDepartView) findViewById(R.id.ranking_name_icon_depart);
        head = (ImageView) findViewById(R.id.ranking_image_header);

        mIconTextView = (RankingIconTextView) findViewById(R.id.ranking_icon_text_view);
        mtvDepart = (TextView) findViewById(R.id.ranking_item_org_name);
        sign = (TextView)findViewById(R.id.ranking_item_sign);
        mViewLineAbove = findViewById(R.id.ranking_divide_above);
        mViewLineBelow = findViewById(R.id.ranking_divide_below);
        mHonorView = (RankingHonorView) findViewById(R.id.ranking_honor_view);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        mrlPortrait.setOnClickListener(mOnClickListener);
    }

    /**
     * iPos 0 hides the upper divider with INVISIBLE, keeping its space; bShowBelowLine controls
     * the lower divider.
     */
    public void setData(int iPos, RankingItemData data, boolean bShowBelowLine){
        mData = data;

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
        // The honor view is shown only for a non-null, non-empty honors array; otherwise it is
        // removed from layout.
        if (data.getRankingHonorses() != null && data.getRankingHonorses().length > 0){
            mHonorView.setVisibility(View.VISIBLE);
            mHonorView.setDataAndType(data, 18);
        } else {
            mHonorView.setVisibility(View.GONE);
        }

        mIconTextView.setData(0, data);
        setSign(sign, mData.getDescription());

        // Resets the frame left by a previous entry before the new avatar load.
        mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_placeholder);
        // Own entry: the highlighted card background replaces a rank badge.
        if (mstrCurUid.equals(mData.getUid())){
            mstrCurUrl = ImagePreProcessUtils.preProcessingImageUrl(CsManager.getRealAvatar(RankingConstants.getUserId(), "", 240), 240);

            RankingUtils.displayCurUserAvatar(head, mLoadingListener);

            mllContentLayout.setBackgroundResource(R.drawable.ranking_card_me_background);
        } else {

            // Clears the previous bitmap so a reused row does not show the old avatar while the
            // new one loads.
            head.setImageBitmap(null);
            try {
                // A non-numeric uid makes parseLong throw, which leads to the catch branch.
                mstrCurUrl = ImagePreProcessUtils.preProcessingImageUrl(UCManager.getInstance().getAvatarWithUid(Long.parseLong(mData.getUid()), null, 240), 240);

                // An empty avatar URL starts no load, leaving the portrait blank with the
                // placeholder frame.
                if(!TextUtils.isEmpty(mstrCurUrl)){
                    ImageLoader.getInstance().displayImage(mstrCurUrl, head, ImageLoaderUtils.getCircleDisplayOptions(), mLoadingListener);
                }
            } catch (NumberFormatException e) {
                //uid不是数字时，使用排行数据中的头像
                mstrCurUrl = ImagePreProcessUtils.preProcessingImageUrl(mData.getUserIcon(), 240);
                ImageLoader.getInstance().displayImage(mData.getUserIcon(), head, ImageLoaderUtils.getCircleDisplayOptions(), mLoadingListener);
            }

            // Plain card background for every entry other than the viewing user's.
            mllContentLayout.setBackgroundResource(R.drawable.ranking_card_background);
        }

        // An empty target URL leaves the row tagged with "", so the previous entry's URL is not
        // kept.
        String strUrl = RankingUtils.getCommonGopageUrl(mData.getClickCmp(),
                new GoPageParam(mData.getUid(), mData.getRank(), "card"));
        if (!TextUtils.isEmpty(strUrl)){
            setTag(strUrl);
            setOnClickListener(mOnClickListener);
        } else {
            setTag("");
        }
    }

    /**
     * A view with the portrait id triggers avatar handling; any other view with a String tag opens
     * that tag as a page URL.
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
            // On success, the viewing user's own entry gets the location frame and every other
            // entry the placeholder frame.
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
     * A null uid is stored as "".
     */
    public void setCurUid(String strCurUid) {
        this.mstrCurUid = strCurUid;
        if (mstrCurUid == null){
            mstrCurUid = "";
        }
    }

    /**
     * A null, empty or whitespace-only signature shows the rank_sign_empty string; any other value
     * is shown as given, untrimmed.
     */
    public static void setSign(TextView tvSign, String sign) {
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(sign.trim())) {
            tvSign.setText(R.string.rank_sign_empty);
        } else {
            tvSign.setText(sign);
        }
    }
}
