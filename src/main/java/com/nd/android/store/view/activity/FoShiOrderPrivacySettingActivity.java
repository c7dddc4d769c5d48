/*
 * Collects a title, a secret question and its answer for one order and submits them as that
 * order's privacy setting. The order id, an optional preset title and a request extra come from
 * the launching Intent. Each of the three inputs shows its hint text only while the field is
 * empty. When all three are non-blank, the values go to the order privacy service off the click
 * handler. On success the activity posts a "privacy_setting_success" event, returns RESULT_OK and
 * closes; on failure it logs and toasts the error message.
 */
package com.nd.android.store.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.FoShiOrderDetail;
import com.nd.android.storesdk.bean.order.OrderPrivacy;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;

import utils.LogUtils;

public class FoShiOrderPrivacySettingActivity extends NewStoreBaseActivity
    implements View.OnClickListener {
  public final static String TAG = FoShiOrderPrivacySettingActivity.class.getSimpleName();

  private EditText mOrderTitleEt;
  private EditText mPrivacyQuesEt;
  private EditText mPrivacyAnswerEt;
  private Button mPrivacySetting;

  private TextView mOrderTitleTvHint;
  private TextView mPrivacyQuesTvHint;
  private TextView mPrivacyAnswerTvHint;


  private String mOrderID;
  private String mOrderName;
  private String mRequest;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.foshi_activity_order_privacy_setting);
    initView();
    initData();
    initListeners();
  }

  /**
   * Looks up the views and sets the toolbar, whose navigation arrow only finishes the activity. It
   * also attaches the hint watchers, which must happen before initData so that a prefilled title
   * already hides its hint.
   */
  private void initView() {
    // 订单标题EditText
    mOrderTitleEt = (EditText) findViewById(R.id.tv_foshi_order_privacy_right_tittle_input);
    // 提示问题EditText
    mPrivacyQuesEt =
        (EditText) findViewById(R.id.tv_foshi_order_privacy_right_question_input);
    // 问题答案EditText
    mPrivacyAnswerEt =
        (EditText) findViewById(R.id.tv_foshi_order_privacy_right_answer_input);
    // 确定按钮
    mPrivacySetting = (Button) findViewById(R.id.btn_foshi_order_exec_privacy_setting);

    // 订单标题提示文本
    mOrderTitleTvHint =
        (TextView) findViewById(R.id.tv_foshi_order_privacy_right_title_hint);
    // 提示问题提示文本
    mPrivacyQuesTvHint =
        (TextView) findViewById(R.id.tv_foshi_order_privacy_right_question_hint);
    // 问题答案提示文本
    mPrivacyAnswerTvHint =
        (TextView) findViewById(R.id.tv_foshi_order_privacy_right_answer_hint);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(R.string.store_foshi_secret);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        FoShiOrderPrivacySettingActivity.this.finish();
      }
    });
    // 订单标题的监听器
    initInputListener(mOrderTitleEt, mOrderTitleTvHint);
    // 提示问题的监听器
    initInputListener(mPrivacyQuesEt, mPrivacyQuesTvHint);
    // 答案的监听器
    initInputListener(mPrivacyAnswerEt, mPrivacyAnswerTvHint);
  }

  /**
   * The title field is filled only when ORDER_NAME is non-empty, and the cursor is placed after
   * the last character. mRequest is read here but not used elsewhere in this class.
   */
  private void initData() {
    mOrderID = getIntent().getStringExtra("ORDER_ID");
    mOrderName = getIntent().getStringExtra("ORDER_NAME");
    mRequest = getIntent().getStringExtra("privacy_setting_request");

    if (!TextUtils.isEmpty(mOrderName)) {
      mOrderTitleEt.setText(mOrderName);
      mOrderTitleEt.setSelection(mOrderName.length());
    }
  }

  /**
   * Ties a hint label to a field: empty text, including after deleting the last character, makes
   * the hint VISIBLE, and any text makes it GONE. Only onTextChanged does work.
   */
  private void initInputListener(final EditText inputEt, final TextView hint) {
    inputEt.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
          hint.setVisibility(View.VISIBLE);
        } else {
          hint.setVisibility(View.GONE);
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  private void initListeners() {
    mPrivacySetting.setOnClickListener(this);
  }

  /**
   * Returns true when input is invalid, so callers submit on false. Fields are checked in order
   * (title, question, answer) after trimming, and only the first blank one is reported. For
   * example, a title of "   " fails even if the other two fields are filled.
   */
  private boolean checkInput() {
    if (TextUtils.isEmpty(mOrderTitleEt.getText().toString().trim())) {
      ToastUtil2.showToast(getString(
          R.string.store_foshi_privacy_setting_title_input_empty));
      return true;
    } else if (TextUtils.isEmpty(mPrivacyQuesEt.getText().toString().trim())) {
      ToastUtil2.showToast(getString(
          R.string.store_foshi_privacy_setting_question_input_empty));
      return true;
    } else if (TextUtils.isEmpty(mPrivacyAnswerEt.getText().toString().trim())) {
      ToastUtil2.showToast(getString(
          R.string.store_foshi_privacy_setting_answer_input_empty));
      return true;
    }
    return false;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_foshi_order_exec_privacy_setting:
        // Submission goes through postCommand. The service call runs in perform, and its
        // FoShiOrderDetail result or its exception reaches the callback below.
        if (!checkInput()) {
          postCommand(new ContextCommand(this) {
            @Override public Object perform() throws Exception {
              return commitPrivacy();
            }

            public FoShiOrderDetail commitPrivacy() throws Exception {
              OrderPrivacy orderPrivacy = new OrderPrivacy();
              // The values are sent as typed without trimming; trimming above only decides whether
              // a field counts as blank.
              orderPrivacy.setTitle(mOrderTitleEt.getText().toString());
              orderPrivacy.setSecretQues(mPrivacyQuesEt.getText().toString());
              orderPrivacy.setQuesAnswer(mPrivacyAnswerEt.getText().toString());
              return ServiceFactory.INSTANCE.getOrderPrivacyService()
                  .commitOrderPrivacy(orderPrivacy, mOrderID);
            }
          }, new ActivityCallback<FoShiOrderDetail>(this) {
            @Override public void handleResult(FoShiOrderDetail foShiOrderDetail) {
              LogUtils.d(TAG, "提交隐私设置成功!");
              // The payload joins the order id, question and answer with commas. For example, id
              // "42", question "Q" and answer "A" give "42,Q,A". The fields are read again at this
              // point, so the payload uses their current text.
              EventBus.postEvent("privacy_setting_success",
                  mOrderID + "," +
                      mPrivacyQuesEt.getText().toString() + "," +
                      mPrivacyAnswerEt.getText().toString());
              setResult(RESULT_OK);
              finish();
            }

            @Override public void handleError(Exception e) {
              // The error is not cleared and the screen stays open, so the user can correct the
              // input and tap again.
              Logger.e(FoShiOrderPrivacySettingActivity.class, e.getMessage());
              ToastUtil2.showToast(e.getMessage());
            }
          });
        }
        break;
    }
  }
}
