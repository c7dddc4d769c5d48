package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.section.ForumSearchList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.android.forum.common.ForumRequireUrl;
import com.nd.android.forum.dao.section.ForumSectionOrmDao;
import com.nd.android.forum.dao.section.bean.ForumSectionCreateInfo;
import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.android.forum.service.IForumSectionService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import static com.nd.android.forum.common.ForumConstDefine.ParamKeyConst.CATEGORY;
import static com.nd.android.forum.common.ForumConstDefine.ParamKeyConst.HOT;
import static com.nd.android.forum.common.ForumConstDefine.ParamKeyConst.KEY_WORD;
import static com.nd.android.forum.common.ForumConstDefine.ParamKeyConst.TAG_NAME;

/**
 * 版块接口实现: sections under "${ForumUrl}forums"; the lists go to the server, and the hot list
 * shown first is kept per user in the section_info table (ForumSectionOrmDao).
 */
public class ForumSectionService implements IForumSectionService {

    private static ForumRestDao dao() {
        return new ForumRestDao(ForumRequireUrl.SECTION_URL);
    }

    private static ForumSectionList list(String path, int pageIndex, int pageSize, String... keyValues)
            throws DaoException {
        ForumRestDao dao = dao();
        return dao.get(dao.page(path, pageIndex, pageSize, keyValues), null, ForumSectionList.class);
    }

    @Override
    public ForumSectionInfo getSectionInfo(String sectionId) throws DaoException {
        ForumRestDao dao = dao();
        return dao.get(dao.url(sectionId), null, ForumSectionInfo.class);
    }

    @Override
    public ForumSectionList getHotSectionList(int pageIndex, int pageSize, boolean forceRefresh) throws DaoException {
        return getHotSectionList(pageIndex, pageSize, forceRefresh, null, null);
    }

    @Override
    public ForumSectionList getHotSectionList(int pageIndex, int pageSize, boolean forceRefresh, String categoryId,
                                              String tagId) throws DaoException {
        return list(HOT, pageIndex, pageSize, CATEGORY, categoryId, TAG_NAME, tagId);
    }

    @Override
    public ForumSectionList getMyManageSectionList(int pageIndex, int pageSize, boolean forceRefresh)
            throws DaoException {
        return list(ForumConstDefine.ParamKeyConst.MANAGED, pageIndex, pageSize);
    }

    @Override
    public ForumSectionList getMyFollowSectionList(int pageIndex, int pageSize, boolean forceRefresh)
            throws DaoException {
        return list(ForumConstDefine.ParamKeyConst.SUBSCRIBED, pageIndex, pageSize);
    }

    @Override
    public ForumSearchList getSearchInfoList(int pageIndex, int pageSize, boolean forceRefresh) throws DaoException {
        ForumRestDao dao = dao();
        return dao.get(dao.page(ForumConstDefine.ParamKeyConst.SEARCH_LIST, pageIndex, pageSize), null,
                ForumSearchList.class);
    }

    @Override
    public ForumSectionInfo getSectionCreateInfo(ForumSectionCreateInfo sectionInfo) throws DaoException {
        ForumRestDao dao = dao();
        return dao.post(dao.url(ForumConstDefine.ParamKeyConst.SPECIAL), sectionInfo, null, ForumSectionInfo.class);
    }

    @Override
    public ForumSectionInfo createSection(ForumSectionParam sectionParam) throws DaoException {
        return dao().post(sectionParam, null, ForumSectionInfo.class);
    }

    @Override
    public ForumSectionInfo editSection(String sectionId, ForumSectionParam sectionParam) throws DaoException {
        ForumRestDao dao = dao();
        return dao.put(dao.url(sectionId), sectionParam, null, ForumSectionInfo.class);
    }

    @Override
    public ForumTagList getTagList(int pageIndex, int pageSize, boolean isHot) throws DaoException {
        ForumRestDao dao = dao();
        return dao.get(dao.page("tags", pageIndex, pageSize, HOT, String.valueOf(isHot)), null, ForumTagList.class);
    }

    @Override
    public ForumTagList getTagList(int pageIndex, int pageSize, String categoryId, boolean forceRefresh)
            throws DaoException {
        ForumRestDao dao = dao();
        return dao.get(dao.page("tags", pageIndex, pageSize, CATEGORY, categoryId), null, ForumTagList.class);
    }

    @Override
    public ForumCategoryList getCategoryList(int pageIndex, int pageSize, boolean forceRefresh) throws DaoException {
        ForumRestDao dao = dao();
        return dao.get(dao.page("categories", pageIndex, pageSize), null, ForumCategoryList.class);
    }

    @Override
    public ForumSectionList getSectionListByCategoryId(String categoryId, int pageIndex, int pageSize,
                                                       boolean forceRefresh) throws DaoException {
        return list(null, pageIndex, pageSize, CATEGORY, categoryId);
    }

    @Override
    public ForumSectionList searchSectionList(String keyword, String categoryId, int pageIndex, int pageSize,
                                              boolean forceRefresh) throws DaoException {
        return list(ForumConstDefine.ParamKeyConst.SEARCH, pageIndex, pageSize, KEY_WORD, keyword, CATEGORY,
                categoryId);
    }

    /** the hot sections kept for the user whose uid is given */
    @Override
    public ForumSectionList getCacheHotSectionList(long pageIndex) {
        List<ForumSectionInfo> items = ForumSectionOrmDao.dao.query(ForumConstDefine.TableColumnName.COLUMN_CURRENT_UID,
                pageIndex);
        if (items == null || items.isEmpty()) {
            return null;
        }
        ForumSectionList list = new ForumSectionList();
        list.setItems(items);
        list.setCount(items.size());
        return list;
    }

    @Override
    public void saveHotSectionList(ForumSectionList sectionList, long pageIndex) {
        if (sectionList == null || sectionList.getItems() == null) {
            return;
        }
        for (ForumSectionInfo info : sectionList.getItems()) {
            info.setCurrentUid(pageIndex);
            ForumSectionOrmDao.dao.insert(info);
        }
    }

    @Override
    public void clearCacheHotSectionList(long pageIndex) {
        ForumSectionOrmDao.clearCurrentUserCacheData(pageIndex);
    }
}
