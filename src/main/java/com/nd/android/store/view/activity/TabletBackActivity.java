/*
 * Shows the back of a memorial tablet ordered as a temple service, then places and pays for that
 * order. Launch extras supply the product, SKU, order form, address and tag; the form's death
 * dates are rendered in Chinese numerals, and the back image comes either from a remote id or from
 * a local drawable chosen by tablet type and date count. Payment runs in sequence: the confirm
 * button fetches balances, whose callback opens the pay dialog. A gotopay bus event then carries
 * the chosen channel into order creation, and a payresult bus event is fed to PayManager, whose
 * callback opens the result screen and finishes this activity.
 */
package com.nd.android.store.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.paylog.PayManager;
import com.nd.android.store.util.DensityUtil2;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.PriceCalculator;
import com.nd.android.store.util.TimeUtil2;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.businiss.BalanceManager;
import com.nd.android.store.view.adapter.PayChannelAdapter;
import com.nd.android.store.view.dialog.PayConfirmDialog;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.FoShiDetailInfo;
import com.nd.android.storesdk.bean.order.OrderFormField;
import com.nd.android.storesdk.bean.order.OrderFormInfo;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.android.storesdk.dao.bean.OrderPostFailBean;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <h3>功德佛事</h3>牌位背面界面
 */
public class TabletBackActivity extends NewStoreBaseActivity implements View.OnClickListener {

    private ImageView mTabletBackIv;
    private TextView mTvDeadYear1;
    private TextView mTvDeadMonth1;
    private TextView mTvDeadDay1;
    private TextView mTvDeadYear2;
    private TextView mTvDeadMonth2;
    private TextView mTvDeadDay2;
    private Button mBtnConfirmPay;

    /**
     * Address id from the launch intent; it is passed unchanged to createShopOrder.
     */
    private String mAddressId;
    private SkuInfo mSelectedSkuInfo;
    /**
     * Quantity ordered; nothing in this class changes it, so every price is computed for one item.
     */
    private int mTargetNum = 1;
    private boolean mIsVip;
    /**
     * Set only when the SKU has exactly one price entry whose currency is CHANNEL_CASH; when true,
     * the balance check is skipped.
     */
    private boolean mIsRealMoney;
    private String mCurrencyType;
    /**
     * Balances received from BalanceManager; checkVirtualMoney compares them with the computed
     * price and the pay dialog displays them.
     */
    private double mPblEMoney;
    private double mPblIntegral;
    private PayConfirmDialog mOrderConfirmDialog;
    private FoShiDetailInfo mProductInfo;
    private OrderFormInfo mOrderFormInfo;
    /**
     * Address object that replaces any address1 field when the order form is serialized in buyNow.
     */
    private ReceiptAddressInfo packedAddress;

    private PayManager mPayUtil;
    /**
     * Taken from the gotopay event payload; it stays null until that event arrives, and buyNow and
     * createOrderAndPay need it to be set.
     */
    private PayChannelAdapter mPayChannelListAdapter;
    /**
     * Reused between purchases and cleared each time, so it holds exactly one order bean when
     * handed to PayManager.
     */
    private List<OrderPostBean> mOrderBeanList;
    private String tagId;
    private int tabletType;//1是路位2是往生牌位
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Views are bound before initData because initData writes dates, backgrounds and the title
        // straight into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foshi_activity_tablet_back);
        initView();
        initData();
        initEvent();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        mTvDeadYear1 = (TextView) findViewById(R.id.tv_foshi_tablet_dead_year);
        mTvDeadMonth1 = (TextView) findViewById(R.id.tv_foshi_tablet_dead_month1);
        mTvDeadDay1 = (TextView) findViewById(R.id.tv_foshi_tablet_dead_day1);
        mTvDeadYear2 = (TextView) findViewById(R.id.tv_foshi_tablet_dead_year2);
        mTvDeadMonth2 = (TextView) findViewById(R.id.tv_foshi_tablet_dead_month2);
        mTvDeadDay2 = (TextView) findViewById(R.id.tv_foshi_tablet_dead_day2);

        mBtnConfirmPay = (Button) findViewById(R.id.tv_foshi_tablet_confirm_pay);

        mTabletBackIv = (ImageView) findViewById(R.id.iv_foshi_tablet_back);
        // 加载并设置标题
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The absolute value can never be below zero, so this block runs only when the screen
        // density is exactly 3.5; it then overrides the year, month and day rows with fixed dp
        // heights and top margins, each stacked below the previous one.
        if (Math.abs(3.5 - getResources().getDisplayMetrics().density) <= 0) {
            RelativeLayout.LayoutParams param_year = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dpToPx(this, 95));
            param_year.topMargin = DensityUtil2.dpToPx(this, 110);
            param_year.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((LinearLayout) findViewById(R.id.ll_foshi_tablet_dear_year)).setLayoutParams(param_year);
            RelativeLayout.LayoutParams param_month = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dpToPx(this, 70));
            param_month.topMargin = DensityUtil2.dpToPx(this, 50);
            param_month.addRule(RelativeLayout.CENTER_HORIZONTAL);
            param_month.addRule(RelativeLayout.BELOW, R.id.ll_foshi_tablet_dear_year);
            ((LinearLayout) findViewById(R.id.ll_foshi_tablet_dear_month)).setLayoutParams(param_month);
            RelativeLayout.LayoutParams param_day = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dpToPx(this, 70));
            param_day.topMargin = DensityUtil2.dpToPx(this, 45);
            param_day.addRule(RelativeLayout.CENTER_HORIZONTAL);
            param_day.addRule(RelativeLayout.BELOW, R.id.ll_foshi_tablet_dear_month);
            ((LinearLayout) findViewById(R.id.ll_foshi_tablet_dear_day)).setLayoutParams(param_day);
        }
    }

    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (view != null) {
                // After a remote back image loads, the view is stretched to fill its parent, as the
                // local fallback drawable is before it is set.
                view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingProgress(long current, long total) {

        }
    };

    /**
     * Reads the launch extras and fills the screen from them. mSelectedSkuInfo and mOrderFormInfo
     * are dereferenced without null checks, so the launching screen must supply order_price and
     * order_form_info.
     */
    private void initData() {
        Intent intent = getIntent();
        mProductInfo = (FoShiDetailInfo) intent.getSerializableExtra("goods_detail_info");
        mSelectedSkuInfo = (SkuInfo) intent.getSerializableExtra("order_price");
        mOrderFormInfo = (OrderFormInfo) intent.getSerializableExtra("order_form_info");
        mAddressId = intent.getStringExtra("KEY_CUR_CHOOSE_ADDRESS_ID");
        mIsVip = intent.getBooleanExtra("order_confirm_is_vip", false);
        mCurrencyType = intent.getStringExtra("order_confirm_currencytype");
        packedAddress = (ReceiptAddressInfo) intent.getSerializableExtra("order_confirm_packed_address");
        tagId = intent.getStringExtra("current_selected_tag");
        tabletType = mOrderFormInfo.getType();
        mPayUtil = new PayManager(this);

        //正常情况下只有一种支付币种
        if (mSelectedSkuInfo.getPrice().size() == 1) {
            mCurrencyType = mSelectedSkuInfo.getPrice().get(0).getCurrency();
            if (mCurrencyType.equals("CHANNEL_CASH")) {
                mIsRealMoney = true;
            }
        }

        List<OrderFormField> fieldList = mOrderFormInfo.getFields();
        // Maps each form field name to its value; if a name appears twice, the later value wins.
        Map<String, String> result = new HashMap<String, String>();
        for (OrderFormField field : fieldList) {
            result.put(field.getField(), field.getValue());
        }

        // 设置逝世日期
        String[] split = OrderUtils.splitText(result.get("death1"), "-");
        if (split != null && split.length >= 3) {
            try {
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                mTvDeadYear1.setText(TimeUtil2.numberToChinese(year, 0));
                mTvDeadMonth1.setText(TimeUtil2.numberToChinese(month, 1));
                mTvDeadDay1.setText(TimeUtil2.numberToChinese(day, 2));
            } catch (NumberFormatException ex) {
                Logger.e("TabletBackActivity", "death1 value is:"+result.get("death1"));
            }
        }
        // Decides between the one-date and two-date background. It becomes true whenever death2
        // splits into three or more parts, even if parsing then fails, so the second-date views
        // are already visible and the two-date drawable is used.
        boolean needDouble = false;
        String[] split2 = OrderUtils.splitText(result.get("death2"), "-");
        if (split2 != null && split2.length >= 3) {
            try {
                mTvDeadYear2.setVisibility(View.VISIBLE);
                mTvDeadMonth2.setVisibility(View.VISIBLE);
                mTvDeadDay2.setVisibility(View.VISIBLE);
                int year = Integer.parseInt(split2[0]);
                int month = Integer.parseInt(split2[1]);
                int day = Integer.parseInt(split2[2]);
                mTvDeadYear2.setText(TimeUtil2.numberToChinese(year, 0));
                mTvDeadMonth2.setText(TimeUtil2.numberToChinese(month, 1));
                mTvDeadDay2.setText(TimeUtil2.numberToChinese(day, 2));
                needDouble = true;
            } catch (NumberFormatException ex) {
                Logger.e("TabletBackActivity", "death2 value is:"+result.get("death2"));
                needDouble = true;
            }
        }

        // 设置功德背面背景图片
        String[] back_images = OrderUtils.splitText(mOrderFormInfo.getImg_ids(), ",");
        String url = "";

        if (back_images != null && back_images.length > 1) {
            url = back_images[1];
        }

        if (TextUtils.isEmpty(url)) {
            mTabletBackIv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mTabletBackIv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            // A tablet type other than 1 or 2 matches no case here, so no background is set; the
            // title switch below also leaves the title unchanged for such types.
            if (!needDouble) {
                switch (tabletType) {
                    case 1:
                        // 路唯牌位
                        mTabletBackIv.setBackgroundResource(R.drawable.fszx_lwp_back_one);
                        break;
                    case 2:
                        // 往生牌位
                        mTabletBackIv.setBackgroundResource(R.drawable.fszx_wsp_back_one);
                        break;
                }
            } else {
                switch (tabletType) {
                    case 1:
                        // 路唯牌位
                        mTabletBackIv.setBackgroundResource(R.drawable.fszx_lwp_back_two);
                        break;
                    case 2:
                        // 往生牌位
                        mTabletBackIv.setBackgroundResource(R.drawable.fszx_wsp_back_two);
                        break;
                }

            }
        } else {
            // The listener stretches the view to fill its parent once the image has loaded,
            // matching the layout the local drawable branch sets up front.
            OrderUtils.displayImageWithListener(this, url, CsManager.CS_FILE_SIZE.SIZE_960, mTabletBackIv, mImageLoadingListener);
        }

        // 设置标题
        switch (tabletType) {
            case 1:
                // 路唯牌位
                getSupportActionBar().setTitle(getString(R.string.store_foshi_tablet_luwei_back_title));
                mTabletBackIv.setContentDescription(getString(R.string.store_foshi_tablet_luwei_back_title));
                break;
            case 2:
                // 往生牌位
                getSupportActionBar().setTitle(getString(R.string.store_foshi_tablet_wangsheng_back_title));
                mTabletBackIv.setContentDescription(getString(R.string.store_foshi_tablet_wangsheng_back_title));
                break;
        }
    }

    /**
     * The receiver is registered here and unregistered in onDestroy, so pay events reach only a
     * live activity.
     */
    private void initEvent() {
        mBtnConfirmPay.setOnClickListener(this);
        EventBus.registerReceiver(mEventReceiver, "social_shop_eventbus_key_payresult", "social_shop_eventbus_key_gotopay");

        // Reports an order-confirm view event tagged with this product's id.
        sendEventWithGoodsid("social_shop_orderConfirm_view");

        // Only success, failure and cancel lead anywhere; each shows a toast and leaves through
        // toPayResultActivity. Timeout, waiting, order failure and order creation are received but
        // do nothing on this screen.
        mPayUtil.setListener(new PayManager.PayCallback() {

            @Override
            public void onPaySuccess() {
                ToastUtil2.showToast(R.string.store_pay_success);

                toPayResultActivity(true);
            }

            @Override
            public void onPayFailed(Exception e) {
                ToastUtil2.showToast(R.string.store_pay_failed);

                toPayResultActivity(false);
            }

            @Override
            public void onPayCancel() {
                ToastUtil2.showToast(R.string.store_pay_cancel);

                toPayResultActivity(false);
            }

            @Override
            public void onPayTimeout() {

            }

            @Override
            public void onPayWaiting() {

            }

            @Override
            public void onOrderFailed(Exception e, List<OrderPostFailBean> arrayList) {

            }

            @Override
            public void onOrderCreated() {

            }

        });
    }

    /**
     * Called from the balance callback; the integer balance is widened to double for the price
     * comparisons.
     */
    public void setPblEMoney(final double emoney) {
        mPblEMoney = emoney;
    }


    public void setPblIntegral(final double integral) {
        mPblIntegral = integral;
    }


    /**
     * 跳转到支付结果界面
     * @param isSuccess true表示成功，false表示失败
     */
    private void toPayResultActivity(final boolean isSuccess) {
        // Only the success screen receives the order id from PayManager and the product info; the
        // failure screen gets no extras.
        if (isSuccess) {
            Intent intent = new Intent(this, FoShiOrderPaySuccessActivity.class);
            intent.putExtra("order_id", mPayUtil.getOrderId());
            intent.putExtra("goods_detail_info", mProductInfo);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, FoshiOrderPayFailActivity.class);
            startActivity(intent);
        }
        // RESULT_OK is set on both paths, so the caller cannot tell success from failure by the
        // result code.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 获取用户付款信息
     */
    private void getPayInfo() {
        // Balances arrive asynchronously; the pay dialog opens only from the callback, once both
        // balances have been stored.
        BalanceManager.getInstance().getBalanceInfo(new BalanceCallbackHolder(this));
    }


    /**
     * Static and holding only a weak reference, so a pending balance request does not keep a
     * closed activity alive; if the activity has already been collected, the result is dropped.
     */
    private  static class BalanceCallbackHolder implements BalanceManager.BalanceCallBack {

        private WeakReference<TabletBackActivity> activityRef;
        public BalanceCallbackHolder(TabletBackActivity activity){
            activityRef = new WeakReference<TabletBackActivity>(activity);
        }
        @Override
        public void onGetbalance(final int emontybalance, final int goldBalance) {
            TabletBackActivity activity = activityRef.get();
            if(null != activity){
                Logger.i(BalanceManager.TAG, "回调,emontybalance值为" + emontybalance + ",goldBalance值为" + goldBalance);
                activity.setPblEMoney(emontybalance);
                activity.setPblIntegral(goldBalance);
                activity.showAndRereshOrderConfirmDialog();
            }
        }
    }

    public void showAndRereshOrderConfirmDialog() {
        // The dialog is built once and reused; each call reopens it with the current SKU, currency
        // and freshly stored balances.
        if (mOrderConfirmDialog == null) {
            mOrderConfirmDialog = new PayConfirmDialog(this);
        }
        mOrderConfirmDialog.open(mProductInfo, mSelectedSkuInfo, mIsVip, mCurrencyType,
                mPblIntegral, mPblEMoney);
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.tv_foshi_tablet_confirm_pay) {
            getPayInfo();
        }
    }

    private EventReceiver mEventReceiver = new EventReceiver() {

        @Override
        public void onEvent(String eventKey, Object data) {
            // Every bus payload is cast to MapScriptable before it is handled.
            handleEvent(eventKey, (MapScriptable) data);
        }

        public void handleEvent(final String eventKey, final MapScriptable data) {
            // Payment results are forwarded to PayManager, which then calls back into the listener
            // set in initEvent.
            if (eventKey.equals("social_shop_eventbus_key_payresult")) {
                // 支付结果更新
                Logger.i(PayManager.TAG, "订单确认页面收到事件");
                mPayUtil.onPayEvent(data);
            } else if (eventKey.equals("social_shop_eventbus_key_gotopay")) {
                // 去支付
                if (data != null && data.get("selected_payChannel_position") != null) {
                    mPayChannelListAdapter = (PayChannelAdapter) data.get("selected_payChannel");
                    mPayChannelListAdapter.setSelectedIndex((int) data.get("selected_payChannel_position"));
                    buyNow();
                }
            }
        }

    };

    /**
     * The goods id is the only parameter sent with the event.
     */
    private void sendEventWithGoodsid(String event_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("goodsId", mProductInfo.getId());
        EventReporter.getInstance().reportEventWithParams(this, event_id, map);
    }

    /**
     * 立即购买（下单）
     */
    private void buyNow() {
        if (mOrderBeanList == null) {
            mOrderBeanList = new ArrayList<OrderPostBean>();
        }
        // Clearing the list keeps a repeated purchase from sending the order beans of an earlier
        // attempt.
        mOrderBeanList.clear();

        OrderPostBean orderPostBean = new OrderPostBean(mProductInfo.getId(), mSelectedSkuInfo.getId(), mTargetNum);
        List<OrderFormField> fields = mOrderFormInfo.getFields();
        Map<String, Object> result = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        for (OrderFormField field : fields) {
            // The form's own address1 value is dropped here because packedAddress is always put
            // under that key after the loop.
            if (field.getField().equals("address1")) {
                continue;
            }
            // Address-type fields hold JSON and are stored as ReceiptAddressInfo objects. An empty
            // value, or one that fails to parse, leaves that field out of the map entirely instead
            // of sending the raw string.
            if ("address".equals(field.getType())) {
                String fieldStr = field.getValue();
                if (!TextUtils.isEmpty(fieldStr)) {
                    try {
                        ReceiptAddressInfo info = JsonUtils.json2pojo(new JSONObject(fieldStr).toString(), ReceiptAddressInfo.class);
                        map.put(field.getField(), info);
                    } catch (Exception e) {
                        Logger.e("TabletBackActivity", e.getMessage());
                    }
                }
                continue;
            }
            map.put(field.getField(), field.getValue());
        }
        map.put("address1", packedAddress);
        // The addition JSON has the form {"order_form": {...}, "tag_id": ...}, and tag_id appears
        // only when a tag was passed in.
        result.put("order_form", map);
        if (!TextUtils.isEmpty(tagId)) {
            result.put("tag_id", tagId);
        }
        try {
            String additionalStr = JsonUtils.map2jsonStr(result);
            orderPostBean.setAddition(additionalStr);
        } catch (IOException e) {
            // If serialization fails, the bean is still sent, just without an addition.
            Logger.e(TabletBackActivity.class, e.getMessage());
        }
        mOrderBeanList.add(orderPostBean);

        // Cash SKUs and online channels go straight to ordering. Otherwise each price entry must
        // first be covered by the stored balances, and a shortfall stops the purchase with a toast
        // already shown.
        if (mIsRealMoney || mPayChannelListAdapter.isOnlinePaymentSelected()) {
            // 现金或在线支付
            createOrderAndPay();
        } else {
            // 虚拟货币检查余额
            if (checkVirtualMoney()) {
                createOrderAndPay();
            }
        }

    }

    /**
     * Each price entry is priced as VIP or regular and multiplied by the quantity. CHANNEL_EMONEY
     * entries are compared with the emoney balance and all other currencies with the integral
     * balance. For example, a regular price of 30 with an emoney balance of 20 shows one toast and
     * returns false. The loop stops at the first shortfall, so at most one toast appears.
     */
    private boolean checkVirtualMoney() {
        boolean isEnough = true;
        for (PriceInfo priceInfo : mSelectedSkuInfo.getPrice()) {
            double dealPrice = mIsVip ? priceInfo.getVipPrice() : priceInfo.getNewPrice();
            dealPrice = PriceCalculator.calculate(dealPrice, mTargetNum);

            switch (priceInfo.getCurrency()) {
                case "CHANNEL_EMONEY":
                    if (mPblEMoney < dealPrice) {
                        ToastUtil2.showToast(R.string.store_emoney_not_enough);
                        isEnough = false;
                    }
                    break;
                default:
                    if (mPblIntegral < dealPrice) {
                        ToastUtil2.showToast(R.string.store_integral_not_enough);
                        isEnough = false;
                    }
                    break;
            }
            if (!isEnough) {
                break;
            }
        }
        return isEnough;
    }

    /**
     * 创建订单并调起支付
     */
    private void createOrderAndPay() {
        // Only the first price entry is used here, with the VIP price replacing the regular one
        // for VIP users.
        double price = mSelectedSkuInfo.getPrice().get(0).getNewPrice();
        price = mIsVip ? mSelectedSkuInfo.getPrice().get(0).getVipPrice() : price;

        price = PriceCalculator.calculate(price, mTargetNum);

        // The second argument to calculateTotal is zero, and the same 0.0 is passed again to
        // createShopOrder.
        double totalAmount = PriceCalculator.calculateTotal(price, 0.0);

        // 支持的范围[0.01,50000.0]
        if (!isTotalAmountValid(totalAmount)) {
            ToastUtil2.showToast(R.string.store_amount_overflow_err);
            return;
        }

        // The channel code comes from the adapter set by the gotopay event, so this call needs
        // that event to have arrived first.
        mPayUtil.createShopOrder(mPayChannelListAdapter.getSelectedCode(), mOrderBeanList, mAddressId, price, 0.0,
                totalAmount, "", false, 0, "", "", "",-1);
    }

    private boolean isTotalAmountValid(final double totalAmount) {
        // Both bounds are inclusive: 0.01 and 50000.0 pass, while 0.009 and 50000.01 fail.
        if (totalAmount >= 0.01 && totalAmount <= 50000.0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregisterReceiver(mEventReceiver);
    }
}
