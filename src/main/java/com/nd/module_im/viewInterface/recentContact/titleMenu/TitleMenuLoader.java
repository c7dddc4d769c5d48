/*
 * Builds the dynamic title menu as a cold Observable. On subscription it reads a JSON array from
 * each key-value provider matching the menu filter and turns each valid object into a
 * DynamicMenuItem. It then appends registry entries whose url is not yet present. No scheduler is
 * set here, so the work runs on the subscribing thread. It emits one list and completes, even when
 * no provider answers.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu;

import android.text.TextUtils;

import com.nd.module_im.viewInterface.recentContact.titleMenu.items.DynamicMenuItem;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class TitleMenuLoader {

    public static Observable<List<TitleMenuItem>> loadTitleMenuItems() {
        return Observable.create(new Observable.OnSubscribe<List<TitleMenuItem>>() {
            @Override
            public void call(Subscriber<? super List<TitleMenuItem>> subscriber) {
                // Filled in provider order; an item equal to one already present (same cmpId,
                // icon, url and title) is kept once.
                List<TitleMenuItem> items = new ArrayList<>();
                List<IKvDataProvider> providers =
                        AppFactory.instance().getDataCenter().queryKvProviderByFilter("com.nd.social.im.GetRecentContactTitleMenuItem");
                if (providers != null) {
                    for (IKvDataProvider provider : providers) {
                        String json = provider.getString("GetRecentContactTitleMenuItem");
                        // A provider with no value is logged and skipped; the others still load.
                        if (TextUtils.isEmpty(json)) {
                            Logger.e("DynTitleMenuUtils", "empty json");
                            continue;
                        }
                        try {
                            JSONArray array = new JSONArray(json);
                            for (int i = 0, n = array.length(); i < n; i ++) {
                                JSONObject o = array.getJSONObject(i);
                                String cmpId = o.optString("cmpId");
                                int icon = o.optInt("icon");
                                String url = o.optString("url");
                                int title = o.optInt("title");
                                // optInt gives 0 and optString gives "" for a missing key, so
                                // {"url":"x","title":5} is skipped because icon == 0.
                                if (TextUtils.isEmpty(url) || title == 0 || icon == 0) {
                                    Logger.e("DynTitleMenuUtils", "json " + json);
                                    continue;
                                }

                                DynamicMenuItem item = new DynamicMenuItem(cmpId, icon, url, title);
                                if (! items.contains(item)) {
                                    items.add(item);
                                }
                            }
                        } catch (Exception e) {
                            // A malformed array or element ends that provider's loop, but items
                            // read before it stay and the next provider still loads.
                            e.printStackTrace();
                        }
                    }
                }
                subscriber.onNext(items);
                subscriber.onCompleted();
            }
        }).map(new Func1<List<TitleMenuItem>, List<TitleMenuItem>>() {
            @Override
            public List<TitleMenuItem> call(List<TitleMenuItem> items) {
                return mergeRegistryItems(items);
            }

            private List<TitleMenuItem> mergeRegistryItems(List<TitleMenuItem> items) {
                // A registry entry is skipped when any item already in the list, loaded or
                // appended earlier, has the same url. Two registry entries that both keep
                // BaseMenuItem's "" url therefore collide, and only the first is kept.
                outer:
                for (TitleMenuItem item : TitleMenuRegistry.getInstance().getItems()) {
                    for (TitleMenuItem urlMenuItem : items) {
                        if (urlMenuItem.getUrl().equals(item.getUrl())) {
                            continue outer;
                        }
                    }
                    items.add(item);
                }
                return items;
            }
        });
    }
}
