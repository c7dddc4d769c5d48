/*
 * Sends a local file as an IM file message into a conversation and keeps an UploadRecord linking
 * the local path, its MD5 and the message's local id. sendFileMessage first looks the path up in
 * the store. An existing record whose message has not reached SEND_SUCCESS is resent; otherwise
 * createAndSendFile builds a new message and saves a new record. The protected steps
 * isMessageSent, createAndSendFile and resendFile are the points a subclass overrides to change
 * how a file goes out.
 */
package com.nd.module_im.chatfilelist.impl;

import android.text.TextUtils;

import com.nd.android.sdp.dm.utils.MD5Utils;
import com.nd.module_im.chatfilelist.api.ChatFileSender;
import com.nd.module_im.chatfilelist.api.ChatFileStore;
import com.nd.module_im.chatfilelist.model.UploadRecord;
import com.nd.module_im.chatfilelist.storage.ChatFileRecordDao;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

public class ChatFileSenderImpl implements ChatFileSender {

    public ChatFileStore getFileStore() {
        return ChatFileStoreImpl.getInstance();
    }


    /**
     * True only when the conversation exists, holds the record's message, and that message's
     * status is SEND_SUCCESS. A missing conversation or message counts as not sent, which sends
     * the caller down the resend path.
     */
    protected boolean isMessageSent(String sessionId, UploadRecord uploadRecord) {
        IConversation conv = _IMManager.instance.getConversation(sessionId);
        if(conv != null) {
            ISDPMessage message = conv.getMessageById(uploadRecord.getMsgId());
            if(message != null && message.getStatus() == MessageStatus.SEND_SUCCESS) {
                return true;
            }
        }
        return false;
    }

    @Override
    public UploadRecord sendFileMessage(String sessionId, String fromLocalPath, String md5, int contactType, long contactId) throws Exception {
        // If this path already has a record whose message is not sent and still exists, that
        // message is sent again. Otherwise a new message and a new record are created. Null is passed for md5, so the
        // hash is computed from the file.
        UploadRecord upFile = getFileStore().findByLocalPath(contactType, contactId, fromLocalPath);
        if (upFile != null && !isMessageSent(sessionId, upFile)) {
            UploadRecord resent = resendFile(sessionId, upFile);
            if (resent != null) {
                return resent;
            }
        }
        return createAndSendFile(sessionId, fromLocalPath, null, contactType, contactId);
    }

    /**
     * The message is sent first; then the MD5 is computed and the record is saved, keyed by a
     * fresh random UUID and tied to the message's local id. Size is set only when the file exists.
     */
    protected UploadRecord createAndSendFile(String sessionId, String fromLocalPath, String md5, int contactType, long contactId) throws Exception {
        if (TextUtils.isEmpty(fromLocalPath)) {
            return null;
        }
        IConversation conv = _IMManager.instance.getConversation(sessionId);
        if (conv == null) {
            return null;
        }
        ISDPMessage message = MessageFactory.createFileMessage(fromLocalPath).create();
        conv.sendMessage(message);
        String md5v = md5;
        if (TextUtils.isEmpty(md5)) {
            md5v = MD5Utils.getFileMd5(fromLocalPath);
        }
        UploadRecord child = new UploadRecord(UUID.randomUUID().toString());
        child.setContactId(contactId);
        child.setContactType(contactType);
        child.setLocalPath(fromLocalPath);
        child.setMd5(md5v);
        child.setMsgId(message.getLocalMsgID());
        File local = new File(fromLocalPath);
        if (local.exists()) {
            child.setSize(local.length());
        }
        ChatFileRecordDao.getInstance().save(child);
        return child;
    }

    /**
     * Sends the stored message object again rather than a new one and returns the record
     * unchanged. It returns null when the conversation or message is gone, which makes
     * sendFileMessage create a fresh message.
     */
    protected UploadRecord resendFile(String sessionId, UploadRecord file) throws Exception {
        if (file == null) {
            return null;
        }

        IConversation conv = _IMManager.instance.getConversation(sessionId);
        if (conv == null) {
            return null;
        }
        ISDPMessage message = conv.getMessageById(file.getMsgId());
        if (message == null) {
            return null;
        }
        conv.sendMessage(message);

        return file;
    }

}
