/*
 * Tells the user that a reset email was sent to the address passed in the "email" extra, and lets
 * them resend it or leave. onCreate reads the extra, loads the "org" property from the uc
 * component, then lays out the screen and wires its views. The resend link shows a modal progress
 * dialog, and sendEmail repeats the reset request in an AsyncTask on the network executor,
 * reporting success or a mapped error in a toast. Next simply closes the screen, as does a
 * RESULT_OK result for REQUEST_CODE_WEBVIEW.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

public class UcEmailResetPasswordVerificationActivity extends UcBaseActivity {
    private final static String TAG = "UcEmailResetPasswordVerificationActivity";
    private String mEmail;
    private ProgressDialog loginDialog;
    /**
     * Keeps the empty default when the uc component cannot be found; sendEmail sends whatever
     * value this holds.
     */
    private String mOrg = "";

    public static final int REQUEST_CODE_WEBVIEW = 1;

    public UcEmailResetPasswordVerificationActivity() {
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "-----------onCreate---start--");
        mEmail = getIntent().getStringExtra("email");
        if (TextUtils.isEmpty(mEmail)) {
            Logger.i(TAG, "邮箱不能为空，关闭");
            finish();
        }
        // Runs before super.onCreate and setContentView, which works because it uses only
        // AppFactory and no views.
        findComponents();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_email_reset_password_verification);
        setTitle(R.string.uc_component_find_password);
        initComponents();
        Logger.i(TAG, "-----------onCreate----end--");
    }

    private void findComponents() {
        ComponentBase uc = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        if (uc != null) {
            // Reads the component's "org" property, with "" when it is absent.
            mOrg = uc.getProperty("org", "");
        } else {
            Logger.e(TAG, "AppFactory.instance().getComponent(\"com.nd.sdp.uc_component\")为空");
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        loginDialog = null;
        super.onDestroy();
    }

    private void initComponents() {
        TextView tvEmailTip = (TextView) findViewById(R.id.tv_email_tip);
        // The email from the intent is inserted into the tip's format string.
        tvEmailTip.setText(getString(R.string.uc_component_reset_password_by_email_tip, mEmail));
        findViewById(R.id.btn_next).setOnClickListener(mNextListener);
        findViewById(R.id.tv_resend_email).setOnClickListener(new View.OnClickListener() {
            {
                // never runs; only references Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The dialog appears before the request starts and is dismissed in sendEmail's
                // onPostExecute.
                showDialog();
                sendEmail();
            }
        });
    }

    View.OnClickListener mNextListener = new View.OnClickListener() {
        {
            // never runs; only references Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View view) {

                // Next performs no request; it only closes this screen.
                finish();

        }
    };

    private void sendEmail() {
        new AsyncTask<Void, Void, Object>() {
            {
                // never runs; only references Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected Object doInBackground(Void... params) {
                try {
                    SessionResult sessionResult = UCManager.getInstance()
                            .getSession(2);
                    // Uses mOrg read from the component, whereas the email entry screen sends
                    // UcComponentUtils.getPropertyOrgNameOrVOrgName().
                    UCManager.getInstance().resetPasswordByEmail(mEmail, mOrg, sessionResult.getSessionId(),
                            sessionResult.getSessionKey());
                } catch (ResourceException e) {
                    Logger.w(TAG, "registerUserByEmail:" + e.getMessage());
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // The result decides the toast: null gives the success string, and a
                // ResourceException is mapped by UcErrorCodeUtil with the send-failure string as
                // fallback. Any other non-null result keeps the failure string.
                int message = R.string.uc_component_email_send_failure;
                if (null != o) {
                    if (o instanceof ResourceException) {
                        message = UcErrorCodeUtil.getMessageId((ResourceException) o, message);
                    }
                } else {
                    message = R.string.uc_component_send_email_success;
                }
                GlobalToast.showToast(UcEmailResetPasswordVerificationActivity.this, message, Toast.LENGTH_SHORT);
                // The dialog closes after the toast is queued, in both the success and failure
                // cases.
                dismissDialog();
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    private void dismissDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * Unlike the entry screen, this never calls setMessage; the loading text comes only from the
     * custom layout's message view.
     */
    private void showDialog() {
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
        }
        loginDialog.show();
        loginDialog.setContentView(R.layout.uc_component_progress_dialog);
        TextView tvMsg = (TextView) loginDialog.findViewById(R.id.message);
        tvMsg.setText(R.string.uc_component_loading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode
                + ", data is null : " + (data == null));
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 1 closes the screen; other results are just logged.
        if (requestCode == REQUEST_CODE_WEBVIEW && resultCode == RESULT_OK) {
            finish();
        }
    }
}
