/*
 * Shows one video message row in the chat list, for the sending or the receiving side, and handles
 * its download, playback entry and burn-after-read display. The constructor builds three
 * collaborators: a BaseChatItemViewHelper for the layout and common row state, a
 * BaseItemFileManager for download, pause, cancel and disk lookup, and a VideoItemPresenter for
 * the thumbnail, size and duration text. setData hands the message to all three, then works out
 * the accessibility text and whether the size label shows. State callbacks such as onPrepare,
 * onDownloading, onPause, onFailed and onSuccess each set a fixed mix of overlay icons and labels.
 * Tapping the content opens the gallery when the file is on disk and otherwise starts a download.
 * Three request subscriptions are dropped before each new request, and destroy releases all four
 * subscriptions.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.animation.lifecycle.AnimatableMessageView;
import com.nd.module_im.im.animation.lifecycle.MsgAnimationLifecycle;
import com.nd.module_im.im.util.ViewClickObservables;
import com.nd.module_im.im.util.WifiDownloadHelper;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.im.widget.chat_listitem.gallery.ChatPictureGallery;
import com.nd.module_im.im.widget.chat_listitem.gallery.GalleryItemInfo;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.DownloadableVideo;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IBaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.ConversationServiceNameManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.VideoItemPresenter;
import com.nd.module_im.plugin.context.IVideoItemContext;
import com.nd.module_im.viewInterface.chat.multicheck.AnimationViewHolder;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.ChatProgressListener;
import com.nd.module_im.viewInterface.chat.multicheck.DelayTextHolder;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnP2PMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.im.common.utils.storage.FileUtils;
import com.nd.smartcan.content.obj.CSClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
* 聊天界面视频文件条目
*/
public class ChatItemView_Video extends LinearLayout implements AnimatableMessageView, ChatItemBurnable, GalleryItemInfo,
        VideoItemPresenter.View, IVideoItemContext, ChatListItemExtView,
        MultiCheckStateListener, AnimationViewHolder, DelayTextHolder, ChatProgressListener {

    /**
     * The avatar view, given to the animation code through getAvatarView.
     */
    private ImageView headView;

    /**
     * The thumbnail target: displayImage draws into it, and the gallery transition (getImageView)
     * and the video context (getVideoImageView) hand it out.
     */
    protected MaskShapImageView thumbImage;
    private ImageView failedView;
    private ImageView playView;
    private ImageView pauseView;
    private ImageView cancelView;
    private TextView sizeView;
    private TextView durationView;
    /**
     * The circular progress indicator, which also works as the pause button because setData gives
     * it pauseClickListener.
     */
    private NdLoading loadingView;
    /**
     * The tap and long-click target, the message view for animations and the parent for extension
     * views.
     */
    private RelativeLayout contentLayout;
    private RelativeLayout burnContentView;
    private TextView burnTipView;
    private DownloadProgressView downloadProgressView;
    private TextView speedView;
    /**
     * Stays null until setMsgAnimationLifecycle is called, so onDraw and destroy check for null
     * before using it.
     */
    private MsgAnimationLifecycle msgAnimation;

    /**
     * The click stream on contentLayout, created once in initViews and released only in destroy.
     */
    private Subscription loadingSubscription;

    /**
     * Each of these three holds the latest request of its kind. It is unsubscribed before a new
     * one starts, so a late result from an earlier request cannot overwrite the view after it is
     * rebound.
     */
    private Subscription displayNameSubscription;
    private Subscription diskFileSubscription;
    private Subscription downloadInfoSubscription;

    private BaseChatItemViewHelper itemViewHelper;  // 界面总辅助类
    private IBaseItemFileManager fileManager;  // 文件管理类
    private VideoItemPresenter presenter;  // 针对附件的额外展示逻辑

    /**
     * The message direction. It picks the layout, is passed to the file manager and is used again
     * in setConversationId for the read presenter.
     */
    private boolean send;

    /**
    * 初始化视频Item界面
    *
    * @param context 上下文
    * @param send    是否为发送方向
    */
    public ChatItemView_Video(Context context, boolean send) {
        super(context);
        this.send = send;
        int layoutId = send ? R.layout.im_chat_list_item_video_send : R.layout.im_chat_list_item_video_receive;
        // The helper gets the layout id, so it must be created before initViews runs findViewById
        // on that layout.
        itemViewHelper = new BaseChatItemViewHelper(context, layoutId, this);
        fileManager = new BaseItemFileManager(context, this, this, send);
        presenter = new VideoItemPresenter(this);
        // initViews uses itemViewHelper and fileManager, so it can only run after both are
        // assigned above.
        initViews();
        // A LinearLayout is created with the will-not-draw flag set, so onDraw, and with it
        // msgAnimation.drawAnimation, would never be called without this line.
        setWillNotDraw(false);
    }

    public void setBurnTipTextVisib(boolean visible) {
        burnTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBurnTipText(@StringRes int id) {
        burnTipView.setText(id);
    }

    public RelativeLayout getContentLn() {
        return contentLayout;
    }

    public RelativeLayout getContentView() {
        return burnContentView;
    }

    public ImageView getThumbView() {
        return thumbImage;
    }

    public TextView getCurrentSizeView() {
        return sizeView;
    }

    public TextView getCurrentDurationView() {
        return durationView;
    }

    private void initViews() {
        failedView = (ImageView) findViewById(R.id.iv_video_failed);
        playView = (ImageView) findViewById(R.id.iv_video_play);
        pauseView = (ImageView) findViewById(R.id.iv_video_pause);
        thumbImage = (MaskShapImageView) findViewById(R.id.msiv_video_bg);
        sizeView = (TextView) findViewById(R.id.tv_video_size);
        durationView = (TextView) findViewById(R.id.tv_video_duration);
        loadingView = (NdLoading) findViewById(R.id.ndl_loading_progress);
        cancelView = (ImageView) findViewById(R.id.iv_video_cancel);
        contentLayout = (RelativeLayout) findViewById(R.id.contact_ln);
        burnTipView = (TextView) this.findViewById(R.id.video_burn_tip_text);
        contentLayout.setBackgroundColor(getResources().getColor(R.color.im_chat_transparent));
        burnContentView = (RelativeLayout) findViewById(R.id.burn_content_view);
        downloadProgressView = (DownloadProgressView) this.findViewById(R.id.file_download_progress_tip);
        speedView = (TextView) findViewById(R.id.tv_video_speed);
        headView = (ImageView) findViewById(R.id.chat_item_head_iv);

        // Taps on the helper's failed icon go to the file manager, which decides what a retry
        // means.
        itemViewHelper.setFailedIconClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fileManager.doOnFailedIconClicked();
            }
        });

        // VISIBLE is passed straight on to the helper's multi-check visibility.
        setMultiForwardInvisible(VISIBLE);
        // The click subscription is set up once per view here and not in setData, so rebinding a
        // message does not stack extra click handlers.
        bindLoadingClick();
    }

    public void setMultiForwardInvisible(int gone) {
        itemViewHelper.setMultiCheckVisibility(gone);
    }

    public ImageView getCurrentFailedView() {
        return failedView;
    }

    public ImageView getCurrentPlayView() {
        return playView;
    }

    public ImageView getCurrentCancelView() {
        return cancelView;
    }

    /**
     * Rebinds the row to a message. The helper must receive the message first, because
     * getVideoFile reads the message back through getData().
     */
    @Override
    public void setData(@NonNull ISDPMessage msg) {
        itemViewHelper.setData(msg);
        // Casts the current message to IVideoMessage, so this row only takes video messages.
        IVideoFile videoFile = getVideoFile();
        fileManager.setData(msg, videoFile);
        presenter.setData(msg, videoFile);
        updateContentDescription(msg.getSender(), videoFile.getDuration());
        // The presenter supplies the local video path. If that file exists, updateDownloadState
        // can hide the size label without an async lookup.
        updateDownloadState(msg, presenter.getLocalVideoPath(msg));
        fileManager.showLayout();
        // Both listeners are attached again on every bind, so they always act on the file
        // manager's current message.
        cancelView.setOnClickListener(cancelClickListener);  // onClick事件执行取消操作
        loadingView.setOnClickListener(pauseClickListener);  // onClick事件执行暂停操作
    }

    /**
     * Because the loading indicator only shows while a transfer runs, tapping it pauses the
     * download in progress.
     */
    private OnClickListener pauseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            fileManager.pauseDownload();
        }
    };

    private OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancels only when the current message still has a video file.
            if (((IVideoMessage) getData()).getVideoFile() != null) {
                fileManager.cancelDownload();
            }
        }
    };

    // ============================ 视频播放回调 =============================

    // 内容区域的点击事件
    private Action1<View> loadingClickAction = new Action1<View>() {
        @Override
        public void call(View view) {
            onLoadingClick(view);
        }

        // Asks the file manager whether the video is on disk. A true first value opens the gallery
        // with this row as its GalleryItemInfo. A false value leads to the network check and then
        // a download.
        public void onLoadingClick(View v) {
            // Drops any lookup still running, so quick repeated taps leave only the latest one
            // active.
            RxJavaUtils.doUnsubscribe(diskFileSubscription);
            diskFileSubscription = fileManager.getDiskFile()
                    .compose(RxJavaUtils.<Pair<Boolean, File>>applyDefaultSchedulers())
                    .subscribe(new Action1<Pair<Boolean, File>>() {
                        @Override
                        public void call(Pair<Boolean, File> data) {
                            handleDiskFile(data);
                        }

                        public void handleDiskFile(Pair<Boolean, File> data) {
                            if (data.first) {
                                ChatPictureGallery.open(ChatItemView_Video.this);
                            } else {
                                // Without a network connection the user only sees a toast, and no
                                // download is tried.
                                if (!NetWorkUtils.isNetworkAvaiable(getContext())) {
                                    ToastUtils.display(getContext(), R.string.im_chat_connect_failuer_toast);
                                    return;
                                }
                                // The download starts only from onContinue, after the helper's
                                // confirmation step for mobile data.
                                WifiDownloadHelper.INSTANCE.confirmDownloadOnMobile(getContext(),new WifiDownloadHelper.ActionCallback() {
                                    @Override
                                    public void onContinue() {
                                        fileManager.download(false);
                                    }
                                });
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) {
                            // A failed disk lookup is only printed, so the tap has no visible
                            // effect.
                            throwable.printStackTrace();
                        }
                    });
        }

    };

    /**
     * Looks up the sender's display name and sets "name + spoken duration" as the content
     * description of both this view and the helper. Results are observed on the main thread
     * because they change views.
     */
    private void updateContentDescription(String uri, final int duration) {
        RxJavaUtils.doUnsubscribe(displayNameSubscription);
        ContactCacheType type = CommonUtils.getContactCacheTypeFromUri(uri);
        Observable<CharSequence> observable;
        // User senders get their name from the friend cache; every other contact type goes through
        // the contact cache proxy.
        if (type == ContactCacheType.USER) {
            observable = FriendCacheUtils.getDisplayName(true, uri);
        } else {
            observable = ContactCacheManagerProxy.getInstance().getDisplayName(type, uri);
        }
        displayNameSubscription = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onNext(CharSequence sequence) {
                // Each name the observable emits rewrites the description. If the lookup fails,
                // onError does nothing and the description set earlier stays.
                updateDescription(sequence);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            private void updateDescription(CharSequence sequence) {
                // formatDuration turns the video length in milliseconds into words, for example "2
                // minutes 6 seconds".
                String timeDesc = formatDuration(duration);
                String desc = getContext().getString(R.string.im_chat_item_view_content_description_video, sequence, timeDesc);
                setContentDescription(desc);
                itemViewHelper.setContentDescription(desc);
            }
        });
    }

    /**
     * Hides the size label once the video is local or while the message is still being sent.
     * Otherwise it asks the download record whether a finished file exists.
     */
    protected void updateDownloadState(@NonNull ISDPMessage msg, String path) {
        // && binds tighter than ||, so this reads as (path non-empty and file exists) or status is
        // SEND_SENDING.
        if (!TextUtils.isEmpty(path) && new File(path).exists() || msg.getStatus() == MessageStatus.SEND_SENDING) {
            sizeView.setVisibility(View.GONE);
        } else {
            RxJavaUtils.doUnsubscribe(downloadInfoSubscription);
            downloadInfoSubscription = fileManager.getDownloadInfo()
                    .compose(RxJavaUtils.<Pair<Boolean, IDownloadInfo>>applyDefaultSchedulers())
                    .subscribe(new Action1<Pair<Boolean, IDownloadInfo>>() {
                        @Override
                        public void call(Pair<Boolean, IDownloadInfo> data) {
                            handleDownloadInfo(data);
                        }

                        public void handleDownloadInfo(Pair<Boolean, IDownloadInfo> data) {
                            // data.second is read only when the record exists, and the size stays
                            // hidden only if its file path is still on disk.
                            if (data.first && FileUtils.isFileExist(data.second.getFilePath())) {
                                sizeView.setVisibility(View.GONE);
                            } else {
                                // A missing or incomplete download shows the size again and clears
                                // any leftover speed or remaining-time text.
                                sizeView.setVisibility(View.VISIBLE);
                                speedView.setVisibility(GONE);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    public void setMultiCheck(boolean checkable, MultiCheckController multiCheckController) {
        itemViewHelper.setMultiCheck(checkable, multiCheckController);
    }

    @Override
    public ISDPMessage getData() {
        // The message is held by the helper, so this returns nothing useful before the first
        // setData.
        return itemViewHelper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    private IVideoFile getVideoFile() {
        return ((IVideoMessage) getData()).getVideoFile();
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        contentLayout.setOnLongClickListener(listener);
        // The tag lets a shared long-click listener find this row from the content view it
        // receives.
        contentLayout.setTag(this);
        setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener listener) {
        itemViewHelper.setChatItemHeadLongClick(listener);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headClickListener) {
        itemViewHelper.setHeadClickListener(headClickListener);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate longClickMenuTemplate) {
        // A burn message always uses the burn template, whatever template the caller passes in.
        IMessageLongClickMenuTemplate template = getData().isBurn() ? new BurnP2PMessageLongClickMenuTemplate() : longClickMenuTemplate;
        return template.createVideoMenus(getContext(), getData());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The animation is drawn after this view's own drawing. Children are drawn later in
        // dispatchDraw, so they end up on top of it.
        super.onDraw(canvas);
        if (msgAnimation != null) {
            msgAnimation.drawAnimation(canvas);
        }
    }

    /**
     * Ends any running animation, hides the loading indicator, and releases the file manager,
     * presenter and helper along with all four subscriptions.
     */
    @Override
    public void destroy() {
        if (msgAnimation != null) {
            msgAnimation.onAnimationEnd();
        }
        hideNdLoading();
        fileManager.destroy();
        if (loadingSubscription != null) {
            loadingSubscription.unsubscribe();
        }

        if (presenter != null) {
            presenter.destroy();
        }

        itemViewHelper.quitView();

        RxJavaUtils.doUnsubscribe(this.diskFileSubscription);
        RxJavaUtils.doUnsubscribe(this.downloadInfoSubscription);
        RxJavaUtils.doUnsubscribe(displayNameSubscription);
    }

    /**
     * Sends every content tap to loadingClickAction. An error in the click stream is only printed.
     */
    protected void bindLoadingClick() {
        loadingSubscription = ViewClickObservables.clicks(contentLayout).subscribe(loadingClickAction, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Used by the ready states (onPrepare, onSuccess). It hides the download tip and hands the
     * unread tip back to the helper.
     */
    private void onBurnStart() {
        this.downloadProgressView.hide();
        itemViewHelper.replyUnreadTipVisibility();
    }

    /**
     * Used by the transfer states (downloading, paused, failed). It shows the download tip and
     * hides the unread tip, so the two never show together.
     */
    private void onVideoPlay() {
        this.downloadProgressView.show();
        itemViewHelper.setUnreadTipVisibility(false);
    }

    /**
     * The state before any download: play icon and size showing, with loading, cancel, failure,
     * pause and speed hidden.
     */
    @Override
    public void onPrepare() {
        sizeView.setVisibility(VISIBLE);
        cancelView.setVisibility(GONE);
        failedView.setVisibility(GONE);
        pauseView.setVisibility(GONE);
        hideNdLoading();
        playView.setVisibility(VISIBLE);
        burnTipView.setText(R.string.im_chat_burn_message_click_to_view);
        speedView.setVisibility(GONE);
        onBurnStart();
    }

    /**
     * Shows cancel and the loading ring with byte progress, and replaces the size label with the
     * remaining-time text.
     */
    @Override
    public void onDownloading(long progress, long total, float rate) {
        cancelView.setVisibility(VISIBLE);
        failedView.setVisibility(GONE);
        pauseView.setVisibility(GONE);
        showNdLoading();
        loadingView.updateProgress(progress, total);
        playView.setVisibility(GONE);
        burnTipView.setText(R.string.im_chat_burn_message_click_to_view);
        this.onVideoPlay();
        this.downloadProgressView.setText(getContext().getResources().getString(R.string.im_chat_file_downloading));
        showRemainTime(progress,total,rate);
    }

    private void showRemainTime(long progress,long total,float rate){
        sizeView.setVisibility(GONE);
        speedView.setVisibility(VISIBLE);
        // Recomputed from progress, total and rate on every downloading callback.
        String remainTime = TimeUtils.getRemainTimeString(getContext(),progress,total,rate);
        // The remaining-time text is saved into the message extras, so a paused item can still
        // show the last estimate, which onPause reads back.
        getData().addExtValue("message_ext_key_video_download_time", remainTime, true);
        speedView.setText(remainTime);
    }

    /**
     * Shows only the failure icon, and shows the failure text in the download tip with its
     * progress hidden.
     */
    @Override
    public void onFailed() {
        cancelView.setVisibility(GONE);
        failedView.setVisibility(VISIBLE);
        pauseView.setVisibility(GONE);
        hideNdLoading();
        playView.setVisibility(GONE);
        speedView.setVisibility(GONE);
        burnTipView.setText(R.string.im_chat_burn_video_load_failed);
        this.onVideoPlay();
        this.downloadProgressView.setProgressVisibility(false);
        this.downloadProgressView.setText(getContext().getResources().getString(R.string.im_chat_file_down_fail));
    }

    /**
     * The ready state: play icon only, with the size hidden because the file is local. The file
     * argument is not used here.
     */
    @Override
    public void onSuccess(File file) {
        cancelView.setVisibility(GONE);
        failedView.setVisibility(GONE);
        pauseView.setVisibility(GONE);
        speedView.setVisibility(GONE);
        hideNdLoading();
        playView.setVisibility(VISIBLE);
        sizeView.setVisibility(GONE);
        burnTipView.setText(R.string.im_chat_burn_message_click_to_view);
        this.onBurnStart();
    }

    /**
     * Shows the pause icon and the paused text. If an earlier onDownloading stored a time
     * estimate, it stays in place of the size; if not, the size and speed views are left as they
     * were.
     */
    @Override
    public void onPause(IDownloadInfo downloadInfo) {
        cancelView.setVisibility(GONE);
        failedView.setVisibility(GONE);
        playView.setVisibility(GONE);
        hideNdLoading();
        pauseView.setVisibility(VISIBLE);
        this.onVideoPlay();
        this.downloadProgressView.setProgressVisibility(false);
        this.downloadProgressView.setText(getContext().getResources().getString(R.string.im_chat_file_download_status_pause));
        String time = getData().getExtraValue("message_ext_key_video_download_time");
        if (time != null) {
            sizeView.setVisibility(GONE);
            speedView.setVisibility(VISIBLE);
            speedView.setText(time);
        }
    }

    /**
     * Unlike onDownloading, this keeps the size label visible and does not change the pause icon,
     * the burn tip or the download tip.
     */
    @Override
    public void onProgress(long transmitted, long total) {
        cancelView.setVisibility(GONE);
        failedView.setVisibility(GONE);
        showNdLoading();
        playView.setVisibility(GONE);
        // 总量小于文件大小时，进度按0显示
        if (total < getVideoFile().getFilesize()) {
            loadingView.updateProgress(0, 100);
        } else {
            // Example: 2,500,000 of 5,000,000 bytes transmitted on a 5,000,000-byte file shows the
            // ring half full.
            loadingView.updateProgress(transmitted, total);
        }
        sizeView.setVisibility(VISIBLE);
    }

    /**
     * Back to idle with play and size showing. The pause, speed and burn views are not changed
     * here.
     */
    @Override
    public void onRefresh() {
        cancelView.setVisibility(GONE);
        failedView.setVisibility(GONE);
        hideNdLoading();
        playView.setVisibility(VISIBLE);
        sizeView.setVisibility(VISIBLE);
    }

    /**
     * A path the presenter does not see as the thumbnail path switches the row to the
     * ready-to-play state. A change to the thumbnail path itself changes nothing.
     */
    @Override
    public void onTextChanged(String path) {
        if (!this.presenter.isThumbPath(path)) {
            cancelView.setVisibility(GONE);
            failedView.setVisibility(GONE);
            hideNdLoading();
            playView.setVisibility(VISIBLE);
            sizeView.setVisibility(GONE);
        }
    }

    // ======================= 图片点击放大展示回调辅助======================

    @Override
    public String getLocalMsgId() {
        return getData().getLocalMsgID();
    }

    @Override
    public String getConversationId() {
        return getData().getConversationId();
    }

    @Override
    public View getImageView() {
        return thumbImage;
    }

    /**
     * Builds the gallery entry. It returns null when the message has no video file, no thumbnail,
     * or no local transfer path.
     */
    @Nullable
    @Override
    public GalleryData getThumbAndFullData() {
        IVideoMessage videoMessage = (IVideoMessage) getData();
        IVideoFile videoFile = videoMessage.getVideoFile();
        if (videoFile == null) {
            return null;
        }
        String fileId = videoFile.getUrl();
        IPictureFile thumb = videoMessage.getThumb();
        if (thumb == null) {
            return null;
        }
        String fullUrl = IMStringUtils.getFullImageUrl(thumb.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
        String fileUrl = getVideoDownloadUrl(videoMessage.getConversationId(), fileId);
        String localFile;
        // getTransmitFile can throw IMException. That case is treated like a missing path, so the
        // method returns null.
        try {
            localFile = videoFile.getTransmitFile().getPath();
        }catch (IMException e){
            e.printStackTrace();
            localFile = null;
        }

        if (TextUtils.isEmpty(localFile)){
            return null;
        }

        return DownloadableVideo.create(Uri.parse(fullUrl),Uri.parse(fileUrl),
                videoMessage.getLocalMsgID(),localFile,videoFile.getMd5());
    }

    /**
     * Asks the content service client for a download URL, using the service name registered for
     * this conversation's video transfers and the video file's url field as the dentry id. Any
     * exception is printed and the initial path value is returned.
     */
    private String getVideoDownloadUrl(String conversationId, String fileId) {
        String serviceName = ConversationServiceNameManager.INSTANCE.getServiceName(conversationId, TransmitFileType.VIDEO);
        String path = "";
        try {
            path = CSClient.getDownloadUrlByDentryId(serviceName, fileId, 0, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    // ======================= 播放展示回调辅助 ======================

    @Override
    public void setSizeView(String text) {
        sizeView.setText(text);
    }

    @Override
    public void setDurationView(String text) {
        durationView.setText(text);
    }

    @Override
    public void displayImage(String url, DisplayImageOptions options) {
        ChatImageLoader.getImageLoader().displayImage(url, thumbImage, options);
        // The URL is stored as this row's tag, not the thumbnail's.
        setTag(url);
    }

    @Override
    public void showNdLoading() {
        loadingView.setVisibility(VISIBLE);
        loadingView.startLoading();
    }

    @Override
    public void hideNdLoading() {
        loadingView.setVisibility(GONE);
        // Always hides and resets the ring, so callbacks can call this whether or not loading was
        // showing.
        loadingView.finishLoading(false, null);
    }

    @Override
    public void setNdLoadingImage(@DrawableRes int imgRes, @DrawableRes int bgRes, @DrawableRes int failRes) {
        loadingView.setLoadingImage(imgRes, bgRes, failRes);
    }

    @Override
    public void setConversationId(String conversationId) {
        // Sets up the helper's read-state presenter for this conversation and direction.
        itemViewHelper.setMessageReadPresenter(conversationId, send);
    }

    @Override
    public void enableDelayText() {
        itemViewHelper.enableDelayText();
    }

    // ======================= 动画接口方法 =======================

    @Override
    public boolean isAnimating() {
        // Always reports true, whatever state the message is in.
        return true;
    }

    @Override
    public void setMsgAnimationLifecycle(MsgAnimationLifecycle msgAnimationLifecycle) {
        this.msgAnimation = msgAnimationLifecycle;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public View getMsgView() {
        return contentLayout;
    }

    @Override
    public View getAvatarView() {
        return headView;
    }

    /**
     * Example: 125,400 ms becomes 125.4 s, rounds up to 126, and splits into 6 s, 2 min and 0 h,
     * giving "2" + minute + "6" + second. Units that are zero are left out, so 0 ms gives empty
     * text. Hours have no upper limit.
     */
    private String formatDuration(int ms) {
        float f = ms / 1000f;
        // Rounding up means any part of a second counts as a whole second, so 1 ms becomes 1
        // second.
        int sec = (int) Math.ceil(f);
        int tempSec = sec % 60;
        int tempMin = (sec - tempSec) / 60;
        int min = tempMin % 60;
        int hour = tempMin / 60;
        String timeDesc = (hour > 0 ? hour + getContext().getString(R.string.im_chat_item_view_hour) : "")
                + (min > 0 ? min + getContext().getString(R.string.im_chat_item_view_minute) : "")
                + (tempSec > 0 ? tempSec + getContext().getString(R.string.im_chat_item_view_second) : "");
        return timeDesc;
    }

    @Override
    public ViewGroup getContentParentView() {
        return contentLayout;
    }

    @Override
    public ProgressBar getProgressBarView() {
        return itemViewHelper.getProgressBarView();
    }

    @Override
    public TextView getReadTipView() {
        return itemViewHelper.getUnreadTipView();
    }

    @Override
    public ISDPMessage getMessage() {
        return getData();
    }

    @Override
    public RelativeLayout getVideoContentView() {
        return burnContentView;
    }

    @Override
    public MaskShapImageView getVideoImageView() {
        return thumbImage;
    }

}
