/*
 * Runs a screen for picking users from an organization tree and hands the picked uids back to the
 * caller. A caller launches it through start, which packs the limit, the forced uids, the
 * preselected uids and an optional limit tip into the intent. onCreate then reads these extras and
 * builds the toolbar, the tree view, a horizontal strip of picked members and the OK button. The
 * tree view calls back through the IOnSelectUserListener methods to toggle users, ask whether a
 * uid is checked and read each node's NodeState. Every view reads the same mCurrSelUids list, and
 * each change to the selection recomputes the affected node state before refreshing the strip, the
 * tree and the button.
 */
package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.UserInfoIniter;
import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.android.mycontact.tree.node.UserNode;
import com.nd.android.mycontact.view.SelUsersOrgTreeView;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * 选择人员、组织节点
 * <p>
 */
public class SelNodesActivity extends CommonBaseCompatActivity implements IOnSelectUserListener {
    public static final String KEY_SELECT_UIDS = "selectedUids";
    public static final String KEY_FORCE_SELECT_UIDS = "forceSelectedUids";
    public static final String KEY_LIMIT = "limit";
    public static final String KEY_REACH_LIMIT_TIP = "reachLimitTip";
    /**
     * Maximum number of picked uids; 0, which is also the value when the extra is absent, means
     * there is no limit.
     */
    protected int mLimit;
    /**
     * Uids the user has picked, in pick order. The strip adapter indexes straight into this list,
     * and it is the list returnCheckUids sends back.
     */
    protected ArrayList<String> mCurrSelUids;
    /**
     * Uids that show as checked but can't be toggled; onClickUser and onGetUserSuccess skip them.
     */
    protected ArrayList<String> mForceCheckUids;
    protected Toolbar mToolbar;
    protected MenuItem mSearchMenu;
    protected SelUsersOrgTreeView mOrgTreeView;
    protected SelectedMembersAdapter mAdapter;
    protected RecyclerView mRvSelectedMembers;
    protected Button mBtnFinish;
    /**
     * Cache of NodeState by node id. getNodeState fills it lazily, and updateFatherNodeState and
     * onGetUserSuccess overwrite entries when the selection changes, so a node that neither of
     * them touches keeps its old state.
     */
    protected Map<Long, NodeState> mNodeStateMap = new HashMap<>();

    public SelNodesActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfoIniter.initUserInfoConfig();
        // The order matters: the layout must be set before any findViewById call, and initData
        // must run before initRvSelectView and initOkButton because the adapter and updateOkButton
        // read mCurrSelUids.
        initContentLayout();
        initData();
        initToolbar();
        initOrgView();
        initRvSelectView();
        initOkButton();
    }

    protected void initOkButton() {
        mBtnFinish = (Button) this.findViewById(R.id.btn_finish_select);
        mBtnFinish.setText(android.R.string.ok);
        mBtnFinish.setOnClickListener(new OkClickListener(this));
        updateOkButton();
    }

    protected void initRvSelectView() {
        mRvSelectedMembers = (RecyclerView) findViewById(R.id.rvSelectedMembers);
        LinearLayoutManager mgr = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mgr.setRecycleChildrenOnDetach(true);
        mRvSelectedMembers.setLayoutManager(mgr);
        mAdapter = new SelectedMembersAdapter();
        mRvSelectedMembers.setAdapter(mAdapter);
    }

    protected void initOrgView() {
        mOrgTreeView = (SelUsersOrgTreeView) findViewById(R.id.middle_view);
    }

    protected void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(mToolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setTitle(R.string.tree_app_name);
    }

    /**
     * Missing list extras become empty lists, so later code can call contains, size and remove
     * without null checks.
     */
    protected void initData() {
        Intent intent = getIntent();
        mLimit = intent.getIntExtra(KEY_LIMIT, 0);
        mForceCheckUids = getIntent().getStringArrayListExtra(KEY_FORCE_SELECT_UIDS);
        if (mForceCheckUids == null) {
            mForceCheckUids = new ArrayList<>();
        }
        mCurrSelUids = getIntent().getStringArrayListExtra(KEY_SELECT_UIDS);
        if (mCurrSelUids == null) {
            mCurrSelUids = new ArrayList<>();
        }
    }

    protected void initContentLayout() {
        this.setContentView(R.layout.org_tree_activity_sel_nodes);
    }

    /**
     * Sends the current picks back under KEY_SELECT_UIDS with the given result code and closes the
     * screen. The back key uses this too, so even a cancel carries the list.
     */
    final void returnCheckUids(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra(KEY_SELECT_UIDS, mCurrSelUids);
        setResult(resultCode, intent);
        finish();
    }

    protected void initMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.org_toolbar_sel_nodes, menu);
        mSearchMenu = menu.findItem(R.id.orgtree_menu_search);
        CommonUtil.setMenuItemDrawable(mSearchMenu, R.drawable.general_top_icon_search_android);
        SearchView searchView = (SearchView) mSearchMenu.getActionView();
        searchView.setOnQueryTextListener(new QueryTextListener(this));
        searchView.setOnQueryTextFocusChangeListener(new QueryFocusChangeListener(this));
    }

    @Override
    public void onBackPressed() {
        returnCheckUids(RESULT_CANCELED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.initMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClickUser(User user) {
        // Toggles one user: a forced uid is ignored, a picked uid is removed, and a new uid is
        // added unless the limit is reached. With mLimit 3 and three uids already picked, a fourth
        // click shows the caller's tip, or the default text filled with 3, and changes nothing.
        String uid = String.valueOf(user.getUid());
        if (mForceCheckUids.contains(uid)) {
            return;
        }
        if (mCurrSelUids.contains(uid)) {
            mCurrSelUids.remove(uid);
        } else {
            if (mLimit != 0 && mCurrSelUids.size() >= mLimit) {
                String tip = getIntent().getStringExtra(KEY_REACH_LIMIT_TIP);
                Toast.makeText(this, TextUtils.isEmpty(tip) ? getString(R.string.tree_select_user_limit, mLimit) : tip, Toast.LENGTH_SHORT).show();
                return;
            }
            mCurrSelUids.add(uid);
        }
        // Only the user's parent node state is recomputed, and it is done before the views redraw
        // so the tree reads the fresh state on refresh.
        updateFatherNodeState(user);
        mAdapter.notifyDataSetChanged();
        mOrgTreeView.refresh();
        updateOkButton();
    }

    /**
     * Disables OK when nothing is picked and appends the count otherwise; with two picks the label
     * reads the platform OK string followed by (2).
     */
    private void updateOkButton() {
        mBtnFinish.setEnabled(!mCurrSelUids.isEmpty());
        String text = getString(android.R.string.ok);
        if (!mCurrSelUids.isEmpty()) {
            text = text + "(" + mCurrSelUids.size() + ")";
        }
        mBtnFinish.setText(text);
    }

    @Override
    public void onClickNode(TreeNode2 node, boolean isChecked) {
        // Checking a whole node is handed to the tree view.
        mOrgTreeView.setNodeChecked(node, isChecked);
    }

    @Override
    public boolean isUserCheck(String uid) {
        return mCurrSelUids.contains(uid);
    }

    @Override
    public boolean isForceUserCheck(String uid) {
        return mForceCheckUids.contains(uid);
    }

    /**
     * Recomputes the cached state of the node named by the user's org.node_id property. A missing,
     * empty or zero id, or a node the tree can't find, leaves the cache as it is, and a
     * non-numeric id makes Long.parseLong throw.
     */
    protected void updateFatherNodeState(User user) {
        if (user.getAdditionalProperties().get("org.node_id") == null) {
            return;
        }
        String nodeIdStr = String.valueOf(user.getAdditionalProperties().get("org.node_id"));
        if (TextUtils.isEmpty(nodeIdStr)) {
            return;
        }
        long nodeId = Long.parseLong(nodeIdStr);
        if (nodeId == 0l) {
            return;
        }
        TreeNode2 treeNode2 = mOrgTreeView.findNodeById(nodeId);
        // The node is recomputed here whether or not it is loaded.
        if (treeNode2 != null) {
            mNodeStateMap.put(nodeId, checkNodeState(treeNode2));
        }
    }

    /**
     * Derives a node's state from its direct UserNode children only; child organization nodes are
     * not counted, and a node without a child list is gone. Take 4 users of whom 1 is forced: 3
     * picked gives check, 1 picked gives soncheck and none picked gives uncheck, while 4 forced
     * out of 4 gives disable.
     */
    protected NodeState checkNodeState(TreeNode2 treeNode2) {
        NodeState state = NodeState.gone;
        int userCount = 0;
        int userCheckCount = 0;
        int userForceCheckCount = 0;
        if (treeNode2.getChildren() != null) {
            for (TreeNode2 node2 : treeNode2.getChildren()) {
                if (node2 instanceof UserNode) {
                    UserNode userNode = (UserNode) node2;
                    userCount++;
                    String uid = String.valueOf(userNode.getUser().getUid());
                    if (isUserCheck(uid)) {
                        userCheckCount++;
                    }
                    if (isForceUserCheck(uid)) {
                        userForceCheckCount++;
                    }
                }
            }
            if (userCount == 0) {
                state = NodeState.gone;
            } else if (userCount == userForceCheckCount) {
                state = NodeState.disable;
            } else if (userCount == userCheckCount + userForceCheckCount) {
                state = NodeState.check;
            } else if (userCheckCount != 0) {
                state = NodeState.soncheck;
            } else {
                state = NodeState.uncheck;
            }
        }
        return state;
    }

    @Override
    public NodeState getNodeState(TreeNode2 node) {
        // Returns the cached state, computing and storing it the first time a node id is asked
        // for.
        NodeState nodeState = mNodeStateMap.get(node.getId());
        if (nodeState == null) {
            nodeState = checkNodeState(node);
            mNodeStateMap.put(node.getId(), nodeState);
        }
        return nodeState;
    }

    /**
     * Applies a bulk check or uncheck to the users loaded for a node, and a null list does
     * nothing. When checking while already at the limit, only the tip is shown. Otherwise new uids
     * are added until the limit fills and the rest are dropped silently: with mLimit 5, three
     * picked and four new users, two are added. Unchecking removes every non-forced uid in the
     * list.
     */
    public void onGetUserSuccess(TreeNode2 node, List<User> users, boolean isCheck) {
        if (users != null) {
            if (isCheck && mLimit != 0 && mCurrSelUids.size() >= mLimit) {
                String tip = getIntent().getStringExtra(KEY_REACH_LIMIT_TIP);
                Toast.makeText(this, TextUtils.isEmpty(tip) ? getString(R.string.tree_select_user_limit, mLimit) : tip, Toast.LENGTH_SHORT).show();
                return;
            }
            for (User u : users) {
                String uid = String.valueOf(u.getUid());
                if (mForceCheckUids.contains(uid)) {
                    continue;
                }
                if (isCheck) {
                    if (!mCurrSelUids.contains(uid)) {
                        if (mLimit == 0 || mCurrSelUids.size() < mLimit) {
                            mCurrSelUids.add(uid);
                        }
                    }
                } else {
                    mCurrSelUids.remove(uid);
                }
            }
            // The node passed in is recomputed from its own children, rather than from the parent
            // of each user.
            mNodeStateMap.put(node.getId(), checkNodeState(node));
            mAdapter.notifyDataSetChanged();
            mOrgTreeView.refresh();
            updateOkButton();
        }
    }

    /**
     * Holds one picked-member view and the pending display-name subscription for it.
     */
    private class SelectedMemberHolder extends RecyclerView.ViewHolder {
        Subscription subscription;

        public SelectedMemberHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void loadDisplayName(String uid) {
            // Drops any earlier lookup first, so a reused holder doesn't receive a name meant for
            // its previous uid.
            RxJavaUtils.doUnsubscribe(subscription);
            subscription = ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uid).subscribe(new DisplayNameCallback(this));
        }

        private void unsubscribe() {
            RxJavaUtils.doUnsubscribe(subscription);
        }
    }

    /**
     * Feeds the horizontal strip straight from mCurrSelUids, so notifyDataSetChanged must be
     * called after each change to that list.
     */
    protected class SelectedMembersAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        protected SelectedMembersAdapter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder(((SelectedMemberHolder) holder), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Cancels the name lookup when the view leaves the screen.
            recycleHolder((SelectedMemberHolder) holder);
        }

        public SelectedMemberHolder createHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(SelNodesActivity.this).inflate(R.layout.org_tree_view_selected_members, parent, false);
            return new SelectedMemberHolder(rootView);
        }

        public void bindHolder(SelectedMemberHolder holder, int position) {
            String uid = mCurrSelUids.get(position);
            try {
                // A failed avatar load is only printed, so binding still sets the tag and
                // listener. The item layout's root view must be an ImageView for this cast.
                NDAvatarLoader.with(SelNodesActivity.this)
                        .forceSize(CsManager.CS_FILE_SIZE.SIZE_80.getSize())
                        .uid(uid)
                        .into(((ImageView) holder.itemView));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The uid stored in the tag is what onClick removes.
            holder.itemView.setTag(uid);
            holder.itemView.setOnClickListener(this);
            holder.loadDisplayName(uid);
        }

        public void recycleHolder(SelectedMemberHolder holder) {
            holder.unsubscribe();
        }

        @Override
        public int getItemCount() {
            return mCurrSelUids.size();
        }

        @Override
        public void onClick(View v) {
            // Removes the tapped member from the picks. The uid is parsed as a node id and looked
            // up in the tree, and the parent node state is recomputed only when that lookup finds
            // a UserNode.
            String uid = (String) v.getTag();
            mCurrSelUids.remove(uid);
            TreeNode2 node = mOrgTreeView.findNodeById(Long.parseLong(uid));
            if (node instanceof UserNode) {
                UserNode userNode = (UserNode) node;
                updateFatherNodeState(userNode.getUser());
            }
            mAdapter.notifyDataSetChanged();
            mOrgTreeView.refresh();
            updateOkButton();
        }
    }

    /**
     * Launches the picker for a result. Null lists and an empty tip are left out of the intent, so
     * initData falls back to empty lists and onClickUser falls back to the default limit text.
     */
    public static void start(Activity activity, int limit,
                             ArrayList<String> froceCheckUids,
                             ArrayList<String> currCheckedUids, int requestCode, String reachLimitTip) {
        Intent intent = new Intent(activity, SelNodesActivity.class);
        intent.putExtra(KEY_LIMIT, limit);
        if (froceCheckUids != null) {
            intent.putStringArrayListExtra(KEY_FORCE_SELECT_UIDS, froceCheckUids);
        }
        if (currCheckedUids != null) {
            intent.putStringArrayListExtra(KEY_SELECT_UIDS, currCheckedUids);
        }
        if (!TextUtils.isEmpty(reachLimitTip)) {
            intent.putExtra(KEY_REACH_LIMIT_TIP, reachLimitTip);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
