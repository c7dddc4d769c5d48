/*
 * Builds the overflow menu for the live entry page from items published by data providers.
 * registerMenu first combines two permission checks and stores them as the apply and my-live
 * entrance flags. It then loads menu items: each provider matching a fixed filter supplies a JSON
 * array that Gson turns into Menu_SubAction objects, which are cached in providerMenu. Until that
 * observable delivers, onPrepareOptionsMenu adds nothing, since both menu methods read only that
 * cached list. Loading runs on the IO scheduler and results arrive on the main thread.
 */
package com.nd.sdp.live.core.base.titlemenu;

import android.content.Context;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.titlemenu.bean.IMenu;
import com.nd.sdp.live.core.base.titlemenu.bean.Menu_SubAction;
import com.nd.sdp.live.core.rbac.RbacFactory;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 *
 * 直播入口右上角弹出菜单工厂类
 */

public class LiveMainPageMenuFactory {

    /**
     * Filter passed to the data center to find the KV providers that contribute menu items.
     */
    private final String filter = "com.nd.sdp.component.videolive.GetLivePublishActionMenuItem";

    /**
     * Cache of loaded items; once non-empty, later loads emit it instead of querying providers
     * again.
     */
    private List<IMenu> providerMenu = new ArrayList<>();

    /**
     * Both flags start as true and are overwritten only when registerMenu's permission checks
     * emit.
     */
    private boolean closeLiveApplyEntrance = true;
    private boolean closeMyLiveEntrance = true;

    public LiveMainPageMenuFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Observable<List<IMenu>> registerMenu() {
        // zip pairs the first emission of each check, so the menu load starts only after both
        // permission results are known.
        return Observable.zip(RbacFactory.Instance.check("close_live_apply_entrance"),
                RbacFactory.Instance.check("close_my_live_entrance"),
                new Func2<Boolean, Boolean, Pair<Boolean, Boolean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Pair<Boolean, Boolean> call(Boolean aBoolean, Boolean aBoolean2) {
                        return new Pair<>(aBoolean, aBoolean2);
                    }
                })
               .flatMap(new Func1<Pair<Boolean, Boolean>, Observable<List<IMenu>>>() {
                   {
                       if (Boolean.FALSE) {
                           System.out.println(Hack.class);
                       }
                   }

                   @Override
                   public Observable<List<IMenu>> call(Pair<Boolean, Boolean> pair) {
                       // When the component config does not support applying, the apply entrance
                       // flag is forced to false whatever the permission check returned.
                       closeLiveApplyEntrance = SmartLiveComConfig.issSmartLiveSupportApply() ? pair.first : false;
                       closeMyLiveEntrance = pair.second;
                       return getProviderMenuObservable();
                   }
               })
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<List<IMenu>> getProviderMenuObservable() {

        return Observable.create(new Observable.OnSubscribe<List<IMenu>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<IMenu>> subscriber) {
                // A non-empty cache is emitted as is; an empty cache triggers a fresh provider
                // query on every subscription.
                if (providerMenu != null && providerMenu.size() != 0) {
                    subscriber.onNext(providerMenu);
                } else {
                    List<IKvDataProvider> providers = AppFactory.instance().getDataCenter().queryKvProviderByFilter(filter);
                    List<IMenu> iMenus = new ArrayList<>();
                    String content = null;

                    if (providers != null) {
                        for (IKvDataProvider provider : providers) {
                            content = provider.getString("");
                            // Each provider's string is parsed as a list of Menu_SubAction; a null
                            // result, as from null content, is skipped.
                            List<Menu_SubAction> subActions = new Gson().fromJson(content,
                                    new TypeToken<List<Menu_SubAction>>() {
                                        {
                                            if (Boolean.FALSE) {
                                                System.out.println(Hack.class);
                                            }
                                        }
                                    }.getType());
                            if (subActions != null) {
                                iMenus.addAll(subActions);
                            }
                        }
                        // The cache is replaced even with an empty list, which the check above
                        // treats as not loaded and so retries next time.
                        providerMenu = iMenus;
                        subscriber.onNext(providerMenu);
                    } else {
                        // A null provider list is reported as an error rather than as an empty
                        // menu.
                        subscriber.onError(new Exception());
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());

    }

    /**
     * offset 从providerMenu中开始添加的下标
     */
    public void onPrepareOptionsMenu(Context ctx, int offset, SubMenu subMenu) {
        // offset skips leading cached items; for example, with 4 items and offset 1, items 1 to 3
        // are added with order values 1 to 3.
        if (providerMenu != null && providerMenu.size() != 0) {
            int size = providerMenu.size();
            for (int i = offset; i < size; i++) {
                IMenu menu = providerMenu.get(i);
                subMenu.add(Menu.NONE, menu.getId(), i, menu.getTitle(ctx));
                MenuItem item = subMenu.getItem(i);
                item.setShowAsAction(menu.getShowAsAction());
                // getIcon is used as a drawable resource id.
                item.setIcon(ctx.getResources().getDrawable(menu.getIcon()));
            }
        }
    }

    public void onOptionsItemSelected(Context ctx, MenuItem item) {
        if (item == null || ctx == null) {
            return;
        }
        // Every cached item whose id equals the selected item's id receives onClick; the ids are
        // Menu_Base's random values.
        for (IMenu menu : providerMenu) {
            if (menu.getId() == item.getItemId()) {
                menu.onClick(ctx);
            }
        }
    }

    /**
     * Reflects the last registerMenu result, or true if none has arrived yet.
     */
    public boolean isCloseLiveApplyEntrance() {
        return closeLiveApplyEntrance;
    }

    public boolean isCloseMyLiveEntrance() {
        return closeMyLiveEntrance;
    }
}
