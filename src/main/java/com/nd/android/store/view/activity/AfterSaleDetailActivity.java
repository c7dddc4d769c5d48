/*
 * Displays the details of one after-sale request (order cancellation, return or exchange) and a
 * control for contacting customer service by chat. start puts an AfterSaleListItem into the
 * intent; onCreate goes on only when it carries both sale info and an order detail. init then
 * fills the text fields and adapts the layout to the request type, and getContactInfo fetches the
 * current user's contact info. Both cached and server results reach updateControlView, which turns
 * the contact control on only when an IM contact exists and the IM component is available.
 * getPrice and getResult format the exchange price difference.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.android.aftersalesdk.bean.aftersale.AfterSaleInfo;
import com.nd.android.store.communication.listener.DataRetrieveErrorListener;
import com.nd.android.store.util.ComponentHelper2;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.TimeUtil2;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.bean.AfterSaleListItem;
import com.nd.android.store.view.itemview.AfterSaleControlView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.contact.ContactInfo;
import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 售后详情页面
 */
public class AfterSaleDetailActivity extends NewStoreBaseActivity {
    /**
     * Intent extra key for the AfterSaleListItem that start sends and onCreate reads.
     */
    protected static final String KEY_OBJECT = "KEY_OBJECT";
    /**
     * Latest contact info delivered; contactCustomer opens a chat only when it is non-null.
     */
    private ContactInfo mContactInfo;
    /**
     * Assigned in init, which onCreate runs before getContactInfo, so updateControlView finds it
     * set.
     */
    private AfterSaleControlView mControlView;
    /**
     * Created with the activity, so it is bound to the main thread's looper.
     * getCallBackLooperHandler hands it to the retrieval listener so that callbacks touching views
     * run there.
     */
    private Handler mHandler = new Handler();

    public static void start(final Context context, final AfterSaleListItem afterSaleListItem) {
        Intent intent = new Intent(context, AfterSaleDetailActivity.class);
        intent.putExtra(KEY_OBJECT, afterSaleListItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_after_sale_detail_activity);

        AfterSaleListItem serializableExtra = (AfterSaleListItem) getIntent().getSerializableExtra(KEY_OBJECT);
        // When either part is missing, only an error is logged: no fields are filled and contact
        // info is not fetched.
        if (serializableExtra != null && serializableExtra.getSaleInfo() != null && serializableExtra.getOrderDetail() != null) {
            init(serializableExtra);
            getContactInfo();
        } else {
            Logger.e(AfterSaleDetailActivity.class.getSimpleName(), "参数错误");
        }
    }

    private void getContactInfo() {
        DataRetrieveErrorListener listener = new DataRetrieveErrorListener(this) {

            @Override
            public void onCacheDataRetrieve(final Object data, final boolean isDataChanged) {
                // Cached and server data take the same path, so the control reflects whichever
                // arrives last.
                handleContact((ContactInfo) data, isDataChanged);
            }

            @Override
            public void onServerDataRetrieve(final Object data) {
                handleContact((ContactInfo) data);
            }

            public void handleContact(ContactInfo data, boolean isDataChanged) {
                if (!isFinishing()) {
                    updateControlView(data);
                }
            }

            public void handleContact(ContactInfo data) {
                if (!isFinishing()) {
                    updateControlView(data);
                }
            }

            @Override
            public void done() {

            }

            @Override
            public Handler getCallBackLooperHandler() {
                return mHandler;
            }

            @Override
            public void handleException(Exception e) {
                // Errors only show a toast; the contact control stays in its current state.
                if (!isFinishing()) {
                    ToastUtil2.showToast(e, R.string.store_network_unavailable);
                }
            }
        };

        RetrieveDataCommand getContactCommand = new RetrieveDataCommand() {
            @Override
            public void retrieveData(Object listener, Map policyMap, boolean forceUseCache) {
                retrieveContacts((IDataRetrieveListener) listener, policyMap, forceUseCache);
            }

            public void retrieveContacts(final IDataRetrieveListener dataListener, final Map<String, Object> policyMap, final boolean forceUseCache) {
                // The contact cache is keyed by the current user's UID converted to a string.
                ServiceFactory.INSTANCE.getContactsService().getContactCacheDao(String.valueOf(UserAdapterHelper.getCurrentUserUid()))
                        .get(dataListener, policyMap, forceUseCache);
            }

        };
        postCommand(getContactCommand, listener, null, true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    protected void updateControlView(ContactInfo contactInfo) {
        if (!isFinishing()) {
            this.mContactInfo = contactInfo;
            // A null contact leaves the control in whatever state it already had.
            if (mContactInfo != null) {
                // Disabling first means a contact with an empty IM value, or a device without the
                // IM component, ends up disabled even if it was enabled before.
                mControlView.enableContactCustomer(false);
                if (!TextUtils.isEmpty(mContactInfo.getContactIm())) {
                    if (ComponentHelper2.isComponentAvailable("com.nd.social.im")) {
                        mControlView.enableContactCustomer(true);
                    }
                }
            }
        }
    }

    private void init(final AfterSaleListItem afterSaleListItem) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final AfterSaleInfo afterSaleInfo = afterSaleListItem.getSaleInfo();
        final OrderDetail orderDetail = afterSaleListItem.getOrderDetail();

        // The same label is used for the toolbar title and the type field below.
        final String title = OrderUtils.getOrderActionLabel(this, afterSaleInfo.getType());
        getSupportActionBar().setTitle(title);

        TextView txt_order_id = (TextView) findViewById(R.id.txt_order_id);
        txt_order_id.setText(afterSaleInfo.getOrderId());

        String priceStr = OrderUtils.joinAmounts(this, orderDetail.getTotal(), getString(R.string.store_price_separate));
        TextView txt_order_amount = (TextView) findViewById(R.id.txt_order_amount);
        txt_order_amount.setText(priceStr);

        TextView txt_type = (TextView) findViewById(R.id.txt_type);
        txt_type.setText(title);

        TextView txt_reason = (TextView) findViewById(R.id.txt_reason);
        txt_reason.setText(afterSaleInfo.getReason());

        String currency;
        // With no totals on the order, the currency falls back to CHANNEL_CASH; otherwise the
        // first total's currency is used.
        if (orderDetail.getTotal() == null || orderDetail.getTotal().isEmpty()) {
            currency = "CHANNEL_CASH";
        } else {
            currency = orderDetail.getTotal().get(0).getCurrency();
        }

        TextView txt_return_amount = (TextView) findViewById(R.id.txt_return_amount);
        txt_return_amount.setText(OrderUtils.formatPriceByCurrency(this, currency, afterSaleInfo.getAmount()));

        TextView txt_remark = (TextView) findViewById(R.id.txt_remark);
        txt_remark.setText(afterSaleInfo.getExplanation());

        TextView txt_return_id = (TextView) findViewById(R.id.txt_return_id);
        txt_return_id.setText(afterSaleInfo.getExpressNumber());

        TextView txt_sale_id = (TextView) findViewById(R.id.txt_sale_id);
        txt_sale_id.setText(afterSaleInfo.getId());

        TextView txt_time = (TextView) findViewById(R.id.txt_time);
        txt_time.setText(TimeUtil2.formatTime(afterSaleInfo.getCreateTime()));

        // Hides the layouts that do not apply to the request type; any other type keeps every
        // layout visible and reports no view event.
        switch (afterSaleInfo.getType()) {
            case 0: // 取消订单
                EventReporter.getInstance().reportEvent(this, "social_shop_cancelOrderDetail_view");

                findViewById(R.id.exchange_spread_layout).setVisibility(View.GONE);
                // 物流id
                findViewById(R.id.return_id_layout).setVisibility(View.GONE);
                break;

            case 2: // 换货
                EventReporter.getInstance().reportEvent(this, "social_shop_afterSaleExchangeDetail_view");

                findViewById(R.id.return_amount_layout).setVisibility(View.GONE);
                TextView txt_reason_tag = (TextView) findViewById(R.id.txt_reason_tag);
                txt_reason_tag.setText(getString(R.string.store_after_sale_option));
                TextView txt_remark_tag = (TextView) findViewById(R.id.txt_remark_tag);
                txt_remark_tag.setText(getString(R.string.store_change_explain)); // 换货说明
                // For an exchange, the reason field is overwritten with the exchange goods,
                // replacing the reason set above.
                txt_reason.setText(afterSaleInfo.getExchangeGoods());

                TextView txt_exchange_spread = (TextView) findViewById(R.id.txt_exchange_spread);
                // Here the amount is treated as a price difference, and getPrice turns its sign
                // into wording.
                txt_exchange_spread.setText(getPrice(currency, afterSaleInfo.getAmount()));
                break;

            case 1: // 退货
                EventReporter.getInstance().reportEvent(this, "social_shop_afterSaleReturnDetail_view");

                findViewById(R.id.exchange_spread_layout).setVisibility(View.GONE);
                break;

            default:
                break;
        }

        mControlView = (AfterSaleControlView) findViewById(R.id.control_view);
        mControlView.setData(afterSaleInfo, false, true);

        // Starts disabled; only updateControlView can enable it once contact info with an IM value
        // arrives.
        mControlView.enableContactCustomer(false);

        mControlView.setAfterSaleControlListener(new AfterSaleControlView.AfterSaleControlListener() {

            @Override
            public void contactCustomer() {                
                Map<String, String> mapData = new HashMap<String, String>();
                
                // Types other than 0, 1 and 2 report the click with an empty parameter map.
                switch (afterSaleInfo.getType()) {
                    case 0: // 取消订单
                        mapData.put("afterSaleType", "cancelOrder");
                        break;

                    case 2: // 换货
                        mapData.put("afterSaleType", "exchange");
                        break;

                    case 1: // 退货
                        mapData.put("afterSaleType", "return");
                        break;

                    default:
                        break;
                }
                
                EventReporter.getInstance().reportEventWithParams(AfterSaleDetailActivity.this, "social_shop_afterSaleDetail_IMContact_click", mapData);
                
                if (mContactInfo != null) {
                    OrderUtils.openChat(AfterSaleDetailActivity.this, mContactInfo.getContactIm());
                }
            }

            @Override
            public void finishExchange(AfterSaleInfo info) {
                
            }
        });
    }

    /**
     * 修改差价的显示
     * @param currency 货币
     * @param difference 差价
     * @return 字符串
     */
    protected String getPrice(String currency, double difference) {
        String string;
        // Example: 12.5 uses the expensive message, -12.5 the cheap one, and exactly 0 a fixed
        // hint with no amount.
        if (difference != 0) {
            if (difference > 0) {
                string = getResult(currency, difference, R.string.store_format_hint_changegood_pricechange_expensive);
            } else {
                string = getResult(currency, difference, R.string.store_format_hint_changegood_pricechange_cheap);
            }
        } else {
            string = getString(R.string.store_hint_change_price_difference);
        }
        return string;
    }

    @NonNull
    private String getResult(String currency, double difference, int resId) {
        // CHANNEL_CASH is formatted with the local price format string; any other currency goes
        // through OrderUtils.formatPriceByCurrency.
        if (currency.equals("CHANNEL_CASH")) {
            // The absolute value is used because the chosen resource already expresses the
            // direction, so -12.5 is shown as 12.5 in the cheaper message.
            String formattedPrice = String.format( getString(R.string.store_price_format) ,Math.abs(difference));
            return getString(resId, formattedPrice);
        }
        
        return getString(resId, OrderUtils.formatPriceByCurrency(this, currency, Math.abs(difference)));
    }
}
