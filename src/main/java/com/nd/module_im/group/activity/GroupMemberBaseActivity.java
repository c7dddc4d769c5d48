/*
 * Base screen that loads a group's members and lets subclasses decide how the list is headed,
 * shown and used. onCreate runs in a fixed order. It sets the content view and toolbar, reads the
 * group id and quits without one, builds the list views and adapter through overridable hooks, and
 * then creates the presenter and asks it to load. The presenter calls back the view methods here.
 * Each full load is also saved as a snapshot, and clearing the search box puts that snapshot back
 * through getDataSuccess.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.group.adapter.GroupMemberAdapter;
import com.nd.module_im.group.presenter.IGroupMemberBasePresenter;
import com.nd.module_im.group.presenter.impl.GroupMemberBasePresenter;
import com.nd.module_im.im.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

public abstract class GroupMemberBaseActivity extends BaseIMCompatActivity implements IGroupMemberBasePresenter.View {

    /**
     * Intent extra carrying the group id, which onCreate requires.
     */
    public static final String KEY_GID = "KEY_GID";
    protected PinnedHeaderListView mListView;
    protected GroupMemberAdapter mAdapter;
    private TextView mTvEmpty;
    protected long                 mGroupId;
    private Toolbar mToolbar;
    private IGroupMemberBasePresenter mPresenter;
    protected List<RoleInfo> mRoleInfos;
    protected boolean mIsDepartMentGroup = false;
    private ProgressBar mPb;
    /**
     * Snapshot of the last full member list, taken before subclasses filter it. It is used to
     * restore the list when the search query is cleared, and for counts.
     */
    private List<GroupMember> mAllGroupMembersCopy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are hooks, so subclasses can swap the layout. The layout must contain the toolbar
        // and list ids found below.
        setContentView();
        initToolbar();
        // Without a group id the screen finishes before any view or presenter exists. onDestroy
        // skips mPresenter and mAdapter, which are then null.
        if (!initData()) {
            finish();
            return;
        }
        initComponent();
        // Created only after initComponent, so every presenter callback finds the views and
        // adapter already in place.
        mPresenter = new GroupMemberBasePresenter(GroupMemberBaseActivity.this, this);
        mPresenter.init();
        mPresenter.fresh(mGroupId);
    }

    protected void setContentView() {
        setContentView(R.layout.im_chat_activity_group_member_base);
    }

    protected long getGroupId() {
        return mGroupId;
    }

    private void initComponent() {
        mTvEmpty = (TextView) findViewById(R.id.tvEmpty);
        mPb = (ProgressBar)findViewById(R.id.pb) ;
        mListView = (PinnedHeaderListView) findViewById(R.id.group_member_base_list);
        // Pinned header shown by the list, with colours set on the adapter below.
        mListView.setPinnedHeaderView(LayoutInflater.from(this)
                .inflate(R.layout.im_chat_pinned_header_listview_side_header, mListView, false));
        // The header must be added before setAdapter, and subclasses rely on setHeaderView running
        // before getGroupMemberAdapter.
        setHeaderView();
        mAdapter = getGroupMemberAdapter();
        mAdapter.setPinnedHeaderTextColor(getResources().getColor(R.color.im_chat_pinned_header_text));
        mAdapter.setPinnedHeaderBackgroundColor(getResources().getColor(R.color.common_window_background));
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mAdapter);
        mAllGroupMembersCopy = new ArrayList<>();
    }

    /**
     * Hook for adding list header rows. It does nothing by default.
     */
    protected void setHeaderView() {
    }

    @NonNull
    protected GroupMemberAdapter getGroupMemberAdapter() {
        return new GroupMemberAdapter(this, mGroupId);
    }


    /**
     * Returns true only when the extras contain KEY_GID. A present key whose value is 0 still
     * counts.
     */
    private boolean initData() {
        boolean check = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(KEY_GID)) {
            mGroupId = bundle.getLong(KEY_GID);
            check = true;
        }

        return check;
    }


    /**
     * Runs before initData, so getToolbarTitle cannot rely on the group id or on any list view.
     */
    protected void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle(getToolbarTitle());
    }

    protected abstract String getToolbarTitle();


    protected void setToolBarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_select_groupmember, menu);
        // Wires the search action so that every change to the text filters through the presenter,
        // or restores the full list when the text is cleared.
        MenuItem searchItem = menu.findItem(R.id.chat_menu_search);

        ThemeUtils.setMenuIconFromSkin(searchItem, R.drawable.general_top_icon_search_android);

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling, because
                // filtering already happens on each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // A query of only spaces counts as empty and restores the full list.
                String search = newText.trim();
                if (!TextUtils.isEmpty(search)) {
                    search(search);
                } else {
                    // A fresh list is needed because getDataSuccess clears mAllGroupMembersCopy
                    // before copying. Passing the snapshot itself would empty it, and subclasses
                    // remove entries from the list they receive.
                    List<GroupMember> list = new ArrayList<>();
                    list.addAll(mAllGroupMembersCopy);
                    getDataSuccess(list,mRoleInfos);
                    mTvEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.cancelAll();
        }
        if (mAdapter != null) {
            mAdapter.release();
        }
    }

    /**
     * Hides the list and the empty text until the presenter replies through getSearchResult or
     * getNoResult.
     */
    private void search(String search) {
        mListView.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.GONE);
        mPresenter.searchGroupMember(search);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setToolBarMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void showProgressDialog() {
        mPb.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgressDialog() {
        mPb.setVisibility(View.GONE);
    }

    @Override
    public void toast(String content) {
        ToastUtils.display(this, content);
    }

    @Override
    public void getDataSuccess(List<GroupMember> list, List<RoleInfo> roles) {
        // Copies the list rather than keeping it, so later removals made by subclasses do not
        // reach the snapshot.
        mAllGroupMembersCopy.clear();
        mAllGroupMembersCopy.addAll(list);
        mRoleInfos = roles;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onGroupDismiss(long groupId) {
        // Finishes only when the event is for the group this screen shows.
        if (groupId == mGroupId) {
            finish();
        }
    }

    @Override
    public void onRemoveGroup(long groupId) {
        if (groupId == mGroupId) {
            finish();
        }

    }

    @Override
    public void getNoResult() {
        // Only shows the empty text. The list stays hidden from the search call.
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void getSearchResult(List<GroupMember> data) {
        // Subclasses override this to load the results into the adapter.
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setIsDepartMentGroup(boolean isDepartMentGroup) {
        mIsDepartMentGroup = isDepartMentGroup;
        // Relies on mAdapter, which exists by the time the presenter can call back.
        mAdapter.setIsDepartmentGroup(mIsDepartMentGroup);
    }

    /**
     * Returns the live snapshot list itself, not a copy.
     */
    protected List<GroupMember> getAllGroupMembersCopy() {
        return mAllGroupMembersCopy;
    }

    public boolean getIsDepartmentGroup() {
        return mIsDepartMentGroup;
    }

}
