/*
 * Keeps a process-wide map from conversation id to the transfer service name for that
 * conversation. regServiceName fills the map once per id. Group conversations ask a key-value
 * provider for a department or ordinary group name; any other conversation, or an empty result,
 * falls back to the TransmitConfig default. getServiceName reads the entry back, but only for the
 * FILE transfer type; other types get the default directly.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.text.TextUtils;

import com.nd.android.coresdk.common.environmentConfig.TransmitConfig;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import hugo.weaving.DebugLog;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.im.conversation.ConversationImpl_GRP;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

public enum ConversationServiceNameManager {
    INSTANCE;
    
    /**
     * Keyed by conversation id. Nothing here removes or overwrites an entry, so the first name
     * stored for an id stays.
     */
    private Map<String, String> mCache = new HashMap<>();

    ConversationServiceNameManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @DebugLog
    public void regServiceName(IConversation conversation) {
        if (conversation == null) {
            return;
        }
        String cid = conversation.getConversationId();
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        // An id already cached returns early, so the provider is queried at most once per
        // registered id.
        if (mCache.keySet().contains(cid)) {
            return;
        }
        String name = "";
        if (conversation instanceof ConversationImpl_GRP) {  // 群或部门组，部门组本质也是群
            if (GroupUtil.isDepartGroupConversation(conversation)) {
                // The group tag's numeric value, turned into a string, is the key looked up in the
                // provider.
                name = getGroupServiceName(GroupTag.DEPARTMENT.getValue() + "");
            } else {
                name = getGroupServiceName(GroupTag.GROUP.getValue() + "");
            }
        }
        //private,组没有取到，取默认
        if (TextUtils.isEmpty(name)) {
            name = TransmitConfig.getServiceName();
        }
        //name不为空，则放入Map
        if (!TextUtils.isEmpty(name)) {
            // If even the default is empty, the id stays unregistered, and a later call tries
            // again.
            mCache.put(cid, name);
        }
    }

    private String getGroupServiceName(String groupType) {
        IKvDataProvider provider = AppFactory.instance().
                getDataCenter().
                getKvProvider("com.nd.sdp.component.groupshareplug-in.ServiceNameTaker");
        // A missing provider yields an empty string, which makes regServiceName use the default.
        return provider == null?"":provider.getString(groupType);
    }
    
    @DebugLog
    public String getServiceName(String conversationId, TransmitFileType type) {
        String serviceName = "";
        if (TextUtils.isEmpty(conversationId)) {
            return serviceName;
        }
        // Non-FILE types skip the cache and always get the default name.
        if (TransmitFileType.FILE != type) {
            return TransmitConfig.getServiceName();
        }
        // An unregistered id returns null here, whereas an empty id returns an empty string.
        serviceName = mCache.get(conversationId);
        return serviceName;
    }
}
