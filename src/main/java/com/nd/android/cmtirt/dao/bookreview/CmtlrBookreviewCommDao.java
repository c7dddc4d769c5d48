/*
 * Reads the comment statistics for one or more book reviews through a single GET under the threads
 * endpoint, turning the response into the stats bean through the inherited RestDao get.
 */
package com.nd.android.cmtirt.dao.bookreview;

import com.nd.android.cmtirt.bean.bookreview.CmtirBookreviewCommBean;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 获取某天书评的总评论数
 */
public class CmtlrBookreviewCommDao extends RestDao<CmtirBookreviewCommBean> {
	
	@Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.THREADS;
    }

    /**
     * Example: biz_ids "a,b", biz_type 1, rdt 0, limit 20, offset 0 gives THREADS +
     * "/stats_comm/a,b/1/0?$limit=20&$offset=0". Values are appended as given, without URL
     * encoding.
     */
    public CmtirBookreviewCommBean getCmtlrBookReviewComm(String biz_ids, int biz_type, long rdt, int limit, int offset)
            throws DaoException {
        StringBuilder url = new StringBuilder(getResourceUri());        
        url.append("/").append("stats_comm")
        .append("/").append(biz_ids)
        .append("/").append(biz_type)
        .append("/").append(rdt)
        .append("?").append("$limit").append("=").append(limit)
        .append("&").append("$offset").append("=").append(offset);
        
        // Any DaoException from the request propagates to the caller.
        return get(url.toString(), null, CmtirBookreviewCommBean.class);
    }

}
