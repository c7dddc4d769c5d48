/*
 * Replaces the message-based sending of ChatFileSenderImpl with uploads to the content service
 * through the conversation's CSFileUploadManager, so no chat message is created. sendFileMessage
 * still drives the flow. isMessageSent is redefined as finding the path in the manager's upload
 * list with a dentry id, resendFile uploads the stored record again, and createAndSendFile uploads
 * a new file and saves a record without a message id. Each upload hands the manager an
 * IUploadSupport: its getUploadEntity builds the request from the cached upload session, and its
 * resetSession swaps in a freshly fetched session.
 */
package com.nd.module_im.chatfilelist.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.sdp.dm.utils.MD5Utils;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.module_im.chatfilelist.model.SessionInfo;
import com.nd.module_im.chatfilelist.model.UploadRecord;
import com.nd.module_im.chatfilelist.data.ChatFileQuery;
import com.nd.module_im.chatfilelist.storage.ChatFileRecordDao;
import com.nd.module_im.chatfilelist.utils.FileDownloadUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.IUploadInfo;
import nd.sdp.android.im.sdk.fileTransmit.IUploadSupport;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;

public class ChatFileUploadSender extends ChatFileSenderImpl {

    /**
     * 上传新文件，不发送消息
     */
    @Override
    protected UploadRecord createAndSendFile(String sessionId, String fromLocalPath, String md5, int contactType, long contactId) throws Exception {
        // From sendFileMessage the md5 arrives as null, so uploadNewFile hashes the file itself.
        return uploadNewFile(sessionId, fromLocalPath, md5, contactType, contactId);
    }

    /**
     * 上传新文件
     */
    private UploadRecord uploadNewFile(final String sessionId, final String fromLocalPath, final String md5, final int contactType, final long contactId) throws Exception {
        // Returns null when the conversation has no upload manager, the path is empty, or no MD5
        // can be obtained; in those cases nothing is uploaded or saved.
        final CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(sessionId);
        if(uploadManager == null || TextUtils.isEmpty(fromLocalPath)) {
            return null;
        }
        String md5v = md5;

        if(TextUtils.isEmpty(md5v)) {
            //计算文件md5值
            md5v = MD5Utils.getFileMd5(fromLocalPath);
        }
        if (TextUtils.isEmpty(md5v)) {
            return null;
        }

        final String finalMd5 = md5v;
        // The callbacks read only the captured contact, path and MD5, not the record saved below.
        uploadManager.doUpload(new IUploadSupport() {
            @Override
            public ContentServiceUploadEntity getUploadEntity() {
                ContentServiceUploadEntity list = new ContentServiceUploadEntity();
                SessionInfo info = null;
                try {
                    // forceRefresh false takes the session ChatFileQuery already holds; a lookup
                    // failure is logged and turns into a null entity.
                    info = ChatFileQuery.getSession(contactType, contactId, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("uploadWithoutMsg", "getUploadEntity session is null");
                }
                if (info == null) {
                    return null;
                }
                list.path = info.path;
                list.session = info.session;
                list.fileName = FileDownloadUtil.getFileName(fromLocalPath);
                list.file = new File(fromLocalPath);
                list.fileMd5 = finalMd5;
                if (TextUtils.isEmpty(list.fileMd5)) {
                    return null;
                }
                list.uploadType = 2;
                return list;
            }

            @Override
            public void resetSession(@NonNull ContentServiceUploadEntity entity) {
                SessionInfo info = null;
                try {
                    // forceRefresh true fetches a new session, and only the entity's session field
                    // changes; if the fetch fails, the entity keeps its old value.
                    info = ChatFileQuery.getSession(contactType, contactId, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("uploadWithoutMsg", "resetSession session is null");
                }
                if (info != null) {
                    entity.session = info.session;
                }
            }

            @Override
            public String getOriginalPath() {
                return fromLocalPath;
            }
        });
        // The record is saved as soon as doUpload returns, with no message id set; a later call
        // for the same path finds it through findByLocalPath.
        UploadRecord child = new UploadRecord(UUID.randomUUID().toString());
        child.setContactId(contactId);
        child.setContactType(contactType);
        child.setLocalPath(fromLocalPath);
        child.setMd5(md5v);
        File local = new File(fromLocalPath);
        if (local.exists()) {
            child.setSize(local.length());
        }
        ChatFileRecordDao.getInstance().save(child);
        return child;
    }

    /**
     * 再次上传文件
     */
    @Override
    protected UploadRecord resendFile(String sessionId, UploadRecord file) throws Exception {
        return uploadExisting(sessionId, file);
    }

    /**
     * 使用原路径上传
     */
    private UploadRecord uploadExisting(String sessionId, final UploadRecord record) throws Exception {
        // Unlike uploadNewFile, this reuses the record's stored MD5 and contact, computes nothing,
        // and returns the same record without saving it again.
        final CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(sessionId);
        if(uploadManager == null || record == null) {
            return null;
        }
        uploadManager.doUpload(new IUploadSupport() {
            @Override
            public ContentServiceUploadEntity getUploadEntity() {
                ContentServiceUploadEntity list = new ContentServiceUploadEntity();
                SessionInfo info = null;
                try {
                    info = ChatFileQuery.getSession(record.getContactType(), record.getContactId(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("uploadWithoutMsg", "getUploadEntity session is null");
                }
                if (info == null) {
                    return null;
                }
                list.path = info.path;
                list.session = info.session;
                list.file = new File(record.getLocalPath());
                // An empty stored MD5 yields a null entity, since no MD5 is computed on this path.
                list.fileMd5 = record.getMd5();
                if (TextUtils.isEmpty(list.fileMd5)) {
                    return null;
                }
                list.fileName = FileDownloadUtil.getFileName(record.getLocalPath());
                list.uploadType = 2;
                return list;
            }

            @Override
            public void resetSession(@NonNull ContentServiceUploadEntity entity) {
                SessionInfo info = null;
                try {
                    info = ChatFileQuery.getSession(record.getContactType(), record.getContactId(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("uploadWithoutMsg", "resetSession session is null");
                }
                if (info != null) {
                    entity.session = info.session;
                }
            }

            @Override
            public String getOriginalPath() {
                return record.getLocalPath();
            }
        });
        return record;
    }

    /**
     * 根据上传列表判断该文件是否已上传成功（有对应路径且已有dentryId）
     */
    @Override
    protected boolean isMessageSent(String sessionId, UploadRecord uploadRecord) {
        // Scans the manager's upload list and stops at the first entry whose path equals the
        // record's local path and whose dentry id is non-empty. For example, an entry with the
        // same path but an empty dentry id is skipped and scanning continues. No manager, an empty
        // list or no match gives false.
        CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(sessionId);
        if (uploadManager == null) {
            return false;
        }
        List<IUploadInfo> list = uploadManager.getUploadInfoList();
        if (list.isEmpty()) {
            return false;
        }
        Iterator<IUploadInfo> iterator = list.iterator();
        IUploadInfo info;
        do {
            if (!iterator.hasNext()) {
                return false;
            }
            info = iterator.next();
        } while ((!info.getPath().equals(uploadRecord.getLocalPath())) ||
                TextUtils.isEmpty(info.getDentryId()));
        return true;
    }
}
