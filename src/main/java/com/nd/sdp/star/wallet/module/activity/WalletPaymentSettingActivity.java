/*
 * Shows and edits the small-amount password-free payment setting for one payment channel. onCreate
 * resolves the channel, binds views and listeners, then starts a permission lookup and a server
 * fetch of the current setting. The fetch fills the label-to-id map and the picker list, sets the
 * switch and records the starting state. The switch listener and the picker update the views and
 * selectedItemName. On back or toolbar up, handleExit compares the current state with the loaded
 * one and either finishes or opens the password confirmation screen, whose OK result finishes this
 * screen.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletExemptPwdInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletExemptPwdPennyPayItem;
import com.nd.sdp.star.wallet.module.widget.NumberPickerWindow;
import com.nd.sdp.star.wallet.utils.AppManager;
import com.nd.sdp.star.wallet.utils.RbacResourceManager;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WalletPaymentSettingActivity extends BaseActivity {

    private LinearLayout maxNumLayout = null;
    private SwitchCompat avoidPassSwitch = null;
    private TextView limitText = null;
    /**
     * Switch state as loaded from the server: true only when the server returned a non-empty
     * current item id. handleExit compares against it to decide whether anything changed.
     */
    private boolean initiallyEnabled;

    /**
     * Maps each display label (item name followed by unit) to its item id. LinkedHashMap keeps
     * server order, so chooseDefaultItem's first entry is the server's first item. A repeated
     * label keeps its first position but takes the later id.
     */
    private Map<String, String> payItemIdMap = new LinkedHashMap<>();

    private String selectedItemName = null; // 用户在数据选择器中选择的选项
    private String pennyCurrId = null; // 从服务端获取的之前设定的数据（在首次加载时应该显示的）

    private TextView maxNumText = null;
    /**
     * Label of the server's current item, or null if no item matched; handleExit treats a
     * selection equal to this as unchanged.
     */
    private String initialItemName = null;

    /**
     * Channel code sent with both the config request and the confirmation screen.
     */
    private String paymentChannel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_wallet_payment_setting);

        // Falls back to "CHANNEL_EMONEY" when there is no intent or no "payment_channel" extra, so
        // paymentChannel is never null afterwards.
        Intent intentData = getIntent();
        if (intentData == null) {
            paymentChannel = "CHANNEL_EMONEY";
        } else {
            paymentChannel = intentData.getStringExtra("payment_channel");
            if (paymentChannel == null) {
                paymentChannel = "CHANNEL_EMONEY";
            }
        }

        // Views must be bound before setListeners and the two loaders, because their callbacks
        // touch maxNumLayout, avoidPassSwitch and limitText.
        initViews();
        setListeners();
        loadPermissions();
        loadExemptInfo();
    }

    private void loadPermissions() {
        // The subscription is kept in the base class field. The callback returns early once the
        // activity is finishing, so it does not touch views that are going away.
        subscription = RbacResourceManager.getResourcesWithCmpNameObservable(new RbacResourceManager.RbacResourceListener() {
            @Override
            public void dealRbacEnable(Set<String> serverRbacResources) {
                if (isFinishing()) {
                    return;
                }

                // The switch resource is required to use the feature at all; the max-number
                // resource only controls whether the amount row stays visible.
                if (serverRbacResources != null && serverRbacResources.contains("wallet_small_num_avoid_pass_switch")) {
                    if (!serverRbacResources.contains("wallet_setting_payment_pass_max_num")) {
                        maxNumLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A null or missing resource set hides the amount row, forces the switch off
                    // and shows a no-permission toast.
                    maxNumLayout.setVisibility(View.GONE);
                    avoidPassSwitch.setChecked(false);
                    ToastUtil.show(R.string.module_wallet_no_permission_tip);
                }
            }

            @Override
            public void dealGuestModel() {

            }

            @Override
            public void dealRbacDisable() {

            }
        });
    }

    private void initViews() {
        maxNumLayout = findView(R.id.module_wallet_setting_payment_setting_small_avoid_pass_max_num);
        avoidPassSwitch = findView(R.id.module_wallet_small_avoid_pass_switch);
        limitText = findView(R.id.tv_exempt_limit);

        maxNumText = findView(R.id.wallet_expwd_maxnum);

        setTitleRes(R.string.module_wallet_pay_setting_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs before any data arrives, so payItemIdMap is still empty and chooseDefaultItem does
        // nothing; this only sets the row's colour, visibility and enabled state to match the
        // switch's layout default.
        updateEnabledState(avoidPassSwitch.isChecked());
    }

    private void loadExemptInfo() {
        WalletApi.getExemptPwdConfig(paymentChannel, new WalletPaymentHttpCallback() {
            @Override
            public void onHttpSuccess(Object result) {
                ModuleWalletExemptPwdInfo exemptPwdInfo = (ModuleWalletExemptPwdInfo) result;
                handleExemptInfo(exemptPwdInfo);
            }

            public void handleExemptInfo(final ModuleWalletExemptPwdInfo result) {
                try {
                    if (result == null) {
                        return;
                    }

                    // Stored before the loop and before setChecked, because chooseDefaultItem,
                    // triggered through the switch listener, checks it.
                    pennyCurrId = result.getPennyCurrId();

                    List<String> numList = new ArrayList<>();

                    ModuleWalletExemptPwdPennyPayItem currItem = new ModuleWalletExemptPwdPennyPayItem();

                    // Builds the label list and map in one pass. Example: an item named "5" with
                    // unit "X" and id equal to pennyCurrId gives label "5X", becomes currItem and
                    // is shown in limitText. If no id matches, currItem stays a fresh empty item.
                    for (ModuleWalletExemptPwdPennyPayItem item : result.getPennyPayLists()) {
                        //currItem 为默认item
                        if (item.getPayItemId().equals(pennyCurrId)) {
                            currItem = item;
                            limitText.setText(item.getPayItemName() + item.getUnit());
                            initialItemName = item.getPayItemName() + item.getUnit();
                        }

                        payItemIdMap.put(item.getPayItemName() + item.getUnit(), item.getPayItemId());

                        numList.add(item.getPayItemName() + item.getUnit());
                    }

                    // setChecked fires the switch listener when the state changes. With a
                    // non-empty id, chooseDefaultItem then leaves the loaded label in place; with
                    // an empty id the switch goes off.
                    if (pennyCurrId != null && !pennyCurrId.isEmpty()) {
                        avoidPassSwitch.setChecked(true);
                        initiallyEnabled = true;
                    } else {
                        avoidPassSwitch.setChecked(false);
                        initiallyEnabled = false;
                    }

                    // The picker row only becomes clickable after a successful load, so it always
                    // has the item list to show.
                    setupPickerClick(currItem, result, numList);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onHttpFail(Exception e) {
                e.printStackTrace();
                avoidPassSwitch.setChecked(false);
                WalletUtils.showExceptionMessage(e);
            }
        });
    }

    private void chooseDefaultItem() {
        // Only picks a default when the server had no current item. With items labelled "5X" and
        // "10X", switching on sets selectedItemName and the label to "5X".
        if (payItemIdMap != null && payItemIdMap.size() > 0 && (pennyCurrId == null || "".equals(pennyCurrId))) {
            //获取第一个选项
            Set<Map.Entry<String, String>> entry = payItemIdMap.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entry.iterator();
            // The loop reads only the first entry and then breaks.
            while (iterator.hasNext()) {
                Map.Entry<String, String> entryItem = iterator.next();
                selectedItemName = entryItem.getKey();
                break;
            }

            limitText.setText(selectedItemName);
        }
    }

    private void setListeners() {
        avoidPassSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle, whether by the user, the permission check or the loaded data,
                // updates the row colour, label visibility and clickability.
                updateEnabledState(isChecked);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExit();
            }
        });
    }

    /**
     * maxNumLayout.setEnabled mirrors the switch, and the click handler in setupPickerClick checks
     * the switch again before opening the picker.
     */
    private void updateEnabledState(boolean isChecked) {
        if (isChecked) {
            maxNumText.setTextColor(this.getResources().getColor(R.color.module_wallet_text_color1));
            chooseDefaultItem();
            limitText.setVisibility(View.VISIBLE);
            maxNumLayout.setEnabled(true);
        } else {
            maxNumText.setTextColor(this.getResources().getColor(R.color.module_wallet_text_color4));
            limitText.setVisibility(View.INVISIBLE);
            maxNumLayout.setEnabled(false);
        }
    }

    private void handleExit() {
        // Decision table: off to off finishes; off to on or on to off asks for the password; on to
        // on finishes only when no new label was picked or the pick equals the loaded label.
        if (!initiallyEnabled && !avoidPassSwitch.isChecked()) {
            AppManager.getInstance().finishActivity(this);
        } else if (!initiallyEnabled) {
            goToConfirmPassword();
        } else if (!avoidPassSwitch.isChecked()) {
            goToConfirmPassword();
        } else if (selectedItemName == null || selectedItemName.equals(initialItemName)) {
            AppManager.getInstance().finishActivity(this);
        } else {
            goToConfirmPassword();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true) so that handleExit, not the default back handling, decides
        // whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupPickerClick(final ModuleWalletExemptPwdPennyPayItem currItem, final ModuleWalletExemptPwdInfo result,
                                  final List<String> numList) {
        maxNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the switch is off.
                if (avoidPassSwitch.isChecked()) {
                    showPickerDialog(currItem, result, numList);
                }
            }
        });
    }

    private void showPickerDialog(final ModuleWalletExemptPwdPennyPayItem currItem, final ModuleWalletExemptPwdInfo result,
                                  final List<String> numList) {
        // The selection callback only changes selectedItemName and the label; nothing is sent
        // until the user exits and confirms.
        NumberPickerWindow pickPopWin = new NumberPickerWindow.PickerWindowBuilder(this,
                new NumberPickerWindow.OnNumberSelectListener() {

                    @Override
                    public void onNumberSelected(String selectNum) {
                        // "限额设置"发起请求获取时的数据，选择框选中的数据，今后的请求都以此为准
                        selectedItemName = selectNum;
                        limitText.setText(selectedItemName);
                    }
                }).build().setItems(numList);

        pickPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getWindow() != null && getWindow().getDecorView() != null) {
                    String msg = getResources().getString(R.string.module_wallet_accessibility_dialog_close);
                    getWindow().getDecorView().announceForAccessibility(msg);
                }
            }
        });

        pickPopWin.showPopWin(this);
        // Called after showPopWin, and preselects the label of the loaded current item.
        pickPopWin.setSelectedItem(currItem.getPayItemName() + currItem.getUnit(), numList);
    }

    public void goToConfirmPassword() {
        Intent intent = new Intent(this, WalletSetPasswordConfirmActivity.class);
        intent.putExtra("page_type_key", "exempt_password");
        // With the switch off an empty id is sent. With it on, the id is looked up by the selected
        // label, which chooseDefaultItem or the picker set.
        intent.putExtra("penny_curr_id", avoidPassSwitch.isChecked() ?
                payItemIdMap.get(selectedItemName) : "");
        // Status is "1" for enabled and "0" for disabled.
        intent.putExtra("penny_status", avoidPassSwitch.isChecked() ? "1" : "0");
        intent.putExtra("wallet_exempt_payment_channel_code", paymentChannel);
        // Request code 2 is the one onActivityResult checks.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data for request 2 finishes this screen. Any other result leaves
        // it open, so the user can change the setting again or exit.
        if (RESULT_OK == resultCode && 2 == requestCode && data != null) {
            data.getBooleanExtra("penny_exempt_pwd_result", false);
            AppManager.getInstance().finishActivity(this);
        }
    }

}
