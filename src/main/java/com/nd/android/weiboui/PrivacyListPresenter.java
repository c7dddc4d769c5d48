/*
 * Presenter for a privacy user list page. It uploads a forbid list and loads a user list, doing
 * the service work on the io scheduler and reporting back on the Android main thread. The caller
 * sets pageType before saving, and it decides which kind of forbid setting is uploaded. A saved
 * config is cached through PrivacyManager.setPrivacyConfig before the view hears onComplete.
 * userDataChanged is only stored here, for callers to set and read.
 */
package com.nd.android.weiboui;

import com.nd.android.weibo.bean.user.MicroblogPrivacyConfig;
import com.nd.android.weibo.bean.user.privacy.MicroblogPrivacyConfigBasicBean;
import com.nd.android.weibo.bean.user.privacy.MicroblogPrivacyConfigForbidFromBean;
import com.nd.android.weibo.bean.user.privacy.MicroblogPrivacyConfigForbidToBean;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.business.PrivacyManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrivacyListPresenter extends BasePresenter2<PrivacyListView> {
    /**
     * 是否已更改
     */
    private boolean userDataChanged = false;

    /**
     * 页面类型  @see PrivacyManager
     */
    private int pageType = -1;

    public void saveForbidList(final ArrayList<Long> list) {
        Subscription sub = Observable.create(new Observable.OnSubscribe<MicroblogPrivacyConfig>() {
            @Override
            public void call(Subscriber<? super MicroblogPrivacyConfig> subscriber) {
                saveInBackground(subscriber);
            }

            public void saveInBackground(Subscriber<? super MicroblogPrivacyConfig> subscriber) {
                try {
                    MicroblogPrivacyConfigBasicBean param;

                    // Only FORBIT_OTHERS_MOMENT sends a forbid-from bean; every other value,
                    // including the initial -1, sends the list as forbid-to.
                    if (pageType == PrivacyManager.FORBIT_OTHERS_MOMENT) {
                        param = new MicroblogPrivacyConfigForbidFromBean();
                        ((MicroblogPrivacyConfigForbidFromBean) param).setForbidFrom(list);
                    } else {
                        param = new MicroblogPrivacyConfigForbidToBean();
                        ((MicroblogPrivacyConfigForbidToBean) param).setForbidTo(list);
                    }

                    // Blocking service call: a DaoException goes to onError, and onNext and then
                    // onCompleted are emitted only when it returns.
                    MicroblogPrivacyConfig config = MicroblogServiceFactory.INSTANCE.getMicroblogUserService().setUserPrivacySetting(WeiboConfig.getOrgId(), WeiboConfig.getVOrgId(), param);
                    subscriber.onNext(config);
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MicroblogPrivacyConfig>() {
            @Override
            public void onNext(MicroblogPrivacyConfig microblogPrivacyConfig) {
                // Caches the returned config in PrivacyManager before onCompleted notifies the
                // view.
                PrivacyManager.setPrivacyConfig(microblogPrivacyConfig);
            }

            @Override
            public void onCompleted() {
                if (getView() != null)
                    getView().onComplete();

            }

            @Override
            public void onError(Throwable e) {
                // Only a DaoException reaches the view; errors of any other type end the stream
                // without a view callback.
                if ((e != null) && (e instanceof DaoException) && (getView() != null)) {
                    getView().onError((DaoException) e);
                }
            }
        });
        subscriptions.add(sub);
    }

    public void loadUserList(ArrayList<Long> originList, ArrayList<String> disabledOrgIdList) {
        // PrivacyManager builds the source from the origin ids and the disabled org ids; the
        // resulting id list is shown on the main thread.
        Observable.create(PrivacyManager.generateUserListObservable(originList, disabledOrgIdList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Long>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PrivacyListPresenter.this.getView() != null) {
                            // Any failure reaches the view as onError(null), so the view must
                            // accept a null exception here.
                            PrivacyListPresenter.this.getView().onError(null);
                        }
                    }

                    @Override
                    public void onNext(List<Long> result) {
                        if (PrivacyListPresenter.this.getView() != null) {
                            PrivacyListPresenter.this.getView().showUserList(result);
                        }
                    }
                });
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public boolean getUserDataChanged() {
        return userDataChanged;
    }

    public void setUserDataChanged(boolean ifUserDataChanged) {
        userDataChanged = ifUserDataChanged;
    }

}
