/*
 * Builds the GET request for the current user's broadcast list, either live or archived. The two
 * factory methods fix the archive flag, and callers set offset and limit. getResourceUri formats
 * all three into the query string each time it runs, so the setters must be called before the
 * request is made.
 */
package com.nd.sdp.live.core.mmyzone.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.OrgNetTransform;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetMyLiveResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 获取直播列表dao
 */
public class GetMyRelativeLiveDao extends MarsBaseDao<GetMyLiveResp,MarsNetEntity>{
    /**
     * Both limit and offset stay 0 unless their setters are called.
     */
    private int limit;
    private int offset;
    private boolean archive;

    public static GetMyRelativeLiveDao newMyPresentLiveDao(){
        GetMyRelativeLiveDao  getMyRelativeLiveDao = new GetMyRelativeLiveDao();
        getMyRelativeLiveDao.setArchive(false);

        return getMyRelativeLiveDao;
    }

    public static GetMyRelativeLiveDao newMyArchiveLiveDao(){
        GetMyRelativeLiveDao  getMyRelativeLiveDao = new GetMyRelativeLiveDao();
        getMyRelativeLiveDao.setArchive(true);

        return getMyRelativeLiveDao;
    }

    /**
     * Private, so instances come only from the two factories, which always set archive explicitly.
     */
    private GetMyRelativeLiveDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // For offset 20, limit 10 and archive true, this formats host +
        // "/api/broadcasts/my?$offset=20&$limit=10&archive=true" before OrgNetTransform rewrites
        // it. %b prints the boolean as true or false.
        return OrgNetTransform.transformUrl(String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/my?$offset=%d&$limit=%d&archive=%b", offset, limit,archive));
    }

    @Override
    protected GetMyLiveResp doNet(MarsNetEntity request) throws DaoException {
        return get();
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }
}
