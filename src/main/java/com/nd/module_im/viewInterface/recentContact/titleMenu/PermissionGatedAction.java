/*
 * Turns a menu click into an asynchronous permission check. onClick subscribes to checkPermission
 * and moves its result to the Android main thread. It then calls onGranted for true, onDenied for
 * false and onPermissionCheckError for an error, which by default also goes to onDenied. The
 * default check emits true at once, so a subclass that overrides only onGranted always runs it.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu;

import android.content.Context;

import com.nd.module_im.viewInterface.recentContact.titleMenu.items.BaseMenuItem;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public abstract class PermissionGatedAction extends BaseMenuItem {

    @Override
    public void onClick(final Context context) {
        // observeOn puts every callback on the main thread, even when a subclass's check emits on
        // another thread.
        checkPermission(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onPermissionCheckError(context, e);
                    }

                    @Override
                    public void onNext(Boolean allow) {
                        handleResult(allow);
                    }
                    private void handleResult(Boolean allow) {
                        if (allow) {
                            onGranted(context);
                        } else {
                            onDenied(context);
                        }
                    }
                });
    }

    protected abstract void onGranted(Context context);

    protected void onDenied(Context context) {}

    protected Observable<Boolean> checkPermission(Context context) {
        return Observable.just(true);
    }

    protected void onPermissionCheckError(Context context, Throwable e) {
        onDenied(context);
    }
}
