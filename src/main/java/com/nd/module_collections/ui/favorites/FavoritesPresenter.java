/*
 * Drives a favorites list screen. It loads the user's favorites, or one catalog's, in pages of 200
 * on an io thread and hands them to the view on the main thread. It also runs a debounced keyword
 * search over link favorites in pages of 20, and opens and deletes entries. The plain list and the
 * search each keep their own paging state, and the searching flag decides which one loadMore
 * advances and whether list pages reach the view. setOrder creates the container that list loads
 * and deletes are added to, and bindSearch creates the search container, so each must run before
 * the requests that use it.
 */
package com.nd.module_collections.ui.favorites;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.http.CollectionsHttpCom;
import com.nd.module_collections.sdk.model.request.GetFavoritesOrder;
import com.nd.module_collections.sdk.model.result.ResultGetFavoriteList;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.utils.RxUtils2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FavoritesPresenter implements CollectionsDictContract {

    /**
     * Receives every UI update; all calls to it are made after observeOn(mainThread).
     */
    private CollectionsDictContract.View2 view;
    /**
     * Holds list-load and delete subscriptions; it is null until setOrder assigns it.
     */
    private CompositeSubscription subscriptions;
    /**
     * Holds the text-watching chain and any extra search pages; it is created in bindSearch.
     */
    private CompositeSubscription searchSubscriptions;
    private String userId;
    /**
     * When non-empty, list pages come from the catalog endpoint; otherwise the user's list
     * filtered by contentTypes is fetched.
     */
    private String catalogId;
    private List<String> contentTypes;
    /**
     * Null until setOrder; the same order is passed to both list and search requests.
     */
    private GetFavoritesOrder order;

    /**
     * Every list page loaded so far, in arrival order; indexOfScore scans it and the delete
     * callbacks remove entries from it.
     */
    private List<Favorite> favorites = new ArrayList<>();
    /**
     * The last fetched page, written on the io thread and then emitted to the main-thread
     * subscriber.
     */
    private List<Favorite> loadedFavorites = new ArrayList<>();
    /**
     * Set to 1 while a list page is being fetched and back to 0 when it ends, so loadMore never
     * starts a second overlapping request.
     */
    private final AtomicInteger loadingCount = new AtomicInteger(0);
    /**
     * Start index of the next list request, kept equal to the number of accumulated favorites;
     * after two full pages it is 400.
     */
    private final AtomicInteger offset = new AtomicInteger(0);
    private final AtomicBoolean hasMore = new AtomicBoolean(true);

    /**
     * Set true on each text change and false only by clearSearch; it routes loadMore and stops
     * list pages from updating the view.
     */
    private final AtomicBoolean searching = new AtomicBoolean(false);

    /**
     * The search counterparts of the list paging fields, using a page size of 20 instead of 200.
     */
    private final AtomicInteger searchLoadingCount = new AtomicInteger(0);
    private final AtomicInteger searchOffset = new AtomicInteger(0);
    private final AtomicBoolean searchHasMore = new AtomicBoolean(true);
    private List<Favorite> searchResults = new ArrayList<>();
    /**
     * The last debounced search text, reused by loadSearchPage to fetch later pages of the same
     * query.
     */
    private String keyword;

    public FavoritesPresenter(CollectionsDictContract.View2 view, String userId, String catalogId, List<String> contentTypes) {
        this.view = view;
        this.userId = userId;
        this.catalogId = catalogId;
        this.contentTypes = contentTypes;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Fetches one page of 200 from the current offset. A first-page load (loadMore false) also
     * shows the refresh indicator and sets the menu state.
     */
    private void loadFavorites(final boolean loadMore) {
        loadingCount.set(1);
        if (!loadMore) {
            view.setRefreshing(true);
        }

        Observable<List<Favorite>> observable = Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Favorite>> subscriber) {
                try {
                    int offset = FavoritesPresenter.this.offset.get();
                    final ResultGetFavoriteList resultGetFavoriteList;
                    // A non-empty catalogId selects the catalog endpoint; contentTypes only
                    // applies to the user-wide list.
                    if (!TextUtils.isEmpty(catalogId)) {
                        resultGetFavoriteList = CollectionsHttpCom.getCatalogFavorites(catalogId, order, offset, 200);
                    } else {
                        resultGetFavoriteList = CollectionsHttpCom.getFavoriteList(userId, catalogId, contentTypes,
                                order, offset, 200);
                    }
                    // A null result is passed on as a null page, which handleList treats the same
                    // as an empty one.
                    if (resultGetFavoriteList != null) {
                        loadedFavorites = resultGetFavoriteList.getList();
                    } else {
                        loadedFavorites = null;
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(loadedFavorites);
                subscriber.onCompleted();
            }
        });

        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Favorite>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    private void handleList(List<Favorite> favorites) {
                        boolean notSearching = !searching.get();
                        boolean isEmpty = favorites == null || favorites.isEmpty();
                        // The menu state is set only by a first page seen outside search mode,
                        // enabling it only if any favorites came back.
                        if (!loadMore && notSearching) {
                            view.setMenuEnabled(!isEmpty);
                        }

                        // While searching, list pages still accumulate and update paging, but the
                        // view's indicators and list are left alone.
                        if (isEmpty) {
                            if (notSearching) {
                                view.setLoadingMore(false);
                            }
                            hasMore.set(false);
                        } else {
                            // A short page is taken as the last one: 150 results clear hasMore.
                            // Exactly 200 keeps hasMore true, and a later empty page clears it.
                            if (favorites.size() < 200) {
                                hasMore.set(false);
                                if (notSearching) {
                                    view.setLoadingMore(false);
                                }
                            }
                            FavoritesPresenter.this.favorites.addAll(favorites);
                            // entries without a score are grouped under "#"
                            for (Favorite f : FavoritesPresenter.this.favorites) {
                                if (TextUtils.isEmpty(f.getScore())) {
                                    f.setScore("#");
                                }
                            }
                            // Deriving the offset from the total size keeps it in step even though
                            // the score loop above rewrites entries in place.
                            offset.set(FavoritesPresenter.this.favorites.size());
                        }
                        if (notSearching) {
                            view.showFavorites(FavoritesPresenter.this.favorites);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Clearing loadingCount here lets the next loadMore call fetch another
                        // page.
                        view.setRefreshing(false);
                        loadingCount.set(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setRefreshing(false);
                        loadingCount.set(0);
                        // Failures during search are not shown. A failed first page reports a load
                        // failure and disables the menu, while a failed later page only stops the
                        // footer and shows the error.
                        if (!searching.get()) {
                            if (loadMore) {
                                view.setLoadingMore(false);
                                view.showError(e);
                            } else {
                                view.onLoadFailed(e);
                                view.setMenuEnabled(false);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<Favorite> favorites) {
                        handleList(favorites);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Used by setOrder so a new ordering starts again from offset 0 with an empty list and hasMore
     * true.
     */
    private void resetLoadState() {
        favorites.clear();
        offset.set(0);
        hasMore.set(true);
    }

    private void unsubscribeLoad() {
        RxUtils2.unsubscribeQuietly(subscriptions);
    }

    /**
     * Returns the index of the first favorite whose score equals the given one, ignoring case, or
     * -1 if none does. For example "a" matches an entry scored "A", and unscored entries match "#"
     * once a page has loaded. score must be non-null.
     */
    @Override
    public int indexOfScore(String score) {
        int index = -1;
        for (Favorite f : favorites) {
            if (f.getScore() == null || f.getScore().isEmpty()) {
                continue;
            }
            if (TextUtils.equals(f.getScore().toUpperCase(), score.toUpperCase())) {
                index = favorites.indexOf(f);
                break;
            }
        }
        return index;
    }

    @Override
    public void release() {
        unsubscribeLoad();
        cancelSearch();
    }

    @Override
    public void openFavorite(Context context, Favorite favorite) {
        // Does nothing for a null favorite or one without content; otherwise it navigates to the
        // content's link.
        if (favorite == null || favorite.getContent() == null) {
            return;
        }
        AppFactory.instance().goPage(context, favorite.getContent().getLink());
    }

    /**
     * Called at the start of each new keyword so results from an older query are not appended to.
     */
    private void resetSearchState() {
        searchResults.clear();
        searchOffset.set(0);
        searchHasMore.set(true);
    }

    /**
     * Marks a search as in flight as soon as the observable is built. The request asks for 20 link
     * favorites matching word, starting from the search offset.
     */
    private Observable<List<Favorite>> requestSearchPage(final String word) {
        searchLoadingCount.set(1);
        return Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Favorite>> subscriber) {
                List<Favorite> list = null;
                try {
                    ResultGetFavoriteList resultGetFavoriteList = CollectionsHttpCom.getFavoriteList(userId, catalogId, ContentType.LINK.toString(),
                            null, word, order, searchOffset.get(), 20);
                    if (resultGetFavoriteList != null) {
                        list = resultGetFavoriteList.getList();
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Requests the next page for the stored keyword. It sits outside the switchMap chain, so a new
     * keystroke does not cancel it; only cancelSearch does.
     */
    private void loadSearchPage() {
        searchSubscriptions.add(requestSearchPage(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSearchSubscriber()));
    }

    private Subscriber<List<Favorite>> createSearchSubscriber() {
        return new Subscriber<List<Favorite>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // Appends the page and advances searchOffset to the result count, touching the view
            // only while search mode is on.
            private void handleList(List<Favorite> results) {
                boolean isSearching = searching.get();
                searchLoadingCount.set(0);
                if (results == null || results.isEmpty()) {
                    searchHasMore.set(false);
                    if (isSearching) {
                        view.setLoadingMore(false);
                    }
                } else {
                    // Fewer than 20 results marks the last search page; for example, 7 results
                    // stop further loadMore requests.
                    if (results.size() < 20) {
                        searchHasMore.set(false);
                        if (isSearching) {
                            view.setLoadingMore(false);
                        }
                    }
                    searchResults.addAll(results);
                    searchOffset.set(searchResults.size());
                }
                if (isSearching) {
                    view.updateFavorites(searchResults);
                }
            }

            @Override
            public void onCompleted() {
                searchLoadingCount.set(0);
            }

            @Override
            public void onError(Throwable e) {
                // A failed search page clears the shown results and stops the footer, but only
                // while still in search mode.
                searchLoadingCount.set(0);
                if (searching.get()) {
                    view.updateFavorites(null);
                    view.setLoadingMore(false);
                }
            }

            @Override
            public void onNext(List<Favorite> favorites) {
                handleList(favorites);
            }
        };
    }

    /**
     * Cancels any earlier binding, then watches the field. skip(1) drops the current text that is
     * emitted on subscribe. doOnNext enters search mode on every keystroke. debounce waits until
     * typing pauses for 500 ms. switchMap drops a pending request for an older keyword when a
     * newer one arrives.
     */
    @Override
    public void bindSearch(EditText editText) {
        cancelSearch();
        searchSubscriptions = new CompositeSubscription();
        Subscription subscription = RxTextView.textChanges(editText).skip(1)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<CharSequence>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(CharSequence charSequence) {
                        searching.set(true);
                    }
                })
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(new Func1<CharSequence, Observable<List<Favorite>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<List<Favorite>> call(CharSequence charSequence) {
                        // The reset runs on the main thread right before the first page request, so
                        // the new keyword starts from offset 0 with an empty result list.
                        resetSearchState();
                        String tempKeyword = charSequence.toString();
                        // Stored so that loadMore pages through the same query.
                        keyword = tempKeyword;
                        // onErrorReturn turns a failed request into a null page, so the text chain
                        // keeps running and handleList shows it as empty instead of terminating
                        // the search binding.
                        return requestSearchPage(tempKeyword).subscribeOn(Schedulers.io())
                                .onErrorReturn(new Func1<Throwable, List<Favorite>>() {
                                    @Override
                                    public List<Favorite> call(Throwable throwable) {
                                        return null;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSearchSubscriber());
        searchSubscriptions.add(subscription);
    }

    /**
     * Disables the menu once deletions have emptied the local list.
     */
    private void notifyIfEmpty() {
        if (favorites == null || favorites.isEmpty()) {
            view.setMenuEnabled(false);
        }
    }

    /**
     * Deletes one favorite on an io thread. On success it removes the entry from the local list,
     * redraws the list with the selection cleared, and shows a toast. The loading dialog is closed
     * in both onCompleted and onError.
     */
    @Override
    public void deleteFavorite(final Favorite favorite) {
        view.showLoadingDialog(R.string.collections_delete_loading);
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    FavoriteOperator.deleteFavorite(favorite.getFavId());
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });

        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so the dialog closes after the list has been
                        // redrawn.
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        view.showToast(R.string.collections_deleted_fail);
                    }

                    @Override
                    public void onNext(Object o) {
                        view.showToast(R.string.collections_deleted_success);
                        favorites.remove(favorite);
                        view.showFavoritesAndClearSelection(favorites);
                        notifyIfEmpty();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Stores the new order, drops pending list loads and deletes, and puts a new container in
     * place for the reload. It then clears paging and fetches the first page.
     */
    @Override
    public void setOrder(GetFavoritesOrder order) {
        this.order = order;
        unsubscribeLoad();
        subscriptions = new CompositeSubscription();
        resetLoadState();
        loadFavorites(false);
    }

    @Override
    public void deleteFavorites(final String catalogId, final List<Favorite> favorites) {
        view.showLoadingDialog(R.string.collections_delete_loading);
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // Ids are parsed as longs. A non-numeric id throws, and because any Exception
                    // is caught, it is reported through onError as a failed delete.
                    List<Long> favIds = new ArrayList<>(favorites.size());
                    for (Favorite f : favorites) {
                        favIds.add(Long.parseLong(f.getFavId()));
                    }
                    CollectionsHttpCom.patchCatalogTruncate(catalogId, favIds);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });

        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        view.showToast(R.string.collections_dict_deleted_fail);
                    }

                    @Override
                    public void onNext(Object o) {
                        view.showToast(R.string.collections_dict_deleted_success);
                        // Removes the deleted entries from the accumulated list by equality, so
                        // the view reflects the deletion without reloading.
                        FavoritesPresenter.this.favorites.removeAll(favorites);
                        view.showFavoritesAndClearSelection(FavoritesPresenter.this.favorites);
                        notifyIfEmpty();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Advances either the search or the plain list, depending on search mode. Only one page at a
     * time is allowed, and none once the last page has been reached.
     */
    @Override
    public void loadMore() {
        if (searching.get()) {
            if (searchHasMore.get() && searchLoadingCount.get() == 0) {
                view.setLoadingMore(true);
                loadSearchPage();
            }
        } else if (hasMore.get() && loadingCount.get() == 0) {
            view.setLoadingMore(true);
            loadFavorites(true);
        }
    }

    /**
     * Stops the text binding and any search pages in flight; search state and the searching flag
     * are left as they are.
     */
    @Override
    public void cancelSearch() {
        RxUtils2.unsubscribeQuietly(searchSubscriptions);
    }

    /**
     * Leaves search mode and shows the accumulated list again, including any pages that loaded
     * during the search. The text binding stays active, so the next keystroke re-enters search
     * mode.
     */
    @Override
    public void clearSearch() {
        searching.set(false);
        view.setLoadingMore(false);
        view.showFavorites(favorites);
    }
}
