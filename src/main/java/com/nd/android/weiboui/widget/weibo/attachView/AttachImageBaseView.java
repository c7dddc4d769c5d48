/*
 * Base for image attachment views. initLayout adds a hidden GIF badge anchored to imageView's
 * bottom-right corner. setAttachInfo picks a URL from the display options, sizes and scales
 * imageView, shows the badge for GIF files and loads the image through ImageLoader. It then
 * refreshes the secret cover through a controller that each subclass supplies via
 * getMultiMediaViewHandler. prepareViews and onAttachInfoBound are empty hooks that run at fixed
 * points of layout and binding.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.utils.common.BitmapFileSaver;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachActionReceiver;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachDisplayOptions;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.MicroblogBindable;
import com.nd.app.factory.tbdx.R;
import com.nd.weibo.WeiboConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import utils.LanguageUtils;

public abstract class AttachImageBaseView extends AttachView implements View.OnClickListener, AttachActionReceiver, MicroblogBindable {

    protected ImageView gifSignView;

    protected AttachDisplayOptions displayOptions;
    protected SecretCoverController multiMediaHandler;
    protected MicroblogVisibility visibility;

    public AttachImageBaseView(Context context) {
        super(context);
    }

    public AttachImageBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachImageBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initLayout() {
        // Runs first so a subclass can prepare its views before the badge is anchored to
        // imageView's id.
        prepareViews();

        gifSignView = new ImageView(getContext());
        RelativeLayout.LayoutParams gifLayout = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gifLayout.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
        gifLayout.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
        // For Arabic, ALIGN_END is also added so the badge follows the end edge.
        if(LanguageUtils.isArabic()) {
            gifLayout.addRule(RelativeLayout.ALIGN_END, imageView.getId());
        }
        gifSignView.setLayoutParams(gifLayout);
        gifSignView.setImageResource(R.drawable.weibo_gif_sign);
        gifSignView.setVisibility(View.GONE);
        addView(gifSignView);
    }

    protected void prepareViews() {
    }

    @Override
    public void setAttachInfo(AttachInfo attachInfo, AttachDisplayOptions attachViewConfig) {
        if (attachInfo == null || attachViewConfig == null) {
            return;
        }
        this.attachInfo = attachInfo;
        this.displayOptions = attachViewConfig;

        String url;
        if (displayOptions.showMask || displayOptions.clickable) { // 显示本地文件
            url = "file://" + attachInfo.getUri();
        } else if (displayOptions.showProgress) {
            if(attachViewConfig.showDelete){
                url = attachInfo.getImageOriginal();// 加载大图
            }else{
                url = attachInfo.getImageThumbUrlWithJpg();
            }
        } else {
            url = attachInfo.getImageThumbUrlWithJpg();// 其他情况加载小图
        }
        // The tag records which URL this binding expects.
        imageView.setTag(url);

        if (displayOptions.startX > 0) {
            imageView.getLayoutParams().width = attachViewConfig.startX;
        }
        if (displayOptions.startY > 0) {
            imageView.getLayoutParams().height = attachViewConfig.startY;
        }
        if (displayOptions.scaleType != null) {
            imageView.setScaleType(attachViewConfig.scaleType);
        } else {
            // Falls back to FIT_CENTER when the options give no scale type.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        if (BitmapFileSaver.isGif(attachInfo.imageExt, attachInfo.getUri())) {
            gifSignView.setVisibility(View.VISIBLE);
        } else {
            gifSignView.setVisibility(View.GONE);
        }

        if (displayOptions.withTopMargin) {
            // Replaces this view's own layout params with full width, wrapped height and a
            // marginXSmall top margin.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, marginXSmall, 0, 0);
            setLayoutParams(layoutParams);
        }
        if (displayOptions.matchParentImage) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
        }

        // Subclass hook, run after layout and before the image load starts.
        onAttachInfoBound();
        ImageLoader.getInstance().displayImage(url, imageView, WeiboConfig.getImageOptions());

        // 关于锁的加载逻辑
        visibility = attachInfo.getMicroblogVisibility();
        // The controller is created once per view by the subclass, then given the new data on
        // every bind.
        if (multiMediaHandler == null) {
            multiMediaHandler = getMultiMediaViewHandler();
        }
        multiMediaHandler.setData(visibility, microblogInfo, attachInfo);
        multiMediaHandler.refreshState();

    }

    protected void onAttachInfoBound() {
    }

    protected abstract SecretCoverController getMultiMediaViewHandler();

}
