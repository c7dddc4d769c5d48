package com.nd.pbl.pblcomponent.setting;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.sdp.star.starmodule.widget.TitleView;
import com.nd.pbl.pblcomponent.command.NewSettingCmd;
import com.nd.pbl.pblcomponent.setting.adapter.EditNameAdapter;
import com.nd.pbl.pblcomponent.setting.domain.NameTempInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.Arrays;

/**
 * Edits a name of the user in a language (language_code) and of a kind (language_type: 0 other
 * language, 1 former, 3 real): the fields of the name's template, saved together.
 */
public class PblSettingEditNameActivity extends BaseActivity {
    private EditNameAdapter adapter;
    private NameTempInfo template;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_activity_edit_name);
        TitleView titleView = findView(R.id.titleView);
        String title = getIntent().getStringExtra("from_secondary_page_title");
        if (title != null && titleView != null) {
            titleView.setTitle(title);
        }
        adapter = new EditNameAdapter(this);
        ((ListView) findView(R.id.listView)).setAdapter(adapter);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    public void loadData() {
        final String languageCode = getIntent().getStringExtra("language_code");
        final int nameType = getIntent().getIntExtra("language_type", 0);
        NewSettingCmd.getNameData(weakWrap(new StarCallBack<NameTempInfo>() {
            @Override
            public void onSuccess(NameTempInfo result) {
                if (result != null) {
                    template = result;
                    template.setLanguageCode(languageCode);
                    template.setNameType(nameType);
                    if (result.getFields() != null) {
                        adapter.setDatas(Arrays.asList(result.getFields()));
                    }
                }
            }
        }), languageCode, nameType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.starapp_life_personal_setting_text_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (template != null) {
            template.setFields(adapter.getFields());
            NewSettingCmd.addUserName(weakWrap(new StarCallBack<Object>() {
                @Override
                public void onSuccess(Object result) {
                    finish();
                }
            }), template);
        }
        return true;
    }
}
