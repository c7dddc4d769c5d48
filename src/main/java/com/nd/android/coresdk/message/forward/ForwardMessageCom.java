/*
 * Static REST calls for merged-forward resources on the configured core URL. Create posts a
 * message list and gets back a resource id, copy posts a target conversation id to copy an
 * existing resource, and query fetches a message list by id. Each call builds a new ClientResource
 * and adds the contact header before the request. Null or empty input returns null without a
 * request, and a failed request can throw ResourceException.
 */
package com.nd.android.coresdk.message.forward;

import com.nd.android.coresdk.common.ClientResourceTool;
import com.nd.android.coresdk.common.environmentConfig.CoreUrlConfig;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

public class ForwardMessageCom {
    public ForwardMessageCom() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 合并转发前，先上传一份资源
     * @param entity 多条消息集合
     */
    public static ForwardMessageResource createMultiForwardMessageResource(ForwardMessageBeanList entity) throws ResourceException{
        // A null entity or an empty message list returns null, and no request is sent.
        if (entity == null || ArrayUtils.isEmpty(entity.messages)){
            return null;
        }

        String url = String.format(CoreUrlConfig.getCoreUrl()+"/conversations/multi_messages");

        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);

            // The response body is mapped into a ForwardMessageResource that holds the new rid.
            return cr.post(entity, ForwardMessageResource.class);

    }

    /**
     *
     * @param conversationId 转发前源会话ID
     * @param messageID 转发前分享服务器的消息ID
     * @param to_convid 源会话发往的目标会话ID
     */
    public static ForwardMessageResource copyMultiForwardMessageResource(String conversationId, String messageID, String to_convid) throws ResourceException{
        // If any of the three ids is null, returns null without a request.
        if(conversationId == null || messageID == null || to_convid == null){
            return null;
        }

        // The two ids are placed into the path in order. For example, "c1" and "m2" give
        // <core>/conversations/c1/multi_messages/m2/actions/copy.
        String url = String.format(CoreUrlConfig.getCoreUrl()+"/conversations/%s/multi_messages/%s/actions/copy", conversationId, messageID);

            // The body carries only the target conversation id as "to_convid".
            ForwardMessageCopy forwardMessageCopy = new ForwardMessageCopy();
            forwardMessageCopy.to_convid = to_convid;
            ClientResource cr = new ClientResource(url);
            ClientResourceTool.addContactHeader(cr);
            return cr.post(forwardMessageCopy, ForwardMessageResource.class);

    }

    /**
     * 查询合并转发资源
     * @param messageID 合并转发消息ID
     */
    public static ForwardMessageBeanList queryMultiForwardMessageResource(String messageID) throws ResourceException {

        if(messageID == null){
            return null;
        }

        String url = String.format(CoreUrlConfig.getCoreUrl()+"/conversations/multi_messages/%s", messageID);

            ClientResource cr = new ClientResource(url);
            ClientResourceTool.addContactHeader(cr);

            // The response body is deserialized into a ForwardMessageBeanList.
            return cr.get(ForwardMessageBeanList.class);


    }
}
