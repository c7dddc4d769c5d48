/*
 * Base for navigation entries whose opening waits on an asynchronous permission check. open
 * subscribes to checkPermission, moves delivery to the main thread, and sends a true result to
 * doOpen and a false one to onDenied. Subclasses override these hooks; by default every check
 * passes and a denial is ignored.
 */
package com.nd.module_im.viewInterface.navigation.item;

import android.app.Activity;

import com.nd.module_im.viewInterface.navigation.ContactItem;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public abstract class GatedNavItem implements ContactItem {

    // Opens the target only after the permission check allows it; on error it is handled as denied
    @Override
    public void open(final Activity context) {
        // observeOn makes doOpen and onDenied run on the main thread even if the check emits
        // elsewhere, so they can start activities.
        checkPermission(context).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onOpenError(context, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emitted value is unboxed and handled on its own; a check that
                        // completes without emitting a value opens nothing.
                        handleResult((Boolean)o);
                    }

                    void handleResult(Boolean allowed) {
                        if (allowed) {
                            doOpen(context);
                        } else {
                            onDenied(context);
                        }
                    }
                });
    }

    protected void onDenied(Activity context) {

    }

    protected Observable<Boolean> checkPermission(Activity context) {
        // The default emits true at once, so a subclass without its own check always reaches
        // doOpen.
        return Observable.just(true);
    }

    protected void onOpenError(Activity context, Throwable e) {
        // Errors fall through to onDenied, so overriding onDenied also changes error handling
        // unless this method is overridden too.
        onDenied(context);
    }

    abstract protected void doOpen(Activity context);
}
