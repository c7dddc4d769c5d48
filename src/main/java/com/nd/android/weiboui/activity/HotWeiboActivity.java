package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.weibo.bean.hot.HotWbTopInfo;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门微博 (extra "hot_weibo_infos"): the hot microblogs by title; a tap opens one.
 */
public class HotWeiboActivity extends WeiboBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        final List<HotWbTopInfo> infos = (List<HotWbTopInfo>) getIntent().getSerializableExtra("hot_weibo_infos");
        List<String> titles = new ArrayList<>();
        if (infos != null) {
            for (HotWbTopInfo info : infos) {
                titles.add(info.getTitle() != null ? info.getTitle() : info.getContent());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeiboActivityUtils.openMicroblogDetailById(HotWeiboActivity.this, infos.get(position).getTopId(), null);
            }
        });
        setContentView(list);
    }
}
