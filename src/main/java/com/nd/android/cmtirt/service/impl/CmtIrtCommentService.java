package com.nd.android.cmtirt.service.impl;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtPraiseCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtQuickCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtReportComment;
import com.nd.android.cmtirt.dao.comment.CmtIrtCommentDao;
import com.nd.android.cmtirt.dao.comment.CmtIrtReportCommentDao;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.android.cmtirt.service.ICmtIrtCommentService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * Service over the comment DAOs. A fresh DAO is built on every call; the overloads with two trailing
 * ids hand them to the DAO as the organisation and the virtual organisation, the others use none.
 */
public class CmtIrtCommentService implements ICmtIrtCommentService {

    private static final long NO_ORG = -1;

    @Override
    public CmtIrtComment createComment(CmtIrtPostComment cmtIrtPostComment) throws DaoException {
        return createComment(cmtIrtPostComment, NO_ORG, NO_ORG);
    }

    @Override
    public CmtIrtComment createComment(CmtIrtPostComment cmtIrtPostComment, long clientId, long appId) throws DaoException {
        return new CmtIrtCommentDao(clientId, appId).createComment(cmtIrtPostComment);
    }

    @Override
    public CmtIrtComment deleteComment(String id) throws DaoException {
        return new CmtIrtCommentDao().deleteComment(id);
    }

    @Override
    public CmtIrtComment deleteComment(String id, long userId, long appKey) throws DaoException {
        return new CmtIrtCommentDao(userId, appKey).deleteComment(id);
    }

    @Override
    public CmtIrtComment deleteComment(String id, String type) throws DaoException {
        return deleteComment(id, type, NO_ORG, NO_ORG);
    }

    /**
     * Callers pass the business type first and the comment id second (deleteComment("MICROBLOG",
     * commentId)); the DAO takes them in that order.
     */
    @Override
    public CmtIrtComment deleteComment(String id, String type, long userId, long appKey) throws DaoException {
        return new CmtIrtCommentDao(userId, appKey).deleteComment(id, type);
    }

    @Override
    public CmtIrtCommentList getReplyMeCommentList(String type, long uid, int limit, boolean needTotal) throws DaoException {
        return getReplyMeCommentList(type, uid, limit, needTotal, NO_ORG, NO_ORG);
    }

    /**
     * The comments the current user received. Callers page with the second argument: it is the
     * largest comment id to return.
     */
    @Override
    public CmtIrtCommentList getReplyMeCommentList(String type, long uid, int limit, boolean needTotal, long clientId, long appId) throws DaoException {
        return new CmtIrtCommentDao(clientId, appId).getUserReceivedCommentList(
                CmtIrtConfigManager.INSTANCE.getCurrentUid(), type, uid, limit, needTotal);
    }

    @Override
    public CmtIrtCommentList getCommentList(String type, String objectId, int limit, int offset, boolean needTotal, String orderby) throws DaoException {
        return getCommentList(type, objectId, limit, offset, needTotal, orderby, NO_ORG, NO_ORG);
    }

    @Override
    public CmtIrtCommentList getCommentList(String type, String objectId, int limit, int offset, boolean needTotal, String orderby, long userId, long appKey) throws DaoException {
        return new CmtIrtCommentDao(userId, appKey).getObjectCommentList(type, objectId, offset, limit, needTotal, orderby);
    }

    @Override
    public CmtIrtCommentList getCommentList(String type, String objectId, long maxId, int limit, int offset, boolean needTotal, String orderby) throws DaoException {
        return new CmtIrtCommentDao().getObjectCommentList(type, objectId, maxId, offset, limit, needTotal, orderby);
    }

    @Override
    public CmtIrtCommentList getCommentList(String type, String objectId, long maxId, int limit, boolean needTotal) throws DaoException {
        return getCommentList(type, objectId, maxId, limit, needTotal, null, NO_ORG, NO_ORG);
    }

    @Override
    public CmtIrtCommentList getCommentList(String type, String objectId, long maxId, int limit, boolean needTotal, long clientId, long appId) throws DaoException {
        return getCommentList(type, objectId, maxId, limit, needTotal, null, clientId, appId);
    }

    @Override
    public CmtIrtCommentList getCommentList(String type, String objectId, long maxId, int limit, boolean needTotal, String orderby) throws DaoException {
        return getCommentList(type, objectId, maxId, limit, needTotal, orderby, NO_ORG, NO_ORG);
    }

    @Override
    public CmtIrtCommentList getCommentList(String type, String objectId, long maxId, int limit, boolean needTotal, String orderby, long clientId, long appId) throws DaoException {
        return new CmtIrtCommentDao(clientId, appId).getObjectCommentList(type, objectId, maxId, limit, needTotal, orderby);
    }

    /**
     * The comments between two ids: callers pass the largest and the smallest comment id to return.
     */
    @Override
    public CmtIrtCommentList getObjectCommentList(String type, String objectId, long parentId, long subParentId, int limit, boolean needTotal, String orderby, long clientId, long appId) throws DaoException {
        return new CmtIrtCommentDao(clientId, appId).getObjectCommentList(type, objectId, parentId, subParentId, limit, needTotal, orderby);
    }

    @Override
    public Map<String, CmtIrtCommentList> getObjectCommentList(String type, List<String> objectIds, int limit, boolean needTotal) throws DaoException {
        return getObjectCommentList(type, objectIds, limit, needTotal, null, NO_ORG, NO_ORG);
    }

    @Override
    public Map<String, CmtIrtCommentList> getObjectCommentList(String type, List<String> objectIds, int limit, boolean needTotal, long clientId, long appId) throws DaoException {
        return getObjectCommentList(type, objectIds, limit, needTotal, null, clientId, appId);
    }

    @Override
    public Map<String, CmtIrtCommentList> getObjectCommentList(String type, List<String> objectIds, int limit, boolean needTotal, String orderby) throws DaoException {
        return getObjectCommentList(type, objectIds, limit, needTotal, orderby, NO_ORG, NO_ORG);
    }

    @Override
    public Map<String, CmtIrtCommentList> getObjectCommentList(String type, List<String> objectIds, int limit, boolean needTotal, String orderby, long clientId, long appId) throws DaoException {
        return new CmtIrtCommentDao(clientId, appId).getObjectCommentList(type, objectIds, limit, needTotal, orderby);
    }

    @Override
    public CmtIrtCommentList getCommentListByIds(String type, List<String> commentIds, long clientId, long appId) throws DaoException {
        return new CmtIrtCommentDao(clientId, appId).getCommentListByIds(type, commentIds);
    }

    @Override
    public CmtIrtPraiseCommentList getObjectCommentListByPraise(String type, String objectId, String orderBy, long clientId, long appId) throws DaoException {
        return new CmtIrtCommentDao(clientId, appId).getObjectCommentListByPraise(type, objectId, orderBy);
    }

    @Override
    public CmtIrtQuickCommentList getQuickCommentList(String type, int limit, int offset) throws DaoException {
        return getQuickCommentList(type, limit, offset, NO_ORG, NO_ORG);
    }

    @Override
    public CmtIrtQuickCommentList getQuickCommentList(String type, int limit, int offset, long clientId, long appId) throws DaoException {
        return new CmtIrtCommentDao(clientId, appId).getQuickCommentList(type, offset, limit, false);
    }

    @Override
    public CmtIrtReportComment reportComment(CmtIrtPostReportComment cmtIrtPostReportComment) throws DaoException {
        return reportComment(cmtIrtPostReportComment, NO_ORG, NO_ORG);
    }

    @Override
    public CmtIrtReportComment reportComment(CmtIrtPostReportComment cmtIrtPostReportComment, long clientId, long appId) throws DaoException {
        return new CmtIrtReportCommentDao(clientId, appId).reportComment(cmtIrtPostReportComment);
    }
}
