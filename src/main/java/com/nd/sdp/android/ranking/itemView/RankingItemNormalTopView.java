/*
 * Renders the upper part of a normal ranking card. It shows a rank number whose text size depends
 * on its digit count, a highlight line for the current user's own entry, an icon/text block, and
 * an avatar loaded asynchronously through the universal image loader. setData resets every part to
 * a placeholder state and then starts the image load. The load callbacks act only while their URI
 * still equals mstrCurUrl, so a reused view ignores results meant for earlier data. A successful
 * load swaps the placeholder for the avatar, sized to the bitmap's aspect ratio at the width of
 * the avatar's click area, and recycleView cancels the pending load.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.sdp.android.ranking.widget.view.RankingIconTextView;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 普通排行item组件
 */
public class RankingItemNormalTopView extends RelativeLayout {
    private static final String TAG = "RankingItemNormalTopView";
    private Context mContext;
    private RankingItemData mItemData;
    /**
     * Uid of the signed-in user as last passed to setData; it starts as an empty string and is
     * compared with each item's uid to choose the self or other style.
     */
    private String mstrCurUid = "";
    private RelativeLayout mIconLayout;
    private RelativeLayout mHeadClickLayout;
    private RelativeLayout mRankTopLayout;
    private View mGoldenLine;
    private TextView mRank;
    private ImageView mUserIcon;
    private RankingIconTextView mIconTextView;
    private ImageView mDefaultImg;

    /**
     * Converted URL of the avatar request in flight, or null when the bound item has no icon; each
     * loader callback compares its URI with it.
     */
    private String mstrCurUrl;
    /**
     * Created on first use and kept, so adjustGoldLine can tell that the layout listener is
     * already registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGoldLineListener;

    public RankingItemNormalTopView(Context context) {
        super(context);
        initView(context);
    }

    public RankingItemNormalTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so the child lookups below work only after
     * it; an avatar click hands whatever mItemData holds at click time to RankingUtils.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ranking_stream_item_normal_top, this, true);
        mUserIcon = (ImageView) findViewById(R.id.ranking_recycle_img);
        mGoldenLine = findViewById(R.id.ranking_stream_item_bg);
        mRank = (TextView) findViewById(R.id.ranking_rank);
        mIconTextView = (RankingIconTextView) findViewById(R.id.ranking_icon_text_view);
        mIconLayout = (RelativeLayout) findViewById(R.id.ranking_item_icon_layout);
        mRankTopLayout = (RelativeLayout) findViewById(R.id.ranking_item_top_layout);
        mHeadClickLayout = (RelativeLayout) findViewById(R.id.ranking_recycle_img_layout);
        mDefaultImg = (ImageView) findViewById(R.id.ranking_item_icon);
        mHeadClickLayout.setOnClickListener(mAvatarClickListener);
    }

    private void setGoldenLine(boolean isVisible) {
        if (isVisible) {
            mGoldenLine.setVisibility(VISIBLE);
        } else {
            mGoldenLine.setVisibility(GONE);
        }

    }

    /**
     * 设置排名数字
     *
     * @param strRank
     */
    private void setRank(String strRank) {
        // Ranks of 3, 4, 5 and 6 characters each get their own dimension, and every other length
        // uses ranking_fontsize5; strRank must be non-null because length() is called on it.
        switch (strRank.length()) {
            case 3:
                // setTextSize(float) takes scaled pixels, so the pixel dimension is divided by
                // density; a 36px dimension at density 3.0 gives 12.
                mRank.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.ranking_fontsize6)
                                    / getDesity());
                break;
            case 4:
                mRank.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.ranking_fontsizex)
                                    / getDesity());
                break;
            case 5:
                mRank.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.ranking_fontsizey)
                                    / getDesity());
                break;
            case 6:
                mRank.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.ranking_fontsizez)
                        / getDesity());
                break;
            default:
                mRank.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.ranking_fontsize5)
                                    / getDesity());
                break;
        }
        mRank.setText(strRank);
        // The accessibility description fills the rank into the module_ranking_rank format string.
        mRank.setContentDescription(String.format(getResources().getString(R.string.module_ranking_rank), strRank));
    }

    /**
     * @Description: 需要调用该接口进行数据的设置
     */
    public void setData(RankingItemData data, String strCurUid) {
        // A null item is ignored, and the previous binding stays on screen.
        if (data != null) {
            mItemData = data;
            // mstrCurUid must be stored before setSelfData runs, because setSelfData calls equals
            // on it; a null strCurUid therefore fails there.
            mstrCurUid = strCurUid;
            //1: set the view to the self and other
            setSelfData(data);
            //set the UI
            mIconTextView.setData(1, data);
            setRank(data.getRank());
            mRank.setText(data.getRank());
            // Each bind starts from the placeholder state: the avatar is hidden but keeps its
            // space, and the icon block with the normal placeholder is shown until the new image
            // arrives.
            mUserIcon.setVisibility(INVISIBLE);
            mIconLayout.setVisibility(VISIBLE);
            mDefaultImg.setBackgroundResource(R.drawable.mine_ranking_waterfall_picture_place_norma_and);
            mDefaultImg.setVisibility(VISIBLE);
            mstrCurUrl = null;
            if (!TextUtils.isEmpty(data.getUserIcon())) {
                // mstrCurUrl is only set when the item has an icon. Otherwise it stays cleared,
                // so a late callback for the previous URL cannot match.
                mstrCurUrl = ImagePreProcessUtils.changeToWebp(data.getUserIcon());
                if (!TextUtils.isEmpty(mstrCurUrl)) {
                    //set the image url
                    ImageLoader.getInstance().displayImage(mstrCurUrl, mUserIcon,
                            ImageLoaderUtils.getCommonImageOption(), mListener);
                }
            }
            // The global layout listener is added on the first call only, so one stays active
            // across rebinds.
            adjustGoldLine();

        }
    }

    /**
     * Display density factor, for example 2.0 on an xhdpi screen, used to turn pixel dimensions
     * into the units setTextSize expects.
     */
    private float getDesity() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.density;
    }

    OnClickListener mAvatarClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            RankingUtils.dealClickAvatar(mContext, mItemData);
        }
    };

    /**
     * 区分自己和其他用户
     *
     * @param data
     */
    private void setSelfData(RankingItemData data) {
        // The user's own entry gets the self badge background and a visible highlight line; any
        // other entry gets the plain badge, and the line is removed with GONE.
        if (mstrCurUid.equals(data.getUid())) {
            //myself
            mRank.setBackgroundResource(R.drawable.ranking_stream_icon_bg_self);
            setGoldenLine(true);
        } else {
            //other
            mRank.setBackgroundResource(R.drawable.ranking_stream_icon_bg);
            setGoldenLine(false);

        }

    }

    /**
     * After each layout pass, the listener copies mRankTopLayout's measured height into the
     * highlight line's height.
     */
    private void adjustGoldLine() {
        if (mGoldLineListener == null) {
            mGoldLineListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGoldenLine.getLayoutParams();
                    // setLayoutParams requests another layout, which would fire this listener
                    // again, so the height is written only when it differs.
                    if (params.height != mRankTopLayout.getMeasuredHeight()) {
                        params.height = mRankTopLayout.getMeasuredHeight();
                        mGoldenLine.setLayoutParams(params);
                    }
                }
            };
            mRankTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(mGoldLineListener);
        }
    }

    /**
     * Sizes the avatar to the click area's width and to that width times fRate in height; a
     * 200x300 bitmap gives fRate 1.5, so a 400px wide area gets 400 by 600.
     */
    private void adjustViewLp(final float fRate) {
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mUserIcon.getLayoutParams();
        lp.width = mHeadClickLayout.getWidth();
        lp.height = (int) (lp.width * fRate);
        // Before the first layout the click area's width is 0, so the resize is deferred to a
        // global layout listener.
        if (lp.width > 0 && lp.height > 0) {
            mUserIcon.setLayoutParams(lp);
            // Both the avatar's parent and this view's parent are asked to re-layout, so the
            // card's height follows the new avatar height.
            mUserIcon.getParent().requestLayout();
            getParent().requestLayout();
        } else {
            mHeadClickLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            int iWidth = mHeadClickLayout.getWidth();
                            // The listener waits for a layout pass that gives a positive width,
                            // removes itself so it runs once, and then applies the same width and
                            // height rule.
                            if (iWidth > 0) {
                                mHeadClickLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mUserIcon.getLayoutParams();
                                lp.width = iWidth;
                                lp.height = (int) (lp.width * fRate);
                                mUserIcon.setLayoutParams(lp);
                                mUserIcon.getParent().requestLayout();
                                getParent().requestLayout();
                            }
                        }
                    });
        }
    }

    private ImageLoadingListener mListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Only the current request may change the view; a failure shows the error placeholder
            // in place of the normal one.
            if (imageUri.equals(mstrCurUrl)) {
                mDefaultImg.setVisibility(VISIBLE);
                mDefaultImg.setBackgroundResource(R.drawable.mine_ranking_waterfall_picture_place_error_and);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // On success the avatar replaces the placeholder block and is resized to the bitmap's
            // height-to-width ratio before the bitmap goes to the rounded image view.
            if (imageUri.equals(mstrCurUrl)) {
                mUserIcon.setVisibility(VISIBLE);
                mIconLayout.setVisibility(GONE);
                float fRate = (float) (loadedImage.getHeight() * 1.0 / loadedImage.getWidth());
                adjustViewLp(fRate);
                ((RankingAutoSizeImageView) mUserIcon).setTopRoundRecBmp(loadedImage);
            }

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingProgress(long totalSize, long downloadSize) {

        }
    };

    /**
     * 进入回收池调用接口
     */
    public void recycleView() {
        // Cancels the loader task bound to the avatar ImageView, so a pooled view does not later
        // receive the previous item's image.
        ImageLoader.getInstance().cancelDisplayTask(mUserIcon);
    }

}
