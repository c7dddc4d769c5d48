package permissioncheck;

import android.app.Activity;

/**
 * A permission result listener that does nothing by default when the permission is refused, when
 * the user then goes to the app's settings, or cancels.
 */
public abstract class BasePermissionResultListener implements OnPermissionResultListener {

    @Override
    public void onFailure(Activity activity) {
    }

    public void toSettingActivity() {
    }

    public void onCancel() {
    }
}
