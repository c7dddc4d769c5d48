package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.nd.android.weiboui.adapter.HistoryTypeAdapter;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;

/**
 * 历史榜单 (extras "history_select_listtypes", "scope_type", "scope_id"): the periods whose past
 * hot lists may be seen; a choice opens the lists of that period, and what is picked there is this
 * page's result.
 */
public class HistorySelectActivity extends WeiboBaseActivity {

    private static final int REQUEST_HISTORY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] listTypes = getIntent().getIntArrayExtra("history_select_listtypes");
        HistoryTypeAdapter adapter = new HistoryTypeAdapter(this, listTypes == null ? new int[0] : listTypes);
        adapter.setOnChooseListener(new HistoryTypeAdapter.OnChooseListener() {
            @Override
            public void onChoose(int type) {
                WeiboActivityUtils.openMyHistoryList(HistorySelectActivity.this, type, REQUEST_HISTORY,
                        getIntent().getStringExtra("scope_type"), getIntent().getStringExtra("scope_id"));
            }
        });
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_HISTORY && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
