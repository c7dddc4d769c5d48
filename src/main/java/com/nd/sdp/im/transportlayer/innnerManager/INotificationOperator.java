package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPConvMessage;

import java.util.List;

/**
 * 通知管理
 */
public interface INotificationOperator {
		/**
		 * Reports a completed login for the given uid and did.
		 */
		void onLoginSuccess(long uid, long did);

		void onTokenInvalid();
		
		/**
		 * Raised when the server rejects the request's timestamp rather than the token itself.
		 */
		void onTokenInvalidTimeStamp();//请求时,时间戳无效

		void onTokenExpired();
		
		void onTokenUnavailable();

		void onQuerySelfLoginDetail(List<LoginDetailItem> logindetails);

		/**
		 * Fired after SDPPacketTransportObserver hands a kick-off to the connection operator.
		 */
		void onKickOffByServer();
		
		/**
		 * The status values are defined by the connection layer, not by this interface.
		 */
		void onConnectionStatusChange(int status);

		/**
		 * Each cursor carries the read position for one conversation.
		 */
		void onMessageRead(List<ConvReadCursor> cursors);

		void onQueryUserOnlineInfoResponse(IMOnlineInfo userOnlineInfo);

		/**
		 * 加入聊天群会话结果通知
		 * 
		 * @param isSuccess
		 *            是否加入成功
		 * @param convID
		 *            会话ID
		 * @param msg
		 *            附加信息
		 */
		void onLoginChatRoomConvResponse(boolean isSuccess, String convID, String msg);

		/**
		 * 离开聊天群会话结果通知
		 * 
		 * @param isSuccess
		 *            是否离开成功
		 * @param convID
		 *            会话ID
		 */
		void onLogoutChatRoomConvResponse(boolean isSuccess, String convID);

		/**
		 * 聊天群会话成员列表更新通知
		 * 
		 * @param convID
		 *            chat_room 类型会话的CID
		 * @param members
		 *            新增的成员列表
		 */
		void onConvMemberLogin(String convID, List<String> members);

		/**
		 * 聊天群会话成员列表更新通知
		 * 
		 * @param convID
		 *            chat_room 类型会话的CID
		 * @param members
		 *            离开的成员列表
		 */
		void onConvMemberLogout(String convID, List<String> members);

		/**
		 * 聊天群会话成员被踢通知
		 * 
		 * @param convID
		 *            chat_room 类型会话的CID
		 * @param kickedUids
		 *            被踢的成员
		 */
		void onConvMemberKicked(String convID, String kickedUids);

		/**
		 * 会话消息接收通知
		 * 
		 * @param convID
		 * @param messages
		 */
		void onGetConvMessageResponse(String convID, List<SDPConvMessage> messages);
		
		/**
		 * 会话消息获取失败回调
		 * 
		 * @param convID
		 * @param seq
		 * @param code
		 */
		void onGetConvMessageFailed(String convID, long seq, int code);
		
		/**
		 * 会话消息批量已读推送通知
		 * 
		 * @param convID
		 * @param summarys
		 */
		void onConvMsgDeliveredDispatch(String convID, List<ReceiptSummary> summarys);
		
		/**
		 * 会话消息接收通知
		 * 
		 * @param convID
		 * @param receiptSummarys
		 */
		void onGetConvMsgReceiptSummaryResponse(String convID, List<ReceiptSummary> receiptSummarys);
		
		/**
		 * 会话消息接收失败
		 */
		void onGetConvMsgReceiptSummaryFailed();
		/**
		 * 批量收件箱消息到达推送通知
		 * 
		 * @param messages
		 * @param lMinSeq
		 * @param nTimeStamp
		 */
		void onBatchMessageArrived(List<SDPArriveMessage> messages,long lMinSeq,int nTimeStamp); 

		
		/**
		 * 单条收件箱消息到达推送通知
		 * 
		 * @param message
		 */
		void onOneMessageArrived(SDPArriveMessage message);

		/**
		 * Success half of the batch partner read cursor query; the failure half carries no
		 * details.
		 */
		void onGetPartnerReadCursorBatchResponse(List<ConvReadCursor> cursors);
		
		void onGetPartnerReadCursorBatchFailed();

		/**
		 * 伙伴已读位置推送
		 * 
		 * @param cursor
		 */
		void onPartnerReadCursorDispatch(ConvReadCursor cursor);

		/**
		 * 异常发生时的回调
		 * @param e
		 */
		void onExceptionHappened(Exception e);
		
		/**
		 * 普通消息同步
		 * @param messages
		 */
		void onGetInboxMsgResponse(List<SDPArriveMessage> messages);
		
		/**
		 * 普通消息同步失败回调
		 * @param from
		 * @param limit
		 */
		void onGetInboxMsgFailed(long from, int limit);
		
	    /**
	     * Reports the highest read sequence for a conversation under the given orgId.
	     */
	    void onGetMaxReadConvMsgIDResponse(String orgId, long seq);
	    
	    /**
	     * 会话消息发送成功回调
	     * @param message
	     * @param sessionTag
	     * @param stamp
	     */
	    void onConversationMessageSendSuccess(BaseSdpMessage message, long sessionTag, long stamp);
	    
	    /**
	     * 会话消息发送失败回调
	     * @param message
	     */
	    void onConversationMessageSendFailed(BaseSdpMessage message);
	    
	    /**
	     * 会话消息发送被禁止反馈回调
	     * @param message
	     */
	    void onConversationMessageSendForbidden(BaseSdpMessage message);
	    
	    /**
	     * 撤回消息失败回调
	     * @param msg
	     */
	    void onRecallMessageFailed(BaseSdpMessage msg);
	    /**
	     * Success counterpart of onRecallMessageFailed; the orgId comes from the recall response.
	     */
	    void onRecallMessageResponse(BaseSdpMessage resultMsg, String orgId);
	    
	    
	    /**
	     * 普通消息修改阅后即焚标志成功回调
	     * @param message
	     * @param nFlag
	     * @param strOrgId
	     */
	    void onUpdateMessageFlagResponse(BaseSdpMessage message, int nFlag, String strOrgId);
	    
	    /**
	     * 普通消息修改阅后即焚标志失败回调
	     * @param message
	     */
	    void onUpdateMessageFlagFailed(BaseSdpMessage message);
	    
	    /**
	     * 发送阅后即焚消息成功回调
	     * @param message
	     * @param nFlag
	     * @param strOrgId
	     */
	    void onBurnMessageResponse(BaseSdpMessage message, int nFlag, String strOrgId);
	    
	    /**
	     * 发送阅后即焚消息失败回调
	     * @param message
	     */
	    void onBurnMessageFailed(BaseSdpMessage message);
	    
	    /**
	     * 需要重新启动IM
	     */
	    void onNeedRestartIM();
}
