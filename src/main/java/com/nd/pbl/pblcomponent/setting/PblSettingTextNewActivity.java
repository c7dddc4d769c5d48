/*
 * Edits one text setting passed in as a NewSettingInfo.Item under the extra "item". loadData
 * builds a SettingPostInfo from the item, which supplies the filter pattern, length limit,
 * optional counter, empty-value rule and event target. The TextWatcher removes filtered text and
 * updates the remaining-count label. The menu action validates the trimmed text and sends it to a
 * nickname update, a signature update or a generic setting edit. A successful save just finishes
 * the screen. initEvent must precede loadData, because loadData invokes the watcher directly.
 */
package com.nd.pbl.pblcomponent.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.setting.domain.NewSettingInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingPostInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.starmodule.widget.TitleView;

import java.util.HashMap;
import java.util.regex.Matcher;

public class PblSettingTextNewActivity extends BaseActivity {
    private TitleView titleView;
    private EditText editText;
    private TextView textCount;
    private TextWatcher textWatcher;

    private NewSettingInfo.Item item;
    /**
     * Stays null until loadData runs. While it is null, the watcher does nothing and no save is
     * sent.
     */
    private SettingPostInfo info;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_setting_setting_text_activity);
        titleView = findView(R.id.titleView);
        editText = findView(R.id.editText);
        textCount = findView(R.id.textCount);
        // Read before afterCreate, which skips all setup when the extra is missing.
        item = (NewSettingInfo.Item) getIntent().getSerializableExtra("item");
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // With no item, no watcher is attached and info stays null, so the menu action passes
        // validation but doTextEdit sends nothing.
        if (item != null) {
            initEvent();
            loadData();
        }
    }

    private void initEvent() {
        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // info is assigned in loadData before setText, so inserting the initial value
                // already goes through the filter and counter.
                if (info != null) {
                    // 过滤过滤列表
                    if (info.settingTextFilter != null) {
                        Matcher matcher = info.settingTextFilter.matcher(s);
                        if (matcher.find()) {
                            int start = matcher.start();
                            int end = matcher.end();
                            // One match is removed per pass. The deletion fires this watcher
                            // again, so the text is rescanned until no match is left, and only
                            // then does the counter refresh.
                            s.delete(start, end);
                            return;
                        }
                    }
                    // 剩余字数提示
                    if (info.settingTextLengthMax > 0) {
                        int length = s.length();
                        if (info.settingTextCounter != null) {
                            length = info.settingTextCounter.getLength(s);
                        }
                        // For example, with a maximum of 20: a length of 18 shows "2" in the
                        // normal color, and a length of 23 shows the over-limit hint with 3 in the
                        // warning color.
                        if (length <= info.settingTextLengthMax) {
                            textCount.setText(String.valueOf(info.settingTextLengthMax - length));
                            textCount.setTextColor(getResources().getColor(R.color.starapp_life_color_5));
                        } else {
                            textCount.setText(getString(R.string.starapp_life_setting_text_activity_text_out_hint, length - info.settingTextLengthMax));
                            textCount.setTextColor(getResources().getColor(R.color.starapp_life_color_13));
                        }
                    }

                }
            }
        };
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    public void loadData() {
        if (item != null) {
            info = SettingPostInfo.create(this, item);
            if (item.getName() != null) {
                titleView.setTitle(item.getName());
            }
            if (item.getValueText() != null) {
                editText.setText(item.getValueText());
                editText.setSelection(editText.getText().length());
            }
            // Called directly so the counter is set even when the item has no initial text.
            textWatcher.afterTextChanged(editText.getText());
        }
    }

    private void doTextEdit(String value){
        if (info != null) {
            // Nickname and signature are saved through UcCmd, and every other target goes through
            // SettingCmd with the full post info.
            switch (info.getEvent_target()) {
                case "nickName":
                    UcCmd.updateNickName(weakWrap(new StarCallBack<Boolean>() {

                        @Override
                        public void onSuccess(Boolean result) {
                            onEditSuccess(result);
                        }
                    }), value);
                    break;
                case "signature":
                    UcCmd.updateExInfo(weakWrap(new StarCallBack<Boolean>() {

                        @Override
                        public void onSuccess(Boolean result) {
                            onEditSuccess(result);
                        }
                    }), "uc.sdp.nd.signature", value);
                    break;
                default:
                    SettingCmd.editSettingData(weakWrap(new StarCallBack<HashMap>() {
                        @Override
                        public void onSuccess(HashMap result) {
                            // Any successful response from the generic edit is treated as saved.
                            onEditSuccess(true);
                        }
                    }), info, value);
                    break;
            }
        }
    }

    private void onEditSuccess(Boolean result) {
        // Only Boolean.TRUE finishes the screen. The null check guards the unboxing in the
        // comparison. Unlike the older text screen, no user info is refreshed here.
        if (result != null && result == true) {

            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.starapp_life_personal_setting_text_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item triggers the save path.
        onRightClick();
        return true;
    }

    private void onRightClick() {
        // Validation and submission both use the trimmed text.
        String value = String.valueOf(editText.getText()).trim();
        // The limit applies to the trimmed text with the same counter as the watcher, so trailing
        // spaces that push the live count over the limit do not block saving.
        if (info != null && info.settingTextLengthMax > 0) {
            int length = value.length();
            if (info.settingTextCounter != null) {
                length = info.settingTextCounter.getLength(value);
            }
            if (length > info.settingTextLengthMax) {
                ToastUtil.show(R.string.starapp_life_setting_text_activity_text_out_toast);
                return;
            }
        }
        // Emptiness is judged by the trimmed length, so input made only of whitespace is refused
        // when the setting disallows empty values.
        if (info != null && info.settingAllowEmpty == false && value.length() == 0) {
            ToastUtil.show(R.string.starapp_life_setting_text_activity_text_empty_toast);
        } else {
            doTextEdit(value);
        }
    }
}
