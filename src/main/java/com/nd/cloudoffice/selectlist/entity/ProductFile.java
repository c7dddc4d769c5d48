/*
 * Describes one uploaded attachment, along with image width and height, for fastjson and Java
 * serialization. Every getter and setter pair names its JSON key explicitly. Several keys keep the
 * abbreviated server spellings, so the Java accessor names do not always match the field they
 * touch. A ProductFileResponse carries a list of these under "data".
 */
package com.nd.cloudoffice.selectlist.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ProductFile implements Serializable {
    /**
     *    附件表的id
     */
    private int attachId;

    /**
     *    合同ID
     */
    private long contractId;

    /**
     * 上传附件人员姓名
     */
    private String personName;

    /**
     * 上传附件人员ID
     */
    private String personId;

    /**
     *  上传附件时间
     */
    private String daddTime;

    /**
     * 上传附件的路径
     */
    private String spath;


    /**
     * 上传附件的文件名
     */
    private String sname;


    /**
     * 上传附件的文件后缀名
     */
    private String sext;

    /**
     *  上传附件的大小
     */
    private String ssize;

    /**
     * 上传图片的宽度
     */
    private int width;
    /**
     *  上传图片的高度
     */
    private int height;
    /**
     * Carried as a plain int and passed through unchanged. No code here reads or interprets its
     * value.
     */
    private int isDelPri;

    /**
     * 附件类型
     */
    private String stype;

    /**
     * attachId is an int while contractId is a long, so a JSON attachId beyond the int range does
     * not fit this field.
     */
    @JSONField(name = "attachId")
    public int getAttachId() {
        return attachId;
    }

    @JSONField(name = "attachId")
    public void setAttachId(int attachId) {
        this.attachId = attachId;
    }

    @JSONField(name = "contractId")
    public long getContractId() {
        return contractId;
    }

    @JSONField(name = "contractId")
    public void setContractId(long contractId) {
        this.contractId = contractId;
    }

    /**
     * The accessors are spelled getPesonId and setPesonId, but they read and write the personId
     * field under the key "personId".
     */
    @JSONField(name = "personId")
    public String getPesonId() {
        return personId;
    }

    @JSONField(name = "personId")
    public void setPesonId(String personId) {
        this.personId = personId;
    }

    /**
     * The key "spesonName" maps to the personName field, so code looking for "personName" in the
     * JSON will not find it.
     */
    @JSONField(name = "spesonName")
    public String getSpesonName() {
        return personName;
    }


    @JSONField(name = "spesonName")
    public void setSpesonName(String personName) {
        this.personName = personName;
    }

    @JSONField(name = "sname")
    public String getSname() {
        return sname;
    }

    @JSONField(name = "sname")
    public void setSname(String sname) {
        this.sname = sname;
    }


    @JSONField(name = "spath")
    public String getSpath() {
        return spath;
    }

    @JSONField(name = "spath")
    public void setSpath(String spath) {
        this.spath = spath;
    }


    /**
     * The size is kept as a string, so any numeric work on it needs parsing by the caller.
     */
    @JSONField(name = "ssize")
    public String getSsize() {
        return ssize;
    }


    @JSONField(name = "ssize")
    public void setSsize(String ssize) {
        this.ssize = ssize;
    }


    @JSONField(name = "daddTime")
    public String getDaddTime() {
        return daddTime;
    }

    @JSONField(name = "daddTime")
    public void setDaddTime(String daddTime) {
        this.daddTime = daddTime;
    }


    @JSONField(name = "isDelPri")
    public int getIsDelPri() {
        return isDelPri;
    }


    @JSONField(name = "isDelPri")
    public void setIsDelPri(int isDelPri) {
        this.isDelPri = isDelPri;
    }


    @JSONField(name = "sext")
    public String getSext() {
        return sext;
    }

    @JSONField(name = "sext")
    public void setSext(String sext) {
        this.sext = sext;
    }


    /**
     * Width and height are ints that default to 0 when the JSON omits them, for example for
     * non-image files.
     */
    @JSONField(name = "width")
    public int getWidth() {
        return width;
    }

    @JSONField(name = "width")
    public void setWidth(int width) {
        this.width = width;
    }


    @JSONField(name = "height")
    public int getHeight() {
        return height;
    }

    @JSONField(name = "height")
    public void setHeight(int height) {
        this.height = height;
    }


    @JSONField(name = "stype")
    public String getStype() {
        return stype;
    }

    @JSONField(name = "stype")
    public void setStype(String stype) {
        this.stype = stype;
    }
}
