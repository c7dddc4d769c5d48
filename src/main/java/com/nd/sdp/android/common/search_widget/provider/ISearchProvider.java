package com.nd.sdp.android.common.search_widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.search_widget.SearchMode;

import java.util.List;

import rx.Observable;

/**
 * One source of search results (contacts, messages, posts...), registered under its source code:
 * it searches, and shows each result as a row of its section.
 */
public interface ISearchProvider<T> {

    /** The code the provider is registered and looked up under. */
    String getSearchSourceCode();

    Observable<List<T>> getSearchObservable(ISearchCondition searchCondition);

    /** The title of the provider's section, or 0 for none. */
    int getSectionHeaderStringResId();

    /** The text of the section's "more" footer, or 0 for none. */
    int getSectionFooterStringResId();

    int getItemViewType(T data);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, T data);

    void onViewRecycled(RecyclerView.ViewHolder holder);

    /** The view shown when the keyword found nothing. */
    View getSearchNoneView(ViewGroup parent, String keyword);

    /** Where the provider searches when the caller does not say. */
    SearchMode getSearchMode();

    void onDestroy();
}
