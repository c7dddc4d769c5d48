/*
 * Tells the user that someone has paid for them and offers to open an IM chat with that payer. The
 * payer's uid comes as a string under "payed_uid" from saved state or the intent. It is parsed to
 * a long and used both to fetch the payer's user info and to build the chat page address. The
 * message first shows without a name and is replaced by the nickname version once the fetch
 * succeeds. onSaveInstanceState stores the uid back as a string so a recreated page parses it the
 * same way.
 */
package com.nd.sdp.android.ndpayment.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ndpayment.api.UserInfoFetcher;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social3.org.UserInfo;

public class PaymentSurprisingOfPaidActivity extends BaseActivity {

    private TextView payedAlreadyView;
    private Button gotoThankButton;
    /**
     * Stays 0 when neither saved state nor the intent supplies a bundle.
     */
    private long payedUid;

    View.OnClickListener clickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.payment_btn_goto_thank) {
                //跳IM会话界面
                AppFactory.instance().getIApfPage().goPage(PaymentSurprisingOfPaidActivity.this,
                        "cmp://com.nd.social.im/chat?id=" + payedUid);
                // Closing after opening the chat keeps back navigation from the chat from landing
                // on this page again.
                finish();
            }
        }
    };

    public PaymentSurprisingOfPaidActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_surprising_of_paid);
        setToolbarTitle(R.string.payment_surprising);

        if (savedInstanceState != null) {
            restoreArguments(savedInstanceState);
        } else {
            restoreArguments(getIntent().getExtras());
        }
        initViews();
        bindEvents();
        setTitle(null);
    }

    private void restoreArguments(Bundle bundle) {
        if (bundle != null) {
            // A missing key yields "0" and so uid 0; a non-numeric string makes Long.parseLong
            // throw NumberFormatException.
            payedUid = Long.parseLong(bundle.getString("payed_uid", "0"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 以字符串保存，与restoreArguments的读取方式一致
        outState.putString("payed_uid", String.valueOf(payedUid));
    }

    private void initViews() {
        payedAlreadyView = (TextView) findView(R.id.payment_tv_sb_paied_already);
        // Placeholder text without a name, shown until the fetch answers or if it fails.
        payedAlreadyView.setText(getString(R.string.module_ndpayment_sb_has_just_payed));
        UserInfoFetcher.fetchUserInfo(new StarCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Object o) {
                showPayerName((UserInfo) o);
            }

            public void showPayerName(UserInfo result) {
                // Skips the update when the page is already closing.
                if (!isFinishing()) {
                    String strPayUserName = getString(R.string.module_ndpayment_somebody);
                    // A null user falls back to the localized "somebody" text.
                    if (result != null) {
                        strPayUserName = result.getNickName();
                    }
                    payedAlreadyView.setText(strPayUserName + getString(R.string.module_ndpayment_sb_has_just_payed));
                }
            }

            @Override
            public void onFail(Exception e) {
                Logger.e("PaymentSurprisingOfPaidActivity", e.getMessage());
                // On failure the placeholder stays, and a toast tells the user that the payer info
                // could not be loaded.
                ToastUtil.show(getString(R.string.payment_get_pay_msg_failed));
            }
        }, payedUid);
        // Looked up here so that bindEvents, called after initViews, finds the button assigned.
        gotoThankButton = (Button) findView(R.id.payment_btn_goto_thank);
    }

    private void bindEvents() {
        gotoThankButton.setOnClickListener(clickListener);
        setupBackNavigation();
    }
}
