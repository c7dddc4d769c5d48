/*
 * Supplies display text for "associate/xml" messages by formatting the message title into a
 * localized string resource.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class AssociateContentSupplier extends BaseMessageContentSupplier{

	public AssociateContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected CharSequence getContent(Context context, ISDPMessage msg) {
		return getAssociateText(context, msg);
	}

	/**
	 * Expects msg to be a non-null IAssociateMessage. The cast is unchecked, and unlike the
	 * sibling suppliers there is no null check and no raw-body fallback.
	 */
	protected String getAssociateText(Context context, ISDPMessage msg){
		IAssociateMessage associateMessage = (IAssociateMessage)msg;
		// The title is the single format argument of the im_chat_associate_msgs_title resource.
		return context.getString(R.string.im_chat_associate_msgs_title, associateMessage.getTitle());
	}

	@Override
	@NonNull
	public String getContentType() {
		return "associate/xml";
	}
}
