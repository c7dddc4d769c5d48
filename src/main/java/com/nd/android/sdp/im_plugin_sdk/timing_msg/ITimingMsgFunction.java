/*
 * Contract that supplies the IBottomFunction for a conversation's bottom bar, given eId and sType
 * and optional flags.
 */
package com.nd.android.sdp.im_plugin_sdk.timing_msg;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;

public interface ITimingMsgFunction {

    IBottomFunction getButtomIconView(String eId, String sType, boolean isForceUseServerFormat, boolean isGroup);

    IBottomFunction getButtomIconView(String eId, String sType);
}
