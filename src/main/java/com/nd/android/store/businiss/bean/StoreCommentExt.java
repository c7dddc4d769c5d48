/*
 * Comment bean that keeps every field of a base comment and adds a goods-attribute string taken
 * from the comment's addition JSON. InteractionServiceExt creates one per fetched comment, calls
 * copyFromSuper with it and then sets attrs.
 */
package com.nd.android.store.businiss.bean;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;

public class StoreCommentExt extends CmtIrtComment {
    /**
     * Goods attribute text; it stays null when the comment carries no attribute.
     */
    private String attrs;

    public StoreCommentExt() {
    }

    public String getAttrs() {
        return this.attrs;
    }

    public void setAttrs(String attrs) {
        this.attrs = attrs;
    }

    /**
     * Copies each listed base field by its getter and setter; a null argument leaves this object
     * unchanged, and attrs is never touched.
     */
    public void copyFromSuper(CmtIrtComment comment) {
        if (comment != null) {
            this.setBizType(comment.getBizType());
            this.setObjectType(comment.getObjectType());
            this.setObjectId(comment.getObjectId());
            this.setObjectUid(comment.getObjectUid());
            this.setParentObjectType(comment.getParentObjectType());
            this.setParentObjectId(comment.getParentObjectId());
            this.setParentObjectUid(comment.getParentObjectUid());
            this.setId(comment.getId());
            this.setCmtId(comment.getCmtId());
            this.setUid(comment.getUid());
            this.setOpTime(comment.getOpTime());
            this.setContent(comment.getContent());
            this.setClientType(comment.getClientType());
            this.setGeo(comment.getGeo());
            this.setAddition(comment.getAddition());
            this.setAnonym(comment.getAnonym());
            this.setSubCmt(comment.getSubCmt());
            this.setSubFinished(comment.isSubFinished());
        }
    }
}
