/*
 * Builds REST request URIs for the comment resource and sends them through the inherited RestDao
 * get, post and delete calls, returning the response parsed into comment beans. Every method
 * starts from getResourceUri, appends path segments and query parameters, and then passes the
 * result to VirtualOrgHelper.addVirtualOrg together with the orgId and virtualOrgId fixed at
 * construction. All methods except createComment take a start time before building the URI. They
 * pass it with the final uri to CmtIrtSdkLog.writeLog only after the request returns, so a request
 * that throws DaoException is never logged. No other state is kept between calls.
 */
package com.nd.android.cmtirt.dao.comment;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtPraiseCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtQuickCommentList;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.counter.bean.CmtIrtObjectIds;
import com.nd.android.cmtirt.utils.CmtIrtSdkLog;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论操作
 *
 */
public class CmtIrtCommentDao extends RestDao<CmtIrtPostComment> {

    /**
     * Set only by the constructors and never changed, so every request from one instance carries
     * the same pair of org ids into VirtualOrgHelper.addVirtualOrg.
     */
    private long orgId;
    private long virtualOrgId;

    public CmtIrtCommentDao() {
        // The no-argument form passes -1 for both ids to the two-argument constructor.
        this(-1, -1);
    }

    public CmtIrtCommentDao(long orgId, long virtualOrgId) {
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
    }

    @Override
    protected String getResourceUri() {
        // Every method copies this base path into a new StringBuilder or passes it straight on, so
        // the returned value itself is never altered.
        return CmtIrtRequireUrl.COMMENT;
    }

    /**
     * 创建评论
     * @param comment 评论
     * @return CmtIrtComment 创建的评论
     * @throws DaoException DaoException
     */
    public CmtIrtComment createComment(CmtIrtPostComment comment) throws DaoException {
        // The bean goes out as the request body with no query string, and this call is not timed
        // or logged.
        String uri = VirtualOrgHelper.addVirtualOrg(getResourceUri(), orgId, virtualOrgId);
        return post(uri, comment, null, CmtIrtComment.class);
    }

    /**
     * 删除评论
     * @param cmtId 评论id
     * @return CmtIrtComment 删除的评论
     * @throws DaoException DaoException
     */
    public CmtIrtComment deleteComment(String cmtId) throws DaoException {
        // Taken before the URI is built, so the logged duration includes URI building as well as
        // the network round trip.
        long startTime = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder(getResourceUri());
        // cmtId is appended as given; StringBuilder turns a null id into the text "null" rather
        // than failing.
        sb.append("/").append(cmtId);

        String uri = VirtualOrgHelper.addVirtualOrg(sb, orgId, virtualOrgId);

        // The response body is parsed into the CmtIrtComment that the server returns for the
        // deleted comment.
        CmtIrtComment comment = delete(uri, null, CmtIrtComment.class);
        CmtIrtSdkLog.writeLog(uri, startTime);
        return comment;
    }

    /**
     * 删除评论
     * @param bizType 业务类型
     * @param cmtId 评论id
     * @return CmtIrtComment 删除评论
     * @throws DaoException DaoException
     */
    public CmtIrtComment deleteComment(String bizType, String cmtId) throws DaoException {
        long startTime = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder(getResourceUri());
        sb.append("/").append(cmtId);

        // A null or empty bizType adds no query string, giving the same URI as the one-argument
        // overload; bizType "x" with id "7" gives COMMENT/7?biz_type=x.
        if (!TextUtils.isEmpty(bizType)) {
            sb.append("?")
                    .append("biz_type")
                    .append("=")
                    .append(bizType);
        }

        String uri = VirtualOrgHelper.addVirtualOrg(sb, orgId, virtualOrgId);
        CmtIrtComment comment = delete(uri, null, CmtIrtComment.class);
        CmtIrtSdkLog.writeLog(uri, startTime);
        return comment;
    }

    /**
     * 获取对象的评论列表
     * @param bizType 业务类型
     * @param objectId 被评论对象id
     * @param maxCmtId 评论id上限(分页使用)
     * @param limit 大小
     * @param isNeedCount 是否需要全部的个数
     * @param sequence 排序
     * @return CmtIrtCommentList 评论列表
     * @throws DaoException DaoException
     */
    public CmtIrtCommentList getObjectCommentList( String bizType, String objectId, long maxCmtId, int limit,
                                                         boolean isNeedCount, String sequence) throws DaoException {
         // Delegates with minCmtId 0. A caller passing an int literal as the third argument here
         // would instead resolve to the (int page, int limit) overload.
         return getObjectCommentList(bizType, objectId, maxCmtId, 0L, limit, isNeedCount, sequence);
    }

    /**
     * 获取对象的评论列表
     * @param bizType 业务类型
     * @param objectId 被评论对象id
     * @param maxCmtId 评论id上限(分页使用)
     * @param minCmtId 评论id下限(分页使用)
     * @param limit 大小
     * @param isNeedCount 是否需要全部的个数
     * @param sequence 排序
     * @return CmtIrtCommentList 评论列表
     * @throws DaoException DaoException
     */
    public CmtIrtCommentList getObjectCommentList(String bizType, String objectId, long maxCmtId, long minCmtId,
                                                        int limit, boolean isNeedCount, String sequence) throws DaoException {
        long startTime = System.currentTimeMillis();

        // With bizType "news", objectId "42", both ids 0, limit 20, isNeedCount true and a null
        // sequence, this yields
        // COMMENT/list/toobj/news/42?max_cmt_id=0&min_cmt_id=0&$limit=20&$count=true&sequence=desc.
        // The sequence value is appended below.
        StringBuilder sb = new StringBuilder(getResourceUri());
        sb.append("/").append("list")
                .append("/").append("toobj")
                .append("/").append(bizType)
                .append("/").append(objectId)
                .append("?")
                .append("max_cmt_id").append("=").append(maxCmtId)
                .append("&").append("min_cmt_id").append("=").append(minCmtId)
                .append("&").append("$limit").append("=").append(limit)
                .append("&").append("$count").append("=").append(isNeedCount)
                .append("&").append("sequence").append("=");
        // A null or empty sequence falls back to "desc", so the sequence parameter is always
        // present with a value.
        if (TextUtils.isEmpty(sequence)) {
            sb.append("desc");
        }else {
            sb.append(sequence);
        }

        String uri = VirtualOrgHelper.addVirtualOrg(sb, orgId, virtualOrgId);

        CmtIrtCommentList list = get(uri, null, CmtIrtCommentList.class);
        CmtIrtSdkLog.writeLog(uri, startTime);
        return list;
    }

    /**
     * 获取对象的评论列表
     * @param bizType 业务类型
     * @param objectId 被评论对象id
     * @param maxCmtId 评论id上限(分页使用)
     * @param page 页数
     * @param limit 大小
     * @param isNeedCount 是否需要全部的个数
     * @param select 筛选条件
     * @return CmtIrtCommentList 评论列表
     * @throws DaoException DaoException
     */
    public CmtIrtCommentList getObjectCommentList(String bizType, String objectId, long maxCmtId,
                int page, int limit, boolean isNeedCount, String select) throws DaoException {
        long startTime = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder(getResourceUri());
        // This variant pages with both max_cmt_id and page, and it uses $limit for the page size.
        sb.append("/").append("list")
                .append("/").append("toobj")
                .append("/").append(bizType)
                .append("/").append(objectId)
                .append("?")
                .append("max_cmt_id").append("=").append(maxCmtId)
                .append("&").append("page").append("=").append(page)
                .append("&").append("$limit").append("=").append(limit)
                .append("&").append("$count").append("=").append(isNeedCount);
        // select is optional and is appended unencoded, unlike the overload without maxCmtId,
        // which runs it through Uri.encode.
        if (!TextUtils.isEmpty(select)) {
	        sb.append("&").append("$select").append("=").append(select);
        }

        String uri = VirtualOrgHelper.addVirtualOrg(sb, orgId, virtualOrgId);

        CmtIrtCommentList list = get(uri, null, CmtIrtCommentList.class);
        CmtIrtSdkLog.writeLog(uri, startTime);
        return list;
    }

    /**
     * 获取某个对象的评论列表，已编码
     * @param bizType 业务类型
     * @param objectId 被评论对象id
     * @param page 页数
     * @param limit 大小
     * @param isNeedCount 是否需要全部的个数
     * @param select 筛选条件
     * @return CmtIrtCommentList 评论列表
     * @throws DaoException DaoException
     */
    public CmtIrtCommentList getObjectCommentList(String bizType, String objectId,
                                               int page, int limit, boolean isNeedCount, String select) throws DaoException {
        long startTime = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder(getResourceUri());
        // This variant names the page size "size" instead of "$limit" and sends no max_cmt_id. The
        // boolean and ints are appended through their String.valueOf text.
        sb.append("/").append("list")
                .append("/").append("toobj")
                .append("/").append(bizType)
                .append("/").append(objectId)
                .append("?")
                .append("page").append("=").append(page)
                .append("&").append("size").append("=").append(limit)
                .append("&").append("$count").append("=").append(isNeedCount);
        if (!TextUtils.isEmpty(select)) {
            // Uri.encode escapes characters such as spaces, '&' and '=' in select so they cannot
            // split or end the query string. The path and the other parameters are still appended
            // as given.
            sb.append("&").append("$select").append("=").append(Uri.encode(select));
        }

        String uri = VirtualOrgHelper.addVirtualOrg(sb, orgId, virtualOrgId);

        CmtIrtCommentList list = get(uri, null, CmtIrtCommentList.class);
        CmtIrtSdkLog.writeLog(uri, startTime);
        return list;
    }

    /**
     * 获取用户收到的评论列表（别人评论自己）
     * @param uid 用户id
     * @param bizType 业务类型
     * @param maxCmtId 评论id上限(分页使用)
     * @param limit 大小
     * @param isNeedCount 是否需要全部的个数
     * @return CmtIrtCommentList 评论列表
     * @throws DaoException DaoException
     */
    public CmtIrtCommentList getUserReceivedCommentList(long uid, String bizType, long maxCmtId,
                                                            int limit, boolean isNeedCount) throws DaoException {
        long startTime = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder(getResourceUri());
        // "tome" selects comments other users made to uid, and the numeric uid forms the last path
        // segment.
        sb.append("/").append("list")
                .append("/").append("tome")
                .append("/").append(bizType)
                .append("/").append(uid)
                .append("?")
                .append("max_cmt_id").append("=").append(maxCmtId)
                .append("&").append("$limit").append("=").append(limit)
                .append("&").append("$count").append("=").append(isNeedCount);

        String uri = VirtualOrgHelper.addVirtualOrg(sb, orgId, virtualOrgId);

        CmtIrtCommentList list = get(uri, null, CmtIrtCommentList.class);
        CmtIrtSdkLog.writeLog(uri, startTime);
        return list;
    }

    /**
     * 获取用户发送的评论（自己评论别人）
     * @param uid 用户id
     * @param bizType 业务类型
     * @param maxCmtId 评论id上限(分页使用)
     * @param limit 大小
     * @param isNeedCount 是否需要全部的个数
     * @return CmtIrtCommentList 评论列表
     * @throws DaoException DaoException
     */
    public CmtIrtCommentList getUserSendCommentList(long uid, String bizType, long maxCmtId,
                                                        int limit, boolean isNeedCount) throws DaoException {
        long startTime = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder(getResourceUri());
        // This is the same shape as the received list, but with "byme", so the server returns the
        // comments that uid wrote.
        sb.append("/").append("list")
                .append("/").append("byme")
                .append("/").append(bizType)
                .append("/").append(uid)
                .append("?")
                .append("max_cmt_id").append("=").append(maxCmtId)
                .append("&").append("$limit").append("=").append(limit)
                .append("&").append("$count").append("=").append(isNeedCount);

        String uri = VirtualOrgHelper.addVirtualOrg(sb, orgId, virtualOrgId);

        CmtIrtCommentList list = get(uri, null, CmtIrtCommentList.class);
        CmtIrtSdkLog.writeLog(uri, startTime);
        return list;
    }

    /**
     * 获取对象的评论列表（一次获取多个对象的评论）
     * @param bizType 业务类型
     * @param objectIds 被评论对象id
     * @param limit 大小
     * @param isNeedCount 是否需要全部的个数
     * @param sequence 排序
     * @return Map<String, CmtIrtCommentList> 评论列表
     * @throws DaoException DaoException
     */
    public Map<String, CmtIrtCommentList> getObjectCommentList(String bizType, List<String> objectIds,
                                                                   int limit, boolean isNeedCount, String sequence) throws DaoException {
        long startTime = System.currentTimeMillis();

        // This map is returned as is when objectIds is null or empty, and no request is sent in
        // that case.
        Map<String, CmtIrtCommentList> returnMap = new HashMap<>();
        if (objectIds == null || objectIds.isEmpty()) {
            return returnMap;
        }

        StringBuilder sb = new StringBuilder(getResourceUri());
        // The object ids are not put in the path; they go in the POST body below, so this one
        // request covers all of them.
        sb.append("/").append("list")
                .append("/").append("toobj")
                .append("/").append(bizType)
                .append("?")
                .append("$limit").append("=").append(limit)
                .append("&").append("$count").append("=").append(isNeedCount)
                .append("&").append("sequence").append("=");
        if (TextUtils.isEmpty(sequence)) {
            sb.append("desc");
        }else {
            sb.append(sequence);
        }

        CmtIrtObjectIds cmtIrtObjectIds = new CmtIrtObjectIds();
        cmtIrtObjectIds.setObjectIds(objectIds);

        String uri = VirtualOrgHelper.addVirtualOrg(sb, orgId, virtualOrgId);

        // The body is read back as raw text so Jackson can parse it into a generic map, which a
        // plain Class argument cannot describe.
        String postReturnString = post(uri,cmtIrtObjectIds, null, String.class);

        // A new ObjectMapper is created on every call. The anonymous TypeReference keeps the
        // Map<String, CmtIrtCommentList> type so each value is bound as a CmtIrtCommentList.
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            returnMap = objectMapper.readValue(postReturnString, new TypeReference<Map<String, CmtIrtCommentList>>() {});

        } catch (IOException e) {
            // If readValue throws, returnMap keeps the empty HashMap made above, and the method
            // still logs and returns normally.
            e.printStackTrace();
        }

        CmtIrtSdkLog.writeLog(uri, startTime);
        return returnMap;
    }

    /**
     * 获取快评内容列表
     * @param bizType 业务类型
     * @param page 页码
     * @param size 页数大小
     * @param isNeedCount 是否需要 count 字段
     * @return 快评内容列表
     * @throws DaoException Dao异常
     */
    public CmtIrtQuickCommentList getQuickCommentList(String bizType, int page, int size, boolean isNeedCount)
            throws DaoException {
        long startTime = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder(getResourceUri());
        // Quick comments are listed per bizType only, and they page by page and size rather than
        // by comment ids.
        sb.append("/").append("quick_comment")
                .append("/").append(bizType)
                .append("?")
                .append("$count").append("=").append(isNeedCount)
                .append("&").append("page").append("=").append(page)
                .append("&").append("size").append("=").append(size);

        String uri = VirtualOrgHelper.addVirtualOrg(sb, orgId, virtualOrgId);
        CmtIrtQuickCommentList commentList = get(uri, null, CmtIrtQuickCommentList.class);
        CmtIrtSdkLog.writeLog(uri, startTime);
        return commentList;
    }

    /**
     * 获取对象的精选评论列表
     * @param bizType 业务类型
     * @param objectId 被评论对象id
     * @param irtType 排序和筛选插件标识
     * @return CmtIrtPraiseCommentList 评论列表
     * @throws DaoException DaoException
     */
    public CmtIrtPraiseCommentList getObjectCommentListByPraise( String bizType, String objectId, String irtType) throws DaoException {
        long startTime = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder(getResourceUri());
        // All parameters go in the path as COMMENT/list/toobj/{bizType}/{objectId}/sort/{irtType},
        // and no query string is added.
        sb.append("/").append("list")
                .append("/").append("toobj")
                .append("/").append(bizType)
                .append("/").append(objectId)
                .append("/").append("sort")
                .append("/").append(irtType);

        String uri = VirtualOrgHelper.addVirtualOrg(sb, orgId, virtualOrgId);

        CmtIrtPraiseCommentList list = get(uri, null, CmtIrtPraiseCommentList.class);
        CmtIrtSdkLog.writeLog(uri, startTime);
        return list;
    }

    /**
     * 根据多个objectId获取评论列表
     * @param bizType 业务类型
     * @param objectIds 被评论对象id
     * @return 评论列表
     * @throws DaoException 请求网络异常
     */
    public CmtIrtCommentList getCommentListByIds(String bizType, List<String> objectIds) throws DaoException {
        long startTime = System.currentTimeMillis();

        // An empty CmtIrtCommentList is returned without any request when objectIds is null or
        // empty.
        CmtIrtCommentList list = new CmtIrtCommentList();
        if (objectIds == null || objectIds.isEmpty()) {
            return list;
        }

        StringBuilder sb = new StringBuilder(getResourceUri());
        // The path is COMMENT/list/{bizType}, without "toobj", and the ids travel in the POST body
        // wrapped in CmtIrtObjectIds.
        sb.append("/").append("list")
                .append("/").append(bizType);
        String uri = VirtualOrgHelper.addVirtualOrg(sb, orgId, virtualOrgId);

        CmtIrtObjectIds cmtIrtObjectIds = new CmtIrtObjectIds();
        cmtIrtObjectIds.setObjectIds(objectIds);

        // Unlike the map-returning batch call, the response is parsed straight into one combined
        // CmtIrtCommentList.
        list = post(uri, cmtIrtObjectIds, null, CmtIrtCommentList.class);
        CmtIrtSdkLog.writeLog(uri, startTime);
        return list;
    }
}
