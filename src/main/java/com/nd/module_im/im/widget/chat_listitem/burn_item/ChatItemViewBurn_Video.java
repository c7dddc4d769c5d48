/*
 * Video chat item for burn-after-reading messages. It restyles the parent's thumbnail and the
 * loading, play, failure and cancel icons, adds a fire icon and a countdown, and lets a
 * RefreshBurnPresenter drive them. Download callbacks refresh the presenter and mostly show the
 * fire icon, while download progress hides both burn views. Tapping the content stops burning and
 * opens a full-screen video gallery; closing it restarts the shown countdown if isBurning2 is
 * still true. onVideoPlay, from the PlayListener this item implements, starts the countdown.
 * Received items use VideoStyler and show the burn tip text; sent items use EmptyVideoStyler
 * without it.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.widget.chat_listitem.ChatItemBurnable;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Video;
import com.nd.module_im.im.widget.chat_listitem.burn_item.presenter.RefreshBurnPresenter;
import com.nd.module_im.im.widget.chat_listitem.burn_item.style.BurnVideoStyle;
import com.nd.module_im.im.widget.chat_listitem.burn_item.style.EmptyVideoStyler;
import com.nd.module_im.im.widget.chat_listitem.burn_item.style.VideoStyler;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.gallery.ChatVideoPageBinder;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.DownloadableVideo;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.pager.PlayListener;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideoViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 阅后即焚视频
 *
 */
public class ChatItemViewBurn_Video extends ChatItemView_Video implements ChatItemBurnable,
        RefreshBurnPresenter.RefreshBurnView, PlayListener, MultiCheckStateListener {

    private RefreshBurnPresenter burnHelper;
    private final BurnVideoStyle burnStyle;
    private BurnViews burnViews;

    public ChatItemViewBurn_Video(Context context, boolean isSend) {
        super(context, isSend);

        setMultiForwardInvisible(View.VISIBLE);
        setNdLoadingImage(R.drawable.chat_dialog_video_button_other_loading01_burn,
                R.drawable.chat_dialog_video_button_other_loading03_burn,
                R.drawable.chat_dialog_video_button_other_loading02_burn
        );

        burnHelper = new RefreshBurnPresenter(this);

        // Chosen once by direction. It styles the thumbnail and container, supplies the failure
        // and play icons, and gives the burn views their layout params.
        burnStyle = isSend ? new EmptyVideoStyler() : new VideoStyler();
        burnStyle.applyVideoImageStyle(getThumbView(), getContentLn());
        getCurrentFailedView().setImageResource(burnStyle.getFailureIcon());
        getCurrentPlayView().setImageResource(burnStyle.getPlayIcon());
        getCurrentCancelView().setImageResource(R.drawable.chat_video_burn_close_selector);
        // Only received videos show the burn tip text.
        setBurnTipTextVisib(!isSend);

        burnViews = new BurnCountDownViews(context);
        burnViews.getBurnIcon().setLayoutParams(burnStyle.createBurnIconParams(context, getContentView().getId()));
        burnViews.getCountDownView().setLayoutParams(burnStyle.createCountDownParams(context, getContentView().getId()));

        getContentLn().addView(burnViews.getBurnIcon());
        getContentLn().addView(burnViews.getCountDownView());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        // Size and duration visibility is set before the presenter binds and before super.setData
        // renders the message.
        burnStyle.updateTextVisibility(getCurrentSizeView(), getCurrentDurationView());
        burnHelper.bindMessage(message);
        super.setData(message);
    }

    @Override
    protected void updateDownloadState(@NonNull ISDPMessage message, String fileSize) {
        // Instead of calling the parent, this only hides the size view.
        getCurrentSizeView().setVisibility(GONE);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        getCurrentSizeView().setVisibility(GONE);
        // Each download callback refreshes the presenter, then shows the fire icon. onSuccess
        // differs by skipping the icon while isBurning2 is true.
        burnHelper.refresh();
        burnHelper.showBurnIcon();
    }

    @Override
    public void onFailed() {
        super.onFailed();
        burnHelper.refresh();
        burnHelper.showBurnIcon();
    }

    @Override
    public void onPause(IDownloadInfo downloadInfo) {
        super.onPause(downloadInfo);
        burnHelper.refresh();
        burnHelper.showBurnIcon();
    }

    @Override
    public void onSuccess(File file) {
        super.onSuccess(file);
        burnHelper.refresh();
        if (!burnHelper.isBurning2()) {
            burnHelper.showBurnIcon();
        }
    }

    @Override
    public void onDownloading(long downloadedSize, long totalSize, float percent) {
        super.onDownloading(downloadedSize, totalSize, percent);
        // During download, both burn views are hidden directly rather than through the presenter.
        setBurnIconVisible(false);
        setCountDownViewVisible(false);
    }

    @Override
    protected void bindLoadingClick() {
        super.bindLoadingClick();
        getContentLn().setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The click first shows the fire icon and stops burning for the current message.
                // This happens even if no gallery opens afterwards, for example when the activity
                // is finishing or getThumbAndFullData returns null.
                burnHelper.showBurnIcon();
                burnHelper.stopBurning(getData());
                Activity activity = StyleUtils.contextWrapperToActivity(getContext());
                if (activity != null && !activity.isFinishing()) {
                    GalleryData data = getThumbAndFullData();
                    // Null data leaves nothing to display, so no gallery opens.
                    if (data != null) {
                        List<GalleryData> galleryDatas = new ArrayList<>();
                        galleryDatas.add(data);
                        Gallery gal = Gallery.with(activity);
                        gal.data(galleryDatas).tapExit()
                                .tracker(getImageView());
                        // Received videos get a ChatVideoPageBinder holding this item; own videos
                        // use the plain binder.
                        GalleryVideoViewBinder binder = getData().isFromSelf() ?
                                new GalleryVideoViewBinder<>() :
                                new ChatVideoPageBinder(ChatItemViewBurn_Video.this);
                        gal.loader(Loader.with(getContext())
                                .register(DownloadableVideo.class, binder));
                        gal.start().addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onViewAttachedToWindow(View v) {

                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                // 当前点击后收起图片, 还在焚烧, 就继续倒计时
                                if (burnHelper.isBurning2()) {
                                    burnHelper.showCountDown();
                                    burnHelper.startCountDown();
                                }
                            }
                        });
                    }
                }

            }
        });
    }

    @Override
    public void setCountDownViewVisible(boolean visible) {
        burnViews.getCountDownView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBurnIconVisible(boolean visible) {
        burnViews.getBurnIcon().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCountDown(int time) {
        // Plain integer text, so getCountDownValue of the shared views can parse it back.
        burnViews.getCountDownView().setText(String.valueOf(time));
    }

    @Override
    public void onBurnEnd() {
        // 视频无需额外处理
    }

    @Override
    public void onBurnStart() {
        // Starting a burn switches the tip text to the replay string.
        setBurnTipText(R.string.im_chat_burn_video_replay);
    }


    @Override
    public void destroy() {
        super.destroy();
        burnHelper.unbind();
    }

    @Override
    public void onVideoPlay() {
        // Playback starts the countdown first, then stops burning for the bound message. A null
        // message skips only the stop.
        burnHelper.startCountDown();

        ISDPMessage msg = getData();
        if (msg != null) {
            burnHelper.stopBurning(msg);
        }
    }
}
