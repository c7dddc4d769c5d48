/*
 * Shows the paid amount from the launching intent and reports success for the order id taken from
 * the same intent. onCreate looks up the views first, then fills them, then wires the complete
 * button. The button only calls finish, and the report itself is sent from onDestroy.
 */
package com.nd.sdp.android.ndpayment.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ndpayment.PayResultNotifier;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Shows the paid amount. Success is reported when the page is destroyed as it is left, by the
 * button or by back navigation, and not when it is only recreated.
 */
public class PaymentSuccessPage extends BaseActivity {


    private TextView amountView;
    private Button completeButton;
    private String orderId;

    public PaymentSuccessPage() {
        amountView = null;
        completeButton = null;
        // Starts empty, but it is replaced by the intent extra, which is null when the extra is
        // missing.
        orderId = "";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_ndpayment_pay_success_page);

        // Must run before amountView.setText, since it assigns amountView.
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            String amount = intent.getStringExtra("payment_order_amount");
            orderId = intent.getStringExtra("order_id");
            amountView.setText(amount);
        }
        bindCompleteButton();
        setTitle(null);
    }

    private void initViews(){
        amountView = (TextView) findView(R.id.payment_money_num_tv);
        completeButton = (Button) findView(R.id.payment_pay_complete_btn);
        setToolbarTitle(R.string.module_ndpayment_payment_state);
        setupBackNavigation();
    }

    private void bindCompleteButton(){
        completeButton.setOnClickListener(new View.OnClickListener(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // finish makes isFinishing true, so the onDestroy that follows sends the success
                // report.
                PaymentSuccessPage.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        //notify pay success
        if (isFinishing()) {
            PayResultNotifier.notifyPaySuccess(this, orderId);
        }
        super.onDestroy();
    }
}
