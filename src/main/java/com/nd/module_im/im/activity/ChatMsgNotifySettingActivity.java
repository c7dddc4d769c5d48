/*
 * Screen for message-notification settings, with switches for new-message notification, sound,
 * vibration and group recommendation. The first three write straight into the MsgNotifyConfig
 * singleton as 1 or 0. Group recommendation goes through ComCfgPresenter, which reports back
 * through presenterView to fill the switches, show a pending dialog or toast, and set or reverse
 * the group-recommend switch. onCreate requests the saved configuration before it binds the switch
 * listeners. Whether the initial setChecked calls in onLoadConfigSucs also reach checkedListener
 * therefore depends on whether the presenter answers before bindListeners runs.
 */
package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.MsgNotifyConfig;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.presenter.IComCfgPresenter;
import com.nd.module_im.im.presenter.impl.ComCfgPresenter;

import java.util.Map;

public class ChatMsgNotifySettingActivity extends BaseIMCompatActivity {

    private SwitchCompat voiceSwitch;
    private SwitchCompat newMsgSwitch;
    private SwitchCompat vibrateSwitch;

    private TextView vibrateText;
    private TextView soundText;

    private LinearLayout groupRecommendLayout;
    private SwitchCompat groupRecommendSwitch;

    private IComCfgPresenter presenter;

    private MaterialDialog pendingDialog;

    /**
     * One listener serves all four switches and dispatches on the view id.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.tb_new_msg_disturb) {
                // Turning new-message notification on or off also enables or disables the sound
                // and vibration switches.
                if (isChecked) {
                    MsgNotifyConfig.getInstance().setNewMsgNotify(1);
                    setDisturbEnabled(true);
                } else {
                    setDisturbEnabled(false);
                    MsgNotifyConfig.getInstance().setNewMsgNotify(0);
                }
            } else if (id == R.id.tb_voice_disturb) {
                // Checked is stored as 1 and unchecked as 0, the same mapping used for the other
                // two local settings.
                if (isChecked) {
                    MsgNotifyConfig.getInstance().setSilent(1);
                } else {
                    MsgNotifyConfig.getInstance().setSilent(0);
                }
            } else if (id == R.id.tb_vibrate_disturb) {
                if (isChecked) {
                    MsgNotifyConfig.getInstance().setVibrate(1);
                } else {
                    MsgNotifyConfig.getInstance().setVibrate(0);
                }
            } else if (id == R.id.tb_group_recommend) {
                // The setting is not stored locally. The presenter reports the outcome through
                // presenterView, which can flip the switch back without re-entering this listener.
                if (isChecked) {
                    // 开启配置
                    presenter.setGroupRecommendStatus(true);
                } else {
                    presenter.setGroupRecommendStatus(false);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is removed, so only the layout draws the screen.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.im_chat_activity_msg_notify_setting);

        initViews();
        loadData();
        bindListeners();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setTitle(R.string.im_chat_new_msg_notify_setting);

        voiceSwitch = (SwitchCompat) findViewById(R.id.tb_voice_disturb);
        newMsgSwitch = (SwitchCompat) findViewById(R.id.tb_new_msg_disturb);
        vibrateSwitch = (SwitchCompat) findViewById(R.id.tb_vibrate_disturb);

        soundText = (TextView) findViewById(R.id.tv_sound);
        vibrateText = (TextView) findViewById(R.id.tv_vibrate);

        groupRecommendLayout = (LinearLayout) findViewById(R.id.ll_group_recommend);
        groupRecommendSwitch = (SwitchCompat) findViewById(R.id.tb_group_recommend);
    }

    private void loadData() {
        presenter = new ComCfgPresenter(presenterView);
        presenter.loadConfig();

        // The group-recommend row stays hidden until the presenter reports a status through
        // setGroupRecommendSwitch.
        groupRecommendLayout.setVisibility(View.GONE);
        presenter.getGroupRecommendStatus();
    }

    private void bindListeners() {
        voiceSwitch.setOnCheckedChangeListener(checkedListener);
        newMsgSwitch.setOnCheckedChangeListener(checkedListener);
        vibrateSwitch.setOnCheckedChangeListener(checkedListener);
        groupRecommendSwitch.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every menu item, not only home.
        return true;
    }

    // 设置开关，设置声音提示和震动提示的text的颜色和setEnable
    private void setDisturbEnabled(boolean status) {
        // The first pair of text colours marks the sound and vibration rows as active, and the
        // second pair marks them as inactive.
        if (status) {
            soundText.setTextColor(0xff3a3f43);
            vibrateText.setTextColor(0xff3a3f43);
        } else {
            soundText.setTextColor(0xff888888);
            vibrateText.setTextColor(0xff888888);
        }

        // Disabling the two switches keeps their checked state and only blocks user changes.
        voiceSwitch.setEnabled(status);
        vibrateSwitch.setEnabled(status);
    }

    // 设置群推荐的开关,使用此方法修改不会触发group recommend switch的状态改变
    private void setGroupRecommendChecked(boolean checked) {
        // Detaching the listener around setChecked stops a programmatic change from sending a new
        // request to the presenter.
        groupRecommendSwitch.setOnCheckedChangeListener(null);
        groupRecommendSwitch.setChecked(checked);
        groupRecommendSwitch.setOnCheckedChangeListener(checkedListener);
    }

    private IComCfgPresenter.IView presenterView = new IComCfgPresenter.IView() {
        @Override
        public void onLoadConfigSucs(Map<String, Boolean> cfgs) {
            // The map must contain all three keys, because each Boolean is unboxed directly and a
            // missing key would unbox null.
            if (cfgs.get(MsgNotifyConfig.NEW_MSG_NOTIFY_KEY)) {
                newMsgSwitch.setChecked(true);
                setDisturbEnabled(true);
            } else {
                newMsgSwitch.setChecked(false);
                setDisturbEnabled(false);
            }

            voiceSwitch.setChecked(cfgs.get(MsgNotifyConfig.SILENT_KEY));
            vibrateSwitch.setChecked(cfgs.get(MsgNotifyConfig.VIBRATE_KEY));

        }

        @Override
        public void showPending(@StringRes int messageRes) {
            // The dialog is built once with the first message resource. Later calls show the same
            // dialog again without changing its text.
            if (pendingDialog == null) {
                pendingDialog = new MaterialDialog.Builder(ChatMsgNotifySettingActivity.this)
                        .progress(true, 0)
                        .cancelable(false)
                        .progressIndeterminateStyle(false)
                        .content(messageRes)
                        .build();
            }
            pendingDialog.show();
        }

        @Override
        public void dismissPending() {
            if (pendingDialog != null) {
                pendingDialog.cancel();
            }
        }

        @Override
        public void toast(@StringRes int messageRes) {
            ToastUtils.display(ChatMsgNotifySettingActivity.this, messageRes);
        }

        @Override
        public void toast(String message) {
            ToastUtils.display(ChatMsgNotifySettingActivity.this, message);
        }

        @Override
        public void setGroupRecommendSwitch(boolean status) {
            // The first status report reveals the row and sets the switch without triggering a
            // request.
            groupRecommendLayout.setVisibility(View.VISIBLE);
            setGroupRecommendChecked(status);
        }

        @Override
        public void reverseGroupRecommendSwitch() {
            // Flips the switch to the opposite of its current state, bypassing the listener.
            setGroupRecommendChecked(!groupRecommendSwitch.isChecked());
        }
    };

    @Override
    protected void onDestroy() {
        // The superclass is destroyed first, then the presenter is released and any dialog still
        // showing is cancelled.
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.cancel();
        }
    }
}
