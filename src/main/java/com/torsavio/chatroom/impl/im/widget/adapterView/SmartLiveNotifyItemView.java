/*
 * Shows a system notice as centered text in a chat-room list row. setData first cancels any
 * translation still pending from an earlier bind. For custom messages only, it then runs the
 * message factory inside an Observable scheduled through RxJavaUtils.applyDefaultSchedulers and
 * writes the result in the list-name color. A failed translation clears the text, and other
 * message types leave the current text unchanged. The adapter calls destroy on recycle to cancel
 * the pending work.
 */
package com.torsavio.chatroom.impl.im.widget.adapterView;

import android.content.Context;
import android.view.Gravity;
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
 * 系统通知文本显示View
 */
public class SmartLiveNotifyItemView extends LinearLayout {
    private TextView mTv_message;
    /**
     * Holds the subscription from the latest setData call, so a rebind or destroy can cancel a
     * result still in flight before it lands in this row.
     */
    private Subscription mSetTextSub;//用来控制setData方法中net延时现象

    public SmartLiveNotifyItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this LinearLayout, and
        // findViewById below searches them.
        LayoutInflater.from(getContext()).inflate(R.layout.smart_chat_layout_chat_room_item_notify, this, true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.setLayoutParams(params);
        setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.HORIZONTAL);
        mTv_message = (TextView) findViewById(R.id.tv_message);
    }

    /**
     * 填充数据
     * @param iMessage  ISDPMessage
     * @param chatFragmentAttr  ChatFragmentAttr
     * @param customMessageFactory  customMessageFactory
     */
    public void setData(ISDPMessage iMessage, final ChatFragmentAttr chatFragmentAttr, final CustomMessageFactory customMessageFactory) {

        // Cancels the previous bind's translation; without this a late result for an old message
        // could overwrite a recycled row.
        if (RxJavaUtils.isSubscribed(mSetTextSub)) {
            mSetTextSub.unsubscribe();
        }

        final ISDPMessage message = iMessage;
        if (message instanceof ICustomMessage) {
            mSetTextSub = Observable.create(new Observable.OnSubscribe<CharSequence>() {
                @Override
                public void call(final Subscriber<? super CharSequence> subscriber) {
                    // The translation sits inside OnSubscribe, so it runs only once subscribed and
                    // on the scheduler chosen by applyDefaultSchedulers.
                    CharSequence msgContent = customMessageFactory.translate(
                            getContext(), message, 0, false);
                    // Emits a single value and never calls onCompleted; only onNext and onError
                    // are handled below.
                    subscriber.onNext(msgContent);
                }
            }).compose(RxJavaUtils.applyDefaultSchedulers()).subscribe(new Action1<CharSequence>() {
                @Override
                public void call(CharSequence charSequence) {
                    setTextValue(charSequence, chatFragmentAttr);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A failure leaves the row blank rather than showing whatever text a previous
                    // bind set.
                    if (mTv_message != null) {
                        mTv_message.setText("");
                    }
                }
            });
        }
    }

    private void setTextValue(CharSequence charSequence, ChatFragmentAttr chatFragmentAttr) {

        if (mTv_message != null) {
            mTv_message.setText(charSequence);
            // setTextColor takes a color value, so the int returned here is used directly as the
            // color.
            int textColor = chatFragmentAttr.getListNameTextColorRes(getContext());
            mTv_message.setTextColor(textColor);
        }
    }

    /**
     * adapter onViewRecycle调用
     */
    public void destroy() {
        // Checks only for null; unsubscribing a subscription that has already finished has no
        // effect in RxJava.
        if (mSetTextSub != null) {
            mSetTextSub.unsubscribe();
        }
    }
}
