/*
 * Shows one ad card: a background image loaded from a URL, a title, and a
 * RankWaterFallADPortraitView holding up to three ranked users. initView inflates the layout,
 * hides the error image, and schedules a one-time height adjustment based on the measured width.
 * setADData starts the background load and hands the users to the portrait view. The load listener
 * then toggles the error image and the title colour, but only while the view is attached, as
 * tracked by mbDetached through the attach and detach callbacks.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.entiy.RankingADItemData;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class RankWaterFallADView extends LinearLayout
{
    private Context mContext;
    private ImageView mivBgn;
    private ImageView mivLoadBgnError;
    private TextView mtvADTitle;
    private RankWaterFallADPortraitView mViewADPortrait;
    /**
     * Width-to-height ratio of the card content. adjustHeight divides the content width by it, so
     * the content ends up taller than it is wide.
     */
    private static final float WITH_HEIGHT_RATE = 0.7263158f;
    /**
     * Set once detached so late image callbacks don't restyle a view that has left the window; it
     * is reset to false when the view is attached again.
     */
    private boolean mbDetached = false;

    public RankWaterFallADView(Context context)
    {
        super(context);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RankWaterFallADView(Context context, AttributeSet attr)
    {
        super(context, attr);
        initView(context);
    }

    private void initView(Context context)
    {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ranking_water_fall_ad_view,this,true);
        mivBgn = (ImageView) findViewById(R.id.ranking_iv_ad_bgn);
        mivLoadBgnError = (ImageView) findViewById(R.id.ranking_iv_load_bgn_err);
        // Hidden at the start; only a failed background load shows it.
        mivLoadBgnError.setVisibility(View.GONE);
        mtvADTitle = (TextView) findViewById(R.id.ranking_tv_ad_title);
        mViewADPortrait = (RankWaterFallADPortraitView) findViewById(R.id.ranking_ad_portrait_view);
        // This only posts work, because during construction the width has not been measured yet.
        adjustHeight();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        mbDetached = false;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        mbDetached = true;
        super.onDetachedFromWindow();
    }

    private void adjustHeight()
    {
        // Posting delays the calculation past construction, when the measured width would still be
        // 0. Example at density 3: a 1000 px width minus dip10 (30 px) is 970, divided by
        // 0.7263158 gives 1335, and adding dip9 (27 px) sets the height to 1362 px. The height is
        // computed once, so later width changes do not resize the card.
        post(new Runnable()
        {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run()
            {
                int iContentWidth = (int)(getMeasuredWidth() - getResources().getDimension(R.dimen.ranking_dimen_dip10));
                int iHeight = (int)(iContentWidth / WITH_HEIGHT_RATE);

                ViewGroup.LayoutParams lp = getLayoutParams();
                // Without layout params the height is left as the layout defines it.
                if(lp != null) {
                    lp.height = (int)(iHeight + getResources().getDimension(R.dimen.ranking_dimen_dip9));
                    setLayoutParams(lp);
                }
            }
        });
    }

    public void setADData(RankingADItemData itemData)
    {
        // A null item leaves the card's previous content in place.
        if(itemData != null)
        {
            // The URL is preprocessed with 500, and the listener is passed so that the success or
            // failure of this particular load sets the error image and the title colour.
            ImageLoader.getInstance().displayImage(ImagePreProcessUtils.preProcessingImageUrl(itemData.getBgnUrl(), 500), mivBgn, ImageLoaderUtils.getCommonImageOption(), mImgLoadListener);
            mtvADTitle.setText(itemData.getADTitle());
            mViewADPortrait.setPortraitData(itemData.getUserDatas());
        }
    }

    private ImageLoadingListener mImgLoadListener = new ImageLoadingListener()
    {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {
            if(!mbDetached) {
                // The error image is made visible here; a later successful load hides it again.
                mivLoadBgnError.setVisibility(View.VISIBLE);
                // The title switches to the failure colour to go with the error image.
                mtvADTitle.setTextColor(getResources().getColor(R.color.ranking_ad_title_color_fail));
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            // A successful load also resets the title colour, undoing the failure look a reused
            // card may still carry.
            if(!mbDetached) {
                mivLoadBgnError.setVisibility(View.GONE);
                mtvADTitle.setTextColor(getResources().getColor(R.color.ranking_ad_title_color_normal));
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {

        }

        @Override
        public void onLoadingProgress(long totalSize, long downloadSize)
        {
        }
    };

}
