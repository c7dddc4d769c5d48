package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.jsoup.parser.Parser;

public class RichContentSupplier extends BaseMessageContentSupplier{

	public RichContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected CharSequence getContent(Context context, ISDPMessage msg) {
		return getRichText(context, msg);
	}

	protected String getRichText(Context context, ISDPMessage msg){
		if (msg == null){
			return null;
		}

		// The raw text must be non-null for rich messages, because replaceAll is called on it
		// directly.
		String richText = msg.getRawMessage();
		if (msg instanceof IRichMessage){
			richText = richText.replaceAll("<(?!img).*?>", ""); // removes all html tags except img
			// This runs after the other tags are stripped, so only img tags remain to be replaced.
			// For example, "a<b>x</b><img src=1>" becomes "ax" followed by the picture label.
			richText = richText.replaceAll("<img.*?>", context.getString(R.string.im_chat_picture)); // replace img tags with the picture placeholder text
			// Entities are unescaped last, so an escaped "&lt;b&gt;" in the text becomes a literal
			// "<b>" rather than being stripped as a tag.
			richText = Parser.unescapeEntities(richText, false);
		}

		return richText;
	}

	@Override
	@NonNull
	public String getContentType() {
		return "rich/xml";
	}
}
