/*
 * Implements the official-account operations by combining remote calls with a local cache of
 * OfficialAccountDetail rows. Remote operations go straight to the shared OfficialAccountHttpCom
 * instance, and their ResourceException reaches the caller. Local lookups and writes create a
 * database utility from the global SDK context on each call. The database methods catch
 * DbException themselves, log it and report failure as null or false, so callers cannot tell a
 * failed query from an empty result. The only state kept is the HTTP helper, so the methods need
 * no particular call order.
 */
package nd.sdp.android.im.contact.psp.core;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.contact.psp.bean.PspGroupMsgs;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspSubInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.bean.ResultOfficialAccountMenu;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.util.PspDbUtil;

/**
 * 公众号操作接口的实现
 *
 */
public class OfficialAccountOperatorImpl implements OfficialAccountOperator {
    // http请求
    private OfficialAccountHttpCom httpCom = null;

    /**
     * Neither context nor userId is stored; the HTTP helper comes from its singleton, so every
     * instance of this class shares the same one.
     */
    public OfficialAccountOperatorImpl(Context context, String userId){
        httpCom = OfficialAccountHttpCom.getInstance();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the followed list exactly as the server sends it; nothing is written to the local
     * table here.
     */
    @Override
    public ResultGetPspSubInfoList getSubOfficialAccountList()  throws ResourceException {
        return httpCom.getSubOfficialAccountList();
    }


    /**
     * 搜索公众号
     * @param keyword  关键词
     * @param offset  偏移值
     * @param limit  限制数
     * @return
     * @throws ResourceException
     */
    @Override
    public ResultGetPspInfoList searchOfficialAccount(String keyword, int offset, int limit)
            throws ResourceException {
        // Offset and limit pass through unchanged; this is a server search, unlike
        // dbSearchOfficialAccount, which queries only the local table.
        return httpCom.searchOfficialAccount(keyword, offset, limit);
    }

    /**
     * 关注公众号
     * @param pspId  公众号id
     * @return
     * @throws ResourceException
     */
    @Override
    public OfficialAccountDetail subscribeOfficialAccount(long pspId)
            throws ResourceException {
        // Returns the server's updated detail but does not touch the local table, so the cache
        // only changes if the caller also runs one of the db methods below.
        return httpCom.subscribeOfficialAccount(pspId);
    }

    /**
     * 取消关注公众号
     * @param pspId  公众号id
     * @return
     * @throws ResourceException
     */
    @Override
    public OfficialAccountDetail unsubscribeOfficialAccount(long pspId)
            throws ResourceException {
        return httpCom.unsubscribeOfficialAccount(pspId);
    }

    /**
     * 收藏公众号
     * @param pspId  公众号id
     * @return
     * @throws ResourceException
     */
    @Override
    public OfficialAccountDetail collectOfficialAccount(long pspId)
            throws ResourceException {
        return httpCom.collectOfficialAccount(pspId);
    }

    /**
     * 取消收藏公众号
     * @param pspId  公众号id
     * @return
     * @throws ResourceException
     */
    @Override
    public OfficialAccountDetail cancelCollectOfficialAccount(long pspId)
            throws ResourceException {
        return httpCom.cancelCollectOfficialAccount(pspId);
    }

    /**
     * 获取一批公众号详情
     * @param pspIds  公众号id的集合
     * @return
     * @throws ResourceException
     */
    @Override
    public ResultGetPspInfoList getOfficialAccountInfos(List<Long> pspIds)
            throws ResourceException {
        return httpCom.getOfficialAccountInfo(pspIds);
    }

    /**
     * 获取公众号的菜单
     * @param pspId  公众号id
     * @return
     * @throws ResourceException
     */
    @Override
    public ResultOfficialAccountMenu getOfficialAccountMenu(Long pspId ) throws ResourceException {

        // A ResourceException from this call propagates; only the logging step below is guarded.
        ResultOfficialAccountMenu menu = httpCom.getOfficialAccountMenu(pspId) ;
        // The menu is serialized to JSON only to build a log line, and a new mapper is made on
        // each call; a serialization failure is logged and the menu is still returned.
        ObjectMapper mapper = new ObjectMapper();
        try {
            String string = mapper.writeValueAsString(menu);
            Logger.i("oa_debug", "menu:" + string);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("OAOperatorImpl", e.getMessage());
        }

        return menu;
    }

    /**
     * 根据公众号的id来获取本地数据库中公众号的详情
     * @param pspId  公众号id
     * @return
     */
    @Override
    public OfficialAccountDetail dbGetOfficialAccountInfo(long pspId) {
        OfficialAccountDetail gInfo = null;
        try {
            Selector selector = Selector.from(OfficialAccountDetail.class);
            // Matches on the _psp_id column; findFirst yields the first matching row, or null when
            // none matches or the query fails.
            selector.where("_psp_id", "=", pspId);
            gInfo = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
                    .findFirst(selector);
        } catch (DbException e) {
            Logger.d("OAOperatorImpl", "get group from database by conversation id failed!");
            e.printStackTrace();
        }
        return gInfo;
    }

    /**
     * 根据公众号的uri来获取本地数据库中公众号的详情
     * @param uri 公众号的uri
     * @return  公众号的详情
     */
    @Override
    public OfficialAccountDetail dbGetOfficialAccountInfoByUri(String uri) {
        // Unlike dbGetOfficialAccountByUri, an empty or null uri is not rejected first; it goes
        // into the query as is.
        OfficialAccountDetail gInfo = null;
        try {
            Selector selector = Selector.from(OfficialAccountDetail.class);
            selector.where("_uri", "=", uri);
            gInfo = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
                    .findFirst(selector);
        } catch (DbException e) {
            Logger.d("OAOperatorImpl", "get group from database by uri id failed!");
            e.printStackTrace();
        }
        return gInfo;
    }


    /**
     * 根据公众号的类型获取本地数据库中公众号的详情
     * @param type  公众号类型
     * @param offset 偏移值
     * @param limit 限制值
     * @return  公众号的详情
     */
    @Override
    public List<OfficialAccountDetail> dbGetMyOfficialAccount(
            OfficialAccountType type, int offset, int limit) {
        List<OfficialAccountDetail> gInfo = null;
        try {
            Selector selector = Selector.from(OfficialAccountDetail.class);
            // Only rows with _is_visible = 1 are returned, which narrows this list compared with
            // getAllPsp and isDbOfficialAccountSubscribed.
            selector.where("_is_visible", "=", 1);
            // OfficialAccountAll skips the type filter; any other type adds an AND on _type using
            // its getValue().
            if (type != OfficialAccountType.OfficialAccountAll) {
                selector.and("_type", "=", type.getValue());
            }
            selector.offset(offset);
            // A limit of -1 means no limit, so type OfficialAccountAll, offset 0, limit -1 returns
            // every visible row.
            if(limit != -1) {
                selector.limit(limit);
            }
            gInfo = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
                    .findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
            Logger.e(getClass(),"dbGetMyOfficialAccount exception");
        }
        return gInfo;
    }


    @Override
    public boolean dbModOfficialAccountInfo(OfficialAccountDetail groupInfo) {
        // A null argument returns false without opening the database; true means saveOrUpdate
        // finished without a DbException.
        boolean result = false;

        try {
            if (groupInfo != null) {
                PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
                        .saveOrUpdate(groupInfo);
                result = true;
            }
        } catch (DbException e) {
            Logger.d("OAOperatorImpl", "save or update group member to database failed!");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 根据公众号的信息，保存或者更新数据库
     * @param pspInfo 公众号信息
     * @return 是否成功
     */
    @Override
    public boolean dbSaveOrUpdateOfficialAccountInfo(OfficialAccountDetail pspInfo) {
        boolean result = false;

        try {
            if (pspInfo != null) {
                // Unlike dbModOfficialAccountInfo, this passes the table name
                // "official_account_detail" explicitly to saveOrUpdate.
                PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
                        .saveOrUpdate(pspInfo, "official_account_detail");
                result = true;
            }
        } catch (DbException e) {
            Logger.w("OAOperatorImpl", "save or update group member to database failed!");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 根据公众号id，删除本地数据库的公众号数据
     * @param id 公众号id
     * @return 是否成功
     */
    @Override
    public boolean dbDeleteOfficialAccountInfo(long id) {
        boolean result = false;

        try {
            // Ids of zero or below return false without any database access.
            if (id > 0) {
                // DEBUG
                StringBuilder sb = new StringBuilder("");
                // The exception is never thrown; it only captures the current call stack, which is
                // logged at debug level under "oa_debug3" before the row is deleted.
                Exception ex = new Exception("dbDeleteOfficialAccountInfo");
                StackTraceElement[] elements = ex.getStackTrace();
                for (int i = 0; i < elements.length; i++)
                {
                    sb.append(" " + elements[i] + "\n");
                }
                Logger.d("oa_debug3", "who invoke me\n" + sb.toString());

                PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
                        .delete(OfficialAccountDetail.class,
                                WhereBuilder.b(
                                        "_psp_id",
                                        "=",
                                        id));

                // True only means the delete ran without a DbException; it is also true when no
                // row had this id.
                result = true;
            }
        } catch (DbException e) {
            Logger.d("OAOperatorImpl", "delete group member within database failed!");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 删除本地数据库所有公众号
     * @return  是否成功
     */
    @Override
    public boolean dbDeleteAllOfficialAccount() {
        boolean result = false;

        try {
            // Removes every cached account, visible or not, and returns true unless a DbException
            // occurs.
            PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
                    .deleteAll(OfficialAccountDetail.class);

            result = true;
        } catch (DbException e) {
            Logger.w("OAOperatorImpl", "delete group member within database failed!");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 根据id搜索本地数据库的关注的公众号信息
     * @param id 公众号id
     * @return 是否已关注
     */
    @Override
    public boolean isDbOfficialAccountSubscribed(long id) {
        boolean result = false;

        // Subscribed here only means a row with this _psp_id exists in the local table;
        // _is_visible is not checked, and a query failure also yields false.
        try {
            Selector selector = Selector.from(OfficialAccountDetail.class);
            selector.where("_psp_id", "=", id);
            OfficialAccountDetail gInfo = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
                    .findFirst(selector);

            if (gInfo != null) {
                result = true;
            }

        } catch (DbException e) {
            Logger.w("OAOperatorImpl", "get group from database by conversation id failed!");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 根据关键词在本地数据库中搜索公众号的资料
     * @param keyword 搜索的关键字
     * @param offset 偏移值
     * @param limit 限制值
     * @return 搜索的结果集
     */
    @Override
    public List<OfficialAccountDetail> dbSearchOfficialAccount(
            String keyword, int offset, int limit) {
        List<OfficialAccountDetail> gInfo = null;
        try {
            Selector selector = Selector.from(OfficialAccountDetail.class);
            // Visibility is a separate clause so that it applies to all three keyword
            // alternatives.
            selector.where(WhereBuilder.b("_is_visible", "=", 1));
            // The keyword is matched as a substring of name, _spell or _spell_idx; for "ab" this
            // gives _is_visible = 1 AND (_psp_name like '%ab%' OR _spell like '%ab%' OR _spell_idx
            // like '%ab%'). A null keyword becomes the text "null" by string concatenation.
            selector.and(WhereBuilder.b("_psp_name", "like", "%" + keyword + "%")
                    .or("_spell", "like", "%" + keyword + "%")
                    .or("_spell_idx", "like", "%" + keyword + "%"));
            selector.offset(offset);
            // The limit is always applied here; there is no -1 escape as in
            // dbGetMyOfficialAccount.
            selector.limit(limit);
            Logger.i("oa_debug", selector.toString());
            gInfo = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
                    .findAll(selector);
        } catch (DbException e) {
            Logger.w("OAOperatorImpl", "get group from database by conversation id failed!");
            e.printStackTrace();
        }
        return gInfo;
    }

    /**
     * 根据uri搜索公众号资料
     * @param  uri
     * @return  公众号的资料
     */
    @Override
    public OfficialAccountDetail dbGetOfficialAccountByUri(
            String uri) {
        OfficialAccountDetail gInfo = null;
        // An empty or null uri returns null at once, so no query runs.
        if(TextUtils.isEmpty(uri)){
            return null;
        }
        try {
            Selector selector = Selector.from(OfficialAccountDetail.class);
            selector.where("_uri", "=", uri);
            gInfo = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
                    .findFirst(selector);
        } catch (DbException e) {
            Logger.w("OAOperatorImpl", "get group from database by conversation id failed!");
            e.printStackTrace();
        }
        return gInfo;
    }

    /**
     * 根据会话id搜索公众号资料
     * @param  convId
     * @return  公众号的资料
     */
    @Override
    public OfficialAccountDetail dbGetOfficialAccountByConvID(
            String convId) {
        OfficialAccountDetail gInfo = null;
        // An empty or null conversation id returns null without a query; otherwise the match is on
        // the _conv_id column.
        if(TextUtils.isEmpty(convId)){
            return null;
        }
        try {
            Selector selector = Selector.from(OfficialAccountDetail.class);
            selector.where("_conv_id", "=", convId);
            gInfo = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
                    .findFirst(selector);

        } catch (DbException e) {
            Logger.w("OAOperatorImpl", "get group from database by conversation id failed!");
            e.printStackTrace();
        }

        return gInfo;
    }

    @Override
    public OfficialAccountFollowInfo getOfficialAccountFollowInfo(long pspId) throws ResourceException {
        return httpCom.getOfficialAccountFollowInfo(pspId);
    }

    @Override
    public ResultGetRecommendPspList getRecommendPspList(int offset, int limit) throws ResourceException {
        return httpCom.getRecommendPspList(offset, limit);
    }

    /**
     * Account id, group id and cursor are passed through unchanged to the group-message request.
     */
    @Override
    public PspGroupMsgs getGroupMsgs(long pspId, String groupId, long cursor) throws ResourceException {
        return httpCom.getPspGroupMsgs(pspId, groupId, cursor);
    }

    /**
     * 获取本地数据库中的所有公众号档案
     * @return  公众号档案列表
     */
    @Override
    public List<OfficialAccountDetail> getAllPsp() {
        // Returns every cached row, including invisible ones, without paging; the result is null
        // if the query fails.
        List<OfficialAccountDetail> oaDetailList = null;
        try {
            oaDetailList = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
                    .findAll(OfficialAccountDetail.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return oaDetailList;
    }

    @Override
    @Nullable
    public OfficialAccountDetail getAssistant() {
        // A ResourceException is caught and printed here rather than thrown, so null covers both a
        // missing assistant and a failed request, as the @Nullable marks.
        OfficialAccountDetail assistant = null;
        try {
            assistant = httpCom.getAssistant();
        } catch (ResourceException e) {
            e.printStackTrace();

        }
        return assistant;
    }

}
