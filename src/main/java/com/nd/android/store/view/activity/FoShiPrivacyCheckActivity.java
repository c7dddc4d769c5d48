/*
 * Asks the user to answer an order's secret question before showing the order details. The order
 * id and the question text arrive as Intent extras, and the question is displayed read-only.
 * Tapping the button sends the question and the typed answer to the privacy service's verify call.
 * If verification succeeds, it opens FoShiOrderDetailActivity with the id, question and answer,
 * and closes itself. If it fails, it shows a fixed wrong-answer message.
 */
package com.nd.android.store.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.FoShiOrderDetail;
import com.nd.android.storesdk.bean.order.OrderPrivacy;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;

public class FoShiPrivacyCheckActivity extends NewStoreBaseActivity {
  public static final String TAG = FoShiPrivacyCheckActivity.class.getSimpleName();

  private TextView mPrivacyQuesTv;
  private EditText mPrivacyAnswerEt;
  private Button mPrivacyCheckBtn;

  private String mOrderId;
  private String mPrivacyQues;

  /**
   * initData must run before refreshView, because refreshView shows mPrivacyQues, which initData
   * reads from the Intent.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.foshi_activity_order_privacy_check);
    initView();
    initData();
    refreshView();
    initListeners();
  }

  private void initView() {

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(R.string.store_foshi_check);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        FoShiPrivacyCheckActivity.this.finish();
      }
    });
    mPrivacyQuesTv = (TextView) findViewById(R.id.tv_foshi_order_privacy_check_question);
    mPrivacyAnswerEt = (EditText) findViewById(R.id.et_foshi_order_privacy_check_answer);
    mPrivacyCheckBtn = (Button) findViewById(R.id.btn_foshi_order_privacy_check);
  }

  private void initData() {
    Intent intent = getIntent();
    mOrderId = intent.getStringExtra("ORDER_ID");
    mPrivacyQues =
        intent.getStringExtra("order_privacy_question");
  }

  private void refreshView() {
    mPrivacyQuesTv.setText(mPrivacyQues);
  }

  private void initListeners() {
    // The answer is not checked here, so an empty answer is still sent for verification.
    mPrivacyCheckBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        postCommand(new ContextCommand(FoShiPrivacyCheckActivity.this) {
          @Override public Object perform() throws Exception {
            return verifyPrivacy();
          }

          public FoShiOrderDetail verifyPrivacy() throws Exception {
            OrderPrivacy orderPrivacy = new OrderPrivacy();
            // The question sent back is the one received in the Intent, not text the user can
            // edit.
            orderPrivacy.setSecretQues(mPrivacyQues);
            orderPrivacy.setQuesAnswer(mPrivacyAnswerEt.getText().toString());
            return ServiceFactory.INSTANCE.getOrderPrivacyService()
                .verifyOrderPrivacy(orderPrivacy, mOrderId);
          }
        }, new ActivityCallback<FoShiOrderDetail>(FoShiPrivacyCheckActivity.this) {
          @Override public void handleResult(FoShiOrderDetail foShiOrderDetail) {
            Log.d(TAG, "订单隐私验证成功!");
            Intent intent = new Intent(FoShiPrivacyCheckActivity.this,
                FoShiOrderDetailActivity.class);
            intent.putExtra("ORDER_ID", mOrderId);
            // The question and answer are passed on under the extras "privacy_ques" and
            // "privacy_answer" for the detail screen to use. finish() then removes this screen, so
            // going back from the details skips it.
            intent.putExtra("privacy_ques", mPrivacyQues);
            intent.putExtra("privacy_answer", mPrivacyAnswerEt.getText().toString());
            startActivity(intent);
            finish();
          }

          @Override public void handleError(Exception e) {
            // Every failure shows the same wrong-answer message, whatever the exception. The real
            // message goes only to the log.
            ToastUtil2.showToast(R.string.store_foshi_answer_error);
            Logger.e(FoShiPrivacyCheckActivity.class, e.getMessage());
          }
        });
      }
    });
  }
}
