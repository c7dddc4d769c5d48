package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.user.ForumSectionUserInfo;
import com.nd.android.forum.bean.user.ForumSectionUserList;
import com.nd.android.forum.common.ForumRequireUrl;
import com.nd.android.forum.dao.subscribe.bean.ForumSubscribeParam;
import com.nd.android.forum.dao.subscribe.bean.ForumUserParam;
import com.nd.android.forum.service.IForumSubscribeService;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 版块成员接口实现: "${ForumUrl}subscribers"; the caller is the signed-in user.
 */
public class ForumSubscribeService implements IForumSubscribeService {

    private static ForumRestDao dao() {
        return new ForumRestDao(ForumRequireUrl.SUBSCRIBE_URL);
    }

    @Override
    public ForumSectionUserList getSectionMemberList(String sectionId, int pageIndex, int pageSize,
                                                     boolean forceRefresh) throws DaoException {
        ForumRestDao dao = dao();
        return dao.get(dao.page("forums/" + sectionId, pageIndex, pageSize), null, ForumSectionUserList.class);
    }

    @Override
    public ForumSectionUserInfo editSectionMemberRole(String sectionId, long uid, int updateRole)
            throws DaoException {
        ForumUserParam param = new ForumUserParam();
        param.setSectionId(sectionId);
        param.setUid(uid);
        param.setRole(updateRole);
        ForumRestDao dao = dao();
        return dao.put(dao.url(null), param, null, ForumSectionUserInfo.class);
    }

    @Override
    public ForumSectionUserInfo followSection(String sectionId) throws DaoException {
        ForumSubscribeParam param = new ForumSubscribeParam();
        param.setSectionId(sectionId);
        return dao().post(param, null, ForumSectionUserInfo.class);
    }

    @Override
    public ForumSectionUserInfo unFollowSection(String sectionId) throws DaoException {
        ForumRestDao dao = dao();
        return dao.delete(dao.url("forums/" + sectionId), null, ForumSectionUserInfo.class);
    }
}
