/*
 * Renders a user's text message as a formatted sender-name prefix followed by the translated
 * content. For ITextMessage only, setData looks up the sender's display name through NameCache's
 * observable. It maps that name to a spannable whose prefix is colored and clickable, with a click
 * reporting the sender uri to SmartLiveChatRoomEngine. The whole text is then set in the message
 * color. mSetTextSub holds the chain so a rebind or destroy cancels it, and any error clears the
 * row.
 */
package com.torsavio.chatroom.impl.im.widget.adapterView;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavio.chatroom.SmartLiveChatRoomEngine;
import com.torsavio.chatroom.core.im.bean.ChatFragmentAttr;
import com.torsavio.chatroom.core.im.msgtype.CustomMessageFactory;
import com.torsavio.smartbaseutils.uc.NameCache;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * @Desc 文本实现
 */

public class SmartLiveTextItemView extends LinearLayout {
    private TextView mTv_message;
    /**
     * Subscription of the name-lookup chain for the current bind; replaced on every setData and
     * cancelled by destroy.
     */
    private Subscription mSetTextSub;//用来控制setData方法中net延时现象
    public SmartLiveTextItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(com.nd.app.factory.tbdx.R.layout.smart_chat_layout_chat_room_item_text, this, true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        this.setOrientation(LinearLayout.HORIZONTAL);
        mTv_message = (TextView) findViewById(com.nd.app.factory.tbdx.R.id.tv_message);
        // LinkMovementMethod lets the ClickableSpan on the name receive taps; without it the span
        // is drawn but onClick never fires.
        mTv_message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * @param iMessage
     * @param customMessageFactory
     */
    public void setData(final ISDPMessage iMessage, final ChatFragmentAttr chatFragmentAttr, final CustomMessageFactory customMessageFactory) {

        // Cancels the previous bind's lookup so an old sender's name and message cannot appear in
        // a recycled row.
        if (RxJavaUtils.isSubscribed(mSetTextSub)) {
            mSetTextSub.unsubscribe();
        }
        final ISDPMessage message = iMessage;
        if (message instanceof ITextMessage) {

            // The sender uri serves both as the name-lookup key and as the argument of the
            // name-click callback.
            final String uri = message.getSender();
            mSetTextSub =
                    NameCache.instance.getUserNameObservable(uri)
                        .map(new Func1<String, CharSequence>() {
                    @Override
                    public CharSequence call(String s) {
                        String nameStart = s;
                        // The name is wrapped by the smart_chat_room_item_message format. The
                        // spans below cover the whole formatted length, so any fixed characters
                        // from the format are colored and clickable too.
                        nameStart = String.format(getContext().getString(com.nd.app.factory.tbdx.R.string.smart_chat_room_item_message), nameStart);

                        // Passes the TextView's current text size, truncated from float pixels to
                        // int, along with flag true.
                        CharSequence msgContent = customMessageFactory.translate(
                                getContext(), message, (int) mTv_message.getTextSize(), true);

                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        ssb.append(nameStart).append(msgContent);

                        //画名字字体颜色
                        int listNameTextColorRes = chatFragmentAttr.getListNameTextColorRes(getContext());
                        ForegroundColorSpan foreSpan = new ForegroundColorSpan(listNameTextColorRes);
                        // The range 0..nameStart.length() covers only the prefix;
                        // EXCLUSIVE_EXCLUSIVE stops the span from extending over text added at its
                        // edges.
                        ssb.setSpan(foreSpan, 0, nameStart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // 点击昵称事件处理
                            ssb.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // 回调点击事件
                                    SmartLiveChatRoomEngine.notifyClickPersonName(getContext(),uri);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // Overrides ClickableSpan's default link styling without
                                    // calling super. No underline or link color is applied, and
                                    // the ForegroundColorSpan color shows instead.
                                    ds.setUnderlineText(false);

                                }
                            }, 0, nameStart.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        return ssb;
                    }
                }).compose(RxJavaUtils.applyDefaultSchedulers()).subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in either the name lookup or the mapping leaves the row empty.
                        if (mTv_message != null) {
                            mTv_message.setText("");
                        }
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        if (mTv_message != null) {
                            mTv_message.setText(charSequence);
                            // The message color applies to the whole text, but the
                            // ForegroundColorSpan still overrides it over the name prefix.
                            int textColor = chatFragmentAttr.getListMsgTextColorRes(getContext());
                            mTv_message.setTextColor(textColor);
                        }
                    }
                });


        }
    }





    /**
     * adapter onViewRecycle调用
     */
    public void destroy() {
        // Called from the adapter's recycle callback to stop a pending lookup from writing into a
        // reused row.
        if (mSetTextSub != null) {
            mSetTextSub.unsubscribe();
        }
    }

}
