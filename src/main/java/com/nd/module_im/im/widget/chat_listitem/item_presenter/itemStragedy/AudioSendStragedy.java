/*
 * Send-side audio item behaviour: start shows the view's playback animation and stop hides it.
 * Neither call does anything else, and unlike the receive strategy it never marks the message
 * read.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.content.Context;

import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.AudioPresenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class AudioSendStragedy implements IAudioStragedy{
    private AudioPresenter.View mView;
    public AudioSendStragedy(AudioPresenter.View view) {
        mView = view;
    }

    @Override
    public void start(ISDPMessage message, Context context) {
        mView.setShowAnimationView(true);
    }

    @Override
    public void stop(Context context) {
        mView.setShowAnimationView(false);
    }
}
