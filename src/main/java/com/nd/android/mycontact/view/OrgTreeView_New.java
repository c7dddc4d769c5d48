package com.nd.android.mycontact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.android.mycontact.adapter.PopListAdapter;
import com.nd.android.mycontact.bean.UserInfo2;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.android.mycontact.presenter.OrgTreePresenter2;
import com.nd.android.mycontact.tree.TreeNodeManager;
import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.android.mycontact.view2.NodeSelectContract;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The org tree of the current user's organisation (my contacts): its users and departments, a
 * department's own loaded when it is opened, and a search of the organisation's users by name,
 * whose results show in place of the tree until the keyword is emptied. It loads when it is shown.
 */
public class OrgTreeView_New extends LinearLayout implements NodeSelectContract.NodeSelectView,
        SearchBarWidget.OnSearchListener {
    static final int SEARCH_LIMIT = 50;

    boolean selectable = true;
    boolean multiSelect;
    OrgTreeNodeAdapter adapter;
    ListView listView;
    PopListAdapter userAdapter;
    final ListView userListView;
    final SearchBarWidget searchBar;
    private final View progress;
    private final View emptyView;
    TreeNodeManager manager;
    NodeSelectContract presenter;
    private long expandNodeId;

    public OrgTreeView_New(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.org_tree_view_new, this, true);
        searchBar = (SearchBarWidget) findViewById(R.id.search_bar);
        searchBar.setOnSearchListener(this);
        listView = (ListView) findViewById(R.id.lv_org_tree);
        userListView = (ListView) findViewById(R.id.lv_org_tree_users);
        progress = findViewById(R.id.pb_org_tree);
        emptyView = findViewById(R.id.tv_org_tree_empty);
        userAdapter = new PopListAdapter(context, multiSelect);
        userListView.setAdapter(userAdapter);
        userListView.setOnItemClickListener(createUserClickListener());
    }

    /** The department to open once the tree is loaded (0 for none); set before the view shows. */
    public void setExpandNodeId(long expandNodeId) {
        this.expandNodeId = expandNodeId;
    }

    protected NodeSelectContract createPresenter(long expandNodeId) {
        return new OrgTreePresenter2(this, -1, null, expandNodeId);
    }

    /** The page that picks users in this tree, null where the tree only shows them. */
    protected IOnSelectUserListener getSelectListener() {
        return null;
    }

    protected AdapterView.OnItemClickListener createTreeClickListener(TreeNodeManager manager) {
        return new OrgTreeItemClickListener(this, manager);
    }

    protected AdapterView.OnItemClickListener createUserClickListener() {
        return new OrgTreeSimpleItemClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter == null) {
            presenter = createPresenter(expandNodeId);
            progress.setVisibility(View.VISIBLE);
            presenter.loadTree();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        userAdapter.unregister();
    }

    /** Loads the children of a department that was not opened yet (the click opened it already). */
    void toggleOrgNode(TreeNode2 node, int position) {
        if (!node.isLoaded() && presenter != null) {
            progress.setVisibility(View.VISIBLE);
            presenter.expandNode(node, position);
        }
    }

    /** Searches the users by name; an empty keyword shows the tree again. */
    public void search(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            showTree();
        } else if (presenter != null) {
            progress.setVisibility(View.VISIBLE);
            presenter.search(keyword.trim(), 0, SEARCH_LIMIT, false);
        }
    }

    public void showTree() {
        userListView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(adapter == null || adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSearch() {
        search(searchBar.getKeyword());
    }

    @Override
    public void onLoadTreeSucs(TreeNodeManager manager) {
        this.manager = manager;
        adapter = new OrgTreeNodeAdapter(manager, getSelectListener());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(createTreeClickListener(manager));
        progress.setVisibility(View.GONE);
        showTree();
    }

    @Override
    public void onLoadTreeFaild() {
        progress.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        toast(R.string.tree_load_fail_text);
    }

    @Override
    public void onExpandOrgNode(boolean expand, TreeNodeManager manager, TreeNode2 node) {
        progress.setVisibility(View.GONE);
        if (expand) {
            int position = manager.expandNode(node);
            adapter.notifyDataSetChanged();
            if (position >= 0) {
                listView.setSelection(position);
            }
        }
    }

    @Override
    public void onSearchFinish(NodeSelectContract.SearchResult result) {
        progress.setVisibility(View.GONE);
        List<UserInfo2> entries = new ArrayList<>();
        if (result.users != null) {
            for (User user : result.users) {
                UserInfo2 info = new UserInfo2();
                info.user = user;
                entries.add(info);
            }
        }
        userAdapter.setEntries(entries);
        userAdapter.notifyDataSetChanged();
        listView.setVisibility(View.GONE);
        userListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Exception e) {
        progress.setVisibility(View.GONE);
        toast(R.string.tree_data_load_faild);
    }

    @Override
    public void onSynOrg(boolean isFinish) {
    }

    @Override
    public void toast(int resId) {
        CommonUtil.showToast(getContext(), resId);
    }

    @Override
    public void dismissProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void dismissSearchProgress() {
        progress.setVisibility(View.GONE);
    }
}
