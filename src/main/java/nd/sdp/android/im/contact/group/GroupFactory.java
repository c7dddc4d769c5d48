package nd.sdp.android.im.contact.group;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * Where the group side of the SDK gets its operators and its servers' addresses: the group
 * service (GROUP_URL), the conversation and entity group service (ENTITY_GROUP_URL), recommended
 * groups and the group pages of the configuration.
 */
public final class GroupFactory {
    private static final Map<String, GroupOperator> OPERATORS = new ConcurrentHashMap<>();
    private static OnGroupIconChangeListener sIconChangeListener;

    /** Hears that a group's avatar changed (the IM UI drops its cached copy). */
    public interface OnGroupIconChangeListener {
        void onGroupIconChanged(String groupId);
    }

    public static void setmIconChangeListener(OnGroupIconChangeListener listener) {
        sIconChangeListener = listener;
    }

    private GroupFactory() {
    }

    /** The group operator of a user, made once per user. */
    public static GroupOperator getGroupOperator(Context context, String uri) {
        String key = uri == null ? "" : uri;
        synchronized (OPERATORS) {
            GroupOperator operator = OPERATORS.get(key);
            if (operator == null) {
                operator = new GroupOperatorImpl(context);
                OPERATORS.put(key, operator);
            }
            return operator;
        }
    }

    /** The group service. */
    public static String getBaseUrl() {
        return EnvironmentConfig.getGroupUrl();
    }

    /** The service of conversations and of the entity groups behind them. */
    public static String getMainGroupBaseUrl() {
        return EnvironmentConfig.getEntityGroupUrl();
    }

    public static String getRecommendBaseUrl() {
        return EnvironmentConfig.getGroupRecommendUrl();
    }

    public static String getLevelH5BaseUrl() {
        return EnvironmentConfig.getGroupLevelH5BaseUrl();
    }

    public static String getRoleSystemH5BaseUrl() {
        return EnvironmentConfig.getGroupRoleSystemH5BaseUrl();
    }

    /** The content service path of a group's avatar. */
    public static String getGroupAvatarPath(String gid) {
        return "/" + EnvironmentConfig.getGroupAvatarService() + "/avatar/" + gid + ".jpg";
    }

    /**
     * Drops the shown copies of a group's avatar, so the next showing fetches the new one, and tells
     * the listener.
     */
    public static void removeGroupIconCache(String gid) {
        OnGroupIconChangeListener listener = sIconChangeListener;
        if (listener != null) {
            listener.onGroupIconChanged(gid);
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            return;
        }
        String path = getGroupAvatarPath(gid);
        for (String key : new ArrayList<>(loader.getMemoryCache().keys())) {
            if (key.contains(path)) {
                loader.getMemoryCache().remove(key);
            }
        }
    }
}
