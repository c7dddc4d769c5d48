package com.nd.sdp.im.transportlayer.aidl.outstream;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;

import java.util.List;

/** What the IM service tells the app's process: connection, login and token states, messages arrived, sent, read, recalled, history, receipts and chat room events. */
public interface ICoreLayerNotificationOperator extends IInterface {
    void onTokenInvalid() throws RemoteException;

    void onTokenInvalidTimeStamp() throws RemoteException;

    void onTokenExpired() throws RemoteException;

    void onTokenUnavailable() throws RemoteException;

    void onLoginSuccess(long uid, long serverTime) throws RemoteException;

    void onKickOffByServer() throws RemoteException;

    void onConversationMessageSendFailed(BaseSdpMessage message) throws RemoteException;

    void onConversationMessageSendForbidden(BaseSdpMessage message) throws RemoteException;

    void onConversationMessageSendSuccess(BaseSdpMessage message, long msgId, long timestamp) throws RemoteException;

    void onMessageRead(List<ConvReadCursor> cursors) throws RemoteException;

    void onGetMaxReadConvMsgIDResponse(String convID, long maxReadMsgID) throws RemoteException;

    void onOneMessageArrived(SDPArriveMessage message) throws RemoteException;

    void onBatchMessageArrived(List<SDPArriveMessage> messages, long sequence, int isFinished) throws RemoteException;

    void onGetInboxMsgResponse(List<SDPArriveMessage> list) throws RemoteException;

    void onGetInboxMsgFailed(long sequence, int isFinished) throws RemoteException;

    void onRecallMessageResponse(BaseSdpMessage message, String reasonText) throws RemoteException;

    void onRecallMessageFailed(BaseSdpMessage message) throws RemoteException;

    void onUpdateMessageFlagResponse(BaseSdpMessage message, int flag, String reasonText) throws RemoteException;

    void onUpdateMessageFlagFailed(BaseSdpMessage message) throws RemoteException;

    void onBurnMessageResponse(BaseSdpMessage message, int flag, String errMsg) throws RemoteException;

    void onBurnMessageFailed(BaseSdpMessage message) throws RemoteException;

    void onQueryUserOnlineInfoResponse(IMOnlineInfo info) throws RemoteException;

    void onGetConvMessageResponse(String convId, List<SDPConvMessage> members) throws RemoteException;

    void onGetConvMessageFailed(String convId, long sequence, int isFinished) throws RemoteException;

    void onGetConvMsgReceiptSummaryResponse(String convID, List<ReceiptSummary> summary) throws RemoteException;

    void onGetConvMsgReceiptSummaryFailed() throws RemoteException;

    void onGetPartnerReadCursorBatchResponse(List<ConvReadCursor> cursorList) throws RemoteException;

    void onGetPartnerReadCursorBatchFailed() throws RemoteException;

    void onConnectionStatusChanged(int status) throws RemoteException;

    void onConvMsgDeliveredDispatch(String convID, List<ReceiptSummary> summary) throws RemoteException;

    void onPartnerReadCursorDispatch(ConvReadCursor convCursor) throws RemoteException;

    void onMessageMadeImportantDispatch(String convId, String msgId) throws RemoteException;

    void onQuerySelfLoginDetail(List<LoginDetailItem> items) throws RemoteException;

    void onLoginChatRoomConvResponse(boolean succeeded, String convID, String errMsg) throws RemoteException;

    void onLogoutChatRoomConvResponse(boolean succeeded, String convID) throws RemoteException;

    void onConvMemberKicked(String convID, String reason) throws RemoteException;

    void onConvMemberLogin(String convID, List<String> members) throws RemoteException;

    void onConvMemberLogout(String convID, List<String> members) throws RemoteException;

    void onExceptionHappened(String message, TStackTraceElement[] stackTrace) throws RemoteException;

    void onNeedRestartIM() throws RemoteException;

    abstract class Stub extends Binder implements ICoreLayerNotificationOperator {
        private static final String DESCRIPTOR = "com.nd.sdp.im.transportlayer.aidl.outstream.ICoreLayerNotificationOperator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object where the binder is in this process, else a proxy that marshals each call. */
        public static ICoreLayerNotificationOperator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICoreLayerNotificationOperator ? (ICoreLayerNotificationOperator) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1:
                    onTokenInvalid();
                    reply.writeNoException();
                    return true;
                case 2:
                    onTokenInvalidTimeStamp();
                    reply.writeNoException();
                    return true;
                case 3:
                    onTokenExpired();
                    reply.writeNoException();
                    return true;
                case 4:
                    onTokenUnavailable();
                    reply.writeNoException();
                    return true;
                case 5:
                    onLoginSuccess(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 6:
                    onKickOffByServer();
                    reply.writeNoException();
                    return true;
                case 7:
                    onConversationMessageSendFailed((data.readInt() != 0 ? BaseSdpMessage.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                case 8:
                    onConversationMessageSendForbidden((data.readInt() != 0 ? BaseSdpMessage.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                case 9:
                    onConversationMessageSendSuccess((data.readInt() != 0 ? BaseSdpMessage.CREATOR.createFromParcel(data) : null), data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 10:
                    onMessageRead(data.createTypedArrayList(ConvReadCursor.CREATOR));
                    reply.writeNoException();
                    return true;
                case 11:
                    onGetMaxReadConvMsgIDResponse(data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 12:
                    onOneMessageArrived((data.readInt() != 0 ? SDPArriveMessage.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                case 13:
                    onBatchMessageArrived(data.createTypedArrayList(SDPArriveMessage.CREATOR), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 14:
                    onGetInboxMsgResponse(data.createTypedArrayList(SDPArriveMessage.CREATOR));
                    reply.writeNoException();
                    return true;
                case 15:
                    onGetInboxMsgFailed(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 16:
                    onRecallMessageResponse((data.readInt() != 0 ? BaseSdpMessage.CREATOR.createFromParcel(data) : null), data.readString());
                    reply.writeNoException();
                    return true;
                case 17:
                    onRecallMessageFailed((data.readInt() != 0 ? BaseSdpMessage.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                case 18:
                    onUpdateMessageFlagResponse((data.readInt() != 0 ? BaseSdpMessage.CREATOR.createFromParcel(data) : null), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 19:
                    onUpdateMessageFlagFailed((data.readInt() != 0 ? BaseSdpMessage.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                case 20:
                    onBurnMessageResponse((data.readInt() != 0 ? BaseSdpMessage.CREATOR.createFromParcel(data) : null), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 21:
                    onBurnMessageFailed((data.readInt() != 0 ? BaseSdpMessage.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                case 22:
                    onQueryUserOnlineInfoResponse((data.readInt() != 0 ? IMOnlineInfo.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                case 23:
                    onGetConvMessageResponse(data.readString(), data.createTypedArrayList(SDPConvMessage.CREATOR));
                    reply.writeNoException();
                    return true;
                case 24:
                    onGetConvMessageFailed(data.readString(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 25:
                    onGetConvMsgReceiptSummaryResponse(data.readString(), data.createTypedArrayList(ReceiptSummary.CREATOR));
                    reply.writeNoException();
                    return true;
                case 26:
                    onGetConvMsgReceiptSummaryFailed();
                    reply.writeNoException();
                    return true;
                case 27:
                    onGetPartnerReadCursorBatchResponse(data.createTypedArrayList(ConvReadCursor.CREATOR));
                    reply.writeNoException();
                    return true;
                case 28:
                    onGetPartnerReadCursorBatchFailed();
                    reply.writeNoException();
                    return true;
                case 29:
                    onConnectionStatusChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                case 30:
                    onConvMsgDeliveredDispatch(data.readString(), data.createTypedArrayList(ReceiptSummary.CREATOR));
                    reply.writeNoException();
                    return true;
                case 31:
                    onPartnerReadCursorDispatch((data.readInt() != 0 ? ConvReadCursor.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                case 32:
                    onMessageMadeImportantDispatch(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 33:
                    onQuerySelfLoginDetail(data.createTypedArrayList(LoginDetailItem.CREATOR));
                    reply.writeNoException();
                    return true;
                case 34:
                    onLoginChatRoomConvResponse(data.readInt() != 0, data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 35:
                    onLogoutChatRoomConvResponse(data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    return true;
                case 36:
                    onConvMemberKicked(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 37:
                    onConvMemberLogin(data.readString(), data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                case 38:
                    onConvMemberLogout(data.readString(), data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                case 39:
                    onExceptionHappened(data.readString(), data.createTypedArray(TStackTraceElement.CREATOR));
                    reply.writeNoException();
                    return true;
                case 40:
                    onNeedRestartIM();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements ICoreLayerNotificationOperator {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onTokenInvalid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTokenInvalidTimeStamp() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTokenExpired() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTokenUnavailable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoginSuccess(long uid, long serverTime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(uid);
                    data.writeLong(serverTime);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onKickOffByServer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onConversationMessageSendFailed(BaseSdpMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onConversationMessageSendForbidden(BaseSdpMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onConversationMessageSendSuccess(BaseSdpMessage message, long msgId, long timestamp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeLong(msgId);
                    data.writeLong(timestamp);
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMessageRead(List<ConvReadCursor> cursors) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(cursors);
                    remote.transact(10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGetMaxReadConvMsgIDResponse(String convID, long maxReadMsgID) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(convID);
                    data.writeLong(maxReadMsgID);
                    remote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onOneMessageArrived(SDPArriveMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBatchMessageArrived(List<SDPArriveMessage> messages, long sequence, int isFinished) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(messages);
                    data.writeLong(sequence);
                    data.writeInt(isFinished);
                    remote.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGetInboxMsgResponse(List<SDPArriveMessage> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(list);
                    remote.transact(14, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGetInboxMsgFailed(long sequence, int isFinished) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(sequence);
                    data.writeInt(isFinished);
                    remote.transact(15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRecallMessageResponse(BaseSdpMessage message, String reasonText) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(reasonText);
                    remote.transact(16, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRecallMessageFailed(BaseSdpMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(17, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUpdateMessageFlagResponse(BaseSdpMessage message, int flag, String reasonText) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(flag);
                    data.writeString(reasonText);
                    remote.transact(18, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUpdateMessageFlagFailed(BaseSdpMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(19, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBurnMessageResponse(BaseSdpMessage message, int flag, String errMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(flag);
                    data.writeString(errMsg);
                    remote.transact(20, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBurnMessageFailed(BaseSdpMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(21, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onQueryUserOnlineInfoResponse(IMOnlineInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(22, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGetConvMessageResponse(String convId, List<SDPConvMessage> members) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(convId);
                    data.writeTypedList(members);
                    remote.transact(23, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGetConvMessageFailed(String convId, long sequence, int isFinished) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(convId);
                    data.writeLong(sequence);
                    data.writeInt(isFinished);
                    remote.transact(24, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGetConvMsgReceiptSummaryResponse(String convID, List<ReceiptSummary> summary) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(convID);
                    data.writeTypedList(summary);
                    remote.transact(25, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGetConvMsgReceiptSummaryFailed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(26, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGetPartnerReadCursorBatchResponse(List<ConvReadCursor> cursorList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(cursorList);
                    remote.transact(27, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGetPartnerReadCursorBatchFailed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(28, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onConnectionStatusChanged(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    remote.transact(29, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onConvMsgDeliveredDispatch(String convID, List<ReceiptSummary> summary) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(convID);
                    data.writeTypedList(summary);
                    remote.transact(30, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPartnerReadCursorDispatch(ConvReadCursor convCursor) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (convCursor != null) {
                        data.writeInt(1);
                        convCursor.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(31, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMessageMadeImportantDispatch(String convId, String msgId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(convId);
                    data.writeString(msgId);
                    remote.transact(32, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onQuerySelfLoginDetail(List<LoginDetailItem> items) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(items);
                    remote.transact(33, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoginChatRoomConvResponse(boolean succeeded, String convID, String errMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(succeeded ? 1 : 0);
                    data.writeString(convID);
                    data.writeString(errMsg);
                    remote.transact(34, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLogoutChatRoomConvResponse(boolean succeeded, String convID) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(succeeded ? 1 : 0);
                    data.writeString(convID);
                    remote.transact(35, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onConvMemberKicked(String convID, String reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(convID);
                    data.writeString(reason);
                    remote.transact(36, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onConvMemberLogin(String convID, List<String> members) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(convID);
                    data.writeStringList(members);
                    remote.transact(37, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onConvMemberLogout(String convID, List<String> members) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(convID);
                    data.writeStringList(members);
                    remote.transact(38, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onExceptionHappened(String message, TStackTraceElement[] stackTrace) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    data.writeTypedArray(stackTrace, 0);
                    remote.transact(39, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onNeedRestartIM() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(40, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
