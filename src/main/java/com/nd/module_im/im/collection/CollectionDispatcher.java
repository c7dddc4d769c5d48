/*
 * Holds a fixed, ordered list of header handlers and runs each one over the same message and JSON
 * content; callers reach it only through the single INSTANCE.
 */
package com.nd.module_im.im.collection;

import com.nd.module_im.im.collection.handlers.LanguageResourceCreator;
import com.nd.module_im.im.collection.handlers.LanguageTemplateCreator;
import com.nd.module_im.im.collection.handlers.ReceiverCreator;
import com.nd.module_im.im.collection.handlers.SupportLanguageCreator;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONObject;

public enum  CollectionDispatcher {
    INSTANCE;

    private List<MessageHeaderHandler>  mHandlers = new ArrayList<>();

    /**
     * Handlers run in the order they are added here, receiver first and supported languages last.
     * Every handler gets the same JSONObject, so anything an earlier handler writes into it is
     * visible to the later ones.
     */
    private CollectionDispatcher() {
        mHandlers.add(new ReceiverCreator());
        mHandlers.add(new LanguageResourceCreator());
        mHandlers.add(new LanguageTemplateCreator());
        mHandlers.add(new SupportLanguageCreator());
    }

    public void dispatch(ISDPMessage sdpMessage, JSONObject content) {
        for (MessageHeaderHandler handler : mHandlers) {
            handler.applyHeader(sdpMessage, content);
        }
    }
}
