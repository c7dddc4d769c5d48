/*
 * Shows a list of languages fetched by NewSettingCmd.getLanguageData and lets the user pick one.
 * afterCreate reads the intent extras "language_code", "language_type" and "language_add", sets up
 * the toolbar and adapter, wires the listeners and then loads data. The adapter is attached to the
 * ListView only when the request succeeds. A valid pick either opens PblSettingEditNameActivity
 * with the chosen code (add mode) or returns the code to the caller as a result, and in both cases
 * this screen then finishes.
 */
package com.nd.pbl.pblcomponent.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.command.NewSettingCmd;
import com.nd.pbl.pblcomponent.setting.adapter.SelectLanguageAdapter;
import com.nd.pbl.pblcomponent.setting.domain.LanguageInfo;
import com.nd.pbl.pblcomponent.setting.domain.LanguageItemInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.Arrays;

public class PblSettingSelectLanguageActivity extends BaseActivity {
    /**
     * Paired with offest, this asks for up to 1000 items from the start, so a single request is
     * meant to cover the whole list.
     */
    private static final int PAGE_SIZE = 1000;

    private Toolbar toolbar;
    private ListView listView;
    private SelectLanguageAdapter adapter;
    /**
     * Nothing in this class changes it from 0.
     */
    private int offest = 0;
    /**
     * Starts as the code passed in, but each tap overwrites it before the tap is validated, so it
     * holds the last tapped code even when that tap is ignored.
     */
    private String languageCode;
    /**
     * Chooses what a valid pick does: forward to the name editor (true) or return a result
     * (false).
     */
    private boolean isAdd;

    @Override
    public void loadData() {
        // 请求语言数据
        NewSettingCmd.getLanguageData(weakWrap(new StarCallBack<LanguageInfo>() {
            @Override
            public void onSuccess(LanguageInfo result) {
                // The adapter is attached only after the first data arrives, so the list has no
                // adapter until the request succeeds.
                adapter.addDatas(Arrays.asList(result.getItemInfo()));
                listView.setAdapter(adapter);
            }
        }),getIntent().getIntExtra("language_type", 0), offest, PAGE_SIZE);
    }

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_activity_select_language);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        languageCode =  getIntent().getStringExtra("language_code");
        isAdd = getIntent().getBooleanExtra("language_add", false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.starapp_life_select_language_for_name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.lv_select_language_list);
        adapter = new SelectLanguageAdapter(this);
        // The code passed in becomes the adapter's default code, which the click check compares
        // against.
        adapter.setdefaultCode(languageCode);
        initEvent();
        // Must run after the adapter is created, because the success callback writes into it.
        loadData();
    }

    private void initEvent() {
        // 标题栏返回事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 列表选择事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                LanguageItemInfo info = (LanguageItemInfo) parent.getItemAtPosition(position);
                languageCode = info.getCode();
                // Items with an empty code are ignored, and items flagged 1 can only be chosen if
                // they match the default code. For example, tapping a flag-1 item "en" while the
                // default is "zh" does nothing.
                if (!isEmptyCode() && (info.getFlag() != 1 || languageCode.equals(adapter.getDefaultCode()))) {
                    Intent i = new Intent();
                    if(isAdd) {
                        i.setClass(PblSettingSelectLanguageActivity.this, PblSettingEditNameActivity.class);
                        i.putExtra("language_code", languageCode);
                        // The language type and page title are passed through unchanged from this
                        // screen's own intent.
                        i.putExtra("language_type", getIntent().getIntExtra("language_type", 0));
                        i.putExtra("from_secondary_page_title", getIntent().getStringExtra("from_secondary_page_title"));
                        startActivity(i);
                    } else {
                        i.putExtra("callback_language_code",languageCode);
                        // The caller receives the code under "callback_language_code".
                        setResult(RESULT_OK, i);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Treats both null and "" as no code.
     */
    public boolean isEmptyCode() {
        return (languageCode == null || "".equals(languageCode));
    }
}
