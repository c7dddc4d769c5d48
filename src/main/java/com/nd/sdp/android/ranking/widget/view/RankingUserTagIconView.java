/*
 * Shows a row of tag icons loaded from URLs, and hides the whole row when the icons don't fit a
 * width limit, handing the full URL list to a callback instead. setData reuses or creates one
 * ImageView per URL and starts an asynchronous load for each. The shared listener then shows each
 * icon as its load finishes, as long as the running width sum stays under the limit. setMaxWidth
 * must be called first, because the limit starts at 0 and no icon can fit below it. The view also
 * implements the callback itself, so one instance can take over and show every tag that another
 * could not fit.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.userInterface.IRankUTICallBack;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranking User Tag icon 集合View,显示用户、帖子的标签图标(如管理员，版主等)
 */
public class RankingUserTagIconView extends LinearLayout implements IRankUTICallBack {

    /**
     * URLs after preprocessing. The listener ignores completions while this is null, and this is
     * the list the overflow callback receives.
     */
    private List<String> mListUrls;
    /**
     * ImageViews are kept and reused across setData calls and are only ever added, so a shorter
     * list leaves the extra views hidden by clearTags.
     */
    private List<ImageView> mlistImageView = new ArrayList<>();
    private Context  mContext;
    private int miMaxWidth;
    private IRankUTICallBack mCallBack;
    /**
     * Preprocessed URLs whose images have not yet finished loading. A completion for a URL not in
     * this list, such as one from an earlier setData call, is ignored.
     */
    private List<String> mToShowList = new ArrayList<>();
    /**
     * Sum of the widths of the icons made visible so far, each plus its right margin. setData
     * resets it to 0.
     */
    private int miCurIconTotalWidth = 0;

    public RankingUserTagIconView(Context context) {
        super(context);
        initView(context);
    }

    public RankingUserTagIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RankingUserTagIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context){
        this.mContext = context;

    }

    /**
     * 设置最大能显示的宽度
     *
     * @param iMaxWidth
     */
    public void setMaxWidth(int iMaxWidth) {
        this.miMaxWidth = iMaxWidth;
    }

    /**
     * 清空
     */
    public void clearTags(){
        for(ImageView iv : mlistImageView) {
            iv.setImageDrawable(null);
            iv.setVisibility(GONE);
        }
    }

    /**
     * 加入标签
     *
     * @param listUrls 标签icon的图片url集合
     * @param callBack 宽度不足时显示全部标签的回调
     */
    public void setData(List<String> listUrls, IRankUTICallBack callBack){

        // Hiding every old view first means a reused view only reappears when its new image loads
        // and fits.
        clearTags();

        mToShowList.clear();

        // With null or empty input only the state is reset. A null list also makes the listener
        // drop any late completions.
        this.mListUrls = listUrls;
        this.mCallBack = callBack;
        this.miCurIconTotalWidth = 0;

        if(listUrls == null || listUrls.isEmpty()) {
            return ;
        }

        // URLs are rewritten through the preprocessing helper, and these rewritten strings are the
        // ones that come back as imageUri, so matching in the listener depends on loading from
        // this same list.
        mListUrls = new ArrayList<>();
        for (String strUrl : listUrls) {
            mListUrls.add(ImagePreProcessUtils.preProcessingImageUrl(strUrl, 80));
        }

        mToShowList.addAll(mListUrls);

        final int iSize = mListUrls.size();
        for(int index = 0; index < iSize; index++) {
            ImageView iv = null;
            if(mlistImageView.size() > index) {
                iv = mlistImageView.get(index);
            } else {
                iv = new ImageView(mContext);

                LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Each icon gets a right margin of ranking_dimen_dip3, and the same value is added
                // to the running width when an icon is shown.
                lp.setMargins(0,0,(int)mContext.getResources().getDimension(R.dimen.ranking_dimen_dip3),0);
                iv.setLayoutParams(lp);
                mlistImageView.add(iv);

                addView(iv);
            }

            ImageLoader.getInstance().displayImage(mListUrls.get(index), iv, ImageLoaderUtils.getCommonImageOption(), mLoadingListener);
        }
    }

    private ImageLoadingListener mLoadingListener = new ImageLoadingListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (mListUrls == null || !mToShowList.contains(imageUri)) {
                return ;
            }

            if(null != loadedImage) {
                // Only one occurrence is removed, so a URL listed twice is matched once for each
                // of its views.
                mToShowList.remove(imageUri);

                // Density 320 marks the bitmap as xhdpi, so the drawable's intrinsic width is
                // scaled from that density to the screen's rather than taken as raw pixels.
                loadedImage.setDensity(320);
                BitmapDrawable bd = new BitmapDrawable(view.getResources(), loadedImage);
                ((ImageView)view).setImageDrawable(bd);

                // Icons are checked in the order their loads finish, not in list order. Example
                // with limit 100, icons 40 wide and a 6 px margin: first 0+40<100, total 46;
                // second 46+40<100, total 92; third 92+40 is not below 100, so the whole row is
                // hidden and the callback gets every URL.
                if(miCurIconTotalWidth + bd.getIntrinsicWidth() < miMaxWidth) {
                    view.setVisibility(VISIBLE);

                    miCurIconTotalWidth += (bd.getIntrinsicWidth() + (int)mContext.getResources().getDimension(R.dimen.ranking_dimen_dip3));
                } else if (mCallBack != null) {
                    setVisibility(View.GONE);
                    mCallBack.showAllTag(mListUrls);
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingProgress(long total2, long total) {

        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * icon view显示全部标签回调接口
     *
     */
    @Override
    public void showAllTag(List<String> listTags) {
        // A null or empty list leaves visibility unchanged.
        if(listTags == null || listTags.isEmpty()) {
            return;
        }
        setVisibility(View.VISIBLE);
        // Passing a null callback means this view never hands the tags on again; icons that don't
        // fit are simply left out.
        setData(listTags, null);
    }
}
