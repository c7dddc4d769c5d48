/*
 * Runs tag operations for favorites on a background thread and reports the results to a
 * TagEditView. Each method starts by showing loading, except the tag load. It builds an Observable
 * that makes a blocking call on the io scheduler, delivers the result on the Android main thread,
 * and adds the Subscription to one shared CompositeSubscription. release() unsubscribes that
 * CompositeSubscription, so results arriving later never reach the view. A successful submit posts
 * the "action_refresh_collect_list" event with parameters from buildFavoriteParams, then dismisses
 * loading and calls onTagSubmitted. A failure shows a message derived from the exception, falling
 * back to a load-failed string, and dismisses loading. The plural variants join their ids into a
 * single request.
 */
package com.nd.module_collections.ui.favorite.presenter;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.http.CollectionsHttpCom;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.contract.TagEditContract;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ErrorMessageUtils;
import com.nd.module_collections.ui.utils.RxUtils2;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FavoriteTagPresenter implements TagEditContract {

    private final TagEditView view;
    /**
     * Holds every request started here, so one unsubscribe in release() cancels them all. With
     * RxJava's CompositeSubscription, a subscription added after unsubscribe is unsubscribed at
     * once.
     */
    private CompositeSubscription subscriptions;

    public FavoriteTagPresenter(TagEditView view) {
        this.view = view;
        subscriptions = RxUtils2.ensureSubscription(subscriptions);
    }

    @Override
    public void release() {
        RxUtils2.unsubscribeQuietly(subscriptions);
    }

    @Override
    public void editTagsForFavorite(String id, HashSet<String> mInsetTagIds, HashSet<String> mDeleteTagIds) {
        view.showLoading(R.string.collections_tag_submit);
        // Copies the id into a final local so the anonymous subscriber classes can use it.
        final String finalId = id;
        Subscription subscribe = Observable.create(new Observable.OnSubscribe<Favorite>() {

            @Override
            public void call(Subscriber<? super Favorite> subscriber) {
                // If the subscriber was unsubscribed before the work began, the network call is
                // skipped and nothing is emitted.
                if (!subscriber.isUnsubscribed()) {
                    Favorite favorite = null;
                    try {
                        // Copies both sets into lists, and empty sets become empty lists. For
                        // example, insert {a} and delete {} send add [a] and del [].
                        ArrayList<String> addTagList = mInsetTagIds.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(mInsetTagIds);
                        ArrayList<String> delTagList = mDeleteTagIds.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(mDeleteTagIds);
                        favorite = CollectionsHttpCom.editFavoriteTag(finalId,addTagList,delTagList);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    // The returned Favorite is emitted, but onNext ignores it and uses only the id
                    // and the view's ext tag.
                    subscriber.onNext(favorite);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Favorite>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message comes from the exception when ErrorMessageUtils can derive
                        // one. Otherwise it is the load-failed string.
                        String text = ErrorMessageUtils.getErrorMessage(e, R.string.collections_loadfailed_tip);
                        view.showToast(text);
                        view.dismissLoading();
                    }

                    @Override
                    public void onNext(Favorite favorite) {
                        // Tells listeners to refresh the collection list. favId here is the single
                        // id String.
                        EventBus.postEvent("action_refresh_collect_list", buildFavoriteParams(finalId, view.getExtTag()));
                        view.dismissLoading();
                        view.onTagSubmitted();

                    }
                });
        subscriptions.add(subscribe);
    }

    @Override
    public void addTagsToFavorite(String id, List<String> tags) {
        view.showLoading(R.string.collections_tag_submit);
        final String finalId = id;
        Subscription subscribe = Observable.create(new Observable.OnSubscribe<Favorite>() {

            @Override
            public void call(Subscriber<? super Favorite> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    Favorite favorite = null;
                    try {
                        // With null or empty tags no request is made and null is emitted, so
                        // onNext still posts the refresh event and reports the submit as done.
                        if (tags == null || tags.isEmpty()) {
                            subscriber.onNext(favorite);
                            subscriber.onCompleted();
                            return;
                        }
                        favorite = CollectionsHttpCom.addFavoriteTag(finalId, tags);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onNext(favorite);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Favorite>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String text = ErrorMessageUtils.getErrorMessage(e, R.string.collections_loadfailed_tip);
                        view.showToast(text);
                        view.dismissLoading();

                    }

                    @Override
                    public void onNext(Favorite favorite) {
                        EventBus.postEvent("action_refresh_collect_list", buildFavoriteParams(finalId, view.getExtTag()));
                        view.dismissLoading();
                        view.onTagSubmitted();
                    }
                });
        subscriptions.add(subscribe);
    }


    @Override
    public void editTagsForFavorites(List<String> ids, HashSet<String> mInsetTagIds, HashSet<String> mDeleteTagIds) {
        view.showLoading(R.string.collections_tag_submit);
        final List<String> finalIds = ids;
        Subscription subscribe = Observable.create(new Observable.OnSubscribe<Favorite>() {

            @Override
            public void call(Subscriber<? super Favorite> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    Favorite favorite = null;
                    try {
                        ArrayList<String> addTagList = mInsetTagIds.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(mInsetTagIds);
                        ArrayList<String> delTagList = mDeleteTagIds.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(mDeleteTagIds);
                         // All ids are joined into one string and sent in a single edit request,
                         // so one failure fails the whole batch.
                         favorite = CollectionsHttpCom.editFavoriteTag(CommonUtils.listToString(finalIds),addTagList,delTagList);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onNext(favorite);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Favorite>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String text = ErrorMessageUtils.getErrorMessage(e, R.string.collections_loadfailed_tip);
                        view.showToast(text);
                        view.dismissLoading();
                    }

                    @Override
                    public void onNext(Favorite favorite) {
                        // In the bulk case favId is the List of ids itself, not the joined string,
                        // so event listeners receive a different type than from the single-id
                        // methods.
                        EventBus.postEvent("action_refresh_collect_list", buildFavoriteParams(finalIds, view.getExtTag()));
                        view.dismissLoading();
                        view.onTagSubmitted();
                    }
                });
        subscriptions.add(subscribe);
    }

    @Override
    public void addTagsToFavorites(List<String> finalIds, List<String> tags) {
        view.showLoading(R.string.collections_tag_submit);
        Subscription subscribe = Observable.create(new Observable.OnSubscribe<Favorite>() {

            @Override
            public void call(Subscriber<? super Favorite> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    Favorite favorite = null;
                    try {
                        // The empty-tag rule matches addTagsToFavorite: no request, and success is
                        // reported with a null result.
                        if (tags == null || tags.isEmpty()) {
                            subscriber.onNext(favorite);
                            subscriber.onCompleted();
                            return;
                        }
                        // Adds the same tags to every id in one request built from the joined id
                        // string.
                        favorite = CollectionsHttpCom.addFavoriteTag(CommonUtils.listToString(finalIds),tags);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onNext(favorite);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Favorite>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String text = ErrorMessageUtils.getErrorMessage(e, R.string.collections_loadfailed_tip);
                        view.showToast(text);
                        view.dismissLoading();
                    }

                    @Override
                    public void onNext(Favorite favorite) {
                        EventBus.postEvent("action_refresh_collect_list", buildFavoriteParams(finalIds, view.getExtTag()));
                        view.dismissLoading();
                        view.onTagSubmitted();
                    }
                });
        subscriptions.add(subscribe);
    }

    @Override
    public void loadFavoriteTags() {

        // No loading indicator is shown for this request, although onError still calls
        // dismissLoading.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    List<String> tags = new ArrayList<String>();
                    try {
                        tags = FavoriteOperator.getFavoriteTag("");

                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onNext(tags);
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String text = ErrorMessageUtils.getErrorMessage(e, R.string.collections_loadfailed_tip);
                        view.showToast(text);
                        view.dismissLoading();
                    }

                    @Override
                    public void onNext(List<String> tags) {
                        // A null tag list is ignored. A non-null list, even an empty one, is
                        // passed to the view.
                        if (tags != null) {
                            view.showTags(tags);
                        }
                    }
                });
        subscriptions.add(subscription);

    }

    /**
     * Parameters are typed as Object, so favId can be either a String (single id) or a List
     * (bulk). ext_tag is whatever the view returns from getExtTag.
     */
    public MapScriptable buildFavoriteParams(Object favId, Object ext_tag) {
        MapScriptable params = new MapScriptable();
        params.put("favId", favId);
        params.put("ext_tag", ext_tag);
        return params;
    }

}
