/*
 * Audio chat item for burn-after-reading messages. It adds a fire icon and a countdown view to the
 * content container and lets a BurnStatusPresenter drive them through the ReadableBurnView
 * callbacks. Sent items position both views with FreeLayoutProvider and received items with
 * AnchoredLayoutProvider, each given the content view's id. Each setData binds the message to the
 * presenter before the parent renders it, and destroy unbinds it.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.burn_item.presenter.BurnStatusPresenter;
import com.nd.module_im.im.widget.chat_listitem.burn_item.style.AnchoredLayoutProvider;
import com.nd.module_im.im.widget.chat_listitem.burn_item.style.BurnLayout;
import com.nd.module_im.im.widget.chat_listitem.burn_item.style.FreeLayoutProvider;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 阅后即焚音频
 *
 */
public class ChatItemViewBurn_Audio extends ChatItemView_Audio implements BurnStatusPresenter.ReadableBurnView {

    private BurnStatusPresenter burnHelper;
    private BurnViews burnViews;

    public ChatItemViewBurn_Audio(Context context, boolean isSend) {
        super(context, isSend);
        setMultiForwardInvisible(View.VISIBLE);

        burnHelper = new BurnStatusPresenter(this);

        burnViews = new BurnCountDownViews(context);
        BurnLayout burnLayout;
        // Placement depends only on direction; both providers get the same context and content
        // view id.
        if (isSend) {
            burnLayout = new FreeLayoutProvider();
        } else {
            burnLayout = new AnchoredLayoutProvider();
        }

        burnViews.getBurnIcon().setLayoutParams(burnLayout.createBurnIconParams(context, getContentView().getId()));
        burnViews.getCountDownView().setLayoutParams(burnLayout.createCountDownParams(context, getContentView().getId()));

        getContentLn().addView(burnViews.getBurnIcon());
        getContentLn().addView(burnViews.getCountDownView());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        // The presenter is bound to the message before super.setData renders it.
        burnHelper.bindMessage(message);
        super.setData(message);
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
        burnViews.getCountDownView().setText(String.valueOf(time));
    }

    @Override
    public void onBurnEnd() {
        // Both burn start and burn end keep the audio content visible. Unlike the text item, audio
        // is not hidden when the burn ends.
        getContentView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onBurnStart() {
        getContentView().setVisibility(View.VISIBLE);
    }

    @Override
    public void read() {
        super.read();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases the presenter's binding after the parent teardown.
        burnHelper.unbind();
    }
}
