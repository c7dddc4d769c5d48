/*
 * Edits one text setting passed in as a SettingInfo.Item under the extra "item". loadData turns
 * the item into a SettingPostInfo, which supplies the filter pattern, maximum length, optional
 * length counter, empty-value rule and event target. The TextWatcher removes filtered text and
 * shows how many characters remain. The menu action checks the trimmed text and routes the save to
 * a nickname update, a signature update or a generic setting edit. On success, the current user's
 * info is fetched again on a background thread and the screen finishes. initEvent must run before
 * loadData, because loadData calls the watcher directly.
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
import com.nd.pbl.pblcomponent.setting.domain.SettingInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingPostInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.starmodule.widget.TitleView;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import java.util.HashMap;
import java.util.regex.Matcher;

public class PblSettingTextActivity extends BaseActivity {
    private TitleView titleView;
    private EditText editText;
    private TextView textCount;
    private TextWatcher textWatcher;

    /**
     * Comes from the intent and stays null if the extra is missing.
     */
    private SettingInfo.Item item;
    /**
     * Built from item in loadData. While it is null, the watcher does nothing and doTextEdit sends
     * nothing.
     */
    private SettingPostInfo info;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_setting_setting_text_activity);
        titleView = findView(R.id.titleView);
        editText = findView(R.id.editText);
        textCount = findView(R.id.textCount);
        // The item is read here, before afterCreate, so it is available when afterCreate decides
        // whether to set anything up.
        item = (SettingInfo.Item) getIntent().getSerializableExtra("item");
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Without an item, no watcher is attached and info stays null. The menu action then passes
        // both checks, but doTextEdit does nothing.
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
                // loadData assigns info before calling setText, so the watcher already sees info
                // when the initial value is inserted.
                if (info != null) {
                    // 过滤过滤列表
                    if (info.settingTextFilter != null) {
                        Matcher matcher = info.settingTextFilter.matcher(s);
                        if (matcher.find()) {
                            int start = matcher.start();
                            int end = matcher.end();
                            // Only the first match is deleted before returning. Deleting from the
                            // Editable fires this watcher again, so matches are removed one per
                            // pass until none remain, and the counter is updated only on the final
                            // pass.
                            s.delete(start, end);
                            return;
                        }
                    }
                    // 剩余字数提示
                    if (info.settingTextLengthMax > 0) {
                        int length = s.length();
                        if (info.settingTextCounter != null) {
                            // A counter supplied by the setting replaces the plain character
                            // count, so its measure of length may differ from s.length().
                            length = info.settingTextCounter.getLength(s);
                        }
                        // For example, with a maximum of 30: a length of 25 shows "5" in the
                        // normal color, and a length of 33 shows the out-of-range hint with 3 in
                        // the warning color.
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
            // Called directly so the counter and filter also apply when the item has no initial
            // value and setText is never reached.
            textWatcher.afterTextChanged(editText.getText());
        }
    }

    private void doTextEdit(String value){
        if (info != null) {
            // The setting's event target decides which backend call saves the value. Nickname and
            // signature go through UcCmd, and every other target goes through SettingCmd with the
            // whole post info.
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
                            // Any successful response counts as saved, whatever the map contains.
                            onEditSuccess(true);
                        }
                    }), info, value);
                    break;
            }
        }
    }

    private void onEditSuccess(Boolean result) {
        // Only Boolean.TRUE closes the screen. The null check comes first because comparing with
        // true unboxes the value, and false or null leaves the screen open.
        if (result != null && result == true) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on its own thread so finish() does not wait for it. An
                        // AccountException is only printed.
                        UCManager.getInstance().getCurrentUser().getUserInfo(true);
                    } catch (AccountException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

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
        // Every selected menu item runs the save path and reports the event as handled.
        onRightClick();
        return true;
    }

    private void onRightClick() {
        // Length and emptiness are checked on trimmed text, and the trimmed text is what gets
        // saved.
        String value = String.valueOf(editText.getText()).trim();
        // The limit is checked on the trimmed text, so the live counter can show the text as over
        // the limit while the save still passes. For example, with a maximum of 10, "abcdefghij"
        // followed by two spaces shows "over by 2", but it saves because the trimmed length is 10.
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
        // Emptiness uses the plain trimmed length, not the setting's counter, so text made only of
        // spaces is rejected when empty values are not allowed.
        if (info != null && info.settingAllowEmpty == false && value.length() == 0) {
            ToastUtil.show(R.string.starapp_life_setting_text_activity_text_empty_toast);
        } else {
            doTextEdit(value);
        }
    }
}
