/*
 * Drives the audio bubble of a chat list item: it sizes and labels the bubble from the clip
 * duration, syncs its playing state with the shared audio player, and starts or stops playback.
 * The constructor picks a send or receive strategy, which performs the actual start and stop,
 * while the View supplies the animation drawable and widget updates. setData resolves the local
 * file asynchronously. If the file is present and the player is playing this message's file, the
 * animation starts. Otherwise playback stops, and a missing file triggers a download request.
 * destroy cancels pending lookups.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_im.common.helper.PlayStatusHelper;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IBaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.AudioReceiveStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.AudioSendStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.IAudioStragedy;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AudioPresenter {
    /**
     * Milliseconds per second, used to turn the audio duration into whole seconds.
     */
    public static final float DURA = 1f * 1000;
    /**
     * Gathers each setData subscription so destroy can cancel all of them at once.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private View mView;
    private IAudioStragedy mAudioStragedy;
    private String mSender;

    public interface View{
        Drawable getAnimationDrawable();
        void resetWidgetWidth(int width);
        void setDuration(int duration);
        void setShowAnimationView(boolean isShow);
        void read();
        void unRead();
    }

    public AudioPresenter(View view, boolean isSend){
        mView = view;
        if (isSend){
            mAudioStragedy = new AudioSendStragedy(view);
        } else {
            mAudioStragedy = new AudioReceiveStragedy(view);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setData(final Context context, final ISDPMessage message, final IBaseItemFileManager fileManager, ISDPFile file){
        // Width and label are applied immediately, before the file lookup completes.
        int duration = getDuration(file);
        mView.resetWidgetWidth(duration);
        mView.setDuration(duration);
        // Each call adds another subscription, and earlier ones stay in the composite until
        // destroy.
        mCompositeSubscription.add(fileManager.getDiskFile().compose(RxJavaUtils.<Pair<Boolean, File>>applyDefaultSchedulers())
                .subscribe(new Action1<Pair<Boolean, File>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Pair<Boolean, File> result) {
                        // first marks whether a local file is available; only then is second's
                        // path used.
                        if (result.first) {
                            // Playing state is matched on both the local message id and the
                            // absolute path, so the same file in another message does not count as
                            // playing.
                            if (MultiAudioPlayerHelper.isPlaying(new PlayStatusHelper(message.getLocalMsgID(), result.second.getAbsolutePath()))) {
                                startPlay(message, context);
                            } else {
                                stopPlay(context);
                            }
                        } else {
                            stopPlay(context);
                            fileManager.download(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged, and the view keeps the width and duration
                        // already set.
                        ThrowableExtension.printStackTrace(throwable);
                    }
                }));
    }

    public void startPlay(ISDPMessage message, Context context){
        // The strategy starts first, then the animation; the cast requires the view's drawable to
        // be an AnimationDrawable, otherwise it throws ClassCastException.
        mAudioStragedy.start(message, context);
        ((AnimationDrawable)mView.getAnimationDrawable()).start();
    }

    public void stopPlay(Context context){
        Drawable animationDrawable = mView.getAnimationDrawable();
        // The type check lets a view whose drawable is not animated still stop through the
        // strategy.
        if (animationDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) animationDrawable).stop();
        }
        mAudioStragedy.stop(context);
    }

    public void destroy(){
        // CompositeSubscription.clear unsubscribes everything but leaves the composite usable, so
        // a later setData can still add subscriptions.
        mCompositeSubscription.clear();
    }

    private int getDuration(ISDPFile file){
        // Files that are not IAudioFile get 2.
        int duration = 2;
        if (file instanceof IAudioFile) {
            // Audio of 3500 gives 3500 / 1000 = 3.5, floored to 3; anything under 1000 becomes 0.
            duration = (int) Math.floor(((IAudioFile) file).getDuration() / DURA);
        }
        return duration;
    }
}
