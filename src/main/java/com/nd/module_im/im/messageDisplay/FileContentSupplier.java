/*
 * Supplies display text for "file/xml" messages as a fixed localized file label, and is the parent
 * of FolderContentSupplier.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class FileContentSupplier extends BaseMessageContentSupplier{

	public FileContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected CharSequence getContent(Context context, ISDPMessage msg) {
		return getFileText(context, msg);
	}

	/**
	 * A null msg gives null. An IFileMessage gets im_chat_file_message, and any other message gets
	 * its raw body. FolderContentSupplier inherits this logic unchanged.
	 */
	protected String getFileText(Context context, ISDPMessage msg){
		if (msg == null){
			return null;
		}

		if (msg instanceof IFileMessage){
			return context.getString(R.string.im_chat_file_message);
		}else {
			return msg.getRawMessage();
		}
	}

	@Override
	@NonNull
	public String getContentType() {
		return "file/xml";
	}
}
