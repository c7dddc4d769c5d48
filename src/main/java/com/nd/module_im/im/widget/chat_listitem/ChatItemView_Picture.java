/*
 * Shows a chat row for a picture message and opens the image on tap. PictureItemPresenter decides
 * layout parameters, the picture file and display URIs, and calls back into this view through
 * setImageParam, the displayImage variants, setGifIconVisibility and goneShap. BaseItemFileManager
 * drives the transfer layout and reports progress through onProgress, onFailed and onTextChanged,
 * which toggle the helper's progress and failed indicators. Every image update is gated by
 * canDisplayImage, so burn messages from others are never drawn. Two subscriptions (image clicks
 * and the sender name) and an optional animation lifecycle are held per view and released in
 * destroy.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.animation.lifecycle.MsgAnimationLifecycle;
import com.nd.module_im.im.animation.lifecycle.AnimatableMessageView;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.ViewClickObservables;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.im.widget.chat_listitem.gallery.ChatPictureGallery;
import com.nd.module_im.im.widget.chat_listitem.gallery.GalleryItemInfo;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.OriginalImageItem;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IBaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.PictureItemPresenter;
import com.nd.module_im.plugin.context.IPictureItemContext;
import com.nd.module_im.viewInterface.chat.multicheck.AnimationViewHolder;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.DelayTextHolder;
import com.nd.module_im.viewInterface.chat.multicheck.ChatProgressListener;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnP2PMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The lint warning is suppressed because the view is only created in code through the (Context,
 * boolean) constructor.
 */
@SuppressLint("ViewConstructor")
public class ChatItemView_Picture extends LinearLayout implements AnimatableMessageView,
        ChatItemBurnable, GalleryItemInfo, PictureItemPresenter.View,
        IPictureItemContext, ChatListItemExtView, MultiCheckStateListener, AnimationViewHolder, DelayTextHolder, ChatProgressListener {

    protected MaskShapImageView imageView;
    protected ImageView gifIcon;
    private RelativeLayout contentLayout;
    private ImageView avatarView;

    private boolean isSend;
    private BaseChatItemViewHelper helper;
    private IBaseItemFileManager fileManager;
    private PictureItemPresenter presenter;
    private Subscription imageClickSubscription;
    private RelativeLayout burnContentView;

    /**
     * Set from outside; null means no animation. When set, it is drawn in onDraw and ended in
     * destroy.
     */
    private MsgAnimationLifecycle msgAnimation;

    private Subscription senderSubscription;

    public ChatItemView_Picture(Context context, boolean isFromSelf) {
        super(context);
        isSend = isFromSelf;
        helper = new BaseChatItemViewHelper(context,
                isFromSelf ? R.layout.im_chat_list_item_picture_send : R.layout.im_chat_list_item_picture_receive, this);
        // The file manager gets this view both as its host and as its progress listener, so
        // transfer updates arrive at onProgress, onFailed and onTextChanged.
        fileManager = new BaseItemFileManager(context, this, this, isSend);
        initViews();
        presenter = new PictureItemPresenter(context, this);
        // LinearLayout skips onDraw by default. Enabling drawing lets onDraw run so the message
        // animation can paint over the row.
        setWillNotDraw(false);
    }


    private void initViews() {

        imageView = (MaskShapImageView) findViewById(R.id.im_chat_item_picture_imageview);
        imageView.setContentDescription(getContext().getString(R.string.im_chat_list_item_picture_send_desc_2));
        gifIcon = (ImageView) findViewById(R.id.im_chat_item_picture_gificon);
        contentLayout = (RelativeLayout) findViewById(R.id.contact_ln);
        burnContentView = (RelativeLayout) findViewById(R.id.burn_content_view);
        avatarView = (ImageView) findViewById(R.id.chat_item_head_iv);

        helper.setFailedIconClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fileManager.doOnFailedIconClicked();
            }
        });

        // Passes VISIBLE, which shows the multi-check control.
        setMultiForwardInvisible(VISIBLE);
        // The click subscription is made once per view and survives later setData calls; only
        // destroy releases it.
        subscribeImageClick();
    }

    public void setMultiForwardInvisible(int visibility) {
        helper.setMultiCheckVisibility(visibility);
    }


    public IPictureFile getOriPicture() {
        // Assumes the helper's message is an IPictureMessage; the click handler and the gallery
        // data both rely on this.
        IPictureMessage data = (IPictureMessage) helper.getMessage();
        return data.getOriPicture();
    }

    /**
     * 把数据放置view中显示
     *
     * @param data
     */
    @Override
    public void setData(@NonNull ISDPMessage data) {
        helper.setData(data);

        setSender(data.getSender());

        // Resets the per-row state first: gif icon hidden, the presenter's initial layout, and
        // mask and shape on. The presenter may then change these through its callbacks during
        // setData.
        gifIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams param = presenter.getInitLayoutParam();
        setImageParam(param);
        imageView.setShowMask(true);
        imageView.setShowShap(true);

        // The presenter must receive the message before getPictureFile is read, because the file
        // manager is given that picture file.
        presenter.setData(data);
        IPictureFile pictureFile = presenter.getPictureFile();
        fileManager.setData(data, pictureFile);
        fileManager.showLayout();

        // A message without a picture file is only logged; the file manager has already been given
        // the null file and shown its layout.
        if (pictureFile == null)
            Logger.e("chatLog", "invalid picture message:" + helper.getMessage().toString() + ",conversationId" + helper.getMessage().getConversationId() + ",currentUri:" + IMGlobalVariable.getCurrentUri());
    }

    @Override
    public ISDPMessage getData() {
        return helper.getMessage();
    }

    @Override
    public View getView() {
        return this;

    }

    @Override
    public RelativeLayout.LayoutParams getImageViewLayoutParams() {
        return (RelativeLayout.LayoutParams) imageView.getLayoutParams();
    }

    protected void subscribeImageClick() {
        // Each emitted item is treated as the clicked View. Errors only print a stack trace, so
        // they do not reach the caller.
        imageClickSubscription = ViewClickObservables.clicks(imageView).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleImageClick((View) o);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable error) {
                ThrowableExtension.printStackTrace(error);
            }
        });
    }

    private void handleImageClick(View v) {
        if (MessageUtils.isSmileyMessage(getData()) && IMComConfig.hasSmileyMall()) {
            // 表情商城的表情
            String emotionCode = getOriPicture().getUrl().replace("smiley://", "");
            if (EmotionManager.getInstance().isEmotionFromMall(emotionCode)) {
                CommonUtils.gotoViewSmileyDetail(getContext(), emotionCode);
            } else {
                ChatPictureGallery.open(this);
            }
        } else {
            ChatPictureGallery.open(this);
        }
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        imageView.setOnLongClickListener(listener);
        imageView.setTag(this);
        setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener listener) {
        helper.setChatItemHeadLongClick(listener);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener listener) {
        helper.setHeadClickListener(listener);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // Burn messages always get the burn template's menus, whatever template the caller passes.
        IMessageLongClickMenuTemplate menuTemplate = getData().isBurn() ?
                new BurnP2PMessageLongClickMenuTemplate() : template;
        return menuTemplate.createPictureMenus(getData());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the view's own content, so the animation appears on top of it.
        if (msgAnimation != null) {
            msgAnimation.drawAnimation(canvas);
        }
    }

    @Override
    public void destroy() {
        if (msgAnimation != null) {
            msgAnimation.onAnimationEnd();
        }
        fileManager.destroy();
        if (imageClickSubscription != null) {
            imageClickSubscription.unsubscribe();
        }
        helper.quitView();
        if (presenter != null) {
            presenter.destroy();
        }
        RxJavaUtils.doUnsubscribe(senderSubscription);
    }

    /**
     * These download callbacks do nothing here; visible progress is driven by onProgress, onFailed
     * and onTextChanged.
     */
    @Override
    public void onPrepare() {

    }

    @Override
    public void onDownloading(long current, long total, float percent) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSuccess(File file) {

    }

    @Override
    public void onPause(IDownloadInfo info) {

    }

    @Override
    public void onProgress(long current, long total) {
        // While progress is shown, the failed icon is hidden and the text is the helper's
        // percentage value followed by "%".
        helper.setProgressBarVisibility(true);
        helper.setFailedSendVisibility(false);
        helper.setProgressTvVisibility(true);
        helper.setProgressText(IMStringUtils.getProgress(current, total) + "%");
    }

    @Override
    public void onFailed() {
        helper.setProgressBarVisibility(false);
        helper.setFailedSendVisibility(true);
        helper.setProgressTvVisibility(false);
    }

    @Override
    public void onTextChanged(String text) {
        // Hides all three indicators, leaving neither progress nor failure visible.
        helper.setProgressBarVisibility(false);
        helper.setFailedSendVisibility(false);
        helper.setProgressTvVisibility(false);
    }

    @Override
    public String getLocalMsgId() {
        return helper.getMessage().getLocalMsgID();
    }

    @Override
    public String getConversationId() {
        return helper.getMessage().getConversationId();
    }

    @Override
    public View getImageView() {
        return imageView;
    }

    @Nullable
    @Override
    public GalleryData getThumbAndFullData() {
        IPictureFile picFile = getOriPicture();
        boolean isGif = false;
        // A MIME type containing "gif" marks the picture as animated. A null MIME type counts as
        // not gif.
        if (picFile.getMimeType() != null && picFile.getMimeType().contains("gif")) {
            isGif = true;
        }

        String thumbUriStr = getDisplayUri(picFile, isGif, IMConst.DEFAULT_THUMB_SIZE);
        String bigUriStr = null;
        String fullUriStr = null;
        // The big URI keeps the gif flag only for full images. For example, a gif that is not a
        // full image gets a thumb URI with isGif true, a big URI with false, and no full URI.
        if (picFile.isFullImage()) {
            bigUriStr = getDisplayUri(picFile, isGif, IMConst.DEFAULT_BIG_SIZE);
        } else {
            bigUriStr = getDisplayUri(picFile, false, IMConst.DEFAULT_BIG_SIZE);
        }

        // Only full images get a full URI, requested with size 0. Otherwise it stays null and is
        // passed as a null Uri.
        if (picFile.isFullImage()) {
            fullUriStr = getDisplayUri(picFile, false, 0);
        }

        return OriginalImageItem.create(Uri.parse(thumbUriStr), Uri.parse(bigUriStr),
                fullUriStr == null ? null : Uri.parse(fullUriStr), getData().getLocalMsgID());
    }

    public String getDisplayUri(IPictureFile pictureFile, boolean isGif, int picSize) {
        return presenter.getDisplayUri(pictureFile, isGif, picSize);
    }

    @Override
    public void setTagUri(String uri) {
        // The row's own tag holds the image URI; the long-click tag is set on imageView instead,
        // so the two do not collide.
        setTag(uri);
    }

    @Override
    public void setGifIconVisibility(boolean isShow) {
        gifIcon.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void setImageParam(RelativeLayout.LayoutParams param) {

        // New layout parameters are applied only when the image may be shown; postInvalidate
        // schedules a redraw.
        if (canDisplayImage()) {
            imageView.setLayoutParams(param);
            postInvalidate();
        }
    }

    @Override
    public void displayImage(String uri, ImageLoadingListener l) {
        if (canDisplayImage()) {
            ChatImageLoader.getImageLoader().displayImage(uri, uri, imageView, IMGlobalVariable.chatDisplayOptions, l);
        }
    }

    @Override
    public void displayImage(String uri) {
        if (canDisplayImage()) {
            ChatImageLoader.displayImage(imageView, uri, IMGlobalVariable.chatDisplayOptions);
        }
    }

    @Override
    public void displayImageWithUtil(String uri, com.nostra13.universalimageloader.core.assist.ImageLoadingListener l) {
        if (canDisplayImage()) {
            ChatImageLoader.displayImage(imageView, uri, IMGlobalVariable.chatDisplayOptions, l, null);
        }
    }

    /**
     * False only for a burn message received from someone else. In that case no layout change or
     * image load is applied; a burn message sent by self is still displayed.
     */
    public boolean canDisplayImage() {
        return !getData().isBurn() || getData().isFromSelf();
    }

    @Override
    public void goneShap() {
        // Turns off both the shape and the mask that setData turned on.
        imageView.setShowShap(false);
        imageView.setShowMask(false);
    }

    private void setSender(String from) {
        // Same lookup pattern as the file row: the old lookup is cancelled and the new result
        // updates the descriptions on the main thread, and errors are ignored.
        RxJavaUtils.doUnsubscribe(senderSubscription);

        ContactCacheType cacheType = CommonUtils.getContactCacheTypeFromUri(from);
        Observable observable;

        if (cacheType == ContactCacheType.USER) {
            observable = FriendCacheUtils.getUserDisplayName(true, from);
        } else {
            observable = ContactCacheManagerProxy.getInstance().getDisplayName(cacheType, from);
        }

        senderSubscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        setDescription((CharSequence) o);
                    }

                    public void setDescription(CharSequence name) {
                        String desc = getContext().getString(R.string.im_chat_item_view_content_description_picture, name);
                        ChatItemView_Picture.this.setContentDescription(desc);
                        ChatItemView_Picture.this.helper.setContentDescription(desc);
                    }
                });
    }

  /**
   * Returns the burn content container, the same view as getPictureContentView.
   */
  public RelativeLayout getContentView() {
    return burnContentView;
  }

  public RelativeLayout getContentLn() {
    return contentLayout;
  }

    /**
     * Multi-check display and selection are handled entirely by the helper.
     */
    @Override
    public void setMultiCheck(boolean beShow, MultiCheckController controller) {
        helper.setMultiCheck(beShow, controller);
    }

    @Override
    public void setConversationId(String conversationId) {
        helper.setMessageReadPresenter(conversationId, isSend);
    }

    @Override
    public void enableDelayText() {
        helper.enableDelayText();
    }

    @Override
    public boolean isAnimating() {
        // Every message except a smiley message is treated as animating.
        return !MessageUtils.isSmileyMessage(getData());
    }

    @Override
    public void setMsgAnimationLifecycle(MsgAnimationLifecycle animation) {
        msgAnimation = animation;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public View getMsgView() {
        // getMsgView and getContentParentView both return the same content layout.
        return contentLayout;
    }

    @Override
    public View getAvatarView() {
        return avatarView;
    }

    @Override
    public ViewGroup getContentParentView() {
        return contentLayout;
    }

    @Override
    public ProgressBar getProgressBarView() {
        return helper.getProgressBarView();
    }

    @Override
    public TextView getReadTipView() {
        return helper.getUnreadTipView();
    }


    @Override
    public ISDPMessage getMessage() {
        // Same value as getData: the message currently held by the helper.
        return getData();
    }

    @Override
    public RelativeLayout getPictureContentView() {
        return burnContentView;
    }

    @Override
    public MaskShapImageView getPictureImageView() {
        return imageView;
    }
}
