/*
 * Maps each conversation type to an ordered list of receivers and hands an incoming message to the
 * first receiver in that type's list that accepts it. The private constructor first registers a
 * P2PMessageReceiver under type 0. It then adds receivers found in metadata under the key
 * MessageReceiver, then those from AnnotationServiceLoader, so earlier registrations get the first
 * chance.
 */
package com.nd.android.coresdk.message.messageReceiver;

import android.util.Log;

import com.nd.android.coresdk.common.AbstractFactory;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.common.tools.MetaDataUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MessageReceiverFactory
        extends AbstractFactory<Integer, List<IMessageReceiver>>
        implements SingleInstantiatable {

    private MessageReceiverFactory() {
        //默认消息接收器，注册P2P消息接收器，其他消息接收器需要单独注册
        List<IMessageReceiver> p2pConversationMessagesList = new ArrayList<>();
        p2pConversationMessagesList.add(new P2PMessageReceiver());
        mMap.put(0, p2pConversationMessagesList);

        // register from meta data
        Set<IMessageReceiver> iMessageReceivers = MetaDataUtils.initFromMetaData("MessageReceiver", IMessageReceiver.class);
        for(IMessageReceiver receiver : iMessageReceivers){
            if(receiver != null){
                registerMessageReceiver(receiver.getConversationType(), receiver);
            }
        }
        // register other message receivers
        for (IMessageReceiver receiver : AnnotationServiceLoader.load(IMessageReceiver.class)) {
            registerMessageReceiver(receiver.getConversationType(), receiver);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Files the receiver under `category`, which may differ from the type the log line prints.
     * Null receivers are ignored, and duplicates are not checked.
     */
    public void registerMessageReceiver(int category, IMessageReceiver iMessageReceiver) {
        if(iMessageReceiver != null) {
            Log.d("MessageReceiverFactory","registerMessageReceiver: "+iMessageReceiver.getConversationType()+","+iMessageReceiver);
            List<IMessageReceiver> iMessageReceivers = mMap.get(category);
            if (iMessageReceivers == null) {
                iMessageReceivers = new ArrayList<>();
                iMessageReceivers.add(iMessageReceiver);
                mMap.put(category, iMessageReceivers);
            }else{
                iMessageReceivers.add(iMessageReceiver);
            }
        }
    }

    public void receiveMessage(IMMessage message) {
        if(message==null)
            return;
        int conversationType = message.getConversationType();
        // A missing list, an empty list or no accepting receiver leaves the message unhandled.
        // Once one receiver accepts, later ones are not tried.
        List<IMessageReceiver> iMessageReceivers = mMap.get(conversationType);
        if(!ArrayUtils.isEmpty(iMessageReceivers)) {
            for (IMessageReceiver iMessageReceiver : iMessageReceivers) {
                if(iMessageReceiver.isValid(message)){
                    iMessageReceiver.onReceiveMessage(message);
                    return;
                }
            }
        }
    }
}
