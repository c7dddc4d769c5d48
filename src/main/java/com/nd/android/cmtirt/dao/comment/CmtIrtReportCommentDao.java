/*
 * Posts a CmtIrtPostReportComment to the reports resource and returns the server's reply parsed as
 * a CmtIrtReportComment. The URI passes through VirtualOrgHelper.addVirtualOrg with the org ids
 * fixed at construction. CmtIrtSdkLog.writeLog receives the URI and the start time only after the
 * post returns.
 */
package com.nd.android.cmtirt.dao.comment;

import com.nd.android.cmtirt.bean.comment.CmtIrtReportComment;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.android.cmtirt.utils.CmtIrtSdkLog;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 举报评论操作
 *
 */
public class CmtIrtReportCommentDao extends RestDao<CmtIrtReportComment> {

    /**
     * Fixed by the constructors; the no-argument constructor supplies -1 for both.
     */
    private long orgId;
    private long virtualOrgId;

    public CmtIrtReportCommentDao() {
        this(-1, -1);
    }

    public CmtIrtReportCommentDao(long orgId, long virtualOrgId) {
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
    }

    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.REPORTS;
    }

    /**
     * 举报评论
     * @param reportInfo 举报信息
     * @return CmtIrtReportComment 举报评论
     * @throws DaoException DaoException
     */
    public CmtIrtReportComment reportComment(CmtIrtPostReportComment reportInfo) throws DaoException {
        long startTime = System.currentTimeMillis();

        // The report goes to the base path with no extra segments, and all details travel in the
        // POST body.
        String uri = VirtualOrgHelper.addVirtualOrg(getResourceUri(), orgId, virtualOrgId);
        CmtIrtReportComment reportComment = post(uri, reportInfo, null, CmtIrtReportComment.class);
        CmtIrtSdkLog.writeLog(uri, startTime);
        return reportComment;
    }
}
