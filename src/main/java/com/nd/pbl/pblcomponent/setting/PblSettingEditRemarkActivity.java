package com.nd.pbl.pblcomponent.setting;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.sdp.star.starmodule.widget.TitleView;
import com.nd.pbl.pblcomponent.command.NewSettingCmd;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.HashMap;

/**
 * Edits one text of the settings: the user's nickname (edit_remark_type nickName) or the remark
 * of another user (setRemark, for the uid); the title and the text come with the intent.
 */
public class PblSettingEditRemarkActivity extends BaseActivity {
    private EditText editText;
    private String type;
    private long uid;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_setting_setting_text_activity);
        editText = findView(R.id.editText);
        TitleView titleView = findView(R.id.titleView);
        String title = getIntent().getStringExtra("from_secondary_page_title");
        if (title != null && titleView != null) {
            titleView.setTitle(title);
        }
        type = getIntent().getStringExtra("edit_remark_type");
        uid = getIntent().getLongExtra("uid", 0);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    public void loadData() {
        String content = getIntent().getStringExtra("edit_remark_content");
        if (content != null) {
            editText.setText(content);
            editText.setSelection(editText.getText().length());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.starapp_life_personal_setting_text_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        save(String.valueOf(editText.getText()).trim());
        return true;
    }

    private void save(String value) {
        StarCallBack<HashMap> done = weakWrap(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                finish();
            }
        });
        if ("setRemark".equals(type)) {
            NewSettingCmd.editRemark(done, String.valueOf(uid), value);
        } else {
            NewSettingCmd.editNickName(done, value);
        }
    }
}
