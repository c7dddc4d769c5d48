/*
 * Picture chat item for burn-after-reading messages. It adds a fire icon and a countdown to the
 * content container and lets a TextBurnPresenter drive them. Received items are styled with
 * PictureStyler and sent items with DimPictureStyler. Tapping the image opens a full-screen
 * gallery only while the countdown reads above 1. Closing that gallery shows and starts the
 * countdown. setData binds the presenter, renders through the parent, then applies the style's
 * mask to the image.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.nd.module_im.im.util.PictureUrlUtils;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Picture;
import com.nd.module_im.im.widget.chat_listitem.burn_item.presenter.TextBurnPresenter;
import com.nd.module_im.im.widget.chat_listitem.burn_item.style.BurnStyle;
import com.nd.module_im.im.widget.chat_listitem.burn_item.style.DimPictureStyler;
import com.nd.module_im.im.widget.chat_listitem.burn_item.style.PictureStyler;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.gallery.BurnImagePageBinder;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.ThumbImage;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImageViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 阅后即焚图片
 */
public class ChatItemViewBurn_Picture extends ChatItemView_Picture implements TextBurnPresenter.TextBurnView {

    private BurnViews burnViews;
    private TextBurnPresenter burnHelper;
    /**
     * Chosen once by direction. It supplies both burn views' layout params and masks the image in
     * every setData.
     */
    private final BurnStyle burnStyle;

    public ChatItemViewBurn_Picture(Context context, boolean isSend) {
        super(context, isSend);
        setMultiForwardInvisible(View.VISIBLE);

        burnViews = new BurnCountDownViews(context);
        burnHelper = new TextBurnPresenter(this);

        burnStyle = isSend ? new DimPictureStyler(context) : new PictureStyler(context);
        burnStyle.addVideoOverlay(getContentLn());

        burnViews.getBurnIcon().setLayoutParams(burnStyle.createBurnIconParams(getContentView().getId()));
        burnViews.getCountDownView().setLayoutParams(burnStyle.createCountDownParams(getContentView().getId()));

        getContentLn().addView(burnViews.getBurnIcon());
        getContentLn().addView(burnViews.getCountDownView());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        burnHelper.bindMessage(message);
        super.setData(message);
        // Runs after super.setData on every bind, so each rebind of the item reapplies the mask.
        burnStyle.applyPictureMask((ImageView) getImageView());
    }

    @Override
    protected void subscribeImageClick() {
        super.subscribeImageClick();
        // Set after super.subscribeImageClick, so this listener replaces any click listener the
        // parent put on the image view.
        getImageView().setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The countdown text gates opening. With no number shown the value is
                // Integer.MAX_VALUE and the gallery opens; "5" opens it too; at "1" or "0" taps do
                // nothing.
                if (burnViews.getCountDownValue() > 1) {
                    Activity activity = StyleUtils.contextWrapperToActivity(v.getContext());
                    // Without a live activity to host the gallery, the tap is ignored.
                    if (activity != null && !activity.isFinishing()) {

                        IPictureFile file = getOriPicture();
                        String thumb = PictureUrlUtils.getPictureFileThumbUrl(file);
                        String full = PictureUrlUtils.getPictureFileDisplayUrl(file);

                        List<GalleryData> data = new ArrayList<>();
                        // A one-page gallery built from the original picture's thumbnail and
                        // display URLs plus the message's local id and conversation id.
                        data.add(ThumbImage.create(
                                Uri.parse(thumb),
                                Uri.parse(full),
                                getData().getLocalMsgID(),
                                getData().getConversationId()));

                        Gallery gal = Gallery.with(activity);
                        gal.data(data).tapExit()
                                .tracker(getImageView());
                        // Own messages use the plain image binder; received ones use
                        // BurnImagePageBinder.
                        GalleryImageViewBinder<ThumbImage> binder = getData().isFromSelf() ?
                                new GalleryImageViewBinder<ThumbImage>() : new BurnImagePageBinder();
                        gal.loader(Loader.with(getContext())
                                .register(ThumbImage.class, binder));
                        // The listener hangs on the view returned by start(). When that view
                        // leaves the window, the countdown is shown and started, so the timer
                        // begins once the full-screen view is dismissed.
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
                                // The countdown is shown before it starts ticking.
                                burnHelper.showCountDown();
                                burnHelper.startCountDown();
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
        // Writes the plain integer that getCountDownValue parses back for the tap check.
        burnViews.getCountDownView().setText(String.valueOf(time));
    }

    @Override
    public void onBurnEnd() {
        // 图片无需额外处理
    }

    @Override
    public void onBurnStart() {
        // 图片无需额外处理
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases the presenter's binding once the parent has torn down.
        burnHelper.unbind();
    }
}
