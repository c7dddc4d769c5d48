/*
 * Shows the user's e-money balances in a list, reloading them on every resume, and sends the
 * settings menu and the withdraw and charge bus events to the right screen. The settings tap and a
 * withdraw event both go through the same chain: checkBindStatus, then checkIsPasswordSet, then
 * one of the register, set-password, settings or withdraw screens. The views and the adapter must
 * exist before the RBAC observer and the listeners are set up. balanceInfo is written by
 * loadBalance and later read by gotoSetting to work out which currency channels are open. The two
 * bus receivers are registered in onCreate and removed in onDestroy.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.skin.Skin;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.base.CurrentUser2;
import com.nd.sdp.star.wallet.module.adapter.WalletBalanceAdapter;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.EmoneyBalanceItem;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryEmoneyBalanceResultInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryIsSetPasswordResultInfo;
import com.nd.sdp.star.wallet.module.event.ChargeEvent;
import com.nd.sdp.star.wallet.module.event.WithdrawEvent;
import com.nd.sdp.star.wallet.utils.GlobalVariables;
import com.nd.sdp.star.wallet.utils.NetworkUtil;
import com.nd.sdp.star.wallet.utils.RbacResourceManager;
import com.nd.sdp.star.wallet.utils.WalletConstants;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WalletConfigAbleMainActivity extends BaseActivity {
    /**
     * Filled by loadBalance, and told by the RBAC listener whether each row may show a withdraw
     * action.
     */
    private WalletBalanceAdapter coinAdapter;
    private RecyclerView coinListView;
    private LinearLayout noCoinLayout;
    private Button accountDetailButton;

    /**
     * Carries the answer of checkBindStatus back to the caller, because queryIsBind reports it
     * through a callback rather than a return value.
     */
    interface BindCheckCallback {
        void onBindChecked(boolean isBind);
    }

    /**
     * Carries the answer of checkIsPasswordSet back to the caller, because the password query
     * answers through an HTTP callback.
     */
    interface PasswordCheckCallback {
        void onPasswordChecked(boolean isSet);
    }

    /**
     * 用于保存余额信息
     */
    private ModuleWalletQueryEmoneyBalanceResultInfo balanceInfo;

    /**
     * Created on first use by getLoadingDialog and reused for every later settings tap.
     */
    private MaterialDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_configable_main_activity);
        // initViews must run first, because observeRbacResources and setupListeners dereference
        // accountDetailButton, coinAdapter and toolbar.
        initViews();
        observeRbacResources();
        setupListeners();

        // Registered here and unregistered in onDestroy, so these events keep reaching this
        // activity while another wallet screen is on top of it.
        EventBus.registerReceiver(withdrawReceiver, WalletConstants.WALLET_EVENT_WIDTHDRAW);
        EventBus.registerReceiver(chargeReceiver, WalletConstants.WALLET_EVENT_CHARGE);
    }

    private void observeRbacResources() {
        rbacResourceSubscription = RbacResourceManager.getResourcesWithCmpNameObservable(new RbacResourceManager.RbacResourceListener() {
            @Override
            public void dealGuestModel() {
            }

            @Override
            public void dealRbacEnable(Set<String> resources) {
                // The RBAC answer can arrive after the activity has started finishing, so the
                // views are left alone in that case.
                if (!isFinishing()) {
                    // A null resource set counts as no permission, so both the account-detail
                    // button and the withdraw action are hidden. For example, the set
                    // {"wallet_main_btn_withdraw"} hides the button but enables withdraw.
                    if (resources != null && resources.contains("wallet_btn_account_detail")) {
                        accountDetailButton.setVisibility(View.VISIBLE);
                    } else {
                        accountDetailButton.setVisibility(View.GONE);
                    }
                    coinAdapter.setShowWithdraw(resources != null &&
                            resources.contains("wallet_main_btn_withdraw"));
                }
            }

            @Override
            public void dealRbacDisable() {

            }
        });
    }

    private void initViews() {
        toolbar = (Toolbar) findView(R.id.module_wallet_configable_main_title);
        setToolbarTitle(R.string.module_wallet_wallet_name);
        setSupportActionBar(toolbar);

        coinListView = (RecyclerView) findView(R.id.wallet_recycleview_coin_list);
        // Vertical list, not reversed, so the first balance item is drawn at the top.
        LinearLayoutManager llm = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        coinListView.setLayoutManager(llm);

        noCoinLayout = (LinearLayout) findView(R.id.wallet_ll_wallet_no_coin);

        coinAdapter = new WalletBalanceAdapter(this);
        coinListView.setAdapter(coinAdapter);

        accountDetailButton = (Button) findViewById(R.id.wallet_btn_account_detail);
    }

    private void setupListeners() {
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // With no network the tap is not consumed and no dialog appears.
                if (!NetworkUtil.checkNetWorkState(WalletConfigAbleMainActivity.this)) {
                    return false;
                }

                // Shown before the two checks; each branch that reaches a screen dismisses it
                // first.
                getLoadingDialog().show();
                // Bound and password set leads to settings; bound without a password leads to
                // password setup; not bound leads to registration.
                checkBindStatus(new BindCheckCallback() {
                    @Override
                    public void onBindChecked(boolean isBind) {
                        if (isBind) {
                            checkIsPasswordSet(new PasswordCheckCallback() {
                                @Override
                                public void onPasswordChecked(boolean isSet) {
                                    getLoadingDialog().dismiss();
                                    if (isSet) {
                                        gotoSetting();
                                    } else {
                                        gotoSetPassword();
                                    }
                                }
                            });
                        } else {
                            getLoadingDialog().dismiss();
                            gotoRegister();
                        }
                    }
                });

                return true;
            }
        });

        initToolbarListeners();

        accountDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before the bill screen starts.
                trackAccountDetailClick();
                Intent intent = new Intent(WalletConfigAbleMainActivity.this, WalletBillNoDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void trackAccountDetailClick() {
        // Builds the payload for the app factory's analytics event: the operation name, the event
        // id, and a map holding the action label.
        MapScriptable table = new MapScriptable();
        table.put("operate_name", "onEventValue");
        table.put("operate_param", "wallet_account_detail_event");
        Map<String, String> opMap = new HashMap<>();
        opMap.put("action", "点击账户明细");
        table.put("operate_param_map", opMap);
        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", table);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wallet_menu_main, menu);
        // Lets the skin engine re-theme this menu; the settings icon is then set from a skin-aware
        // drawable so it follows the current skin.
        Skin.getSkin(this).enableMenuChangeable(this, menu, R.menu.wallet_menu_main);
        MenuItem setting = menu.findItem(R.id.wallet_action_settings);
        setting.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_set));
        return true;
    }

    private void loadBalance() {
        // Runs asynchronously. On failure the error message is shown and the list keeps whatever
        // it displayed before.
        WalletApi.queryEmoneyBalance(new WalletPaymentHttpCallback() {
            @Override
            public void onHttpSuccess(Object response) {
                onBalanceLoaded((ModuleWalletQueryEmoneyBalanceResultInfo) response);
            }

            @Override
            public void onHttpFail(Exception e) {
                e.printStackTrace();
                WalletUtils.showExceptionMessage(e);
            }

            public void onBalanceLoaded(ModuleWalletQueryEmoneyBalanceResultInfo result) {
                // Stored even when null or empty, so a later gotoSetting then reports both
                // channels as closed.
                balanceInfo = result;
                // The list is shown only when there is at least one display item; otherwise the
                // no-coin layout takes its place.
                if (result != null && result.getDisplayItems() != null && !result.getDisplayItems().isEmpty()) {
                    showCoinList(true);
                    coinAdapter.setItems(result.getDisplayItems());
                } else {
                    showCoinList(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so balances changed by the charge or withdraw screens show up
        // when the user returns here.
        loadBalance();
    }

    private void checkIsPasswordSet(final PasswordCheckCallback callback) {
        // Asks the server whether a payment password exists and reduces the answer to a boolean
        // for the callback.
        WalletApi.queryIsSetPassword(new WalletPaymentHttpCallback() {
            @Override
            public void onHttpSuccess(Object response) {
                onPasswordStatusLoaded((ModuleWalletQueryIsSetPasswordResultInfo) response);
            }

            @Override
            public void onHttpFail(Exception e) {
                getLoadingDialog().dismiss();
                WalletUtils.showExceptionMessage(e);
            }

            public void onPasswordStatusLoaded(ModuleWalletQueryIsSetPasswordResultInfo result) {
                // When the result is null, the callback is not invoked at all.
                if (result != null) {
                    // 状态为 "0" 表示尚未设置支付密码
                    if (result.getStatus().equals("0")) {
                        // Any status other than "0" counts as a password having been set.
                        callback.onPasswordChecked(false);
                    } else {
                        callback.onPasswordChecked(true);
                    }
                }
            }
        });
    }

    private void checkBindStatus(final BindCheckCallback callback) {
        // The bind query is sent only when the network is available; without it the callback is
        // not called.
        if (NetworkUtil.checkNetWorkState(this)) {
            Logger.i("WalletConfigAbleMainActivity", "begin to new thread");

            CurrentUser2.queryIsBind(new StarCallBack() {
                @Override
                public void onSuccess(Object response) {
                    // The response is cast to Boolean and unboxed when it is handed on to the
                    // boolean callback.
                    onBindResult((Boolean) response);
                }

                public void onBindResult(Boolean result) {
                    callback.onBindChecked(result);
                }
            });

            Logger.i("WalletConfigAbleMainActivity", "end new thread");
        }
    }

    private void gotoSetPassword() {
        Logger.i("WalletConfigAbleMainActivity", "start WalletSetPasswordConfirmActivity");
        Intent intent = new Intent(WalletConfigAbleMainActivity.this, WalletSetPasswordConfirmActivity.class);
        // Marks the password screen as a first-time setup.
        intent.putExtra("page_type_key", "first_set_password");
        startActivity(intent);
    }

    private void gotoSetting() {
        // Both flags come from the most recently loaded balance. For example, display items with
        // codes CHANNEL_EMONEY and CHANNEL_EMONEY_RMB set both flags to true; if no balance has
        // loaded yet, both stay false.
        boolean bNdCoinOpen = false;
        boolean bRmbOpen = false;
        if (balanceInfo!= null && balanceInfo.getDisplayItems() != null) {
            for (EmoneyBalanceItem item : balanceInfo.getDisplayItems()) {
                if (("CHANNEL_EMONEY").equals(item.getCode())) {
                    bNdCoinOpen = true;
                }
                if (("CHANNEL_EMONEY_RMB").equals(item.getCode())) {
                    bRmbOpen = true;
                }
            }
        }

        Intent intent = new Intent(this, WalletSettingActivity.class);
        intent.putExtra(WalletConstants.WALLET_SETTING_KEY_IS_SUPPORT_NDCOIN, bNdCoinOpen);
        intent.putExtra(WalletConstants.WALLET_SETTING_KEY_IS_SUPPORT_RMB, bRmbOpen);
        startActivity(intent);
    }

    private void gotoRegister() {
        Logger.i("WalletConfigAbleMainActivity", "start WalletRegisterActivity");
        Intent intent = new Intent(WalletConfigAbleMainActivity.this, WalletRegisterActivity.class);
        // Marks the register screen as the first-time setup that includes setting a password.
        intent.putExtra("reg_page_type_key", "reg_first_set_password");
        startActivity(intent);
    }

    private void showCoinList(boolean hasCoinData) {
        // Exactly one of the list and the empty-state layout is visible at a time.
        if (hasCoinData) {
            coinListView.setVisibility(View.VISIBLE);
            noCoinLayout.setVisibility(View.GONE);
        } else {
            coinListView.setVisibility(View.GONE);
            noCoinLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The receivers are removed before super.onDestroy, so a late event cannot start a screen
        // from a destroyed activity.
        EventBus.unregisterReceiver(withdrawReceiver);
        EventBus.unregisterReceiver(chargeReceiver);

        super.onDestroy();
    }

    /**
     * Handles withdraw requests posted on the bus for a balance item: it validates the item, then
     * runs the bind and password checks before opening the withdraw screen that matches the item's
     * code.
     */
    EventReceiver<WithdrawEvent> withdrawReceiver = new EventReceiver<WithdrawEvent>() {
        @Override
        public void onEvent(String s, WithdrawEvent withdrawEvent) {
            onWithdrawEvent(s, withdrawEvent);
        }

        public void onWithdrawEvent(String name, final WithdrawEvent data) {
            // Events without a balance item are ignored silently.
            if (data == null || data.getItem() == null) {
                return;
            }

            // The item's coin code must be one that GlobalVariables marks as supporting
            // withdrawal; otherwise a not-supported toast is shown.
            if (!GlobalVariables.getInstance().isSupportWithdrawCoinCode(data.getItem().getCode())) {
                ToastUtil.show(getString(R.string.module_wallet_not_support_in_this_version));
                return;
            }
            // The balance string is parsed as a double and anything below one millionth is
            // rejected. For example, "0.0000005" gives 5e-7, which is below 1e-06 and shows the
            // not-enough toast, while "0.01" passes.
            Double dVal = new Double(Double.valueOf(data.getItem().getBalance()));
            if (dVal - 0.0 < 1e-06) {
                ToastUtil.show(R.string.module_wallet_balance_isnot_enough);
                return;
            }

            // Uses the same bind-then-password chain as the settings menu, but without showing the
            // loading dialog.
            checkBindStatus(new BindCheckCallback() {
                @Override
                public void onBindChecked(boolean isBind) {
                    if (isBind) {
                        Logger.i("WalletConfigAbleMainActivity", "begin to checkIsSetpasswordYet");

                        checkIsPasswordSet(new PasswordCheckCallback() {
                            @Override
                            public void onPasswordChecked(boolean isSet) {
                                if (isSet) {
                                    // Only the codes CHANNEL_EMONEY and CHANNEL_EMONEY_RMB open a
                                    // screen; any other supported code starts nothing once the
                                    // password is confirmed.
                                    if ("CHANNEL_EMONEY".equals(data.getItem().getCode())) {
                                        Logger.i("WalletConfigAbleMainActivity", "start WalletWithDrawActivity");
                                        Intent intent = new Intent(WalletConfigAbleMainActivity.this, WalletWithDrawActivity.class);
                                        // Tells the withdraw screen whether the currency allows
                                        // fractional amounts.
                                        intent.putExtra(WalletConstants.WALLET_KEY_CURRENCY_IS_FLOAT, data.getItem().getIsDouble());
                                        startActivity(intent);
                                    } else if ("CHANNEL_EMONEY_RMB".equals(data.getItem().getCode())) {
                                        Logger.i("WalletConfigAbleMainActivity", "start WalletRmbWithDrawActivity");
                                        Intent intent = new Intent(WalletConfigAbleMainActivity.this, WalletRmbWithDrawActivity.class);
                                        intent.putExtra(WalletConstants.WALLET_KEY_CURRENCY_IS_FLOAT, data.getItem().getIsDouble());
                                        startActivity(intent);
                                    }
                                } else {
                                    gotoSetPassword();
                                }
                            }
                        });

                        Logger.i("WalletConfigAbleMainActivity", "end checkIsSetpasswordYet");
                    } else {
                        gotoRegister();
                    }

                }
            });

        }
    };

    /**
     * Charge requests skip the bind and password checks; they only need a supported coin code
     * before the charge screen opens.
     */
    EventReceiver<ChargeEvent> chargeReceiver = new EventReceiver<ChargeEvent>() {
        @Override
        public void onEvent(String s, ChargeEvent chargeEvent) {
            onChargeEvent(s, chargeEvent);
        }

        public void onChargeEvent(String name, final ChargeEvent data) {
            if (data == null || data.getItem() == null) {
                return;
            }

            if (!GlobalVariables.getInstance().isSupportChargeCoinCode(data.getItem().getCode())) {
                ToastUtil.show(getString(R.string.module_wallet_not_support_in_this_version));
                return;
            }

            Intent intent = new Intent(WalletConfigAbleMainActivity.this, WalletChargeActivity.class);
            // The charge screen receives the item's cash type, its display prefix, its recharge
            // info and its exchange rate under these keys.
            intent.putExtra("COIN_TYPE", data.getItem().getCash());
            intent.putExtra("CASH_PREFIX", data.getItem().getCashPrefix());
            intent.putExtra("RECHARGE_INFO", data.getItem().getRechargeInfo());
            intent.putExtra("EXCHANGE_RATE", data.getItem().getExchangeRate());
            startActivity(intent);
        }
    };

    /**
     * Builds the dialog lazily as an indeterminate progress spinner that a touch outside cannot
     * dismiss, so it stays up until one of the check branches closes it.
     */
    private MaterialDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content(R.string.module_wallet_loading_wait_momment)
                    .progress(true, 0)
                    .build();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        return loadingDialog;
    }
}
