/*
 * Requests a runtime permission through RxPermissions and runs the caller's DealEvent only when it
 * is granted, otherwise showing a permission toast.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class PermissionUtil {

    private PermissionUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Action to run once the requested permission is granted.
     */
    public interface DealEvent {
        void deal();
    }

    /**
     * 请求指定权限，如果已有对应的权限就执行 {@link DealEvent#deal()}
     *
     * @param context
     * @param permission
     */
    public static void clickWithPermission(final Context context, String permission, final DealEvent event) {
        // deal() runs from the subscription callback once RxPermissions reports the result; for a
        // permission not yet granted, that result comes after the user answers the system dialog.
        RxPermissions.getInstance(context)
                .request(permission)
                .subscribe(new Action1<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            event.deal();
                        } else {
                            ToastUtils.display(context, R.string.cloudalbum_permission_toast);
                        }
                    }
                });
    }
}
