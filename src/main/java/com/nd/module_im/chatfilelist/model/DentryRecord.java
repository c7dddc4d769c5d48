/*
 * Holds a row of table_dentry: a flattened copy of a content entry, its file-node details and the
 * chat it came from. fromDentry copies everything from a Dentry except the contact fields, which
 * the caller sets afterwards. A second set of accessors offers the names used by file lists and
 * the group file service, but they read and write the same fields. For example, setUpdateTime
 * changes what getUpdateAt returns. getConversationId maps the stored contact type and id back to
 * an IM conversation.
 */
package com.nd.module_im.chatfilelist.model;

import android.util.Log;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.smartcan.content.model.Dentry;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 云盘文件项目
 */
@Table(name = "table_dentry",
        execAfterTableCreated = "CREATE INDEX IF NOT EXISTS index_dentry ON table_dentry(dentry_id,contact_id)"
)
public class DentryRecord {

    /**
     * Primary key and required. The table index pairs it with contact_id so the same entry can be
     * found per chat.
     */
    @Column(column = "dentry_id")  //内容id
    @NotNull
    @Id
    private String dentryId;

    @Column(column = "service_id")  //服务方id
    private String serviceId;

    @Column(column = "parent_id")  //父目录id
    private String parentId;

    @Column(column = "path")  //内容路径
    private String path;

    @Column(column = "type")  //类型
    private int type;

    @Column(column = "name")  //名字
    private String name;

    @Column(column = "other_name")  //另一个名字
    private String otherName;

    @Column(column = "scope")  //作用域
    private int scope;

    @Column(column = "uid")  //uid
    private Long uid;

    @Column(column = "hits")  //点击次数
    private int hits;

    @Column(column = "create_at")  //创建时间
    private Long createAt;

    @Column(column = "update_at")  //更新时间
    private Long updateAt;

    @Column(column = "expire_at")   //过期时间
    private Long expireAt;

    @Column(column = "flag")  //权限状态
    private int flag;

    @Column(column = "md5")  //INode->md5
    private String md5;

    @Column(column = "size")  //INode->size
    private long size;

    @Column(column = "mime")  //INode->mime
    private String mime;

    @Column(column = "ext")   //INode->ext
    private String ext;

    @Column(column = "links")   //INode->links
    private int links;

    @Column(column = "ip")   //INode->ip
    private String ip;

    @Column(column = "node_create_at")   //INode->create_at
    private Long nodeCreateAt;

    @Column(column = "inode_id")   //INode->INodeId
    private String inodeId;

    /**
     * 1 means a person chat and 2 a group chat, as read by getConversationId; any other value
     * yields no conversation.
     */
    @Column(column = "contact_type")  //聊天类型
    private int contactType;

    /**
     * Read together with contactType; the id alone does not tell person from group.
     */
    @Column(column = "contact_id")  //contactId
    private long contactId;

    public DentryRecord() {

    }

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A missing owner id is logged once, then stored as 0, so later calls return 0 without logging
     * again.
     */
    public Long getUid() {
        if (uid == null) {
            Log.e("FileDentry", "ower id is null dentryid " + this.dentryId);
            uid = 0L;
        }
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public Long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Long updateAt) {
        this.updateAt = updateAt;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    /**
     * 从Dentry填充本记录
     * @param dentry
     */
    public void fromDentry(Dentry dentry) {

        // dentryId, serviceId and parentId are converted with toString, so a Dentry lacking any of
        // them throws NullPointerException here.
        this.dentryId = dentry.getDentryId().toString();
        this.serviceId = dentry.getServiceId().toString();
        this.parentId = dentry.getParentId().toString();
        this.path = dentry.getPath();
        this.type = dentry.getType();
        this.name = dentry.getName();
        this.otherName = dentry.getOtherName();
        this.scope = dentry.getScope();
        this.uid = dentry.getUid();
        this.hits = dentry.getHits();
        this.createAt = dentry.getCreateAt();
        this.updateAt = dentry.getUpdateAt();
        this.expireAt = dentry.getExpireAt();
        this.flag = dentry.getFlag();

        // File-node fields are copied only when an INode is present. Otherwise they keep their
        // earlier values, which are defaults on a new record.
        if (dentry.getINode() != null) {
            this.md5 = dentry.getINode().getMd5();
            this.size = dentry.getINode().getSize();
            this.mime = dentry.getINode().getMIME();
            this.ext = dentry.getINode().getExt();
            this.links = dentry.getINode().getLinks();
            this.ip = dentry.getINode().getIP();
            this.nodeCreateAt = dentry.getINode().getCreateAt();
            // The node id comes from the Dentry itself, not from the INode object used for the
            // fields above.
            this.inodeId = dentry.getINodeId().toString();
        }
    }

    // The names the file lists and the group file service use for the same fields.

    public String getFileName() {
        return name;
    }

    public long getFileSize() {
        return size;
    }

    public String getCategory() {
        return mime;
    }

    /**
     * A missing update time reads as 0 here, while getUpdateAt returns null for it.
     */
    public long getUpdateTime() {
        return updateAt == null ? 0 : updateAt;
    }

    /**
     * Stores into updateAt, so it also changes getUpdateAt. Likewise, setCreateTime writes
     * createAt and setUploaderUid writes uid.
     */
    public void setUpdateTime(long updateTime) {
        this.updateAt = updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createAt = createTime;
    }

    public void setUploaderUid(long uploaderUid) {
        this.uid = uploaderUid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The IM conversation of the record's person or group chat; null for other sessions. */
    public String getConversationId() {
        // Types 1 and 2 map to P2P and GROUP; anything else returns null without an IM lookup.
        EntityGroupType type = contactType == 1 ? EntityGroupType.P2P : contactType == 2 ? EntityGroupType.GROUP : null;
        IConversation conversation = type == null ? null
                : _IMManager.instance.getConversation(String.valueOf(contactId), type);
        return conversation == null ? null : conversation.getConversationId();
    }
}
