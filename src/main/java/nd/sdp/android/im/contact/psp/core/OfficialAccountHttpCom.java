/*
 * Builds the REST calls for official accounts against the base URL from OAComFactory, one method
 * per endpoint, and returns each response mapped onto a bean class. Each method fills placeholders
 * such as _oa_id_ and _user_id_ in a path template, with the user id taken from
 * IMSDKGlobalVariable.getCurrentUri(), adds the contact header through ClientResourceTool, then
 * issues a GET, POST or DELETE. The follow list and the menu go through
 * EtagClientResource.getWithEtag, the rest through a plain ClientResource. Failures reach the
 * caller as ResourceException; the only shared state is the lazily created singleton.
 */
package nd.sdp.android.im.contact.psp.core;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficalAccountSession;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.contact.psp.bean.PspGroupMsgs;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspSubInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.bean.ResultOfficialAccountMenu;
import nd.sdp.android.im.contact.psp.core.etag.EtagClientResource;
import com.nd.android.coresdk.common.ClientResourceTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共账号Http通讯类
 */
public final class OfficialAccountHttpCom {

    /**
     * Lazily created single instance; getInstance is synchronized, so concurrent first calls still
     * build only one.
     */
    private static OfficialAccountHttpCom instance;

    private OfficialAccountHttpCom() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取公共账号单例.
     *
     * @return 公共账号单例
     */
    public static synchronized OfficialAccountHttpCom getInstance() {
        if (instance == null) {
            instance = new OfficialAccountHttpCom();
        }

        return instance;
    }

    /**
     * 获取订阅的公共账号列表.
     *
     * @return 订阅账号列表
     * @throws ResourceException
     */
    public ResultGetPspSubInfoList getSubOfficialAccountList()
            throws ResourceException {
        String uri = OAComFactory.getmBaseUrl() +
                "/api/oas/users/_user_id_/follows";
        // The placeholder is replaced after the base URL is prepended, so the replacement runs
        // over the whole address, not only the path.
        String fullUri = uri.replaceAll("_user_id_", IMSDKGlobalVariable.getCurrentUri());
        EtagClientResource resource = new EtagClientResource(fullUri);
        ClientResourceTool.addContactHeader(resource);
        return resource.getWithEtag(ResultGetPspSubInfoList.class);
    }

    /**
     * 订阅公共账号.
     *
     * @param psp_id 账号ID
     * @return 关注结果
     * @throws ResourceException
     */
    public OfficialAccountDetail subscribeOfficialAccount(final long psp_id)
            throws ResourceException {
        // Following is a POST to the account's follows collection; the matching unfollow below is
        // a DELETE on that collection's entry for the current user.
        String uri = "/api/oas/_oa_id_/follows";
        String fullUri = OAComFactory.getmBaseUrl() +
                uri.replaceAll("_oa_id_", String.valueOf(psp_id));
        ClientResource resource = new ClientResource(fullUri);
        ClientResourceTool.addContactHeader(resource);
        return resource.post(OfficialAccountDetail.class);
    }

    /**
     * 取消订阅公共账号.
     *
     * @param psp_id 账号ID
     * @return 取消关注结果
     * @throws ResourceException
     */
    public OfficialAccountDetail unsubscribeOfficialAccount(final long psp_id)
            throws ResourceException {
        String uri = "/api/oas/_oa_id_/follows/_user_id_";
        String fullUri = OAComFactory.getmBaseUrl() + uri.replaceAll("_oa_id_", String.valueOf(psp_id))
                .replaceAll("_user_id_", IMSDKGlobalVariable.getCurrentUri());
        ClientResource resource = new ClientResource(fullUri);
        ClientResourceTool.addContactHeader(resource);
        return resource.delete(OfficialAccountDetail.class);
    }

    /**
     * 收藏公共账号.
     *
     * @param psp_id 账号id
     * @return 收藏结果
     * @throws ResourceException
     */
    public OfficialAccountDetail collectOfficialAccount(final long psp_id)
            throws ResourceException {
        // Collecting mirrors following: POST on collects to add, DELETE on collects/<user id> to
        // remove, with the server's account detail as the result either way.
        String uri = "/api/oas/_oa_id_/collects";
        String fullUri = OAComFactory.getmBaseUrl() +
                uri.replaceAll("_oa_id_", String.valueOf(psp_id));
        ClientResource resource = new ClientResource(fullUri);
        ClientResourceTool.addContactHeader(resource);
        return resource.post(OfficialAccountDetail.class);
    }

    /**
     * 取消收藏公共账号.
     *
     * @param psp_id 账号id
     * @return 取消收藏结果
     * @throws ResourceException
     */
    public OfficialAccountDetail cancelCollectOfficialAccount(final long psp_id)
            throws ResourceException {
        String uri = "/api/oas/_oa_id_/collects/_user_id_";
        String fullUri = OAComFactory.getmBaseUrl() + uri.replaceAll("_oa_id_", String.valueOf(psp_id))
                .replaceAll("_user_id_", IMSDKGlobalVariable.getCurrentUri());
        ClientResource resource = new ClientResource(fullUri);
        ClientResourceTool.addContactHeader(resource);
        return resource.delete(OfficialAccountDetail.class);
    }

    /**
     * 基于字符串查找公共账号.
     *
     * @param key    要查找的关键字，可以是账号名、简称、ID等
     * @param offset 分页偏移
     * @param limit  分页大小
     * @return 基于关键字查找的公共账号列表
     * @throws ResourceException
     */
    public ResultGetPspInfoList searchOfficialAccount(final String key, final int offset,
                                                      final int limit)
            throws ResourceException {
        // The keyword is always sent, percent-encoded by Uri.encode. Paging is added only when
        // offset or limit is positive, and then both are sent: offset 0 with limit 20 gives
        // &$offset=0&$limit=20, while 0 and 0 add nothing.
        String uri = OAComFactory.getmBaseUrl() +
                "/api/oas" + "?keyword=";
        uri += Uri.encode(key);
        if (offset > 0 || limit > 0) {
            uri += "&$offset=" + offset + "&$limit=" + limit;
        }
        String fullUri = uri;
        ClientResource resource = new ClientResource(fullUri);
        ClientResourceTool.addContactHeader(resource);
        return resource.get(ResultGetPspInfoList.class);
    }

    /**
     * 获取公共账号信息
     *
     * @param psp_ids 公共账号id列表
     * @return 公共账号列表
     * @throws ResourceException 获取失败
     */
    public ResultGetPspInfoList getOfficialAccountInfo(
            final List<Long> psp_ids)
            throws ResourceException {
        // Returns null without any request when psp_ids is null or empty. Otherwise the ids are
        // POSTed as a JSON body, so ids 3 and 7 become {"oa_ids":[3,7]}; accumulate on a fresh
        // object stores the array as the single value. If building the body throws JSONException,
        // it is printed and the POST is still made without that body.
        ResultGetPspInfoList oaList = null;

        if (psp_ids != null && psp_ids.size() != 0) {
            String uri = OAComFactory.getmBaseUrl() +
                    "/api/oas/actions/query";
            StringBuilder sb = new StringBuilder(uri);

            ClientResource resource = new ClientResource(sb.toString());
            ClientResourceTool.addContactHeader(resource);

            JSONArray jsonArray = new JSONArray();
            for (Long pspId : psp_ids) {
                jsonArray.put(pspId);
            }
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.accumulate("oa_ids", jsonArray);
                String postContent = jsonobject.toString();
                resource.addField(postContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            oaList = resource.post(ResultGetPspInfoList.class);
        }
        return oaList;
    }

    /**
     * 拉取公共账号的Menu.
     *
     * @param psp_id 公共账号id
     * @return menu
     * @throws ResourceException
     */
    public ResultOfficialAccountMenu getOfficialAccountMenu(final Long psp_id)
            throws ResourceException {
        String uri = "/api/oas/_oa_id_/menus";
        String fullUri = OAComFactory.getmBaseUrl() + uri.replaceAll("_oa_id_", String.valueOf(psp_id));
        EtagClientResource resource = new EtagClientResource(fullUri);
        ClientResourceTool.addContactHeader(resource);
        return resource.getWithEtag(ResultOfficialAccountMenu.class);
    }

    /**
     * 获取推荐公共账号列表.
     *
     * @param offset 分页偏移
     * @param limit  分页大小
     * @return 推荐公共账号列表
     * @throws ResourceException
     */
    public ResultGetRecommendPspList getRecommendPspList(final int offset,
                                                         final int limit)
            throws ResourceException {
        // Unlike search, this URL has no other query, so paging starts with ?; offset 10 with
        // limit 0 still sends both, as ?$offset=10&$limit=0.
        StringBuilder sb = new StringBuilder(OAComFactory.getmBaseUrl() +
                "/api/oas/recommends");
        if (offset > 0 || limit > 0) {
            sb.append("?$offset=").append(offset).append("&$limit=").append
                    (limit);
        }
        ClientResource resource = new ClientResource(sb.toString());
        ClientResourceTool.addContactHeader(resource);
        return resource.get(ResultGetRecommendPspList.class);
    }


    /**
     * 获取公共账号关注数的信息.
     *
     * @param oaId 账号ID
     * @return 账号的订阅信息
     * @throws ResourceException
     */
    public OfficialAccountFollowInfo getOfficialAccountFollowInfo(final long oaId)
            throws ResourceException {
        String uri = "/api/oas/_oa_id_/follow_counts";
        String fullUri = OAComFactory.getmBaseUrl() + uri.replaceAll("_oa_id_", String.valueOf(oaId));
        // Plain GET for the account's follow counts; unlike the follow list and menu reads, it
        // does not go through the ETag resource.
        ClientResource resource = new ClientResource(fullUri);
        ClientResourceTool.addContactHeader(resource);
        return resource.get(OfficialAccountFollowInfo.class);
    }

    /**
     * 获取公共账号session信息.
     *
     * @param oaId 账号ID
     * @return 账号的session信息
     * @throws ResourceException
     */
    public OfficalAccountSession getOfficialAccountSession(final long oaId)
            throws ResourceException {
        String uri = "/api/oas/_oa_id_/cs_sessions";
        String fullUri = OAComFactory.getmBaseUrl() + uri.replaceAll("_oa_id_", String.valueOf(oaId));
        ClientResource resource = new ClientResource(fullUri);
        ClientResourceTool.addContactHeader(resource);
        return resource.get(OfficalAccountSession.class);
    }

    /**
     * 获取公共账号消息.
     *
     * @param oaId      账号ID
     * @param messageId 起始消息id
     * @param limit     每页条数
     * @return 消息列表
     * @throws ResourceException
     */
    public PspGroupMsgs getPspGroupMsgs(final long oaId, final String messageId, final long limit)
            throws ResourceException {
        String uri = "/api/oas/_oa_id_/messages";
        String fullUri = OAComFactory.getmBaseUrl() + uri.replaceAll("_oa_id_", String.valueOf(oaId));
        // hasParam records whether a ? is already present, so the limit is joined with & or ?.
        // Message id m1 with limit 20 gives ?message_id=m1&$limit=20, and an empty or null id with
        // limit 20 gives ?$limit=20. A limit of 0 is left out, while any nonzero limit, negative
        // ones included, is sent.
        boolean hasParam = false;
        if (!TextUtils.isEmpty(messageId)) {
            fullUri += "?message_id=" + messageId;
            hasParam = true;
        }
        if (limit != 0) {
            if (hasParam) {
                fullUri += "&";
            } else {
                fullUri += "?";
            }
            fullUri += "$limit=" + limit;
        }
        ClientResource resource = new ClientResource(fullUri);
        ClientResourceTool.addContactHeader(resource);
        return resource.get(PspGroupMsgs.class);
    }

    /**
     * 获得小助手
     *
     * @return 小助手对象
     * @throws ResourceException
     */
    public OfficialAccountDetail getAssistant() throws ResourceException {
        // Fixed endpoint with no placeholder to fill; the account in the response is mapped onto
        // OfficialAccountDetail.
        String fullUri = OAComFactory.getmBaseUrl() +
                "/api/customeroas";
        ClientResource resource = new ClientResource(fullUri);
        ClientResourceTool.addContactHeader(resource);
        return resource.get(OfficialAccountDetail.class);
    }
}
