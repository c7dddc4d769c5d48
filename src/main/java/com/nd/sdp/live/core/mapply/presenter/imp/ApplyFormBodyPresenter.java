/*
 * Loads what the form body view needs: the current user's name and one product, each pushed to the
 * view callback. Neither request keeps its subscription, destroy does nothing, and errors are
 * swallowed, so on failure the view just keeps its previous content.
 */
package com.nd.sdp.live.core.mapply.presenter.imp;

import com.nd.sdp.live.core.base.dao.Retry;
import com.torsavio.smartbaseutils.uc.NameCache;
import com.nd.sdp.live.core.base.dao.ProductDao;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.mapply.presenter.IApplyFormBodyContract;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ApplyFormBodyPresenter implements IApplyFormBodyContract.Presenter {

    /**
     * Set once in the constructor. requestProduct null-checks it but requestPageBaseData does not.
     */
    IApplyFormBodyContract.View callback;

    private ProductDao productDao = new ProductDao();

    public ApplyFormBodyPresenter(IApplyFormBodyContract.View callback) {
        this.callback = callback;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void requestPageBaseData() {
        // Looks up the name for the current user id and sends the same string to both setters. No
        // scheduler is set, so the callbacks run on whichever thread the NameCache observable
        // emits on.
        NameCache.instance.getUserNameObservable(String.valueOf(SmartLiveSDPManager.instance.getCurrentUserID()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        callback.setProposerName(s);
                        callback.setPresenterData(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void requestProduct() {
        // Wraps the fetch in the Retry(3) operator, runs it on the io scheduler and delivers the
        // result on the Android main thread, where the view is updated.
        productDao.get()
                .retry(new Retry(3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Product>>() {
                    @Override
                    public void call(List<Product> result) {
                        // A null or empty result leaves the view untouched.
                        if (callback != null && result != null && result.size() > 0) {
                            // Takes the first product whose height is 480 and otherwise the first
                            // element. For heights [720, 480, 480] this picks the second entry,
                            // and for [720, 360] it picks the 720 one.
                            for (Product p : result) {
                                if (p.height == 480) {
                                    callback.setProduct(p);
                                    return;
                                }
                            }
                            callback.setProduct(result.get(0));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 无论错误 还是网络问题 都不需要处理
                    }
                });
    }

}
