package com.sdp.nd.social.settingui;

import com.nd.setting.base.BasePresenter;
import com.nd.setting.base.IListView;
import com.nd.setting.guide.GlobalHelper;
import com.nd.setting.models.bean.SettingCategory;
import com.nd.setting.models.bean.SettingCategoryItem;
import com.nd.setting.models.bean.ShortcutInfo;
import com.nd.setting.models.services.ServiceFactory;
import com.nd.setting.module.setting.helper.SettingPageHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the items that can be put on the home screen as shortcuts: the items of every category of
 * the shortcut page of the page service.
 */
public class SettingCategoryPresenter extends BasePresenter<IListView<SettingCategoryItem>> {

    public void loadCategories(final boolean reload) {
        mSubscription = Observable.create(new Observable.OnSubscribe<List<SettingCategoryItem>>() {
            @Override
            public void call(Subscriber<? super List<SettingCategoryItem>> subscriber) {
                try {
                    ShortcutInfo info = ServiceFactory.INSTANCE.getShortcutService().fetchShortcutInfo(
                            GlobalHelper.INSTANCE.getUid(), SettingPageHelper.DEFAULT_ROLE, reload);
                    List<SettingCategoryItem> items = new ArrayList<>();
                    if (info != null) {
                        for (SettingCategory category : info.getCategories()) {
                            items.addAll(category.getItems());
                        }
                    }
                    subscriber.onNext(items);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SettingCategoryItem>>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.hideProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideProgress();
                            mView.error(e);
                        }
                    }

                    @Override
                    public void onNext(List<SettingCategoryItem> items) {
                        if (mView != null) {
                            mView.setList(items);
                        }
                    }
                });
    }
}
