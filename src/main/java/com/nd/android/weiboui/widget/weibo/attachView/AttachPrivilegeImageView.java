/*
 * Shows an image attachment in a frame layout with a frame container that can be shown or hidden.
 * It follows the same bind path as the plain image attachment view, without the delete button or
 * top-margin option. setAttachInfo resolves the URI from the display options, sizes and scales the
 * image view, sets the GIF flag, starts the ImageLoader request and refreshes a
 * SecretCoverController built for that call. setImagePath later swaps the file behind an
 * attachment that is already bound. Taps go to the AttachActionListener, and setMicroblogInfo must
 * precede setAttachInfo for the cover controller to receive the microblog.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.common.BitmapFileSaver;
import com.nd.android.weiboui.widget.weibo.SecretCoverView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachActionListener;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachActionReceiver;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachDisplayOptions;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.MicroblogBindable;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.WeiboConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 附件：图片
 */
public class AttachPrivilegeImageView extends FrameLayout implements View.OnClickListener, AttachActionReceiver, MicroblogBindable {
    protected AttachInfo attachInfo;
    protected ImageView imageView;
    protected ImageView flagView;
    /**
     * The stoke_container frame, changed only through showContainer and hideContainer.
     */
    protected FrameLayout container;
    protected AttachDisplayOptions viewConfig;
    protected AttachActionListener actionListener;
    protected CheckBox secretCheckBox;
    protected int margin;

    private SecretCoverView coverView;
    private MicroblogVisibility visibility;
    private MicroblogInfoExt microblogInfo;

    public AttachPrivilegeImageView(Context context)
    {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachPrivilegeImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AttachPrivilegeImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * Inflates weibo_view_attach_privilege_image into this frame and looks up the children by id.
     * Only this view itself receives the click listener, so taps on children are not routed here
     * unless they pass through to it.
     */
    private void initView(Context context) {
        inflate(getContext(), R.layout.weibo_view_attach_privilege_image, this);
        imageView = (ImageView) findViewById(R.id.ivContent);
        flagView = (ImageView) findViewById(R.id.ivFlag);
        container = (FrameLayout) findViewById(R.id.stoke_container);
        setOnClickListener(this);
        margin = context
        .getResources()
        .getDimensionPixelOffset(
                R.dimen.weibo_margin_xsmall);
        coverView = (SecretCoverView) findViewById(R.id.view_coverage);
        secretCheckBox = (CheckBox) findViewById(R.id.iv_secret);
    }

    @Override
    public void setMicroblogInfo(MicroblogInfoExt microblogInfo) {
        this.microblogInfo = microblogInfo;
    }

    @Override
    public void setAttachInfo(AttachInfo attachInfo, AttachDisplayOptions attachViewConfig) {
        // Null attachment or options ends the call before any field changes.
        if (attachInfo == null || attachViewConfig == null) {
            return;
        }

        this.attachInfo = attachInfo;
        this.viewConfig = attachViewConfig;

        String imageUri;
        if (this.viewConfig.showMask || this.viewConfig.clickable) {
            imageUri = "file://" + attachInfo.getUri();
        }
        else if (this.viewConfig.showProgress) {
            if (attachViewConfig.showDelete) {
                imageUri = attachInfo.getImageOriginal();
            }
            else {
            	imageUri = attachInfo.getImageThumbUrlWithJpg();
            }
        }
        else {
        	imageUri = attachInfo.getImageThumbUrlWithJpg();
        }

        ImageView imageView = this.imageView;
        imageView.setTag(imageUri);

        // Positive startX and startY override the image view's current width and height; zero or
        // negative values leave them as inflated.
        if (viewConfig.startX > 0) {
            imageView.getLayoutParams().width = attachViewConfig.startX;
        }
        if (viewConfig.startY > 0) {
            imageView.getLayoutParams().height = attachViewConfig.startY;
        }

        if (this.viewConfig.scaleType != null) {
            imageView.setScaleType(attachViewConfig.scaleType);
        }
        else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The image view gets RelativeLayout params filling both directions. Being a new object,
        // they also discard any startX or startY size written just above.
        if (this.viewConfig.matchParent) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);
        }

        // The GIF flag is decided from both the stored extension and the uri, and is cleared for
        // anything else.
        boolean isGif = BitmapFileSaver.isGif(attachInfo.imageExt, attachInfo.getUri());

        if (isGif) {
            flagView.setVisibility(View.VISIBLE);
        }
        else {
            flagView.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(imageUri, imageView, WeiboConfig.getImageOptions());

        visibility = attachInfo.getMicroblogVisibility();
        // A new controller is built and refreshed on each bind; it is not kept, so no later call
        // here can reach it.
        SecretCoverController multiMediaViewHanlder = new SecretCoverController(coverView, secretCheckBox, imageView, visibility, microblogInfo, attachInfo, getContext());
        multiMediaViewHanlder.refreshState();
    }

    /**
     * @param newPath 新的图片路径
     */
    public void setImagePath(String newPath) {

        // Null or empty paths are ignored. Otherwise the attachment's uri is changed in place,
        // which requires an earlier setAttachInfo: attachInfo and viewConfig are read here without
        // null checks.
        if (!TextUtils.isEmpty(newPath)) {
            attachInfo.setUri(newPath);
            // Only mask or clickable mode shows local files, so only then is the new file
            // displayed. In the other modes the image on screen stays as it was, and just the GIF
            // flag is recomputed from the new path.
            if (this.viewConfig.showMask || this.viewConfig.clickable) {
                String imageUri = "file://" + newPath;
                ImageLoader.getInstance().displayImage(imageUri, imageView, WeiboConfig.getImageOptions());
            }
            boolean isGif = BitmapFileSaver.isGif(attachInfo.imageExt,attachInfo.getUri());
            if (isGif) {
                flagView.setVisibility(View.VISIBLE);
            } else {
                flagView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示frame
     */
    public void showContainer() {
        this.container.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏frame
     */
    public void hideContainer() {
        this.container.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        if (actionListener != null) {
            int id = v.getId();
            // Only a view with no id is handled. onViewClicked runs only when a listener is set
            // and returns false.
            if (id == -1) {
                if (!actionListener.onAttachClick(this, attachInfo)) {
                    onViewClicked();
                }
            }
        }
    }

    @Override
    public void setAttachActionListener(AttachActionListener attachActionListener)
    {
        actionListener = attachActionListener;
    }

    public void onViewClicked()
    {
    }

    public AttachInfo getAttachInfo()
    {
        return attachInfo;
    }

    /**
     * Replaces the stored attachment without reloading the image or the GIF flag.
     */
    public void setAttachInfo(AttachInfo mAttachInfo)
    {
        attachInfo = mAttachInfo;
    }

    @Override
    public void setOnLockCbCheckdListener(
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Tags the checkbox with SECRET_CHECKBOX_TAG first, so the listener receives a view that
        // already carries that tag.
        secretCheckBox.setTag(MicroblogComposeActivity.SECRET_CHECKBOX_TAG);
        secretCheckBox
                .setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
