/*
 * Shows the confirmation screen for buying one priced item that comes with a fill-in order form,
 * then collects the form values and places and pays for the order. onCreate reads the chosen item,
 * SKU, spec text and quantity from the launching intent, draws them, and starts two background
 * loads: the order form definition and the VIP flag. The form's fields become one list item view
 * each, with view index, field list index and map key kept equal. On commit, a form of type 0
 * opens a pay dialog whose "go to pay" event triggers a balance fetch, then buyNow and
 * createOrderAndPay. Any other form type is handed to another screen. Pay results arrive through
 * PayManager callbacks, which open a success or failure screen and close this one.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.paylog.PayManager;
import com.nd.android.store.util.AmountFormatter;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.PriceCalculator;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.businiss.BalanceManager;
import com.nd.android.store.businiss.VipManager;
import com.nd.android.store.view.adapter.PayChannelAdapter;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.store.view.dialog.PayConfirmDialog;
import com.nd.android.store.view.itemview.FoShiFormListItem;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.FoShiDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.order.OrderFormField;
import com.nd.android.storesdk.bean.order.OrderFormInfo;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.android.storesdk.dao.bean.OrderPostFailBean;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 佛事卷的订单确认页面
 */
public class FoshiOrderConfirmActivity extends NewStoreBaseActivity implements View.OnClickListener {
    /**
     * Replaced in initDatas, so the pay listener set in initPayListener is attached to that second
     * instance.
     */
    private PayManager mPayUtil;
    /*商品信息*/
    private StorePriceView mPriceSpv;
    private ImageView mProductImgIV;
    private TextView mSelectedSkuDescription;
    /**
     * Shows the spec text passed in as "order_selected_args".
     */
    private TextView mSelectedArgsTv;      //已选择 XXX 规格
    /*表单*/
    private LinearLayout llOrderFormContainer;
    /**
     * First image id of the selected SKU, used for the thumbnail; stays null when the SKU has no
     * image ids.
     */
    private String mDentryId;

    private PayConfirmDialog mOrderConfirmDialog;
    private PayChannelAdapter mPayChannelListAdapter;
    private TextView mCommitOrderInfo;
    private String mFormId;
    private OrderFormInfo mOrderFormInfo;
    private FoShiDetailInfo mProductInfo;
    private SkuInfo mSelectedSkuInfo;

    private String mAddressId;
    /**
     * Set from the SKU when it has exactly one price; otherwise it keeps the
     * "order_confirm_currencytype" extra, which neither startForResult overload puts.
     */
    private String mCurrencyType;
    private String mSelectedArgs;      //已选规格
    private boolean mIsVip;
    /**
     * True only for a single-price SKU priced in CHANNEL_CASH; buyNow then skips the virtual
     * balance check.
     */
    private boolean mIsRealMoney;
    /**
     * Balances filled in by BalanceCallbackHolder just before buyNow runs; they are zero until
     * then.
     */
    private double mPblIntegral;
    private double mPblEMoney;
    private int mTargetNum = 1;     //购买数量
    /**
     * Optional tag from the launching intent; buyNow adds it to the order only when it is
     * non-empty.
     */
    private String tagId;
    /**
     * Maps a form item's child index to its field definition, so updateFields can name the field
     * in its messages and read its rules.
     */
    private Map<Integer, OrderFormField> mFormItemNameMap = new HashMap<>();
    private List<OrderPostBean> mOrderBeanList;
    /**
     * Address picked for the "address1" field; buyNow always writes it under "address1", even when
     * null.
     */
    private ReceiptAddressInfo packedAddress;

    /**
     * Registered only for type 0 forms, once the form has loaded, and removed in onDestroy under
     * the same condition.
     */
    private EventReceiver mEventReceiver = new EventReceiver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onEvent(String arg0, Object arg1) {
            // The payload is cast before the key is checked, so every event on these keys must
            // carry a MapScriptable or null.
            MapScriptable scriptable = (MapScriptable) arg1;
            if (arg0.equals("social_shop_eventbus_key_payresult")) {
                Logger.i(PayManager.TAG, "订单确认页面收到事件");
                mPayUtil.onPayEvent(scriptable);
            } else if (arg0.equals("social_shop_eventbus_key_payresult")) {
                Logger.i(PayManager.TAG, "订单确认页面收到事件");
                mPayUtil.onPayEvent(scriptable);
            } else if (arg0.equals("social_shop_eventbus_key_gotopay")) {
                // A "go to pay" event without a selected position is dropped, so nothing is
                // fetched or ordered.
                if (scriptable == null || scriptable.get("selected_payChannel_position") == null) {
                    return;
                }
                // The sender supplies the channel adapter itself; buyNow and createOrderAndPay
                // later read the chosen channel and its code from it.
                mPayChannelListAdapter = (PayChannelAdapter) scriptable.get("selected_payChannel");
                mPayChannelListAdapter.setSelectedIndex((int) scriptable.get("selected_payChannel_position"));
                // Paying runs through the balance fetch first, so the balance check in buyNow sees
                // current values.
                getPayInfo();
            }
        }
    };

    public FoshiOrderConfirmActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_order_commit_info) {
            //输入不符合标准时，不进行下一步操作
            if (mOrderFormInfo == null || updateFields()) {
                return;
            }

            // Type 0 is paid for here through the dialog and the "go to pay" event; other types
            // are passed on with everything needed to build the order there.
            if (mOrderFormInfo.getType() == 0) {
                if (mOrderConfirmDialog == null) {
                    mOrderConfirmDialog = new PayConfirmDialog(this);
                }
                mOrderConfirmDialog.open(mProductInfo, mSelectedSkuInfo, mIsVip, mCurrencyType, mPblIntegral, mPblEMoney);
            } else {
                Intent intent = new Intent(this, TabletPositveActivity.class);
                intent.putExtra("goods_detail_info", mProductInfo);
                intent.putExtra("order_price", mSelectedSkuInfo);
                intent.putExtra("order_form_info", mOrderFormInfo);
                intent.putExtra("order_confirm_packed_address", packedAddress);
                intent.putExtra("KEY_CUR_CHOOSE_ADDRESS_ID", mAddressId);
                intent.putExtra("order_confirm_is_vip", mIsVip);
                intent.putExtra("current_selected_tag", tagId);
                // Request code 19: a RESULT_OK reply closes this screen too, see onActivityResult.
                startActivityForResult(intent, 19);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foshi_activity_order_confirm);
        mPayUtil = new PayManager(this);
        initViews();
        // Must follow initViews, because the form load adds views to llOrderFormContainer, and
        // precede refreshViews, which reads the SKU and product from the intent.
        initDatas();
        initPayListener();
        refreshViews();
        // Reports the view event with the product id; mProductInfo must already be set by
        // initDatas.
        sendEventWithGoodsid("social_shop_orderConfirm_view");
    }

    private void initPayListener() {
        mPayUtil.setListener(new PayManager.PayCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onOrderCreated() {

            }

            @Override
            public void onOrderFailed(Exception e, List<OrderPostFailBean> failBeans) {

            }

            @Override
            public void onPaySuccess() {
                // Success and failure both show a toast, then leave through toPayResultActivity,
                // which closes this screen.
                ToastUtil2.showToast(R.string.store_pay_success);
                toPayResultActivity(true);
            }

            @Override
            public void onPayWaiting() {

            }

            @Override
            public void onPayCancel() {
                ToastUtil2.showToast(R.string.store_pay_cancel);
                toPayResultActivity(false);
            }

            @Override
            public void onPayFailed(Exception e) {
                ToastUtil2.showToast(R.string.store_pay_failed);
                toPayResultActivity(false);
            }

            @Override
            public void onPayTimeout() {

            }
        });
    }


    /**
     * Called from BalanceCallbackHolder with the e-money balance fetched before ordering.
     */
    public void setPblEMoney(double mPblEMoney) {
        this.mPblEMoney = mPblEMoney;
    }

    public void setPblIntegral(double mPblIntegral) {
        this.mPblIntegral = mPblIntegral;
    }

    /**
     * Only the success screen gets the order id and product; the failure screen is opened with no
     * extras.
     */
    private void toPayResultActivity(boolean isSuccess) {
        if (isSuccess) {
            Intent intent = new Intent(this, FoShiOrderPaySuccessActivity.class);
            intent.putExtra("order_id", mPayUtil.getOrderId());
            intent.putExtra("goods_detail_info", mProductInfo);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, FoshiOrderPayFailActivity.class);
            startActivity(intent);
        }
        // Runs on both paths, so this screen never stays under a result screen.
        finish();
    }


    /**
     * Starts this screen with the extras initDatas reads; the product is read back as
     * FoShiDetailInfo, so the object passed must be of that type.
     */
    public static void startForResult(Activity context, int requestCode, GoodsDetailInfo goodsDetailInfo, SkuInfo selectedodel, String selectedarg, int nNumber) {
        Intent in = new Intent(context, FoshiOrderConfirmActivity.class);
        in.putExtra("goods_detail_info", goodsDetailInfo);
        in.putExtra("order_price", selectedodel);
        in.putExtra("order_selected_args", selectedarg);
        in.putExtra("order_to_buy_num", nNumber);
        context.startActivityForResult(in, requestCode);

    }

    /**
     * Same as the overload above, with a tag that initDatas reads and buyNow adds to the order as
     * "tag_id".
     */
    public static void startForResult(Activity context, int requestCode, GoodsDetailInfo goodsDetailInfo, SkuInfo selectedodel, String selectedarg, int nNumber, String tag) {
        Intent in = new Intent(context, FoshiOrderConfirmActivity.class);
        in.putExtra("goods_detail_info", goodsDetailInfo);
        in.putExtra("order_price", selectedodel);
        in.putExtra("order_selected_args", selectedarg);
        in.putExtra("order_to_buy_num", nNumber);
        in.putExtra("current_selected_tag", tag);
        context.startActivityForResult(in, requestCode);

    }

    private void initDatas() {
        Intent intent = getIntent();
        mProductInfo = (FoShiDetailInfo) intent.getSerializableExtra("goods_detail_info");
        mSelectedSkuInfo = (SkuInfo) intent.getSerializableExtra("order_price");
        mCurrencyType = intent.getStringExtra("order_confirm_currencytype");
        mSelectedArgs = intent.getStringExtra("order_selected_args");
        // The quantity falls back to 1 when the caller left it out.
        mTargetNum = intent.getIntExtra("order_to_buy_num", 1);
        // imgIds is a comma list; for "a,b" the thumbnail id becomes "a".
        String[] imageArr = OrderUtils.splitText(mSelectedSkuInfo.getImgIds(), ",");
        if (imageArr != null && imageArr.length > 0) {
            mDentryId = imageArr[0];
        }
        // The form id decides which order form getFormInfo loads.
        mFormId = mSelectedSkuInfo.getFormId();
        //获得被选中的标签
        tagId = intent.getStringExtra("current_selected_tag");
        mPayUtil = new PayManager(this);
        // With more than one price the currency is not derived here and mIsRealMoney stays false,
        // so buyNow checks the virtual balances unless an online channel is chosen.
        if (mSelectedSkuInfo.getPrice().size() == 1) {
            mCurrencyType = mSelectedSkuInfo.getPrice().get(0).getCurrency();
            if (mCurrencyType.equals("CHANNEL_CASH")) {
                mIsRealMoney = true;
            }
        }
        // Both loads are asynchronous. Until they return, mOrderFormInfo is null and mIsVip is
        // false, so a tap on commit before the form arrives is ignored.
        getFormInfo();
        getPblInfo();
    }

    private void getPblInfo() {
        //获取是否是vip
        postCommand(new ContextCommand(this) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object perform() throws Exception {
                // Runs off the main thread; the result is handed to handleResult below.
                return queryVip();
            }

            public Boolean queryVip() throws Exception {
                return VipManager.getInstance().hasVip();

            }
        }, new ActivityCallback<Boolean>(this) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleResult(Boolean hasVip) {
                // Only a true result changes the flag; false or an error leaves mIsVip false, so
                // normal prices are used.
                if (hasVip) {
                    mIsVip = true;
                }
            }

            @Override
            public void handleError(Exception e) {
                Logger.e(FoshiOrderConfirmActivity.class, e.getMessage());
            }
        });
    }


    private void getPayInfo() {
        // The holder keeps only a weak reference, so a late balance reply after this screen is
        // gone does nothing.
        BalanceManager.getInstance().getBalanceInfo(new BalanceCallbackHolder(this));
    }

    private void initViews() {
        mProductImgIV = (ImageView) findViewById(R.id.iv_order_product_img);
        mPriceSpv = (StorePriceView) findViewById(R.id.spv_order_price);
        // Styles the price for this screen; the prices themselves are set in refreshViews.
        mPriceSpv.useOrangePriceColor();
        mPriceSpv.setPriceNumSize(R.dimen.store_price_num_size_in_order);
        mPriceSpv.setUnitSize(R.dimen.store_price_unit_size_in_order);

        mSelectedSkuDescription = (TextView) findViewById(R.id.tv_order_detail_sku_description);
        mSelectedArgsTv = (TextView) findViewById(R.id.tv_order_detail_sku_attribute_name);

        llOrderFormContainer = (LinearLayout) findViewById(R.id.ll_order_form_container);
        mCommitOrderInfo = (TextView) findViewById(R.id.tv_order_commit_info);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.store_foshi_confirm_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The toolbar back arrow closes the screen without setting a result.
                finish();
            }
        });
        initListeners();
    }

    private void refreshViews() {
        // With a null mDentryId the call still runs, using the same size and corner radius.
        OrderUtils.displayRoundedImage(this, mDentryId, CsManager.CS_FILE_SIZE.SIZE_160, mProductImgIV, 5);
        mSelectedSkuDescription.setText(mProductInfo.getName());
        List<PriceInfo> price = mSelectedSkuInfo.getPrice();
        // Shows the full price list of the selected SKU, not multiplied by quantity.
        mPriceSpv.setPrice(price);
        mSelectedArgsTv.setText(mSelectedArgs);
    }

    private void initListeners() {
        mCommitOrderInfo.setOnClickListener(this);
    }

    private boolean isNeedRegisterEvent() {
        // True only when the form has loaded and is type 0, the one case where this screen pays
        // through the event bus.
        if (mOrderFormInfo == null || mOrderFormInfo.getType() != 0) {
            return false;
        }
        return true;
    }

    /**
     * 得到订单表单数据
     */
    private void getFormInfo() {
        postCommand(new ContextCommand(this) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object perform() throws Exception {
                return queryOrderForm();
            }

            public OrderFormInfo queryOrderForm() throws Exception {
                // The service call runs inside the command; the form id comes from the SKU read in
                // initDatas.
                OrderFormInfo orderForm = ServiceFactory.INSTANCE.getOrdersService().getOrderFormInfoById(mFormId);
                return orderForm;
            }
        }, new ActivityCallback<OrderFormInfo>(this) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleResult(OrderFormInfo orderFormInfo) {
                // Set first, so commit taps are accepted from now on and isNeedRegisterEvent sees
                // the loaded type.
                mOrderFormInfo = orderFormInfo;
                if (isNeedRegisterEvent()) {
                    // Registration waits for the form because only type 0 forms use these events.
                    EventBus.registerReceiver(mEventReceiver, "social_shop_eventbus_key_payresult", "social_shop_eventbus_key_payresult", "social_shop_eventbus_key_gotopay");
                }
                List<OrderFormField> fields = orderFormInfo.getFields();
                for (int i = 0; i < fields.size(); i++) {
                    FoShiFormListItem foShiFormListItem = new FoShiFormListItem(FoshiOrderConfirmActivity.this);
                    foShiFormListItem.setDataCanClick(fields.get(i), i);
                    // The last item hides its divider.
                    if (i == fields.size() - 1) {
                        foShiFormListItem.setItemDividerShow(View.GONE);
                    }
                    llOrderFormContainer.addView(foShiFormListItem);
                    // Keyed by the same index as the child view, which updateFields relies on when
                    // it reads both.
                    mFormItemNameMap.put(i, fields.get(i));
                }
            }

            @Override
            public void handleError(Exception ex) {
                // On error the form stays null, so the commit button keeps doing nothing.
                Logger.e(FoshiOrderConfirmActivity.class, ex.getMessage());
            }
        });
    }

    private boolean updateFields() {
        boolean hasError = false;
        // Checks fields in view order and stops at the first failure, so only one message shows
        // per tap.
        for (int i = 0; i < llOrderFormContainer.getChildCount(); i++) {
            FoShiFormListItem tmp = (FoShiFormListItem) llOrderFormContainer.getChildAt(i);
            String text = tmp.getText();
            if (TextUtils.isEmpty(text)) {
                ToastUtil2.showToast(mFormItemNameMap.get(i).getName() + getString(R.string.store_foshi_confirm_input_empty_hint));
                hasError = true;
                break;
            } else {
                // Any field whose key contains "phone", such as "contact_phone", must also pass
                // the phone format check.
                if (mFormItemNameMap.get(i).getField().contains("phone") && !AmountFormatter.isValidPhone(text)) {
                    ToastUtil2.showToast(getString(R.string.store_foshi_confirm_input_tel_hint));
                    hasError = true;
                    break;
                }
                int length = mFormItemNameMap.get(i).getLength();
                // A length of 0 means no limit; with a limit of 10, a 12 character entry is
                // rejected and the limit is shown in the message.
                if (length != 0 && text.length() > length) {
                    ToastUtil2.showToast(mFormItemNameMap.get(i).getName() + getString(R.string.store_foshi_confirm_input_length_exceed_hint) + length);
                    hasError = true;
                    break;
                }
                // Address items store their address as JSON, which buyNow parses back into a
                // ReceiptAddressInfo.
                if (tmp.isAddress()) {
                    // Values are written into the loaded form's field list, so buyNow and the
                    // other screen read the entered data from mOrderFormInfo.
                    mOrderFormInfo.getFields().get(i).setValue(tmp.getAddressJson());
                } else {
                    mOrderFormInfo.getFields().get(i).setValue(text);
                }
            }
        }
        // Fields before the failing one already hold their new values when this returns true.
        return hasError;
    }

    private void sendEventWithGoodsid(String eventName) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", mProductInfo.getId());
        EventReporter.getInstance().reportEventWithParams(this, eventName, map);
    }

    /**
     * Builds one order line from the product, SKU and quantity, attaches the form values as JSON,
     * then checks balances and pays.
     */
    public void buyNow() {
        if (mOrderBeanList == null) {
            mOrderBeanList = new ArrayList<>();
        }
        // Cleared each time, so a repeated pay event sends only one order line.
        mOrderBeanList.clear();
        OrderPostBean order = new OrderPostBean(mProductInfo.getId(), mSelectedSkuInfo.getId(), mTargetNum);
        List<OrderFormField> fields;
        fields = mOrderFormInfo.getFields();
        Map<String, Object> addition = new HashMap<>();
        Map<String, Object> addition1 = new HashMap<>();
        for (OrderFormField field : fields) {
            // The "address1" field is skipped here and added after the loop from packedAddress.
            if (field.getField().equals("address1")) {
                continue;
            }
            if ("address".equals(field.getType())) {
                String value = field.getValue();
                // An empty address value is left out; a value that fails to parse is logged and
                // also left out.
                if (!TextUtils.isEmpty(value)) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        ReceiptAddressInfo mAddress = JsonUtils.json2pojo(jsonObject.toString(), ReceiptAddressInfo.class);
                        addition1.put(field.getField(), mAddress);
                    } catch (Exception e) {
                        Logger.e("FoShiOrderConfirmActivity", e.getMessage());
                    }
                }

            } else {
                addition1.put(field.getField(), field.getValue());
            }
        }
        // The result looks like {"order_form": {field: value, ..., "address1": address}, "tag_id":
        // tag}.
        addition1.put("address1", packedAddress);
        addition.put("order_form", addition1);
        if (!TextUtils.isEmpty(tagId)) {
            addition.put("tag_id", this.tagId);
        }
        try {
            String addition2 = JsonUtils.map2jsonStr(addition);
            order.setAddition(addition2);
        } catch (IOException e) {
            Logger.e(FoshiOrderConfirmActivity.class, e.getMessage());
        }
        mOrderBeanList.add(order);

        // The balance check runs only when the price is not cash and no online channel is
        // selected; when mIsRealMoney is true the adapter is not consulted here.
        if (!(mIsRealMoney || mPayChannelListAdapter.isOnlinePaymentSelected()) && !checkVirtualMoney()) {
            return;
        }
        createOrderAndPay();
    }

    private boolean checkVirtualMoney() {
        //检测金佛的值是否足够
        List<PriceInfo> price = mSelectedSkuInfo.getPrice();
        for (PriceInfo tmp : price) {
            // Uses the VIP price when mIsVip is set; if the result is 30 and mPblEMoney is 20, the
            // toast shows and the order stops.
            double targetPrice = PriceCalculator.calculatePrice(mIsVip ? tmp.getVipPrice() : tmp.getNewPrice(), mTargetNum);
            switch (tmp.getCurrency()) {
                case "CHANNEL_EMONEY":
                    if (mPblEMoney < targetPrice) {
                        ToastUtil2.showToast(R.string.store_emoney_not_enough);
                        return false;
                    }
                    break;
                default:
                    if (mPblIntegral < targetPrice) {
                        ToastUtil2.showToast(R.string.store_integral_not_enough);
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    private void createOrderAndPay() {
        // Only the first price is used for the payable amount, with the VIP price replacing it for
        // VIP users.
        double realMoney = mSelectedSkuInfo.getPrice().get(0).getNewPrice();
        if (mIsVip) {
            realMoney = mSelectedSkuInfo.getPrice().get(0).getVipPrice();
        }
        double targetPrice = PriceCalculator.calculatePrice(realMoney, mTargetNum);
        // Adding 0.0 means no delivery fee, so the payable total equals the item total.
        double deliverPrice = PriceCalculator.addPrice(targetPrice, 0.0);
        if (isTotalAmountValid(deliverPrice)) {
            // Sends the chosen channel code, the single order line and the address id, with zero
            // and empty values for the remaining order options.
            mPayUtil.createShopOrder(mPayChannelListAdapter.getSelectedCode(), mOrderBeanList, mAddressId, targetPrice, 0.0,
                    deliverPrice, "", false, 0, "", "", "", -1);
        } else {
            ToastUtil2.showToast(R.string.store_amount_overflow_err);
        }
    }

    private boolean isTotalAmountValid(double deliverPrice) {
        // Accepts totals from 0.01 to 50000 inclusive: 0.005 and 50000.01 fail, 0.01 and 50000
        // pass.
        return deliverPrice >= 0.01 && deliverPrice <= 50000;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled child screen is ignored, including the type 1 screen, so this one stays
        // open.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 17 returns a picked address; the position extra says which form item it belongs
        // to.
        if (requestCode == 17 && data != null) {
            ReceiptAddressInfo addressInfo = (ReceiptAddressInfo) data.getSerializableExtra("KEY_ADDRESS_INFO");
            mCurrFormFieldPos = data.getExtras().getInt("order_form_field_position");
            refreshAddressData(addressInfo, data.getExtras().getString("address_type"));
        } else if (requestCode == 18 && data != null) {
            mCurrFormFieldPos = data.getExtras().getInt("order_form_field_position");
            // Request 18 returns a picked date in milliseconds, 0 when missing, shown in the item
            // at the returned position.
            long millis = data.getExtras().getLong("order_form_field_date", 0);
            FoShiFormListItem foShiFormListItem = (FoShiFormListItem) llOrderFormContainer.getChildAt(mCurrFormFieldPos);
            if (foShiFormListItem != null) {
                foShiFormListItem.setDateData(millis);
            }
        } else if (requestCode == 19) {
            finish();
        }
    }

    /**
     * Index of the form item that the last address or date result applies to; set from the reply
     * before the item is updated.
     */
    private int mCurrFormFieldPos;

    private void refreshAddressData(ReceiptAddressInfo data, String addType) {
        // A null address for "address1" clears the address id but keeps packedAddress and the
        // item's display.
        if (data == null) {
            if ("address1".equals(addType)) {
                mAddressId = null;
            }
            return;
        }
        // Only "address1" feeds the order's address id and packed address; other address fields
        // just update their own item.
        if ("address1".equals(addType)) {
            mAddressId = data.getId();
            this.packedAddress = data;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(data.getProvinceName())) {
            sb.append(data.getProvinceName());
        }
        if (!TextUtils.isEmpty(data.getCityName())) {
            sb.append(data.getCityName());
        }
        if (!TextUtils.isEmpty(data.getCountyName())) {
            sb.append(data.getCountyName());
        }
        // For province P, city C and county D the text is "PCD", a newline, then the street
        // address.
        sb.append("\n").append(data.getAddress());
        FoShiFormListItem foShiFormListItem = (FoShiFormListItem) llOrderFormContainer.getChildAt(mCurrFormFieldPos);
        if (foShiFormListItem != null) {
            foShiFormListItem.setAddressData(sb.toString());
            // Also stores the object on the item, which isAddress and getAddressJson in
            // updateFields use.
            foShiFormListItem.setObject(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same check as when registering, so a receiver that was never registered is not removed.
        if (isNeedRegisterEvent()) {
            EventBus.unregisterReceiver(mEventReceiver);
        }
    }

    /**
     * Static, with only a weak reference, so a pending balance request doesn't keep the closed
     * activity in memory.
     */
    private static class BalanceCallbackHolder implements BalanceManager.BalanceCallBack {
        private WeakReference<FoshiOrderConfirmActivity> activityRef;

        public BalanceCallbackHolder(FoshiOrderConfirmActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onGetbalance(int emoneybalance, int goldbalance) {
            FoshiOrderConfirmActivity activity = activityRef.get();
            if (activity != null) {
                Logger.i(BalanceManager.TAG, "回调,emontybalance值为" + emoneybalance + ",goldBalance值为" + goldbalance);
                // Both balances arrive as ints and are widened to doubles before buyNow compares
                // them with prices.
                activity.setPblEMoney(emoneybalance);
                activity.setPblIntegral(goldbalance);
                // Ordering starts straight from the balance reply, so each successful "go to pay"
                // event leads to one buyNow call.
                activity.buyNow();
            }
        }

    }
}
