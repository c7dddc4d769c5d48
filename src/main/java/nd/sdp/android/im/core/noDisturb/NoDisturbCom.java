/*
 * Sends the conversation do-not-disturb REST requests to paths under
 * EnvironmentConfig.getEntityGroupUrl(), covering setting one conversation's flag, querying flags
 * for a list of conversations, and paging through changes since a time. Each static method builds
 * a ClientResource, adds the contact header through ClientResourceTool, and maps the JSON reply
 * onto NoDisturbDetail or NoDisturbSimpleList. A ResourceException is logged under the chatLog tag
 * and becomes a null return, so callers must treat null as failure. The methods share no state.
 */
package nd.sdp.android.im.core.noDisturb;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.android.coresdk.common.ClientResourceTool;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * 对接服务端免打扰接口，所有服务端返回值都是null表示失败。
 *
 */
public class NoDisturbCom {
    /**
     * Request body for the list query: Jackson writes conversationIds under the key convid, giving
     * a body such as {"convid":["a","b"]}.
     */
    private static class QueryConversationList {
        @JsonProperty("convid")
        @JsonDeserialize(contentAs = java.lang.String.class)
        public List<String> conversationIds;
    }

    /**
     * 设置免打扰信息
     * @param conId 会话ID
     * @param isNoDisturb true表示免打扰，false表示无免打扰
     * @return NoDisturbDetail
     */
    public static NoDisturbDetail setNoDisturb(String conId, boolean isNoDisturb){
        // conId is placed in the path, so conId "123" gives
        // <base>/conversations/123/policies/nodisturb.
        String url = String.format(EnvironmentConfig.getEntityGroupUrl() + "/conversations/%s/policies/nodisturb",conId);
        NoDisturbSimple data = new NoDisturbSimple();
        data.convid = conId;
        // The server takes the flag as an integer: true is sent as 1, false as 0.
        data.no_disturb = isNoDisturb ? 1 : 0;

        NoDisturbDetail detail = null;
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        try {
            detail = cr.post(data, NoDisturbDetail.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            Logger.e("chatLog", "setNoDisturb error:" + conId + ",isNoDisturb:" + isNoDisturb + "," + e.getMessage());
            return null;
        }
        return detail;
    }


    /**
     * 查询传入参数对应的免打扰状态信息。
     *
     * @param conIds 会话ID的列表
     * @return NoDisturbSimpleList
     */
    public static NoDisturbSimpleList queryNoDisturbInfo(List<String> conIds) {
        // A null list returns null at once without a request, the same value a server failure
        // produces; an empty list is still sent.
        if (conIds == null) {
            return null;
        }

        String url = EnvironmentConfig.getEntityGroupUrl() + "/conversations/policies/nodisturb/actions/query";
        QueryConversationList conIdList = new QueryConversationList();
        conIdList.conversationIds = conIds;
        NoDisturbSimpleList data;
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);

        try {
            data = cr.post(conIdList, NoDisturbSimpleList.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            // The log lists every requested ID, each followed by a comma, before the exception
            // message; IDs a and b give ",query list:a,b,".
            String s = ",query list:";
            for(String conId : conIds) {
                s += conId + ",";
            }
            Logger.e("chatLog", "queryNoDisturbInfo error:" + s + e.getMessage());
            return null;
        }
        return data;
    }

    /**
     * 获取免打扰列表的增量。
     * @param updateTime 起始更新时间
     * @param offset 偏移量
     * @param limit 单次获取限制
     * @return NoDisturbSimpleList
     */
    public static NoDisturbSimpleList getIncrement(long updateTime, int offset, int limit) {
        // For updateTime 1000, offset 0 and limit 50 the query becomes
        // ?update_time=1000&$offset=0&$limit=50; the $ signs are literal parts of the parameter
        // names.
        String url = String.format(EnvironmentConfig.getEntityGroupUrl() + "/conversations/policies/nodisturb?update_time=%d&$offset=%d&$limit=%d"
                ,updateTime,offset,limit);

        NoDisturbSimpleList noDisturbSimpleList = null;
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        try {
            noDisturbSimpleList = cr.get(NoDisturbSimpleList.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            Logger.e("chatLog", "getIncrement error:" + e.getMessage() + "," + url);
            return null;
        }

        return noDisturbSimpleList;
    }
}
