/*
 * Lets the signed-in user bind, unbind or re-verify their account email, with the mode chosen by
 * an integer passed in the launching intent. The mode stored in mIsbindEmail sets the tip text,
 * the button label, whether the address field is editable, and which action the button runs. Each
 * action calls the current UCManager user on the network executor through an AsyncTask. Each call
 * shows the shared progress dialog first and dismisses it in onPostExecute, toasting a success or
 * failure message. On success the screen finishes; on failure it stays open for another try. In
 * the unverified mode an options-menu item lets the user edit the address and resend to it.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.EmailAutoCompleteTextView;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Arrays;

/**
 * Screen for the three email states; the state is fixed at launch and only the menu's edit path
 * changes what the UI allows afterwards.
 */
public class UcUpdateEmailActivity extends UcBaseActivity {

    private static final String TAG = "UcUpdateEmailActivity";
    private EmailAutoCompleteTextView mEdtEmail;
    private ImageView mIvDeleteAccount;
    private TextView mTvBindEmailTip;
    private Button mBtnNext;

    /**
     * Holds one of EMAIL_UNBIND, EMAIL_VERIFIED or EMAIL_UNVERIFIED; any other non-negative value
     * leaves the tip and button label at their layout defaults.
     */
    private int mIsbindEmail;
    private static final int EMAIL_UNBIND = 0;
    private static final int EMAIL_VERIFIED = 1;
    private static final int EMAIL_UNVERIFIED = 2;

    /**
     * Address currently on the account, as passed in; compared against typed text to enable the
     * button and to decide what resendEmail sends.
     */
    private String mEmail;
    /**
     * Single progress dialog reused by every network action; created lazily in showDialog.
     */
    private ProgressDialog loginDialog;
    private InputMethodManager mInputMethodManager;
    private MenuItem mMiEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "UcUpdateEmailActivity-------------------onCreate------------------------");
        // -1 is the default used when the extra is absent, so a negative value marks a launch
        // without a binding state.
        mIsbindEmail = getIntent().getExtras().getInt("isbind_email", -1);
        mEmail = getIntent().getExtras().getString("email", "");
        // finish() only marks the activity to close; the calls below still run before it goes
        // away.
        if (mIsbindEmail < 0) {
            Logger.i(TAG, "是否绑定手机不可为空");
            finish();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_update_email);
        setTitle(R.string.uc_component_bind_email);
        Log.w("appPerformance", "  end UcUpdateEmailActivity  setContentView ");
        initComponents();
        Log.w("appPerformance", "  end UcUpdateEmailActivity  onCreate ");
    }

    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog before the window goes away; any exception during cleanup
        // is logged so super.onDestroy still runs.
        try {
            mBtnNext = null;
            dismissDialog();
            loginDialog = null;
            mInputMethodManager = null;
        } catch (Exception e) {
            Logger.w(TAG, "onDestroy:" + Log.getStackTraceString(e));
        }
        super.onDestroy();
    }

    /**
     * Binds views and sets the initial UI for the mode; the watcher must be registered by
     * setDeleteView before setText below so that setting the stored address updates the button
     * state.
     */
    private void initComponents() {
        mEdtEmail = (EmailAutoCompleteTextView) findViewById(R.id.login_account);
        mIvDeleteAccount = (ImageView) findViewById(R.id.delete_account);

        mTvBindEmailTip = (TextView) findViewById(R.id.tv_bind_email_tip);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(mNextListener);
        mEdtEmail.setTypeface(Typeface.DEFAULT);
        // Optional comma-separated suffix list from the login page config, e.g. "a.com,b.com"
        // becomes two autocomplete suffixes; an empty value keeps the view's own list.
        String emailSuffix = UcComponentUtils.getLoginPageConfig().getProperty("email_suffix_list", "");
        if (!TextUtils.isEmpty(emailSuffix)) {
            mEdtEmail.setEmailSuffixList(Arrays.asList(emailSuffix.split(",")));
        }
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        setDeleteView();

        if (mIsbindEmail == EMAIL_UNBIND) {
            mTvBindEmailTip.setText(R.string.uc_component_unbind_tip);
            mBtnNext.setText(R.string.uc_component_bind_email);
        } else if (mIsbindEmail == EMAIL_VERIFIED) {
            mTvBindEmailTip.setText(R.string.uc_component_verified_tip);
            mBtnNext.setText(R.string.uc_component_unbind_email);
        } else if (mIsbindEmail == EMAIL_UNVERIFIED) {
            mTvBindEmailTip.setText(R.string.uc_component_unverified_tip);
            mBtnNext.setText(R.string.uc_component_resend_email);
        }
        // Only the unbind mode lets the user type; the other modes act on the stored address. In
        // unbind mode the button starts disabled until the watcher sees acceptable text.
        mEdtEmail.setEnabled(mIsbindEmail == EMAIL_UNBIND ? true : false);
        mBtnNext.setEnabled(mIsbindEmail == EMAIL_UNBIND ? false : true);
        // Fires the watcher, so in unbind mode a valid stored address re-enables the button that
        // was just disabled.
        mEdtEmail.setText(mEmail);
        // Hidden again after setText, because the watcher's refresh may have shown it while the
        // field had focus.
        mIvDeleteAccount.setVisibility(View.INVISIBLE);
    }

    /**
     * Keeps the clear icon and the action button in step with the field's content and focus.
     */
    private void setDeleteView() {
        refreshDeleteEmailBtn();
        mEdtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                refreshDeleteEmailBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String email = editable.toString().trim();
                // && binds tighter than ||: enabled when the text equals a non-empty stored
                // address, or when it is any valid email. With mEmail "" and text "abc" it stays
                // disabled.
                mBtnNext.setEnabled(!TextUtils.isEmpty(mEmail)
                        && TextUtils.equals(email, mEmail)
                        || UcComponentUtils.isValidEmail(email));
            }
        });

        mEdtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                refreshDeleteEmailBtn();
            }
        });

        mIvDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEdtEmail.setText("");
            }
        });
    }

    /**
     * Clear icon shows only when the field is editable, non-empty and focused; if any of these
     * fails it is hidden but still takes up its space.
     */
    private void refreshDeleteEmailBtn() {
        mIvDeleteAccount.setVisibility(mEdtEmail.isEnabled() && !TextUtils.isEmpty(mEdtEmail.getText().toString())
                && mEdtEmail.isFocused() ? View.VISIBLE
                : View.INVISIBLE);
    }

    /**
     * Action button handler; its helper methods live here, while resendEmail is an activity method
     * so the menu's save path can also call it.
     */
    View.OnClickListener mNextListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Keyboard is hidden only when the window's soft input mode is unspecified and some
            // view holds focus, since the window token comes from that focused view.
            if (mInputMethodManager != null && getWindow().getAttributes().softInputMode ==
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED && getCurrentFocus()
                    != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            if (mIsbindEmail == EMAIL_UNBIND) {
                bindEmail(mEdtEmail.getText().toString().trim());
            } else if (mIsbindEmail == EMAIL_UNVERIFIED) {
                resendEmail(mEdtEmail.getText().toString().trim());
            } else if (mIsbindEmail == EMAIL_VERIFIED) {
                // Unbinding asks for confirmation first; cancel does nothing beyond closing the
                // dialog.
                Dialog alertDialog = new AlertDialog.Builder(UcUpdateEmailActivity.this)
                        .setMessage(R.string.uc_component_unbind_email_affirm)
                        .setPositiveButton(android.R.string.ok, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                unbindEmail();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .create();
                alertDialog.show();
            }
        }

        // Removes the email from the current user; the dialog is shown before the task starts and
        // dismissed once the result is back.
        private void unbindEmail() {
            showDialog();
            new AsyncTask<Void, Void, Object>() {

                @Override
                protected Object doInBackground(Void... voids) {
                    // doInBackground returns null on success or the caught ResourceException, so
                    // onPostExecute decides the outcome by null alone.
                    ResourceException exception = null;
                    try {
                        UCManager.getInstance().getCurrentUser().unbindEmail();
                    } catch (ResourceException e) {
                        exception = e;
                        Logger.w(TAG, "registerUserByEmail:" + e.getMessage());
                    }
                    return exception;
                }


                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    int stringId = R.string.uc_component_unbind_email_fail;
                    // On failure, the exception is mapped to a message id, with the generic
                    // failure id passed as the fallback.
                    if (o != null) {
                        if (o instanceof ResourceException) {
                            stringId = UcErrorCodeUtil.getMessageId((ResourceException) o,
                                    stringId);
                        }
                    } else {
                        stringId = R.string.uc_component_unbind_email_success;
                        // finish() runs before the toast; the toast still uses this activity as
                        // its context.
                        finish();
                    }
                    GlobalToast.showToast(UcUpdateEmailActivity.this, stringId, Toast
                            .LENGTH_SHORT);
                    dismissDialog();
                }
            }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
        }

        // Binds the typed address to the current user; same null-or-exception result handling as
        // unbindEmail.
        private void bindEmail(final String email) {
            // Empty input is rejected here without any network call or progress dialog.
            if (TextUtils.isEmpty(email)) {
                GlobalToast.showToast(UcUpdateEmailActivity.this, R.string
                        .uc_component_email_format_invalid, Toast.LENGTH_SHORT);
                return;
            }
            showDialog();
            new AsyncTask<Void, Void, Object>() {

                @Override
                protected Object doInBackground(Void... voids) {
                    ResourceException exception = null;
                    try {
                        UCManager.getInstance().getCurrentUser().bindEmail(email);
                    } catch (ResourceException e) {
                        exception = e;
                        Logger.w(TAG, "registerUserByEmail:" + e.getMessage());
                    }
                    return exception;
                }


                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    int stringId = R.string.uc_component_bind_email_fail;

                    if (o != null) {
                        if (o instanceof ResourceException) {
                            stringId = UcErrorCodeUtil.getMessageId((ResourceException) o,
                                    stringId);
                        }
                    } else {
                        stringId = R.string.uc_component_bind_email_success;
                        finish();
                    }
                    GlobalToast.showToast(UcUpdateEmailActivity.this, stringId, Toast
                            .LENGTH_SHORT);
                    dismissDialog();
                }
            }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
        }
    };

    /**
     * Sends the verification mail again, either to the stored address or to a newly edited one,
     * through the same bindEmail call used for binding.
     */
    private void resendEmail(final String email) {
        showDialog();
        final String eml = TextUtils.equals(email, mEmail) ? "" : email;
        new AsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... voids) {
                ResourceException exception = null;
                try {
                    UCManager.getInstance().getCurrentUser().bindEmail(eml);
                } catch (ResourceException e) {
                    exception = e;
                    Logger.w(TAG, "registerUserByEmail:" + e.getMessage());
                }
                return exception;
            }


            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Starts as the send-failure message; replaced by the mapped error or, on null, by
                // the success message.
                int stringId = R.string.uc_component_email_send_failure;
                if (o != null) {
                    if (o instanceof ResourceException) {
                        stringId = UcErrorCodeUtil.getMessageId((ResourceException) o, stringId);
                    }
                } else {
                    stringId = R.string.uc_component_send_email_success;
                    finish();
                }
                GlobalToast.showToast(UcUpdateEmailActivity.this, stringId, Toast.LENGTH_SHORT);
                dismissDialog();
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    /**
     * Null check lets this run from onDestroy even if no action ever created the dialog.
     */
    private void dismissDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * Reuses one non-cancelable dialog, so the user cannot dismiss it while a request is running.
     */
    private void showDialog() {
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
        }
        loginDialog.show();
        // Custom layout is set after show() so it replaces the content the dialog installs when
        // first shown; the message is reset on every call.
        loginDialog.setContentView(R.layout.uc_component_progress_dialog);
        ((TextView) loginDialog.findViewById(R.id.message)).setText(R.string.uc_component_loading);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.uc_component_activity_update_email_menu, menu);
        // The edit item exists only to change the address of an unverified email, so it is hidden
        // in other modes.
        mMiEdit = menu.findItem(R.id.action_edit);
        mMiEdit.setVisible(mIsbindEmail == EMAIL_UNVERIFIED);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSupport = true;
        // Dispatch uses the item's current title, so one item acts as a toggle: the first tap
        // turns "edit" into "save" and unlocks the field, and the next tap resends.
        if (TextUtils.equals(item.getTitle(), getString(R.string.uc_component_edit))) {
            // 更改邮箱功能
            item.setTitle(R.string.uc_component_save);
            mEdtEmail.setEnabled(true);
            mBtnNext.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.uc_component_save))){
            // Save goes through resendEmail, so an address left unchanged is sent as an empty
            // string.
            resendEmail(mEdtEmail.getText().toString().trim());
        } else {
            // Items other than edit and save, such as home or up, fall through to the base
            // handling.
            isSupport = super.onOptionsItemSelected(item);
        }
        return isSupport;
    }
}
