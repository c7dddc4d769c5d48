/*
 * Shows favorite search results in a paged list, with a search mask of type and tag filters that
 * gives way to the list once a search starts. search empties the list and asks the
 * FavoriteFilterContract presenter for the first ten matches. The presenter answers through
 * onSearchResult or onSearchError, and later pages come from loadMoreData when the list footer is
 * bound. Keyword, filter types and tags from collectTags are sent again with each page, with the
 * current list size as the offset. The favorites list is shared with the adapter, so each change
 * to it is followed by a notify call, and event bus payloads and activity results patch single
 * entries in place.
 */
package com.nd.module_collections.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.contract.FavoriteFilterContract;
import com.nd.module_collections.ui.adapter.CollectionsListAdapter;
import com.nd.module_collections.ui.favorite.presenter.FavoriteFilterPresenter;
import com.nd.module_collections.ui.fragment.baselistfragment.BaseListFragment;
import com.nd.module_collections.ui.utils.CollectionsManager;
import com.nd.module_collections.ui.utils.ErrorToastUtils;
import com.nd.module_collections.ui.utils.FavoriteUtils;
import com.nd.module_collections.ui.widget.ListItem.ListItemBase;
import com.nd.module_collections.ui.widget.searchView.SearchMaskContent;
import com.nd.module_collections.ui.widget.searchView.TagWrap;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/***
 * 搜索结果显示列表
 */
public class CollectionsSearchFragment extends BaseListFragment implements FavoriteFilterContract.FilterView {

    private static final String TAG = CollectionsSearchFragment.class.getSimpleName();
    /**
     * Emissions are debounced by 500 ms and delivered on the main thread to search, so only the
     * last keyword within that window starts a query.
     */
    private final PublishSubject<String> searchSubject = PublishSubject.create();
    private FavoriteFilterContract presenter;
    private CollectionsListAdapter adapter;
    private ProgressBar progressBar;
    private SearchMaskContent searchMask;
    /**
     * The same list instance the adapter draws its rows from; it is replaced only in createAdapter
     * and otherwise mutated in place.
     */
    private List<Favorite> favorites;
    private String keyword;
    private List<String> selectedTags = new ArrayList<>();
    private View emptyView;

    public CollectionsSearchFragment() {
    }

    private void setViewVisible(boolean visible, View view) {
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Any result with a "favorite" extra updates the CollectionsManager copy. Only request code
     * 1000 with RESULT_OK also removes the row at the returned "position"; a missing position (-1)
     * or one out of range leaves the list unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getParcelableExtra("favorite") != null) {
            CollectionsManager.getInstance().updateFavorite((Favorite) data.getParcelableExtra("favorite"));
        }

        if (1000 == requestCode
                && Activity.RESULT_OK == resultCode &&
                data != null) {
            int position = data.getIntExtra("position", -1);
            if (position >= 0 && favorites != null && position < favorites.size()) {
                favorites.remove(position);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a new list of the manager's tags followed by the mask's tag list. Duplicates between
     * the two are kept, and the list is empty when both sources are null or empty.
     */
    private List<String> collectTags() {
        List<String> tagsData = CollectionsManager.getInstance().getTags();
        List<String> tags = new ArrayList<>();
        if (tagsData != null && !tagsData.isEmpty()) {
            tags.addAll(tagsData);
        }

        if (searchMask != null && searchMask.getTagList() != null && !searchMask.getTagList().isEmpty()) {
            tags.addAll(searchMask.getTagList());
        }
        return tags;
    }

    @Override
    public void onSearchCleared() {
    }

    @Override
    public void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        emptyView = view.findViewById(R.id.ll_search_empty);
        searchMask = (SearchMaskContent) view.findViewById(R.id.search_mask_content);
        // Subscribed once the views above are bound, because search uses them. An error only has
        // its stack trace printed, and as with any Rx error it ends this subscription.
        searchSubject.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        search(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                });

        // With tag tips and popup both disabled the whole mask is hidden and the list shown; with
        // only one disabled, just the matching part of the mask is hidden.
        if(!FavoriteUtils.tagTipsEnabled && !FavoriteUtils.popupEnabled){
            setSearchMode(false);
        }else if(!FavoriteUtils.tagTipsEnabled){
            setTagVisible(false);
        }else if(!FavoriteUtils.popupEnabled){
            setTypeVisible(false);
        }
    }

    /**
     * A null listener is ignored, so an earlier listener cannot be cleared this way.
     */
    public void setOnSearchListener(SearchMaskContent.OnSearchListener listener) {
        if (listener != null) {
            searchMask.setOnSearchListener(listener);
        }
    }

    public void addOnTypeChangedListener(SearchMaskContent.OnTypeChangedListener listener) {
        if (listener != null) {
            searchMask.addOnTypeChangedListener(listener);
        }
    }

    public void changeTypeState(TagWrap tag) {
        if (searchMask != null) {
            searchMask.changeTypeState(tag);
        }
    }

    /**
     * Handles "action_refresh_collect_list" payloads from the event bus. A MapScriptable whose
     * "favId" string and "ext_tag" list are both present replaces the tags of the first favorite
     * with that id and redraws only that row. A payload missing either value, or with an empty id,
     * changes nothing.
     */
    @Override
    public void onEvent2(Object data) {
        super.onEvent2(data);

        if (data != null && data instanceof MapScriptable) {
            MapScriptable mapScriptable = (MapScriptable) data;
            Object favIdObj = mapScriptable.get("favId");
            Object tagsObj = mapScriptable.get("ext_tag");
            List<String> tags = null;
            if (tagsObj != null && tagsObj instanceof List) {
                tags = (List<String>) tagsObj;
            }
            String favId = "";
            if (favIdObj != null && favIdObj instanceof String) {
                favId = (String) favIdObj;
            }
            if (favorites != null && tags != null && !TextUtils.isEmpty(favId)) {
                for (int i = 0; i < favorites.size(); i++) {
                    Favorite favorite = favorites.get(i);
                    if (favId.equals(favorite.getFavId())) {
                        favorite.setTags(tags);
                        if (adapter != null) {
                            adapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows the progress bar, hides the empty view and the mask, and empties the list, so the
     * request offset favorites.size() is 0 with a page size of 10. Refresh mode makes
     * onSearchResult replace rows rather than append. initViews and initData must have run, since
     * this uses the presenter, the mask and the views they set up.
     */
    public void search(String keyword) {
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        setSearchMode(false);
        this.keyword = keyword;
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        favorites.clear();
        adapter.notifyDataSetChanged();
        setLoadMode(modeRefresh);
        presenter.loadFilteredFavorites(keyword, searchMask.getTypeList(), collectTags(), favorites.size(), 10);
    }

    /**
     * Shows an error toast and the empty view, while rows from earlier pages stay in the list.
     */
    @Override
    public void onSearchError(Throwable e) {
        ErrorToastUtils.showError(getActivity(), e);
        progressBar.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * In refresh mode the list is cleared before results are added; in load-more mode they go
     * after the existing rows. onDataLoaded then sets the footer: a full page of 10 keeps loading
     * enabled, while fewer, for example 4, marks the end. The empty view is shown whenever the
     * list ends up empty, including after a refresh that returned nothing.
     */
    @Override
    public void onSearchResult(List<Favorite> result) {
        progressBar.setVisibility(View.INVISIBLE);
        if (getLoadMode() == modeRefresh) {
            favorites.clear();
        }
        if (result != null && result.size() > 0) {
            emptyView.setVisibility(View.GONE);
            getRecyclerView().setVisibility(View.VISIBLE);
            favorites.addAll(result);
            adapter.notifyDataSetChanged();
        }
        onDataLoaded(result);

        if (favorites == null || favorites.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true shows the mask and hides the list, false does the reverse.
     */
    public void setSearchMode(boolean visible) {
        setViewVisible(visible, searchMask);
        setViewVisible(!visible, getRecyclerView());
    }

    /**
     * BaseListFragment calls this after initViews and createAdapter, so the adapter already exists
     * here. Swipe refresh is disabled, so a pull never reaches refreshData. Each bound list item
     * gets this fragment and its position as its click handler.
     */
    @Override
    public void initData() {
        setRefreshing(false);
        setRefreshEnabled(false);
        presenter = new FavoriteFilterPresenter(this);
        presenter.loadTags();

        adapter.setOnItemBindListener(new CollectionsListAdapter.OnItemBindListener() {
            @Override
            public void onItemBind(int position, View view) {
                if (view != null && view instanceof ListItemBase) {
                    ((ListItemBase) view).setClickListener(CollectionsSearchFragment.this, position);
                }
            }
        });
    }

    /**
     * Tags reach the mask only when tag tips are enabled and the list is non-empty.
     */
    @Override
    public void onTagsLoaded(List<String> tags) {
        if (tags != null && !tags.isEmpty() && FavoriteUtils.tagTipsEnabled) {
            selectedTags.addAll(tags);
            searchMask.setTagsData(tags);
        }
    }

    public void setTypeVisible(boolean visible) {
        setViewVisible(visible, searchMask.getTypeContent());
    }

    /**
     * Each call makes a new favorites list and an adapter over it. The fields keep the pair from
     * the latest call, which is the adapter BaseListFragment wraps and attaches.
     */
    @Override
    public RecyclerView.Adapter createAdapter() {
        favorites = new ArrayList<>();
        adapter = new CollectionsListAdapter(getActivity(), favorites);
        return adapter;
    }

    public void setTagVisible(boolean visible) {
        setViewVisible(visible, searchMask.getTagContent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.collections_fragment_search;
    }

    @Override
    public void refreshData() {
    }

    /**
     * Continues the current query with the same keyword and filters, using the number of rows
     * already shown as the offset: after 10 rows it asks for rows 10 to 19.
     */
    @Override
    public void loadMoreData() {
        presenter.loadFilteredFavorites(keyword, searchMask.getTypeList(), collectTags(), favorites.size(), 10);
    }

    @Override
    public void onLoadError() {
        showLoadError();
    }

    public void resetSearchMask() {
        searchMask.reset();
    }

    /**
     * Empties the list without touching load mode or the footer. Both fields are null-checked, so
     * this may be called before the list exists.
     */
    public void clearResults() {
        if (favorites != null) {
            favorites.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
