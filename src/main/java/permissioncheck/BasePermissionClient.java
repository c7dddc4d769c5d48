package permissioncheck;

import android.content.Context;

/**
 * Result of a permission request made from any context; nothing is done on a refusal.
 */
public abstract class BasePermissionClient {

    public abstract void onSuccess(Context context);

    public void onFailure(Context context) {
    }
}
