/*
 * Lets the user choose how a friend pays for an order: by sending it to an IM contact or by
 * showing a QR code. The order ids are read from saved state or the intent, as on the QR page, and
 * a single click listener dispatches on the clicked view's id. The IM route stores the ids in the
 * default SharedPreferences and opens the IM contact chooser for a result. onActivityResult then
 * closes the page and reports cancellation unless the result was OK. The QR route forwards the ids
 * to PaymentQrCodeActivity and closes this page. The cancel button, the anchor area and the back
 * key all close the page and report the order as cancelled.
 */
package com.nd.sdp.android.ndpayment.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ndpayment.PayResultNotifier;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

public class PaymentSelectFriendPayPassageActivity extends Activity {
    private LinearLayout sendImLayout; // 通过IM好友代付
    private LinearLayout scanLayout; // 扫一扫二维码支付
    private Button cancelButton; // 关闭支付页
    /**
     * The anchor view acts as a second cancel target when tapped, and it is also the view that
     * speaks the accessibility prompt.
     */
    private View anchorView;

    private String orderId;
    private String srcCmpId;

    private View.OnClickListener clickListener = new View.OnClickListener(){
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // One listener serves all four views; ids that match none of the branches are ignored.
            if (R.id.payment_ll_send_im_to_pay == v.getId()){
                sendImToFriend();
            }else if (R.id.payment_ll_scan_2d_code == v.getId()){
                openQrCodePage();
            }else if ((R.id.payment_btn_cancel_choose_passage == v.getId()) || (R.id.payment_view_choose_passage_anchor == v.getId())){
                closePassage();
            }
        }};

    public PaymentSelectFriendPayPassageActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.payment_select_friend_pay_passage_activity);

        if (savedInstanceState != null) {
            restoreArguments(savedInstanceState);
        } else {
            restoreArguments(getIntent().getExtras());
        }
        // initViews must run before bindClickListeners, which sets listeners on the fields it
        // assigns.
        initViews();
        bindClickListeners();
        setTitle(null);
    }

    private void restoreArguments(Bundle bundle) {
        if (bundle != null) {
            orderId = bundle.getString("order_id", "");
            srcCmpId = bundle.getString("src_cmp_id", "");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_id", orderId);
        outState.putString("src_cmp_id", srcCmpId);
    }

    private void initViews() {
        sendImLayout = (LinearLayout) findViewById(R.id.payment_ll_send_im_to_pay);
        anchorView = findViewById(R.id.payment_view_choose_passage_anchor);
        cancelButton = (Button) findViewById(R.id.payment_btn_cancel_choose_passage);
        scanLayout = (LinearLayout) findViewById(R.id.payment_ll_scan_2d_code);

        //延时0.3S后在anchor上播报选择代付方式的提示
        new Handler().postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Runs 300 ms after onCreate on the thread that created the Handler, so anchorView
                // is already assigned.
                anchorView.announceForAccessibility(getString(R.string.payment_choose_friend_pay_passage));
            }
        }, 300);
    }

    private void bindClickListeners() {
        sendImLayout.setOnClickListener(clickListener);
        scanLayout.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        anchorView.setOnClickListener(clickListener);
    }

    private void openQrCodePage() {
        // Uses the same extra keys that PaymentQrCodeActivity reads in restoreArguments.
        Intent intent = new Intent(this, PaymentQrCodeActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("src_cmp_id", srcCmpId);
        startActivity(intent);
        // This page closes without reporting cancellation, so pressing back on the QR page does
        // not return here.
        finish();
    }

    //通过IM好友代付
    private void sendImToFriend() {
        //保存订单信息，供选人后使用
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(AppFactory.instance().getApplicationContext());
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("PAYMENT_SP_ORDER_ID", orderId);
        editor.putString("PAYMENT_SP_SRC_CMP_ID", srcCmpId);
        // commit writes synchronously, so the ids are stored before the contact chooser opens.
        editor.commit();

        //打开IM选人页面
        AppFactory.instance().getIApfPage().goPageForResult(new PageUri("cmp://com.nd.social.im/contact_choose?showVOrg=1&confirmEvent=event_payment_friend_pay_target"), new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                // onActivityResult does not check the request code, so any result that comes back
                // closes this page.
                return 0x24;
            }

            @Override
            public Activity getActivityContext() {
                return PaymentSelectFriendPayPassageActivity.this;
            }
        });
    }

    private void closePassage() {
        finish();
        // Cancellation is reported after finish, with the order id restored at creation.
        PayResultNotifier.notifyPayCancel(this, orderId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // Only the first back key-down is handled here, and it is consumed by returning true;
        // repeated events and other keys get default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            closePassage();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the slide-in animation plays again when the page comes back to
        // the front.
        overridePendingTransition(R.anim.payment_choose_passage_activity_in, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish makes every exit path (button, back key, QR route, chooser result)
        // play the same slide-out animation.
        overridePendingTransition(0, R.anim.payment_choose_passage_activity_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; any other code, such as RESULT_CANCELED (0), reports the order
        // as cancelled.
        if (-1 != resultCode) { // intent值resultCode为-1代表正确
            PayResultNotifier.notifyPayCancel(this, orderId);
        }
        // Runs for every result, so the page always closes once the chooser returns.
        finish();
    }
}
