/*
 * Account security settings screen. onCreate shows or hides rows based on login-page config,
 * component properties and how many associate users the signed-in user has, then wires the click
 * handlers. Each onResume reloads the current user's info on the network executor, fills in the
 * mobile and email status rows, and keeps the result in mUser; the mobile and email handlers read
 * mUser and, while it is still null, start another load instead of navigating. The set-default
 * action runs SetDefaultUserTask on the same executor. Both background tasks share one progress
 * dialog, shown before the work and dismissed after it and on pause.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 帐号安全页面
 */
public class UcSettingAccountSecurityActivity extends UcBaseActivity {
    private static final int REQUEST_CODE_MODIFY_PD = 1;
    private static final String TAG = "UcSettingAccountSecurityActivity";
    /**
     * The switch-user and set-default rows appear only when the current user has at least this
     * many associate users. For example, one associate hides both rows and two show them.
     */
    private static final int MIN_ASSOCIATE_USER_COUNT = 2;
    private View mVwMobilePhone;
    private TextView mTvMobilePhone;
    private TextView mTvEmail;
    private TextView mTvModifyPassword;
    private TextView mTvBindThirdUser;
    private TextView mTvSwitchUser;
    private TextView mTvSetDefaultUser;

    private View mVwEmail;
    private View mVwLoginDeviceManage;
    private View mVwLoginRecords;

    /**
     * Latest user info loaded by refreshUserInfo. It stays null until a load succeeds, and the
     * mobile and email handlers take null to mean that they should reload first.
     */
    private User mUser;
    /**
     * Set in initComponent through Boolean.parseBoolean, so only the text "true" (in any case)
     * turns the row on; an empty or missing property leaves it hidden.
     */
    private boolean mOpenLoginDeviceManage = false;
    private boolean mOpenLoginRecords = false;
    private ProgressDialog loginDialog;
    /**
     * Page URIs opened by the device-manage and login-record rows. They keep this initial value
     * when the component's service bean is absent.
     */
    private String uCSecurityDeviceUrl = "";
    private String uCSecurityRecordUrl = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_setting_account_security);
        setTitle(R.string.uc_component_mobile_account_security);
        initComponent();
        initEvent();

        UcComponentUtils.useDataAnalytics(this);
    }

    /**
     * Does nothing when no user is signed in. Otherwise the background step returns either the
     * fetched User or the AccountException it caught, and onPostExecute on the UI thread picks its
     * action from the type of that result.
     */
    private void refreshUserInfo() {
        if (UCManager.getInstance().getCurrentUser() != null) {
            showDialog();
            new AsyncTask<Void, Void, Object>() {
                @Override
                protected Object doInBackground(final Void... params) {
                    Object ret = null;
                    try {
                        // The current user is checked again here because it may be cleared between
                        // the check above and the moment the background step runs; in that case
                        // the result is null and only the cleanup steps run.
                        ret = UCManager.getInstance().getCurrentUser() != null ?
                                UCManager.getInstance().getCurrentUser().getUserInfo(true) : null;
                    } catch (AccountException e) {
                        // The exception is returned rather than thrown so that the UI thread can
                        // show a network-error toast instead of losing the failure inside the
                        // background thread.
                        ret = e;
                    }
                    return ret;
                }

                protected void onPreExecute() {
                    super.onPreExecute();
                    // Both value rows are shown disabled while the load runs, and they are
                    // re-enabled in onPostExecute whatever the outcome.
                    mTvMobilePhone.setEnabled(false);
                    mTvEmail.setEnabled(false);
                };
                @Override
                protected void onPostExecute(final Object result) {
                    if (result != null) {
                        if (result instanceof User) {
                            mUser = (User) result;
                            String mobile = mUser.getMobile();
                            if (TextUtils.isEmpty(mobile)) {
                                mobile = getResources().getString(R.string.uc_component_mobile_add_phone_number);
                            }
                            mTvMobilePhone.setText(mobile);
                            // A bind status other than 0, 1 or 2 leaves the email row showing its
                            // previous text.
                            int emailBindStatus = mUser.getIsbindEmail();
                            if (emailBindStatus == 0) // 未主动绑定邮箱
                            {
                                mTvEmail.setText(R.string.uc_component_unbind);
                            } else if (emailBindStatus == 1) // 完成绑定邮箱
                            {
                                mTvEmail.setText(R.string.uc_component_verified);
                            } else if (emailBindStatus == 2) // 绑定邮箱未完成
                            {
                                mTvEmail.setText(R.string.uc_component_unverified);
                            }
                        } else if (result instanceof AccountException) {
                            GlobalToast.showToast(UcSettingAccountSecurityActivity.this,
                                    R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                        }
                    }
                    // This cleanup runs for every result, including null and an error, so the rows
                    // are never left disabled and the dialog never stays open.
                    mTvMobilePhone.setEnabled(true);
                    mTvEmail.setEnabled(true);
                    dismissDialog();
                    super.onPostExecute(result);
                }
            }.executeOnExecutor(ExecutorsHelper.instance()
                    .getNetworkExecutor());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that changes made on the mobile, email or password pages
        // are shown when the user returns to this screen.
        refreshUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the shared dialog while the screen is not in front. A task that is still running
        // dismisses it again when it finishes.
        dismissDialog();
    }

    private void initComponent() {
        mVwMobilePhone = findViewById(R.id.vw_mobile_phone);
        mTvMobilePhone = (TextView) findViewById(R.id.tv_mobile_phone);
        mVwEmail = findViewById(R.id.vw_email);
        mTvEmail = (TextView) findViewById(R.id.tv_email);

        // The email row is shown only when email registration is enabled in the login-page config;
        // a missing key counts as off.
        boolean openEmailRegister = UcComponentUtils.getLoginPageConfig()
                .getPropertyBool("open_register_account_by_email", false);
        mVwEmail.setVisibility(openEmailRegister ? View.VISIBLE : View.GONE);

        mTvModifyPassword = (TextView) findViewById(R.id.tv_modify_password);
        mTvBindThirdUser = (TextView) findViewById(R.id.tv_bind_third_user);
        mTvSwitchUser = (TextView) findViewById(R.id.tv_switch_user);
        mTvSetDefaultUser = (TextView) findViewById(R.id.tv_set_default_user);

        View vwThirdUser = findViewById(R.id.vw_bind_third_user);
        boolean openThirdUser = UcComponentUtils.getLoginPageConfig().getPropertyBool("open_third_bind", false);
        vwThirdUser.setVisibility(openThirdUser ? View.VISIBLE : View.GONE);

        // Each step of the chain guards the next one, so a missing user or a null associate list
        // counts as having no associates.
        boolean hadAssociateUsers = (UCManager.getInstance().getCurrentUser() != null
                && UCManager.getInstance().getCurrentUser().getAssociateUsers() != null
                && UCManager.getInstance().getCurrentUser().getAssociateUsers().size() >= MIN_ASSOCIATE_USER_COUNT);
        View vwSwitchUser = findViewById(R.id.vw_switch_user);
        vwSwitchUser.setVisibility(hadAssociateUsers ? View.VISIBLE : View.GONE);
        // In migrated mode the switch row opens organization switching and is labelled to match,
        // and the set-default row is always hidden.
        mTvSwitchUser.setText(UcComponentUtils.isSdpMigrated() ? R.string.uc_component_switch_organization : R.string.uc_component_switch_user);
        View vwSetDefaultUser = findViewById(R.id.vw_set_default_user);
        vwSetDefaultUser.setVisibility(hadAssociateUsers && !UcComponentUtils.isSdpMigrated() ? View.VISIBLE : View.GONE);

        mOpenLoginDeviceManage =Boolean.parseBoolean(UcComponentUtils.getProperty(
                "open_login_device_manage", ""));

        mOpenLoginRecords =Boolean.parseBoolean(UcComponentUtils.getProperty(
                "open_login_records", ""));
        mVwLoginDeviceManage = findViewById(R.id.vw_logon_device_manage);
        mVwLoginRecords = findViewById(R.id.vw_logon_records);
        mVwLoginDeviceManage.setVisibility(mOpenLoginDeviceManage ? View.VISIBLE : View.GONE);
        mVwLoginRecords.setVisibility(mOpenLoginRecords?View.VISIBLE:View.GONE);
        // Both security URLs come from the service bean registered under this component's id; if
        // that bean is missing, the URLs stay empty.
        IConfigBean beanConfig = AppFactory.instance().getConfigManager().getServiceBean("com.nd.sdp.uc_component");
        if (beanConfig != null) {
            uCSecurityDeviceUrl =  beanConfig.getProperty("UCSecurityDeviceUrl", "");
            uCSecurityRecordUrl =  beanConfig.getProperty("UCSecurityRecordUrl", "");
        }

    }

    protected void initEvent() {
        mVwMobilePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mUser == null) {
                    // 用户信息为空时重新请求一次接口
                    refreshUserInfo();
                } else {
                    String mobile = mUser.getMobile();
                    // A user without a mobile number goes to the component's update_mobile page; a
                    // user who already has one opens UcSettingUpdateMobileActivity directly.
                    if (TextUtils.isEmpty(mobile)) {
                        AppFactory.instance().goPage(getApplicationContext(),
                                "cmp://com.nd.sdp.uc_component/update_mobile");
                    } else {
                        Intent intent = new Intent(UcSettingAccountSecurityActivity.this,
                                UcSettingUpdateMobileActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        mTvModifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PageUri pageUri = new PageUri("cmp://com.nd.sdp.uc_component/modify_password");
                // The request code REQUEST_CODE_MODIFY_PD comes back through onActivityResult,
                // which only logs it.
                AppFactory.instance().getIApfPage().goPageForResult(pageUri, new ICallBackListener() {
                    @Override
                    public int getRequestCode() {
                        return REQUEST_CODE_MODIFY_PD;
                    }

                    @Override
                    public Activity getActivityContext() {
                        return UcSettingAccountSecurityActivity.this;
                    }
                });
            }
        });
        mTvBindThirdUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppFactory.instance().goPage(getApplicationContext(), "cmp://com.nd.sdp.uc_component/bind_third_user");
            }
        });
        mVwEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mUser == null) {
                    // 用户信息为空时重新请求一次接口
                    refreshUserInfo();
                } else {
                    Intent intent = new Intent(UcSettingAccountSecurityActivity.this, UcUpdateEmailActivity.class);
                    // Hands the email activity the bind status and address from the last
                    // successful load, so these values can be stale if the user's info changed
                    // elsewhere after that load.
                    intent.putExtra("isbind_email", mUser.getIsbindEmail());
                    intent.putExtra("email", mUser.getEmail());
                    startActivity(intent);
                }
            }
        });
        mTvSwitchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (UcComponentUtils.isSdpMigrated()) {
                    AppFactory.instance().goPage(getApplicationContext(), "cmp://com.nd.sdp.uc_component/switch_org");
                } else {
                    AppFactory.instance().goPage(getApplicationContext(), "cmp://com.nd.sdp.uc_component/switch_user");
                }
            }
        });
        mTvSetDefaultUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The network is checked on the UI thread first, so when the device is offline the
                // task never starts and only a toast is shown.
                if (!UcComponentUtils.JudgeNetWorkStatus(UcSettingAccountSecurityActivity.this)) {
                    GlobalToast.showToast(UcSettingAccountSecurityActivity.this,
                            R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                } else {
                    new SetDefaultUserTask().executeOnExecutor(ExecutorsHelper.instance()
                            .getNetworkExecutor());
                }
            }
        });
       mVwLoginDeviceManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opens the URL read from the service bean in initComponent.
                AppFactory.instance().goPage(getApplicationContext(), uCSecurityDeviceUrl);
            }
        });
        mVwLoginRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppFactory.instance().goPage(getApplicationContext(), uCSecurityRecordUrl);
            }
        });
    }

    /**
     * Asks the account service to make the signed-in user the default user. The row is disabled
     * and the dialog shown for the duration of the call, and the result is reported with a success
     * or failure toast.
     */
    class SetDefaultUserTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mTvSetDefaultUser.setEnabled(false);
            showDialog();
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            // Starts as false, so the task reports failure when no user is signed in and nothing
            // was sent.
            boolean rst = false;
            if (UCManager.getInstance().getCurrentUser() != null) {
                try {
                    UCManager.getInstance().getCurrentUser().setDefaultUser();
                    rst = true;
                } catch (ResourceException e) {
                    rst = false;
                    Logger.w(TAG, "设置默认用户失败：" + e.getMessage());
                }
            }

            return rst;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            mTvSetDefaultUser.setEnabled(true);
            dismissDialog();
            // The result is never null, because doInBackground always returns a boxed primitive,
            // so unboxing it here cannot fail.
            if (result) {
                GlobalToast.showToast(UcSettingAccountSecurityActivity.this,
                        R.string.uc_component_set_default_user_success, Toast.LENGTH_SHORT);
            } else {
                GlobalToast.showToast(UcSettingAccountSecurityActivity.this,
                        R.string.uc_component_set_default_user_fail, Toast.LENGTH_SHORT);
            }
        }
    }

    private void dismissDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }
    /**
     * Creates the dialog once and reuses it; it cannot be dismissed by the back key or by touching
     * outside it. The custom layout is set after show() because ProgressDialog installs its own
     * content when it is first shown and would replace a layout set earlier. The layout must
     * contain R.id.message, or the setText call fails.
     */
    private void showDialog() {
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
        }
        loginDialog.show();
        loginDialog.setContentView(R.layout.uc_component_progress_dialog);
        TextView msg = (TextView) loginDialog.findViewById(R.id.message);
        msg.setText(R.string.uc_component_loading);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result from the modify-password page is only logged; nothing on this screen is
        // refreshed because of it.
        Logger.i(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode);
    }
}
