/*
 * Builds one process-wide table from system-notification type strings to the classes that render
 * them, then hands that table to ContentSupplierFactory. The single instance is created when the
 * class loads, but the table stays empty until register() runs, so the factory learns these types
 * only after that call.
 */
package com.nd.module_im.friend.notify;

import com.nd.module_im.content.ContentSupplierFactory;
import com.nd.module_im.friend.notify.blacklist.BlacklistAddItem;
import com.nd.module_im.friend.notify.blacklist.BlacklistRemoveItem;
import com.nd.module_im.friend.notify.friendsys.FriendAcceptedItem;
import com.nd.module_im.friend.notify.friendsys.FriendApprovalItem;
import com.nd.module_im.friend.notify.friendsys.FriendAutoAcceptedItem;
import com.nd.module_im.friend.notify.friendsys.FriendRefusedItem;
import com.nd.module_im.friend.notify.friendsys.FriendRemovedItem;
import com.nd.module_im.friend.notify.friendsys.FriendRequestedItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统消息类型注册器
 */
public class SysMsgTypeRegistry {
    /**
     * Created eagerly at class-load time, so getInstance never returns null and needs no locking
     * of its own.
     */
    private static SysMsgTypeRegistry instance = new SysMsgTypeRegistry();

    /**
     * 消息类型与处理类的映射
     */
    private Map<String, Class> typeMap;

    /**
     * 获取单例
     */
    public static SysMsgTypeRegistry getInstance() {
        return instance;
    }

    private SysMsgTypeRegistry() {
        typeMap = new HashMap<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 注册消息类型
     */
    public void register() {
        // Both helpers fill the map before it is passed on, so the factory receives all eight
        // entries, six friend types and two blacklist types, in one call.
        registerFriendTypes();
        registerBlacklistTypes();
        ContentSupplierFactory.getInstance().registerPresenters(typeMap);
    }

    private void registerFriendTypes() {
        // Each value extends AbstractContentSupplier and has a (Context, SystemMessageImpl, View)
        // constructor; keys are exact type strings, and putting an existing key again replaces its
        // class.
        typeMap.put("NTF_FRD_DECLINE", FriendRefusedItem.class);
        typeMap.put("NTF_FRD_REQUEST", FriendRequestedItem.class);
        typeMap.put("NTF_FRD_DELETE", FriendRemovedItem.class);
        typeMap.put("NTF_FRD_ACCEPT", FriendAcceptedItem.class);
        typeMap.put("NTF_FRD_WITHOUT_APPROVAL", FriendAutoAcceptedItem.class);
        typeMap.put("FRD_APPROVAL", FriendApprovalItem.class);
    }

    private void registerBlacklistTypes() {
        typeMap.put("NTF_BLK_ADD", BlacklistAddItem.class);
        typeMap.put("NTF_BLK_DELETE", BlacklistRemoveItem.class);
    }
}
