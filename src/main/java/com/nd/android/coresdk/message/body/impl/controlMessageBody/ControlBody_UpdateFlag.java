/*
 * Applies a flag change sent after a message is edited. It finds the message by conversation and
 * time, raises its flag and saves it. It then informs the conversation and MessageDispatcher of
 * the input and updated flags.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑消息后，修改消息类型,
 * 1.修改conv table中的flag字段
 * 2.修改msg table中的flag字段
 * 3.修改memCache中的flag字段,消息分发
 */
public class ControlBody_UpdateFlag extends ControlBody {

	private static final long serialVersionUID = 7530437070972121646L;

	public ControlBody_UpdateFlag() {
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

			// 1.获取被修改的消息
			String conversationId = jsonObject.optString("conv_id");
			IMMessage m = MessageDbOperator.getMessageByTime(conversationId, messageTime);
			if (m == null) {
				return ProcessorResult.FINISH;
			}

			// 2.更新被修改的消息状态
			IMConversationImpl conversation = (IMConversationImpl) Instance.get(ConversationManager.class).
					getConversation(conversationId);
			if (conversation == null) {
				return ProcessorResult.FINISH;
			}

			int updatedMsgFlag = jsonObject.optInt("updated_msg_flag");
			int inputMsgFlag = jsonObject.optInt("input_msg_flag");
			//新flag比目前大才执行更新
			if (updatedMsgFlag > m.getFlag()) {
				m.setFlag(updatedMsgFlag);
				// 更新数据库
				MessageDbOperator.saveOrUpdate(m);
			} else {
				return ProcessorResult.FINISH;
			}

			//更新conv以及memCache结构
			conversation.onMessageFlagUpdate(m, inputMsgFlag, updatedMsgFlag, null);
			MessageDispatcher.instance.onMessageFlagUpdate(m, inputMsgFlag, updatedMsgFlag, null);
			return ProcessorResult.FINISH;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ProcessorResult.FINISH;
	}
}
