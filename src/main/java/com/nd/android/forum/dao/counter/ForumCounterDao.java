package com.nd.android.forum.dao.counter;

import com.nd.android.forum.bean.counter.ForumPostCounterList;
import com.nd.android.forum.bean.counter.ForumUnreadCounter;
import com.nd.android.forum.common.ForumRequireUrl;
import com.nd.android.forum.dao.thread.bean.ForumTheadIds;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 计数器资源类: the current user's unread counts and the reply and praise counts of posts.
 */
public class ForumCounterDao extends RestDao<ForumTheadIds> {

    @Override
    protected String getResourceUri() {
        return ForumRequireUrl.COUNTER_URL;
    }

    public ForumUnreadCounter getUnreadCounter() throws DaoException {
        return get(getResourceUri() + "/unread", null, ForumUnreadCounter.class);
    }

    public ForumPostCounterList getPostCounterList(List<String> postIds) throws DaoException {
        ForumTheadIds ids = new ForumTheadIds();
        ids.setObjectIds(postIds);
        return post(getResourceUri() + "/posts", ids, null, ForumPostCounterList.class);
    }
}
