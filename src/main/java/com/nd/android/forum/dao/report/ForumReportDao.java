/*
 * Submits a post report by POSTing a ForumReportParam to the reports resource and reads the reply
 * as ForumReportInfo.
 */
package com.nd.android.forum.dao.report;

import com.nd.android.forum.bean.report.ForumReportInfo;
import com.nd.android.forum.dao.report.bean.ForumReportParam;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class ForumReportDao extends RestDao<ForumReportParam> {

    public ForumReportDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return "${ForumUrl}reports";
    }

    /**
     * 举报
     * @throws DaoException
     */
    public ForumReportInfo reportPost(ForumReportParam forumReport) throws DaoException {

        // The param object is the request body at the base URI, with no extra path segment; a
        // failed call comes back as DaoException.
        return post(forumReport, null, ForumReportInfo.class);
    }
}
