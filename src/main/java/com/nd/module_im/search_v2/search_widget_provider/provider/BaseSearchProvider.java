/*
 * Supplies search results and list rows for a search widget. getSearchObservable hands each
 * condition to an inner ActivityLifecycleAdapter, which merges a local search with one search per
 * section of the subclass's SearchSource, drops null or empty batches and items whose id was
 * already emitted, and counts remote results so the next page starts after them. A new adapter,
 * and with it a fresh dedup set and counter, is built whenever the condition's offset is zero.
 * Rows show an avatar, a subtitle and an asynchronously loaded name, and the name subscriptions
 * are collected so rebinding, recycling or onDestroy can cancel them.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.search_widget_provider.holder.ImageTextViewHolder;
import com.nd.module_im.search_v2.searchtype.SearchSource;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseSearchProvider implements ISearchProvider<SearchItem> {
    /**
     * Collects the name-loading subscription of every bound row so that onDestroy can cancel all
     * that are still live in one call.
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Holds the paging state of the current query; it is replaced on every first page and reused
     * for later pages.
     */
    protected ActivityLifecycleAdapter mSearcher;

    @Override
    public Observable<List<SearchItem>> getSearchObservable(ISearchCondition condition) {
        // Offset 0 marks a new query, so the seen ids and the remote result count start empty
        // again; on later pages the existing adapter is kept, and its own resultCount, not
        // condition.getOffset(), becomes the offset sent to the sections.
        if (condition.getOffset() == 0 || mSearcher == null) {
            mSearcher = new ActivityLifecycleAdapter(getSearchType());
        }

        return mSearcher.search(condition);
    }

    @Override
    public int getSectionHeaderStringResId() {
        return 0;
    }

    @Override
    public int getSectionFooterStringResId() {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row of the base provider uses this one layout; ImageTextViewHolder exposes the
        // image, title, subtitle and rootView fields used in binding.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_layout_searchwidget_item, parent, false);
        return new ImageTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final SearchItem item) {

        // Holders of any other type are left unbound.
        if (viewHolder instanceof ImageTextViewHolder) {
            final ImageTextViewHolder viewHolder1 = (ImageTextViewHolder) viewHolder;
            item.loadAvatar(viewHolder1.image);
            item.bindSubtitle(viewHolder1.subtitle);

            // A reused holder may still carry the subscription of the item it showed before;
            // cancelling it stops that item's late name from overwriting this title, and removing
            // it keeps the composite from growing with every rebind.
            if (viewHolder1.subscription != null) {
                viewHolder1.subscription.unsubscribe();
                mCompositeSubscription.remove(viewHolder1.subscription);
            }

            // The SPANNABLE buffer type keeps any spans carried by the loaded name when it is set
            // on the title.
            viewHolder1.subscription = item.loadName(viewHolder1.image.getContext())
                    .subscribe(new Subscriber<CharSequence>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the title is cleared so the row does not keep showing the
                            // previous item's name.
                            viewHolder1.title.setText("");
                        }

                        @Override
                        public void onNext(CharSequence s) {
                            showText(s);
                        }

                        public void showText(CharSequence s) {
                            viewHolder1.title.setText(s, TextView.BufferType.SPANNABLE);
                        }
                    });
            mCompositeSubscription.add(viewHolder1.subscription);
            // Listeners are set again on every bind so a click always reports the item currently
            // bound, not an earlier one.
            viewHolder1.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSearchResultClick(v, item);
                }
            });

            viewHolder1.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAvatarClick(v, item);
                }
            });
        }
    }


    @Override
    public void onViewRecycled(ViewHolder holder) {
        if (holder instanceof ImageTextViewHolder) {
            final ImageTextViewHolder viewHolder1 = (ImageTextViewHolder) holder;
            // The cancelled subscription stays referenced by the holder and the composite; the
            // next bind of this holder removes it from the composite.
            if (viewHolder1.subscription != null && !viewHolder1.subscription.isUnsubscribed()) {
                viewHolder1.subscription.unsubscribe();
            }
        }
    }

    /**
     * 点击搜索结果
     */
    abstract void onSearchResultClick(View v, SearchItem item);

    /**
     * Both click handlers are abstract and package-private, so concrete providers must sit in this
     * package.
     */
    abstract void onAvatarClick(View v, SearchItem item);

    @Override
    public View getSearchNoneView(ViewGroup parent, String noneText) {
        return null;
    }

    @Override
    public void onDestroy() {
        //一定要取消所有订阅，否则会存在订阅者内存泄露文件
        if (!mCompositeSubscription.isUnsubscribed()) {
            // A CompositeSubscription that has been unsubscribed cancels any subscription added
            // later at once, so names of rows bound after this point are never shown.
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Called once per new adapter, that is on each first page.
     */
    protected abstract SearchSource getSearchType();

    /**
     * Carries the per-query state: the ids already emitted and the running count of remote
     * results.
     */
    private static class ActivityLifecycleAdapter {

        /**
         * Shared by every page of one query, so an item is emitted at most once for the whole
         * query.
         */
        private HashSet<String> seenIds = new HashSet<>();
        private SearchSource source;
        /**
         * Sum of remote section result sizes so far; local results never add to it.
         */
        private int resultCount;

        ActivityLifecycleAdapter(SearchSource source) {
            this.source = source;
        }

        /*
         * load local resources
         */
        private Observable<List<? extends SearchItem>> searchLocal(final String keyword) {
            // Emits the source's own search result once; a null result is filtered out and
            // anything else is cast to a list of items.
            return Observable.create(new OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    subscriber.onNext(source.search(
                            IMGlobalVariable.getContext(), keyword, true));
                    subscriber.onCompleted();
                }
            })
                    .filter(new Func1<Object, Boolean>() {
                        @Override
                        public Boolean call(Object o) {
                            return o == null ? false : true;
                        }
                    })
                    .map(new Func1<Object, List<? extends SearchItem>>() {
                        @Override
                        public List<? extends SearchItem> call(Object data) {
                            return (List<? extends SearchItem>) data;
                        }
                    });
        }

        /*
         * load local then remote resources
         */
        private Observable<List<? extends SearchItem>> searchRemote(Observable<SearchProvider> sources,
                                                                                          final String keyword, final int offset, final int count) {
            // Merges the local search with one inner observable per section, so each batch reaches
            // the widget as its own list.
            return Observable.merge(
                    searchLocal(keyword),
                    sources.flatMap(new Func1<SearchProvider, Observable<List<? extends SearchItem>>>() {
                        @Override
                        public Observable<List<? extends SearchItem>> call(final SearchProvider source) {

                            return Observable.create(new OnSubscribe<List<? extends SearchItem>>() {
                                @Override
                                public void call(Subscriber<? super List<? extends SearchItem>> subscriber) {
                                    try {
                                        // Remote sections receive the page size, local ones no
                                        // limit; both receive the same offset, e.g. count 20 and
                                        // offset 40 asks a remote section for items 40 to 59.
                                        boolean isRemote = source.isRemote();
                                        List<? extends SearchItem> data = source.search(
                                                keyword,
                                                offset,
                                                isRemote ? count : Integer.MAX_VALUE);
                                        // The count is raised before deduplication, so it tracks
                                        // the remote position even for items later dropped as
                                        // duplicates: 20 remote rows with 3 already seen still
                                        // move the next offset on by 20.
                                        if (isRemote) {
                                            /*
                                             * only results of remote requests
                                             * count toward the offset
                                             */
                                            resultCount += data.size();
                                        }
                                        subscriber.onNext(data);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    }))
                    .filter(new Func1<List<? extends SearchItem>, Boolean>() {
                        @Override
                        public Boolean call(List<? extends SearchItem> s) {
                            // Null and empty batches are dropped here, before deduplication, so a
                            // batch whose items were all seen still passes on as an empty list.
                            return (s == null || s.isEmpty()) ? false : true;
                        }
                    })
                    .map(new Func1<List<? extends SearchItem>, List<? extends SearchItem>>() {
                        @Override
                        public List<? extends SearchItem> call(List<? extends SearchItem> rawList) {

                            // Keeps the first occurrence of each id across all batches: local [A,
                            // B] then remote [B, C] yields [A, B] then [C].
                            List<SearchItem> newList = new ArrayList<>();
                            for (SearchItem item : rawList) {
                                if (!seenIds.contains(item.getId())) {
                                    seenIds.add(item.getId());
                                    newList.add(item);
                                }
                            }
                            return newList;
                        }
                    });
        }

        Observable<List<SearchItem>> search(ISearchCondition condition) {
            // Each section of the source becomes one element fed into searchRemote's flatMap.
            Observable<SearchProvider> sources = Observable
                    .from(this.source.getSections());
            // The double cast only changes the element type to List<SearchItem>; resultCount is
            // read now, so increments from this page's remote results only affect the next call.
            return (Observable<List<SearchItem>>) (Observable<?>) searchRemote(sources,
                    condition.getKeyword(), resultCount, condition.getCount());
        }
    }
}
