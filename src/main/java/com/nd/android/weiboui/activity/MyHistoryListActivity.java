package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的历史榜单 (extras "my_history_listtype", "scope_type", "scope_id"): the past periods of one
 * kind of hot list, newest first; the one picked is the result ("history_start_time", "listType",
 * and the scope).
 */
public class MyHistoryListActivity extends WeiboBaseActivity {

    private static final int PERIODS = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int listType = getIntent().getIntExtra("my_history_listtype", 0);
        final List<Long> starts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        Calendar period = Calendar.getInstance();
        for (int i = 1; i <= PERIODS; i++) {
            Calendar start = (Calendar) period.clone();
            switch (listType) {
                case 0:
                    start.add(Calendar.DAY_OF_YEAR, -i);
                    break;
                case 1:
                    start.add(Calendar.WEEK_OF_YEAR, -i);
                    break;
                case 3:
                    start.add(Calendar.MONTH, -3 * i);
                    break;
                case 5:
                    start.add(Calendar.YEAR, -i);
                    break;
                default:
                    start.add(Calendar.MONTH, -i);
                    break;
            }
            starts.add(start.getTimeInMillis());
            names.add(DateFormat.format("yyyy-MM-dd", start).toString());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent()
                        .putExtra("history_start_time", starts.get(position))
                        .putExtra("listType", listType)
                        .putExtra("scope_type", getIntent().getStringExtra("scope_type"))
                        .putExtra("scope_id", getIntent().getStringExtra("scope_id"));
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(list);
    }
}
