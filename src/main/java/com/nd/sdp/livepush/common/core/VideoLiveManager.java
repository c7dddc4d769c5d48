/*
 * Keeps a registry of named live sessions and a single network-change receiver that all of them
 * share. init registers the receiver once, attachSession starts a session's capture preview before
 * storing it, and detachSession and destroy tear sessions down. Connectivity events are checked
 * against the last known status so that repeats and wifi-to-wifi changes are dropped, then
 * forwarded to every session and to the manager's network listeners. The add and remove listener
 * methods copy a listener into the capture assembler of each session present at call time, so
 * sessions attached later do not receive it.
 */
package com.nd.sdp.livepush.common.core;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.nd.sdp.liveplay.common.network.NetworkChecker;
import com.nd.sdp.liveplay.common.network.NetworkEvents;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;
import com.nd.sdp.liveplay.common.network.event.ConnectivityChanged;
import com.nd.sdp.liveplay.common.network.event.WifiSignalStrengthChanged;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.common.core.config.VideoLivePushConfiguration;
import com.nd.sdp.livepush.common.core.event.IStatisticsListener;
import com.nd.sdp.livepush.common.core.event.OnDeviceInfoListener;
import com.nd.sdp.livepush.common.core.event.OnLivePushErrorListener;
import com.nd.sdp.livepush.common.core.event.OnLivePushInfoListener;
import com.nd.sdp.livepush.common.core.event.OnVideoLiveNetworkListener;
import com.nd.sdp.livepush.common.execption.BaseError;
import com.nd.sdp.livepush.common.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class VideoLiveManager<SESSION extends VideoLiveSession, PC extends VideoLivePushConfiguration> {

    /**
     * Receivers of forwarded network events; postNetworkObserver walks this list after the
     * sessions have been notified, and destroy does not clear it.
     */
    protected List<OnVideoLiveNetworkListener> mNetworkListeners = new ArrayList<>();

    /**
     * Not assigned anywhere in this class, yet attachSession hands it to each assembler's init
     * through getContext, so it has to be set before sessions are attached.
     */
    protected Context context;
    protected VideoLiveManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Non-null marks the network receiver as registered; init creates it once and destroy sets it
     * back to null so a later init registers again.
     */
    private NetworkChecker networkChecker;
    /**
     * Only guards the one-time creation in init; the outer null check lets calls after the first
     * skip locking.
     */
    private Object registerBroadcastLock = new Object();
    private NetworkEvents networkEvents;
    private NetworkEvents.BusWrapper netWorkBusWrapper;
    /**
     * Last connectivity state seen, compared by continuePost; init reseeds it from the real
     * connection, so this WIFI_CONNECTED default only holds until then.
     */
    private ConnectivityStatus lastConnectivityStatus = ConnectivityStatus.WIFI_CONNECTED;
    /**
     * Sessions keyed by the name given to attachSession; a concurrent map, so changes made while
     * the loops here iterate do not throw ConcurrentModificationException.
     */
    private Map<String, SESSION> liveMap = new ConcurrentHashMap<>();



    /**
     * 用于每次进行真正的初始化直播SDK</p>
     */
    public abstract void preInit(Context context,PreInitListener preInitListener);


    /**
     * The context argument only builds the checker and receiver; it is not stored in the context
     * field.
     */
    public void init(Context context) {

        if ( null == networkChecker) {
            synchronized (registerBroadcastLock) {
                if ( null == networkChecker) {

                    networkChecker = new NetworkChecker(context);
                    // Seeding matters for continuePost: starting on mobile sets MOBILE_CONNECTED,
                    // so a first ConnectivityChanged reporting MOBILE_CONNECTED is not forwarded.
                    if (networkChecker.isWifi(context)) {
                        lastConnectivityStatus = ConnectivityStatus.WIFI_CONNECTED;
                    } else {
                        lastConnectivityStatus = ConnectivityStatus.MOBILE_CONNECTED;
                    }

                    registerNetworkBC(context);
                }
            }
        }
    }


    /**
     * Description：添加会话
     *
     * @throws BaseError
     */
    public void attachSession(String sessionName, SESSION session) throws BaseError {

        if (session == null) {
            throw new BaseError("attachSession fail, session is null...");
        }

        //初始化采集
        session.getInnerCaptureAssembler().init(getContext());

        //启动预览
        session.getInnerCaptureAssembler().startPreview();


        // Stored only after init and startPreview succeed, so a BaseError from the preview leaves
        // the session out of the map. An existing session under the same name is replaced without
        // its destroySession being called, and listeners added earlier through this manager are
        // not copied to the new session.
        liveMap.put(sessionName, session);

    }


    /**
     * Description：移除会话
     *
     * @throws BaseError
     */
    public void detachSession(String sessionName) throws BaseError {

        // getLiveSession yields null for an empty or unknown name, in which case only the removal
        // runs; if destroySession throws BaseError, the removal is skipped and the session stays
        // registered.
        SESSION session = this.getLiveSession(sessionName);
        if (session != null) {
            session.destroySession();
        }

        // sessionName must not be null here, since ConcurrentHashMap rejects a null key with
        // NullPointerException.
        liveMap.remove(sessionName);
    }


    /**
     * start push data
     *
     * @throws BaseError
     */
    public abstract void startPush() throws BaseError;

    /**
     * stop push data
     *
     * @throws BaseError
     */
    public abstract void stopPush() throws BaseError;


    /**
     * pause video when live push
     *
     * @throws BaseError
     */
    public abstract void pausePush() throws BaseError;

    /**
     * resume video when live push</p>
     *
     * @throws BaseError
     */
    public abstract void resumePush() throws BaseError;

    /**
     * start video capture preview
     *
     * @throws BaseError
     */
    public abstract void startPreview(ViewGroup viewGroup) throws BaseError;

    /**
     * stop video capture preview
     *
     * @throws BaseError
     */
    public abstract void stopPreview() throws BaseError;

    /**
     * switch video capture camera
     */
    public abstract void switchCamera();


    public abstract void buildSession(PC config);


    public void destroy() throws BaseError {

        // Each session is destroyed before the map is cleared; a BaseError from any destroySession
        // stops the loop and leaves the map and the network receiver as they were.
        Set<Map.Entry<String, SESSION>> sessionSet = liveMap.entrySet();
        for (Map.Entry<String, SESSION> entry : sessionSet) {
            SESSION session = entry.getValue();
            if (session != null) {
                session.destroySession();
            }
        }

        liveMap.clear();

        // netWorkBusWrapper is non-null only after registerNetworkBC ran, so the receiver is
        // unregistered once; nulling networkChecker lets the next init register a new one, while
        // mNetworkListeners keeps its entries.
        if (netWorkBusWrapper != null) {
            networkEvents.unregister();
            networkEvents = null;
            netWorkBusWrapper = null;
            networkChecker = null;
        }
    }


    /**
     * Matches config.getName() against each session's own name, not the map key, and updates every
     * session that matches; sessions with an empty name are never updated, and a name with no
     * session changes nothing.
     */
    public void updateSessionConfig(PC config) {

        Set<Map.Entry<String, SESSION>> sessionSet = liveMap.entrySet();
        for (Map.Entry<String, SESSION> entry : sessionSet) {
            SESSION session = entry.getValue();

            if (!TextUtils.isEmpty(session.getSessionName()) && session.getSessionName().equals(config.getName())) {
                session.setConfiguration(config);
            }

        }
    }


    /**
     * Builds the bus wrapper that NetworkEvents reports to and registers it; the wrapper's
     * register and unregister only log, while post does all the routing.
     */
    private void registerNetworkBC(Context context) {
        netWorkBusWrapper = new NetworkEvents.BusWrapper() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void register(Object object) {
                DebugUtils.get().logd(this.getClass().getSimpleName(), "NetworkEvents receiver register");
            }

            @Override
            public void unregister(Object object) {
                DebugUtils.get().logd(this.getClass().getSimpleName(), "NetworkEvents receiver unregister");

            }

            @Override
            public void post(Object event) {
                DebugUtils.get().logd(this.getClass().getSimpleName(), "NetworkEvents post ,class = " + event.getClass().getSimpleName());
                try {
                    // Only ConnectivityChanged and WifiSignalStrengthChanged are routed and any
                    // other event is ignored; sessions, which pass it to their server controller
                    // and assembler, hear of an event before the manager's network listeners.
                    if (event != null) {
                        if (event instanceof ConnectivityChanged) {
                            DebugUtils.get().logd(this.getClass().getSimpleName(), "ConfNetworkObserverPresenter ConnectivityChanged");
                            ConnectivityStatus tempConnectivityStatus = ((ConnectivityChanged) event).getConnectivityStatus();


                            // Filtered through continuePost: last WIFI_CONNECTED with new
                            // WIFI_CONNECTED_HAS_NO_INTERNET is dropped, while last WIFI_CONNECTED
                            // with new MOBILE_CONNECTED reaches sessions and listeners.
                            if (continuePost(tempConnectivityStatus)) {

                                Map<String, SESSION> map = liveMap;

                                Set<Map.Entry<String, SESSION>> sessionSet = map.entrySet();
                                for (Map.Entry<String, SESSION> entry : sessionSet) {

                                    entry.getValue().onNetWorkChange(event);
                                }

                                postNetworkObserver(event);
                            }

                            // Recorded even when the event was dropped, so later comparisons use
                            // the latest state: after a silent switch to
                            // WIFI_CONNECTED_HAS_NO_INTERNET, a move back to WIFI_CONNECTED is
                            // still dropped.
                            lastConnectivityStatus = tempConnectivityStatus;

                        } else if (event instanceof WifiSignalStrengthChanged) {

                            // Signal strength changes bypass continuePost and are always
                            // forwarded.
                            Map<String, SESSION> map = liveMap;

                            Set<Map.Entry<String, SESSION>> sessionSet = map.entrySet();
                            for (Map.Entry<String, SESSION> entry : sessionSet) {

                                entry.getValue().onNetWorkChange(event);
                            }

                            postNetworkObserver(event);
                        }
                    }

                } catch (Exception e) {
                    // An exception from any session or listener is printed and swallowed, so the
                    // receivers after it miss this event, and a ConnectivityChanged interrupted
                    // this way does not update lastConnectivityStatus.
                    e.printStackTrace();
                }
            }

        };
        networkEvents = new NetworkEvents(context, netWorkBusWrapper);
        networkEvents.register();

    }

    /**
     * Returns true only for a real change of connection kind. Any move between WIFI_CONNECTED and
     * WIFI_CONNECTED_HAS_NO_INTERNET, or a repeat of either, gives false; otherwise the result is
     * whether the status differs from the last, e.g. MOBILE_CONNECTED to MOBILE_CONNECTED gives
     * false and MOBILE_CONNECTED to WIFI_CONNECTED gives true.
     */
    private boolean continuePost(ConnectivityStatus tempConnectivityStatus) {
        //连续wifi之间不通知
        if (((lastConnectivityStatus == ConnectivityStatus.WIFI_CONNECTED &&
                (tempConnectivityStatus == ConnectivityStatus.WIFI_CONNECTED ||
                        tempConnectivityStatus == ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET)))) {//当前已经是WIFI 只有在变化后 才通知
            return false;
        }

        if (lastConnectivityStatus == ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET &&
                (tempConnectivityStatus == ConnectivityStatus.WIFI_CONNECTED ||
                        tempConnectivityStatus == ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET)) {//当前已经是WIFI 只有在变化后 才通知
            return false;
        }

        //如果和上次的网络状态不一样才通知

        if (lastConnectivityStatus != tempConnectivityStatus) {
            return true;
        }
        return false;

    }

    /**
     * Passes listeners a numeric kind, 1 for ConnectivityChanged, 2 for WifiSignalStrengthChanged
     * and 0 otherwise, with null as the third argument.
     */
    private void postNetworkObserver(Object event) {
        for (OnVideoLiveNetworkListener lis : mNetworkListeners) {
            int what = 0;
            if (event instanceof ConnectivityChanged) {
                what = 1;
            } else if (event instanceof WifiSignalStrengthChanged) {
                what = 2;
            }
            lis.onNetworkChange(what, event, null);
        }
    }

    /**
     * The emptiness check also keeps a null name away from ConcurrentHashMap, which throws on a
     * null key; an unknown name gives null.
     */
    @Nullable
    public SESSION getLiveSession(String sessionName) {
        if (!TextUtils.isEmpty(sessionName) && liveMap.containsKey(sessionName)) {
            return liveMap.get(sessionName);
        }

        return null;
    }

    /**
     * Returns the internal map itself, not a copy, so callers that put or remove entries change
     * the manager's registry directly.
     */
    public Map<String, SESSION> getLiveSessionList() {
        return liveMap;
    }


    /**
     * add listener if you want to monitor network change
     *
     * @param listener
     */
    public void addNetworkListener(OnVideoLiveNetworkListener listener) {
        mNetworkListeners.add(listener);
    }


    public void removeNetworkListener(OnVideoLiveNetworkListener listener) {
        mNetworkListeners.remove(listener);
    }


    /**
     * add listener if you want to monitor error message in all live session</p>
     *
     * @param listener
     */
    public void addPushErrorListener(OnLivePushErrorListener listener) {
        // Adds the listener to the assembler of every session attached now, skipping sessions
        // without an assembler. The assemblers keep plain lists, so calling this twice registers
        // the listener twice per session and it is then notified twice.
        Map<String, SESSION> liveMap = getLiveSessionList();
        Set<Map.Entry<String, SESSION>> liveMapSet = liveMap.entrySet();
        for (Map.Entry<String, SESSION> sessionEntry : liveMapSet) {
            SESSION session = sessionEntry.getValue();
            if (session == null) {
                continue;
            }
            VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
            if (tempAssembler == null) {
                continue;
            }

            tempAssembler.addErrorListener(listener);

        }
    }


    /**
     * Removes the listener from each attached session's assembler; each call drops one registered
     * copy, so a listener added twice needs two removals.
     */
    public void removePushErrorListener(OnLivePushErrorListener listener) {
        Map<String, SESSION> liveMap = getLiveSessionList();
        Set<Map.Entry<String, SESSION>> liveMapSet = liveMap.entrySet();
        for (Map.Entry<String, SESSION> sessionEntry : liveMapSet) {
            SESSION session = sessionEntry.getValue();
            if (session == null) {
                continue;
            }
            VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
            if (tempAssembler == null) {
                continue;
            }

            tempAssembler.removeErrorListeners(listener);
        }
    }


    /**
     * add listener if you want to monitor device info in all live session</p>
     *
     * @param listener
     */
    public void addDeviceInfoListener(OnDeviceInfoListener listener) {
        // Same fan-out as addPushErrorListener for device info; sessions attached after this call
        // are not covered.
        Map<String, SESSION> liveMap = getLiveSessionList();
        Set<Map.Entry<String, SESSION>> liveMapSet = liveMap.entrySet();
        for (Map.Entry<String, SESSION> sessionEntry : liveMapSet) {
            SESSION session = sessionEntry.getValue();
            if (session == null) {
                continue;
            }
            VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
            if (tempAssembler == null) {
                continue;
            }
            tempAssembler.addDeviceInfoListener(listener);
        }
    }


    /**
     * Mirror of addDeviceInfoListener, removing one copy from each attached session.
     */
    public void removeDeviceInfoListener(OnDeviceInfoListener listener) {
        Map<String, SESSION> liveMap = getLiveSessionList();
        Set<Map.Entry<String, SESSION>> liveMapSet = liveMap.entrySet();
        for (Map.Entry<String, SESSION> sessionEntry : liveMapSet) {
            SESSION session = sessionEntry.getValue();
            if (session == null) {
                continue;
            }
            VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
            if (tempAssembler == null) {
                continue;
            }
            tempAssembler.removeDeviceInfoListener(listener);
        }
    }


    /**
     * add listener if you want to monitor push info in all live session</p>
     *
     * @param listener
     */
    public void addPushInfoListener(OnLivePushInfoListener listener) {
        // Push info fan-out: only sessions in the map at call time receive the listener.
        Map<String, SESSION> liveMap = getLiveSessionList();
        Set<Map.Entry<String, SESSION>> liveMapSet = liveMap.entrySet();
        for (Map.Entry<String, SESSION> sessionEntry : liveMapSet) {
            SESSION session = sessionEntry.getValue();
            if (session == null) {
                continue;
            }
            VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
            if (tempAssembler == null) {
                continue;
            }
            tempAssembler.addPushInfoListener(listener);
        }
    }


    public void removePushInfoListener(OnLivePushInfoListener listener) {
        Map<String, SESSION> liveMap = getLiveSessionList();
        Set<Map.Entry<String, SESSION>> liveMapSet = liveMap.entrySet();
        for (Map.Entry<String, SESSION> sessionEntry : liveMapSet) {
            SESSION session = sessionEntry.getValue();
            if (session == null) {
                continue;
            }
            VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
            if (tempAssembler == null) {
                continue;
            }

            tempAssembler.removePushInfoListener(listener);
        }
    }


    /**
     * add listener if you want to monitor statistics in all live session</p>
     *
     * @param listener
     */
    public void addStatisticsListener(IStatisticsListener listener) {
        // Statistics fan-out under the same rules: current sessions only, and duplicates are kept.
        Map<String, SESSION> liveMap = getLiveSessionList();
        Set<Map.Entry<String, SESSION>> liveMapSet = liveMap.entrySet();
        for (Map.Entry<String, SESSION> sessionEntry : liveMapSet) {
            SESSION session = sessionEntry.getValue();
            if (session == null) {
                continue;
            }
            VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
            if (tempAssembler == null) {
                continue;
            }
            tempAssembler.addStatisticsListener(listener);
        }
    }


    public void removeStatisticsListener(IStatisticsListener listener) {
        Map<String, SESSION> liveMap = getLiveSessionList();
        Set<Map.Entry<String, SESSION>> liveMapSet = liveMap.entrySet();
        for (Map.Entry<String, SESSION> sessionEntry : liveMapSet) {
            SESSION session = sessionEntry.getValue();
            if (session == null) {
                continue;
            }
            VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
            if (tempAssembler == null) {
                continue;
            }

            tempAssembler.removeStatisticsListener(listener);
        }
    }


    /**
     * Description：隐藏水印
     */
    public abstract void hideWaterMark();

    /**
     * Description：显示水印
     */
    public abstract void showWaterMark();


    public Context getContext() {
        return context;
    }


    /**
     * Callback through which preInit implementations report success or failure.
     */
    public interface PreInitListener {
        void onSuccess();
        void onFail();
    }


}
