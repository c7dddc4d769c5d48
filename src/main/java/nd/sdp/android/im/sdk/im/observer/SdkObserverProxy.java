/*
 * Dispatches core IM events to a fixed set of IIMObserver listeners gathered once in the
 * constructor from three sources: the annotation service loader, the Java service loader for
 * IFlagIMObserver implementations, and the im_global_observer meta data entry. Each callback
 * translates the core message with MessageTransfer.translate and calls every listener, and flag
 * changes go only to IFlagIMObserver listeners. Unlike IMObserverImpl, the set belongs to this
 * instance and is filled only in the constructor.
 */
package nd.sdp.android.im.sdk.im.observer;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.ICommonObserver;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.tools.MetaDataUtils;
import com.nd.android.coresdk.common.tools.ServiceLoaderUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationTransfer;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

/**
 * 普通IM消息监听列表（基于无限级消息分流）
 *
 * @see IFlagIMObserver
 */
@Keep
@Service(ICommonObserver.class)
public class SdkObserverProxy implements ICommonObserver {
    /**
     * A HashSet, so a listener returned by more than one loader is stored once, as judged by its
     * equals and hashCode.
     */
    private final Set<IIMObserver> mObservers = new HashSet<IIMObserver>();

    public SdkObserverProxy() {
        //load annotation dispatch observers
        Iterator<IIMObserver> iterator = AnnotationServiceLoader.load(IIMObserver.class).iterator();
        while (iterator.hasNext()) {
            mObservers.add(iterator.next());
        }
        //load java service loader dispatch observers
        mObservers.addAll(ServiceLoaderUtils.getFromServiceLoader(IFlagIMObserver.class));
        //load meta data dispatch observers
        mObservers.addAll(MetaDataUtils.initFromMetaData("im_global_observer", IIMObserver.class));
    }

    @Override
    public void onMessageSend(IMessage message) {
        for (IIMObserver observer : mObservers) {
            observer.onMessageSend(MessageTransfer.translate(message));
        }
    }

    @Override
    public void onMessageReceived(IMessage message) {
        //最新消息所在的会话处于“开始状态”的话 需要主动更新会话的结束时间（在收到IMessage尚未被转为ISDPMessage前，需要调用接口）
        if (((IMMessage) message).isSaveDb() && !message.isRead()) {
            // This is reached only for messages that are saved to the database and not yet read.
            // The condition's cast throws ClassCastException for any IMessage that is not an
            // IMMessage. The end-time update runs before any listener is called.
            ConversationImpl conversation = ConversationTransfer.translate(Instance.get(ConversationManager.class).getConversation(message.getConversationId()));
            // A null conversation skips the end-time update, and listeners are still notified.
            if (conversation != null) {
                conversation.processEndTime((IMMessage) message);
            }
        }
        for (IIMObserver observer : mObservers) {
            observer.onMessageReceived(MessageTransfer.translate(message));
        }
    }

    @Override
    public void onMessageDeleted(IMessage message, String lastMessageId) {
        for (IIMObserver observer : mObservers) {
            observer.onMessageDeleted(MessageTransfer.translate(message), lastMessageId);
        }
    }

    @Override
    public void onMessageRecalled(IMessage message) {
        for (IIMObserver observer : mObservers) {
            observer.onMessageRecalled(MessageTransfer.translate(message));
        }
    }

    @Override
    public void onMessageFlagChanged(IMessage message, int flag, int oldValue, String lastMessageId) {
        for (IIMObserver observer : mObservers) {
            if (observer instanceof IFlagIMObserver) {
                ((IFlagIMObserver) observer).onMessageFlagChanged(MessageTransfer.translate(message), flag, oldValue, lastMessageId);
            }
        }
    }

    @Override
    public void onIMConnectionStatusChanged(int status) {
        for (IIMObserver observer : mObservers) {
            // The raw int status is converted to the IMConnectionStatus enum once for each
            // listener.
            observer.onIMConnectionStatusChanged(IMConnectionStatus.getStatus(status));
        }
    }

    @Override
    public void onForceOffLine() {
        for (IIMObserver observer : mObservers) {
            observer.onForceOffLine();
        }
    }
}
