/*
 * Collects an email address, asks the account service to send a password-reset email for it, and
 * on success opens the verification screen with that address and closes this one. onCreate lays
 * out the screen, then initComponents finds the views and wires them, with setDeleteView handling
 * the clear icon and the Next button's enabled state. The Next listener checks the trimmed text,
 * shows a modal progress dialog and runs the request in an AsyncTask on the network executor.
 * doInBackground returns null or the caught ResourceException, and onPostExecute turns that into
 * navigation or a toast. A separate link switches to the mobile-based reset flow.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.EmailAutoCompleteTextView;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Arrays;

public class UcEmailResetPasswordActivity extends UcBaseActivity {
    private static final String TAG = "UcEmailResetPasswordActivity";
    /**
     * Created lazily by showDialog and reused for every request; onDestroy dismisses it and drops
     * the reference.
     */
    private ProgressDialog loginDialog;
    private Button mBtnNext;
    private ImageView mIvDeleteAccount;
    private EmailAutoCompleteTextView mEdtEmail;
    private InputMethodManager mInputMethodManager;

    public UcEmailResetPasswordActivity() {
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "UcEmailResetPasswordActivity-------------------onCreate------------------------");
        Log.w("appPerformance", "  UcEmailResetPasswordActivity  onCreate ");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uc_component_activity_email_reset_password);
        setTitle(R.string.uc_component_find_password);
        Log.w("appPerformance", "  end UcEmailResetPasswordActivity  setContentView ");
        initComponents();
        UcComponentUtils.useDataAnalytics(this);
        Log.w("appPerformance", "  end UcEmailResetPasswordActivity  onCreate ");
    }

    @Override
    protected void onDestroy() {
        // Clearing the email text fires the TextWatcher from setDeleteView, so the watcher
        // null-checks mBtnNext and mIvDeleteAccount because this teardown nulls them around that
        // call.
        try {
            mBtnNext = null;
            if (mEdtEmail != null) {
                mEdtEmail.setText("");
                mEdtEmail = null;
            }
            mIvDeleteAccount = null;
            dismissDialog();
            loginDialog = null;
            mInputMethodManager = null;
        } catch (Exception e) {
            Logger.w(TAG, "onDestroy:" + Log.getStackTraceString(e));
        }
        super.onDestroy();
    }


    private void initComponents() {

        mBtnNext = (Button) findViewById(R.id.btn_next);
        mEdtEmail = (EmailAutoCompleteTextView) findViewById(R.id.edt_account);
        mIvDeleteAccount = (ImageView) findViewById(R.id.delete_account);
        mBtnNext.setOnClickListener(mNextListener);
        mEdtEmail.setTypeface(Typeface.DEFAULT);
        // The config value is split on commas, e.g. "a.com,b.org" gives ["a.com", "b.org"]; an
        // empty or absent value means no suffix list is set here.
        String emailSuffixList = UcComponentUtils.getLoginPageConfig().getProperty(
                "email_suffix_list", "");
        if (!TextUtils.isEmpty(emailSuffixList)) {
            mEdtEmail.setEmailSuffixList(Arrays.asList(emailSuffixList.split(",")));
        }
        // Must follow the findViewById calls above, since setDeleteView dereferences both
        // mEdtEmail and mIvDeleteAccount.
        setDeleteView();
        // 改用手机找回密码
        View tvResetPasswordByMobile = findViewById(R.id.tv_reset_password_by_mobile);
        tvResetPasswordByMobile.setOnClickListener(new View.OnClickListener() {
            {
                // never runs; only references Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UcEmailResetPasswordActivity.this, UcFindPasswordActivity.class);
                startActivity(intent);
                // Closing here means going back from the mobile flow does not return to this
                // screen.
                finish();
            }
        });

        // Fetched last; until it is set, the Next listener skips hiding the keyboard.
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Assigned during construction, before onCreate, so it already exists when initComponents
     * attaches it to the Next button.
     */
    View.OnClickListener mNextListener = new View.OnClickListener() {
        {
            // never runs; only references Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View view) {
            //隐藏输入法弹出键盘
            if (mInputMethodManager != null
                    && getWindow().getAttributes().softInputMode == LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                // Reached only when the window's softInputMode is exactly
                // SOFT_INPUT_STATE_UNSPECIFIED; with any other mode the keyboard stays up. The
                // focused view supplies the window token.
                if (getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }

            // Trimming makes whitespace-only input count as empty, and the trimmed value is both
            // sent and passed to the next screen.
            final String email = mEdtEmail.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                GlobalToast.showToast(UcEmailResetPasswordActivity.this,
                        getString(R.string.uc_component_input_mobile_or_email), Toast.LENGTH_SHORT);
            } else {
                // The dialog cannot be cancelled, so it blocks further taps until onPostExecute
                // dismisses it.
                showDialog();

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
                            // The session id and key are sent with the request. A
                            // ResourceException from either call is returned as the task result
                            // rather than thrown; other exceptions are not caught here.
                            SessionResult sessionResult = UCManager.getInstance().getSession(2);
                            UCManager.getInstance().resetPasswordByEmail(email,
                                    UcComponentUtils.getPropertyOrgNameOrVOrgName(), sessionResult.getSessionId(),
                                    sessionResult.getSessionKey());
                        } catch (ResourceException e) {
                            Logger.w(TAG, "" + e.getMessage());
                            return e;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        dismissDialog();
                        // The three outcomes work like this. With a null result, message becomes
                        // 0, and the verification screen is started with the "email" extra before
                        // this one finishes. With a ResourceException, UcErrorCodeUtil picks a
                        // message id, falling back to the network-unavailable string. Any other
                        // result keeps the default.
                        int message = R.string.uc_component_network_unavailable;
                        if (o == null) {
                            message = 0;
                            Intent intent = new Intent(UcEmailResetPasswordActivity.this,
                                    UcEmailResetPasswordVerificationActivity.class);
                            intent.putExtra("email", email);
                            startActivity(intent);
                            finish();
                        } else if (o instanceof ResourceException) {
                            message = UcErrorCodeUtil.getMessageId((ResourceException) o, message);
                        }

                        // Runs in every branch, including success, where the message id is 0.
                        GlobalToast.showToast(UcEmailResetPasswordActivity.this, message, Toast.LENGTH_SHORT);

                    }
                }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
            }
        }
    };

    /**
     * Does nothing if showDialog has never created the dialog.
     */
    private void dismissDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * The custom layout replaces the dialog's content after show(), so the text set by setMessage
     * is not what is displayed; the layout's message view is filled in again on every call.
     */
    private void showDialog() {
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
            loginDialog.setMessage(getString(R.string.uc_component_loading));
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
        }
        loginDialog.show();
        loginDialog.setContentView(R.layout.uc_component_progress_dialog);
        TextView tvMsg = (TextView) loginDialog.findViewById(R.id.message);
        tvMsg.setText(R.string.uc_component_loading);
    }

    /**
     * Sets the initial icon state: it is visible only when the field already has text and holds
     * focus.
     */
    private void setDeleteView() {
        if (!TextUtils.isEmpty(mEdtEmail.getText().toString()) && mEdtEmail.isFocused() == true) {
            mIvDeleteAccount.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteAccount.setVisibility(View.INVISIBLE);
        }
        mEdtEmail.addTextChangedListener(new TextWatcher() {
            {
                // never runs; only references Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon tracks only whether the text is empty, not focus; the focus listener
                // below handles focus changes.
                if (TextUtils.isEmpty(s)) {
                    if (mIvDeleteAccount != null) {
                        mIvDeleteAccount.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mIvDeleteAccount != null) {
                        mIvDeleteAccount.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mBtnNext != null) {
                    mBtnNext.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                }
            }
        });

        mEdtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            {
                // never runs; only references Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // On focus gain the icon shows only if the field has text; on focus loss it is
                // always hidden.
                if (view == mEdtEmail && hasFocus == true
                        && !TextUtils.isEmpty(mEdtEmail.getText().toString())) {
                    mIvDeleteAccount.setVisibility(View.VISIBLE);
                } else {
                    mIvDeleteAccount.setVisibility(View.INVISIBLE);
                }
            }
        });
        //删除输入内容的叉叉
        mIvDeleteAccount.setOnClickListener(new View.OnClickListener() {
            {
                // never runs; only references Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Clearing the field fires the watcher, which hides this icon and disables Next.
                mEdtEmail.setText("");
            }
        });
    }
}
