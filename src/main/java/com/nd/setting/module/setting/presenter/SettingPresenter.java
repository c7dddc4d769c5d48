/*
 * Loads one settings page off the main thread and turns its categories into the flat row list that
 * an IListView shows. getPageSettings subscribes an Observable that reads the page through
 * SettingPageHelper on the io scheduler and delivers SettingItem lists on the main thread. On the
 * first root-page load it emits a list from getSettingPage(identifier, true) and then one from
 * getSettingPage(identifier). If the scheduler rejects the work, the subscriber falls back to a
 * RequestCommand that reads the page once. buildSettingItems puts a header row before each
 * category's visible entries, marks the first and last entries, and drops entries hidden for guest
 * or third-party logins.
 */
package com.nd.setting.module.setting.presenter;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.base.BasePresenter;
import com.nd.setting.base.IListView;
import com.nd.setting.guide.GlobalHelper;
import com.nd.setting.models.bean.SettingCategory;
import com.nd.setting.models.bean.SettingCategoryItem;
import com.nd.setting.models.bean.SettingPage;
import com.nd.setting.models.bean.SettingPageIdentifier;
import com.nd.setting.module.setting.helper.SettingPageHelper;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPresenter extends BasePresenter<IListView<SettingItem>> {
    /**
     * Set by the first root-page load so that only that load emits two lists; nothing in this
     * class resets it, so later root loads emit one.
     */
    private boolean mHasLoadedCache;

    public SettingPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void getPageSettings(final SettingPageIdentifier identifier) {
        // The subscription is kept in mSubscription, a field inherited from BasePresenter.
        mSubscription = getSettingsObservable(identifier).subscribe(getSettingsSubscriber(identifier));
    }

    private Observable<List<SettingItem>> getSettingsObservable(final SettingPageIdentifier identifier) {
        return Observable.create(new Observable.OnSubscribe<List<SettingItem>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<SettingItem>> subscriber) {
                try {
                    // 只在“根”页面才会有双通道获取数据的处理
                    if (identifier.isRootPage() && !mHasLoadedCache) {
                        // The flag is set before either read, so even if a read throws, the double
                        // emission is not repeated.
                        mHasLoadedCache = true;
                        // The view receives this list first, and the next onNext replaces it
                        // through another setList call.
                        subscriber.onNext(buildSettingItems(SettingPageHelper.INSTANCE.getSettingPage(identifier, true)));
                        subscriber.onNext(buildSettingItems(SettingPageHelper.INSTANCE.getSettingPage(identifier)));
                    } else {
                        subscriber.onNext(buildSettingItems(SettingPageHelper.INSTANCE.getSettingPage(identifier)));
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observer<? super List<SettingItem>> getSettingsSubscriber(final SettingPageIdentifier identifier) {
        return new Subscriber<List<SettingItem>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onStart() {
                // Every callback checks mView, so with no view attached the results are dropped.
                if (mView != null) {
                    mView.showProgress(null);
                }
            }

            @Override
            public void onCompleted() {
                if (mView != null) {
                    mView.hideProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    // A rejected executor sends the load to the fallback, which shows progress
                    // again and hides it when it finishes; any other error hides progress and
                    // reports it.
                    if (e != null && e instanceof RejectedExecutionException) {
                        getPageSettingsWithBakMethod(identifier);
                    } else {
                        mView.hideProgress();
                        mView.error(e);
                    }
                }
            }

            @Override
            public void onNext(List<SettingItem> list) {
                if (mView != null) {
                    // On a double root load this runs twice, so progress is hidden after the first
                    // list while the second may still replace it.
                    mView.setList(list);
                    mView.hideProgress();
                }
            }
        };
    }

    /**
     * 备份方法
     * 在上述方法中出现RejectedExecutionException时调用
     */
    private void getPageSettingsWithBakMethod(final SettingPageIdentifier identifier) {
        if (mView != null) {
            mView.showProgress(null);

            RequestCommand<List<SettingItem>> command = new RequestCommand<List<SettingItem>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public List<SettingItem> execute() throws Exception {
                    // The fallback always reads through the one-argument getSettingPage call, so
                    // it does only one read even for the root page.
                    return buildSettingItems(SettingPageHelper.INSTANCE.getSettingPage(identifier));
                }
            };
            // Both callback outcomes hide the progress shown above before they update the view.
            command.post(new CommandCallback<List<SettingItem>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(List<SettingItem> result) {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.setList(result);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.error(e);
                    }
                }
            });
        }
    }

    /**
     * 构建列表数据源
     */
    private List<SettingItem> buildSettingItems(SettingPage page) {
        // A null page or null category list returns null, which then reaches setList.
        List<SettingItem> items = null;
        if (page != null && page.getCategories() != null) {
            items = new ArrayList<>();
            List<SettingCategory> categories = page.getCategories();
            int count;
            int index;
            // Tracked across the whole page, not per category.
            boolean haveLeftIcon = false;
            for (SettingCategory category : categories) {
                index = 0;
                // count ends as the number of visible entries, so first and last refer to shown
                // rows. For example, entries A, B (hidden) and C give count 2: A at index 0 is
                // first and C at index 1 is last.
                count = category.getItems().size();
                for (SettingCategoryItem item : category.getItems()) {
                    if (isRemoveSpecialItem(item)) {
                        count--;
                    }
                }
                for (SettingCategoryItem item : category.getItems()) {
                    if (isRemoveSpecialItem(item)) {
                        continue;
                    }

                    SettingItem settingItem = new SettingItem(SettingItem.TYPE_SETTING_ITEM, item);
                    if (index == 0) {
                        settingItem.setFirstItem(true);
                    }
                    if (index == count - 1) {
                        settingItem.setLastItem(true);
                    }
                    items.add(settingItem);
                    if (!TextUtils.isEmpty(item.getIconUrl())) {
                        haveLeftIcon = true;
                    }
                    index++;
                }
                // A header is added only for a category with at least one visible entry. It goes
                // at items.size() - count, where that category's first entry sits: after 5 earlier
                // rows and 3 new entries, size 8 puts the header at 5.
                if (category.getItems() != null && count > 0) {
                    index = items.size() - count;
                    int itemCount = items.size();
                    if (itemCount >= count) {
                        index = itemCount - count;
                    }

                    items.add(index, new SettingItem(SettingItem.TYPE_SETTING_CATEGORY, category));
                }
            }

            // Header rows get the flag too, and a single icon URL anywhere on the page turns it on
            // for every row.
            for (SettingItem item : items) {
                item.setShowLeftIcon(haveLeftIcon);
            }
        }

        return items;
    }

    private boolean isRemoveSpecialItem(SettingCategoryItem item) {
        boolean result = false;
        if (item != null) {
            boolean guest = item.isShowInGuest();
            boolean third = item.isShowInThirdLogin();
            // The guest check comes first: a guest whose entry has the guest flag set is kept
            // whatever its third-login flag is, and a null item is always kept.
            if (GlobalHelper.INSTANCE.isGuest() && !guest) {
                result = true;
            } else if (GlobalHelper.INSTANCE.is3rdLogin() && !third) {
                result = true;
            }
        }

        return result;
    }
}
