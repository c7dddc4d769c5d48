/*
 * Implements the extension points by forwarding each registration to the matching registry.
 * Receivers, conversation creators and body parsers go to the factories obtained from Instance at
 * the time of the call; observers go to the MessageDispatcher. The only state kept here is the
 * thumbnail callback, which starts as a CompressCallbackImpl and can be replaced but not cleared.
 */
package com.nd.android.coresdk.service;

import com.nd.android.coresdk.common.ICommonObserver;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.conversation.impl.creator.ConversationCreatorFactory;
import com.nd.android.coresdk.conversation.interfaces.IConversationCreator;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.CompressCallbackImpl;
import com.nd.android.coresdk.message.body.interfaces.ICreateThumbCallback;
import com.nd.android.coresdk.message.messageReceiver.IMessageReceiver;
import com.nd.android.coresdk.message.messageReceiver.MessageReceiverFactory;
import com.nd.android.coresdk.message.parser.MessageBodyParserFactory;
import com.nd.android.coresdk.message.parser.interfaces.IBodyParser;
import com.nd.sdp.imapp.fix.Hack;

public class ExtensionServiceImpl implements SingleInstantiatable, ExtensionService {

    /**
     * Never null: the constructor sets a default and the setter ignores null.
     */
    private ICreateThumbCallback createThumbCallback;

    private ExtensionServiceImpl() {
        createThumbCallback = new CompressCallbackImpl();
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void registerMessageReceiver(int businessType, IMessageReceiver receiver) {
        Instance.get(MessageReceiverFactory.class).registerMessageReceiver(businessType, receiver);
    }


    @Override
    public void setCreateThumbCallback(ICreateThumbCallback callback) {
        // Passing null keeps the current callback instead of clearing it, so
        // getCreateThumbCallback never returns null.
        if(callback != null) {
            this.createThumbCallback = callback;
        }
    }

    public ICreateThumbCallback getCreateThumbCallback() {
        return createThumbCallback;
    }

    @Override
    public void registerConversationCreator(int conversationType, IConversationCreator creator) {
        Instance.get(ConversationCreatorFactory.class).register(conversationType, creator);
    }

    @Override
    public void registerCommonObserver(ICommonObserver observer) {
        // Observers are added to the shared MessageDispatcher instance, which stopIM in
        // ConnectServiceImpl clears.
        MessageDispatcher.instance.addIMObserver(observer);
    }

    @Override
    public void registerMessageBodyParser(String msgTypeName, IBodyParser parser) {
        Instance.get(MessageBodyParserFactory.class).register(msgTypeName, parser);
    }

}
