package com.nd.sdp.android.ele.common.ui.filter.view.panel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.FilterTreeCache;
import com.nd.sdp.android.ele.common.ui.filter.data.FilterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The second level of a filter option (FilterUtil.openFilterPage): the option's children; the one
 * picked is checked, told by the broadcast of a second page, and the page closes.
 */
public class PanelFilterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(FilterUtil.TITLE));
        final int btnId = getIntent().getIntExtra(FilterUtil.BTN_ID, FilterTreeCache.NULL_ID);
        ConditionTreeNode parent = FilterTreeCache.getInstance().getNode(btnId,
                getIntent().getIntExtra(FilterUtil.NODE_ID, FilterTreeCache.NULL_ID));
        final List<ConditionTreeNode> children = parent == null || parent.getChildNodes() == null
                ? new ArrayList<ConditionTreeNode>() : parent.getChildNodes();
        List<String> texts = new ArrayList<>();
        for (ConditionTreeNode child : children) {
            texts.add(child.getText());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                for (ConditionTreeNode child : children) {
                    child.setChecked(child == children.get(position));
                }
                FilterUtil.sendBroadcastFromSecondPage(PanelFilterActivity.this, btnId, children.get(position).getNodeId());
                finish();
            }
        });
        setContentView(list);
    }
}
