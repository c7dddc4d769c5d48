/*
 * Control message builder whose fromType picks a control type and hands back a
 * ControlMessageWithParamBuilder for further setup.
 */
package com.nd.android.coresdk.message.messageCreator.interfaces;

import com.nd.android.coresdk.message.messageCreator.ControlMessageWithParamBuilder;
import com.nd.android.coresdk.message.messageCreator.IMessageBuilder;

public interface IControlMessageBuilder extends IMessageBuilder {
    ControlMessageWithParamBuilder fromType(String type);
}
