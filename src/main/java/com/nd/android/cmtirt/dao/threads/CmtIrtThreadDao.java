/*
 * Builds request paths for the thread resource and hands each call to the inherited RestDao post,
 * get, put or delete, which returns the response as the given bean class. The list queries all add
 * $limit, $offset (where present) and $count to the query string. They add $filter and $orderby
 * only when the value is non-empty, URL-encoding it first. deleteThread is the one call that
 * relies on state held by the dao: it sets the object id just before delete. Path segments such as
 * ids, uids and object types are appended as they are, without encoding.
 */
package com.nd.android.cmtirt.dao.threads;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.bean.common.ObjectIdList;
import com.nd.android.cmtirt.bean.threads.CmtIrtContentTemplateList;
import com.nd.android.cmtirt.bean.threads.CmtIrtTheadIds;
import com.nd.android.cmtirt.bean.threads.CmtIrtThreadInfo;
import com.nd.android.cmtirt.bean.threads.CmtIrtThreadList;
import com.nd.android.cmtirt.bean.threads.CmtIrtThreadParam;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题信息网络访问类
 */
public class CmtIrtThreadDao extends RestDao<CmtIrtThreadParam> {

    public CmtIrtThreadDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Every hand-built path in this class starts from this base, so changing it moves all
        // endpoints at once.
        return CmtIrtRequireUrl.THREADS;
    }

    /**
     * 创建话题
     *
     * @param forumThreadParam 话题参数
     * @return 话题具体信息
     * @throws DaoException Dao异常
     */
    public CmtIrtThreadInfo createThread(CmtIrtThreadParam forumThreadParam)
            throws DaoException {

        // The parameter bean is the request body, posted to the base resource itself with no extra
        // path.
        return post(forumThreadParam, null, CmtIrtThreadInfo.class);
    }

    /**
     * 删除话题
     *
     * @param threadId 话题id
     * @return 删除后话题具体信息
     * @throws DaoException Dao异常
     */
    public CmtIrtThreadInfo deleteThread(String threadId) throws DaoException {

        // delete is given no path, so it targets the id set on this dao just before; the two calls
        // must stay in this order.
        setObjId(threadId);
        return delete(null, CmtIrtThreadInfo.class);
    }

    /**
     * 获取发帖列表
     *
     * @param postId  帖子id
     * @param limit   数量
     * @param offset  偏移
     * @param filter  过滤条件
     * @param orderby 排序条件
     * @param needTotal 是否需要总数
     * @return 话题列表
     * @throws DaoException Dao异常
     */
    public CmtIrtThreadList getPostThreadList(String postId, int limit,
                                            int offset, String filter, String orderby, boolean needTotal, boolean needUtIds) throws DaoException {

        // Example: postId "p1", limit 20, offset 0, needTotal true, needUtIds false gives
        // <base>/posts/p1?$limit=20&$offset=0&$count=true&ut_ids=false. File.separator is "/" on
        // Android.
        StringBuilder path = new StringBuilder(getResourceUri());
        path.append(File.separator).append("posts").append(File.separator)
                .append(postId);
        //参数
        path.append("?").append("$limit").
                append("=")
                .append(limit).append("&").append("$offset")
                .append("=").append(offset).append("&").append("$count")
                .append("=").append(needTotal).append("&")
                .append("ut_ids")
                .append("=")
                .append(needUtIds);
        // TextUtils.isEmpty is true for both null and "", so either skips the parameter.
        // Uri.encode keeps characters such as spaces or "&" inside the value from splitting the
        // query.
        if (!TextUtils.isEmpty(filter)) {
            path.append("&").append("$filter")
                    .append("=").append(Uri.encode(filter));
        }
        if (!TextUtils.isEmpty(orderby)) {
            path.append("&").append("$orderby")
                    .append("=").append(Uri.encode(orderby));
        }
        return get(path.toString(), null, CmtIrtThreadList.class);
    }

    /**
     * 获取评我列表
     *
     * @param maxThreadId  最大话题id
     * @param limit    数量
     * @param needTotal 是否需要总数
     * @return 话题列表
     * @throws DaoException Dao异常
     */
    public CmtIrtThreadList getPostReplyMeThreadList(long maxThreadId,
                                                   int limit, boolean needTotal)
            throws DaoException {

        // The user segment comes from the configured current uid, not from a parameter. To query
        // another user, a caller must change that configuration.
        StringBuilder path = new StringBuilder(getResourceUri());
        path.append(File.separator).append("user").append(File.separator)
                .append(CmtIrtConfigManager.INSTANCE.getCurrentUid());

        //参数
        path.append("?").append("max_thread_id")
                .append("=").append(maxThreadId).append("&").append("$limit")
                .append("=")
                .append(limit).append("&").append("$count")
                .append("=").append(needTotal);

        return get(path.toString(), null, CmtIrtThreadList.class);
    }

    /**
     * 获取话题信息列表
     *
     * @param threadIds 话题id列表
     * @return 话题信息列表
     * @throws DaoException Dao异常
     */
    public CmtIrtThreadList getThreadList(List<String> threadIds)
            throws DaoException {

        CmtIrtThreadList cmtIrtThreadList = null;

        // A null or empty id list makes no request at all. It returns a fresh list whose items are
        // an empty ArrayList, so callers can iterate the result without a null check.
        if (threadIds != null && !threadIds.isEmpty()) {
            StringBuilder path = new StringBuilder(getResourceUri()).append(File.separator).append("list");

            CmtIrtTheadIds cmtIrtTheadIds = new CmtIrtTheadIds();
            cmtIrtTheadIds.setObjectIds(threadIds);

            // The ids travel in the POST body of <base>/list rather than the query string, so the
            // URL length does not grow with the list.
            cmtIrtThreadList = post(path.toString(), cmtIrtTheadIds, null, CmtIrtThreadList.class);
        } else {
            cmtIrtThreadList = new CmtIrtThreadList();
            cmtIrtThreadList.setItems(new ArrayList<CmtIrtThreadInfo>());
        }

        return cmtIrtThreadList;
    }

    /**
     * 更新话题
     *
     * @param threadId 话题id
     * @param forumThreadParam 话题参数
     * @return 更新后话题信息
     * @throws DaoException Dao异常
     */
    public CmtIrtThreadInfo updateThread(String threadId, CmtIrtThreadParam forumThreadParam) throws DaoException {
        // A literal "/" is used here where other methods use File.separator; both give the same
        // path on Android.
        StringBuilder path = new StringBuilder(getResourceUri()).append("/").append(threadId);
        return put(path.toString(), forumThreadParam, null, CmtIrtThreadInfo.class);
    }

    /**
     * 获取动态页模板
     *
     * @return 动态页模板数据
     * @throws DaoException Dao异常
     */
    public CmtIrtContentTemplateList getContentTemplate() throws DaoException{
        // A fixed path with no parameters: <base>/cont_template.
        StringBuilder path = new StringBuilder(getResourceUri()).append("/").append("cont_template");
        return get(path.toString(), null, CmtIrtContentTemplateList.class);
    }

    /**
     * 获取自己的话题列表
     *
     * @param uid     uid
     * @param limit   limit
     * @param offset  offset
     * @param filter  filter
     * @param orderBy orderBy
     * @param needTotal need total
     * @return 话题列表
     * @throws DaoException
     */
    public CmtIrtThreadList getUserThreadList(long uid, int limit, int offset, String filter, String orderBy, boolean needTotal) throws DaoException {
        StringBuilder path = new StringBuilder(getResourceUri());

        // Unlike getPostReplyMeThreadList, the uid here is the caller's argument. Example: uid 42
        // gives <base>/byme/42.
        path.append(File.separator).append("byme").append(File.separator).append(uid);
        //参数
        path.append("?").append("$limit").append("=").append(limit).append("&").append
                ("$offset").append("=").append(offset).append("&").append("$count")
                .append("=").append(needTotal);
        if (!TextUtils.isEmpty(filter)) {
            path.append("&").append("$filter").append("=").append(Uri.encode(filter ));
        }
        if (!TextUtils.isEmpty(orderBy)) {
            path.append("&").append("$orderby").append("=").append(Uri.encode(orderBy ));
        }

        return get(path.toString(), null, CmtIrtThreadList.class);
    }

    /**
     * 获取自己的话题列表（只返回objectid列表）
     *
     * @param uid     uid
     * @param limit   limit
     * @param offset  offset
     * @param filter  filter
     * @param orderBy orderBy
     * @param needTotal need total
     * @return 话题列表
     * @throws DaoException
     */
    public ObjectIdList getUserMarkedObjectIdList(String objectType, long uid, int limit, int offset, String filter, String orderBy, boolean needTotal) throws DaoException {
        StringBuilder path = new StringBuilder(getResourceUri());

        // Example: objectType "t", uid 42, limit 10, offset 0, needTotal false gives
        // <base>/marked/t/42?$limit=10&$offset=0&$count=false.
        path.append(File.separator).append("marked").append(File.separator).append(objectType).append(File.separator).append(uid);
        //参数
        path.append("?").append("$limit").append("=").append(limit).append("&").append
                ("$offset").append("=").append(offset).append("&").append("$count")
                .append("=").append(needTotal);
        if (!TextUtils.isEmpty(filter)) {
            path.append("&").append("$filter").append("=").append(Uri.encode(filter ));
        }
        if (!TextUtils.isEmpty(orderBy)) {
            path.append("&").append("$orderby").append("=").append(Uri.encode(orderBy ));
        }

        // Same query layout as getUserThreadList, but the response is parsed as an ObjectIdList,
        // holding ids rather than full thread info.
        return get(path.toString(), null, ObjectIdList.class);
    }
}
