package com.nd.sdp.live.impl.mapply.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.mapply.adapter.RemindPersonListAdapter;

import java.util.ArrayList;

/**
 * The users an application reminds when its live begins, by name.
 */
public class RemindPersonListActivity extends BaseFragmentActivity {
    private static final String KEY_UIDS = "uids";

    public static void startThisActivity(Context context, ArrayList<String> uids) {
        Intent intent = new Intent(context, RemindPersonListActivity.class);
        intent.putStringArrayListExtra(KEY_UIDS, uids);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_mapply_activity_select_list;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        initActionBar(R.string.ndl_apply_add_user);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_select_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<String> uids = getIntent().getStringArrayListExtra(KEY_UIDS);
        list.setAdapter(new RemindPersonListAdapter(this, uids != null ? uids : new ArrayList<String>()));
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    @Override
    public String getThisActivityName() {
        return RemindPersonListActivity.class.getName();
    }
}
