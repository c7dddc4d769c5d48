/*
 * Defines a Binder IPC contract through which one process drives a messaging core in another,
 * covering start and stop, sending, acknowledging, recalling and flagging messages, and requesting
 * history, read cursors and online status. The abstract Stub is the receiving side: a concrete
 * subclass supplies the operations, and onTransact decodes each incoming Parcel by transaction
 * code, calls the matching method and writes a no-exception marker back. Proxy is the calling
 * side: each method writes the interface token and its arguments, calls transact with the same
 * code and rethrows any exception the remote side reported. asInterface chooses between a
 * same-process Stub and a new Proxy. For each code, the order in which Proxy writes values must
 * match the order in which onTransact reads them, or every later field is misread.
 */
package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.instream.login.AuthInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.ClientInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.IMServerInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Only getConnectionStatus hands a value back to the caller. Every other operation returns void,
 * so history, cursors, receipts and online data requested here do not come back through this
 * interface's return values.
 */
public interface ICoreLayerOperator extends IInterface {
    void ackMessage(BaseSdpMessage message) throws RemoteException;

    void burnMessage(BaseSdpMessage message) throws RemoteException;

    void deleteSendingMessage(BaseSdpMessage message) throws RemoteException;

    int getConnectionStatus() throws RemoteException;

    void getConvHistoryMessage(String conversationId, long messageId, int count, int mode) throws RemoteException;

    void getConvMsgReceiptSummary(String conversationId, long[] messageIds) throws RemoteException;

    void getConvReadCursorBatch(List<String> conversationIds) throws RemoteException;

    void getInboxMessage(long messageId, int count) throws RemoteException;

    void getInitConnectionStatus() throws RemoteException;

    void getPartnerReadCursorBatch(List<PartnerInfo> partners) throws RemoteException;

    /**
     * This method, logoutChatRoomConv and subscribeConvOnlineStatus declare no RemoteException.
     * Proxy still passes remote failures on to the caller, unchecked, through sneakyThrow.
     */
    void loginChatRoomConv(String conversationId);

    void logoutChatRoomConv(String conversationId);

    void markDeliveredConvMessage(String conversationId, List<ConvMsgInfo> messages) throws RemoteException;

    void markReadConvMessage(BaseSdpMessage message) throws RemoteException;

    void querySelfLoginDetail() throws RemoteException;

    void queryUserOnlineInfo(List<String> userIds) throws RemoteException;

    void recallMessage(BaseSdpMessage message) throws RemoteException;

    void sendMessage(BaseSdpMessage message) throws RemoteException;

    /**
     * On the wire the boolean travels as an int, 1 for true and 0 for false, after the message and
     * the receipt list.
     */
    void sendMessageNeedReceipt(BaseSdpMessage message, List<ReceiptInfo> receipts, boolean flag) throws RemoteException;

    void startIM(IMServerInfo serverInfo, ClientInfo clientInfo, AuthInfo authInfo) throws RemoteException;

    void stopIM() throws RemoteException;

    void subscribeConvOnlineStatus(String conversationId);

    void updateMessageFlag(BaseSdpMessage message, int flag) throws RemoteException;

    /**
     * Stub is abstract and implements none of the operations. A service subclasses it, fills in
     * the methods and returns the instance as its binder, and onTransact routes calls into those
     * methods.
     */
    public abstract static class Stub extends Binder implements ICoreLayerOperator {
        /**
         * Each code must be unique, and Stub and Proxy must use the same number for the same
         * operation, because the code alone selects the branch in onTransact. All values fall in
         * 1..23, inside Binder's range for user calls, which starts at FIRST_CALL_TRANSACTION (1).
         */
        static final int TRANSACTION_ackMessage = 8;
        static final int TRANSACTION_burnMessage = 9;
        static final int TRANSACTION_deleteSendingMessage = 5;
        static final int TRANSACTION_getConnectionStatus = 4;
        static final int TRANSACTION_getConvHistoryMessage = 10;
        static final int TRANSACTION_getConvMsgReceiptSummary = 11;
        static final int TRANSACTION_getConvReadCursorBatch = 12;
        static final int TRANSACTION_getInboxMessage = 13;
        static final int TRANSACTION_getInitConnectionStatus = 3;
        static final int TRANSACTION_getPartnerReadCursorBatch = 14;
        static final int TRANSACTION_loginChatRoomConv = 21;
        static final int TRANSACTION_logoutChatRoomConv = 22;
        static final int TRANSACTION_markDeliveredConvMessage = 15;
        static final int TRANSACTION_markReadConvMessage = 16;
        static final int TRANSACTION_querySelfLoginDetail = 18;
        static final int TRANSACTION_queryUserOnlineInfo = 19;
        static final int TRANSACTION_recallMessage = 20;
        static final int TRANSACTION_sendMessage = 6;
        static final int TRANSACTION_sendMessageNeedReceipt = 7;
        static final int TRANSACTION_startIM = 1;
        static final int TRANSACTION_stopIM = 2;
        static final int TRANSACTION_subscribeConvOnlineStatus = 23;
        static final int TRANSACTION_updateMessageFlag = 17;

        /**
         * attachInterface records this object under the descriptor, so a same-process
         * queryLocalInterface on this binder returns it directly.
         */
        public Stub() {
            this.attachInterface(this, "com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Returns null for a null binder. If the binder lives in this process and was attached
         * under the matching descriptor, the object itself is returned and calls become plain Java
         * calls with no parceling. Otherwise the binder is wrapped in a fresh Proxy on every call.
         */
        public static ICoreLayerOperator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                return localInterface != null && localInterface instanceof ICoreLayerOperator ? (ICoreLayerOperator) localInterface : new Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Declared as Object and cast at each call site, this variable is shared by the
            // single-message cases. Only one case runs per call, so when the presence flag is 0 it
            // stays null and the operation receives null.
            Object message = null;
            ClientInfo clientInfo = null;
            AuthInfo authInfo = null;
            boolean flag = false;
            IMServerInfo serverInfo;
            BaseSdpMessage sdpMessage;
            switch (code) {
                case TRANSACTION_startIM /*1*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // Each nullable Parcelable is preceded by a presence int that Proxy writes as
                    // 1 followed by the object's fields, or as 0 alone. For example, a null
                    // serverInfo with a non-null clientInfo arrives as 0, then 1 and clientInfo's
                    // fields, then authInfo's flag, and the values are read strictly in that
                    // order.
                    if (data.readInt() != 0) {
                        serverInfo = IMServerInfo.CREATOR.createFromParcel(data);
                    } else {
                        serverInfo = null;
                    }

                    if (data.readInt() != 0) {
                        clientInfo = ClientInfo.CREATOR.createFromParcel(data);
                    }

                    if (data.readInt() != 0) {
                        authInfo = AuthInfo.CREATOR.createFromParcel(data);
                    }

                    this.startIM(serverInfo, clientInfo, authInfo);
                    // The reply starts with the no-exception marker that Proxy consumes with
                    // readException before it reads anything else.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopIM /*2*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    this.stopIM();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getInitConnectionStatus /*3*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    this.getInitConnectionStatus();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getConnectionStatus /*4*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // The status int is written after the no-exception marker, the same order in
                    // which Proxy reads the marker and then the int.
                    int connectionStatus = this.getConnectionStatus();
                    reply.writeNoException();
                    reply.writeInt(connectionStatus);
                    return true;
                case TRANSACTION_deleteSendingMessage /*5*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    if (data.readInt() != 0) {
                        message = BaseSdpMessage.CREATOR.createFromParcel(data);
                    }

                    this.deleteSendingMessage((BaseSdpMessage) message);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendMessage /*6*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    if (data.readInt() != 0) {
                        message = BaseSdpMessage.CREATOR.createFromParcel(data);
                    }

                    this.sendMessage((BaseSdpMessage) message);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendMessageNeedReceipt /*7*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // This case and updateMessageFlag read into a separate variable that is set on
                    // both branches, so the call gets an explicit null when the flag is 0.
                    if (data.readInt() != 0) {
                        sdpMessage = BaseSdpMessage.CREATOR.createFromParcel(data);
                    } else {
                        sdpMessage = null;
                    }

                    // Proxy wrote this list with writeTypedList. A null list arrives as null, and
                    // a list of n items arrives as n entries built by ReceiptInfo.CREATOR.
                    List receipts = data.createTypedArrayList(ReceiptInfo.CREATOR);
                    // Any nonzero int decodes as true. Proxy writes only 1 or 0 here.
                    if (data.readInt() != 0) {
                        flag = true;
                    }

                    this.sendMessageNeedReceipt(sdpMessage, receipts, flag);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_ackMessage /*8*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    if (data.readInt() != 0) {
                        message = BaseSdpMessage.CREATOR.createFromParcel(data);
                    }

                    this.ackMessage((BaseSdpMessage) message);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_burnMessage /*9*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    if (data.readInt() != 0) {
                        message = BaseSdpMessage.CREATOR.createFromParcel(data);
                    }

                    this.burnMessage((BaseSdpMessage) message);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getConvHistoryMessage /*10*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // Read as string, long, int, int, the exact order Proxy's
                    // getConvHistoryMessage writes them. Swapping any two of these reads would
                    // misalign the remaining values.
                    String historyConversationId = data.readString();
                    long historyMessageId = data.readLong();
                    int historyCount = data.readInt();
                    int historyMode = data.readInt();
                    this.getConvHistoryMessage(historyConversationId, historyMessageId, historyCount, historyMode);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getConvMsgReceiptSummary /*11*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    String summaryConversationId = data.readString();
                    // createLongArray reads a length followed by that many longs, and returns null
                    // if the sender wrote a null array.
                    long[] messageIds = data.createLongArray();
                    this.getConvMsgReceiptSummary(summaryConversationId, messageIds);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getConvReadCursorBatch /*12*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // Rebuilds the list written by writeStringList, or gives null when the sender
                    // passed null.
                    List conversationIds = data.createStringArrayList();
                    this.getConvReadCursorBatch(conversationIds);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getInboxMessage /*13*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    long inboxMessageId = data.readLong();
                    int inboxCount = data.readInt();
                    this.getInboxMessage(inboxMessageId, inboxCount);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getPartnerReadCursorBatch /*14*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // Each PartnerInfo entry is rebuilt through its CREATOR, and a null list
                    // arrives as null.
                    List partners = data.createTypedArrayList(PartnerInfo.CREATOR);
                    this.getPartnerReadCursorBatch(partners);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_markDeliveredConvMessage /*15*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    String deliveredConversationId = data.readString();
                    // The conversation id is read before the typed list because Proxy writes them
                    // in that order.
                    List convMessages = data.createTypedArrayList(ConvMsgInfo.CREATOR);
                    this.markDeliveredConvMessage(deliveredConversationId, convMessages);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_markReadConvMessage /*16*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    if (data.readInt() != 0) {
                        message = BaseSdpMessage.CREATOR.createFromParcel(data);
                    }

                    this.markReadConvMessage((BaseSdpMessage) message);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateMessageFlag /*17*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    if (data.readInt() != 0) {
                        sdpMessage = BaseSdpMessage.CREATOR.createFromParcel(data);
                    } else {
                        sdpMessage = null;
                    }

                    // The flag int follows the message in the Parcel, so it can only be read after
                    // the message branch has consumed the message's fields.
                    int messageFlag = data.readInt();
                    this.updateMessageFlag(sdpMessage, messageFlag);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_querySelfLoginDetail /*18*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    this.querySelfLoginDetail();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryUserOnlineInfo /*19*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // The user ids arrive as a string list, null if the sender passed null.
                    List userIds = data.createStringArrayList();
                    this.queryUserOnlineInfo(userIds);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_recallMessage /*20*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    if (data.readInt() != 0) {
                        message = BaseSdpMessage.CREATOR.createFromParcel(data);
                    }

                    this.recallMessage((BaseSdpMessage) message);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_loginChatRoomConv /*21*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // A single string is read here, which is null if the sender wrote null.
                    String loginConversationId = data.readString();
                    this.loginChatRoomConv(loginConversationId);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_logoutChatRoomConv /*22*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    String logoutConversationId = data.readString();
                    this.logoutChatRoomConv(logoutConversationId);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_subscribeConvOnlineStatus /*23*/:
                    data.enforceInterface("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    String subscribeConversationId = data.readString();
                    this.subscribeConvOnlineStatus(subscribeConversationId);
                    reply.writeNoException();
                    return true;
                // Binder's descriptor query code, answered without enforceInterface by writing the
                // descriptor string. A caller uses it to learn which interface this binder serves.
                case INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    return true;
                default:
                    // Unknown codes are left to Binder's default handling, which covers its own
                    // built-in codes and otherwise reports the call as not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Proxy runs in the calling process and forwards every operation to the remote binder.
         * Each transact passes flags 0, which makes the call two-way, so the caller blocks until
         * the reply arrives.
         */
        private static class Proxy implements ICoreLayerOperator {
            private IBinder remote;

            Proxy(IBinder remote) {
                // The binder kept here is the only state Proxy holds, and every method sends its
                // transaction through it.
                this.remote = remote;
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this, so the underlying connection
                // can be passed on or compared.
                return this.remote;
            }

            /**
             * This is not part of the interface contract. It reports the same descriptor that each
             * method writes as its interface token.
             */
            public String getInterfaceDescriptor() {
                return "com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator";
            }

            @Override
            public void startIM(IMServerInfo serverInfo, ClientInfo clientInfo, AuthInfo authInfo) throws RemoteException {
                // Both Parcels come from Android's pool, and the finally block returns them even
                // when transact or readException throws. Neither may be touched after recycle.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token goes first. The receiving Stub checks it with enforceInterface,
                    // which throws SecurityException if the descriptor does not match.
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // Presence flag 1 followed by the object, or 0 alone. onTransact reads the
                    // flag first to decide whether to build the object.
                    if (serverInfo != null) {
                        data.writeInt(1);
                        serverInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (clientInfo != null) {
                        data.writeInt(1);
                        clientInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (authInfo != null) {
                        data.writeInt(1);
                        authInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // transact blocks until the remote onTransact finishes. readException then
                    // rethrows any exception the remote side recorded in place of the no-exception
                    // marker.
                    this.remote.transact(TRANSACTION_startIM, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopIM() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    this.remote.transact(TRANSACTION_stopIM, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void getInitConnectionStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    this.remote.transact(TRANSACTION_getInitConnectionStatus, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public int getConnectionStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int status;
                // The status is read only after readException succeeds. If the remote side
                // reported an exception, no status is returned and the exception propagates after
                // the Parcels are recycled.
                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    this.remote.transact(TRANSACTION_getConnectionStatus, data, reply, 0);
                    reply.readException();
                    // The int follows the no-exception marker in the reply, matching the order in
                    // which the Stub wrote it.
                    status = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return status;
            }

            @Override
            public void deleteSendingMessage(BaseSdpMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // The message is written inline after its presence flag. A null message
                    // reaches the remote deleteSendingMessage as null rather than failing here.
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.remote.transact(TRANSACTION_deleteSendingMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void sendMessage(BaseSdpMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // Same presence-flag encoding as deleteSendingMessage. Only the transaction
                    // code that follows differs.
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.remote.transact(TRANSACTION_sendMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void sendMessageNeedReceipt(BaseSdpMessage message, List<ReceiptInfo> receipts, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // writeTypedList writes the size and then each receipt, or a marker that the
                    // remote side decodes as null when receipts is null.
                    data.writeTypedList(receipts);
                    // The boolean is encoded as 1 or 0 because the Stub decodes it with readInt.
                    data.writeInt(flag ? 1 : 0);
                    this.remote.transact(TRANSACTION_sendMessageNeedReceipt, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void ackMessage(BaseSdpMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // The only payload is the nullable message behind its presence flag.
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.remote.transact(TRANSACTION_ackMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void burnMessage(BaseSdpMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // Same encoding as ackMessage, sent under the burnMessage code.
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.remote.transact(TRANSACTION_burnMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void getConvHistoryMessage(String conversationId, long messageId, int count, int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // The write order of string, long, int, int must stay in step with the reads
                    // in onTransact's history case. The reply carries only the exception status,
                    // not any messages.
                    data.writeString(conversationId);
                    data.writeLong(messageId);
                    data.writeInt(count);
                    data.writeInt(mode);
                    this.remote.transact(TRANSACTION_getConvHistoryMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void getConvMsgReceiptSummary(String conversationId, long[] messageIds) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    data.writeString(conversationId);
                    // writeLongArray writes the array length followed by each id, and a null array
                    // is sent as a null marker that createLongArray turns back into null.
                    data.writeLongArray(messageIds);
                    this.remote.transact(TRANSACTION_getConvMsgReceiptSummary, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void getConvReadCursorBatch(List<String> conversationIds) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // The conversation ids are written as a string list. A null list arrives on
                    // the remote side as null.
                    data.writeStringList(conversationIds);
                    this.remote.transact(TRANSACTION_getConvReadCursorBatch, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void getInboxMessage(long messageId, int count) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // The long id precedes the int count, the order in which the Stub reads them.
                    data.writeLong(messageId);
                    data.writeInt(count);
                    this.remote.transact(TRANSACTION_getInboxMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void getPartnerReadCursorBatch(List<PartnerInfo> partners) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // Each PartnerInfo is flattened by its own writeToParcel inside
                    // writeTypedList.
                    data.writeTypedList(partners);
                    this.remote.transact(TRANSACTION_getPartnerReadCursorBatch, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void markDeliveredConvMessage(String conversationId, List<ConvMsgInfo> messages) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    data.writeString(conversationId);
                    // The conversation id goes first, then the typed list of ConvMsgInfo entries,
                    // mirroring onTransact's reads.
                    data.writeTypedList(messages);
                    this.remote.transact(TRANSACTION_markDeliveredConvMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void markReadConvMessage(BaseSdpMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // The presence-flag encoding matches the other single-message calls, and the
                    // remote side decodes it with the same branch.
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.remote.transact(TRANSACTION_markReadConvMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void updateMessageFlag(BaseSdpMessage message, int flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // The flag is written after the message so that the Stub can decode the
                    // message before it reads this int.
                    data.writeInt(flag);
                    this.remote.transact(TRANSACTION_updateMessageFlag, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void querySelfLoginDetail() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // No arguments follow the token. The call exists only to trigger the remote
                    // operation and wait for its completion status.
                    this.remote.transact(TRANSACTION_querySelfLoginDetail, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void queryUserOnlineInfo(List<String> userIds) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // The user ids are sent as a string list, decoded on the other side with
                    // createStringArrayList.
                    data.writeStringList(userIds);
                    this.remote.transact(TRANSACTION_queryUserOnlineInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void recallMessage(BaseSdpMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                    // The message goes behind its presence flag, the same encoding as the other
                    // message operations.
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.remote.transact(TRANSACTION_recallMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void loginChatRoomConv(String conversationId) {
                // The interface method declares no RemoteException, so the outer catch takes any
                // Throwable, including RemoteException from transact or readException, and
                // rethrows it unchanged through sneakyThrow. Because the checked type is hidden,
                // callers cannot write catch (RemoteException e) around this call and must catch
                // Exception or Throwable instead.
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                        data.writeString(conversationId);
                        this.remote.transact(TRANSACTION_loginChatRoomConv, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable throwable) {
                    // sneakyThrow never returns normally. Writing throw before it lets the
                    // compiler treat this path as ending here.
                    throw sneakyThrow(throwable);
                }

            }

            @Override
            public void logoutChatRoomConv(String conversationId) {
                // Same structure as loginChatRoomConv: inner finally recycles the Parcels, and the
                // outer catch rethrows failures without a checked declaration.
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                        data.writeString(conversationId);
                        this.remote.transact(TRANSACTION_logoutChatRoomConv, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }

            }

            @Override
            public void subscribeConvOnlineStatus(String conversationId) {
                // The same unchecked-rethrow wrapper is applied to the online-status subscription.
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator");
                        data.writeString(conversationId);
                        this.remote.transact(TRANSACTION_subscribeConvOnlineStatus, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }

            }

            // Rethrows any throwable, checked ones included, without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // Because T is erased at runtime, this cast performs no check and cannot fail, so
                // the original throwable object propagates as is.
                throw (T) thrown;
            }
        }
    }
}
