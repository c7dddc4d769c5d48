/*
 * Sends a conversation message and reports its outcome. getBody reads the content, conversation
 * id, QoS flag, message sequence and resend flag from the message. It builds a SendConvMsgRequest
 * with receipt options and wraps it in an RPC request (method 28720) under the packet's sequence.
 * The target resource is picked by conversation type, and the body goes to PacketHelper for
 * framing. onServerResponse turns status 200 into a success notification with the server id and
 * time, -32604 into a forbidden notification and any other status into a failure. A timeout in
 * onSendFailed is reported as an overtime failure.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.ReceiptInfo;
import com.nd.sdp.im.transportlayer.businessException.TSendMsgFailedException;
import com.nd.sdp.im.transportlayer.businessException.TSendMsgForbiddenException;
import com.nd.sdp.im.transportlayer.businessException.TSendMsgOvertimeException;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class SendConvMsgPacket extends SDPMessageSendPacket {
	/**
	 * With the one-argument constructor these defaults stay, so the request carries neither
	 * receipt entries nor the receipt-all flag.
	 */
	private List<ReceiptInfo> receiptInfos = new ArrayList<ReceiptInfo>();
	private boolean receiptAll = false;
	
	// 是否为重发标志位
	public static final int RE_SEND = 1;


	public SendConvMsgPacket(IMessage message) {
		// HIGH priority, 60 as the overtime value and at most 5 retries; a null message is
		// rejected by the superclass before mNeedAck is read.
		super(message, MessagePriority.HIGH, 60, 5);
		mNeedAck = message.isNeedFeedback(); 
	}

	public SendConvMsgPacket(IMessage message, List<ReceiptInfo> receiptInfos, boolean receiptAll) {
		super(message, MessagePriority.HIGH, 60, 5);

		// Either receiptAll is true or the list is non-empty. For example, false with an empty
		// list throws, while true with a null list is accepted because getBody then never reads
		// the list.
		if (!receiptAll && (receiptInfos == null || receiptInfos.isEmpty())) {
			throw new IllegalArgumentException("When is not receiptAll, receiptInfos can not be empty.");
		}

		// The caller's list is kept by reference, so later changes to it show up in the request.
		this.receiptInfos = receiptInfos;
		this.receiptAll = receiptAll;
        mNeedAck = message.isNeedFeedback(); 
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy keeps the message, retry count, receiptInfos and receiptAll.
		SendConvMsgPacket newPacket = new SendConvMsgPacket(mMessage);
		// The copy shares the same list object; its mNeedAck is recomputed from the message by the
		// one-argument constructor.
		newPacket.receiptInfos = receiptInfos;
		newPacket.receiptAll = receiptAll;
		newPacket.copyRetryTime(this);
		return newPacket;
	}

	@Override
	public byte[] getBody() {
        // 打印发包日志信息
        printPacketInfo();
		// 发送量消息业务处理
		String content = mMessage.getSendContent();
		String convId = mMessage.getConversationId();
		int qosFlag = mMessage.getQosFlag();
		long msgSeq = mMessage.getMsgSeq();
		// 重发标志，用于重试机制
		int	resendFlag = mMessage.getResend();	
			
		byte[] byteStream = null;
		try{
			// Any exception while building is printed and swallowed, and getBody then returns
			// null.
			byteStream = buildSendConvMsgBytes(getSeq(), convId,
					content, qosFlag, msgSeq, resendFlag, receiptInfos, receiptAll);
		} catch(Exception  e){
			e.printStackTrace();
		}

		return byteStream;
	}

	private byte[] buildSendConvMsgBytes(int seq, String convId,
			String content, int qosFlag, long msgSeq, int resendFlag, List<ReceiptInfo> receiptInfos, boolean receiptAll) {

		ByteString contentMsg = ByteString.copyFromUtf8(content);

        Dispatch.SendConvMsgRequest.Builder builder = Dispatch.SendConvMsgRequest
                .newBuilder().setContent(contentMsg).setQosFlag(qosFlag).setMsgSeq(msgSeq);

        if (receiptAll) {
        	
        	// receiptAll wins: when it is true the receipt list is ignored entirely.
        	builder.setReceiptAll(true); 
        }
        else {
        
        	for (int index = 0; index < receiptInfos.size(); index++) {
        		
        		ReceiptInfo receiptItem = receiptInfos.get(index);
        		// Each receipt contributes only its uid.
        		Persistence.ReceiptInfo.Builder infoBuilder = Persistence.ReceiptInfo.newBuilder().setUid(receiptItem.getUid());
        		builder.addReceiptList(infoBuilder); 
			}
        }
		  
		// The flag is set only when it equals RE_SEND (1). For example, a getResend() value of 0
		// leaves the field absent from the request.
		if (resendFlag == RE_SEND) {
			builder.setResendFlag(resendFlag);
		}
                                               
        Dispatch.SendConvMsgRequest sendRequest = builder.build();

		// build rpc packet
		Package.RequestMsg rmsg = Package.RequestMsg.newBuilder()
				.setMethodId(28720)
				.setSeq(seq)
				.setData(sendRequest.toByteString())
				.build();

		// build body
		Package.Body.Builder bodyBuilder = Package.Body.newBuilder().addMsgs(rmsg.toByteString());

		// build resource: 会话类型3走聊天室资源
		if(3 == mMessage.getConversationType()){
            bodyBuilder.addTargets(CreateCommonRes.createCrUriResourceConversation(convId));
        }
        else{
            // Every conversation type other than 3 uses the dispatch resource.
            bodyBuilder.addTargets(CreateCommonRes.createDispUriResourceConversation(convId));
        }

		return PacketHelper.genTransportByteStream(bodyBuilder.build().toByteArray());
	}

	@Override
	public void onServerResponse(MsgData data) {
		// A null response is ignored, with no log and no notification.
		if (null != data) {
			printResponseInfo(data);
			int status = data.getStatusCode();
			if (200 == status) {
				
				// The local id is recorded as sent before the body is parsed, so a 200 reply with
				// an unreadable body still counts as success.
				TransportLayerInnerFactory.getInstance().getSendSuccessPacketPool().add(mMessage.getLocalMsgID());

				
				// Both stay 0 when the server omits the field or parsing fails, and the success
				// notification is sent with those zeros.
				long svrMsgId = 0;
				long svrMsgTime = 0;
				try {
					Dispatch.SendConvMsgResponse sendConvMsgResponse = Dispatch.SendConvMsgResponse.parseFrom(data.getData());
					if(sendConvMsgResponse.hasMsgId()) {
						svrMsgId = sendConvMsgResponse.getMsgId();
					}
					if(sendConvMsgResponse.hasMsgTime()) {
						svrMsgTime = sendConvMsgResponse.getMsgTime();
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
				// The cast requires mMessage to be a BaseSdpMessage.
				mNotification.onConversationMessageSendSuccess((BaseSdpMessage)mMessage, svrMsgId, svrMsgTime);
			} 
			else if(-32604 == status) {
				// -32604 is treated as the sender being forbidden (muted) rather than as a general
				// failure.
				String extMessage = "Reason:" + data.getErrMsg() +" Summary:" + PacketHelper.getNormalMsgSummary(mMessage);
				TSendMsgForbiddenException exception = new TSendMsgForbiddenException(extMessage);
				mNotification.onExceptionHappened(exception);	
				//通知业务层该条消息被禁言
				mNotification.onConversationMessageSendForbidden((BaseSdpMessage) mMessage);
			}
			else {
				// 消息发送失败
                String extMessage = "Reason:" + data.getErrMsg() +" Summary:" + PacketHelper.getNormalMsgSummary(mMessage);
                // Any status other than 200 and -32604 ends up here.
                TSendMsgFailedException exception = new TSendMsgFailedException(extMessage);
                mNotification.onExceptionHappened(exception);

                // 通知业务层，该条消息发送失败
                mNotification.onConversationMessageSendFailed((BaseSdpMessage) mMessage);	
			}
		}
	}

	@Override
	public void onSendFailed() {
        // 协议超时返回
        String extMessage = "Summary:" + PacketHelper.getNormalMsgSummary(mMessage);
        // Called when no response arrived in time; it reports an overtime exception and then the
        // same failure notification as a rejected send.
        TSendMsgOvertimeException exception = new TSendMsgOvertimeException(extMessage);
        mNotification.onExceptionHappened(exception);

		mNotification.onConversationMessageSendFailed((BaseSdpMessage) mMessage);
	}

}
