/*
 * Fans core IM events out to one process-wide set of IIMObserver listeners, converting each core
 * message with MessageTransfer.translate before every callback. Listeners register and unregister
 * through the static ObserverHolder, so every instance of this class dispatches to the same set,
 * and clear() empties it for all of them. Flag changes reach only listeners that also implement
 * IFlagIMObserver, and int connection codes are mapped through IMConnectionStatus.getStatus.
 */
package nd.sdp.android.im.sdk.im.observer;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.ICommonObserver;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.concurrent.CopyOnWriteArraySet;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

/**
 * IM的消息回调封装(包括SDK层回发的推送消息)--实现
 */
@Keep
@Service(ICommonObserver.class)
public class IMObserverImpl implements ICommonObserver {
    public static final class ObserverHolder {
        public ObserverHolder() {
        }

        /**
         * Static, so it is shared by all instances. As a CopyOnWriteArraySet it ignores duplicate
         * registrations and lets listeners be added or removed while a dispatch loop runs, because
         * each loop walks a snapshot.
         */
        private static CopyOnWriteArraySet<IIMObserver> observers = new CopyOnWriteArraySet<>();

        public static void addIMObserver(IIMObserver observer) {
            // Null listeners are ignored, so the dispatch loops never call through a null entry.
            if (null != observer) {
                observers.add(observer);
            }
        }

        public static void removeIMObserver(IIMObserver observer) {
            if (null != observer) {
                observers.remove(observer);
            }
        }
    }

    public void clear() {
        ObserverHolder.observers.clear();
    }

    @Override
    public void onMessageSend(IMessage message) {
        for (IIMObserver observer : ObserverHolder.observers) {
            // translate is called inside the loop, once for each listener.
            observer.onMessageSend(MessageTransfer.translate(message));
        }
    }

    @Override
    public void onMessageReceived(IMessage message) {
        for (IIMObserver observer : ObserverHolder.observers) {
            observer.onMessageReceived(MessageTransfer.translate(message));
        }
    }

    @Override
    public void onMessageDeleted(IMessage message, String lastMessageId) {
        for (IIMObserver observer : ObserverHolder.observers) {
            observer.onMessageDeleted(MessageTransfer.translate(message), lastMessageId);
        }
    }

    @Override
    public void onMessageRecalled(IMessage message) {
        for (IIMObserver observer : ObserverHolder.observers) {
            observer.onMessageRecalled(MessageTransfer.translate(message));
        }
    }

    @Override
    public void onMessageFlagChanged(IMessage message, int flag, int oldValue, String lastMessageId) {
        for (IIMObserver observer : ObserverHolder.observers) {
            // Listeners that are not IFlagIMObserver are skipped for flag changes.
            if (observer instanceof IFlagIMObserver) {
                ((IFlagIMObserver) observer).onMessageFlagChanged(MessageTransfer.translate(message), flag, oldValue, lastMessageId);
            }
        }
    }

    @Override
    public void onIMConnectionStatusChanged(int eStatus) {
        // 连接状态改变的时候通知给外部
        for (IIMObserver observer : ObserverHolder.observers) {
            observer.onIMConnectionStatusChanged(IMConnectionStatus.getStatus(eStatus));
        }
    }

    /**
     * 链接断开以后，多终端登陆的时候回调（旧终端才被强退）
     * 回调后接口方面做断开IM链接的处理
     */
    @Override
    public void onForceOffLine() {
        for (IIMObserver observer : ObserverHolder.observers) {
            observer.onForceOffLine();
        }
    }
}
