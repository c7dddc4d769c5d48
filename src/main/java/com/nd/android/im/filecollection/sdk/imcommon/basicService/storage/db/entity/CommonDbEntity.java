/*
 * Maps one row of the collection_entity table to a file or directory record through ORMLite
 * annotations. Each field is bound to a column whose name comes from the public constants, so
 * queries elsewhere can use the same names. The entity ID is the primary key and is set by the
 * caller rather than generated, so saving two objects with the same entity ID addresses a single
 * row. Getters marked @Override fulfil IEntityBean, which lets the same object be read through
 * that interface.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@DatabaseTable(tableName = "collection_entity")
public class CommonDbEntity implements Serializable, IEntityBean {
    /**
     * Column names shared by the annotations below and any query that filters or orders by them;
     * renaming a value here changes the column name, so existing databases would no longer match
     * the schema.
     */
    public final static String Field_Tenant_ID = "tenant_id";
    public final static String Field_Entity_ID = "entity_id";
    public final static String Field_Parent_Entity_ID = "parent_id";
    public final static String Field_Name = "name";
    public final static String Field_Dentry_ID = "dentry_id";
    public final static String Field_Owner_ID = "uid";
    public final static String Field_File_Type = "file_type";
    public final static String Field_Is_Dir = "is_dir";
    public final static String Field_Is_Top = "is_top";
    public final static String Field_Size = "size";
    public final static String Field_Mime = "mime";
    public final static String Field_Md5 = "md5";
    public final static String Field_Is_Secret = "secret";
    public final static String Field_Create_Time = "create_time";
    public final static String Field_Update_Time = "update_time";
    public final static String Field_Load_Data_Succced = "load_data_succed";

    @DatabaseField(columnName = Field_Tenant_ID)
    private long mTenantID = 0;
    /**
     * Primary key chosen by the caller: a new object keeps the default 0 until setEntityID is
     * called, so objects saved without setting it all refer to the same row.
     */
    @DatabaseField(columnName = Field_Entity_ID, id = true)
    private long mEntityID = 0;
    /**
     * Holds the entity ID of the containing entry, which links rows of this table into a tree.
     */
    @DatabaseField(columnName = Field_Parent_Entity_ID)
    private long mParentID = 0;
    /**
     * String fields start as "" rather than null, so a new object saved without setters stores
     * empty strings.
     */
    @DatabaseField(columnName = Field_Name)
    private String mName = "";
    @DatabaseField(columnName = Field_Dentry_ID)
    private String mDentryID = "";
    @DatabaseField(columnName = Field_Owner_ID)
    private long mOwnerID = 0;
    @DatabaseField(columnName = Field_File_Type)
    private String mFileType = "";
    /**
     * The directory, top and secret markers are stored as ints; only the values the callers write
     * give them meaning, and 0 is the default.
     */
    @DatabaseField(columnName = Field_Is_Dir)
    private int mDirFlag = 0;
    @DatabaseField(columnName = Field_Is_Top)
    private int mTopFlag = 0;
    @DatabaseField(columnName = Field_Size)
    private long mFileSize = 0;
    @DatabaseField(columnName = Field_Mime)
    private String mMime = "";
    @DatabaseField(columnName = Field_Md5)
    private String mMd5 = "";
    @DatabaseField(columnName = Field_Is_Secret)
    private int mSecretFlag = 0;
    /**
     * Create and update times are kept as strings here, while UploadEntity stores its times as
     * long.
     */
    @DatabaseField(columnName = Field_Create_Time)
    private String mCreateTime = "";
    @DatabaseField(columnName = Field_Update_Time)
    private String mUpdateTime = "";
    @DatabaseField(columnName = Field_Load_Data_Succced)
    private int mLoadDataSucced = 0;

    public CommonDbEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getLoadDataSucced() {
        return mLoadDataSucced;
    }

    public void setLoadDataSucced(int pLoadDataSucced) {
        mLoadDataSucced = pLoadDataSucced;
    }

    @Override
    public long getEntityID() {
        return mEntityID;
    }

    public void setEntityID(long pEntityID) {
        this.mEntityID = pEntityID;
    }

    @Override
    public long getParentID() {
        return mParentID;
    }

    @Override
    public void setParentID(long pParentID) {
        this.mParentID = pParentID;
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        this.mName = pName;
    }

    @Override
    public String getDentryID() {
        return mDentryID;
    }

    public void setDentryID(String pDentryID) {
        this.mDentryID = pDentryID;
    }

    @Override
    public long getOwnerID() {
        return mOwnerID;
    }

    public void setOwnerID(long pOwnerID) {
        this.mOwnerID = pOwnerID;
    }

    @Override
    public String getFileType() {
        return mFileType;
    }

    public void setFileType(String pFileType) {
        this.mFileType = pFileType;
    }

    @Override
    public int getDirFlag() {
        return mDirFlag;
    }

    public void setDirFlag(int pDirFlag) {
        this.mDirFlag = pDirFlag;
    }

    @Override
    public int getTopFlag() {
        return mTopFlag;
    }

    public void setTopFlag(int pTopFlag) {
        this.mTopFlag = pTopFlag;
    }

    @Override
    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long pFileSize) {
        this.mFileSize = pFileSize;
    }

    @Override
    public String getMime() {
        return mMime;
    }

    public void setMime(String pMime) {
        this.mMime = pMime;
    }

    @Override
    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String pMd5) {
        this.mMd5 = pMd5;
    }

    @Override
    public int getSecretFlag() {
        return mSecretFlag;
    }

    public void setSecretFlag(int pSecretFlag) {
        this.mSecretFlag = pSecretFlag;
    }

    @Override
    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String pCreateTime) {
        this.mCreateTime = pCreateTime;
    }

    @Override
    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String pUpdateTime) {
        this.mUpdateTime = pUpdateTime;
    }

    public long getTenantID() {
        return mTenantID;
    }

    public void setTenantID(long pTenantID) {
        this.mTenantID = pTenantID;
    }
}
