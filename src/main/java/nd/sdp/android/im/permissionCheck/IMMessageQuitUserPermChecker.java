/*
 * Decides, as an Observable of one Boolean, whether a message may be sent under the quit-user
 * permission rule. Force-offline control messages, typing control messages and telephone messages
 * are exempt and resolve to true at once. Every other message goes to the shared
 * QuitUserPermissionChecker for its send-message check. Nothing runs until the result is
 * subscribed, because both steps are deferred inside Observable.create and flatMap.
 */
package nd.sdp.android.im.permissionCheck;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_ForceOffline;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Typing;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class IMMessageQuitUserPermChecker {
    /**
     * Eagerly created singleton; the class holds no other state.
     */
    private static IMMessageQuitUserPermChecker instance = new IMMessageQuitUserPermChecker();

    public static IMMessageQuitUserPermChecker getInstance() {
        return instance;
    }

    private IMMessageQuitUserPermChecker() {

    }

    public Observable<Boolean> isAllowSend(final ISDPMessage message) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Emits true when the message is not exempt, meaning the permission check must
                // still run.
                if (!isForceOfflineMessage(message) && !isTypingMessage(message) && !isTelMessage(message)) {
                    //离职用户权限校验处理,这里要排除控制消息（正在输入）、强制下线消息、电话消息（不需要进行牌子校验）
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean allowSend) {
                // Here the flag means "needs checking": false marks an exempt message, which is
                // allowed without asking the permission checker.
                if (!allowSend) {
                    return Observable.just(true);
                } else {
                    return QuitUserPermissionChecker.getInstance().checkForMessagePermission();
                }
            }
        });
    }

    private boolean isForceOfflineMessage(ISDPMessage message) {
        if (message instanceof ControlMessageImpl) {
            // Both control-message tests unwrap the inner message body; any other body type is not
            // exempt.
            if (((ControlMessageImpl) message).getMessage().getBody() instanceof ControlBody_ForceOffline) {
                return true;
            }
        }
        return false;
    }

    private boolean isTelMessage(ISDPMessage message) {
        if (message instanceof TelMessageImpl) {
            return true;
        }
        return false;
    }

    private boolean isTypingMessage(ISDPMessage message) {
        if (message instanceof ControlMessageImpl) {
            if (((ControlMessageImpl) message).getMessage().getBody() instanceof ControlBody_Typing) {
                return true;
            }
        }
        return false;
    }
}
