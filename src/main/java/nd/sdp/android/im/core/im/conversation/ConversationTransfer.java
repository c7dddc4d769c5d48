/*
 * Turns core conversations into SDK wrappers, keeping one wrapper per local conversation id in a
 * static cache. The wrapper class is picked from a registry keyed by entity group type: P2P maps
 * to one class, group and conference both map to ConversationImpl_GRP, and registerConversation
 * can add or replace entries. The first list translation loads all extension rows and offers each
 * to every wrapper. After that, each newly built wrapper loads its own extensions. clear resets
 * both the cache and that flag.
 */
package nd.sdp.android.im.core.im.conversation;

import android.util.Log;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class ConversationTransfer {

    private static final ConcurrentHashMap<String, ConversationImpl> conversationCache = new ConcurrentHashMap<>();
    private static Map<Integer, Class<? extends ConversationImpl>> conversationTypes = new ConcurrentHashMap<>();
    /**
     * Becomes true after the first list translation and false again on clear. While false, single
     * translations do not load extensions.
     */
    private static boolean extInfoLoaded = false;

    static {
        conversationTypes.put(EntityGroupType.P2P.getValue(), ConversationImpl_P2P.class);
        conversationTypes.put(EntityGroupType.GROUP.getValue(), ConversationImpl_GRP.class);
        conversationTypes.put(EntityGroupType.CNF.getValue(), ConversationImpl_GRP.class);
    }

    public ConversationTransfer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Re-registering a type replaces its class, but wrappers already in the cache keep their old
     * class until removed.
     */
    public static void registerConversation(int entityGroupType, Class<? extends ConversationImpl> clazz) {
        conversationTypes.put(entityGroupType, clazz);
    }

    public static <T extends IIMConversation> ConversationImpl translate(T conversation) {
        if (conversation == null) {
            return null;
        }

        // The cast requires an IMConversationImpl. The cache key is the local id, not the server
        // conversation id.
        String localId = ((IMConversationImpl)conversation).getBean().getLocalConversationId();
        ConversationImpl convImpl = conversationCache.get(localId);
        if (convImpl == null) {
            // An unregistered group type leaves convImpl null, so null is returned.
            Class<? extends ConversationImpl> clazz = conversationTypes.get(conversation.getEntityGroupTypeValue());
            if (clazz != null) {
                // The wrapper class must have a constructor taking the core conversation.
                convImpl = (ConversationImpl) ReflectUtils.createByConstructor(clazz, new Object[]{conversation});
                if (extInfoLoaded) {
                    Log.d("ConversationTransfer", "translate: init conversation ext by new");
                    convImpl.loadExtraInfo();
                }
                // If two threads build the same wrapper at once, the one stored first wins and the
                // other instance is discarded, so every caller gets the cached one.
                ConversationImpl existing = conversationCache.putIfAbsent(localId, convImpl);
                if (existing != null) {
                    convImpl = existing;
                }
            }
        }
        return convImpl;
    }

    /**
     * 扩展信息自动赋值
     */
    public static <T extends IIMConversation> List<IConversation> translate(List<T> list) {
        if (ArrayUtils.isEmpty(list)) {
            return new ArrayList<>();
        }

        long t = System.currentTimeMillis();

        List<IConversation> result = new ArrayList<>();
        List<ConversationExt> extList = null;
        // Only the first list translation, or the first after clear, reads all extension rows.
        if (!extInfoLoaded) {
            Log.d("ConversationTransfer", "translate: init conversation ext first time");
            extList = Instance.get(ConversationExtDBOperator.class).getAllConversationExtInfo();
        }

        for (T impl : list) {
            ConversationImpl conv = translate(impl);
            // Wrappers already cached also receive the extensions. A null wrapper from an
            // unregistered type is still added to the result.
            if (extList != null && conv != null) {
                // Each extension is offered to each wrapper. For example, 50 conversations and 200
                // extension rows make 10,000 addExtIfMatching calls.
                for(ConversationExt ext : extList) {
                    conv.addExtIfMatching(ext);
                }
            }
            result.add(conv);
        }

        // Set only after the loop, so wrappers built inside the loop do not also load their own
        // extensions during this first pass.
        extInfoLoaded = true;
        Log.d("ConversationTransfer", "translate: " + list.size() + ",time = " + (System.currentTimeMillis() - t) + ",thread:" + Thread.currentThread());
        return result;
    }

    public static void remove(String id) {
        if (id != null) {
            // The id is tried as a local id first. Otherwise the cache is scanned for a wrapper
            // whose server conversation id matches, and only the first match is removed, by its
            // local id.
            if (!conversationCache.containsKey(id)) {
                Log.d("ConversationTransfer", "remove by conversationId： " + id);
                // 如果按照localId删除失败再按照conversationId删除
                for(ConversationImpl conversation : conversationCache.values()) {
                    if (id.equals(conversation.getConversationId())) {
                        String localId = conversation.getBean().getLocalConversationId();
                        conversationCache.remove(localId);
                        // The early return skips the size log below. When nothing matches, the log
                        // still runs.
                        return;
                    }
                }
            } else {
                conversationCache.remove(id);
            }

            Log.d("ConversationTransfer", "after remove: " + conversationCache.size());
        }
    }

    public static void clear() {
        conversationCache.clear();
        // Resetting the flag makes the next list translation reload all extension rows.
        extInfoLoaded = false;
    }
}
