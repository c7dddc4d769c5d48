/*
 * Single-entity operations on the file collection: pin, rename, create a folder, add a file and
 * fetch details. Every method starts from getResourceUri, which appends "/tenants/{tenantID}" to
 * the base URL. Each then adds a path under "/files" and sends it through the inherited patch,
 * post or get. Errors surface only as the DaoException those calls throw; no method here catches
 * or retries.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.CollectionEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.CollectionTopBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.request.AddDirBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.request.AddFileBean;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏夹实体类型请求操作
 */
public class CollectionEntityDao extends BaseCollectionDao<Void> {

    public CollectionEntityDao(long pTenantID, String pBaseUrl) {
        super(pTenantID, pBaseUrl);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 请求前缀
     */
    @Override
    protected String getResourceUri() {
        // For base "B" and tenant 7 this yields "B/tenants/7", the prefix for every request below.
        return super.getResourceUri() + "/tenants/" + mTenantID;
    }

    /**
     * 置顶或取消置顶实体
     *
     * @param pEntityID 实体ID
     * @param pTop      是否置顶。true-置顶,false-取消置顶
     */
    public boolean stick(long pEntityID, boolean pTop) throws DaoException {
        StringBuilder urlBuilder = new StringBuilder(getResourceUri());
        // Entity 42 gives ".../tenants/7/files/42/actions/top"; the flag below goes out as the
        // number 1 or 0 rather than a JSON boolean.
        urlBuilder.append("/files/" + pEntityID + "/actions/top");

        Map<String, Object> data = new HashMap<>();
        if (pTop) {
            data.put("is_top", 1);
        } else {
            data.put("is_top", 0);
        }

        // The parsed CollectionTopBean is not read, and the only return is true, reached whenever
        // patch completes without throwing.
        CollectionTopBean result = patch(urlBuilder.toString(), data, null, CollectionTopBean.class);
        return true;
    }

    /**
     * 重命名实体
     *
     * @param pEntityID 实体ID
     * @param pNewName  新的命名
     */
    public boolean rename(long pEntityID, String pNewName) throws DaoException {
        StringBuilder urlBuilder = new StringBuilder(getResourceUri());
        urlBuilder.append("/files/" + pEntityID);

        Map<String, Object> data = new HashMap<>();
        data.put("name", pNewName);

        // Only the name key is sent, as a partial PATCH on "/files/{id}"; like stick, it returns
        // true once patch does not throw.
        CollectionEntityBean result = patch(urlBuilder.toString(), data, null, CollectionEntityBean.class);
        return true;
    }

    /**
     * 添加一个目录
     *
     * @param pParentID 父目录
     * @param pDirName  目录名称
     */
    public CollectionEntityBean addDir(long pParentID, String pDirName) throws DaoException {
        StringBuilder urlBuilder = new StringBuilder(getResourceUri());
        urlBuilder.append("/files");

        // secret and is_cover keep their 0 defaults from AddDirBean, so every folder is created
        // with both flags at 0.
        AddDirBean data = new AddDirBean();
        data.setParentID(pParentID);
        data.setName(pDirName);

        return post(urlBuilder.toString(), data, null, CollectionEntityBean.class);
    }

    /**
     * 添加一个文件
     *
     * @param pParentID          所属父节点id
     * @param pDentryID          文件dentry id
     * @param pMd5               文件的Md5
     * @param pFileName          文件名称
     * @param pIsSecret          是否是密件。1/0
     * @param pIsCoverSameNameOp 存在同名文件时是否覆盖。1/0
     */
    public CollectionEntityBean addFile(long pParentID, String pDentryID, String pMd5, String pFileName,
                                        int pIsSecret, int pIsCoverSameNameOp) throws DaoException {
        StringBuilder urlBuilder = new StringBuilder(getResourceUri());
        urlBuilder.append("/files");

        AddFileBean data = new AddFileBean();
        data.setParentID(pParentID);
        data.setDentryID(pDentryID);
        data.setMd5(pMd5);
        data.setName(pFileName);
        data.setSecret(pIsSecret);
        data.setOverride(pIsCoverSameNameOp);

        // Posts to the same "/files" endpoint as addDir; this body additionally carries dentry_id,
        // md5 and both flags, and the reply is parsed into CollectionEntityBean.
        return post(urlBuilder.toString(), data, null, CollectionEntityBean.class);
    }

    /**
     * 获取一个实体的详情
     *
     * @param pEntityID 实体ID
     */
    public CollectionEntityBean getDetail(long pEntityID) throws DaoException {
        StringBuilder urlBuilder = new StringBuilder(getResourceUri());
        urlBuilder.append("/files/" + pEntityID);
        // Uses the same path as rename, read with GET instead of PATCH.
        return get(urlBuilder.toString(), null, CollectionEntityBean.class);
    }
}
