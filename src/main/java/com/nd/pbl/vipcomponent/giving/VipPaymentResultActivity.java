/*
 * Shows the success or failure of a gift payment from two intent extras. GIVING_PAYMENT_RESULT
 * equal to 1 selects the success view. Any other value, including a missing extra, which reads as
 * 0, selects the failure view. GIVING_PRESENT_TYPE is kept in type, defaulting to -1, and only
 * matters when the success screen is closed by its up arrow. Each view variant sets its own image,
 * text, button action and up-arrow action.
 */
package com.nd.pbl.vipcomponent.giving;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.vipcomponent.base.BaseActivity;
import com.nd.smartcan.appfactory.AppFactory;

public class VipPaymentResultActivity extends BaseActivity {
    private Toolbar mToolbar;
    private ImageView mImageView;
    private TextView mTextView;
    private Button mButton;
    private int type;
    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.vip_component_giving_pay_result);
        // Views are bound here because afterCreate uses them to fill in the result.
        mToolbar = (Toolbar) findView(R.id.toolbar);
        mImageView = (ImageView) findView(R.id.iv_vip_payment_img);
        mTextView = (TextView) findView(R.id.tv_vip_payment_desc);
        mButton = (Button) findView(R.id.vip_payment_complete_btn);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mToolbar.setTitle(R.string.vip_component_giving_pay_result_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // -1 marks that no present type was passed; it is checked in the success view's up-arrow
        // handler.
        type = getIntent().getIntExtra("GIVING_PRESENT_TYPE", -1);
        int result = getIntent().getIntExtra("GIVING_PAYMENT_RESULT",0);
        // For example an extra of 2 still goes to the failure view, since only 1 counts as
        // success.
        if ( result == 1) {
            initSuccessView();
        } else {
            initFailedView();
        }
    }

    private void initFailedView() {
        mImageView.setImageResource(R.drawable.vip_pay_failure_icon_normal);
        mTextView.setText(R.string.vip_component_giving_pay_result_failed);
        mButton.setText( R.string.vip_component_giving_pay_result_failed_bnt);
        // On failure both the button and the up arrow only close the screen, returning to whatever
        // started it.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSuccessView() {
        mImageView.setImageResource(R.drawable.vip_pay_success_icon_normal);
        mTextView.setText(R.string.vip_component_giving_pay_result_success);
        mButton.setText(R.string.vip_component_giving_pay_result_success_bnt);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the button opens the gift record list and finishes this screen so
                // Back does not return here.
                Intent i = new Intent(VipPaymentResultActivity.this, VipGivingActivity.class);
                startActivity(i);
                finish();
            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a present type the up arrow first opens the VIP center page, and without
                // one it only closes this screen.
                if ( type != -1) {
                    AppFactory.instance().goPage(VipPaymentResultActivity.this, "cmp://com.nd.pbl.vip-component/vipcenter");
                }
                finish();
            }
        });
    }
}
