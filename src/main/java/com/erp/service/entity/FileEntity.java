/*
 * Describes one file record exchanged as JSON: ids, type codes, menu code, original and stored
 * file names, old address, size, time, user code, date, server code and a bDel value. Every
 * accessor pair carries a @JSONField name, so fastjson binds keys explicitly instead of deriving
 * them from getter names such as getsType. Each key equals its field name except the stored file
 * name.
 */
package com.erp.service.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class FileEntity {
    /**
     * Numeric fields are primitives, so a key missing from the JSON leaves them at 0, never null.
     */
    private int fileId;

    private int comId;

    private int sType;

    private int lCode;

    private int lFileType;

    private String sMenuCode;

    private String sFileName;

    private String sOldFileName;

    private String sOldAddress;

    private String sNewFileName;

    /**
     * Size is the only long; the other numeric fields are int, so values beyond int range do not
     * fit them.
     */
    private long lFileSize;

    private int lFileTime;

    /**
     * Held as an int even though the s prefix is used on string fields such as sFileName.
     */
    private int sUserCode;

    /**
     * The date is a plain string, so the .NET date serializer and deserializer in this package
     * play no part here; the text is kept exactly as the JSON carries it.
     */
    private String dDate;

    private int lServerCode;

    /**
     * Kept as an int rather than a boolean, so any integer in the JSON is stored unchanged.
     */
    private int bDel;

    @JSONField(name = "fileId")
    public int getFileId() {
        return fileId;
    }

    @JSONField(name = "fileId")
    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    @JSONField(name = "comId")
    public int getComId() {
        return comId;
    }

    @JSONField(name = "comId")
    public void setComId(int comId) {
        this.comId = comId;
    }

    @JSONField(name = "sType")
    public int getsType() {
        return sType;
    }

    @JSONField(name = "sType")
    public void setsType(int sType) {
        this.sType = sType;
    }

    @JSONField(name = "lCode")
    public int getlCode() {
        return lCode;
    }

    @JSONField(name = "lCode")
    public void setlCode(int lCode) {
        this.lCode = lCode;
    }

    @JSONField(name = "lFileType")
    public int getlFileType() {
        return lFileType;
    }

    @JSONField(name = "lFileType")
    public void setlFileType(int lFileType) {
        this.lFileType = lFileType;
    }

    @JSONField(name = "sMenuCode")
    public String getsMenuCode() {
        return sMenuCode;
    }

    @JSONField(name = "sMenuCode")
    public void setsMenuCode(String sMenuCode) {
        this.sMenuCode = sMenuCode;
    }

    @JSONField(name = "sFileName")
    public String getsFileName() {
        return sFileName;
    }

    @JSONField(name = "sFileName")
    public void setsFileName(String sFileName) {
        this.sFileName = sFileName;
    }

    @JSONField(name = "sOldFileName")
    public String getsOldFileName() {
        return sOldFileName;
    }

    @JSONField(name = "sOldFileName")
    public void setsOldFileName(String sOldFileName) {
        this.sOldFileName = sOldFileName;
    }

    /**
     * Binds to the JSON key file_name, not sNewFileName; renaming either side breaks the mapping.
     */
    @JSONField(name = "file_name")
    public String getsNewFileName() {
        return sNewFileName;
    }

    @JSONField(name = "file_name")
    public void setsNewFileName(String sNewFileName) {
        this.sNewFileName = sNewFileName;
    }

    @JSONField(name = "lFileSize")
    public long getlFileSize() {
        return lFileSize;
    }

    @JSONField(name = "lFileSize")
    public void setlFileSize(long lFileSize) {
        this.lFileSize = lFileSize;
    }

    @JSONField(name = "lFileTime")
    public int getlFileTime() {
        return lFileTime;
    }

    @JSONField(name = "lFileTime")
    public void setlFileTime(int lFileTime) {
        this.lFileTime = lFileTime;
    }

    @JSONField(name = "sUserCode")
    public int getsUserCode() {
        return sUserCode;
    }

    @JSONField(name = "sUserCode")
    public void setsUserCode(int sUserCode) {
        this.sUserCode = sUserCode;
    }

    @JSONField(name = "dDate")
    public String getdDate() {
        return dDate;
    }

    @JSONField(name = "dDate")
    public void setdDate(String dDate) {
        this.dDate = dDate;
    }

    @JSONField(name = "bDel")
    public int getbDel() {
        return bDel;
    }

    @JSONField(name = "bDel")
    public void setbDel(int bDel) {
        this.bDel = bDel;
    }

    @JSONField(name = "sOldAddress")
    public String getsOldAddress() {
        return sOldAddress;
    }

    @JSONField(name = "sOldAddress")
    public void setsOldAddress(String sOldAddress) {
        this.sOldAddress = sOldAddress;
    }

    @JSONField(name = "lServerCode")
    public int getlServerCode() {
        return lServerCode;
    }

    @JSONField(name = "lServerCode")
    public void setlServerCode(int lServerCode) {
        this.lServerCode = lServerCode;
    }
}
