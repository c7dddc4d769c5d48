/*
 * Builds the login authentication request and maps the server reply to login outcomes. The body is
 * an AuthRequest inside a RequestMsg with method 12288, packed unencrypted by AssemblyCmdUtil
 * rather than by PacketHelper. A 200 reply is parsed for the point ID and server time, and then
 * login succeeds. Statuses -32000 and -32604 first report a TAuthException; the error text is then
 * matched against LoginErrorMsg descriptions to pick token callbacks and onLoginException. Any
 * other status fails the login.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.UserAccess.AuthRequest;
import com.nd.sdp.im.protobuf.rpc.UserAccess.AuthResponse;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.businessException.TAuthException;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.enumConst.LoginErrorMsg;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;

/**
 * 登陆认证
 *
 */
public class AuthRequestPacket extends SDPBaseSendPacket {

	private String uid;
	private int platformType;
	private String authData;
	private String loginInfo;
	/**
	 * For each non-null reply, loginOperator gets exactly one call: onLoginSuccess, onLoginFailed
	 * or onLoginException.
	 */
	private ITransportOperator loginOperator;
	private ILoginInfoProvider loginInfoProvider;

	public AuthRequestPacket(String uid, int platformType, String authData,
			String loginInfo, ITransportOperator loginOperator,
			ILoginInfoProvider loginInfoProvider) {
		super(MessagePriority.HIGH, 60,
				1);
		// platformType is not checked, so any int is accepted.
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(authData)
				|| TextUtils.isEmpty(loginInfo) || loginOperator == null
				|| loginInfoProvider == null) {
			throw new IllegalArgumentException("Params illegal.");
		}
		mNeedReserveToNextConnection = false;
		this.uid = uid;
		this.platformType = platformType;
		this.authData = authData;
		this.loginInfo = loginInfo;
		this.loginOperator = loginOperator;
		this.loginInfoProvider = loginInfoProvider;
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy goes back through the constructor, so the parameter checks run again before the
		// retry count is copied.
		AuthRequestPacket newPacket = new AuthRequestPacket(this.uid,
				this.platformType, this.authData, this.loginInfo,
				this.loginOperator, this.loginInfoProvider);
		newPacket.copyRetryTime(this);
		return newPacket;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		AuthRequest authRequest = AuthRequest.newBuilder().setUid(this.uid)
				.setPlatformType(this.platformType).setAuthData(this.authData)
				.setLoginInfo(this.loginInfo).build();
		byte[] bodyData = null;
		do {
			// If the request serializes to zero bytes, bodyData stays null and getBody returns
			// null.
			if (authRequest.toByteString().size() <= 0) {
				break;
			}
			RequestMsg.Builder requestMsgBuilder = RequestMsg.newBuilder();
			// This packet reads the mSeq field directly for the request sequence.
			requestMsgBuilder.setMethodId(12288).setSeq(mSeq)
					.setData(authRequest.toByteString());

			RequestMsg requestMsg = requestMsgBuilder.build();
			Body body = Body.newBuilder()
					.addMsgs(requestMsg.toByteString()).build();
			AssemblyCmdUtil assemblyCmdUtil = new AssemblyCmdUtil();
			assemblyCmdUtil.packMsgUnEncrypt(1, body.toByteArray());
			bodyData = assemblyCmdUtil.getBuf();
		} while (false);
		return bodyData;

	}

	@Override
	public void onServerResponse(MsgData msgData) {
		if (msgData == null) {
			return;
		}
		printResponseInfo(msgData);
		int statusCode = msgData.getStatusCode();
		if (statusCode == 200) {
			handleAuthSuccess(msgData);
			return;
		}

		if (statusCode == -32000) {
			// The TAuthException is reported before the handler runs, so listeners see the
			// exception before any token callback.
			reportAuthException("LOGIN_UC_ERROR:" + msgData.getErrMsg());
			handleUcError(msgData.getErrMsg());
			return;
		}
		if (statusCode == -32604) {
			reportAuthException("RPC_NO_PERMISSION:" + msgData.getErrMsg());
			handleRpcPermissionError(msgData.getErrMsg());
			return;
		}

		// Unknown statuses report a generic text without the server's error message.
		reportAuthException("Unknown Error");
		loginOperator.onLoginFailed();
	}

	/**
	 * A send failure does nothing here, so loginOperator gets no callback in that case.
	 */
	@Override
	public void onSendFailed() {
	}

	private void reportAuthException(String errorMsg) {
		TAuthException exception = new TAuthException(errorMsg);
		mNotification.onExceptionHappened(exception);
	}

	private void handleAuthSuccess(MsgData msgData) {
		try {
			// If parsing fails, only the stack trace is printed and mNotification.onLoginSuccess
			// is skipped, but loginOperator.onLoginSuccess still runs below.
			AuthResponse authRespone = AuthResponse.parseFrom(msgData.getData());
			long pointId = authRespone.getPointId();
			int serverTime = authRespone.getServerTime();
			mNotification.onLoginSuccess(pointId, serverTime);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		this.loginOperator.onLoginSuccess();
	}

	private void handleUcError(String errorMsg) {
		// An empty error text cannot be matched, so it counts as a plain login failure.
		if (TextUtils.isEmpty(errorMsg)) {
			loginOperator.onLoginFailed();
		} else {
			Log.d("AuthRequestPacket", "onLoginUCException:" + errorMsg);
			// The comparisons ignore case and the first match wins. Text that matches no known
			// description falls through to onLoginFailed.
			if (LoginErrorMsg.UC_AUTH_INVALID_TIMESTAMP.getDesc()
					.equalsIgnoreCase(errorMsg)) {

				handleTokenInvalidTimeStamp();

			} else if (LoginErrorMsg.UC_AUTH_TOKEN_EXPIRED.getDesc()
					.equalsIgnoreCase(errorMsg)) {

				handleTokenExpired();
			} else if (LoginErrorMsg.UC_AUTH_INVALID_TOKEN.getDesc()
					.equalsIgnoreCase(errorMsg)) {

				handleTokenInvalid();

			} else if (LoginErrorMsg.UC_AUTH_UNAVAILABLE_TOKEN.getDesc()
					.equalsIgnoreCase(errorMsg)) {

				handleTokenUnavailable();
			} else {
				loginOperator.onLoginFailed();
			}
		}
	}

	private void handleRpcPermissionError(String errorMsg) {
		if (TextUtils.isEmpty(errorMsg)) {
			loginOperator.onLoginFailed();
		} else {
			// A non-empty message that matches neither known text becomes onLoginFailed.
			if (LoginErrorMsg.AUTHDATA_ERROR.getDesc().equalsIgnoreCase(
					errorMsg)) {

				handleAuthDataError();
			} else if (LoginErrorMsg.ENCRYPT_UNSUPPORTED.getDesc()
					.equalsIgnoreCase(errorMsg)) {
				// This case is logged here and uploaded again inside handleEncryptUnsupported.
				TransportLogUtils
						.E(LoginErrorMsg.ENCRYPT_UNSUPPORTED.getDesc());
				handleEncryptUnsupported();
			} else {
				loginOperator.onLoginFailed();
			}
		}
	}

	// 时间戳失效
	private void handleTokenInvalidTimeStamp() {
		mNotification.onTokenInvalidTimeStamp();
		loginOperator.onLoginException();
	}

	// 会话Token过期
	private void handleTokenExpired() {
		mNotification.onTokenExpired();
		loginOperator.onLoginException();
	}

	/**
	 * The token is unavailable: mNotification is told first, and then the login is marked as an
	 * exception.
	 */
	private void handleTokenUnavailable() {
		mNotification.onTokenUnavailable();
		loginOperator.onLoginException();
	}

	// token无效
	private void handleTokenInvalid() {
		mNotification.onTokenInvalid();
		loginOperator.onLoginException();
	}

	// 认证数据错误，按token无效处理
	private void handleAuthDataError() {
		TransportLogUtils.UploadLogE("AuthRequestPacket",
				"onLoginAuthExceptionAuthDataError");
		mNotification.onTokenInvalid();
		loginOperator.onLoginException();
	}

	// 不支持的加密类型
	private void handleEncryptUnsupported() {
		TransportLogUtils.UploadLogE("AuthRequestPacket",
				"onLoginAuthExceptionEncryptUnsupported");
		// Unlike the token cases, no mNotification callback is made; only loginOperator is told.
		loginOperator.onLoginException();
	}

}
