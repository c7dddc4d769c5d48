/*
 * Presenter for a privacy switch. loadPrivacyConfig fetches the current setting, and
 * togglePrivacySwitch uploads the opposite of the cached one. Both run the service call on the io
 * scheduler, deliver on the main thread and store the returned config with
 * PrivacyManager.setPrivacyConfig, so a toggle depends on that cached value being current. After a
 * toggle, the view gets onToggleDone, and a statistics event records whether the switch ended open
 * or closed.
 */
package com.nd.android.weiboui;

import com.nd.android.weibo.bean.user.MicroblogPrivacyConfig;
import com.nd.android.weibo.bean.user.privacy.MicroblogPrivacyConfigSwitchStateBean;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.business.PrivacyManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.EventAspect;

public class PrivacySwitchPresenter extends BasePresenter2<PrivacySwitchView> {
    public void loadPrivacyConfig() {
        Subscription sub = Observable.create(new Observable.OnSubscribe<MicroblogPrivacyConfig>() {
            @Override
            public void call(Subscriber<? super MicroblogPrivacyConfig> subscriber) {
                fetchConfig(subscriber);
            }

            public void fetchConfig(Subscriber<? super MicroblogPrivacyConfig> subscriber) {
                try {
                    // Blocking call: a DaoException goes to onError, and onNext and onCompleted
                    // are emitted only after it returns.
                    MicroblogPrivacyConfig config = MicroblogServiceFactory.INSTANCE.getMicroblogUserService().getUserPrivacySetting(WeiboConfig.getOrgId(), WeiboConfig.getVOrgId());
                    subscriber.onNext(config);
                    subscriber.onCompleted();
                } catch (DaoException error) {
                    subscriber.onError(error);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MicroblogPrivacyConfig>() {
            @Override
            public void onNext(MicroblogPrivacyConfig microblogPrivacyConfig) {
                // This cached value is what togglePrivacySwitch later reads to pick the new state.
                PrivacyManager.setPrivacyConfig(microblogPrivacyConfig);
            }

            @Override
            public void onCompleted() {
                if (getView() != null)
                    getView().onComplete();

            }

            @Override
            public void onError(Throwable e) {
                // Only a DaoException reaches the view; other errors produce no callback.
                if ((e instanceof DaoException) && (getView() != null)) {
                    getView().onError((DaoException) e);
                }
            }
        });
        subscriptions.add(sub);

    }

    public void togglePrivacySwitch() {
        Observable.create(new Observable.OnSubscribe<MicroblogPrivacyConfig>() {
            @Override
            public void call(Subscriber<? super MicroblogPrivacyConfig> subscriber) {
                toggleInBackground(subscriber);
            }

            public void toggleInBackground(Subscriber<? super MicroblogPrivacyConfig> subscriber) {
                final MicroblogPrivacyConfigSwitchStateBean ms = new MicroblogPrivacyConfigSwitchStateBean();
                // Reads the cache on the io thread; a missing config counts as off, so the toggle
                // then sends 1.
                MicroblogPrivacyConfig config = PrivacyManager.getPrivacyConfig();
                // Example: a cached useFlag of 1 sends 0; a cached 0, any other value, or no cache
                // sends 1.
                if (config != null && config.getUseFlag() == 1) {
                    ms.setUseFlag(0);//置为不开启
                } else {
                    ms.setUseFlag(1);//置为开启
                }

                try {
                    MicroblogPrivacyConfig savedConfig = MicroblogServiceFactory.INSTANCE.getMicroblogUserService().setUserPrivacySetting(WeiboConfig.getOrgId(), WeiboConfig.getVOrgId(), ms);
                    subscriber.onNext(savedConfig);
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MicroblogPrivacyConfig>() {
            @Override
            public void onNext(MicroblogPrivacyConfig microblogPrivacyConfig) {
                // Runs before onCompleted, which reads this cached value to choose the statistics
                // event.
                PrivacyManager.setPrivacyConfig(microblogPrivacyConfig);
            }

            @Override
            public void onCompleted() {
                if (getView() != null)
                    getView().onToggleDone();

                // Reads the config onNext just cached: a returned flag of 1 logs the open event,
                // and anything else, including a null config, logs the close event.
                MicroblogPrivacyConfig config = PrivacyManager.getPrivacyConfig();
                if (config != null && 1 == config.getUseFlag()) {
                    EventAspect.statisticsEvent(WeiboConfig.appContext, "social_weibo_friends_privacy_open", null);
                } else {
                    EventAspect.statisticsEvent(WeiboConfig.appContext, "social_weibo_friends_privacy_close", null);
                }
            }

            @Override
            public void onError(Throwable e) {
                if ((e != null) && (e instanceof DaoException) && (PrivacySwitchPresenter.this.getView() != null)) {
                    PrivacySwitchPresenter.this.getView().onError((DaoException) e);
                }
            }
        });
    }
}
