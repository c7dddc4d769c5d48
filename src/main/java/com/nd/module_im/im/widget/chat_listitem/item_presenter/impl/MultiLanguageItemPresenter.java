/*
 * Replaces multi-language placeholders in a message's body text and title. getReplaceObservable
 * reads the message's language, resource and template headers and hands them to
 * LanguageManager.formatResources. With no message, it just emits the raw text. The two instance
 * methods keep only the text from the resulting pair and push it to their view. Each method keeps
 * its own subscription, so body and title replacements cancel independently, and each stream
 * passes through RxUtils' lifecycle composer tied to its own view.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.support.v4.util.Pair;

import com.nd.module_im.common.utils.RxUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageResource;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageTemplate;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_SupportLanguage;
import nd.sdp.android.im.sdk.multiLanguage.LanguageManager;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用于多语言替换的ItemPresenter
 */
public class MultiLanguageItemPresenter {
    /**
     * Null when the single-argument constructor is used. replaceTitle then still runs the
     * replacement but displays nothing.
     */
    private ITitleView mTitleView;
    private View mView;

    /**
     * Tracks the content replacement, so a new bind can cancel an earlier one.
     */
    private Subscription mSubscribe;

    /**
     * Tracks the title replacement, so a new bind can cancel an earlier one.
     */
    private Subscription mTitleSubscribe;

    /**
     * 界面需要实现的功能
     */
    public interface View {
        /**
         * 显示替换完成后的文字
         * @param realContent 替换完成后的文字
         */
        void setRealContent(CharSequence realContent);
    }

    /**
     * 用于需要显示Title文字的界面
     */
    public interface ITitleView {
        /**
         * 显示替换完成后的Title
         * @param realTitle 替换完成后的Title
         */
        void setRealTitle(CharSequence realTitle);
    }

    /**
     * 初始化MultiLanguageItemPresenter
     * @param view 界面接口
     */
    public MultiLanguageItemPresenter(View view) {
        this(null, view);
    }

    /**
     * 初始化MultiLanguageItemPresenter
     * @param title Title文字View
     * @param view 消息Body文字View
     */
    public MultiLanguageItemPresenter(ITitleView title, View view) {
        this.mTitleView = title;
        this.mView = view;
    }

    /**
     * 进行多语言替换
     * 此方法简化了{@link #getReplaceObservable(ISDPMessage, CharSequence)}调用，
     * 去处逻辑不相关的信息，适用于Item显示文字的替换
     *
     * @param msg 要取得多语言相关信息的消息
     * @param rawContent 需要进行多语言替换的文字内容
     */
    public void replaceRawMessage(ISDPMessage msg, CharSequence rawContent) {
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }

        // Errors are only printed, so the view keeps whatever text it showed before.
        mSubscribe = getReplaceObservable(msg, rawContent)
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                        // The Boolean half of the pair is dropped; only the replaced text reaches
                        // the view.
                        return booleanCharSequencePair.second;
                    }
                })
                .compose(RxUtils.<CharSequence>
                        getLifeCycleComposer(mView))
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence realContent) {
                        // The view may be null if the presenter was built with one.
                        if (mView != null) {
                            mView.setRealContent(realContent);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 替换Item标题用
     * 此方法简化了{@link #getReplaceObservable(ISDPMessage, CharSequence)}调用，
     * 去处逻辑不相关的信息，专门用来替换Title
     *
     * @param msg 要取得多语言相关信息的消息
     * @param rawContent 需要进行多语言替换的文字内容
     */
    public void replaceTitle(ISDPMessage msg, String rawContent) {
        // Cancelling the previous title replacement keeps an older result from overwriting this
        // item's title when the view is reused.
        if (mTitleSubscribe != null && !mTitleSubscribe.isUnsubscribed()) {
            mTitleSubscribe.unsubscribe();
        }

        mTitleSubscribe = getReplaceObservable(msg, rawContent)
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                        return booleanCharSequencePair.second;
                    }
                })
                .compose(RxUtils.<CharSequence>getLifeCycleComposer(mTitleView))
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence replaceResult) {
                        if (mTitleView != null) {
                            mTitleView.setRealTitle(replaceResult);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 根据原始消息体替换消息body返回替换后的observable.
     * 替换内容包含
     * 1.header替换
     * 2.资源替换
     *
     * @param msg 要取得多语言相关信息的消息
     * @param rawContent 需要进行多语言替换的文字内容
     * @return 返回一个Pair数据类型的Observable
     */
    public static Observable<Pair<Boolean, CharSequence>> getReplaceObservable(
            ISDPMessage msg, CharSequence rawContent) {
        if (msg == null) {//直接使用原始内容
            // With no message, the raw content is emitted unchanged with true, on immediate
            // schedulers, so it arrives on the subscribing thread without switching threads.
            return Observable.just(Pair.create(true, rawContent))
                    .subscribeOn(Schedulers.immediate())
                    .observeOn(Schedulers.immediate());
        }
        // Any of the three headers may be absent and is passed as null. Threading and the result's
        // Boolean come from formatResources.
        MessageHeader_SupportLanguage langHeader = msg.getHeader(MessageHeader_SupportLanguage.class);
        MessageHeader_LanguageResource resHeader = msg.getHeader(MessageHeader_LanguageResource.class);
        MessageHeader_LanguageTemplate tempHeader = msg.getHeader(MessageHeader_LanguageTemplate.class);
        return LanguageManager.getInstance().
                formatResources(tempHeader, rawContent, langHeader, resHeader);

    }

}
