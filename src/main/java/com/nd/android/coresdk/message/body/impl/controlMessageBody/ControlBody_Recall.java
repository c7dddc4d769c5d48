/*
 * Applies a recall control to a stored message. It finds the message by conversation and time,
 * sets recall flag 5 and records who recalled it. It then updates the conversation, calls
 * DbActionExecutor with the message's local id and notifies MessageDispatcher.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.dbAction.DbActionExecutor;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBody_Recall extends ControlBody {

	private static final long serialVersionUID = 7530437070972121646L;
	
	public ControlBody_Recall() {
		mControlType = ControlBody.RECALL_MESSAGE;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public ProcessorResult processBusiness(@NonNull IMMessage controlMessage) {		
		try {
			JSONObject jsonObject = new JSONObject(mContent);
			long messageTime = jsonObject.optLong("msg_time");
			
			// 1.获取撤回的消息
			String conversationId = controlMessage.getConversationId();
			IMMessage m = MessageDbOperator.getMessageByTime(conversationId, messageTime);
			// A flag of 2 or 5 ends processing, and step 2 sets the flag to 5. So once a message
			// has been recalled, a repeated recall for it is ignored.
			if (m == null) {
				return ProcessorResult.FINISH;
			} else if (m.getRecallFlag() == 2 || m.getRecallFlag() == 5) {
				return ProcessorResult.FINISH;
			}
			
			// 2.更新被撤回的消息状态
			IMConversationImpl conversation = (IMConversationImpl) Instance.get(ConversationManager.class).
					getConversation(conversationId);
			if (conversation == null) {
				return ProcessorResult.FINISH;
			}
			// Set before onMessageRecalled and the dispatch, so both see the message as recalled.
			m.setRecallFlag(5);
			String recallerUid = jsonObject.optString("recaller_uid");
			// An empty or absent recaller_uid adds no extension.
			if (!TextUtils.isEmpty(recallerUid)) {
				m.addExt(new MessageExtDelayed("recaller_uid", recallerUid));
			}
			conversation.onMessageRecalled(m);
			
			// 3.更新缓存                         
			DbActionExecutor.INSTANCE.executeAction(m.getLocalMsgID());

			// 4.消息分发
			MessageDispatcher.instance.onMessageRecalled(m);
			return ProcessorResult.FINISH;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ProcessorResult.FINISH;
	}
}
