/*
 * Renders the upper part of a top-three ranking card. It shows a medal image chosen from the rank
 * string, a highlight line when the entry belongs to the current user, an icon/text block, and an
 * avatar loaded asynchronously through the universal image loader. setData resets the avatar area
 * to a placeholder and starts the load. The callbacks act only while their URI equals mstrCurUrl,
 * so a reused view ignores stale results. A completed load shows the avatar, sized to the bitmap's
 * aspect ratio at the click area's width, and recycleView cancels the pending task.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
 * 特殊排行item组件
 */
public class RankingItemRankTopView extends RelativeLayout {
    private static final String TAG ="RankingItemRankTopView"; 
    private ImageView mRankingIcon;
    private Context mContext;
    private ImageView mUserIcon;
    private View mGoldenLine;
    private RankingIconTextView mIconTextView;
    private RelativeLayout mIconLayout;
    private RelativeLayout mHeadClickLayout;
    private RelativeLayout mRankTopLayout;
    private ImageView mDefaultImg;
    private RankingItemData mItemData;
    
    // 排行icon
    private int[] rankingIcons = { R.drawable.mine_ranking_waterfall_card_champion_and,
            R.drawable.mine_ranking_waterfall_card_second_and, R.drawable.mine_ranking_waterfall_card_third_and };
    // 图片的uri地址
    private String mstrCurUrl;

    public RankingItemRankTopView(Context context) {
        super(context);
        initView(context);
    }

    public RankingItemRankTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Child lookups must follow the inflate into this view; an avatar click passes the item bound
     * at click time to RankingUtils.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ranking_stream_item_rank_top, this, true);
        mGoldenLine = findViewById(R.id.ranking_stream_item_bg);
        mUserIcon = (ImageView) findViewById(R.id.ranking_recycle_img);
        mIconTextView = (RankingIconTextView) findViewById(R.id.ranking_icon_text_view);
        mRankingIcon = (ImageView) findViewById(R.id.ranking_stream_item_icon);
        mIconLayout = (RelativeLayout)findViewById(R.id.ranking_item_icon_layout);
        mRankTopLayout = (RelativeLayout)findViewById(R.id.ranking_item_top_layout);
        mHeadClickLayout =(RelativeLayout)findViewById(R.id.ranking_recycle_img_layout);
        mDefaultImg = (ImageView)findViewById(R.id.ranking_item_icon);
        mHeadClickLayout.setOnClickListener(mAvatarClickListener);
    }

    /**
     * @param isVisible
     * @Description: 使用时，切换至自己的图片样式即可
     */
    private void setGoldenLine(boolean isVisible) {
        if (isVisible) {
            mGoldenLine.setVisibility(VISIBLE);
        } else {
            mGoldenLine.setVisibility(GONE);
        }

    }

    /**
     * @Description: 需要调用该接口进行数据的设置
     */
    public void setData(RankingItemData data, String strCurUid) {
        // A null item is ignored, and the previous binding stays on screen.
        if (data != null) {
            // rank_desc needs at least three entries, read with the same index as rankingIcons:
            // index 0 for rank "1", 1 for "2" and 2 for "3".
            String[] stringArray = getContext().getResources().getStringArray(R.array.rank_desc);
            mItemData = data;
            // The rank is compared as a string, so any other value such as "4" leaves the medal
            // and its description as the previous bind set them.
            if ("1".equals(data.getRank())) {
                mRankingIcon.setBackgroundResource(rankingIcons[0]);
                mRankingIcon.setContentDescription(stringArray[0]);
            } else if ("2".equals(data.getRank())) {
                mRankingIcon.setBackgroundResource(rankingIcons[1]);
                mRankingIcon.setContentDescription(stringArray[1]);
            } else if ("3".equals(data.getRank())) {
                mRankingIcon.setBackgroundResource(rankingIcons[2]);
                mRankingIcon.setContentDescription(stringArray[2]);
            }
            // A null or empty current uid is accepted here and simply means no entry is
            // highlighted.
            if(!TextUtils.isEmpty(strCurUid) && strCurUid.equals(data.getUid())) {
                setGoldenLine(true);
            } else {
                setGoldenLine(false);
            }
            mIconTextView.setData(1, data);
            // Each bind shows the normal placeholder and keeps the avatar invisible but sized
            // until the new image arrives.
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
            // The layout listener is added by the first bind only, so rebinds add none.
            adjustGoldLine();
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener mGoldLineListener;
    
    private void adjustGoldLine() {
        // The listener is registered once per view on mRankTopLayout and keeps working across
        // later binds.
        if (mGoldLineListener != null) {
            return;
        }
        mGoldLineListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGoldenLine.getLayoutParams();
                // The height is written only on change, because setLayoutParams triggers another
                // layout pass and so another call of this listener.
                if (params.height != mRankTopLayout.getMeasuredHeight()) {
                    params.height = mRankTopLayout.getMeasuredHeight();
                    mGoldenLine.setLayoutParams(params);
                }
            }
        };
        mRankTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(mGoldLineListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    OnClickListener mAvatarClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            RankingUtils.dealClickAvatar(mContext, mItemData);
        }
    };
    
    /**
     * Sets the avatar width from the click area and the height as width times fRate; a 300x150
     * bitmap gives fRate 0.5, so a 600px wide area gets 600 by 300.
     */
    private void adjustViewLp(final float fRate) {
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mUserIcon.getLayoutParams();
        lp.width = mHeadClickLayout.getWidth();
        lp.height = (int) (lp.width * fRate);
        // A zero width means the click area is not laid out yet, so the resize waits for the first
        // layout with a positive width.
        if (lp.width > 0 && lp.height > 0) {
            mUserIcon.setLayoutParams(lp);
            mUserIcon.getParent().requestLayout();
            getParent().requestLayout();
        } else {
            mHeadClickLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            int iWidth = mHeadClickLayout.getWidth();
                            if (iWidth > 0) {
                                // The listener removes itself before resizing, so it applies only
                                // once.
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

    /**
     * The loader passes the requested URI back to each callback, and that URI is what filters out
     * results for earlier items.
     */
    private ImageLoadingListener mListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failure for the current URL swaps the normal placeholder for the error
            // placeholder.
            if (imageUri.equals(mstrCurUrl)) {
                mDefaultImg.setVisibility(VISIBLE);
                mDefaultImg.setBackgroundResource(R.drawable.mine_ranking_waterfall_picture_place_error_and);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (imageUri.equals(mstrCurUrl)) {
                mUserIcon.setVisibility(VISIBLE);
                mIconLayout.setVisibility(GONE);
                // The height-to-width ratio is computed in double and then narrowed to float;
                // 400x600 gives 1.5.
                float fRate = (float) (loadedImage.getHeight() * 1.0 / loadedImage.getWidth());
                adjustViewLp(fRate);
                ((RankingAutoSizeImageView)mUserIcon).setTopRoundRecBmp(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingProgress(long totalSize, long downloadSize) {

        }
    };

    /**进入回收池调用接口
     * 
     */
    public void recycleView() {
        // Stops the image task tied to the avatar view, so a pooled card does not show the
        // previous item's avatar.
        ImageLoader.getInstance().cancelDisplayTask(mUserIcon);
    }
}
