package com.nd.android.forum.service.impl;

import com.nd.android.forum.ForumConfigManager;
import com.nd.android.forum.bean.counter.ForumPostCounterList;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostItemList;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.bean.report.ForumReportInfo;
import com.nd.android.forum.common.ForumRequireUrl;
import com.nd.android.forum.dao.counter.ForumCounterDao;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.recommand.ForumRecommandDao;
import com.nd.android.forum.dao.report.ForumReportDao;
import com.nd.android.forum.dao.report.bean.ForumReportParam;
import com.nd.android.forum.dao.thread.bean.ForumTheadIds;
import com.nd.android.forum.service.IForumPostService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import static com.nd.android.forum.common.ForumConstDefine.ParamKeyConst.$LIMIT;
import static com.nd.android.forum.common.ForumConstDefine.ParamKeyConst.CITY;
import static com.nd.android.forum.common.ForumConstDefine.ParamKeyConst.KEY_WORD;
import static com.nd.android.forum.common.ForumConstDefine.ParamKeyConst.MAX_ACTIVE;

/**
 * 帖子接口实现: posts under "${ForumUrl}posts", the user's timelines under "${ForumUrl}timelines"
 * (lists by time take the last shown item's active time, 0 for the newest); each call goes to the
 * server.
 */
public class ForumPostService implements IForumPostService {

    private static ForumRestDao posts() {
        return new ForumRestDao(ForumRequireUrl.POST_URL);
    }

    /** a list by time: the items active before lastTime (all when 0), newest first */
    private static ForumPostList byTime(String path, long lastTime, int size, String... keyValues)
            throws DaoException {
        ForumRestDao dao = new ForumRestDao(ForumRequireUrl.POST_TIMELINE_URL);
        StringBuilder url = new StringBuilder(dao.url(path)).append('?').append($LIMIT).append('=').append(size);
        if (lastTime > 0) {
            url.append('&').append(MAX_ACTIVE).append('=').append(lastTime);
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                url.append('&').append(keyValues[i]).append('=').append(ForumRestDao.encode(keyValues[i + 1]));
            }
        }
        return dao.get(url.toString(), null, ForumPostList.class);
    }

    @Override
    public ForumPostInfo getPostDetail(String postId) throws DaoException {
        ForumRestDao dao = posts();
        return dao.get(dao.url(postId), null, ForumPostInfo.class);
    }

    @Override
    public ForumPostList getPostDetailList(List<String> ids) throws DaoException {
        if (ids == null || ids.isEmpty()) {
            ForumPostList empty = new ForumPostList();
            empty.setItems(new ArrayList<ForumPostInfo>());
            return empty;
        }
        ForumTheadIds body = new ForumTheadIds();
        body.setObjectIds(ids);
        ForumRestDao dao = posts();
        return dao.post(dao.url("list"), body, null, ForumPostList.class);
    }

    @Override
    public ForumPostList getSectionPostList(String sectionId, long lastTime, int size, boolean forceRefresh)
            throws DaoException {
        return byTime("forums/" + sectionId, lastTime, size);
    }

    @Override
    public ForumPostList getSectionPostList(String sectionId, int pageIndex, int pageSize, boolean forceRefresh)
            throws DaoException {
        ForumRestDao dao = posts();
        return dao.get(dao.page("forums/" + sectionId, pageIndex, pageSize), null, ForumPostList.class);
    }

    @Override
    public ForumPostCounterList getPostCounterList(List<String> postIds) throws DaoException {
        return new ForumCounterDao().getPostCounterList(postIds);
    }

    @Override
    public ForumPostInfo createPost(ForumPostParam postInfo) throws DaoException {
        return posts().post(postInfo, null, ForumPostInfo.class);
    }

    @Override
    public ForumPostInfo deletePost(String postId) throws DaoException {
        ForumRestDao dao = posts();
        return dao.delete(dao.url(postId), null, ForumPostInfo.class);
    }

    @Override
    public ForumPostList getMyRssPostList(long lastTime, int pageSize, boolean forceRefresh) throws DaoException {
        return byTime("rss", lastTime, pageSize);
    }

    @Override
    public ForumPostList getMyThreadJoinPostList(int pageIndex, int pageSize, boolean forceRefresh)
            throws DaoException {
        ForumRestDao dao = new ForumRestDao(ForumRequireUrl.POST_TIMELINE_URL);
        return dao.get(dao.page("threads", pageIndex, pageSize), null, ForumPostList.class);
    }

    @Override
    public ForumPostList getMyPostList(int pageIndex, int pageSize, boolean forceRefresh) throws DaoException {
        ForumRestDao dao = new ForumRestDao(ForumRequireUrl.POST_TIMELINE_URL);
        return dao.get(dao.page("user/" + ForumConfigManager.INSTANCE.getCurrentUid(), pageIndex, pageSize), null,
                ForumPostList.class);
    }

    @Override
    public ForumPostList getCityPostList(String sectionId, String cityId, long lastTime, int pageSize,
                                         boolean forceRefresh) throws DaoException {
        return byTime("city", lastTime, pageSize, "forum_id", sectionId, CITY, cityId);
    }

    @Override
    public ForumPostItemList getPostListByKey(String key, int pageIndex, int pageSize, boolean forceRefresh)
            throws DaoException {
        ForumRestDao dao = posts();
        return dao.get(dao.page("search", pageIndex, pageSize, KEY_WORD, key), null, ForumPostItemList.class);
    }

    @Override
    public ForumPostInfo topPost(String postId) throws DaoException {
        ForumRestDao dao = new ForumRestDao(ForumRequireUrl.TOP_URL);
        return dao.put(dao.url("posts/" + postId), null, null, ForumPostInfo.class);
    }

    @Override
    public ForumPostInfo cancelTopPost(String postId) throws DaoException {
        ForumRestDao dao = new ForumRestDao(ForumRequireUrl.TOP_URL);
        return dao.delete(dao.url("posts/" + postId), null, ForumPostInfo.class);
    }

    @Override
    public ForumPostInfo recommandPost(String postId) throws DaoException {
        return new ForumRecommandDao().recommandPost(postId);
    }

    @Override
    public ForumPostInfo cancelRecommandPost(String postId) throws DaoException {
        return new ForumRecommandDao().cancelRecommandPost(postId);
    }

    @Override
    public ForumReportInfo reportPost(ForumReportParam reportParam) throws DaoException {
        return new ForumReportDao().reportPost(reportParam);
    }
}
