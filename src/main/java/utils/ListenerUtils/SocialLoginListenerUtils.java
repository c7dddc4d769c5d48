package utils.ListenerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The social pages waiting for a login, by filter name: notifyLoginSuccess tells those of one
 * filter that the user has logged in.
 */
public final class SocialLoginListenerUtils {

    private static final SocialLoginListenerUtils INSTANCE = new SocialLoginListenerUtils();

    private final Map<String, List<ISocialLoginListener>> mListeners = new HashMap<>();

    private SocialLoginListenerUtils() {
    }

    public static SocialLoginListenerUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String filter, ISocialLoginListener listener) {
        if (filter == null || listener == null) {
            return;
        }
        List<ISocialLoginListener> list = mListeners.get(filter);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(filter, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(String filter, ISocialLoginListener listener) {
        List<ISocialLoginListener> list = mListeners.get(filter);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                mListeners.remove(filter);
            }
        }
    }

    public void notifyLoginSuccess(String filter) {
        List<ISocialLoginListener> list;
        synchronized (this) {
            List<ISocialLoginListener> registered = mListeners.get(filter);
            if (registered == null) {
                return;
            }
            list = new ArrayList<>(registered);
        }
        for (ISocialLoginListener listener : list) {
            listener.onLogin();
        }
    }
}
