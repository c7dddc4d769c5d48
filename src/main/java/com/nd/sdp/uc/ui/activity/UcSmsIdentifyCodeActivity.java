/*
 * Verifies an SMS captcha code for a mobile number passed in by the caller and returns the
 * verified values as the activity result. onCreate reads the mobile, regionCode and
 * regionDisplayName extras and shows them in a disabled InputMobileView. mBtnIdentifyCode stays
 * disabled until the code field holds at least four characters. A click runs CheckCaptchaTask,
 * which reads the TId and code on the UI thread, shows a non-cancelable progress dialog and checks
 * the captcha in the background. It then either shows an error toast or returns RESULT_OK with TId
 * and IdentifyCode and finishes.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.InputIdentifyCodeView;
import com.nd.sdp.uc.ui.view.InputMobileView;
import com.nd.sdp.uc.utils.RegionCodeUtil;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * the activity input sms identifycode.
 */
public class UcSmsIdentifyCodeActivity extends UcBaseActivity {

    private static final String TAG = "UcSmsIdentifyCodeActivity";
    private InputMobileView mInputMobile;
    private InputIdentifyCodeView mEdtIdentifyCode;
    private Button mBtnIdentifyCode;

    private String mMobile;
    /**
     * Tracks whether the code field has at least four characters and drives mBtnIdentifyCode's
     * enabled state. It starts false, so the button starts disabled.
     */
    private boolean mHasIdentifyCode = false;
    private String regionDisplayName;
    private int regionCode;
    private View mIdentifyCodeLayout;
    private TextView mTvTip;
    private String mOrg = "";
    /**
     * showDialog() sets this flag and dismissDialog() clears it.
     */
    private boolean mShowingLoginDialog = false;
    private ProgressDialog loginDialog;
    private CheckCaptchaTask mCheckCaptchaTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMobile = getIntent().getStringExtra("mobile");
        // A missing regionCode extra falls back to 0, which RegionCodeUtil then formats for
        // display.
        regionCode = getIntent().getIntExtra("regionCode", 0);
        regionDisplayName = getIntent().getStringExtra("regionDisplayName");

        initData();
        setContentView(R.layout.uc_component_activity_sms_identifycode);
        setTitle(R.string.uc_component_verification_code);

        initComponent();
        initEvent();
        UcComponentUtils.useDataAnalytics(this);
    }

    private void initData() {
        // mOrg is read from the component's "org" property, defaulting to empty, only when
        // VORGManager reports no VORG name. Otherwise it keeps its initial "".
        if (TextUtils.isEmpty(VORGManager.getInstance().getVORGName())) {
            mOrg = AppFactory.instance().getComponent("com.nd.sdp.uc_component")
                    .getProperty("org", "");

            AppFactory.instance().getConfigManager().getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
        }
    }

    private void initEvent() {
        mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(regionCode), regionDisplayName);
        mBtnIdentifyCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An AsyncTask instance can run only once, so each click creates a new task. The
                // field keeps the latest one so onDestroy can cancel it.
                mCheckCaptchaTask = new CheckCaptchaTask();
                mCheckCaptchaTask.execute();
            }
        });

        mEdtIdentifyCode.setTextWatcher(mEdtIdentifyCodeWatch);
    }

    private TextWatcher mEdtIdentifyCodeWatch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: typing "123" leaves the button disabled, the fourth character enables it,
            // and deleting back to three characters disables it again.
            if (s.length() >= 4) {
                mHasIdentifyCode = true;
            } else {
                mHasIdentifyCode = false;
            }

            if (mBtnIdentifyCode != null) {
                mBtnIdentifyCode.setEnabled(mHasIdentifyCode);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initComponent() {
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mInputMobile = (InputMobileView) findViewById(R.id.input_mobile);

        mInputMobile.setMobilePhone(mMobile);
        mInputMobile.setEnabled(false);
        mIdentifyCodeLayout = findViewById(R.id.identify_code_layout);
        mEdtIdentifyCode = (InputIdentifyCodeView) findViewById(R.id.vw_identify_code);
        mEdtIdentifyCode.refresh();

        mBtnIdentifyCode = (Button) findViewById(R.id.btn_sms_identifycode);
        if (mBtnIdentifyCode != null) {
            mBtnIdentifyCode.setEnabled(mHasIdentifyCode);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
            if (mCheckCaptchaTask != null) {
                // With cancel(false) a running check may finish, but AsyncTask then skips
                // onPostExecute, so setResult and finish are not reached after destruction.
                mCheckCaptchaTask.cancel(false);
            }
            dismissDialog();
            mInputMobile = null;
            mBtnIdentifyCode = null;
            mTvTip = null;
            mOrg = null;
            loginDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    private void dismissDialog() {
        dismissDialog(false);

    }

    /**
     * Passing false also clears mShowingLoginDialog, while passing true only hides the dialog and
     * keeps the flag.
     */
    private void dismissDialog(boolean showingLoginDialog) {
        if (!showingLoginDialog) {
            mShowingLoginDialog = false;
        }
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    private void showDialog() {
        showDialog(true);
    }

    /**
     * The dialog is built once and reused. setContentView runs after show() so the custom progress
     * layout replaces the default content, and its message view is filled afterwards.
     */
    private void showDialog(boolean showingLoginDialog) {
        if (showingLoginDialog) {
            mShowingLoginDialog = true;
        }
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
            loginDialog.setMessage(getString(R.string.uc_component_sms_verify));
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
        }

        loginDialog.show();
        loginDialog.setContentView(R.layout.uc_component_progress_dialog);
        TextView tvMsg = (TextView) loginDialog.findViewById(R.id.message);
        tvMsg.setText(R.string.uc_component_sms_verify);
    }

    private class CheckCaptchaTask extends AsyncTask<Void, Void, Boolean> {

        private ResourceException mResourceException = null;
        private String mTId;
        private String mIdentifyCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // TId and code are read here, on the UI thread, because doInBackground must not touch
            // views.
            mTId = mEdtIdentifyCode.getTId();
            mIdentifyCode = mEdtIdentifyCode.getCode();
            // Without a TId the code is sent as an empty string, whatever was typed.
            if (TextUtils.isEmpty(mTId)) {
                mIdentifyCode = "";
            }

            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Success is signalled only by the absence of a ResourceException. onPostExecute
                // decides on mResourceException, not on the Boolean returned below.
                UCManager.getInstance().checkCaptcha(UcComponentUtils.getCaptchaAppId(), mTId, mIdentifyCode);
            } catch (ResourceException e) {
                mResourceException = e;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissDialog();
            if (mResourceException != null) {
                // These two error codes also refresh the captcha view before the toast. Every
                // other ResourceException only shows the invalid-code toast.
                if (mResourceException.getExtraErrorInfo().getCode().equals("UC/CAPTCHA_TIMES_ERROR")
                        || mResourceException.getExtraErrorInfo().getCode().equals("UC/CAPTCHA_EXPIRE")) {
                    mEdtIdentifyCode.refresh();
                }
                GlobalToast.showToast(UcSmsIdentifyCodeActivity.this, R.string.uc_component_identify_code_invalid, Toast.LENGTH_SHORT);
            } else {
                // The launching intent is reused as the result, so the caller gets back its own
                // mobile and region extras plus TId and IdentifyCode.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("TId", mTId);
                bundle.putString("IdentifyCode", mIdentifyCode);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
