/*
 * Registry of listener sets for core IM events, keyed by listener interface. The constructor
 * creates one set per event type and maps each listener interface class to its set. addCallback
 * and removeCallback find a set by walking the callback's class hierarchy, and the typed getters
 * return those same set instances. The host-info callback is not a set: it is fetched once at
 * construction, and getHostInfoCallback throws if it is null.
 */
package com.nd.sdp.im.imcore.services;

import com.nd.sdp.im.imcore.callback.ICommonCallback;
import com.nd.sdp.im.imcore.callback.IGetHostInfoCallback;
import com.nd.sdp.im.imcore.callback.OnConnectStatusChangedListener;
import com.nd.sdp.im.imcore.callback.OnCoreErrorListener;
import com.nd.sdp.im.imcore.callback.OnLoginStatusChangedListener;
import com.nd.sdp.im.imcore.callback.OnMessageFlagUpdatedListener;
import com.nd.sdp.im.imcore.callback.OnMessageReadListener;
import com.nd.sdp.im.imcore.callback.OnMessageRecallListener;
import com.nd.sdp.im.imcore.callback.OnMessageReceivedListener;
import com.nd.sdp.im.imcore.callback.OnMessageSendListener;
import com.nd.sdp.im.imcore.callback.OnQuerySelfLoginDetailListener;
import com.nd.sdp.im.imcore.callback.OnQueryUserOnlineInfoListener;
import com.nd.sdp.im.imcore.callback.callBackManager.BaseCallBackSet;
import com.nd.sdp.im.imcore.callback.callBackManager.GetHostInfoSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnConnectStatusChangedListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnCoreErrorListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnLoginStatusChangedListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnMessageFlagUpdatedListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnMessageReadListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnMessageRecalledListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnMessageReceivedListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnMessageSendListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnQuerySelfLoginDetailListenerSet;
import com.nd.sdp.im.imcore.callback.callBackManager.OnQueryUserOnlineInfoListenerSet;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class CoreCallbackServiceImpl implements CoreCallbackService {

    /**
     * Only interfaces put here by the constructor are routable; a callback whose class hierarchy
     * implements none of them is ignored by add and remove without error.
     */
    private Map<Class<? extends ICommonCallback>, BaseCallBackSet> callbackSets = new HashMap<>();

    private OnMessageRecalledListenerSet recalledListenerSet = new OnMessageRecalledListenerSet();//撤回情况监听
    private OnMessageReadListenerSet readListenerSet = new OnMessageReadListenerSet();//消息阅读
    private OnMessageSendListenerSet sendResultListenerSet = new OnMessageSendListenerSet();//发送消息结果返回
    private OnConnectStatusChangedListenerSet statusChangedListenerSet = new OnConnectStatusChangedListenerSet();//连接状态
    private OnLoginStatusChangedListenerSet loginStatusChangedListenerSet = new OnLoginStatusChangedListenerSet();//登录监听
    private OnQueryUserOnlineInfoListenerSet onlineInfoListenerSet = new OnQueryUserOnlineInfoListenerSet();//用户在线状态监听
    private OnQuerySelfLoginDetailListenerSet loginDetailListenerSet = new OnQuerySelfLoginDetailListenerSet();//登录详情监听
    private OnCoreErrorListenerSet errorListenerSet = new OnCoreErrorListenerSet();//core错误监听通知
    private OnMessageReceivedListenerSet receivedListenerSet = new OnMessageReceivedListenerSet();//消息到达通知
    private OnMessageFlagUpdatedListenerSet flagUpdatedListenerSet = new OnMessageFlagUpdatedListenerSet();//消息状态更新

    /**
     * Taken once from GetHostInfoSet in the constructor; not in callbackSets, so addCallback
     * cannot register one.
     */
    private IGetHostInfoCallback hostInfoCallback;

    /**
     * Each map value is the same instance a typed getter returns, so a listener added via
     * addCallback is in the set that holders of that getter see.
     */
    public CoreCallbackServiceImpl() {
        callbackSets.put(OnMessageReadListener.class, readListenerSet);
        callbackSets.put(OnMessageRecallListener.class, recalledListenerSet);
        callbackSets.put(OnMessageReceivedListener.class, receivedListenerSet);
        callbackSets.put(OnMessageSendListener.class, sendResultListenerSet);
        callbackSets.put(OnConnectStatusChangedListener.class, statusChangedListenerSet);
        callbackSets.put(OnLoginStatusChangedListener.class, loginStatusChangedListenerSet);
        callbackSets.put(OnQueryUserOnlineInfoListener.class, onlineInfoListenerSet);
        callbackSets.put(OnQuerySelfLoginDetailListener.class, loginDetailListenerSet);
        callbackSets.put(OnCoreErrorListener.class, errorListenerSet);

        hostInfoCallback = new GetHostInfoSet().get();
        callbackSets.put(OnMessageFlagUpdatedListener.class, flagUpdatedListenerSet);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Checks the interfaces clazz declares directly, in declaration order, then recurses into the
     * superclass. getInterfaces lists only direct interfaces and the map needs an exact key, so a
     * class implementing a sub-interface of a mapped listener is not matched. Example: A extends B
     * and B implements OnMessageReadListener; A's own interfaces miss, the recursion reaches B and
     * returns readListenerSet.
     */
    private BaseCallBackSet findCallBackSet(Class<?> clazz) {
        if (clazz != null) {
            // When a class implements two mapped listener interfaces, the first one declared wins
            // and the callback lands in that set only.
            for (Class<?> interfaceClazz : clazz.getInterfaces()) {
                BaseCallBackSet callBackSet = callbackSets.get(interfaceClazz);

                if (callBackSet != null) {
                    return callBackSet;
                }
            }

            // Object and interfaces have a null superclass, which ends the recursion at the null
            // check above.
            return findCallBackSet(clazz.getSuperclass());
        }

        return null;

    }

    /*
     get
     */
    public OnMessageReceivedListenerSet getReceivedListenerSet() {
        return receivedListenerSet;
    }

    public OnMessageRecalledListenerSet getRecallResultListenerSet() {
        return recalledListenerSet;
    }

    public OnMessageReadListenerSet getReadListenerSet() {
        return readListenerSet;
    }

    public OnMessageSendListenerSet getSendResultListenerSet() {
        return sendResultListenerSet;
    }

    public OnConnectStatusChangedListenerSet getStatusChangedListenerSet() {
        return statusChangedListenerSet;
    }

    public OnLoginStatusChangedListenerSet getLoginStatusChangedListenerSet() {
        return loginStatusChangedListenerSet;
    }

    public OnQueryUserOnlineInfoListenerSet getOnlineInfoListenerSet() {
        return onlineInfoListenerSet;
    }

    public OnQuerySelfLoginDetailListenerSet getLoginDetailListenerSet() {
        return loginDetailListenerSet;
    }


    public OnMessageFlagUpdatedListenerSet getFlagUpdatedListenerSet() {
        return flagUpdatedListenerSet;
    }

    /**
     * Throws instead of returning null, so callers get a usable callback or an exception, never
     * null.
     */
    public IGetHostInfoCallback getHostInfoCallback() {
        if (hostInfoCallback == null) {
            throw new RuntimeException("please declare a IGetHostInfoCallback implement by provider");
        }
        return hostInfoCallback;
    }

    public OnCoreErrorListenerSet getErrorListenerSet() {
        return errorListenerSet;
    }

    /*
     register callback
     */
    @Override
    public <T extends ICommonCallback> void addCallback(T callback) {
        // Null callbacks, and callbacks with no mapped interface, are dropped without error.
        if (callback != null) {
            BaseCallBackSet callBackSet = findCallBackSet(callback.getClass());

            if (callBackSet != null) {
                callBackSet.add(callback);
            }
        }
    }

    @Override
    public <T extends ICommonCallback> void removeCallback(T callback) {
        if (callback != null) {
            // Uses the same lookup as addCallback, so the callback is removed from the set it was
            // added to.
            BaseCallBackSet callBackSet = findCallBackSet(callback.getClass());

            if (callBackSet != null) {
                callBackSet.remove(callback);
            }
        }
    }
}
