package com.nd.uc.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.uc.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformLoginListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the third-party login SDK (qq, weixin, ... platforms, which this build does not
 * have): it keeps the platforms that register themselves and answers a login for a platform that
 * nobody registered with onFail.
 */
public final class ThirdLoginManager {
    /** Error code of a login for a platform that is not available. */
    public static final int ERROR_NO_PLATFORM = -1;

    private static final ThirdLoginManager INSTANCE = new ThirdLoginManager();

    private final List<IThirdPlatformAuthFactory> factories = new CopyOnWriteArrayList<>();

    private ThirdLoginManager() {
    }

    public static ThirdLoginManager getInstance() {
        return INSTANCE;
    }

    public void addFactory(IThirdPlatformAuthFactory factory) {
        if (factory != null) {
            factories.add(factory);
        }
    }

    /** @return a copy of the registered platforms, which the caller may sort */
    public List<IThirdPlatformAuthFactory> getFactorys() {
        return new ArrayList<>(factories);
    }

    public void login(Activity activity, IThirdLoginParam param, IThirdPlatformLoginListener listener) {
        if (listener != null) {
            listener.onFail(ERROR_NO_PLATFORM, 0, param);
        }
    }

    public void doActivityResult(int requestCode, int resultCode, Intent data) {
        // no platform SDK waits for a result
    }

    public void handleIntent(Activity activity) {
        // no platform SDK handles the intent
    }

    public void logoutSync(Context context) {
        // no platform session to end
    }
}
