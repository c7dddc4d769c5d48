/*
 * Shows a paged list of Favorite items in a RecyclerView and handles single selection,
 * multi-selection, deletion, forwarding and tagging of them. Pages of ten are requested from a
 * FavoriteListPresenter, which reports back through the ItemCallback and ListCallback methods
 * implemented here, such as onListLoaded, onFavoritesLoaded and onItemRemoved. The favorites list
 * is the adapter's data, and selectedFavorites maps row positions to the checked items. A long
 * click checks one row and opens a popup menu, whose "more" entry shows the bottom menu and
 * switches the adapter into multi-select mode. Deletions made while hosted in a search activity
 * are recorded in the CollectionsManager singleton, then applied in onResume when the fragment is
 * hosted in the list activity.
 */
package com.nd.module_collections.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.contract.FavoriteListView;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_collections.ui.activity.CollectionsSearchActivity;
import com.nd.module_collections.ui.activity.CollectionsTagActivity;
import com.nd.module_collections.ui.adapter.CollectionsListAdapter;
import com.nd.module_collections.ui.favorite.presenter.FavoriteListPresenter;
import com.nd.module_collections.ui.fragment.baselistfragment.BaseListFragment;
import com.nd.module_collections.ui.utils.CollectionsManager;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ErrorToastUtils;
import com.nd.module_collections.ui.utils.FavoriteUtils;
import com.nd.module_collections.ui.utils.ToastUtils2;
import com.nd.module_collections.ui.widget.ListItem.ListItemBase;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import rx.Observable;
import rx.Subscriber;

public class CollectionsListFragment extends BaseListFragment implements View.OnClickListener, FavoriteListView.ItemCallback, FavoriteListView.ListCallback {

    /**
     * Backing list, handed to the adapter in initViews. Loads clear it or append to it, and its
     * size is the offset for the next page.
     */
    private List<Favorite> favorites = new ArrayList();
    /**
     * Built with this fragment as both item callback and list callback, and unsubscribed in
     * onDestroy.
     */
    private FavoriteListView presenter = new FavoriteListPresenter(this, this);
    public CollectionsListAdapter adapter = null;
    /**
     * Row of the last long click, or -1 when nothing is selected. The forward and tag actions
     * check it against the current list size before use.
     */
    private int selectedPosition = -1;
    /**
     * Maps a row position, as it was when the row was checked, to its Favorite. The map is created
     * in initViews, so the menu handlers rely on initViews having run first.
     */
    private HashMap<Integer, Favorite> selectedFavorites;


    /**
     * Rebuilt on every showLongClickMenu call, and dismissed by the menu's actions.
     */
    private AlertDialog longClickDialog;
    private View menuLayout;
    /**
     * Rebuilt on every showDeleteConfirmDialog call. Its dismiss listener resets all selection
     * state.
     */
    private Dialog deleteDialog;
    /**
     * Set through setTagFilter. When it is non-empty, pages are fetched through loadFavoritesByIds
     * with these values instead of the unfiltered list.
     */
    private List<String> tagFilter;

    private final int requestCode=1001;//标签添加的requestCode,以及显示标签的时候

    public CollectionsListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void setMenuVisible(boolean visible) {
        if(visible) {
            this.menuLayout.setVisibility(View.VISIBLE);
        } else {
            this.menuLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Requests up to 10 items starting at offset. For example, with 20 rows held, loadMoreData
     * passes offset 20.
     */
    private void loadFavorites(int offset) {
        if(tagFilter != null && !tagFilter.isEmpty()) {
            presenter.loadFavoritesByIds(this.tagFilter, offset, 10);
        } else {
            presenter.loadFavorites((String)null, offset, 10);
        }

    }

    /**
     * Forgets the long-clicked row, empties the selection map and unchecks every favorite, then
     * redraws. The list is walked only once the adapter exists.
     */
    private void clearSelection() {
        this.selectedPosition = -1;
        if(this.selectedFavorites != null) {
            this.selectedFavorites.clear();
        }

        if(this.adapter != null) {
            // The loop's update clause does the work: each element is unchecked as it is fetched,
            // so the body is empty.
            for(Iterator iterator = this.favorites.iterator(); iterator.hasNext(); ((Favorite)iterator.next()).isChecked = false) {
            }

            this.adapter.setData(this.favorites);
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onLoadStart() {
        setRefreshing(true);
    }
    @Override
    public void showMessage(@StringRes int stringRes) {

    }
    @Override
    public void initViews(View view) {
        this.selectedFavorites = new HashMap<>();
        this.adapter = new CollectionsListAdapter(getActivity(), favorites);
        adapter.setOnItemLongClickListener(new CollectionsListAdapter.OnItemLongClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemLongClick(int position, View itemView) {
                // The position is recorded in both modes, so the popup actions act on this row.
                CollectionsListFragment.this.selectedPosition = position;
                // In multi-select mode a long click only unchecks the row and drops it from the
                // map. No menu opens.
                if(CollectionsListFragment.this.adapter.multiSelectMode) {
                    CollectionsListFragment.this.favorites.get(position).isChecked = false;
                    CollectionsListFragment.this.selectedFavorites.remove(Integer.valueOf(position));
                    CollectionsListFragment.this.adapter.notifyItemChanged(position);
                } else {
                    // Outside multi-select, any earlier selection is unchecked first, so exactly
                    // one row is checked when the popup appears.
                    if(CollectionsListFragment.this.selectedFavorites != null && !CollectionsListFragment.this.selectedFavorites.isEmpty()) {
                        Set keys = CollectionsListFragment.this.selectedFavorites.keySet();
                        if(keys != null) {
                            Iterator iterator = keys.iterator();

                            while(iterator.hasNext()) {
                                CollectionsListFragment.this.selectedFavorites.get(iterator.next()).isChecked = false;
                            }
                        }
                    }

                    CollectionsListFragment.this.selectedFavorites.clear();
                    CollectionsListFragment.this.favorites.get(position).isChecked = true;
                    CollectionsListFragment.this.selectedFavorites.put(Integer.valueOf(position), CollectionsListFragment.this.favorites.get(position));
                    CollectionsListFragment.this.showLongClickMenu();
                }

            }
        });

        //进行多选的点击效果
        adapter.setOnItemBindListener(new CollectionsListAdapter.OnItemBindListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemBind(int position, View itemView) {
                // While multi-selecting, each call flips the row: a checked row is unchecked and
                // removed from the map, and an unchecked row is checked and stored under its
                // position. For example, two calls for row 3 leave it unchecked and absent from
                // the map.
                if(CollectionsListFragment.this.adapter.multiSelectMode) {
                    if(CollectionsListFragment.this.favorites.get(position).isChecked) {
                        CollectionsListFragment.this.favorites.get(position).isChecked = false;
                        CollectionsListFragment.this.selectedFavorites.remove(Integer.valueOf(position));
                    } else {
                        CollectionsListFragment.this.favorites.get(position).isChecked = true;
                        CollectionsListFragment.this.selectedFavorites.put(Integer.valueOf(position), CollectionsListFragment.this.favorites.get(position));
                    }

                    CollectionsListFragment.this.adapter.notifyDataSetChanged();
                } else if(itemView != null && itemView instanceof ListItemBase) {
                    ((ListItemBase)itemView).setClickListener(CollectionsListFragment.this, position);
                }

            }
        });
        this.menuLayout = view.findViewById(R.id.rl_collectionslist_menu);
        view.findViewById(R.id.iv_collectionslist_menu_tags).setOnClickListener(this);
        view.findViewById(R.id.iv_collectionslist_menu_delete).setOnClickListener(this);
        view.findViewById(R.id.iv_collectionslist_menu_transmit).setOnClickListener(this);
        // The forward button follows CommonUtils.isForwardEnabled. The tags button becomes
        // INVISIBLE rather than GONE when tag tips are off, so it still takes its space in the
        // menu bar.
        if(CommonUtils.isForwardEnabled()) {
            view.findViewById(R.id.iv_collectionslist_menu_transmit).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.iv_collectionslist_menu_transmit).setVisibility(View.GONE);
        }

        if(!FavoriteUtils.tagTipsEnabled) {
            view.findViewById(R.id.iv_collectionslist_menu_tags).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemSelected(Favorite favorite) {
        if(isAdded()) {
            if(this.getActivity() instanceof CollectionsListActivity) {
                this.removeFavorite(favorite);
                CollectionsManager.getInstance().clearListFavorite();
            } else if(getActivity() instanceof CollectionsSearchActivity) {
                this.removeFavorite(favorite);
                CollectionsManager.getInstance().clearSearchFavorite();
                CollectionsManager.getInstance().addDeletedFavorite(favorite);
            }
        }

    }

    @Override
    public void onEvent2(Object event) {
        // Any event delivered here triggers a reload through the base class's onRefresh.
        super.onEvent2(event);
        onRefresh();
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorToastUtils.showError(getActivity(),throwable);
    }
    @Override
    public void onFavoritesLoaded(HashMap<Integer, Favorite> deleted) {
        // Each deleted favorite is looked up by equality in the current list and removed one by
        // one, so list indices shift after every removal; the map's integer keys are therefore not
        // used as positions here. A favorite that is no longer in the list is skipped.
        Iterator iterator = deleted.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Favorite favorite = (Favorite) entry.getValue();
            int index = this.favorites.indexOf(favorite);
            if(index < 0) {
                continue;
            }
            // The favorite is recorded before it is removed, so the search host can report it to
            // the list host.
            this.onFavoriteDeletedFromSearch(this.favorites.get(index));
            this.favorites.remove(index);
        }

        this.adapter.setData(this.favorites);
        this.adapter.notifyDataSetChanged();
        this.updateEmptyState();
    }

    @Override
    public void onListLoaded(List<Favorite> list) {
        // With load mode 0 the list is cleared first; any other mode appends the new page after
        // the current rows. A null or empty page adds nothing, but it is still passed to
        // onDataLoaded and the empty state is updated.
        if(getLoadMode() == 0) {
            this.favorites.clear();
        }
        if(list != null && list.size()>0) {
            this.favorites.addAll(list);
            adapter.notifyDataSetChanged();
        }
        onDataLoaded(list);
        this.updateEmptyState();
    }



    @Override
    public void initData() {
        // Loads from the current size, which is 0 on the first call, so the first page starts at
        // the beginning.
        this.refreshFavorites();
    }

    @Override
    public void showEmptyMessage(@StringRes int stringRes) {
        NDToastManager.showToast(getActivity(),getString(stringRes));
    }

    /**
     * Only the search host records deletions. In the list host, or when detached, this does
     * nothing.
     */
    public void onFavoriteDeletedFromSearch(Favorite favorite) {
        if(this.isAdded() && this.getActivity() instanceof CollectionsSearchActivity) {
            CollectionsManager.getInstance().addDeletedFavorite(favorite);
        }

    }

    public void setTagFilter(List<String> tagFilter) {
        this.tagFilter = tagFilter;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // Returns the adapter built in initViews, or null if called before it.
        return this.adapter;
    }

    /**
     * Drops every row whose favId equals the given one, so all duplicates by id go. A null
     * favorite leaves the list and the adapter untouched.
     */
    public void removeFavorite(final Favorite favorite) {
        if(favorite != null) {
            Iterator iterator = this.favorites.iterator();
            while(iterator.hasNext()) {
                Favorite current = (Favorite) iterator.next();
                if(favorite.getFavId().equals(current.getFavId())) {
                    iterator.remove();
                }
            }
            adapter.setData(this.favorites);
            adapter.notifyDataSetChanged();
        }
    }

    public void removeFavorites(List<Favorite> list) {
        // Observable.from emits the items one by one to this subscriber. With no scheduler given,
        // RxJava runs this on the calling thread, so the list is changed before subscribe returns.
        Observable.from(list).subscribe(new Subscriber() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void removeMatching(Favorite favorite) {
                Iterator iterator = CollectionsListFragment.this.favorites.iterator();

                while(iterator.hasNext()) {
                    Favorite current = (Favorite)iterator.next();
                    if(favorite.getFavId().equals(current.getFavId())) {
                        iterator.remove();
                    }
                }

            }
            @Override
            public void onCompleted() {
                // After all items are removed, the adapter is refreshed once and the manager's
                // deleted list is cleared, so a later onResume does not apply the same deletions
                // again.
                CollectionsListFragment.this.adapter.setData(CollectionsListFragment.this.favorites);
                CollectionsListFragment.this.adapter.notifyDataSetChanged();
                CollectionsManager.getInstance().clearDeletedFavorites();
            }
            @Override
            public void onError(Throwable throwable) {
            }
            @Override
            public void onNext(Object item) {
                this.removeMatching((Favorite)item);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.collections_base_rv_fragment;
    }

    @Override
    public void refreshData() {
        // A full refresh always starts at offset 0. Whether old rows are dropped depends on the
        // load-mode check in onListLoaded.
        if (this.favorites == null) {
            this.favorites = new ArrayList();
        }
        setRefreshing(true);
        this.loadFavorites(0);
    }

    @Override
    public void loadMoreData() {
        // The offset is the number of rows held; for example, 30 loaded rows request the page
        // starting at 30.
        this.loadFavorites(this.favorites.size());
    }

    public void resetMenuIfVisible() {
        // Acts only while the bottom menu is showing: it empties the selection map and hides the
        // menu, but leaves the rows' checked flags as they are.
        if(this.menuLayout.getVisibility() == View.VISIBLE) {
            if(this.selectedFavorites != null) {
                this.selectedFavorites.clear();
            }

            this.setMenuVisible(false);
        }

    }

    public void refreshFavorites() {
        // Unlike refreshData, this continues from the rows already held instead of offset 0.
        setRefreshing(true);
        this.loadFavorites(this.favorites.size());
    }

    public void showLongClickMenu() {
        // A new dialog is built on each call. Its window content is set after show(), and the
        // views below are looked up in that window.
        this.longClickDialog = (new AlertDialog.Builder(this.getActivity())).create();
        this.longClickDialog.show();
        Window window = this.longClickDialog.getWindow();
        window.setContentView(R.layout.collections_layout_longclick_menu);
        window.findViewById(R.id.tv_longlclick_delete).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // The confirm dialog opens before this menu closes. The selection map still holds
                // the long-clicked row for the delete.
                CollectionsListFragment.this.showDeleteConfirmDialog();
                CollectionsListFragment.this.longClickDialog.dismiss();
            }
        });
        TextView forwardView = (TextView)window.findViewById(R.id.tv_longclick_forward);
        if(CommonUtils.isForwardEnabled()) {
            forwardView.setVisibility(View.VISIBLE);
            forwardView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    // The stored row is checked against the current size, because the list may
                    // have changed since the long click.
                    if(CollectionsListFragment.this.selectedPosition >= 0 && CollectionsListFragment.this.selectedPosition < CollectionsListFragment.this.favorites.size()) {
                        CollectionsListFragment.this.presenter.openFavorite(CollectionsListFragment.this.getActivity(), CollectionsListFragment.this.favorites.get(CollectionsListFragment.this.selectedPosition));
                    }

                    // The selection is cleared whether or not the stored position was valid.
                    CollectionsListFragment.this.clearSelection();
                    CollectionsListFragment.this.longClickDialog.dismiss();
                }
            });
        } else {
            forwardView.setVisibility(View.GONE);
        }

        window.findViewById(R.id.tv_longlclick_more).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                CollectionsListFragment.this.longClickDialog.dismiss();
                // "More" keeps the current selection, shows the bottom menu and switches the
                // adapter into multi-select mode.
                CollectionsListFragment.this.setMenuVisible(true);
                CollectionsListFragment.this.adapter.enterMultiSelectMode();
            }
        });
        if(!FavoriteUtils.tagTipsEnabled) {
            window.findViewById(R.id.tv_longclick_tags).setVisibility(View.GONE);
        }

        window.findViewById(R.id.tv_longclick_tags).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // Requires a selected row whose position is still within the list size.
                if(CollectionsListFragment.this.selectedPosition != -1 && CollectionsListFragment.this.favorites != null && CollectionsListFragment.this.selectedPosition < CollectionsListFragment.this.favorites.size() && CollectionsListFragment.this.favorites.get(CollectionsListFragment.this.selectedPosition) != null) {
                    // Hands the row's tags to the manager singleton, then opens the tag screen for
                    // this favorite's id with request code 1001.
                    CollectionsManager.getInstance().setTags(CollectionsListFragment.this.favorites.get(CollectionsListFragment.this.selectedPosition).getTags());
                    CollectionsTagActivity.startForResult(CollectionsListFragment.this.getActivity(),CollectionsListFragment.this.favorites.get(CollectionsListFragment.this.selectedPosition).getFavId(),requestCode);
                    CollectionsListFragment.this.clearSelection();
                    CollectionsListFragment.this.longClickDialog.dismiss();
                }

            }
        });
        this.longClickDialog.setCancelable(true);
        this.longClickDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    public void showDeleteConfirmDialog() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.collections_layout_deleteconfirm_dialog, null);
        contentView.findViewById(R.id.tv_deleteconfirm_delete).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // A copy of the selection goes to the presenter, because dismissing the dialog
                // clears selectedFavorites through the dismiss listener below.
                HashMap selected = new HashMap();
                selected.putAll(CollectionsListFragment.this.selectedFavorites);
                CollectionsListFragment.this.presenter.showFavorites(selected);
                CollectionsListFragment.this.deleteDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_deleteconfirm_cancel).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                CollectionsListFragment.this.deleteDialog.dismiss();
            }
        });
        // The dialog is shown before its width and content are set. Its width is stretched to the
        // full display width.
        this.deleteDialog = new Dialog(getActivity(), R.style.CollectionsCustomDialog);
        this.deleteDialog.setCancelable(true);
        this.deleteDialog.show();
        Window window = this.deleteDialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = this.deleteDialog.getWindow().getAttributes();
        attributes.width = display.getWidth();
        this.deleteDialog.getWindow().setAttributes(attributes);
        this.deleteDialog.setContentView(contentView);
        this.deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Every dismissal, whether by delete, cancel or back, clears the selection, leaves
                // multi-select mode and hides the bottom menu.
                CollectionsListFragment.this.clearSelection();
                CollectionsListFragment.this.adapter.exitMultiSelectMode();
                CollectionsListFragment.this.resetMenuIfVisible();
            }
        });
    }

    @Override
    public void onItemRemoved() {
        // Any removal reported by the presenter reloads the list.
        this.onRefresh();
    }

    /**
     * Updates the empty state only when the host is a CollectionsListActivity; other hosts are left as they are.
     */
    public void updateEmptyState() {
        if(this.adapter != null) {
            CollectionsListActivity activity = this.getActivity() instanceof CollectionsListActivity ? (CollectionsListActivity) this.getActivity() : null;
            // The empty view is shown only when the adapter data is non-null and empty. Null data
            // falls to the else branch and hides it, and a finishing activity is left alone.
            if(this.adapter.getData() != null && this.adapter.getData().isEmpty()) {
                if(activity != null && !activity.isFinishing()) {
                    activity.setEmptyVisible(true);
                }
            } else if(activity != null && !activity.isFinishing()) {
                activity.setEmptyVisible(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1000 with RESULT_OK; the result carries the index of the
        // item to drop, and the index is checked against the list before removal.
        if(1000 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            int position = data.getIntExtra("position", -1);
            if(position >= 0 && this.favorites != null && position < this.favorites.size()) {
                this.favorites.remove(position);
                this.adapter.setData(this.favorites);
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    //获取选中的fav
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each bottom-menu action needs at least one selected row; otherwise a toast is shown and
        // nothing else happens.
        if(R.id.iv_collectionslist_menu_transmit == id) {
            if(this.selectedFavorites.size() <= 0) {
                ToastUtils2.showResToast(view.getContext(), R.string.collections_empty_selected_toast);
            } else {
                // Builds one JSON entry per selected favorite, in HashMap iteration order, which
                // is not tied to list order. The array is forwarded as a string, then the
                // selection, multi-select mode and the menu are reset.
                JSONArray array = new JSONArray();
                Iterator iterator = this.selectedFavorites.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    Favorite favorite = (Favorite) entry.getValue();
                    array.put(FavoriteOperator.buildForwardInfoInJson(this.getActivity(), favorite));
                }
                FavoriteOperator.forwardImsMessage(this.getActivity(),array.toString());
                this.clearSelection();
                this.adapter.exitMultiSelectMode();
                this.resetMenuIfVisible();
            }
        } else if(R.id.iv_collectionslist_menu_delete == id) {
            if(this.selectedFavorites.size() <= 0) {
                ToastUtils2.showResToast(view.getContext(), R.string.collections_empty_selected_toast);
            } else {
                // Delete waits for confirmation. The selection is reset when that dialog is
                // dismissed.
                this.showDeleteConfirmDialog();
            }
        } else if(R.id.iv_collectionslist_menu_tags == id) {
            if(this.selectedFavorites.size() <= 0) {
                ToastUtils2.showResToast(view.getContext(), R.string.collections_empty_selected_toast);
            } else {
                Set keys = this.selectedFavorites.keySet();
                if(keys != null) {
                    Iterator iterator = keys.iterator();
                    // Collects the favIds of all selected rows and opens the tag screen for them
                    // with request code 1001, then resets the selection and the menu.
                    ArrayList favIds = new ArrayList();
                    while(iterator.hasNext()) {
                        Integer key = (Integer)iterator.next();
                        favIds.add(this.selectedFavorites.get(key).getFavId());
                    }
                    CollectionsTagActivity.startForResultWithTags(this.getActivity(), favIds,requestCode);
                    this.clearSelection();
                    this.adapter.exitMultiSelectMode();
                    this.resetMenuIfVisible();
                }
            }
        }

    }
    //取消订阅
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.presenter != null) {
            // Stops the presenter's pending work once the fragment is destroyed.
            this.presenter.unsubscribe();
        }
    }

//    进行fav的更新
    @Override
    public void onResume() {
        super.onResume();
        // Applies changes made on other screens. The list host asks the presenter to remove its
        // pending list favorite and drops any favorites recorded as deleted from search. The
        // search host asks the presenter to remove its pending search favorite.
        if(isAdded()) {
            if(this.getActivity() instanceof CollectionsListActivity) {
                Favorite listFavorite = CollectionsManager.getInstance().getListFavorite();
                if(listFavorite != null) {
                    this.presenter.removeFavorite(listFavorite);
                }

                List deleted = CollectionsManager.getInstance().getDeletedFavorites();
                if(deleted != null && !deleted.isEmpty()) {
                    this.removeFavorites(deleted);
                }
            } else if(this.getActivity() instanceof CollectionsSearchActivity) {
                Favorite searchFavorite = CollectionsManager.getInstance().getSearchFavorite();
                if(searchFavorite != null) {
                    this.presenter.removeFavorite(searchFavorite);
                }
            }
        }

    }

}
