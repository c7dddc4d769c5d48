/*
 * Abstract base for video attachment views built in code on top of AttachView. It creates the
 * thumbnail image view, a centred play icon and a bottom-right size label, and wires a long press
 * to a save menu. setAttachInfo stores the attachment and options, then runs in order: the
 * bindThumbnail hook, thumbnail load, size label, the onContentBound hook, the local video path
 * lookup, and a SecretCoverController refresh. Subclasses supply the two hooks and the controller.
 * The controller is requested once and reused for later binds with fresh data.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.utils.weibo.AttachUrlUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachDisplayOptions;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.WeiboConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import utils.LanguageUtils;

/**
 * 附件：视频View的基类
 */
public abstract class AttachVideoBaseView extends AttachView {
    protected ImageView playIcon;
    protected TextView sizeText;
    /**
     * Options from the latest bind; loadThumbnail and the long-click menu read them without null
     * checks, so a long press before any bind reaches a null viewConfig.
     */
    protected AttachDisplayOptions viewConfig;

    protected abstract void bindThumbnail();
    protected abstract void onContentBound();
    /**
     * Called only on the first bind that finds no cached controller; its result is kept in
     * mediaHandler and receives new data on every bind.
     */
    protected abstract SecretCoverController getMultiMediaViewHandler();
    protected MicroblogVisibility visibility;
    protected SecretCoverController mediaHandler;

    public AttachVideoBaseView(Context context)
    {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachVideoBaseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AttachVideoBaseView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAttachInfo(AttachInfo attachInfo, AttachDisplayOptions attachViewConfig)
    {
        // Null attachment or options returns before any state changes, so the previous binding
        // stays in place.
        if (attachInfo == null || attachViewConfig == null) {
            return;
        }

        this.attachInfo = attachInfo;
        viewConfig = attachViewConfig;

        // Subclass hook, run before the tag is set and the thumbnail is loaded.
        bindThumbnail();

        imageView.setTag(AttachUrlUtils.getVideoDisplayUrl(this.attachInfo, viewConfig));

        updateViews();
        // Captured in a final local so the callback writes the resolved local path into the
        // attachment bound now, even if the view is rebound before the result arrives.
        final AttachInfo boundInfo = this.attachInfo;
        WeiboViewUtils.loadVideoPath(this.attachInfo.getUri(), new WeiboViewUtils.PathCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onResult(String localPath) {
                    boundInfo.setAudioOrVideoLocalStorageUri(localPath);
            }
        });
        visibility = attachInfo.getMicroblogVisibility();
        if(mediaHandler == null){
            mediaHandler = getMultiMediaViewHandler();
        }
        // microblogInfo is inherited state, passed to the controller again on every bind together
        // with the new visibility and attachment.
        mediaHandler.setData(visibility, microblogInfo, attachInfo);
        mediaHandler.refreshState();
    }

    @Override
    protected void initViews()
    {
        // Builds the thumbnail view in code with a fixed id and wrap-content size; loadThumbnail
        // later overrides its width and height from positive startX and startY.
        marginXSmall = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_xsmall);
        imageView = new ImageView(getContext());
        imageView.setId(R.id.attach_image_iv_content_id);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(lp);
        this.addView(imageView);
    }

    @Override
    protected void initLayout()
    {
        // Adds the play icon and size label as further children of this view, then installs the
        // long-click handler.
        addPlayIcon();
        addSizeText();
        setLongClickHandler();
    }

    protected void setLongClickHandler()
    {
        setOnLongClickListener(new OnLongClickListener()
        {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onLongClick(View view)
            {
                // The long press is consumed only when the save menu was actually shown.
                return showLongClickMenu();
            }
        });
    }

    private void addPlayIcon()
    {
        playIcon = new ImageView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        playIcon.setBackgroundResource(R.drawable.social_weibo_button_video);
        playIcon.setLayoutParams(lp);
        addView(playIcon);
    }

    private void addSizeText()
    {
        sizeText = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Arabic layouts add ALIGN_PARENT_END next to ALIGN_PARENT_RIGHT.
        if (LanguageUtils.isArabic()) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        // The xsmall margin dimension pads all four sides. The text size is given in raw pixels,
        // so the pixel value from the dimension is not scaled a second time.
        int size = context.getResources().getDimensionPixelSize(R.dimen.weibo_margin_xsmall);
        sizeText.setPadding(size, size, size, size);
        sizeText.setTextColor(context.getResources().getColor(R.color.weibo_video_size));
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.weibo_video_size));
        sizeText.setVisibility(VISIBLE);
        sizeText.setLayoutParams(lp);
        addView(sizeText);
    }

    private void updateViews()
    {
        playIcon.setVisibility(View.VISIBLE);
        loadThumbnail();
        sizeText.setText(WeiboViewUtils.formatFileSize(attachInfo.size));

        // The subclass hook runs last, once the icon, thumbnail request and size text are in
        // place.
        onContentBound();
    }

    private void loadThumbnail()
    {
        ImageView imageView = this.imageView;
        // FIT_CENTER is the default, and a non-null scaleType from the options replaces it below.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (viewConfig.startX > 0) {
            imageView.getLayoutParams().width = viewConfig.startX;
        }
        if (viewConfig.startY > 0) {
            imageView.getLayoutParams().height = viewConfig.startY;
        }
        if (viewConfig.scaleType != null) {
            imageView.setScaleType(viewConfig.scaleType);
        }
        ImageLoader.getInstance().displayImage(AttachUrlUtils.getVideoDisplayUrl(attachInfo, viewConfig), imageView, WeiboConfig.getImageOptions());
    }

    public boolean showLongClickMenu()
    {
        // The menu is offered only when the video is already cached for the current clickable and
        // showMask mode. Otherwise false is returned and the long press is left unhandled.
        if (WeiboViewUtils.isVideoCached(attachInfo, viewConfig.clickable, viewConfig.showMask)) {
            final String saveAction = getContext().getString(R.string.weibo_save);
            String[] longClickActions = { saveAction };
            MaterialDialog d = new MaterialDialog.Builder(getContext())
            .items(longClickActions)
            .itemsCallback(new MaterialDialog.ListCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence itemName) {

                        // The chosen item is matched by its text against the save label, the only
                        // entry in the list.
                        if(itemName.equals(saveAction)){
                            WeiboViewUtils.saveVideo(getContext(),
                                    attachInfo,
                                    viewConfig.clickable,
                                    viewConfig.showMask);
                        }

                    }
                })
            .negativeText(R.string.weibo_cancel)
            .build();
            d.show();
            return true;
        } else {
            return false;
        }
    }
}
