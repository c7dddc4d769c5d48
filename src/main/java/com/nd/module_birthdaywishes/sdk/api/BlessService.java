/*
 * Sends a bless for a user only after an RBAC check on the "enable_do_bless" resource. doBless
 * chains checkPermission into an observable that either fails with RBACPermissionException(17) or
 * calls BirthdayWishesApi.postBless. The whole chain subscribes on the io scheduler, so the RBAC
 * fetch and the blocking HTTP call run off the main thread, and results reach the subscriber on
 * the Android main thread.
 */
package com.nd.module_birthdaywishes.sdk.api;

import android.content.Context;
import android.util.Log;

import com.nd.module_birthdaywishes.model.BirthdayWishesBless;
import com.nd.module_birthdaywishes.rbac.BirthdayWishesRbac;
import com.nd.module_birthdaywishes.rbac.exception.RBACPermissionException;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BlessService {

    public static Observable<BirthdayWishesBless> doBless(final Context context, final String userId) {

        return BirthdayWishesRbac.checkPermission("enable_do_bless").flatMap(new Func1<Boolean, Observable<BirthdayWishesBless>>() {
            @Override
            public Observable<BirthdayWishesBless> call(final Boolean allowed) {

                return Observable.create(new Observable.OnSubscribe<BirthdayWishesBless>() {
                    @Override
                    public void call(Subscriber<? super BirthdayWishesBless> subscriber) {
                        // A denied check never reaches the network; the subscriber gets
                        // RBACPermissionException with code 17.
                        if (!allowed) {
                            subscriber.onError(new RBACPermissionException(17));
                            subscriber.onCompleted();
                        } else {
                            try {
                                BirthdayWishesBless birthdayWishesBless = BirthdayWishesApi.postBless(userId);
                                // A null reply, or one whose isAvailable is false, is reported as
                                // a plain Throwable carrying the localised "try later" message
                                // instead of being emitted.
                                if (birthdayWishesBless != null && birthdayWishesBless.isAvailable()) {
                                    subscriber.onNext(birthdayWishesBless);
                                } else {
                                    subscriber.onError(new Throwable(context.getString(com.nd.app.factory.tbdx.R.string.birthdaywishes_bless_fail_try_later)));
                                }
                            } catch (ResourceException e) {
                                // The REST failure is logged and then passed on unchanged, so
                                // callers can inspect the ResourceException.
                                Log.w("BirthdayWishesHttpComRx", "doBless: ", e);
                                subscriber.onError(e);
                            } finally {
                                subscriber.onCompleted();
                            }
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
