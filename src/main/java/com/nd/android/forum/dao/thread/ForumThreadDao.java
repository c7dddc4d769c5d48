/*
 * Creates, deletes and lists forum threads against the threads resource, mapping server replies to
 * ForumThreadInfo or ForumThreadList. Paged listings build query strings by hand on top of
 * getResourceUri. Creation posts a ForumThreadParam to the base URI, and batch lookup posts an id
 * list to /list. getPostReplyMeThreadList reads the current uid from ForumConfigManager.INSTANCE,
 * so it depends on that shared state being set.
 */
package com.nd.android.forum.dao.thread;

import com.nd.android.forum.ForumConfigManager;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.dao.thread.bean.ForumTheadIds;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ForumThreadDao extends RestDao<ForumThreadParam> {

    public ForumThreadDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return "${ForumUrl}threads";
    }

    /**
     * 创建一条新主题
     *
     * @throws DaoException
     */
    public ForumThreadInfo createThread(ForumThreadParam forumThreadParam) throws DaoException {
        return post(forumThreadParam, null, ForumThreadInfo.class);
    }

    /**
     * 删除主题
     *
     * @throws DaoException
     */
    public ForumThreadInfo deleteThread(String postId) throws DaoException {

        // delete below is given no URL, so its target comes from the object id set here first;
        // swapping these two steps would lose the id.
        setObjId(postId);

        return delete(null, ForumThreadInfo.class);
    }


    /**
     * 获取楼层的跟帖列表
     *
     * @throws DaoException
     */
    public ForumThreadList getPostThreadList(String postId, long minThreadId, int size,
                                             boolean needCount) throws DaoException {

        StringBuilder url = new StringBuilder(getResourceUri());
        // For postId p1, minThreadId 0, size 20 and needCount true this yields
        // ${ForumUrl}threads/posts/p1?min_thread_id=0&$limit=20&$count=true, with postId appended
        // exactly as given.
        url.append(File.separator).append("posts").append(File.separator).append(postId)
                .append("?").append("min_thread_id")
                .append("=").append(minThreadId).append("&")
                .append("$limit").append("=").append(size).append("&")
                .append("$count").append("=").append(needCount);

        return get(url.toString(), null, ForumThreadList.class);
    }

    /**
     * 获取@我的楼层的跟帖列表
     *
     * @throws DaoException
     */
    public ForumThreadList getPostReplyMeThreadList(long maxThreadId, int size, boolean needCount) throws DaoException {

        StringBuilder url = new StringBuilder(getResourceUri());
        // The path segment is the current user's uid; with uid 100, maxThreadId 500, size 10 and
        // needCount false the URL ends threads/user/100?max_thread_id=500&$limit=10&$count=false.
        url.append(File.separator).append("user").append(File.separator)
                .append(ForumConfigManager.INSTANCE.getCurrentUid()).append("?")
                .append("max_thread_id")
                .append("=").append(maxThreadId).append("&")
                .append("$limit").append("=").append(size).append("&")
                .append("$count").append("=").append(needCount);

        return get(url.toString(), null, ForumThreadList.class);
    }
    
    /**
     * 获取多个跟帖Id的信息
     * 
     * @throws DaoException
     */
    public ForumThreadList getThreadList(List<String> threadIds) throws DaoException {
        // Null or empty ids return an empty, non-null item list without any request, so callers
        // can iterate the result directly.
        if ((threadIds == null) || (threadIds.isEmpty())) {
            ForumThreadList t = new ForumThreadList();
            t.setItems(new ArrayList<>());

            return t;
        }
        
        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("/list");
        
        ForumTheadIds threadIdsObj = new ForumTheadIds();
        threadIdsObj.setObjectIds(threadIds);
        // The ids travel in the POST body, wrapped in ForumTheadIds, rather than in the query
        // string.
        return post(url.toString(), threadIdsObj, null, ForumThreadList.class);
    }
}
