/*
 * Supplies display text for "directory/xml" messages as a fixed localized label.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IDirectoryMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class DirectoryContentSupplier extends BaseMessageContentSupplier{

	public DirectoryContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected CharSequence getContent(Context context, ISDPMessage msg) {
		return getDirectoryText(context, msg);
	}

	/**
	 * A null msg gives null. An IDirectoryMessage gets im_chat_directory_message whatever it
	 * contains, and any other message gets its raw body.
	 */
	protected String getDirectoryText(Context context, ISDPMessage msg){
		if (msg == null){
			return null;
		}

		if (msg instanceof IDirectoryMessage){
			return context.getString(R.string.im_chat_directory_message);
		}else {
			return msg.getRawMessage();
		}
	}

	@Override
	@NonNull
	public String getContentType() {
		return "directory/xml";
	}
}
