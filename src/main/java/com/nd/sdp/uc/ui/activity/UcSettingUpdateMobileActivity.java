/*
 * Shows the signed-in user's mobile number and lets the user start changing it. Each onResume
 * calls refreshMobile, which loads the user info on the network executor and then writes the
 * number, or an add-number prompt, into mTvMobilePhone on the UI thread. The Next button hides the
 * keyboard and asks for confirmation in a dialog. Only the positive button opens the update_mobile
 * page through AppFactory, and coming back to this activity triggers another refresh.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;

/**
 * the activity update mobile.
 */
public class UcSettingUpdateMobileActivity extends UcBaseActivity {

    private static final String TAG = "UcSettingUpdateMobileActivity";
    private static final int REQUEST_CODE_UPDATE_MOBILE = 1;

    private Button mBtnNext;
    private InputMethodManager mInputMethodManager;
    private TextView mTvMobilePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_setting_update_mobile);
        setTitle(R.string.uc_component_mobile_phone);

        // initComponent must run first, because initEvent attaches the listener to mBtnNext, which
        // is only looked up there.
        initComponent();
        initEvent();
        UcComponentUtils.useDataAnalytics(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing here rather than once in onCreate means a number changed on the update page
        // shows when the user returns.
        refreshMobile();
    }

    private void initComponent() {
        mInputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mTvMobilePhone = ((TextView) findViewById(R.id.tv_mobile_phone));
    }

    protected void initEvent() {
        mBtnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The manager may be absent, and with no focused view there is no window token to
                // pass, so both are checked before hiding the keyboard.
                if (mInputMethodManager != null && getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(UcSettingUpdateMobileActivity.this);
                builder.setMessage(R.string.uc_component_mobile_change_mobile_phone_tip);
                builder.setTitle(R.string.uc_component_mobile_change_mobile_phone);
                builder.setPositiveButton(R.string.uc_component_mobile_change_mobile_phone_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only this button navigates. Cancel and back-press just close the
                                // dialog and leave the number as it is.
                                AppFactory.instance().goPage(UcSettingUpdateMobileActivity.this, "cmp://com.nd.sdp.uc_component/update_mobile");
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(R.string.uc_component_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    private void refreshMobile() {
        // The result type is Object so one value can carry three outcomes: a String (the mobile),
        // an AccountException when the lookup fails, or null when there is no current user or no
        // user info.
        new AsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... params) {
                try {
                    if (UCManager.getInstance().getCurrentUser() != null) {
                        User userInfo = UCManager.getInstance().getCurrentUser().getUserInfo(true);
                        if (userInfo != null) {
                            // Mapping a null mobile to "" keeps that user on the String path, so
                            // onPostExecute shows the add-number prompt instead of ignoring the
                            // result.
                            return userInfo.getMobile() != null ? userInfo.getMobile() : "";
                        }
                    }
                } catch (AccountException e) {
                    return e;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object s) {
                // A null result leaves the text view unchanged.
                if (s != null) {
                    if (s instanceof String) {
                        String mobile  = (String) s;
                        // Example: a user with no mobile yields "", so the view reads the
                        // add-phone-number string instead of staying blank.
                        if (TextUtils.isEmpty(mobile)) {
                            mobile = getResources().getString(
                                    R.string.uc_component_mobile_add_phone_number);
                        }
                        mTvMobilePhone.setText(mobile);
                    } else if (s instanceof AccountException) {
                        GlobalToast.showToast(UcSettingUpdateMobileActivity.this,
                                R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                    }
                }
                super.onPostExecute(s);
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden while the focused view still exists. Any exception here is only
        // printed, so super.onDestroy is still reached.
        try {
            if (mInputMethodManager != null && getCurrentFocus() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
            mBtnNext = null;
            mInputMethodManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
