package com.nd.android.mycontact.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import com.nd.android.mycontact.tree.TreeNodeManager;
import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * What the org tree's own pages share: their layout under a toolbar whose up button closes the
 * page, and a click on a node that opens (or closes) it once its children are loaded.
 */
public abstract class OrgTreeBaseActivity extends CommonBaseCompatActivity {

    /** The layout under its toolbar, titled with the title given or else the org tree's name. */
    protected void setContentView(int layoutResId, String title) {
        setContentView(layoutResId);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.tree_app_name) : title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** @return whether the node was loaded, and so opened or closed; else its children are to be loaded first */
    protected static boolean toggleLoaded(TreeNodeManager manager, BaseAdapter adapter, int position, TreeNode2 node) {
        if (!node.isLoaded()) {
            return false;
        }
        manager.toggleExpand(position);
        adapter.notifyDataSetChanged();
        return true;
    }
}
