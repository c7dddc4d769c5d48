/*
 * Fans out message events from the core message layer to a set of registered SDK conversation
 * observers, converting each core IMessage to the SDK message type through MessageTransfer before
 * delivery. Observers live in a CopyOnWriteArraySet, so they can be added or removed while a
 * dispatch loop runs, and adding the same observer twice has no effect. When a message arrives
 * that is saved to the database and still unread, the owning conversation's end time is updated
 * first, and the observers are notified after that. Flag-change events reach only observers that
 * also implement IFlagConversationObserver.
 */
package nd.sdp.android.im.sdk.im.conversation;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IMessageObserver;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.CopyOnWriteArraySet;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationTransfer;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;
import nd.sdp.android.im.sdk.im.observer.IFlagConversationObserver;

public class ConversationObserverImpl <T extends IConversationObserver> implements IMessageObserver {

    /**
     * Each add or remove copies the backing array, and each loop walks a snapshot, so an observer
     * removed during a dispatch may still receive the current event.
     */
    protected CopyOnWriteArraySet<T> mObservers = new CopyOnWriteArraySet<T>();

    public ConversationObserverImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null is ignored here, so the dispatch loops never meet a null observer.
     */
    public void addIMObserver(T iConversationObserver) {
        if(iConversationObserver != null) {
            mObservers.add(iConversationObserver);
        }
    }

    public void removeIMObserver(T iConversationObserver) {
        if(iConversationObserver != null) {
            mObservers.remove(iConversationObserver);
        }
    }

    public void clear() {
        mObservers.clear();
    }

    @Override
    public void onMessageSend(IMessage imMessage) {
        for (T imObserver : mObservers) {
            // translate is called again for each observer, so with three observers the same core
            // message is converted three times.
            imObserver.onMessageSend(MessageTransfer.translate(imMessage));

        }
    }

    @Override
    public void onMessageReceived(IMessage imMessage) {
        // The cast requires the message to be an IMMessage. Only persisted, unread messages update
        // the conversation's end time, and this runs before any observer is notified.
        if (((IMMessage) imMessage).isSaveDb()
                && !imMessage.isRead()) {
            IConversation conversation = ConversationTransfer.translate(Instance.get(ConversationManager.class).
                    getConversation(imMessage.getConversationId()));
            // The lookup or translation can yield null, for example when the conversation is
            // unknown; in that case the end-time step is skipped, but observers are still
            // notified.
            if(conversation != null){
                ((ConversationImpl) conversation).processEndTime((IMMessage) imMessage);
            }
        }
        for (T imObserver : mObservers) {
            imObserver.onMessageReceived(MessageTransfer.translate(imMessage));

        }
    }

    @Override
    public void onMessageDeleted(IMessage imMessage, String s) {
        for (T imObserver : mObservers) {
            imObserver.onMessageDeleted(MessageTransfer.translate(imMessage), s);

        }
    }

    @Override
    public void onMessageRecalled(IMessage imMessage) {
        for (T imObserver : mObservers) {
            imObserver.onMessageRecalled(MessageTransfer.translate(imMessage));

        }
    }

    @Override
    public void onMessageFlagChanged(IMessage imMessage, int i, int i1, String s) {
        for (T imObserver : mObservers) {
            // Plain IConversationObserver instances never see flag changes.
            if(imObserver instanceof IFlagConversationObserver){
                ((IFlagConversationObserver) imObserver).onMessageFlagChanged(MessageTransfer.translate(imMessage), i, i1, s);
            }
        }
    }
}
