/*
 * Loads an official account's message history page by page and hands the decoded messages to the
 * view. loadMessages checks the network, then fetches the group's messages from a start id on an
 * IO thread. Each server entry is decoded into a chat message and the list is delivered on the
 * main thread. The subscription field acts as a busy flag: completion, error or cancelLoad clears
 * it so another load can run.
 */
package com.nd.module_im.psp.ui.chat.impl;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.PspGroupMsg;
import nd.sdp.android.im.contact.psp.bean.PspGroupMsgs;
import nd.sdp.android.im.core.im.messageCodec.MessageDecoder;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import com.nd.module_im.psp.ui.chat.PspHistoryPresenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 加载公众号消息记录的Presenter
 */
public class PspHistoryPresenterImpl implements PspHistoryPresenter {
    /**
     * Supplies the group id, contact uri and context, and receives the loaded messages or errors.
     * It is fixed at construction.
     */
    private PspHistoryView view;
    private Subscription subscription;

    public PspHistoryPresenterImpl(PspHistoryView view){
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only one load runs at a time. A call made while the subscription is set returns without any
     * callback to the view.
     */
    @Override
    public void loadMessages(long messageId, int count) {
        if(subscription != null){
            return;
        }
        // When there is no network, the error is reported right away on the calling thread and no
        // subscription is created, so the next call can try again.
        if(!NetWorkUtils.isNetworkAvaiable(view.getContext())){
            view.onLoadError(new Exception(("net work unavaiable")));
            return;
        }
        // A messageId of 0 is sent as an empty fromId, which the interface describes as no start
        // id. Any other id is sent as its decimal text, so 4096 becomes "4096".
        String fromId = messageId == 0 ? "" : String.valueOf(messageId);
        Observable<List<ISDPMessage>> observable = MyOfficialAccounts.INSTANCE.getPspGroupMsgsObservable(view.getGroupId(), fromId, count)
                .map(new Func1<PspGroupMsgs, List<ISDPMessage>>(){
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public List<ISDPMessage> call(PspGroupMsgs pspGroupMsgs) {
                        return toMessages(pspGroupMsgs);
                    }

                    private List<ISDPMessage> toMessages(PspGroupMsgs pspGroupMsgs) {
                        // An exception thrown in this mapping step, such as a null message list,
                        // reaches onError, which clears the subscription and tells the view.
                        List<PspGroupMsg> pspGroupMsgs1 = pspGroupMsgs.pspGroupMsgs;
                        List<ISDPMessage> messages = new ArrayList<>();
                        for(PspGroupMsg msg : pspGroupMsgs1){
                            // Division happens before the shift, so the creation time is cut to
                            // whole thousands and moved into the upper 32 bits. For example, 1500
                            // becomes 1, then 1 << 32 = 4294967296.
                            long genTime = msg.getCreateTime() / 1000L << 32;
                            // Every entry is decoded as a P2P message for the view's contact uri,
                            // keeping the server's message id. The result list keeps the server's
                            // order.
                            ISDPMessage isdpMessage = MessageDecoder.parseChatContent(msg.getContent(), view.getContactUri(), msg.getMesageId(), genTime, 0L, "0", true, EntityGroupType.P2P.getValue());
                            messages.add(isdpMessage);
                        }
                        return messages;
                    }
                });

        subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ISDPMessage>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Clearing the field on both completion and error is what lets the next
                        // loadMessages call start.
                        subscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscription = null;
                        view.onLoadError(e);
                    }

                    @Override
                    public void onNext(List<ISDPMessage> messages) {
                        deliver(messages);
                    }

                    private void deliver(List<ISDPMessage> messages) {
                        view.onMessagesLoaded(messages);
                    }
                });
    }

    @Override
    public void cancelLoad() {
        // The field is cleared after unsubscribe, because onCompleted and onError stop firing once
        // unsubscribed; this lets a later loadMessages call run.
        if(subscription != null){
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
