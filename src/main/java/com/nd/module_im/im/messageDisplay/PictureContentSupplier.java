/*
 * Supplies display text for "img/xml" messages as a fixed localized picture label.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class PictureContentSupplier extends BaseMessageContentSupplier{

	public PictureContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected CharSequence getContent(Context context, ISDPMessage msg) {
		return getPictureText(context, msg);
	}

	/**
	 * A null msg gives null. An IPictureMessage gets im_chat_picture_message, and other messages
	 * fall back to their raw body.
	 */
	protected String getPictureText(Context context, ISDPMessage msg){
		if (msg == null){
			return null;
		}

		if (msg instanceof IPictureMessage){
			return context.getString(R.string.im_chat_picture_message);
		}else {
			return msg.getRawMessage();
		}
	}

	@Override
	@NonNull
	public String getContentType() {
		return "img/xml";
	}
}
