/*
 * Shows search results for one SearchSource in a RecyclerView, driven by a SearchPresenter that
 * calls back through the SearchContract.SearchView2 methods. search clears the list and passes the
 * query to the presenter. Results are appended one item at a time through showResult, while
 * onSearchComplete and showLoadMore decide whether the LoadingFooterAdapter may request the next
 * page. The search type travels in the arguments Bundle and saved state, and the presenter is
 * built in onViewCreated, so search and the view callbacks need the view to exist first. An
 * optional org bar lets the user pick another organisation as the search scope through the shared
 * org-tree adapter, which is reset when the view is destroyed.
 */
package com.nd.module_im.search_v2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.im.orgtree_adapter.INode;
import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.NodeType;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.common.footer.LoadingFooterAdapter;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.widget.ListDividerDecoration;
import com.nd.module_im.im.widget.recyclerview.endless.OnEndlessListener;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.contract.SearchContract;
import com.nd.module_im.search_v2.contract.impl.SearchPresenter;
import com.nd.module_im.search_v2.searchtype.SearchSource;
import com.nd.module_im.search_v2.searchtype.VOrgSearchSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/***
 * 搜索结果页
 */
public class SearchFragment extends BaseIMFragment implements View.OnClickListener, SearchContract.SearchView2 {
    /**
     * Set from the arguments in setArguments and replaced by the saved copy in onViewCreated; it
     * feeds the presenter and gets the first chance at handling item clicks.
     */
    private SearchSource searchType;

    /**
     * Created only in onViewCreated, so search, the endless callback and onActivityResult rely on
     * the view having been created.
     */
    private SearchContract presenter;

    // 内容显示区域
    private View progressView;      // 加载状态
    private TextView emptyView;     // 空数据状态
    private RecyclerView resultList;    // 搜索结果

    /**
     * Holds the result rows; the RecyclerView is given endlessAdapter, which wraps this one and
     * adds the loading footer.
     */
    protected ResultAdapter adapter;
    private LoadingFooterAdapter endlessAdapter;

    // 当前机构栏
    private TextView currentOrgView;
    private AppBarLayout appBar;
    private LinearLayoutManager layoutManager;
    /**
     * Attached only inside onViewCreated, so setScrollListener has to be called before the view is
     * created to have any effect.
     */
    private RecyclerView.OnScrollListener scrollListener; // 滑动监听

    public static SearchFragment newInstance(SearchSource searchType) {
        // Passing null args means the Bundle holds only searchtype, and updateVOrgVisibility
        // treats a missing show_vorg key as allowing the org bar.
        return newInstanceWithArgs(searchType, null);
    }

    /**
     * 创建带自定义参数的Fragment，用来传递各个根据搜索类型的自定义属性
     * @param searchType    搜索类型
     * @param args          混入的参数，内部会添加searchtype参数
     * @return 配置好的Fragment
     */
    public static SearchFragment newInstanceWithArgs(SearchSource searchType, Bundle args) {
        // 合并参数，searchtype属性不能被修改
        if (args == null) {
            args = new Bundle();
        }
        // Written after the caller's entries, so any searchtype the caller put into args is
        // overwritten.
        args.putSerializable("searchtype", searchType);

        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Parses the type as soon as arguments arrive, so it is known before the view exists; args
        // must not be null here.
        searchType = (SearchSource) args.getSerializable("searchtype");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_chat_fragment_search_v2, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the type across recreation; onViewCreated reads it back.
        outState.putSerializable("searchtype", searchType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A saved copy takes precedence over the one parsed from the arguments.
        if (savedInstanceState != null) searchType = (SearchSource) savedInstanceState.getSerializable("searchtype");
        presenter = new SearchPresenter(this, searchType);

        progressView = view.findViewById(R.id.pb);
        emptyView = (TextView) view.findViewById(R.id.tvEmpty);
        resultList = (RecyclerView) view.findViewById(R.id.rvSearchResult);

        // 切换机构的导航栏
        appBar = (AppBarLayout) view.findViewById(R.id.appbar_org);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Children are recycled when the list is detached, so onViewRecycled runs and releases any
        // pending name loads.
        layoutManager.setRecycleChildrenOnDetach(true);
        resultList.setLayoutManager(layoutManager);

        // 添加分割线
        ListDividerDecoration itemDecoration = new ListDividerDecoration(getResources());
        resultList.addItemDecoration(itemDecoration);

        currentOrgView = (TextView) view.findViewById(R.id.tvCurrentOrg);
        currentOrgView.setOnClickListener(this);

        adapter = new ResultAdapter();
        endlessAdapter = new LoadingFooterAdapter(adapter);
        // Paging stays off until the presenter reports more results via onSearchComplete or
        // showLoadMore.
        endlessAdapter.setEndlessEnabled(false);
        endlessAdapter.setEndlessThreshold(10);
        endlessAdapter.setOnEndlessListener(new OnEndlessListener() {
            @Override
            public void onEndless() {
                // The endless callback can fire after the fragment is detached; in that case no
                // page is requested.
                if (SearchFragment.this.isAdded()) {
                    presenter.loadMore();
                    // The footer spinner stays until showLoadMore, onSearchComplete or showError
                    // hides it.
                    endlessAdapter.showLoading();
                }
            }
        });

        // 如果存在滑动监听器，则添加到resultList中
        if (scrollListener != null) {
            resultList.addOnScrollListener(scrollListener);
        }
        resultList.setAdapter(endlessAdapter);

        // Must run after the fields above are set, because it may remove appBar from the layout
        // and clear currentOrgView.
        updateVOrgVisibility();
    }

    public void search(String query) {
        EventAspect.triggerEvent("IM_choose_member", "搜索");
        adapter.clearItems();
        // An empty query hides the list entirely, while the presenter still receives the query.
        resultList.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
        endlessAdapter.hideLoading();
        // Paging is switched off for the new query until the presenter reports that more pages
        // exist.
        endlessAdapter.setEndlessEnabled(false);
        presenter.search(query);
    }

    @Override
    public void showResult(SearchItem result) {
        adapter.addItem(result);
        // The progress view is hidden on the first result that arrives, so later results leave it
        // unchanged.
        if (progressView.getVisibility() == View.VISIBLE) progressView.setVisibility(View.GONE);
    }

    @Override
    public void showError(Throwable error) {
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        // An error stops paging; the empty message appears only if no rows had loaded before the
        // failure.
        endlessAdapter.setEndlessEnabled(false);
        endlessAdapter.hideLoading();
        progressView.setVisibility(View.GONE);
        if (adapter.getItemCount() == 0) emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchComplete(boolean visible) {
        EventAspect.triggerEvent("IM_choose_member", "搜索成功");
        // The flag enables or disables paging for the rest of this query.
        endlessAdapter.setEndlessEnabled(visible);
        progressView.setVisibility(View.GONE);
        endlessAdapter.hideLoading();
        endlessAdapter.onNext();
        // The empty message is shown only when the search finished with zero rows.
        if (adapter.getItemCount() == 0) emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadMore(boolean hasMore) {
        endlessAdapter.setEndlessEnabled(hasMore);
        endlessAdapter.hideLoading();
        endlessAdapter.onNext();
    }

    @Override
    public Context getContext() {
        // Returns the activity, which is null once the fragment is detached; bindHolder and
        // showCurrentOrg use it.
        return getActivity();
    }

    @Override
    public void showLoading() {
        // Clears the old rows and shows the progress view and no empty message, ready for a fresh
        // result set.
        adapter.clearItems();
        endlessAdapter.hideLoading();
        progressView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        endlessAdapter.hideLoading();
    }

    @Override
    public void onEmptyKeyword() {
        // Returns to a blank state: no progress, no empty message, no rows and no paging.
        progressView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        adapter.clearItems();
        endlessAdapter.hideLoading();
        endlessAdapter.setEndlessEnabled(false);
    }

    @Override
    public void showOrg(INode node) {
        // This local adapter is the shared org-tree adapter; it shadows the result adapter field.
        // It sets the search scope before the bar shows the node.
        IOrgTreeAdapter adapter = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();
        adapter.setSearchOrg(node.getNodeId(), node.getNodeName());
        showCurrentOrg(node);
    }

    public void setupQueryFocus(final SearchView searchView) {
        // A null currentOrgView means the org bar was removed, so nothing is set up. Otherwise the
        // bar starts collapsed and expands, animated, only while the search field has focus.
        if (currentOrgView != null) {
            appBar.setExpanded(false, false);
            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    appBar.setExpanded(hasFocus, hasFocus);
                }
            });
        }
    }

    /**
     * Same as setupQueryFocus, except the caller chooses the initial state, with animation exactly
     * when expanding.
     */
    public void setupQueryFocusExpanded(final SearchView searchView, boolean expanded) {
        if (currentOrgView != null) {
            appBar.setExpanded(expanded, expanded);
            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    appBar.setExpanded(hasFocus, hasFocus);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        IOrgTreeAdapter adapter2 = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();
        // Opens the org picker; its result comes back to onActivityResult under REQ_SEL_ORG.
        adapter2.startSelVOrg(SearchFragment.this, REQ_SEL_ORG, 0);
    }

    /**
     * 绑定Item-view的回调，可用来实现对CheckBox添加选中事件
     * @param convertView   item-view
     * @param item          数据项
     */
    protected void bindItemView(View convertView, SearchItem item) {
        // do nothing here
    }

    /**
     * Subclasses may supply another layout, but it needs the ivImage, tvItemTitle and
     * tvItemSubTitle ids that ResultViewHolder looks up.
     */
    protected View createItemView(ViewGroup parent) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.common_list_item_vertical, parent, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    /**
     * Every condition must hold for the current org to be loaded. For example,
     * CheckableSearchFragment built with showVOrg false fails the show_vorg test, so the bar is
     * removed from coorLayout and currentOrgView becomes null, which also disables both
     * setupQueryFocus methods.
     */
    private void updateVOrgVisibility() {
        Bundle args = getArguments();
        // 是否配置 显示离岸机构列表
        // 搜索类型是否支持离岸机构
        // 宿主Activity是否实现VOrgHost接口
        // 参数是否允许显示切换离岸机构的按钮
        // 查询全部离岸机构时不显示导航条
        // 是否支持离岸机构
        if ((IMComConfig.getVOrgListVisible())
                && (searchType instanceof VOrgSearchSource)
                && getActivity() instanceof VOrgHost
                && (args == null || !args.containsKey("show_vorg") || args.getBoolean("show_vorg"))
                && !CompPage_OrgTree.isSearchUserFromWholeVOrg()
                && CompPage_OrgTree.isSupportVOrg()) {
            presenter.loadCurrentOrg();
        } else {
            ((ViewGroup) getView().findViewById(R.id.coorLayout)).removeView(appBar);
            currentOrgView = null;
        }
    }

    private void showCurrentOrg(INode node) {
        // 显示当前部门, html实现颜色显示
        String color = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(getContext(), R.color.chat_search_current_org_color));
        IOrgTreeAdapter adapter2 = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();
        currentOrgView.setText(Html.fromHtml(getString(R.string.im_chat_current_org, color, adapter2.getOrgName(node))), TextView.BufferType.SPANNABLE);
    }

    // 选择机构请求码
    private static final int REQ_SEL_ORG = 257;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_SEL_ORG: {
                if (resultCode == Activity.RESULT_OK) {
                    IOrgTreeAdapter adapter2 = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();
                    // First tries to rebuild the node from the serialized extra; any failure is
                    // only logged, and the name and id extras are used instead.
                    INode node = null;
                    try {
                        Serializable nodeSerial = data.getSerializableExtra("SEL_VORG_RESULT_KEY_ORG");
                        node = adapter2.getOrgNodeFromSerial(nodeSerial);
                        showCurrentOrg(node);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (node == null) {
                        final String orgName = data.getStringExtra("SEL_VORG_RESULT_KEY_ORG_NAME");
                        final long orgId = data.getLongExtra("SEL_VORG_RESULT_KEY_ORG_ID", 0);
                        // An id of 0 means no usable result, so the scope is left unchanged and
                        // the query is not re-run.
                        if (orgId == 0) {
                            // can't convert callback result to INode
                            // do nothing
                            break;
                        }
                        // A minimal Org node built from the returned id and name, with empty extra
                        // info.
                        node = new INode() {
                            @Override
                            public long getNodeId() {
                                return orgId;
                            }

                            @Override
                            public String getNodeName() {
                                return orgName;
                            }

                            @Override
                            public NodeType getNodeType() {
                                return NodeType.Org;
                            }

                            @Override
                            public Map<String, Object> getExInfo() {
                                return new HashMap<>();
                            }

                            @Override
                            public Observable<Map<String, Object>> getExInfoObs() {
                                return Observable.empty();
                            }
                        };
                        showCurrentOrg(node);
                    }
                    // Reached by both paths with a non-null node; the new scope is stored before
                    // the current query is re-run.
                    adapter2.setSearchOrg(node.getNodeId(), node.getNodeName());

                    // 刷新当前查询
                    presenter.retry();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 离开页面后，切换回我所在机构
        IOrgTreeAdapter adapter2 = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();
        // Resets the scope when the view goes away, so the picked org does not carry over to later
        // searches.
        adapter2.resetSearchOrg();
    }

    /**
     * 离岸机构
     */
    public interface VOrgHost {
    }

    /**
     * Implemented by the host activity to receive clicks that the search type did not consume.
     */
    public interface OnItemClickListener2 {
        void onItemClick(View view, SearchItem searchItem, Bundle args);
    }

    /**
     * Rows are created and bound through the fragment's createItemView and bindItemView hooks,
     * which lets subclasses change the row without touching the adapter.
     */
    private class ResultAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private ArrayList<SearchItem> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ResultViewHolder) holder, position);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleHolder((ResultViewHolder) holder);
        }

        public ResultViewHolder createHolder(ViewGroup parent, int viewType) {
            View convertView = createItemView(parent);
            // One listener serves every row; the clicked item is read back from the view tag.
            convertView.setOnClickListener(this);

            return new ResultViewHolder(convertView);
        }

        public void bindHolder(final ResultViewHolder holder, int position) {
            SearchItem result;
            // The tag holds the bound item, so onClick can find it.
            holder.itemView.setTag(result = items.get(position));

            // Cancels the name load of the item this reused holder showed before, so a slow result
            // cannot overwrite the new title.
            if (holder.subscription != null && !holder.subscription.isUnsubscribed()) {
                holder.subscription.unsubscribe();
            }

            // The title is filled asynchronously; errors are ignored, and the title keeps whatever
            // text it had.
            holder.subscription = result.loadName(getContext())
                    .subscribe(new Subscriber<CharSequence>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CharSequence charSequence) {
                            bindText(charSequence);
                        }

                        private void bindText(CharSequence text) {
                            holder.title.setText(text, TextView.BufferType.SPANNABLE);
                        }
                    });
            result.loadAvatar(holder.icon);
            result.bindSubtitle(holder.subTitle);

            // Called last, so a subclass sees a row whose icon and subtitle are already bound.
            bindItemView(holder.itemView, result);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void addItem(SearchItem item) {
            items.add(item);
            // Notifies the whole list on each add, so every visible row is rebound and restarts
            // its name load.
            notifyDataSetChanged();
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            SearchItem item = (SearchItem) v.getTag();
            Bundle args = getArguments();
            // The search type handles the click first; only when it returns false does the
            // activity's listener get it, if the activity implements one.
            if (!searchType.onItemClick(v, item, args) && getActivity() instanceof OnItemClickListener2) {
                EventAspect.triggerEvent("IM_choose_member", "列表选择");
                ((OnItemClickListener2)getActivity()).onItemClick(v, item, args);
            }
        }

        public void recycleHolder(ResultViewHolder holder) {
            super.onViewRecycled(holder);
            // Stops the pending name load so it no longer writes into a recycled row.
            holder.release();
        }
    }

    private class ResultViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subTitle;

        /**
         * The name load for the item currently bound to this holder.
         */
        public Subscription subscription;

        public ResultViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ivImage);
            title = (TextView) itemView.findViewById(R.id.tvItemTitle);
            subTitle = (TextView) itemView.findViewById(R.id.tvItemSubTitle);
        }

        public void release() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * 设置滑动监听器
     */
    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        // Takes effect only if called before onViewCreated, which is where the listener is
        // attached.
        this.scrollListener = scrollListener;
    }
    /**
     * 刷新RecyclerView数据
     */
    public void refreshAdapter() {
        // Rebinds every row, so bindItemView runs again; in the checkable subclass this re-reads
        // the checked states from the host.
        adapter.notifyDataSetChanged();
    }
}
