/*
 * Handles a burn-after-read control by deleting the referenced message from the conversation of
 * the control message.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBody_Burn extends ControlBody {

	private static final long serialVersionUID = -3480864596514460369L;
	
	public ControlBody_Burn() {
		mControlType = BURN;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Reads "msg_time" from the content (0 when absent) and finds the message with that time in
	 * the control message's conversation. It deletes that message unless its recall flag is 2 or
	 * 5, so a message that ControlBody_Recall has set to 5 is kept. A missing message, missing
	 * conversation or invalid JSON all end quietly with FINISH.
	 */
	@Override
	public ProcessorResult processBusiness(@NonNull IMMessage message) {
		try {
			JSONObject jsonObject = new JSONObject(mContent);
			long messageTime = jsonObject.optLong("msg_time");
			IMMessage m = MessageDbOperator.getMessageByTime(message.getConversationId(), messageTime);
			if (m != null && m.getRecallFlag() != 2 && 
					m.getRecallFlag() != 5) {
				IIMConversation conversation = Instance.get(ConversationManager.class).
						getConversation(message.getConversationId());
				if (conversation != null) {
					conversation.deleteMessage(m);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ProcessorResult.FINISH;
	}
}
