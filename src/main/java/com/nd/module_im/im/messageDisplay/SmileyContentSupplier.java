/*
 * Supplies display text for "smiley/xml" messages, using the smiley's own summary when it has one
 * and a localized title otherwise.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISmileyMessage;

public class SmileyContentSupplier extends BaseMessageContentSupplier{

	public SmileyContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected CharSequence getContent(Context context, ISDPMessage msg) {
		return getSmileyText(context, msg);
	}

	/**
	 * Unlike most sibling suppliers, a null msg yields an empty string rather than null.
	 */
	protected String getSmileyText(Context context, ISDPMessage msg){
		if (msg == null){
			return "";
		}

		String smileyText = null;
		if (msg instanceof ISmileyMessage){
			ISmileyMessage smileyMessage = (ISmileyMessage)msg;
			smileyText = smileyMessage.getSummary();
		}
		// Covers both a message that is not an ISmileyMessage (smileyText is still null) and a
		// smiley whose summary is null or empty. In either case the im_chat_smiley_title string is
		// shown.
		if (TextUtils.isEmpty(smileyText)){
			smileyText = context.getString(R.string.im_chat_smiley_title);
		}

		return smileyText;
	}

	@Override
	@NonNull
	public String getContentType() {
		return "smiley/xml";
	}
}
