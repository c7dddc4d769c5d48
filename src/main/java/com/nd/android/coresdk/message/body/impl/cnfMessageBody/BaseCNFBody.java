/*
 * Base for bodies that are not saved, not fed back and not shown in a conversation. Each getSender
 * call returns a new NoNeedFeedBackMessageSender.
 */
package com.nd.android.coresdk.message.body.impl.cnfMessageBody;

import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.messageSender.IMessageSender;
import com.nd.android.coresdk.message.messageSender.impl.NoNeedFeedBackMessageSender;
import com.nd.sdp.imapp.fix.Hack;

public class BaseCNFBody extends BaseBody{

	/**
	 * The constructor is package-private, so only classes in this package can extend or construct
	 * this base.
	 */
	BaseCNFBody() {
		mIsNeedSaveDb = false;
		mIsNeedFeedback = false;
		mIsNeedShowInConversation = false;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
		
	@Override
	public IMessageSender getSender() {
		return new NoNeedFeedBackMessageSender();
	}	
}
