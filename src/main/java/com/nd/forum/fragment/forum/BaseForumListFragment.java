/*
 * Shows forum sections in a pull-to-refresh list that loads page after page. onCreateView builds
 * the views and adapter and starts a load. loadData cancels the current ForumBaseTask and starts a
 * new one, which reports through onStart, onError, onResult and onComplete, each given a LoadMode.
 * onResult passes rows to showResult, which fills SectionAdapter and updates hasMoreData and
 * pageIndex. onComplete then settles the footer and spinners. Pulling down calls onRefresh, and
 * reaching the last row calls onLastItemVisible for the next page. Subclasses must supply
 * getPageName and may override the row layout, holder, binding, position mapping, empty text,
 * initial load and onSectionListLoaded.
 */
package com.nd.forum.fragment.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.task.ForumBaseTask;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.common.util.ui.ScreenUtil2;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.square.util.VersionUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块列表fragment基类
 */
public abstract class BaseForumListFragment extends Fragment
        implements View.OnClickListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView>, ForumBaseTask.Callback2 {

    /**
     * Pull-to-refresh wrapper. Footers go on its inner ListView, reached through
     * getRefreshableView.
     */
    protected PullToRefreshListView listView;
    protected SectionAdapter adapter;
    /**
     * The one live load task. loadData cancels it before replacing it, and onDestroy cancels it.
     */
    protected ForumBaseTask task;
    /**
     * Inflated once. onLastItemVisible adds it to the list for each load-more, and onComplete
     * removes it unless no more data remains.
     */
    protected View footerView;
    protected View noDataView;
    protected TextView noDataText;
    protected ImageView noDataImage;
    protected TextView footerText;
    protected ProgressBar footerProgress;
    protected ProgressBar loadingProgress;
    /**
     * Reset to 0 on init and refresh loads. showResult adds 1 for each page that has rows, so
     * empty pages are not counted.
     */
    protected int pageIndex = 0;
    /**
     * Set when a load-more starts. Cleared when it completes or when an init or refresh restarts
     * paging, so only one load-more is pending at a time.
     */
    private boolean isLoadingMore = false;
    /**
     * Each init or refresh result sets this to true. Only a LOAD_MORE result that is null, empty
     * or shorter than 20 rows sets it to false.
     */
    protected boolean hasMoreData = true;

    public BaseForumListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes of the layout's root view are not applied.
        View view = inflater.inflate(R.layout.forum_forum_list_view, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_community_square);
        loadingProgress = (ProgressBar) view.findViewById(R.id.pb_baseview_loading);
        adapter = new SectionAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        // Only pull-down is enabled. Further pages come from onLastItemVisible, not from pulling
        // up at the end.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        noDataView = view.findViewById(R.id.rl_community_nodata);
        noDataView.setOnClickListener(this);
        noDataText = (TextView) view.findViewById(R.id.tv_community_nodata);
        noDataImage = (ImageView) view.findViewById(R.id.iv_community_nodata);
        footerView = inflater.inflate(R.layout.forum_list_view_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerText = (TextView) footerView.findViewById(R.id.text_footer);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.progressBar_footer);

        // Subclasses may override loadInitData, for example to start with LOAD_CACHE. onComplete
        // falls back from that to LOAD_INIT when the cache filled no rows.
        loadInitData();
        return view;
    }

    /**
     * 加载数据
     */
    protected void loadInitData() {
        loadData(ForumBaseTask.LoadMode.LOAD_INIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty or reload view retries a full initial load.
        if (v.getId() == R.id.rl_community_nodata) {
            loadData(ForumBaseTask.LoadMode.LOAD_INIT);
        }
    }

    /**
     * 加载列表数据
     *
     * @param loadMode LOAD_MODE类型
     */
    protected void loadData(ForumBaseTask.LoadMode loadMode) {
        // Init and refresh restart paging. isLoadingMore is cleared here because a load-more task
        // cancelled below could otherwise leave the flag set and block later pages.
        if (loadMode == ForumBaseTask.LoadMode.LOAD_INIT || loadMode == ForumBaseTask.LoadMode.LOAD_REFRESH) {
            pageIndex = 0;
            isLoadingMore = false;
        }
        // Each call cancels the earlier task before creating a new one and overwriting the
        // reference.
        if (task != null) {
            task.cancel();
        }
        task = new ForumBaseTask(getActivity(), this, loadMode);
        task.start();
    }

    /**
     * Hook for subclasses to supply their own row layout. createItemHolder must then find the
     * matching ids.
     */
    public int getItemLayoutRes() {
        return R.layout.forum_square_group_sub_item;
    }

    /**
     * bindItem calls methods on these views without null checks. A layout from getItemLayoutRes
     * must contain every id bindItem relies on.
     */
    public ItemHolder createItemHolder(View convertView) {
        ItemHolder holder = new ItemHolder();
        holder.headerImage = (ImageView) convertView.findViewById(R.id.iv_square_mygroup_header);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_square_mygroup_name);
        holder.infoText = (TextView) convertView.findViewById(R.id.tv_square_mygroup_info);
        holder.postNumText = (TextView) convertView.findViewById(R.id.tv_square_hot_community_post_num);
        holder.shieldImage = (ImageView) convertView.findViewById(R.id.iv_square_mygroup_header_shield);
        holder.joinLayout = convertView.findViewById(R.id.ll_square_hot_community_join);
        holder.joinCountText = (TextView) convertView.findViewById(R.id.tv_square_hot_community_join);
        holder.joinImage = (ImageView) convertView.findViewById(R.id.iv_square_hot_community_join);
        holder.container = convertView.findViewById(R.id.rl_square_mygroup);
        return holder;
    }

    public void bindItem(ItemHolder holder, final ForumSectionInfo section) {

        /****** 头像区域 ******/
        CommunityHelper.displayAvatar(0L, section.getImageId(), holder.headerImage);

        holder.nameText.setText(section.getName());
        holder.infoText.setText(section.getIntro());

        int postNum = section.getPostNum();
        // Rows are recycled, so each branch sets visibility explicitly. Otherwise a reused row
        // could keep the previous section's state. A post count of 12 shows the label followed by
        // " 12", and 0 hides the view.
        if (postNum > 0) {
            holder.postNumText.setVisibility(View.VISIBLE);
            holder.postNumText.setText(getString(R.string.forum_str_square_search_item_post_type) + " " + String.valueOf(postNum));
        } else {
            holder.postNumText.setVisibility(View.GONE);
        }

        int memberNum = section.getMemberNum();
        if (memberNum > 0) {
            holder.joinCountText.setText(String.valueOf(memberNum));
            holder.joinLayout.setVisibility(View.VISIBLE);
        } else {
            holder.joinLayout.setVisibility(View.GONE);
        }

        holder.shieldImage.setVisibility(View.GONE);

        // A new listener on each bind captures this row's section, so a recycled row opens the
        // community it now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommunityHomeActivity.class);
                intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", section.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Inner class so getView can call the fragment's overridable hooks, which lets subclasses
     * change rows without a new adapter. Its inflater comes from getActivity(), so the adapter
     * must be built while the fragment is attached, as onCreateView does.
     */
    public class SectionAdapter extends BaseAdapter {

        private List<ForumSectionInfo> items;
        private LayoutInflater inflater;

        public SectionAdapter() {
            items = new ArrayList<>();
            inflater = LayoutInflater.from(getActivity());
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void addItems(List<ForumSectionInfo> newItems, boolean isNeedClearData) {
            // A null or empty batch is ignored even when clearing was requested. A refresh that
            // returns nothing therefore keeps the old rows. Unlike addItemToTop, this method does
            // not skip duplicate sections.
            if (newItems == null || newItems.isEmpty())
                return;

            if (isNeedClearData) {
                items.clear();
            }

            items.addAll(newItems);
            notifyDataSetChanged();
        }

        /**
         * 移除列表中指定的板块
         */
        public void removeItem(ForumSectionInfo section) {
            // The row to remove is matched by id through findItem, not by reference.
            if (section == null || items == null || items.isEmpty()) {
                return;
            }
            ForumSectionInfo infoToRemove = findItem(section);
            if (infoToRemove != null) {
                items.remove(infoToRemove);
                notifyDataSetChanged();
            }
        }

        /**
         * 在列表最顶部添加指定的版块
         *
         * @param section 需要加载到最顶部的版块
         */
        public void addItemToTop(ForumSectionInfo section) {
            if (section == null) {
                return;
            }
            if (items == null) {
                items = new ArrayList<>();
            }
            // Adds only when no row has the same id. A section whose id is empty is always added,
            // because findItem never matches it.
            ForumSectionInfo infoToAdd = findItem(section);
            if (infoToAdd == null) {
                items.add(0, section);
                notifyDataSetChanged();
            }
        }

        /**
         * 查找list中是否已有待查找的元素
         */
        private ForumSectionInfo findItem(ForumSectionInfo info) {
            if (info == null) {
                return null;
            }

            if (items == null || items.isEmpty()) {
                return null;
            }

            // The first row whose getId string equals this one is returned. An empty or null id
            // matches nothing.
            String forumId = info.getId();
            if (TextUtils.isEmpty(forumId)) {
                return null;
            }

            for (ForumSectionInfo e : items) {
                if (forumId.equals(e.getId())) {
                    return e;
                }
            }

            return null;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // A new row gets a fresh holder. A recycled row reuses the holder stored in its tag,
            // which setTag below saves for the first case.
            if (convertView == null) {
                convertView = inflater.inflate(getItemLayoutRes(), null, false);
                holder = createItemHolder(convertView);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            // The list position goes through getDataPosition, so a subclass showing extra leading
            // rows can shift it, for example position - 1 for one header row.
            ForumSectionInfo section = items.get(getDataPosition(position));
            bindItem(holder, section);
            convertView.setTag(holder);
            return convertView;
        }
    }

    public static class ItemHolder {
        public ImageView headerImage;
        public TextView nameText;
        public TextView infoText;
        public TextView postNumText;
        public ImageView shieldImage;

        public View joinLayout;
        public TextView joinCountText;
        public ImageView joinImage;

        public View container;

        public ItemHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Identity mapping by default: list position 3 reads items[3].
     */
    public int getDataPosition(int position) {
        return position;
    }

    @Override
    public void onStart(ForumBaseTask.LoadMode loadMode) {
        // The full-screen spinner appears only for init and cache loads. A refresh uses the pull
        // indicator, and a load-more uses the footer.
        if (loadMode == ForumBaseTask.LoadMode.LOAD_INIT || loadMode == ForumBaseTask.LoadMode.LOAD_CACHE) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(DaoException e, ForumBaseTask.LoadMode loadMode) {
        // A null exception shows nothing. Any error shows a message. Only code -2 on an initial
        // load also swaps the list for the reload view, so other failures leave the current rows
        // in place.
        if (e != null) {
            CommunityHelper.showError(getActivity(),
                    CommunityHelper.toErrorBean(e), getString(R.string.forum_get_list_fail));

            if (e.getCode() == -2 && loadMode == ForumBaseTask.LoadMode.LOAD_INIT) {
                showReloadView();
            }
        }
    }

    @Override
    public void onResult(ForumSectionList result, ForumBaseTask.LoadMode mode) {
        // Init and refresh replace the rows and reset hasMoreData first. Only LOAD_INIT may show
        // the empty view. onSectionListLoaded receives the result even when it is null. LOAD_MORE
        // appends rows and is the only mode that can end paging. LOAD_CACHE replaces rows but
        // never shows the empty view or changes hasMoreData.
        if (mode == ForumBaseTask.LoadMode.LOAD_INIT || mode == ForumBaseTask.LoadMode.LOAD_REFRESH) {
            hasMoreData = true;
            showResult(result, true, mode == ForumBaseTask.LoadMode.LOAD_INIT, false);
            onSectionListLoaded(result);
        } else if (mode == ForumBaseTask.LoadMode.LOAD_MORE) {
            showResult(result, false, false, true);
        } else if (mode == ForumBaseTask.LoadMode.LOAD_CACHE) {
            showResult(result, true, false, false);
        }
    }

    protected void onSectionListLoaded(ForumSectionList result) {
    }

    /**
     * Example: a LOAD_MORE page of 7 rows is appended, sets hasMoreData false because 7 < 20,
     * shows the list and raises pageIndex by 1. onComplete then shows the no-more footer. A
     * LOAD_INIT page of 20 rows replaces the list and leaves hasMoreData true.
     */
    private void showResult(ForumSectionList result, boolean clearAll, boolean isNeedShowNodataUI, boolean setMoreDataSign) {
        if (result == null) {
            if (isNeedShowNodataUI) {
                showEmptyView();
            }
            if (setMoreDataSign)
                hasMoreData = false;
        } else {
            List<ForumSectionInfo> squares = result.getItems();
            if (squares == null || squares.isEmpty()) {
                if (isNeedShowNodataUI) {
                    showEmptyView();
                }
                if (setMoreDataSign)
                    hasMoreData = false;
            } else {
                adapter.addItems(squares, clearAll);
                //少于一页的意味着没有更多数据
                if (squares.size() < 20) {
                    // Only load-more applies this rule. An initial page of 5 rows leaves
                    // hasMoreData true, so reaching the end still tries one more page.
                    if (setMoreDataSign)
                        hasMoreData = false;
                }
                showList();
                pageIndex++;
            }
        }
    }

    @Override
    public void onComplete(boolean isSuccess, ForumBaseTask.LoadMode loadMode) {
        // After a successful init or refresh, onResult has set hasMoreData true, so the footer is
        // removed. After a failed one, a no-more footer left by an earlier load-more stays.
        if (loadMode == ForumBaseTask.LoadMode.LOAD_REFRESH || loadMode == ForumBaseTask.LoadMode.LOAD_INIT) {
            listView.onRefreshComplete();
            if (hasMoreData)
                removeLoadingFooter();
            loadingProgress.setVisibility(View.GONE);
        } else if (loadMode == ForumBaseTask.LoadMode.LOAD_MORE) {
            // The footer is removed while more data remains, because onLastItemVisible adds it
            // again on the next page. With no more data it stays, showing the no-more text.
            isLoadingMore = false;
            if (!hasMoreData) {
                showNoMoreFooter();
            } else {
                removeLoadingFooter();
            }
            loadingProgress.setVisibility(View.GONE);
        } else if (loadMode == ForumBaseTask.LoadMode.LOAD_CACHE) {
            // An empty cache falls back to a full initial load. Otherwise setRefreshing starts the
            // pull-down refresh, which calls onRefresh and, with rows present, LOAD_REFRESH.
            int size = adapter.getCount();
            if (size <= 0) {
                loadData(ForumBaseTask.LoadMode.LOAD_INIT);
            } else {
                loadingProgress.setVisibility(View.GONE);
                //获取缓存数据的情况下，拉到顶部刷新
                listView.setRefreshing();
            }
        }
        // Logs the subclass's page name after each completed load, whatever the mode.
        LogUtil2.debug(BaseForumListFragment.class.getSimpleName(), getPageName());
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // With no rows, LOAD_INIT is used instead of LOAD_REFRESH, so an empty answer can still
        // show the empty view.
        if (adapter.getCount() > 0) {
            loadData(ForumBaseTask.LoadMode.LOAD_REFRESH);
        } else {
            loadData(ForumBaseTask.LoadMode.LOAD_INIT);
        }
    }

    @Override
    public void onLastItemVisible() {
        // Skips while a pull refresh is running, while a load-more is pending, or once the last
        // page has arrived. This stops repeated scroll events from adding the footer twice or
        // loading a page twice.
        if (listView.isRefreshing() || isLoadingMore || !hasMoreData) {
            return;
        }
        isLoadingMore = true;
        listView.getRefreshableView().addFooterView(footerView);
        showLoadingFooter();
        loadData(ForumBaseTask.LoadMode.LOAD_MORE);
    }

    /**
     * Used only in the log line at the end of onComplete.
     */
    protected abstract String getPageName();

    /**
     * Unlike showEmptyView, this shows retry text with a tip background, a different image and a
     * 30dp bottom margin instead of 10dp. INVISIBLE keeps the list's space in the layout.
     */
    protected void showReloadView() {
        listView.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.VISIBLE);
        noDataText.setText(getString(R.string.forum_common_no_data_click_to_reload));
        noDataText.setBackgroundResource(R.drawable.forum_bg_square_message_nodata_tv_tip);
        noDataImage.setImageResource(R.drawable.forum_ic_square_message_nodata);
        setNoDataMargin(30);
    }

    protected void showEmptyView() {
        listView.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.VISIBLE);
        noDataText.setText(getString(getEmptyTextResId()));
        //去掉背景
        if (VersionUtil.isApiLevelAtLeast(16)) {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            noDataText.setBackground(null);
        } else {
            noDataText.setBackgroundDrawable(null);
        }
        noDataImage.setImageResource(R.drawable.forum_ic_square_subscribe_nodata);
        setNoDataMargin(10);
    }

    protected int getEmptyTextResId() {
        return R.string.forum_str_square_community_nohot;
    }

    private void setNoDataMargin(int bottomDp) {
        // The cast requires noDataImage to sit directly in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noDataImage.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtil2.dpToPx(getActivity(), bottomDp);
        noDataImage.setLayoutParams(layoutParams);
    }

    /**
     * Reverses both no-data views, so the list shows again after a later load succeeds.
     */
    protected void showList() {
        noDataView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    protected void showLoadingFooter() {
        footerText.setText(getString(R.string.forum_get_more));
        footerProgress.setVisibility(View.VISIBLE);
    }

    protected void showNoMoreFooter() {
        footerText.setText(getString(R.string.forum_str_no_more_data));
        footerProgress.setVisibility(View.GONE);
    }

    protected void removeLoadingFooter() {
        // Removes the footer from the inner ListView. onComplete calls this after init and refresh
        // even when no footer was added.
        listView.getRefreshableView().removeFooterView(footerView);
    }
}
