/*
 * Exposes a stored file's metadata by reading its properties from the wrapped entity bean, while
 * keeping the parent directory, tenant and application context beside it. The constructor hands
 * the HTTP operator, DB operator, downloader and bean to the CSStorableFile base and stores the
 * rest itself. Size, MIME type, MD5, dentry ID, name and IDs come straight from bean fields; isTop
 * and isSecret turn integer flags into booleans, the file type string is mapped to EntityFileType,
 * and time strings are converted by TimeUtils. The class is abstract, so a concrete subclass
 * fixing T is needed to create instances.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.file;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.IEntityDbOperator;
import com.nd.android.im.filecollection.sdk.basicService.IEntityHttpOperator;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.CSStorableFile;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.ICommonEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.EntityFileType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.FileSecretFlag;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.android.im.filecollection.sdk.imcommon.utils.TimeUtils;
import com.nd.android.im.filecollection.sdk.transferer.download.common.ICommonFileDownloader;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 通用的文件实现
 *
 * @param <T>
 */
public abstract class CommonFile<T> extends CSStorableFile<T> implements
    ICommonEntity, Serializable {
    /**
     * 文件夹
     */
    protected CSBaseDir mParentDir = null;
    protected ITenant mTenant = null;
    /**
     * Java serialization skips this transient field, so a deserialized instance holds null here
     * until it is set again.
     */
    protected transient Context mContext = null;

    public CommonFile(
        Context pContext,
        CSBaseDir pParentDir,
        IEntityHttpOperator pHttpOperator,
        IEntityDbOperator pDbOperator,
        ICommonFileDownloader<T> pFileDownloader,
        IEntityBean pEntityBean,
        ITenant pTenant) {
        super(pHttpOperator, pDbOperator, pFileDownloader, pEntityBean);
        // Keeps only the application context so the file object does not retain a shorter-lived
        // one; pContext must not be null or this call throws NullPointerException.
        this.mContext = pContext.getApplicationContext();
        this.mParentDir = pParentDir;
        // The bean is also kept in the inherited mEntityBean field, which every getter below
        // reads.
        this.mEntityBean = pEntityBean;
        this.mTenant = pTenant;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setParentID(long pParentID) {
        // Writes into the shared bean in place, so the new value is what getParentID returns
        // afterwards.
        this.mEntityBean.setParentID(pParentID);
    }

    @Override
    public IEntityBean getBean() {
        return this.mEntityBean;
    }

    @Override
    public long getTenantID() {
        // Goes through the tenant's info object; the constructor does not check pTenant, so a null
        // tenant fails only here with NullPointerException.
        return this.mTenant.getTenantInfo().getTenantID();
    }

    @Override
    public ITenant getTenant() {
        return this.mTenant;
    }

    @Override
    public long getSize() {
        return this.mEntityBean.getFileSize();
    }

    @Override
    public String getMime() {
        return this.mEntityBean.getMime();
    }

    @Override
    public String getMd5() {
        return this.mEntityBean.getMd5();
    }

    @Override
    public String getDentryID() {
        return this.mEntityBean.getDentryID();
    }

    @Override
    public String getType() {
        return this.mEntityBean.getFileType();
    }

    @Override
    public boolean isTop() {
        // Only a flag of exactly 1 counts as pinned; 0 or any other value returns false.
        return this.mEntityBean.getTopFlag() == 1;
    }

    @Override
    public boolean isSecret() {
        // True only when the bean's flag equals Secret's code 1; Normal (0) and unknown values
        // read as not secret.
        return this.mEntityBean.getSecretFlag() == FileSecretFlag.Secret.getValue();
    }

    @Override
    public long getID() {
        return this.mEntityBean.getEntityID();
    }

    @Override
    public long getParentID() {
        return this.mEntityBean.getParentID();
    }

    @Override
    public String getName() {
        return this.mEntityBean.getName();
    }

    public EntityFileType getEntityFileType() {
        // Parsed case-insensitively, so "picture" gives PICTURE, and a null or unlisted type gives
        // OTHER.
        return EntityFileType.getTypeByValue(this.mEntityBean.getFileType());
    }

    @Override
    public Long getCreateTime() {
        // The bean keeps times as strings; TimeUtils turns them into the boxed Long returned here
        // and by getUpdateTime.
        return TimeUtils.getTimeByString(this.mEntityBean.getCreateTime());
    }

    @Override
    public Long getUpdateTime() {
        return TimeUtils.getTimeByString(this.mEntityBean.getUpdateTime());
    }
}
