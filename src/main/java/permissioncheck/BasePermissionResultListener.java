package permissioncheck;

import android.app.Activity;

/**
 * A permission result listener that does nothing when the permission is refused.
 */
public abstract class BasePermissionResultListener implements OnPermissionResultListener {

    @Override
    public void onFailure(Activity activity) {
    }
}
