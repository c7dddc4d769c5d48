package permissioncheck;

import android.app.Activity;

/**
 * Result of a runtime permission request made for an activity.
 */
public interface OnPermissionResultListener {

    void onSuccess(Activity activity);

    void onFailure(Activity activity);
}
