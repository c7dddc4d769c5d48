/*
 * Serves one MessageBuilderFactory created with each service instance and passes message
 * acknowledgements straight to IMCore's message service.
 */
package com.nd.android.coresdk.service;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.IMessageBuilderFactory;
import com.nd.android.coresdk.message.messageCreator.MessageBuilderFactory;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.imapp.fix.Hack;

public class MessageServiceImpl implements MessageService {
    /**
     * Every getMessageFactory call on this instance returns this same factory object.
     */
    private final MessageBuilderFactory messageBuilderFactory = new MessageBuilderFactory();

    public MessageServiceImpl() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IMessageBuilderFactory getMessageFactory() {
        return messageBuilderFactory;
    }


    @Override
    public void ackMessage(IMMessage imMessage) {
        // The message is handed to IMCore without any check here.
        IMCore.instance.getMessageService().ackMessage(imMessage);
    }
}
