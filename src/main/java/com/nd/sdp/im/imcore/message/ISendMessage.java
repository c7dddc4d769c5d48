package com.nd.sdp.im.imcore.message;

import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;

/** A message the app sends through the IM core (handed to the IM service as a copy). */
public interface ISendMessage extends IMessage {
}
