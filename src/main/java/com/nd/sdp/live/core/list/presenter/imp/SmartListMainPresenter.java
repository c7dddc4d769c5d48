/*
 * Runs permission checks through RbacFactory and routes their results either to the view or into
 * static flags on RbacFactory. getRbacLayout combines the "close_watch_live" and
 * "close_watch_replay" checks into one pair for the view. It also stores three other checks in
 * CLOSE_APPOINT_LIVE, CLOSE_SHARE_LIVE and CLOSE_LIVE_REWARD, and each falls back to false on
 * error. getProducts passes the product list to the view. None of the subscriptions made here are
 * kept in fields.
 */
package com.nd.sdp.live.core.list.presenter.imp;

import android.support.v4.util.Pair;

import com.nd.sdp.live.core.base.dao.ProductDao;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.list.presenter.SmartListMainContract;
import com.nd.sdp.live.core.rbac.RbacFactory;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class SmartListMainPresenter implements SmartListMainContract.Presenter {
    private SmartListMainContract.View view;

    public SmartListMainPresenter(SmartListMainContract.View view) {
        this.view = view;
    }


    @Override
    public void destroy() {

    }

    @Override
    public void getRbacLayout() {
        // zip emits once both checks have produced a value. For example, live true and replay
        // false reach the view as loadFragmentSuccess(true, false). If either check fails, the
        // error handler runs instead.
        Observable.zip(
                RbacFactory.Instance.check("close_watch_live"),
                RbacFactory.Instance.check("close_watch_replay"),
                new Func2<Boolean, Boolean, Pair<Boolean, Boolean>>() {
                    @Override
                    public Pair<Boolean, Boolean> call(Boolean aBoolean, Boolean aBoolean2) {
                        return new Pair<>(aBoolean, aBoolean2);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Pair<Boolean, Boolean>>() {
                    @Override
                    public void call(Pair<Boolean, Boolean> booleanBooleanPair) {
                        // Logs the pair as first--second, matching the live/replay order of the
                        // two checks.
                        RbacFactory.Instance.log("getRbacLayout " + booleanBooleanPair.first + "--" + booleanBooleanPair.second);
                        if (view != null) {
                            view.loadFragmentSuccess(booleanBooleanPair.first, booleanBooleanPair.second);
                        }
                    }
                }, new Action1<Throwable>() { // 失败
                    @Override
                    public void call(Throwable throwable) {
                        RbacFactory.Instance.log("getRbacLayout " + (throwable != null ? throwable.getMessage() : ""));
                        if (view != null) {
                            // On any failure, both sections are treated as not closed, so the view
                            // is still laid out instead of waiting.
                            view.loadFragmentSuccess(false, false);
                        }
                    }
                });
        // These three checks run independently of the zip above and of each other, so their flags
        // may be set in any order. Code that reads a flag before its check completes sees its
        // previous value.
        RbacFactory.Instance.check("close_appoint_live").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean> () {
                    @Override
                    public void call(Boolean aBoolean) {
                        RbacFactory.Instance.log("close_appoint_live:" + aBoolean);
                        // Stored statically on RbacFactory, so other screens read this result
                        // without holding a reference to this presenter.
                        RbacFactory.CLOSE_APPOINT_LIVE = aBoolean;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RbacFactory.Instance.log("close_appoint_live:" + (throwable != null ? throwable.getMessage() : ""));
                        // Errors reset the flag to false, the same value as a check that reports
                        // not closed.
                        RbacFactory.CLOSE_APPOINT_LIVE = false;
                    }
                });
        RbacFactory.Instance.check("close_share_live").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean> () {
                    @Override
                    public void call(Boolean aBoolean) {
                        RbacFactory.Instance.log("close_share_live:" + aBoolean);
                        RbacFactory.CLOSE_SHARE_LIVE = aBoolean;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RbacFactory.Instance.log("close_share_live:" + (throwable != null ? throwable.getMessage() : ""));
                        RbacFactory.CLOSE_SHARE_LIVE = false;
                    }
                });

        RbacFactory.Instance.check("close_live_reward").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean> () {
                    @Override
                    public void call(Boolean aBoolean) {
                        RbacFactory.Instance.log("close_live_reward:" + aBoolean);
                        RbacFactory.CLOSE_LIVE_REWARD = aBoolean;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RbacFactory.Instance.log("close_live_reward:" + (throwable != null ? throwable.getMessage() : ""));
                        RbacFactory.CLOSE_LIVE_REWARD = false;
                    }
                });
    }

    @Override
    public void getProducts() {
        // In RxJava 1, subscribeOn affects the source no matter where it sits in the chain, so the
        // DAO still runs on the IO thread even though observeOn comes first.
        new ProductDao().get().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<List<Product>>() {
            @Override
            public void call(List<Product> products) {
                if (view != null) {
                    view.setProducts(products);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures are only printed; the view is not told, so it keeps whatever products
                // it had before.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void getOrgConfig() {
        // Passes null to the DAO and applies no subscribeOn here, so the thread the request runs
        // on depends on the DAO's own observable.
        new GetOrgConfigDao().getObservable(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OrgConfigResp>() {
            @Override
            public void call(OrgConfigResp orgConfigResp) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }
}
