/*
 * Sends a message only when the account's login details include a PC login whose version string
 * has no space. Otherwise it answers the conversation with a response message built locally.
 * sendMessage gets the MultiLogin business from CoreBusinessManager, casts it to MultiLoginImpl
 * and subscribes to its login-detail observable on the io scheduler, with results observed on the
 * Android main thread. The subscription is kept in a field so the subscriber's own callbacks can
 * unsubscribe it once a decision is made.
 */
package com.nd.android.coresdk.message.messageSender.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.business.CoreBusinessManager;
import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.android.coresdk.business.ip.MultiLogin;
import com.nd.android.coresdk.business.ip.MultiLoginImpl;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_UploadToServerResponse;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageSender.IMessageSender;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 仅在PC端登录且版本号有效时发送消息的发送器，否则通知会话失败响应
 *
 */
public class UploadToServerMessageSender implements IMessageSender {

    /**
     * Assigned only when subscribe returns, which is why every callback checks it for null before
     * unsubscribing.
     */
    private Subscription subscription;

    public UploadToServerMessageSender() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void sendMessage(@NonNull final IMMessage message, @NonNull final IMConversationImpl conversation) {
        final MultiLogin multiLogin = Instance.get(CoreBusinessManager.class).getBusiness(MultiLogin.class);
        subscription = ((MultiLoginImpl) multiLogin).getLoginDetailObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LoginDetailInfo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Builds a ControlBody_UploadToServerResponse with error code -1, wraps it
                        // in an IMMessage for this conversation's id and passes it to
                        // onMessageReceived, so the failure reaches the conversation as a received
                        // message.
                        ControlBody_UploadToServerResponse uploadResponse = new ControlBody_UploadToServerResponse();
                        IMMessage response = new IMMessage(uploadResponse);
                        uploadResponse.setErrorCode(-1);
                        response.setConversationId(conversation.getConversationId());
                        conversation.onMessageReceived(response);
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                    }

                    @Override
                    public void onNext(List<LoginDetailInfo> loginDetailInfoList) {
                        // Example: for entries PC "1.0 beta" and PC "1.0", the first is skipped
                        // because of its space and the second triggers the send. A null or empty
                        // list, or no matching entry, ends in onError.
                        if (!ArrayUtils.isEmpty(loginDetailInfoList)) {
                            for (LoginDetailInfo loginDetailInfo : loginDetailInfoList) {
                                // 判断PC端版本号是否不含空格
                                if (loginDetailInfo.platform == Platform.PC
                                        && isVersionValid(loginDetailInfo.version)) {
                                    IMCore.instance.getMessageService().sendMessage(message);
                                    // Calling onCompleted directly unsubscribes, and the return
                                    // stops the loop, so each emission sends the message at most
                                    // once.
                                    onCompleted();
                                    return;
                                }
                            }
                        }
                        // Reached only when nothing matched; it routes that case into the same
                        // response path as an observable error.
                        onError(new Exception(""));
                    }
                });


    }

    /**
     * 版本号中不含空格时视为有效
     *
     * @param clientVersion 客户端版本
     */
    private boolean isVersionValid(String clientVersion) {
        // clientVersion must not be null, since contains is called on it directly.
        return !clientVersion.contains(" ");
    }
}
