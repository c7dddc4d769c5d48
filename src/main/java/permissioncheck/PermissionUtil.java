package permissioncheck;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * Runs an action once the user has granted the permissions it needs, asking for those not yet
 * granted.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * Something to do that needs a permission.
     */
    public interface DealEvent {
        void deal();
    }

    public static void request(final Activity activity, final OnPermissionResultListener listener,
                               String... permissions) {
        if (activity == null || listener == null) {
            return;
        }
        if (isGranted(activity, permissions)) {
            listener.onSuccess(activity);
            return;
        }
        RxPermissions.getInstance(activity).request(permissions).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (Boolean.TRUE.equals(granted)) {
                    listener.onSuccess(activity);
                } else {
                    listener.onFailure(activity);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                listener.onFailure(activity);
            }
        });
    }

    public static void request(final Context context, final BasePermissionClient client, String... permissions) {
        if (context == null || client == null) {
            return;
        }
        if (isGranted(context, permissions)) {
            client.onSuccess(context);
            return;
        }
        RxPermissions.getInstance(context).request(permissions).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (Boolean.TRUE.equals(granted)) {
                    client.onSuccess(context);
                } else {
                    client.onFailure(context);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                client.onFailure(context);
            }
        });
    }

    /**
     * Runs the event when the permission is granted, else asks for it and runs the event once it
     * is given.
     */
    public static void clickWithPermission(Context context, String permission, final DealEvent event) {
        if (context == null || event == null) {
            return;
        }
        if (isGranted(context, permission)) {
            event.deal();
            return;
        }
        RxPermissions.getInstance(context).request(permission).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (Boolean.TRUE.equals(granted)) {
                    event.deal();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    private static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
