/*
 * Supplies display text for messages of content type "article/xml". getContent delegates to
 * getArticleText, which prefers the article's own display text and otherwise uses the raw message
 * body.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ArticleContentSupplier extends BaseMessageContentSupplier{

	public ArticleContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected CharSequence getContent(Context context, ISDPMessage msg) {
		return getArticleText(context, msg);
	}

	/**
	 * A null msg gives null. An IArticleMessage yields getDisplayText(), and any other message
	 * type yields its raw body, so a message that is not an article still shows something.
	 */
	protected String getArticleText(Context context, ISDPMessage msg){
		if (msg == null){
			return null;
		}

		if (msg instanceof IArticleMessage){
			IArticleMessage articleMessage = (IArticleMessage)msg;
			return articleMessage.getDisplayText();
		}else {
			return msg.getRawMessage();
		}
	}

	@Override
	@NonNull
	public String getContentType() {
		return "article/xml";
	}
}
