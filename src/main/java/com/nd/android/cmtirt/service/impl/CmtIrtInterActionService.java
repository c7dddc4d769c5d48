/*
 * Maps each comment-interaction request onto a newly built data-access object and returns that
 * object's result unchanged, so any DaoException it throws reaches the caller. Write methods stamp
 * an interaction type string onto the caller's CmtIrtPostInterAction and pass it to
 * CmtIrtInterActionDao.createInterAction, while cancel methods pass the same kind of type string
 * to deleteInterAction. List methods wrap object-type or object-id lists in request beans before
 * querying. Heat, hot and hand-picked lookups go to CmtIrtFilterDao instead. Each overload ending
 * in orgId and virtualOrgId builds its DAO with those two values, and the shorter overload uses
 * the no-argument DAO constructor.
 */
package com.nd.android.cmtirt.service.impl;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.bean.config.CmtIrtConfig;
import com.nd.android.cmtirt.bean.filter.CmtIrtHandPickList;
import com.nd.android.cmtirt.bean.filter.CmtIrtHotList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfoList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterCurUserObjectList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtUidList;
import com.nd.android.cmtirt.dao.counter.bean.CmtIrtObjectIds;
import com.nd.android.cmtirt.dao.filter.CmtIrtFilterDao;
import com.nd.android.cmtirt.dao.interaction.CmtIrtInterActionDao;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtInterActionObjectTypes;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.ICmtIrtInterActionService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * Holds no instance fields, so calls share no state here; the only outside input is the current
 * user id, which the user-scoped list methods read from CmtIrtConfigManager.INSTANCE.
 */
public  class CmtIrtInterActionService implements ICmtIrtInterActionService {

    public CmtIrtInterActionService() {
        // never runs; keeps a reference to the hotfix hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lists PRAISE interactions on the object identified by bizType, objectType and id, paging by
     * maxId, and sends an empty select string to the DAO, so it matches the select overload called
     * with "".
     */
    @Override
    public  CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String id, long maxId, int size, boolean isNeedCount) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
        return dao.getObjectInterActionList("PRAISE", bizType, objectType, id, maxId, size, isNeedCount, "");
    }

    /**
     * Same query as above, but the DAO is built from orgId and virtualOrgId instead of the
     * no-argument constructor.
     */
    @Override
    public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String id, long maxId, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId,virtualOrgId);
        return dao.getObjectInterActionList("PRAISE", bizType, objectType, id, maxId, size, isNeedCount, "");
    }


    /**
     * Forwards the caller's select string as given, so a null select reaches the DAO unchanged,
     * unlike the shorter overload, which always sends "".
     */
    @Override
    public  CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String id, long maxId, int size, boolean isNeedCount, String select) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
        return dao.getObjectInterActionList("PRAISE", bizType, objectType, id, maxId, size, isNeedCount, select);
    }

    @Override
    public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String id, long maxId, int size, boolean isNeedCount, String select,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId,virtualOrgId);
        return dao.getObjectInterActionList("PRAISE", bizType, objectType, id, maxId, size, isNeedCount, select);
    }

    /**
     * Pages by page number instead of maxId, and the two overloads differ only in int versus long
     * in the fourth position, so Java chooses by argument type: getObjectPraiseList(b, t, id, 0,
     * 20, true, s) binds 0 to int page here, while passing 0L selects the maxId overload above.
     */
    @Override
    public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String id, int page,
                                                     int size, boolean isNeedCount, String select) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
        return dao.getObjectInterActionList("PRAISE", bizType, objectType, id, page, size, isNeedCount, select);
    }

    /**
     * Page-numbered variant whose DAO is built from orgId and virtualOrgId.
     */
    @Override
    public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String id, int page, int size, boolean isNeedCount, String select,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId,virtualOrgId);
        return dao.getObjectInterActionList("PRAISE", bizType, objectType, id, page, size, isNeedCount, select);
    }

    /**
     * Lists objects the current user has favored, using getObjectByMeInterActionList; the uid is
     * read from CmtIrtConfigManager.INSTANCE at call time, so it follows whichever user is current
     * when the call runs, and the types list is wrapped unchanged in a
     * CmtIrtInterActionObjectTypes bean.
     */
    @Override
    public  CmtIrtInterActionList getUserFavorObjectList(String bizType, List<String> types, long maxId, int size, boolean isNeedCount) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
        CmtIrtInterActionObjectTypes objectTypes = new CmtIrtInterActionObjectTypes();
        objectTypes.setObjectTypes(types);
        return dao.getObjectByMeInterActionList("FAVOR",CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, objectTypes, maxId, size, isNeedCount);
    }

    /**
     * Org-scoped twin of the favor list above; the uid still comes from the global config manager,
     * not from orgId or virtualOrgId.
     */
    @Override
    public  CmtIrtInterActionList getUserFavorObjectList(String bizType, List<String> types, long maxId, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId,virtualOrgId);
        CmtIrtInterActionObjectTypes objectTypes = new CmtIrtInterActionObjectTypes();
        objectTypes.setObjectTypes(types);
        return dao.getObjectByMeInterActionList("FAVOR",CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, objectTypes, maxId, size, isNeedCount);
    }

    /**
     * Writes PRAISE into the caller's action before creating it, so the passed object is changed:
     * if it is reused, it still carries PRAISE until another method overwrites it, as shareObject
     * would with SHARE.
     */
    @Override
    public CmtIrtInterAction praiseObject(CmtIrtPostInterAction action) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
        action.setIrtType("PRAISE");
        return dao.createInterAction(action);
    }

    /**
     * Same flow as praiseObject with the type SHARE, and any type the caller set on the action
     * beforehand is replaced.
     */
    @Override
    public CmtIrtInterAction shareObject(CmtIrtPostInterAction action) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
        action.setIrtType("SHARE");
        return dao.createInterAction(action);
    }

    @Override
    public CmtIrtInterAction shareObject(CmtIrtPostInterAction action,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId,virtualOrgId);
        action.setIrtType("SHARE");
        return dao.createInterAction(action);
    }

    @Override
    public CmtIrtInterAction praiseObject(CmtIrtPostInterAction action,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId,virtualOrgId);
        action.setIrtType("PRAISE");
        return dao.createInterAction(action);
    }

    /**
     * TREAD exists only as an org-scoped overload, and both creating and cancelling go through a
     * DAO built with orgId and virtualOrgId.
     */
    @Override
    public CmtIrtInterAction treadObject(CmtIrtPostInterAction action,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId,virtualOrgId);
        action.setIrtType("TREAD");
        return dao.createInterAction(action);
    }

    /**
     * Cancels by type and object coordinates rather than by an action bean, passing TREAD,
     * bizType, objectType and id to deleteInterAction and returning whatever the DAO returns.
     */
    @Override
    public CmtIrtInterAction cancelTreadObject(String bizType, String objectType, String id,long orgId,long virtualOrgId) throws DaoException {

        return (new CmtIrtInterActionDao(orgId,virtualOrgId)).deleteInterAction("TREAD", bizType, objectType, id);
    }

    /**
     * Stamps PRAISE the way praiseObject does but creates through createPrivilegeInterAction, a
     * separate DAO call from the usual createInterAction path.
     */
    @Override
    public CmtIrtInterAction privilegePraiseObject(CmtIrtPostInterAction action,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId,virtualOrgId);
        action.setIrtType("PRAISE");
        return dao.createPrivilegeInterAction(action);
    }

    /**
     * Deletes using the same PRAISE string that praiseObject stamps on the actions it creates.
     */
    @Override
    public CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String id) throws DaoException {

        return (new CmtIrtInterActionDao()).deleteInterAction("PRAISE", bizType, objectType, id);
    }

    @Override
    public CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String id,long orgId,long virtualOrgId) throws DaoException {

        return (new CmtIrtInterActionDao(orgId,virtualOrgId)).deleteInterAction("PRAISE", bizType, objectType, id);
    }

    /**
     * Follows the praise pattern with FAVOR as the type, and cancelFavorObject below passes the
     * same string to deleteInterAction.
     */
    @Override
    public CmtIrtInterAction favorObject(CmtIrtPostInterAction action) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
        action.setIrtType("FAVOR");
        return dao.createInterAction(action);
    }

    @Override
    public CmtIrtInterAction favorObject(CmtIrtPostInterAction action,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId,virtualOrgId);
        action.setIrtType("FAVOR");
        return dao.createInterAction(action);
    }

    @Override
    public CmtIrtInterAction cancelFavorObject(String bizType, String objectType, String id) throws DaoException {

        return (new CmtIrtInterActionDao()).deleteInterAction("FAVOR", bizType, objectType, id);
    }

    @Override
    public CmtIrtInterAction cancelFavorObject(String bizType, String objectType, String id,long orgId,long virtualOrgId) throws DaoException {

        return (new CmtIrtInterActionDao(orgId,virtualOrgId)).deleteInterAction("FAVOR", bizType, objectType, id);
    }

    /**
     * Lists interactions aimed at the current user through getObjectToMeInterActionList, whereas
     * the favor lists use getObjectByMeInterActionList; the type here is AT.
     */
    @Override
    public CmtIrtInterActionList getAtMeObjectList(String bizType, List<String> types, long maxId, int size, boolean isNeedCount) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
        CmtIrtInterActionObjectTypes objectTypes = new CmtIrtInterActionObjectTypes();
        objectTypes.setObjectTypes(types);
        return dao.getObjectToMeInterActionList("AT", CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, objectTypes, maxId, size, isNeedCount);
    }

    @Override
    public CmtIrtInterActionList getAtMeObjectList(String bizType, List<String> types, long maxId, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId,virtualOrgId);
        CmtIrtInterActionObjectTypes objectTypes = new CmtIrtInterActionObjectTypes();
        objectTypes.setObjectTypes(types);
        return dao.getObjectToMeInterActionList("AT", CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, objectTypes, maxId, size, isNeedCount);
    }

    /**
     * Same to-me query as the AT list, with PRAISE as the type.
     */
    @Override
    public CmtIrtInterActionList getPraiseMeObjectList(String bizType, List<String> types, long maxId, int size, boolean isNeedCount) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
        CmtIrtInterActionObjectTypes objectTypes = new CmtIrtInterActionObjectTypes();
        objectTypes.setObjectTypes(types);
        return dao.getObjectToMeInterActionList("PRAISE", CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, objectTypes, maxId, size, isNeedCount);
    }

    @Override
    public CmtIrtInterActionList getPraiseMeObjectList(String bizType, List<String> types, long maxId, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId,virtualOrgId);
        CmtIrtInterActionObjectTypes objectTypes = new CmtIrtInterActionObjectTypes();
        objectTypes.setObjectTypes(types);
        return dao.getObjectToMeInterActionList("PRAISE", CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, objectTypes, maxId, size, isNeedCount);
    }

    /**
     * Fetches recent AT targets for the current user. The argument order here puts bizType before
     * the uid, unlike the to-me and by-me lists, which put the uid first.
     */
    @Override
    public CmtIrtUidList getRecentAtUserList(String bizType, int size, boolean isNeedCount) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
        return dao.getRecentAtUserList("AT", bizType, CmtIrtConfigManager.INSTANCE.getCurrentUid(), size, isNeedCount);
    }

    @Override
    public CmtIrtUidList getRecentAtUserList(String bizType, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId,virtualOrgId);
        return dao.getRecentAtUserList("AT", bizType, CmtIrtConfigManager.INSTANCE.getCurrentUid(), size, isNeedCount);
    }

    /**
     * Hand-picked objects come from CmtIrtFilterDao rather than the interaction DAO, and page,
     * size, isNeedCount and getAll are forwarded unchanged.
     */
    @Override
    public CmtIrtHandPickList getHandpickedObjectByHeat(String bizType, int page, int size, boolean isNeedCount, boolean getAll,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtFilterDao cmtIrtFilterDao = new CmtIrtFilterDao(orgId,virtualOrgId);
        return cmtIrtFilterDao.filterHandpickedObjectByHeat(bizType, page, size, isNeedCount, getAll);
    }

    /**
     * Unlike most methods here, the interaction type comes from the caller's irtType argument
     * rather than a fixed string; objectTypes is wrapped in a request bean, and updateTime and
     * offset are forwarded as given.
     */
    @Override
    public CmtIrtInterCurUserObjectList getCmtIrtInterCurUserObjectList(String bizType, String irtType, List<String> objectTypes, long updateTime, int offset, long orgId, long virtualOrgId) throws DaoException {
        CmtIrtInterActionDao cmtIrtInterActionDao = new CmtIrtInterActionDao(orgId,virtualOrgId);
        CmtIrtInterActionObjectTypes cmtIrtInterActionObjectTypes = new CmtIrtInterActionObjectTypes();
        cmtIrtInterActionObjectTypes.setObjectTypes(objectTypes);
        return cmtIrtInterActionDao.getCmtIrtInterCurUserObjectList(bizType,irtType,cmtIrtInterActionObjectTypes,updateTime,offset);
    }

    /**
     * Wraps objectIds in a CmtIrtObjectIds bean and returns the DAO's untyped map directly, adding
     * no keys or conversion of its own.
     */
    @Override
    public Map<String,Object> getCmtIrtPraiseInfoList(String bizType, String irtType, List<String> objectIds, boolean isNeedPraiseCount, String sequence, boolean isNeedCount, int limit, int page, long orgId, long virtualOrgId) throws DaoException {
        CmtIrtObjectIds cmtIrtObjectIds = new CmtIrtObjectIds();
        cmtIrtObjectIds.setObjectIds(objectIds);
        CmtIrtInterActionDao cmtIrtInterActionDao = new CmtIrtInterActionDao(orgId,virtualOrgId);
        return cmtIrtInterActionDao.getCmtIrtPraiseInfoList(bizType, irtType, cmtIrtObjectIds, isNeedPraiseCount, sequence, isNeedCount, limit, page);
    }

    @Override
    public CmtIrtHandPickList getHandpickedObjectByHeat(String bizType, int page, int size, boolean isNeedCount, boolean getAll) throws DaoException {
        CmtIrtFilterDao cmtIrtFilterDao = new CmtIrtFilterDao();
        return cmtIrtFilterDao.filterHandpickedObjectByHeat(bizType, page, size, isNeedCount, getAll);
    }

    /**
     * Hot-object query through CmtIrtFilterDao, with minScore passed through without any range
     * check here.
     */
    @Override
    public CmtIrtHotList getHotObjectList(String bizType, String objectType, long minScore, int page, int size, boolean isNeedCount) throws DaoException {
        CmtIrtFilterDao cmtIrtFilterDao = new CmtIrtFilterDao();
        return cmtIrtFilterDao.filterObjectByHeat(bizType, objectType, minScore, page, size, isNeedCount);
    }

    @Override
    public CmtIrtHotList getHotObjectList(String bizType, String objectType, long minScore, int page, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtFilterDao cmtIrtFilterDao = new CmtIrtFilterDao(orgId,virtualOrgId);
        return cmtIrtFilterDao.filterObjectByHeat(bizType, objectType, minScore, page, size, isNeedCount);
    }

    /**
     * Adds topCategory to the hot query and uses the DAO's separate getHotObjectListByCategory
     * call.
     */
    @Override
    public CmtIrtHotList getHotObjectListByCategory(String bizType, String objectType, String topCategory, long minScore, int page, int size, boolean isNeedCount) throws DaoException {
        CmtIrtFilterDao cmtIrtFilterDao = new CmtIrtFilterDao();
        return cmtIrtFilterDao.getHotObjectListByCategory(bizType, objectType, topCategory, minScore, page, size, isNeedCount);
    }

    @Override
    public CmtIrtHotList getHotObjectListByCategory(String bizType, String objectType, String topCategory, long minScore, int page, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
        CmtIrtFilterDao cmtIrtFilterDao = new CmtIrtFilterDao(orgId,virtualOrgId);
        return cmtIrtFilterDao.getHotObjectListByCategory(bizType, objectType, topCategory, minScore, page, size, isNeedCount);
    }

    /**
     * Stamps the literal type OWL1 on the action and creates it through the same createInterAction
     * path as praise; only the no-argument DAO variant exists.
     */
    @Override
    public CmtIrtInterAction likeObject(CmtIrtPostInterAction action) throws DaoException {
        CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
        action.setIrtType("OWL1");
        return dao.createInterAction(action);
    }

    /**
     * Forwards bizType and the caller's list of commented-info beans to the no-argument DAO;
     * neither this method nor getCmtIrtConfig has an org-scoped overload.
     */
    @Override
    public CmtIrtCommentedInfoList getCommentedInfoList(String bizType, List<CmtIrtCommentedInfo> cmtIrtCommentedInfos) throws DaoException {
        CmtIrtInterActionDao cmtIrtInterActionDao = new CmtIrtInterActionDao();
        return cmtIrtInterActionDao.getCommentedInfoList(bizType, cmtIrtCommentedInfos);
    }

    /**
     * Passes a fixed true as the DAO's third argument, so callers cannot set that flag through
     * this service.
     */
    @Override
    public CmtIrtConfig getCmtIrtConfig(String bizType, String irtType) throws DaoException {
        CmtIrtInterActionDao cmtIrtInterActionDao = new CmtIrtInterActionDao();
        return cmtIrtInterActionDao.getCmtIrtConfig(bizType, irtType, true);
    }
}
