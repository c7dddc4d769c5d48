/*
 * Supplies display text for "link/xml" messages by prefixing the link's own display text with a
 * localized link label.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class LinkContentSupplier extends BaseMessageContentSupplier{

	public LinkContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected CharSequence getContent(Context context, ISDPMessage msg) {
		return getLinkText(context, msg);
	}

	/**
	 * A null msg gives null. Any message that is not an ILinkMessage also gives null, because
	 * linkText stays null and there is no raw-body fallback.
	 */
	protected String getLinkText(Context context, ISDPMessage msg){
		if (msg == null){
			return null;
		}

		String linkText = null;
		if (msg instanceof ILinkMessage){
			ILinkMessage linkMsg = (ILinkMessage)msg;
			linkText = linkMsg.getDisplayText();
			// The label comes first and the display text is appended directly, with no separator
			// added here.
			linkText = context.getString(R.string.im_chat_link) + linkText;
		}

		return linkText; 
	}

	@Override
	@NonNull
	public String getContentType() {
		return "link/xml";
	}
}
