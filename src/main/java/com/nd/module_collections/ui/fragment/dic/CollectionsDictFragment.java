/*
 * Shows the user's dictionary favorites in a RecyclerView, with pull-to-refresh, a side index bar,
 * search, an edit mode with move and delete, and paging when the list is scrolled to its end.
 * onCreate builds a FavoritesPresenter from the fragment arguments. Loads are started by setting
 * an order on it, and it answers through the view contract methods (showFavorites,
 * showSortedFavorites, updateFavorites, onLoadFailed and others). Those methods push the list into
 * the adapter, the title item decoration and the index bar. The sortType field is state shared by
 * all of these, and it decides the order, the row layout, the section headers and whether the
 * index bar shows. When the host is a CollectionsCatalogFavoritesActivity, it supplies the
 * starting sort type and edit-mode state, and it receives move requests and menu toggles.
 */
package com.nd.module_collections.ui.fragment.dic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.extend.dictionary.DictionaryHelper;
import com.nd.module_collections.sdk.model.request.GetFavoritesOrder;
import com.nd.module_collections.ui.favorites.CollectionsDictContract;
import com.nd.module_collections.ui.favorites.FavoritesPresenter;
import com.nd.module_collections.ui.activity.catalog.CollectionsCatalogFavoritesActivity;
import com.nd.module_collections.ui.adapter.CollectionsDictAdapter;
import com.nd.module_collections.ui.adapter.CollectionsDictWrapper;
import com.nd.module_collections.ui.expose.DictCollectionsPage;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ErrorToastUtils;
import com.nd.module_collections.ui.widget.CatalogDeleteDialog;
import com.nd.module_collections.ui.widget.dict.IndexBar;
import com.nd.module_collections.ui.widget.dict.TitleItemDecoration;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the presenter's view and as the page interface the host uses to switch edit, search and
 * sort modes. It also handles refresh gestures, bottom-button clicks and index bar changes.
 */
public class CollectionsDictFragment extends CommonBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
                                                                    View.OnClickListener,
                                                                    CollectionsDictContract.View2,
                                                                    DictCollectionsPage,
                                                                    IndexBar.OnIndexChangedListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CollectionsDictWrapper adapter;
    private IndexBar indexBar;
    private TextView indexTipView;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyNoteView;
    private LinearLayoutManager layoutManager;
    private TitleItemDecoration itemDecoration;

    private CollectionsDictContract presenter;

    private LinearLayout bottomLayout;
    private View moveButton;
    private View deleteButton;
    private MaterialDialog loadingDialog;

    /**
     * Chooses ordering and presentation, as applySortOrder shows: 101 means score ascending then
     * newest first, 102 means newest first, and 103 means oldest first. It stays 102 unless the
     * host activity supplies another value in onCreate. Only 101 ever shows the index bar.
     */
    private int sortType = 102;

    /**
     * Filled from the arguments in onCreate. A null or empty catalogId sends single-item deletes
     * through deleteFavorite instead of the catalog-scoped deleteFavorites.
     */
    String catalogId = null;
    String source = null;

    public CollectionsDictFragment() {
        // Never executes; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CollectionsDictFragment newInstance(String source, String[] tags) {
        return newInstance(source, tags, null);
    }

    /**
     * An empty source or catalogId and a null tags array are left out of the Bundle. onCreate then
     * keeps its defaults for them: null fields and an empty tag list.
     */
    public static CollectionsDictFragment newInstance(String source, String[] tags, String catalogId) {
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(source)) {
            args.putString("key_source", source);
        }
        if (tags != null) {
            args.putStringArray("key_tags", tags);
        }
        if (!TextUtils.isEmpty(catalogId)) {
            args.putString("key_catalog_id", catalogId);
        }
        CollectionsDictFragment fragment = new CollectionsDictFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts empty so that a missing key_tags gives an empty tag list rather than null.
        String[] tags = new String[0];
        if (getArguments() != null) {
            if (getArguments().containsKey("key_source")) {
                source = getArguments().getString("key_source");
            }
            if (getArguments().containsKey("key_catalog_id")) {
                catalogId = getArguments().getString("key_catalog_id");
            }
            if (getArguments().containsKey("key_tags")) {
                tags = getArguments().getStringArray("key_tags");
            }
        }

        List<String> tagList = new ArrayList<>();
        // Arrays.asList gives a fixed-size list backed by the array. A null or zero-length array
        // keeps the empty ArrayList instead.
        if (tags != null && tags.length > 0) {
            tagList = Arrays.asList(tags);
        }
        // The presenter must exist before onCreateView runs, because that method calls onRefresh,
        // which sets an order on it.
        presenter = new FavoritesPresenter(this, source, catalogId, tagList);
        // The sort type is read from the host only once, here, before onCreateView passes it to
        // the adapter and the decoration.
        if (getActivity() instanceof CollectionsCatalogFavoritesActivity) {
            sortType = ((CollectionsCatalogFavoritesActivity) getActivity()).getSortType();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collections_fragment_dict,
                                     container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.collections_dict_theme_primary_color));
        refreshLayout.setProgressViewOffset(true, 0,
                getResources().getDimensionPixelSize(R.dimen.collections_srlayout_offset));
        refreshLayout.setOnRefreshListener(this);

        indexBar = (IndexBar) view.findViewById(R.id.ib_indicator);
        indexTipView = (TextView) view.findViewById(R.id.tv_indicator);

        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_dict_empty);
        emptyImage = (ImageView) view.findViewById(R.id.iv_collections_dict_img);
        emptyNoteView = (TextView) view.findViewById(R.id.tv_collections_dict_note);

        // The adapter and the title decoration both get the current sort type, so rows and section
        // headers follow the ordering in effect.
        adapter = new CollectionsDictWrapper();
        adapter.setItemViewType(sortType);

        layoutManager = new LinearLayoutManager(container.getContext());
        itemDecoration = new TitleItemDecoration(container.getContext(), sortType);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        // Requests the first load once the list is wired up; this happens again each time the view
        // is recreated.
        onRefresh();

        indexBar.setOnIndexChangedListener(this);

        adapter.setClickListener(new CollectionsDictAdapter.ItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSimpleClick(int position, View view) {
                // do nothing, click event should be processed by onFavoriteItemClick
            }
        });

        adapter.setActionListener(new CollectionsDictAdapter.ItemActionListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemViewClick(int position, View viewId) {
                // Only taps on the pinyin view play the spelling audio; taps on other child views
                // do nothing here.
                if (viewId.getId() == R.id.tv_pinyin) {
                    Favorite favorite = adapter.getFavorite(position);
                    DictionaryHelper.playSpellAudio(getActivity(), favorite);
                }
            }

            @Override
            public void onFavoriteItemClick(int position, View v, Favorite favorite) {
                Context context = v.getContext();
                presenter.openFavorite(context, favorite);
            }

            @Override
            public void onSelectModeChanged(boolean hasSelection) {
                // Keeps the move and delete buttons enabled only while at least one item is
                // selected.
                setBottomButtonsEnabled(hasSelection);
            }

            @Override
            public void onFavoriteItemAction(int position, View v, Favorite favorite) {
                // delete action
                showDeleteDialog(favorite);
            }
        });

        // The bottom bar buttons are routed through onClick; their enabled state comes from
        // setBottomButtonsEnabled.
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_action);
        moveButton = bottomLayout.findViewById(R.id.fl_move);
        moveButton.setOnClickListener(this);
        deleteButton = bottomLayout.findViewById(R.id.fl_del);
        deleteButton.setOnClickListener(this);

        setupScrollListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (indexTipView != null) {
            // Removes any pending hide of the index tip so that it cannot run after the fragment
            // is destroyed.
            indexTipView.removeCallbacks(hideIndexTipTask);
        }

        presenter.release();
    }

    @Override
    public void toggleEditMode(boolean isEditMode) {
        // isSelected stays false when leaving edit mode or when there is no adapter, so the bottom
        // buttons end up disabled. For example, entering edit mode with two ids already selected
        // enables them.
        boolean isSelected = false;

        if (adapter != null) {
            adapter.setSelectMode(isEditMode);
            isSelected = isEditMode && !adapter.getSelectedIds().isEmpty();
            adapter.setShowCheckBox(!isEditMode);
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            setBottomButtonsEnabled(isSelected);
        }

        if (refreshLayout != null) {
            // Pull-to-refresh is off while editing, so a reload cannot replace the list while the
            // user is selecting items.
            refreshLayout.setEnabled(!isEditMode);
        }
    }

    @Override
    public void toggleSearchMode(boolean isSearchMode, EditText editText) {
        // Search results are listed without section headers because the decoration is removed; it
        // is added back on exit. Either way the list jumps to the top if it has rows.
        if (recyclerView != null && itemDecoration != null) {
            if (isSearchMode) {
                recyclerView.removeItemDecoration(itemDecoration);
            } else {
                recyclerView.addItemDecoration(itemDecoration);
            }
            if (adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
        }
        // The index bar shows only for score ordering (101) and never during search.
        if (indexBar != null) {
            indexBar.setVisibility(!isSearchMode && sortType == 101 ?
                                   View.VISIBLE : View.GONE);
        }

        // Entering search hands the EditText to the presenter and opens the keyboard. Leaving it
        // cancels and clears the presenter's search, empties the text and hides the keyboard.
        if (isSearchMode) {
            presenter.bindSearch(editText);

            CommonUtils.showKeyboard(getActivity(), editText);
        } else {
            presenter.cancelSearch();
            presenter.clearSearch();

            editText.setText("");

            CommonUtils.hideKeyboard((Context) getActivity(), (View) editText);
        }

        if (refreshLayout != null) {
            refreshLayout.setEnabled(!isSearchMode);
        }

        if (adapter != null) {
            adapter.setShowCheckBox(!isSearchMode);
        }
    }

    @Override
    public boolean isAdapterEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public int getCurrentSortType() {
        return sortType;
    }

    @Override
    public void onRefresh() {
        setRefreshing(true);
        applySortOrder();
    }

    @Override
    public void reload() {
        onRefresh();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_del) {
            showDeleteDialog(null);
        } else if (id == R.id.fl_move) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof CollectionsCatalogFavoritesActivity
                && adapter != null) {
                CollectionsCatalogFavoritesActivity favoriteActivity =
                        (CollectionsCatalogFavoritesActivity) activity;
                favoriteActivity.moveFavorites(adapter.getSelectedIds());
            }
        }
    }

    @Override
    public void showFavorites(List<Favorite> data) {
        adapter.setFavorites(data);
        adapter.notifyDataSetChanged();
        if (sortType == 101) {
            indexBar.setIndexData(data);
        }
        itemDecoration.setList(data);

        updateEmptyState(data);

        EventBus.postEvent("EVENT_CATALOG_CONTENT_DATA_CHANGED");
    }

    @Override
    public void setRefreshing(boolean showProgress) {
        if (!showProgress && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(showProgress);
        } else {
            refreshLayout.setRefreshing(showProgress);
        }
    }

    @Override
    public void showLoadingDialog(@StringRes int msgResId) {
        loadingDialog = new MaterialDialog.Builder(getActivity())
                .content(msgResId)
                .progress(true, 0)
                .build();
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onLoadFailed(Throwable e) {
        ErrorToastUtils.showError(getActivity(), e);
        showNetworkError();
    }

    @Override
    public void showError(Throwable throwable) {
        ErrorToastUtils.showError(getActivity(), throwable);
    }

    @Override
    public void showToast(@StringRes int res) {
        NDToastManager.showToast(getActivity(), getString(res));
    }

    @Override
    public void showFavoritesAndClearSelection(List<Favorite> data) {
        this.showFavorites(data);
        this.clearSelection();
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        adapter.setLoading(loadingMore);
    }

    @Override
    public void onIndexChanged(String index, boolean fromUser) {
        if (fromUser) {
            int pos = presenter.indexOfScore(index);
            if (pos != -1) {
                layoutManager.scrollToPositionWithOffset(pos, 0);
            }
        }

        indexTipView.setText(index);
        indexTipView.removeCallbacks(hideIndexTipTask);
        if (fromUser) {
            indexTipView.setVisibility(View.VISIBLE);
        } else {
            indexTipView.postDelayed(hideIndexTipTask, 500);
        }
    }

    @Override
    public void updateFavorites(List<Favorite> data) {
        adapter.setFavorites(data);
        adapter.setItemViewType(sortType);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSortedFavorites(List<Favorite> data) {
        adapter.setFavorites(data);
        adapter.setItemViewType(sortType);
        itemDecoration.setSortType(sortType);
        itemDecoration.setList(data);

        indexBar.setIndexData(data);
        updateEmptyState(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void changeBySort(int sortType) {
        if (this.sortType != sortType) {
            this.sortType = sortType;

            recyclerView.scrollToPosition(0);

            if (101 == this.sortType) {
                presenter.setOrder(GetFavoritesOrder.SCORE_ASC_AND_CREATE_TIME_DESC);
            } else if (102 == this.sortType) {
                presenter.setOrder(GetFavoritesOrder.CREATE_TIME_DESC);
            } else if (103 == this.sortType) {
                presenter.setOrder(GetFavoritesOrder.CREATE_TIME_ASC);
            }
        }
    }

    @Override
    public void setMenuEnabled(boolean enabled) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof CollectionsCatalogFavoritesActivity) {
            CollectionsCatalogFavoritesActivity favoriteActivity =
                    (CollectionsCatalogFavoritesActivity) activity;
            favoriteActivity.setMenuEnabled(enabled);
        }
    }

    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
            setBottomButtonsEnabled(false);
        }
    }

    /**
     * Asks for confirmation before deleting. A null favorite comes from the bottom delete button
     * and sends the adapter's favorites list together with catalogId. A single favorite outside a
     * catalog goes to deleteFavorite; inside a catalog it is wrapped in a one-element list for the
     * catalog-scoped call.
     */
    private void showDeleteDialog(final Favorite favorite) {
        CatalogDeleteDialog deleteDialog = new CatalogDeleteDialog();
        deleteDialog.setCancelable(true);
        deleteDialog.setMessage(R.string.collections_dict_favorites_delete_dialog_title);
        deleteDialog.setOnDeleteClickListener(new CatalogDeleteDialog.OnDeleteClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDelete() {
                if (favorite == null) {
                    if (adapter != null) {
                        presenter.deleteFavorites(catalogId, adapter.getFavorites());
                    }
                } else {
                    if (TextUtils.isEmpty(catalogId)) {
                        presenter.deleteFavorite(favorite);
                    } else {
                        presenter.deleteFavorites(catalogId, Collections.singletonList(favorite));
                    }
                }
            }
        });
        deleteDialog.show(getFragmentManager(), "DELETE_DIALOG");
    }

    /**
     * lastVisibleItem is updated on every scroll. When scrolling stops with the final row visible,
     * the presenter loads the next page; with 20 items, position 19 gives 19 + 1 == 20 and
     * triggers loadMore. The >= 0 test matters for an empty list, where
     * findLastVisibleItemPosition returns -1 and -1 + 1 would equal a count of 0.
     */
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastVisibleItem;

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int packetCount = adapter.getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= 0
                    && lastVisibleItem + 1 == packetCount) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Any value other than 101, 102 or 103 falls to default and sets no order.
     */
    private void applySortOrder() {
        switch (sortType) {
            case 102:
                presenter.setOrder(GetFavoritesOrder.CREATE_TIME_DESC);
                break;

            case 101:
                presenter.setOrder(GetFavoritesOrder.SCORE_ASC_AND_CREATE_TIME_DESC);
                break;

            case 103:
                presenter.setOrder(GetFavoritesOrder.CREATE_TIME_ASC);
                break;

            default:
                break;
        }
    }

    /**
     * The null checks cover calls made before onCreateView has found the buttons, such as a
     * selection change or edit toggle arriving early.
     */
    private void setBottomButtonsEnabled(boolean enabled) {
        if (moveButton != null) {
            moveButton.setEnabled(enabled);
        }
        if (deleteButton != null) {
            deleteButton.setEnabled(enabled);
        }
    }

    private void updateEmptyState(List<Favorite> data) {
        // An empty list shows the empty-favorites image and note and hides both the list and the
        // index bar.
        if (data.isEmpty()) {
            emptyImage.setImageResource(R.drawable.collections_dict_empty);
            emptyNoteView.setText(R.string.collections_dict_empty_note);

            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            indexBar.setVisibility(View.GONE);

        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // For a non-empty list, the index bar appears only for score ordering 101 while the
            // host is not in edit mode. Any other sort type leaves its visibility as it was.
            if (isCatalogEditable() || sortType == 102
                || sortType == 103) {
                indexBar.setVisibility(View.GONE);
            } else if (sortType == 101) {
                indexBar.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Returns false whenever the fragment is detached or hosted by another activity.
     */
    private boolean isCatalogEditable() {
        FragmentActivity activity = getActivity();
        return (activity != null && activity instanceof CollectionsCatalogFavoritesActivity)
               && (((CollectionsCatalogFavoritesActivity) activity).isEditMode());
    }

    /**
     * Created together with the fragment, so onDestroy can always remove it from indexTipView's
     * message queue.
     */
    private Runnable hideIndexTipTask = new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            indexTipView.setVisibility(View.GONE);
        }
    };

    /**
     * Reuses the empty layout with the no-network image and text, hiding the list and the index
     * bar until the next successful showFavorites.
     */
    private void showNetworkError() {
        emptyImage.setImageResource(R.drawable.collections_dict_nonetwork);
        emptyNoteView.setText(R.string.collections_dict_network_unavailable);

        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        indexBar.setVisibility(View.GONE);
    }
}
