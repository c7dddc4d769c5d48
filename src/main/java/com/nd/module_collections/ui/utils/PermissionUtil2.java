package com.nd.module_collections.ui.utils;

import android.content.Context;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * 请求权限，得到后回调
 */
public final class PermissionUtil2 {

    private PermissionUtil2() {
    }

    public interface PermissionCallback {
        void onPermissionGranted();
    }

    public static void requestPermission(Context context, String permission, final PermissionCallback callback) {
        RxPermissions.getInstance(context)
                .request(permission)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            callback.onPermissionGranted();
                        }
                    }
                });
    }
}
