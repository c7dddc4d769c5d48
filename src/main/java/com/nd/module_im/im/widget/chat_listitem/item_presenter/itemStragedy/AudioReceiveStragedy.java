/*
 * Receive-side audio item behaviour: start shows the view's playback animation and then marks the
 * message read through the view, while stop only hides the animation. The message and context
 * arguments go unused.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.content.Context;

import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.AudioPresenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class AudioReceiveStragedy implements IAudioStragedy{
    private AudioPresenter.View mView;

    public AudioReceiveStragedy(AudioPresenter.View view) {
        mView = view;
    }

    @Override
    public void start(ISDPMessage message, Context context) {
        mView.setShowAnimationView(true);
        // Only the receive side calls read here.
        mView.read();
    }

    @Override
    public void stop(Context context) {
        mView.setShowAnimationView(false);
    }
}
