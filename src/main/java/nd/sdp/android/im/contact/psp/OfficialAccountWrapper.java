/*
 * Static helpers that read and update official account (PSP) records in the local database, with a
 * few that fetch a record from the server first. Each call obtains its own OfficialAccountOperator
 * from OAComFactory for the current context and uri rather than keeping one. Name lookup falls
 * back to the agent user when no local record exists. The network update path saves the fetched
 * detail and notifies OAObserverManager.
 */
package nd.sdp.android.im.contact.psp;

import android.text.TextUtils;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

public class OfficialAccountWrapper {

    /**
     * 获取所有公众号详细信息，方便上层调用
     *
     * @param uris 公众号的uri
     * @return 公众号详细信息列表
     */
    public static List<OfficialAccountDetail> getOfficialAccountListByUris(String[] uris) {
        List<OfficialAccountDetail> allPspList = new ArrayList<>();
        OfficialAccountOperator operator = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(),
                IMSDKGlobalVariable.getCurrentUri());
        // The output keeps the input order and silently skips uris with no local record; the array
        // itself must not be null.
        for (String pspUri : uris) {
            OfficialAccountDetail pspInfo = operator.dbGetOfficialAccountByUri(pspUri);
            if (pspInfo != null) {
                allPspList.add(pspInfo);
            }
        }
        return allPspList;
    }

    /**
     * 根据uri获取PSP信息详情
     *
     * @param uid psp的uri
     * @return psp的详细信息
     */
    public static OfficialAccountDetail getOfficialAccountByUri(String uid) {
        OfficialAccountDetail result = null;
        // A null or empty uri returns null without touching the database.
        if (!TextUtils.isEmpty(uid)) {
            OfficialAccountDetail detail = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(),
                    IMSDKGlobalVariable.getCurrentUri()).dbGetOfficialAccountByUri(uid);
            if (detail != null) {
                result = detail;
            }
        }
        return result;
    }

    /**
     * 根据公众号uri获取该公众号的置顶菜单
     *
     * @param uri 公众号uri
     * @return 公众号菜单列表
     */
    public static List<OfficialAccountMenu> getMenuByPspUri(String uri) {
        List<OfficialAccountMenu> menuList = null;
        OfficialAccountDetail detail = getOfficialAccountByUri(uri);

        if (detail != null) {
            try {
                // Null is returned when no record exists or when reading the menu throws.
                menuList = detail.getMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return menuList;
    }


    /**
     * 删除公众号菜单相关内容
     */
    public static void deleteMenuFromDb(long pspId) {
        OfficialAccountOperator operator = OAComFactory.getPspOperator(
                IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        OfficialAccountDetail detail = operator.dbGetOfficialAccountInfo(pspId);
        if (detail != null) {
            // The menu is cleared by storing an empty menu string on the record and saving it; an
            // unknown id changes nothing.
            detail.setMenu_obj("");
            operator.dbSaveOrUpdateOfficialAccountInfo(detail);
        }
    }

    /**
     * 根据uri 获取 psp名称
     *
     * @param uri
     * @return
     */
    public static String getOfficialAccountNameByUri(String uri) {

        String name = "";
        OfficialAccountDetail psp = getOfficialAccountByUri(uri);
        // Without a local record, the name falls back to the agent user's cached name, or null if
        // no agent is found; the empty initial value is never returned.
        if (psp == null) {
            AgentUser agentUser = AgentUserManager.getAgentUser(uri);
            name = agentUser == null ? null : agentUser.getCachename();
        } else {
            name = psp.getPsp_name();
        }
        return name;
    }

    /**
     * 更新PspInfo，同时重新储存，发送更新成功事件
     *
     * @param pspId
     * @return
     * @throws ResourceException
     */
    public static OfficialAccountDetail updatePspInfoFromNet(long pspId) throws ResourceException {
        OfficialAccountDetail pspDetail = getPspInfoFromNet(pspId);
        // Stores and announces the detail only when the fetch returned one; otherwise null is
        // returned with no side effects.
        if (pspDetail != null) {
            OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(),
                    IMSDKGlobalVariable.getCurrentUri()).dbSaveOrUpdateOfficialAccountInfo(pspDetail);
            OAObserverManager.getInstance().notifyOfficialAccountChanged(pspDetail);
        }
        return pspDetail;
    }

    /**
     * 更新PspInfo
     *
     * @param pspInfo
     * @return
     */
    public static boolean savePspInfo(OfficialAccountDetail pspInfo) {
        boolean result = false;
        // Returns false for null input; otherwise returns the operator's save result.
        if (pspInfo != null) {
            OfficialAccountOperator operator = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(),
                    IMSDKGlobalVariable.getCurrentUri());
            result = operator.dbSaveOrUpdateOfficialAccountInfo(pspInfo);
        }
        return result;
    }

    /**
     * 从网络获取PspInfo
     *
     * @param pspId
     * @return
     * @throws ResourceException
     */
    public static OfficialAccountDetail getPspInfoFromNet(long pspId) throws ResourceException {
        OfficialAccountDetail pspDetail = null;
        // Ids of zero or less return null without a request; otherwise a one-element id list is
        // sent and the first returned item is used. For example, pspId 42 sends [42] and returns
        // items[0]. It returns null when the result or its items list is null or empty.
        if (pspId > 0) {
            OfficialAccountOperator operator = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(),
                    IMSDKGlobalVariable.getCurrentUri());
            List<Long> pspIdList = new ArrayList<>();
            pspIdList.add(pspId);
            ResultGetPspInfoList pspList = operator.getOfficialAccountInfos(pspIdList);
            if (pspList != null && pspList.getItems() != null && pspList.getItems().isEmpty() == false) {
                pspDetail = pspList.getItems().get(0);
            }
        }
        return pspDetail;
    }
}
