/*
 * Listens to a keyword stream from the host activity and, for each non-empty keyword, runs a
 * search across several sources on an io thread. Each source's merged matches come back as one
 * section in a RecyclerView, which shows up to three rows per section plus a "more" link that
 * opens SearchActivity for that source. The host must implement QueryListener: onAttach stores it,
 * and onViewCreated uses it to start the query pipeline. Each new keyword clears the sections on
 * the main thread before the next search starts, and a search that is still running is dropped
 * when a newer keyword arrives.
 */
package com.nd.module_im.search_v2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.search_v2.activity.SearchActivity;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.filter.FriendSearchFilter;
import com.nd.module_im.search_v2.searchtype.SearchSource;
import com.nd.module_im.search_v2.searchtype.SearchSourceFactory;
import com.nd.module_im.search_v2.searchtype.RecentSearchSource;
import com.nd.module_im.search_v2.searchtype.ContactSearchSource;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchTypesFragment extends Fragment {

    /**
     * Root view of the fragment; it stays GONE until the first non-empty keyword arrives.
     */
    private FrameLayout resultContainer;
    private RecyclerView resultList;
    /**
     * Last non-empty keyword. It is set on the main thread before a search starts and is passed to
     * SearchActivity when "more" is tapped.
     */
    private String keyword;
    private ProgressBar progressBar;
    private TextView emptyView;
    private ResultAdapter adapter;
    /**
     * Host activity cast to QueryListener in onAttach; a host that does not implement it fails
     * there with a ClassCastException.
     */
    private QueryListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must be set before onViewCreated, because bindQueries subscribes to
        // listener.queryChanges() right away.
        listener = (QueryListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a ContextThemeWrapper so the layout resolves its theme attributes from
        // the IM module style, whatever theme the host uses; attachToRoot is false because the
        // fragment machinery attaches the returned view.
        resultContainer = (FrameLayout) LayoutInflater
                .from(new ContextThemeWrapper(inflater.getContext(), R.style.im_chat_IMModuleTheme))
                .inflate(R.layout.im_chat_search_suggestion_v2, container, false);
        return resultContainer;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        resultList = (RecyclerView) view.findViewById(R.id.rvSearchResult);
        emptyView = (TextView) view.findViewById(R.id.tvEmpty);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // When the RecyclerView is detached, its rows are recycled, so onViewRecycled runs and
        // releases each row's name-loading subscription.
        manager.setRecycleChildrenOnDetach(true);
        resultList.setLayoutManager(manager);

        // Hidden until a non-empty keyword makes the container visible in bindQueries.
        view.setVisibility(View.GONE);

        adapter = new ResultAdapter();
        resultList.setAdapter(adapter);

        resultList.setOnTouchListener(touchListener);

        // Called last, because the pipeline's callbacks touch adapter, emptyView and progressBar,
        // which must already be assigned.
        bindQueries();
    }

    // Hides the soft keyboard once the list is dragged far enough
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Y position of the last ACTION_DOWN, used as the origin for the drag distance.
        public float downY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The threshold is in pixels: a drag of more than 50 px from the touch-down
                    // point, either up or down, counts as a scroll. onScrolled is only reported
                    // when some view held focus and the keyboard was asked to hide.
                    if (Math.abs(motionEvent.getY() - downY) > 50) {
                        FragmentActivity activity = getActivity();
                        View focusedView = activity.getCurrentFocus();
                        if (focusedView != null) {
                            InputMethodManager manager = (InputMethodManager) activity
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            manager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            listener.onScrolled();
                        }
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
            // normally.
            return false;
        }
    };

    /**
     * sample(500 ms) passes on at most the latest keyword from each 500 ms window, so fast typing
     * does not start a search per keystroke. switchMap unsubscribes from the previous keyword's
     * search when a new one arrives, so stale sections are not appended. The error handler calls
     * this method again to resubscribe, because a terminated stream would otherwise stop reacting
     * to input.
     */
    private void bindQueries() {
        listener.queryChanges().sample(500, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<String, Observable<SearchGroup>>() {
                    @Override
                    public Observable<SearchGroup> call(final String keyword) {
                        // The UI reset runs on the main thread before the filter, so an empty
                        // keyword still clears the old sections and the spinner.
                        return Observable.just(keyword).observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        adapter.clearGroups();
                                        emptyView.setVisibility(View.GONE);
                                        if (TextUtils.isEmpty(s)) {
                                            progressBar.setVisibility(View.GONE);
                                        } else {
                                            resultContainer.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.VISIBLE);
                                            // Assigns the outer keyword captured by switchMap,
                                            // which is the same value as s here.
                                            SearchTypesFragment.this.keyword = keyword;
                                        }
                                    }
                                })
                                .filter(new Func1<String, Boolean>() {
                                    @Override
                                    public Boolean call(String s) {
                                        return !TextUtils.isEmpty(s);
                                    }
                                })
                                .observeOn(Schedulers.io())
                                .flatMap(new Func1<String, Observable<SearchGroup>>() {
                                    @Override
                                    public Observable<SearchGroup> call(String s) {
                                        return searchAll(s)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .switchIfEmpty(Observable.create(new Observable.OnSubscribe<SearchGroup>() {
                                                    @Override
                                                    public void call(Subscriber<? super SearchGroup> subscriber) {
                                                        emptyView.setVisibility(View.VISIBLE);
                                                        progressBar.setVisibility(View.GONE);
                                                        subscriber.onCompleted();
                                                    }
                                                }));
                                    }
                                });
                    }
                }).subscribe(new Action1<SearchGroup>() {
            @Override
            public void call(SearchGroup searchGroup) {
                // The first group to arrive stops the spinner, and later groups are appended as
                // further sections.
                progressBar.setVisibility(View.GONE);
                adapter.addGroup(searchGroup);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
                // Resubscribes after any error so later keywords are still searched; the failing
                // keyword's search is abandoned.
                bindQueries();
            }
        });
    }

    public static SearchTypesFragment newInstance() {
        return new SearchTypesFragment();
    }

    /**
     * One row per search section: a title, up to three result views and a "more" link.
     */
    private class SectionHolder extends RecyclerView.ViewHolder {
        public TextView sectionName;
        public SearchItemView result1;
        public SearchItemView result2;
        public SearchItemView result3;
        public View moreView;

        /**
         * Only the most recent loadName subscription made in bindGroup is kept here.
         */
        public Subscription subscription;

        /**
         * Unsubscribes only if still active. It is called before a rebind and when the row is
         * recycled, so a name that loads late is not written into a reused row.
         */
        public void releaseSubscription() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        public SectionHolder(View itemView) {
            super(itemView);
            sectionName = (TextView) itemView.findViewById(R.id.tvSectionName);
            result1 = (SearchItemView) itemView.findViewById(R.id.vStubResult1);
            result2 = (SearchItemView) itemView.findViewById(R.id.vStubResult2);
            result3 = (SearchItemView) itemView.findViewById(R.id.vStubResult3);
            moreView = itemView.findViewById(R.id.vSearchMore);
        }
    }

    /**
     * Holds the sections in arrival order and binds each to a SectionHolder; it also acts as the
     * click listener for the three result views.
     */
    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private List<SearchGroup> groups = new ArrayList<>();
        private final View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the group's source, set in bindGroup each time the row is bound.
                SearchSource<? extends SearchItem> source = (SearchSource<? extends SearchItem>) v.getTag();
                SearchActivity.start(getActivity(), source, keyword);
            }
        };

        private ResultAdapter() {
        }

        /**
         * Empty groups are ignored. A new group is appended at the end, so with two groups already
         * shown it is inserted at position 2.
         */
        private void addGroup(SearchGroup group) {
            if (!group.results.isEmpty()) {
                groups.add(group);
                notifyItemInserted(groups.size() - 1);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = StyleUtils.getThemeInflater(parent.getContext(), R.style.im_chat_IMModuleTheme)
                    .inflate(R.layout.im_chat_search_overview, parent, false);
            SectionHolder holder = new SectionHolder(view);
            // Listeners are set once per holder; which item a click means is read from the view
            // tags at click time.
            holder.result1.setOnClickListener(this);
            holder.result2.setOnClickListener(this);
            holder.result3.setOnClickListener(this);
            holder.moreView.setOnClickListener(moreClickListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SearchGroup group = groups.get(position);
            // Rows with a null group are left unbound and keep whatever they showed before.
            if (group != null) {
                bindGroup((SectionHolder) holder, group);
            }
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        public void clearGroups() {
            groups.clear();
            // A full refresh, because every row is removed at once.
            notifyDataSetChanged();
        }

        /**
         * Shows the first three results of a group at most. A result view's bottom line is turned
         * on only when another result follows it. For example, with size 2 the row is visible,
         * result1 shows its line, result2 shows none, and result3 is GONE; with size 0 the whole
         * row is hidden.
         */
        private void bindGroup(final SectionHolder holder, SearchGroup group) {
            holder.releaseSubscription();

            holder.sectionName.setText(group.source.getLabel());
            boolean isDefaultExpanded = group.source.isDefaultExpanded();
            List<SearchItem> results = group.results;
            int size = results.size();
            // "More" appears only for sources that report isDefaultExpanded and have more than
            // three results: 5 results shows it, 3 does not.
            holder.moreView.setVisibility(isDefaultExpanded && size > 3 ? View.VISIBLE : View.GONE);
            holder.moreView.setTag(group.source);

            // result item one
            if (size >= 1) {
                SearchItem item1 = results.get(0);
                // Names arrive asynchronously; onError is empty, so a failed load leaves the
                // previous title text in place.
                holder.subscription = item1.loadName(getContext()).subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        // SPANNABLE keeps any spans in the loaded name and lets them be changed
                        // later.
                        holder.result1.getTvTitle().setText(charSequence, TextView.BufferType.SPANNABLE);
                    }
                });
                item1.bindSubtitle(holder.result1.getTvSubTitle());
                item1.loadAvatar(holder.result1.getIvImage());

                holder.result1.getIvImage().setTag(item1);
                holder.result1.setTag(item1);
                // The keyed tag carries the source, which onClick reads next to the item in the
                // plain tag.
                holder.result1.setTag(R.id.chat_search_type_tag_key, group.source);
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }

            // result item two
            if (size >= 2) {
                holder.result1.setBottomLineVisible(true);
                SearchItem item2 = results.get(1);
                holder.subscription = item2.loadName(getContext()).subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        holder.result2.getTvTitle().setText(charSequence, TextView.BufferType.SPANNABLE);
                    }
                });
                item2.bindSubtitle(holder.result2.getTvSubTitle());
                item2.loadAvatar(holder.result2.getIvImage());

                holder.result2.getIvImage().setTag(item2);
                holder.result2.setTag(item2);
                holder.result2.setTag(R.id.chat_search_type_tag_key, group.source);
                holder.result2.setVisibility(View.VISIBLE);
            } else {
                holder.result1.setBottomLineVisible(false);
                holder.result2.setVisibility(View.GONE);
            }

            // result item three
            if (size >= 3) {
                holder.result2.setBottomLineVisible(true);
                SearchItem item3 = results.get(2);
                holder.subscription = item3.loadName(getContext()).subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        holder.result3.getTvTitle().setText(charSequence, TextView.BufferType.SPANNABLE);
                    }
                });
                item3.bindSubtitle(holder.result3.getTvSubTitle());
                item3.loadAvatar(holder.result3.getIvImage());

                holder.result3.getIvImage().setTag(item3);
                holder.result3.setTag(item3);
                holder.result3.setTag(R.id.chat_search_type_tag_key, group.source);
                holder.result3.setVisibility(View.VISIBLE);
            } else {
                holder.result2.setBottomLineVisible(false);
                holder.result3.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Reads the tags written in bindGroup: the plain tag is the item and the keyed tag is
            // its source, which handles the click.
            SearchItem item = (SearchItem) v.getTag();
            SearchSource source = (SearchSource) v.getTag(R.id.chat_search_type_tag_key);
            source.onItemClick(v, item, null);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Releases a pending name load so it cannot update a row that is about to be reused
            // for another group.
            if (holder instanceof SectionHolder) {
                ((SectionHolder) holder).releaseSubscription();
            }
        }
    }

    /**
     * Pairs a source with the merged results of its own search and its providers; the results list
     * is replaced by a deduplicated copy in searchAll.
     */
    private static class SearchGroup {
        public SearchSource source;
        public List<SearchItem> results;

        private SearchGroup() {
        }
    }

    /**
     * Contract the host activity must implement: it supplies the keyword stream and is told when a
     * list drag hid the keyboard.
     */
    public interface QueryListener {
        Observable<String> queryChanges();

        void onScrolled();
    }

    /**
     * Queries five sources in a fixed order, with the recent source first. Each source runs inside
     * Observable.create when flatMap subscribes to it, so on the calling io thread the sources are
     * searched one after another in list order.
     */
    private Observable<SearchGroup> searchAll(final String keyword) {
        return Observable.<SearchSource<? extends SearchItem>>just(new RecentSearchSource(new FriendSearchFilter(), SearchSourceFactory.PersonClickAction.class),
                SearchSourceFactory.createPersonSource(), SearchSourceFactory.createGroupSource(),
                SearchSourceFactory.createAgentSource(), SearchSourceFactory.createPspSource())
                .flatMap(new Func1<SearchSource<? extends SearchItem>, Observable<SearchGroup>>() {
                    @Override
                    public Observable<SearchGroup> call(final SearchSource<? extends SearchItem> source) {
                        return Observable.create(new Observable.OnSubscribe<SearchGroup>() {
                            @Override
                            public void call(Subscriber<? super SearchGroup> subscriber) {
                                ArrayList<? extends SearchProvider> providers = source.getSections();
                                List<SearchItem> result = new ArrayList<>();

                                // The source's own search is combined with the results of each of
                                // its providers into one list.
                                List<? extends SearchItem> sourceResult = source.search(getActivity(), keyword, true);
                                if (sourceResult != null && !sourceResult.isEmpty()) {
                                    result.addAll(sourceResult);
                                }

                                for (SearchProvider provider : providers) {
                                    // A failing provider is only logged, so the other providers
                                    // and the group still contribute results.
                                    try {
                                        // Each provider is asked for its first page: offset 0, up
                                        // to the source's display limit.
                                        List<? extends SearchItem> providerResult = provider.search(keyword, 0, source.getDisplayLimit());
                                        result.addAll(providerResult);
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                                // A source with no results emits nothing and only completes, so it
                                // gets no section.
                                if (!result.isEmpty()) {
                                    SearchGroup group = new SearchGroup();
                                    group.results = result;
                                    group.source = source;
                                    subscriber.onNext(group);
                                }
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .filter(new Func1<SearchGroup, Boolean>() {
                    @Override
                    public Boolean call(SearchGroup group) {
                        return group != null && !group.results.isEmpty();
                    }
                })
                .map(new Func1<SearchGroup, SearchGroup>() {
                    // State kept between calls of this one function object. A new function is
                    // built per searchAll call, so each keyword starts with no recent items.
                    private List<SearchItem> recentItems;

                    @Override
                    public SearchGroup call(SearchGroup group) {
                        // Items already shown in the recent section are dropped from the contact section
                        if (group.source instanceof RecentSearchSource) {
                            recentItems = group.results;
                        } else if (group.source instanceof ContactSearchSource && recentItems != null) {
                            // Works only once the recent group has already passed through here; it
                            // relies on SearchItem's equals to match items.
                            group.results.removeAll(recentItems);
                        }
                        // Removes duplicates while keeping the first-seen order, for example [A,
                        // B, A] becomes [A, B]; the copy is a fresh mutable list.
                        group.results = new ArrayList<>(new LinkedHashSet<>(group.results));
                        return group;
                    }
                });
    }
}
