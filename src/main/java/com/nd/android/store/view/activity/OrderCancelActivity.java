/*
 * Screen for cancelling an order with a refund request. It reads the order id, amount and currency
 * from the launching intent and shows the formatted amount. It collects a reason, picked on a
 * separate list screen, and a free-text remark. Edits to either field run one check that enables
 * the toolbar submit item only while a reason is set and the remark is within the length limit.
 * Submitting posts the after-sale request as a command under a blocking lock, then shows a success
 * dialog whose confirm button returns RESULT_OK with the order id to the caller.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.AmountFormatter;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.dialog.StoreDialogs;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.aftersale.AfterSaleRequsetInfo;
import com.nd.android.storesdk.bean.aftersale.StoreAfterSaleInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 取消订单，退款申请
 *
 */
public class OrderCancelActivity extends NewStoreBaseActivity implements View.OnClickListener{

    /**
     * Request code for launching the reason screen; onActivityResult only accepts results carrying
     * it.
     */
    public static final int REQUEST_CODE_REASON = 1;
    /**
     * Intent extra keys shared by startForResult, which writes them, and onCreate, which reads
     * them back.
     */
    protected static final String KEY_GOOD_AMOUNT = "amount";
    protected static final String KEY_GOOD_CURRENCY = "currency";
    /**
     * Remark limit, measured with AmountFormatter.getLength on the trimmed text; a longer remark
     * disables submit and toasts the excess count.
     */
    protected static final int MAX_REMARK = 250;
    /**
     * Lets each edit field run its own code through the single TextWatcher wiring in
     * initEditCheckPayButton.
     */
    protected interface EditListener {
        void afterTextChanged();
    }
    private static final String TAG = OrderCancelActivity.class.getSimpleName();
    private EditText mEtReason;
    private EditText mEtRemark;
    /**
     * Set in onCreateOptionsMenu and null before that, which is why updateFinishButton checks it
     * first.
     */
    protected MenuItem mFinishMenuItem;
    protected String mOrderId;

    /**
     * Defaults to 0 when the extra is absent; it is both displayed and sent as the request amount.
     */
    protected double mAmount;
    protected String mCurrency;
    private Toolbar mToolbar;

    /**
     * The caller's onActivityResult gets this requestCode, and after a successful cancel RESULT_OK
     * with the id under "ORDER_ID".
     */
    public static void startForResult(Activity activity, int requestCode, String orderId, String currency, double amount) {
        Intent intent = new Intent(activity, OrderCancelActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra(KEY_GOOD_CURRENCY, currency);
        intent.putExtra(KEY_GOOD_AMOUNT, amount);
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_cancel_order_activity);
        // 进入订单取消页
        EventReporter.getInstance().reportEvent(this, "social_shop_cancelOrder_view");

        // Without an order id no request can be built, so the screen toasts, logs and finishes;
        // the return skips iniView entirely.
        mOrderId = getIntent().getStringExtra("ORDER_ID");
        if (TextUtils.isEmpty(mOrderId)) {
            ToastUtil2.showToast(R.string.store_invalid_order_id);
            Logger.e(TAG, "order id is empty");
            finish();
            return;
        }

        mAmount = getIntent().getDoubleExtra(KEY_GOOD_AMOUNT, 0);
        mCurrency = getIntent().getStringExtra(KEY_GOOD_CURRENCY);
        iniView();
    }

    private void iniView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_cancel_order);
        findViewById(R.id.img_reason).setOnClickListener(this);
        initReasonEdit();
        // A null or empty currency falls back to "CHANNEL_CASH", so getPrice never receives null
        // from here.
        String mUsed_currency = "";
        if (!TextUtils.isEmpty(mCurrency)){
            mUsed_currency = mCurrency;
        } else {
            mUsed_currency = "CHANNEL_CASH";
        }
        ((TextView)findViewById(R.id.txt_amount)).setText(getPrice(this, mUsed_currency, mAmount));
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        // Each remark edit refreshes the submit item and warns on overflow; for example a 260-long
        // remark toasts with 10 over the 250 limit.
        initEditCheckPayButton(mEtRemark, new EditListener() {
            @Override
            public void afterTextChanged() {
                updateFinishButton();
                int len = (int) AmountFormatter.getLength(mEtRemark.getText().toString().trim());
                if (len > MAX_REMARK) {
                    ToastUtil2.showToast(getString(R.string.store_cancel_remark_error, len - MAX_REMARK));
                }
            }
        });
    }

    private void initReasonEdit() {
        mEtReason = (EditText) findViewById(R.id.et_reason);
        // A null key listener stops typing, so the reason only changes through onActivityResult; a
        // click on the field opens the reason screen instead.
        mEtReason.setKeyListener(null);
        mEtReason.setOnClickListener(this);
        initEditCheckPayButton(mEtReason, new EditListener() {
            @Override
            public void afterTextChanged() {
                updateFinishButton();
            }
        });
    }

    private void initEditCheckPayButton(EditText editText, final EditListener listener) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChanged();
            }
        });
    }

    private void gotoCancelReasonActivity() {
        Intent intent = new Intent(this, OrderCancelReasonActivity.class);
        startActivityForResult(intent, REQUEST_CODE_REASON);
    }
    /**
     * Passes only when the trimmed reason is non-empty and the remark length is at most
     * MAX_REMARK; an empty remark is allowed.
     */
    private boolean checkAvailable() {
        if (TextUtils.isEmpty(mEtReason.getText().toString().trim())) {
            return false;
        }
        int remarkLen = (int) AmountFormatter.getLength(mEtRemark.getText().toString().trim());
        if (remarkLen > MAX_REMARK)
            return false;
        return true;
    }
    /**
     * This depends on onCreateOptionsMenu having set mFinishMenuItem. A text change before the
     * menu is created is skipped.
     */
    private void updateFinishButton() {
        if (mFinishMenuItem == null) {
            return;
        }
        if (!checkAvailable()) {
            mFinishMenuItem.setEnabled(false);
        } else {
            mFinishMenuItem.setEnabled(true);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Finishing here closes the screen without sending a result, so the caller sees the
        // default cancelled result.
        finish();
        return super.onSupportNavigateUp();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.store_deliver_address, menu);
        // The finish item reuses the deliver-address menu resource. It is enabled only while
        // checkAvailable passes, also for text restored before the menu existed.
        mFinishMenuItem = menu.findItem(R.id.store_menu_deliver_address);
        updateFinishButton();
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.store_menu_deliver_address) {
            // 点击订单取消提交按钮
            EventReporter.getInstance().reportEvent(this, "social_shop_cancelOrder_submit");
            commit();
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back-out or missing data leaves the previous reason. setText fires the watcher, which
        // refreshes the submit item.
        if (requestCode == REQUEST_CODE_REASON && resultCode == Activity.RESULT_OK && data != null) {
            String reason = data.getStringExtra("cancel_order_reason");
            mEtReason.setText(reason);
        }
    }
    private void commit() {
        // Blocks further loading until the callback branch releases it.
        this.lockLoadDataByBlock();
        ContextCommand command = new ContextCommand(this) {
            @Override
            public StoreAfterSaleInfo perform() throws Exception {
                return requestAfterSale();
            }
        };
        postCommand(command, new ActivityCallback<StoreAfterSaleInfo>(this) {
            @Override
            public void handleResult(StoreAfterSaleInfo result) {
                // Results that arrive after the activity began finishing are dropped, and only
                // this branch releases the lock.
                if (!isFinishing()) {
                    unLockLoadDataByBlock();
                    StoreDialogs.createCancelableDialog(
                            OrderCancelActivity.this,
                            OrderCancelActivity.this.getString(R.string.store_cancel_order_success),
                            R.string.store_confirm,
                            new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    Intent intent = new Intent();
                                    intent.putExtra("ORDER_ID", mOrderId);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            },
                            true
                    ).show();
                }
            }

            @Override
            public void handleError(Exception e) {
                if (!isFinishing()){
                    ToastUtil2.showToast(e, R.string.store_mall_add_address_fail);
                    unLockLoadDataByBlock();
                }
            }
        });
    }

    /**
     * Runs inside the command's perform, so it reads both fields' trimmed text at that moment
     * rather than when submit was pressed.
     */
    private StoreAfterSaleInfo requestAfterSale() throws Exception {
        AfterSaleRequsetInfo afterSaleInfo = new AfterSaleRequsetInfo();
        afterSaleInfo.setAmount(mAmount);
        afterSaleInfo.setReason(mEtReason.getText().toString().trim());
        afterSaleInfo.setExplanation(mEtRemark.getText().toString().trim());
        afterSaleInfo.setType(0);
        afterSaleInfo.setOrder_id(mOrderId);
        return ServiceFactory.INSTANCE.getAfterSaleService().afterSales(afterSaleInfo);
    }
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both the reason icon and the read-only reason field open the picker.
        if (i == R.id.img_reason || i == R.id.et_reason) {
            gotoCancelReasonActivity();
        }
    }
    /**
     * "CHANNEL_CASH" is formatted with formatPriceByCurrency and any other currency with
     * formatPriceWithUnit; currency must be non-null because equals is called on it.
     */
    protected String getPrice(final Context context, final String currency, final double amount){
        String price;
        if (currency.equals("CHANNEL_CASH")){
            price = OrderUtils.formatPriceByCurrency(context, currency, amount);
        } else {
            price = OrderUtils.formatPriceWithUnit(context, currency, amount);
        }
        return price;
    }
}
