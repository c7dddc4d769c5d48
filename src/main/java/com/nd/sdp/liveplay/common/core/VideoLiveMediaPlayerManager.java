/*
 * Keeps named players in a concurrent map for multi-stream playback and owns one shared
 * network-change receiver. init creates a NetworkChecker and registers the receiver once, seeding
 * the last connectivity status from whether the device is on Wi-Fi. Connectivity events pass
 * through continuePost before fanning out to every player's onNetWorkChange, while Wi-Fi signal
 * events always fan out. removePlayer and destory destroy players and can unregister the receiver,
 * after which init must run again to restore network notifications.
 */
package com.nd.sdp.liveplay.common.core;

import android.content.Context;
import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.liveplay.common.LiveSdkDebugUtils;
import com.nd.sdp.liveplay.common.core.config.VideoLivePlayConfiguration;
import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;
import com.nd.sdp.liveplay.common.network.NetworkChecker;
import com.nd.sdp.liveplay.common.network.NetworkEvents;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;
import com.nd.sdp.liveplay.common.network.event.ConnectivityChanged;
import com.nd.sdp.liveplay.common.network.event.WifiSignalStrengthChanged;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class VideoLiveMediaPlayerManager<C extends VideoLivePlayConfiguration> {
    /**
     * Assumed Wi-Fi until init reads the real state. continuePost compares each new connectivity
     * status against this value.
     */
    private ConnectivityStatus lastConnectivityStatus = ConnectivityStatus.WIFI_CONNECTED;
    //多路播放支持
    private Map<String,VideoLiveMediaPlayer> playerMap = new ConcurrentHashMap<String, VideoLiveMediaPlayer>();
    private NetworkEvents.BusWrapper netWorkBusWrapper;
    private NetworkEvents networkEvents;
    private NetworkChecker networkChecker;
    /**
     * Serves only as the monitor for the one-time setup in init.
     */
    private Object registerBroadcastLock = new Object();

    public VideoLiveMediaPlayerManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract VideoLiveMediaPlayer createPlayer(Context context, String playName, C videoLivePlayConfiguration) throws BaseVideoLiveError;
    public abstract void preInitKit(Context context);


    public void init(Context context) {
        // The outer test skips locking once setup is done. The inner test stops two racing threads
        // from each building a checker and registering a second receiver. Because removePlayer and
        // destory set networkChecker back to null, a later init runs setup again.
        if(networkChecker == null) {
            synchronized (registerBroadcastLock) {
                if(networkChecker == null) {
                    networkChecker = new NetworkChecker(context);
                    // Any state other than Wi-Fi is recorded as MOBILE_CONNECTED, including having
                    // no connection.
                    if(networkChecker.isWifi(context)) {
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
     * The wrapper's register and unregister only log; all routing happens in post.
     */
    private void registerNetworkBC(final Context context) {
        // 监听网络变化
        netWorkBusWrapper = new NetworkEvents.BusWrapper() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void register(Object object) {
                LiveSdkDebugUtils.logd(getClass().getSimpleName(),"NetworkEvents receiver register");
            }

            @Override
            public void unregister(Object object) {
                LiveSdkDebugUtils.logd(getClass().getSimpleName(),"NetworkEvents receiver unregister");
            }

            @Override
            public void post(Object event) {
                LiveSdkDebugUtils.logd(getClass().getSimpleName(),"NetworkEvents post ,class = " + event.getClass().getSimpleName() );
                if(event == null) {
                    return;
                }
                try {
                    if (event instanceof ConnectivityChanged) {
                        LiveSdkDebugUtils.logd(getClass().getSimpleName(),"ConfNetworkObserverPresenter ConnectivityChanged");
                        // The ConnectivityStatus carried by the event is compared with the last
                        // one seen to decide whether players hear about it.
                        ConnectivityStatus tempConnectivityStatus = ((ConnectivityChanged) event).getConnectivityStatus();

                        if(continuePost(tempConnectivityStatus)) {
                            Map<String,VideoLiveMediaPlayer> map = getPlayerMap();
                            for(Map.Entry<String,VideoLiveMediaPlayer> entry : map.entrySet()) {
                                entry.getValue().onNetWorkChange(event);
                            }
                        }
                        // Updated whether or not the event was forwarded, so the next comparison
                        // always uses the latest status.
                        lastConnectivityStatus = tempConnectivityStatus;
                    }else if (event instanceof WifiSignalStrengthChanged) {
                        Map<String,VideoLiveMediaPlayer> map = getPlayerMap();
                        for(Map.Entry<String,VideoLiveMediaPlayer> entry : map.entrySet()) {
                            entry.getValue().onNetWorkChange(event);
                        }
                    }
                } catch (Exception e) {
                    // An exception from one player's onNetWorkChange stops delivery to the
                    // remaining players but does not escape post.
                    e.printStackTrace();
                }
            }
        };

        // The receiver is built around the wrapper and only starts delivering events once register
        // is called.
        this.networkEvents = new NetworkEvents(context, netWorkBusWrapper);
        this.networkEvents.register();
    }

    /**
     * Returns false when the old and new states are both Wi-Fi states (with or without internet)
     * or are equal. For example, WIFI_CONNECTED to WIFI_CONNECTED_HAS_NO_INTERNET gives false and
     * is not forwarded, while WIFI_CONNECTED to MOBILE_CONNECTED gives true.
     */
    private boolean continuePost(ConnectivityStatus tempConnectivityStatus) {

        if((lastConnectivityStatus == ConnectivityStatus.WIFI_CONNECTED &&
                (tempConnectivityStatus == ConnectivityStatus.WIFI_CONNECTED ||
                        tempConnectivityStatus == ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET))||
                (lastConnectivityStatus == ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET &&
                        (tempConnectivityStatus == ConnectivityStatus.WIFI_CONNECTED ||
                                tempConnectivityStatus == ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET))||
                (lastConnectivityStatus == tempConnectivityStatus)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the named player was found and destroyed without error. An empty map,
     * a null name or an unknown name all give false.
     */
    public synchronized boolean removePlayer(String playName) {
        boolean result = false;
        LiveSdkDebugUtils.logd(getClass().getSimpleName(),"method(removePlayer) start, playName = " + playName);
        // The shared network receiver is unregistered only when no other player remains; init
        // registers it again.
        if(this.networkEvents != null && (playerMap.isEmpty() ||
                (playName != null && playerMap.size() == 1 && playerMap.containsKey(playName)))) {
            LiveSdkDebugUtils.logd(getClass().getSimpleName(),"networkEvents.unregister()");
            this.networkEvents.unregister();
            this.networkEvents = null;
            this.networkChecker = null;
        }
        // Reached after any receiver teardown above, so an empty map still unregisters the
        // receiver before returning false.
        if(!checkArray()) {
            LiveSdkDebugUtils.logd(getClass().getSimpleName(),"removePlayer: "+ "getPlayerMap is null");
            return result;
        }
        if(playName == null || playName.length() < 0) {
            LiveSdkDebugUtils.logd(getClass().getSimpleName(),"removePlayer: "+ "playName is null");
            return result;
        }
        // The player is destroyed before its entry is removed. If destoryPlayer throws, the entry
        // stays in the map, even though the receiver may already have been unregistered.
        VideoLiveMediaPlayer player = getPlayer(playName);
        if(player != null) {
            try {
                player.destoryPlayer();
                playerMap.remove(playName);
                LiveSdkDebugUtils.logd(getClass().getSimpleName(),"removePlayer: player destory player");
                result = true;
            } catch (BaseVideoLiveError baseVideoLiveError) {
                LiveSdkDebugUtils.loges(getClass().getSimpleName(),"destory",baseVideoLiveError);
                result = false;
            }
        } else {
            LiveSdkDebugUtils.logd(getClass().getSimpleName(),"removePlayer: player no find");
        }

        return result;
    }
    /**
     * Unregisters the receiver, then destroys each player, logging errors and moving on. The map
     * is cleared afterward, so players whose destroy failed are dropped as well.
     */
    public synchronized void destory() {
        LiveSdkDebugUtils.logd(getClass().getSimpleName(),"method(destory) start ");
        if(this.networkEvents != null) {
            LiveSdkDebugUtils.logd(getClass().getSimpleName(),"networkEvents.unregister()");
            this.networkEvents.unregister();
            this.networkEvents = null;
            this.networkChecker = null;
        }

        Map<String,VideoLiveMediaPlayer> map = getPlayerMap();

        if(map != null) {
            for(Map.Entry<String,VideoLiveMediaPlayer> entry : map.entrySet()) {

                try {
                    VideoLiveMediaPlayer player = entry.getValue();
                    if(player != null) {
                        player.destoryPlayer();
                    }
                } catch (BaseVideoLiveError baseVideoLiveError) {
                    LiveSdkDebugUtils.loges(getClass().getSimpleName(),"destory",baseVideoLiveError);
                }
            }
        }
        playerMap.clear();
    }

    /**
     * put replaces any player already stored under this name without destroying it.
     * ConcurrentHashMap rejects a null name or a null player with NullPointerException.
     */
    protected synchronized void addVideoLiveMediaPlayer(String playName, VideoLiveMediaPlayer videoLiveMediaPlayer) {
        this.playerMap.put(playName,videoLiveMediaPlayer);
    }

    @Nullable
    public VideoLiveMediaPlayer getPlayer(String playName) {
        VideoLiveMediaPlayer tempPlayer = null;
        // Returns null for an empty map or an unknown name. A null name on a non-empty map throws
        // NullPointerException, because ConcurrentHashMap does not accept null keys.
        if(!checkArray() || !getPlayerMap().containsKey(playName)) {
            LiveSdkDebugUtils.logd(getClass().getSimpleName(),"method(getPlayer) fail");
        } else {
            tempPlayer = getPlayerMap().get(playName);
        }
        return tempPlayer;
    }

    @Nullable
    public Map<String,VideoLiveMediaPlayer> getPlayerMap() {
        return playerMap;
    }

    private boolean checkArray() {
        // True only when the map holds at least one player.
        if(getPlayerMap() != null && getPlayerMap().size() > 0) {
            return true;
        }
        return false;
    }
}
