/*
 * Shows a reward message as text in a chat-room list row. For custom messages, setData first
 * translates synchronously with flag true and displays that text at once. It then starts a second
 * translation with flag false through an Observable, and that result replaces the first text when
 * it arrives. mSetTextSub ties the second step to the current bind, so the next setData or destroy
 * cancels it. Errors from the second step are ignored, so the first text stays.
 */
package com.torsavio.chatroom.impl.im.widget.adapterView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavio.chatroom.core.im.bean.ChatFragmentAttr;
import com.torsavio.chatroom.core.im.msgtype.CustomMessageFactory;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * @Desc 打赏文本实现
 */

public class SmartLiveRewardItemView extends LinearLayout {
    private TextView mTv_message;
    /**
     * Subscription of the asynchronous translation for the current bind, cancelled on rebind or
     * destroy.
     */
    private Subscription mSetTextSub;//用来控制setData方法中net延时现象
    public SmartLiveRewardItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.smart_chat_layout_chat_room_item_reward, this, true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        this.setOrientation(LinearLayout.HORIZONTAL);
        mTv_message = (TextView) findViewById(R.id.tv_message);
    }

    /**
     * @param iMessage
     * @param customMessageFactory
     */
    public void setData(final ISDPMessage iMessage, final ChatFragmentAttr chatFragmentAttr, final CustomMessageFactory customMessageFactory) {
        // Stops a pending translation of the previous message so it cannot replace this bind's
        // text.
        if (RxJavaUtils.isSubscribed(mSetTextSub)) {
            mSetTextSub.unsubscribe();
        }
        final ISDPMessage message = iMessage;
        if (message instanceof ICustomMessage) {
            // This first translation is shown immediately; the asynchronous one below overwrites
            // it once delivered.
            CharSequence msgContent = customMessageFactory.translate(
                    getContext(), message, 0, true);
            setTextValue(msgContent, chatFragmentAttr);


            mSetTextSub = Observable.create(new Observable.OnSubscribe<CharSequence>() {
                @Override
                public void call(final Subscriber<? super CharSequence> subscriber) {
                    // The same message is translated again, this time with flag false; its result
                    // replaces the immediate text.
                    CharSequence msgContent = customMessageFactory.translate(
                            getContext(), message, 0, false);
                    subscriber.onNext(msgContent);
                }
            }).compose(RxJavaUtils.applyDefaultSchedulers()).subscribe(new Action1<CharSequence>() {
                @Override
                public void call(CharSequence charSequence) {
                    setTextValue(charSequence, chatFragmentAttr);
                }
            }, new Action1<Throwable>() {
                // The error handler is empty, so on failure the synchronous text from above
                // remains visible, unlike the notify row, which clears its text.
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    private void setTextValue(CharSequence charSequence, ChatFragmentAttr chatFragmentAttr) {

        if (mTv_message != null) {
            mTv_message.setText(charSequence);
            int textColor = chatFragmentAttr.getListNameTextColorRes(getContext());
            mTv_message.setTextColor(textColor);
        }
    }

    /**
     * adapter onViewRecycle调用
     */
    public void destroy() {
        // Called from the adapter's recycle callback; cancels any second-step translation still
        // pending.
        if (mSetTextSub != null) {
            mSetTextSub.unsubscribe();
        }
    }

}
