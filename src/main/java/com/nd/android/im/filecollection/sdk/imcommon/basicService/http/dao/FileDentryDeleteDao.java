/*
 * Deletes a stored file by dentry id: getResourceUri yields
 * "{base}/tenants/{tenantID}/files/actions/delete", and deleteFile wraps the id in a
 * DeleteReqBean, posts it there and returns the reply as a DeleteRespBean.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.request.DeleteReqBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.response.DeleteRespBean;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 文件删除请求操作
 */
public class FileDentryDeleteDao extends BaseCollectionDao<DeleteRespBean> {
    private long mBizID = 0;
    private String mBaseUrl = "";

    public FileDentryDeleteDao(long pTenantID, String pBaseUrl) {
        super(pTenantID, pBaseUrl);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return super.getResourceUri() + "/tenants/" + mTenantID + "/files/actions/delete";
    }

    /**
     * 删除一个文件
     */
    public DeleteRespBean deleteFile(String pDentryID) throws DaoException {
        DeleteReqBean data = new DeleteReqBean();
        data.setDentryID(pDentryID);

        // Deletion is a POST to an action path rather than an HTTP DELETE, with dentry_id as the
        // only body key.
        return post(getResourceUri(), data, null, DeleteRespBean.class);
    }
}
