/*
 * Shows a friend's request to pay an order and lets the viewer pay it. Order status and order
 * detail are fetched in parallel, and showOrderStatus renders only after both have arrived: the
 * status callback stores orderStatus and returns early until orderDetailLoaded is set, and
 * showOrderDetail sets payeeUid and re-runs showOrderStatus if the status already came in. The
 * detail also triggers a currency lookup that adds a prefix or unit to the price texts. Paying
 * either fires an "emoney_pay" app event or opens PaymentPayWithChannelViewActivity. The outcome
 * comes back through an EventBus receiver registered in onCreate and unregistered in onDestroy.
 */
package com.nd.sdp.android.ndpayment.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.ndpayment.api.UserInfoFetcher;
import com.nd.sdp.android.ndpayment.api.WalletPaymentApi;
import com.nd.sdp.android.ndpayment.entity.PaymentOrderDetail;
import com.nd.sdp.android.ndpayment.entity.QueryOrderStatusResultInfo;
import com.nd.sdp.android.ndpayment.entity.QueryOrderStatusResultInfoV2;
import com.nd.sdp.android.ndpayment.util.ErrorToast;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social3.org.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentFriendPayDetailActivity extends BaseActivity {
    private static final String TAG = "PaymentFriendPayDetailActivity";

    private String orderId;
    private String sourceComponentId;
    /**
     * Sent with the status query. Defaults to "" when the arguments lack it.
     */
    private String payerUid = "";
    /**
     * The order creator's uid, taken from the order detail. It stays "" until that detail arrives
     * and is never saved to state.
     */
    private String payeeUid = "";

    /**
     * Holds the order's currency code. It is also matched against the emoney values when the pay
     * button is clicked.
     */
    private String paymentChannel;
    /**
     * The matching entry from the currencies list, or null until one is found.
     */
    private JSONObject currencyInfo;

    /**
     * Set once the status response arrives. It decides whether the currency lookup also rewrites
     * priceView.
     */
    private boolean hasPriceInfo = false;
    private boolean orderDetailLoaded = false;

    private ImageView avatarView;
    private TextView priceView;
    private TextView messageView;
    private TextView paidView;
    private TextView closedView;
    private Button payButton;

    private QueryOrderStatusResultInfoV2 orderStatus;

    private TextView commodityNameView;
    private TextView singlePriceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_qrcode_pay_activity);
        setToolbarTitle(R.string.module_ndpayment_qrcode_title);
        setupBackNavigation();
        // A restored state carries order id, source component and payerUid, so they survive
        // recreation.
        if (savedInstanceState != null) {
            loadArguments(savedInstanceState);
        } else {
            loadArguments(getIntent().getExtras());
        }
        initViews();

        EventBus.registerReceiver(payResultReceiver, "PAYMENT_EVENT_BUS_DEAL_PAY_RESULT");
        // Clears the activity title, so only the toolbar title set above is used.
        setTitle(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones loadArguments reads, so a recreated activity queries the same
        // order.
        outState.putString("order_id", orderId);
        outState.putString("src_cmp_id", sourceComponentId);
        outState.putString("PAYMENT_RECEIVE_FRIEND_PAY_UID", payerUid);
    }

    private void loadArguments(Bundle args) {
        // A null bundle leaves orderId null and the uids at their "" defaults.
        if (args != null) {
            orderId = args.getString("order_id", "");
            sourceComponentId = args.getString("src_cmp_id", "");
            payerUid = args.getString("PAYMENT_RECEIVE_FRIEND_PAY_UID", "");
        }
    }

    private void initViews() {
        avatarView = findView(R.id.payment_qrcode_avatar);
        priceView = findView(R.id.payment_tv_price);
        messageView = findView(R.id.payment_tv_msg);
        paidView = findView(R.id.dynamic_center_sb_has_payed);
        closedView = findView(R.id.dynamic_center_order_closed);
        payButton = findView(R.id.dynamic_btn_generosity_to_pay);
        payButton.setOnClickListener(payClickListener);
        commodityNameView = findView(R.id.payment_commodity_name);
        singlePriceView = findView(R.id.payment_tv_single_price);

        // Stays empty until the payee's user info arrives in showOrderStatus.
        messageView.setText("");

        //get qrcode data from orderid,load them
        loadOrderInfo();
    }

    private void loadOrderInfo() {
        // Both queries run at the same time and can finish in either order, so their handlers
        // share the flags that showOrderStatus checks.
        WalletPaymentApi.queryOrderStatusV2(orderId, payerUid, new WalletPaymentHttpCallback() {
            @Override
            public void onHttpSuccess(Object result) {
                handleOrderStatus((QueryOrderStatusResultInfoV2)result);
            }

            private void handleOrderStatus(QueryOrderStatusResultInfoV2 result) {
                Logger.i(TAG, "queryOrderStatusV02 success");
                hasPriceInfo = true;

                showOrderStatus(result);
            }

            @Override
            public void onHttpFail(Exception ex) {
                Logger.e(TAG, "queryOrderStatusV02 failed");
                ex.printStackTrace();
                ErrorToast.showErrorToast(PaymentFriendPayDetailActivity.this, ex);
            }
        });

        //query order detail
        WalletPaymentApi.getOrderDetail(orderId, new WalletPaymentHttpCallback() {
            @Override
            public void onHttpSuccess(Object result) {
                handleOrderDetail((PaymentOrderDetail)result);
            }

            private void handleOrderDetail(PaymentOrderDetail result) {
                Logger.i(TAG, "queryOrderDetail success");
                // Set before showOrderDetail runs, so the showOrderStatus call inside it gets past
                // the guard.
                orderDetailLoaded = true;
                showOrderDetail(result);
            }

            @Override
            public void onHttpFail(Exception ex) {
                ex.printStackTrace();
                ErrorToast.showErrorToast(PaymentFriendPayDetailActivity.this, ex);
            }
        });
    }

    private void showOrderStatus(QueryOrderStatusResultInfoV2 resultInfoV2) {
        // Stored even when the detail hasn't arrived yet, so showOrderDetail can replay it later.
        orderStatus = resultInfoV2;
        if (!orderDetailLoaded || null == orderStatus) {
            Logger.w(TAG, "mbOrderDetailGet false or null == resultInfoV2");
            return;
        }
        final QueryOrderStatusResultInfo info = orderStatus.getStatusData();
        if (info == null) {
            return;
        }

        // Uses payeeUid, which is only known after the detail has loaded. The guard above ensures
        // that.
        NDAvatarLoader.with(PaymentFriendPayDetailActivity.this).uid(payeeUid).noCircle().into(avatarView);

        UserInfoFetcher.fetchUserInfo(new StarCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                if (isFinishing()) {
                    return;
                }

                String message = getString(R.string.payment_pay_for_me);
                // The payer's message replaces the default text only when extra info exists and
                // its pay message is non-empty.
                if (info.getExtraInfo() != null && !TextUtils.isEmpty(info.getExtraInfo().getPayMsg())) {
                    message = info.getExtraInfo().getPayMsg();
                }

                if (result != null) {
                    // Shown as "name: message". If no user info comes back, only the message is
                    // shown.
                    messageView.setText(UserAdapterHelper.getDisplayName(result) + ": " + message);
                } else {
                    messageView.setText(message);
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                ToastUtil.show(getString(R.string.payment_get_pay_msg_failed));
            }
        }, Long.parseLong(payeeUid));

        // Covers a currency lookup that finished before the status. The same prefix or unit rule
        // as applyCurrencyFormat is applied to the current price text.
        if (currencyInfo != null) {
            if (TextUtils.isEmpty(currencyInfo.optString("prefix"))) {
                priceView.setText(priceView.getText().toString() + " " + currencyInfo.optString("unit"));
            } else {
                priceView.setText(currencyInfo.optString("prefix") + priceView.getText().toString());
            }
        }

        updatePaymentStatus(orderStatus.getStatusData().getExtraInfo(), resultInfoV2.getStatusCode());
    }

    private void updatePaymentStatus(final QueryOrderStatusResultInfo.ExtraInfo info, String strStatusCode) {
        // Branch 1: extra info exists, the code is "80010000" and the viewer is the payee. The
        // paid label is shown, then the payer's nickname is prefixed once getPayedUid is fetched.
        if (info != null && "80010000".equals(strStatusCode)
                && !TextUtils.isEmpty(payeeUid) && payeeUid.equals(Long.toString(UCManager.getInstance().getCurrentUserId()))) {
            paidView.setVisibility(View.VISIBLE);
            paidView.setText(getString(R.string.module_ndpayment_sb_has_payed));
            UserInfoFetcher.fetchUserInfo(new StarCallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo result) {
                    if (isFinishing()) {
                        return;
                    }

                    //显示支付者名称
                    String payUserName = getString(R.string.module_ndpayment_somebody);
                    if (result != null) {
                        payUserName = result.getNickName();
                    }

                    // Falls back to the default name when no user info is returned. This replaces
                    // the label text set just before the fetch.
                    paidView.setText(payUserName + getString(R.string.module_ndpayment_sb_has_payed));
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtil.show(getString(R.string.payment_get_pay_msg_failed));
                }
            }, Long.parseLong(info.getPayedUid()));
        } else {
            // Otherwise the checks run in order. A payee viewer whose code is neither "80010002"
            // nor "80010001" sees "nobody has paid". That includes "80010000" with null extra
            // info.
            if (!TextUtils.isEmpty(payeeUid) && payeeUid.equals(Long.toString(UCManager.getInstance().getCurrentUserId()))
                    && !"80010002".equals(strStatusCode) && !"80010001".equals(strStatusCode)) {
                paidView.setText(getString(R.string.module_ndpayment_nobody_has_payed));
                paidView.setVisibility(View.VISIBLE);
            } else if ("80010002".equals(strStatusCode) || "80010001".equals(strStatusCode)
                    || ("80010000".equals(strStatusCode) && !TextUtils.isEmpty(payeeUid)
                        && !payeeUid.equals(Long.toString(UCManager.getInstance().getCurrentUserId())))) {
                closedView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(payeeUid) && !payeeUid.equals(Long.toString(UCManager.getInstance().getCurrentUserId()))) {
                payButton.setVisibility(View.VISIBLE);
            }
        }
    }

    // 填充从详情中获取到的数据
    private void showOrderDetail(final PaymentOrderDetail resultInfo) {
        // A null detail or a null general section leaves payeeUid empty, so the status views stay
        // unfilled.
        if (null == resultInfo || null == resultInfo.getGeneral()) {
            return;
        }

        payeeUid = resultInfo.getCreateOrderUid();
        // This replays the status render before the amount is written below. That render therefore
        // formats whatever priceView held before this call.
        if (orderStatus != null) {
            showOrderStatus(orderStatus);
        }

        commodityNameView.setText(resultInfo.getGeneral().getSubject());
        singlePriceView.setText(resultInfo.getGeneral().getAmount());

        // The raw amount, for example "12.5". loadCurrencyFormat may then turn it into "12.5 U"
        // for unit "U", or "P12.5" for prefix "P".
        priceView.setText(resultInfo.getGeneral().getAmount());

        loadCurrencyFormat(resultInfo.getGeneral().getCurrency());
    }

    private void loadCurrencyFormat(String strCurrencyCode) {
        paymentChannel = strCurrencyCode;
        // An empty currency code skips the lookup, and the amounts stay unformatted.
        if (!TextUtils.isEmpty(paymentChannel)) {
            WalletPaymentApi.queryCurrencies("", "", new WalletPaymentHttpCallback() {
                @Override
                public void onHttpSuccess(Object result) {
                    applyCurrencyFormat((String)result);
                }

                private void applyCurrencyFormat(String result) {
                    try {
                        // Every entry whose "code" equals the order's currency is applied. A
                        // duplicate match would format the texts again.
                        JSONArray currencies = new JSONObject(result).getJSONArray("currencies");
                        int N = currencies.length();
                        for (int i = 0; i < N; i++) {
                            JSONObject currency = currencies.getJSONObject(i);
                            if (paymentChannel.equals(currency.optString("code"))) {
                                currencyInfo = currency;

                                if (TextUtils.isEmpty(currency.optString("prefix"))) {
                                    // singlePriceView is built from priceView's text, not from its
                                    // own.
                                    singlePriceView.setText(priceView.getText().toString() + " " + currency.optString("unit"));

                                    // priceView is rewritten only if the status has already
                                    // arrived. Otherwise showOrderStatus applies currencyInfo
                                    // later.
                                    if (hasPriceInfo) {
                                        priceView.setText(priceView.getText().toString() + " " + currency.optString("unit"));
                                    }
                                } else {
                                    singlePriceView.setText(currency.optString("prefix") + priceView.getText().toString());
                                    if (hasPriceInfo) {
                                        priceView.setText(currency.optString("prefix") + priceView.getText().toString());
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ErrorToast.showErrorToast(PaymentFriendPayDetailActivity.this, e);
                    }
                }

                @Override
                public void onHttpFail(Exception ex) {
                    // A failed lookup is only logged, so the amounts stay without prefix or unit.
                    ex.printStackTrace();
                }
            });
        }
    }

    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks before a status with data has arrived are ignored. buildPayParams relies on
            // this check.
            if (null == orderStatus || null == orderStatus.getStatusData()) {
                return;
            }

            // 此处触发支付请求
            if ("CHANNEL_EMONEY".equals(paymentChannel) || "CHANNEL_EMONEY_RMB".equals(paymentChannel)) {
                MapScriptable<String, Object> params = new MapScriptable<>();
                params.put("source_component_id", sourceComponentId); // 源组件id
                params.put("notify_component_id", "com.nd.sdp.component.payment"); // 支付组件id
                params.put("pay_params", buildPayParams());

                AppFactory.instance().triggerEvent(PaymentFriendPayDetailActivity.this, "emoney_pay", params);
            } else {
                Intent intent = new Intent(PaymentFriendPayDetailActivity.this, PaymentPayWithChannelViewActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("src_cmp_id", sourceComponentId);
                intent.putExtra("payment_channel", paymentChannel);
                startActivity(intent);
            }
        }
    };

    private EventReceiver payResultReceiver = new EventReceiver() {
        @Override
        public void onEvent(String key, Object value) {
            // The value is cast to MapScriptable, so a value of another type throws
            // ClassCastException here.
            MapScriptable result = (MapScriptable) value;
            handlePayResult(key, result);
        }

        private void handlePayResult(String key, MapScriptable result) {
            // Only the exact "PAYMENT/PAY_SUCCESS" code marks the order closed and hides the
            // button.
            if (result != null && "PAYMENT/PAY_SUCCESS".equals(result.get("code"))) {
                ToastUtil.show(getString(R.string.module_ndpayment_pay_success));

                closedView.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
            } else {
                String strMsg = PaymentFriendPayDetailActivity.this.getString(R.string.module_ndpayment_pay_fail);
                // On failure the result's "name" is shown when it is non-empty. Otherwise the
                // generic failure text is shown.
                if (result != null && !TextUtils.isEmpty((String) result.get("name"))) {
                    strMsg = (String)result.get("name");
                }
                ToastUtil.show(strMsg);
            }
        }
    };

    private String buildPayParams() {
        JSONObject objParam = new JSONObject();

        try {
            // orderStatus is non-null here because the click listener returns early without it.
            objParam.put("status_code", orderStatus.getStatusCode());
            if (orderStatus.getStatusData() != null) {
                objParam.put("exempt", orderStatus.getStatusData().isExempt());
            }
            objParam.put("order_id", orderId);
            objParam.put("payment_channel", paymentChannel);
        } catch (JSONException e) {
            // A JSONException is only logged, and whatever fields were already put are still
            // returned.
            e.printStackTrace();
        }

        return objParam.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, so pay results stop reaching this
        // finished activity.
        EventBus.unregisterReceiver(payResultReceiver);
    }
}
