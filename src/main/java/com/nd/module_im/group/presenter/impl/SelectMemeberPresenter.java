/*
 * Loads the two lists a member-selection view shows and hands them to the view: recent contacts,
 * produced by running the given search source with an empty keyword, and selector entries, which
 * are an org-tree entry plus page entries declared by data providers. Each load runs on the io
 * scheduler and delivers on the Android main thread, wrapped in the view's
 * showPending/dismissPending. Each load keeps its own Subscription field, so a new load cancels
 * the previous one of the same kind. quit cancels both, which stops any later callbacks to the
 * view.
 */
package com.nd.module_im.group.presenter.impl;

import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.group.bean.GroupSelector;
import com.nd.module_im.group.bean.select.OrgSelector;
import com.nd.module_im.group.bean.select.PageSelector;
import com.nd.module_im.group.presenter.ISelectMemeberPresenter;
import com.nd.module_im.search_v2.searchtype.SearchSource;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SelectMemeberPresenter implements ISelectMemeberPresenter {
    /**
     * Receives progress, results and failures on the main thread; getContext is also read on the
     * io thread inside the search.
     */
    private ISelectMemeberPresenter.IView mView;

    /**
     * Null until the first load of each kind, then kept even after completion so a later call or
     * quit can unsubscribe it.
     */
    private Subscription mLoadRecentContactSub;
    private Subscription mLoadSelectContactItemSub;

    public SelectMemeberPresenter(ISelectMemeberPresenter.IView view) {
        this.mView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void loadRecentContact(final SearchSource mSearchType) {
        // 排除上一个订阅
        if (mLoadRecentContactSub != null)
            mLoadRecentContactSub.unsubscribe();

        // Dismissed again in onCompleted or onError below.
        mView.showPending();
        mLoadRecentContactSub = Observable.create(new Observable.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Runs on the io thread: the search is called with an empty keyword and false, and
                // its whole result is emitted as one item; an exception thrown here goes to
                // onError.
                subscriber.onNext(mSearchType.search(mView.getContext(), "", false));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        mView.dismissPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.dismissPending();
                        mView.onLoadRecentContactFaild(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The result is cast to a raw List without a check, so a search source
                        // that returns anything else fails the cast here.
                        mView.onLoadRecentContactSucs((List) o);
                    }
                });
    }

    @Override
    public void loadSelectContactItem() {
        // Gets the org entry on the main thread, is filled on the io thread, and is read back on
        // the main thread; both the source and the error fallback capture it.
        List<GroupSelector> items = new ArrayList<>();

        // When enabled, the org-tree entry always comes first.
        if (CompPage_OrgTree.getOrgTreeVisable()) {
            //展示部门组织树
            items.add(new OrgSelector());
        }

        final String providerFilter = mView.getSelectContactItemFilter();

        // With no filter there are no providers to ask, so the result is delivered synchronously,
        // without the pending indicator and without cancelling any earlier subscription.
        if (TextUtils.isEmpty(providerFilter)) {
            mView.onLoadSelectContactItemSucs(items);
            return;
        }

        if (mLoadSelectContactItemSub != null)
            mLoadSelectContactItemSub.unsubscribe();

        mView.showPending();
        mLoadSelectContactItemSub = Observable.create(new Observable.OnSubscribe<List<GroupSelector>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<GroupSelector>> subscriber) {
                // Each provider that matches the filter may contribute entries under the key
                // GetContactSelectItem, a JSON array of objects such as
                // {"cmp":"...","titleResId":N}.
                List<IKvDataProvider> providers = AppFactory.instance().getIApfData().getDataCenter().queryKvProviderByFilter(providerFilter);

                if (providers != null) {
                    for (IKvDataProvider provider : providers) {
                        String uriJson = provider.getString("GetContactSelectItem");
                        if (TextUtils.isEmpty(uriJson)) {
                            Logger.e("DynTitleMenuUtils", "empty json");
                            continue;
                        }
                        // A parse failure is caught per provider: entries already added from that
                        // array are kept, and the loop goes on to the next provider.
                        try {
                            JSONArray jsonArray = new JSONArray(uriJson);
                            JSONObject jsonObject;
                            String cmp;
                            int titleResId;

                            int length = jsonArray.length();

                            for (int i = 0; i < length; i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                cmp = jsonObject.optString("cmp");
                                // optInt gives 0 when the key is missing or not a number, and
                                // optString gives an empty string, so either gap makes the entry
                                // skip below.
                                titleResId = jsonObject.optInt("titleResId");

                                if (TextUtils.isEmpty(cmp) || 0 == titleResId) {
                                    Logger.e("GetContactSelectItem", "json " + uriJson);
                                    continue;
                                }

                                // Example: [{"cmp":"a","titleResId":7},{"cmp":""}] adds one
                                // PageSelector(7, "a") and logs the second entry.
                                items.add(new PageSelector(titleResId, cmp));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                subscriber.onNext(items);
                subscriber.onCompleted();
            }
        })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<GroupSelector>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<? extends List<GroupSelector>> call(Throwable throwable) {
                        return Observable.just(items);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GroupSelector>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        mView.dismissPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the recent-contact load, this makes no failure callback to the
                        // view, because upstream errors were already turned into a list above.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<GroupSelector> datas) {
                        mView.onLoadSelectContactItemSucs(datas);
                    }
                });
    }

    @Override
    public void quit() {
        // Unsubscribing stops later callbacks to the view, including dismissPending.
        if (mLoadRecentContactSub != null) {
            mLoadRecentContactSub.unsubscribe();
        }

        if (mLoadSelectContactItemSub != null) {
            mLoadSelectContactItemSub.unsubscribe();
        }
    }
}
