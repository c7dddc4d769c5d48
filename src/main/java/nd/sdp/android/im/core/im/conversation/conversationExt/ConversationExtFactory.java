/*
 * Singleton registry that maps each extension interface to its implementation class, and each
 * extension key to that same class. The constructor registers the built-in extensions through
 * addMap. addMap creates a throwaway instance by reflection just to read the key that the
 * constructor sets. createConversationExt serves lookups by interface, which
 * ConversationExtManager.getExtraInfo uses; createConversationExtByKey serves lookups by key,
 * which addExt uses when rows come back from the database.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Listener;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Name;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_NoDisturb;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;

/**
 * 会话扩展属性创建工厂
 * <p>维护和接口的映射关系，当有新的扩展属性增加时，必须维护此映射</p>
 */
public enum ConversationExtFactory {
    INSTANCE;
    /**
     * Interface class to implementation class, used to create a fresh extension for a requested
     * interface.
     */
    private ConcurrentHashMap<Class<? extends IConversationExt>, Class<? extends AbstractConversationExt>> extClassMap;
    /**
     * Extension key to implementation class, so a stored row's key can be turned back into an
     * object. The stored class is the implementation, even though the value type names the
     * interface.
     */
    private ConcurrentHashMap<String, Class<? extends IConversationExt>> extClassByKey;

    ConversationExtFactory() {
        // Both maps must exist before the addMap calls below, since each call writes to both.
        extClassMap = new ConcurrentHashMap<Class<? extends IConversationExt>, Class<? extends AbstractConversationExt>>();
        extClassByKey = new ConcurrentHashMap<String, Class<? extends IConversationExt>>();
        addMap(IConversationExt_Up.class, ConversationExt_Up.class);
        addMap(IConversationExt_Draft.class, ConversationExt_Draft.class);
        addMap(IConversationExt_NoDisturb.class, ConversationExt_NoDisturb.class);
        addMap(IConversationExt_Listener.class, ConversationExt_Listener.class);
        addMap(IConversationExt_Receipt.class, ConversationExt_Receipt.class);
        addMap(IConversationExt_EndTime.class, ConversationExt_EndTime.class);
        addMap(IConversationExt_Name.class, ConversationExt_Name.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建会话扩展属性对象
     * @param extInfoClass 会话扩展属性接口类
     * @return 会话扩展属性接口对象
     */
    public IConversationExt createConversationExt(Class<? extends IConversationExt> extInfoClass) {
        if (extInfoClass == null) {
            return null;
        }

        Class<? extends AbstractConversationExt> infoClass = extClassMap.get(extInfoClass);
        if (infoClass != null) {
            try {
                // Reflection needs an accessible no-argument constructor; if it fails, the error
                // is printed and null is returned.
                return infoClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 根据key值获取会话扩展属性实现类
     * @param key 会话扩展属性key值
     * @return 会话扩展属性Class，不存在时返回null
     */
    public Class<? extends IConversationExt> createConversationExtByKey(String key) {
        // Returns null both for a null key and for a key that was never registered.
        if (key == null) {
            return null;
        }
        return extClassByKey.get(key);
    }

    /**
     * 增加会话扩展属性映射
     * @param ifaceClass 会话扩展属性接口Class
     * @param implClass 会话扩展属性实现Class
     * @return true表示添加成功，false表示添加失败
     */
    public boolean addMap(Class<? extends IConversationExt> ifaceClass, Class<? extends AbstractConversationExt> implClass) {
        if (ifaceClass == null || implClass == null) {
            return false;
        }

        // The first registration for an interface wins; a later one is rejected and the existing
        // mapping is left unchanged.
        if (extClassMap.containsKey(ifaceClass)) {
            return false;
        }

        // The interface mapping is stored before instantiation. If instantiation fails, the
        // interface stays mapped, the key has no entry and false is returned.
        extClassMap.put(ifaceClass, implClass);
        try {
            AbstractConversationExt extInfo = implClass.newInstance();
            // The key comes from the constructor of the implementation, for example "DRAFT" for
            // ConversationExt_Draft. Two classes with the same key would overwrite each other
            // here.
            extClassByKey.put(extInfo.getKey(), implClass);
            return true;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

}
