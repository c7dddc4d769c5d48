package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.presenter.OrgTreePresenterBase;
import com.nd.android.mycontact.tree.TreeNodeManager;
import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.android.mycontact.tree.node.VOrgNode;
import com.nd.android.mycontact.view.OrgTreeNodeAdapter;
import com.nd.android.mycontact.view2.VOrgContract;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing an organisation of the virtual organisation: its organisations level by level (a long
 * click opens one's sub-organisations), a click chooses one, which goes back to the calling page
 * (SEL_VORG_RESULT_KEY_ORG, its id and name).
 */
public class SelVOrgActivity extends OrgTreeBaseActivity implements VOrgContract.VOrgView {
    public static final String KEY_TITLE = "title";
    public static final String KEY_MODE = "SEL_VORG_MODE_KEY";
    public static final String RESULT_KEY_ORG = "SEL_VORG_RESULT_KEY_ORG";
    public static final String RESULT_KEY_ORG_ID = "SEL_VORG_RESULT_KEY_ORG_ID";
    public static final String RESULT_KEY_ORG_NAME = "SEL_VORG_RESULT_KEY_ORG_NAME";

    private final TreeNodeManager manager = new TreeNodeManager();
    private OrgTreeNodeAdapter adapter;
    private ListView listView;
    private View progress;
    private VOrgContract presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_tree_activity_sel_vorg, getIntent().getStringExtra(KEY_TITLE));
        listView = (ListView) findViewById(R.id.lv_vorg);
        progress = findViewById(R.id.pb_vorg);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSelectOrg(((VOrgNode) adapter.getNode(position)).getOrganization());
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                TreeNode2 node = adapter.getNode(position);
                if (!toggleLoaded(manager, adapter, position, node)) {
                    presenter.expandNode(position, (VOrgNode) node);
                }
                return true;
            }
        });
        presenter = new OrgTreePresenterBase(this);
        presenter.loadRoot();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    /** The organisation chosen goes back to the calling page. */
    protected void onSelectOrg(Organization org) {
        Intent data = new Intent();
        data.putExtra(RESULT_KEY_ORG, org);
        data.putExtra(RESULT_KEY_ORG_ID, org.getOrgId());
        data.putExtra(RESULT_KEY_ORG_NAME, CommonUtil.getOrgName(org));
        setResult(RESULT_OK, data);
        finish();
    }

    private void show(List<VOrgNode> nodes) {
        manager.setData(nodes == null ? new ArrayList<VOrgNode>() : nodes, 0);
        adapter = new OrgTreeNodeAdapter(manager, null);
        listView.setAdapter(adapter);
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onInitVOrgComplete(List<VOrgNode> nodes) {
        show(nodes);
    }

    @Override
    public void onExpandVOrgNode(int position, VOrgNode node, List<VOrgNode> nodes) {
        if (nodes != null) {
            for (VOrgNode child : nodes) {
                manager.addChild(node, child);
            }
            manager.expandNode(node);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSearchVOrg(VOrgContract.VOrgSearchResult result) {
        List<VOrgNode> nodes = new ArrayList<>();
        if (result.orgs != null) {
            for (Organization org : result.orgs) {
                VOrgNode node = new VOrgNode(org.getOrgId(), 0, org.getOrgName());
                node.setOrganization(org);
                nodes.add(node);
            }
        }
        show(nodes);
    }

    @Override
    public void toast(int resId) {
        CommonUtil.showToast(this, resId);
    }

    static Intent createIntent(Context context, Class<?> page, int mode, String title) {
        Intent intent = new Intent(context, page);
        intent.putExtra(KEY_MODE, mode);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(KEY_TITLE, title);
        }
        return intent;
    }

    /** Opens the page for the calling page's result (mode: the IOrgTreeAdapter's SEL_VORG_MODE_*). */
    public static void startVOrgActivity(Activity activity, int requestCode, int mode, String title) {
        activity.startActivityForResult(createIntent(activity, SelVOrgActivity.class, mode, title), requestCode);
    }

    /** The same for a fragment's result. */
    public static void startVOrgActivity(android.support.v4.app.Fragment fragment, int requestCode, int mode, String title) {
        fragment.startActivityForResult(createIntent(fragment.getContext(), SelVOrgActivity.class, mode, title), requestCode);
    }
}
