/*
 * Holds a row of table_upload2 for a single file upload. Each row is keyed by uploadId and links
 * the local file, its size and md5 to a chat by contact type and id. The table index covers
 * contact_type, contact_id and upload_id together, to look up uploads per chat. msgId stays empty
 * until the upload has been sent as a message.
 */
package com.nd.module_im.chatfilelist.model;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

/**
 * 文件上传记录
 */
@Table(name = "table_upload2",
        execAfterTableCreated = "CREATE INDEX IF NOT EXISTS index_upload ON table_upload2(contact_type,contact_id,upload_id)"
)
public class UploadRecord {

    public UploadRecord() {
    }

    /**
     * msgId starts as an empty string here, while the no-argument constructor leaves it null, so
     * code reading msgId must handle both.
     */
    public UploadRecord(String uploadId) {
        this.uploadId = uploadId;
        this.msgId = "";
    }

    @Column(column = "contact_id")
    private long contactId;    //聊天id Number
    /**
     * 1 is a person chat and 2 a group chat, matching DentryRecord's contact type.
     */
    @Column(column = "contact_type")
    private int contactType;    //聊天类型 Number 1-单聊 2-群聊
    @Column(column = "local_path")
    private String localPath;                    //本地路径
    /**
     * Primary key and required. The class has no setter for it, so it is set through the
     * one-argument constructor.
     */
    @Column(column = "upload_id")
    @Id
    @NotNull
    private String uploadId;                        //上传唯一标识的ID
    @Column(column = "size")
    private long size;
    @Column(column = "md5")
    private String md5;
    /**
     * Set through setMsgId only after the message is sent.
     */
    @Column(column = "msg_id")
    private String msgId;					//msgId成功发送后才有数据

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }


    public String getUploadId() {
        return uploadId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

}
