/*
 * Quick reply text owned by a user, stored in the uu_quickreply table. Each row keeps the user id,
 * the text, a display position in the _index column, a UUID and a resource id.
 * QuickReplyList.refreshOrder rewrites the position from list order. equals and hashCode both use
 * every stored field.
 */
package com.nd.module_im.im.bean;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.module_im.IMGlobalVariable;
import com.nd.sdp.imapp.fix.Hack;

import java.util.UUID;

/**
 * 快捷回复
 */
@Table(name = "uu_quickreply")
public class QuickReply {

    /**
     * Database row id. It takes part in equals, so two replies with the same content but different
     * row ids are not equal.
     */
    @Column(column = "_id")
    @Id
    @NotNull
    private int _id;

    @Column(column = "uid")
    private long mUid;

    @Column(column = "text")
    private String mText;

    /**
     * 排序时使用，修改排序时候需要一起修改order
     */
    @Column(column = "_index")
    private int mOrder;

    /**
     * A random UUID from the no-arg constructor unless it is replaced through setUUID.
     */
    @Column(column = "uuid")
    private String mUUID;

    /**
     * Resource id; the no-arg constructor sets it to -1.
     */
    @Column(column = "resid")
    private int mResId;

    public int getResId() {
        return mResId;
    }

    public void setResId(int mResId) {
        this.mResId = mResId;
    }

    /**
     * Fills in the current user's id, a fresh random UUID and a resource id of -1. The text and
     * order stay at null and 0.
     */
    public QuickReply() {
        mUid = IMGlobalVariable.getCurrentUid();
        mUUID = UUID.randomUUID().toString();
        mResId = -1;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sets only the uid, so the UUID stays null and the resource id stays 0, unlike the no-arg
     * constructor.
     */
    public QuickReply(long uid) {
        this.mUid = uid;
    }

    public void setOrder(int order) {
        this.mOrder = order;

    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setUUID(String uuid) {
        this.mUUID = uuid;
    }

    public long getUid() {
        return mUid;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getText() {
        return mText;
    }

    public String getUUID() {
        return mUUID;
    }

    /**
     * True for the same instance, or for another QuickReply whose row id, uid, resource id, order,
     * text and UUID all match. A null text or UUID matches only another null.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || !(o == null || getClass() != o.getClass())
                && _id == ((QuickReply) o)._id
                && mUid == ((QuickReply) o).mUid
                && mResId == ((QuickReply) o).mResId
                && mOrder == ((QuickReply) o).mOrder
                && (mText == null ? ((QuickReply) o).mText == null : mText.equals(((QuickReply) o).mText))
                && (mUUID == null ? ((QuickReply) o).mUUID == null : mUUID.equals(((QuickReply) o).mUUID));
    }

    /**
     * Combines the same fields that equals compares with a multiplier of 31. The long uid is
     * folded into an int by xor of its halves, and null strings add 0.
     */
    @Override
    public int hashCode() {
        int result = _id;
        result = 31 * result + (int) (mUid ^ (mUid >>> 32));
        result = 31 * result + (mText == null ? 0 : mText.hashCode());
        result = 31 * result + mResId;
        result = 31 * result + mOrder;
        result = 31 * result + (mUUID == null ? 0 : mUUID.hashCode());
        return result;
    }

}
