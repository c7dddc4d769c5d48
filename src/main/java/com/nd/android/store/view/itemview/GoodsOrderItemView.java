/*
 * Shows one product line on the order-confirmation screen and keeps it in sync with a
 * GoodForOrderInfo bound through setGoodForOrderInfo. That method must run before getMoney,
 * getVoucherNum or createOrderPostBean, since they read the bound item and its SKU. The buy-number
 * counter writes each new quantity back into the item, refreshes the rebate and VIP line, and
 * posts bus events for the hosting screen. The constructor's fromType decides whether the counter
 * panel is shown, and isVip selects the VIP price and discount text.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.store.util.AmountFormatter;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.PriceCalculator;
import com.nd.android.store.businiss.WalletConfigManager;
import com.nd.android.store.view.bean.GoodForOrderInfo;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.store.view.widget.GoodsBuyNumCounter;
import com.nd.android.storesdk.bean.common.AttributeInfo;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;

public class GoodsOrderItemView extends LinearLayout {
    private ImageView mProductImgIv;
    private TextView mNameTv;
    private StorePriceView mPriceSpv;
    private TextView mSelectedArgsTv;
    private TextView mCanBuyNumTv;
    private GoodsDetailInfo detailInfo;
    private GoodsBuyNumCounter mBuyNumCounter;
    private SkuInfo skuInfo;
    private GoodForOrderInfo item;
    private TextView goodNum;
    private View buyNumLayout;
    private TextView goodsIntegral;
    /**
     * Only 1 shows the buy-number panel; see init.
     */
    private int fromType;
    private boolean mIsVip = false;

    /**
     * @param fromType 为1时显示购买数量面板，其他值隐藏
     */
    public GoodsOrderItemView(Context context, int fromType, boolean isVip) {
        super(context);
        this.fromType = fromType;
        mIsVip = isVip;
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化子View
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.store_activity_order_confirm_goods_item, this);
        mProductImgIv = (ImageView) findViewById(R.id.iv_order_product_img);
        mNameTv = (TextView) findViewById(R.id.tv_order_product_name);
        mPriceSpv = (StorePriceView) findViewById(R.id.spv_order_price);
        mSelectedArgsTv = (TextView) findViewById(R.id.tv_order_selected_args);
        mCanBuyNumTv = (TextView) findViewById(R.id.tv_order_can_buy_num);
        mBuyNumCounter = (GoodsBuyNumCounter) findViewById(R.id.bnc_buy_num);

        goodNum = (TextView) findViewById(R.id.store_order_goods_num);
        buyNumLayout = findViewById(R.id.ll_store_buy_num);
        goodsIntegral = (TextView) findViewById(R.id.tv_order_goods_integral);
        if (fromType == 1) {
            buyNumLayout.setVisibility(View.VISIBLE);
        } else {
            buyNumLayout.setVisibility(View.GONE);
        }

        initListeners();
    }

    /**
     * Takes the first price entry of the SKU, uses the VIP price for VIP users and the new price
     * otherwise, and multiplies it by the quantity through PriceCalculator.
     */
    public double getMoney() {
        PriceInfo priceInfo = skuInfo.getPrice().get(0);
        double price = mIsVip ? priceInfo.getVipPrice() : priceInfo.getNewPrice();
        return PriceCalculator.multiply(price, item.getToBuyNum());
    }

    public int getVoucherNum() {
        // A positive ticket pack id enables vouchers at the per-unit deduction times the quantity,
        // for example 2 × 3 = 6; otherwise the result is 0.
        return item.getGoodsDetailInfo().getTicketPackId() > 0 ? item.getGoodsDetailInfo().getTicketDeduction() * item.getToBuyNum() : 0;
    }

    /**
     * 初始化事件监听
     */
    private void initListeners() {
        mBuyNumCounter.setOnBuyNumChangeListener(new GoodsBuyNumCounter.OnBuyNumChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onBuyNumChange(int buyNum) {
                // Stores the new quantity in the shared item, so getMoney, getVoucherNum and
                // createOrderPostBean see it.
                item.setToBuyNum(buyNum);
                goodNum.setText("x" + buyNum);
                goodNum.setContentDescription(getResources().getString(R.string.store_buy_num_hint)
                        + buyNum);
                // The rebate amount scales with quantity, so the line is rebuilt on each change.
                refreshIntegralVipPanel();
                // Tells the hosting screen that a quantity changed, so it can recompute totals.
                EventBus.postEvent("store_order_num_change"); // 发布数量变更事件
            }

            @Override
            public void onBuyNumClick() {
                EventBus.postEvent("store_order_num_click", item);
            }
        });
    }

    public GoodForOrderInfo getGoodForOrderInfo() {
        return item;
    }

    /**
     * Binds the item and caches its detail and SKU, which every later getter and refresh reads;
     * info must not be null.
     */
    public void setGoodForOrderInfo(GoodForOrderInfo info) {
        item = info;
        //商品详情
        detailInfo = info.getGoodsDetailInfo();
        //当前商品的SKU
        skuInfo = info.getSkuInfo();
        //加载商品缩略图
        OrderUtils.displayImage2(getContext(), detailInfo.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160, mProductImgIv);
        //商品名称
        mNameTv.setText(detailInfo.getName());
        //商品价格
        mPriceSpv.setPriceNumSize(R.dimen.fontsize5);
        // The price view receives the SKU's whole price list.
        mPriceSpv.setPrice(skuInfo.getPrice());
        //商品数量
        goodNum.setText("x" + info.getToBuyNum());
        //商品属性
        String selectedArgsStr = createSelectedArgsText(skuInfo);
        mSelectedArgsTv.setText(selectedArgsStr);
        // SKUs without attributes produce "", which hides the row.
        mSelectedArgsTv.setVisibility(TextUtils.isEmpty(selectedArgsStr) ? GONE : VISIBLE);
        //可买数量
        refreshCanBuyPanel();

        refreshIntegralVipPanel();

    }

    /**
     * 刷新商品可购买数量面板
     */
    private void refreshCanBuyPanel() {
        // Resets the limit hint to the inventory message before a strategy-specific hint may
        // replace it.
        mBuyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_inventory);
        //策略中的最大购买数量
        int strategyNum = OrderUtils.getStrategyQuantity(detailInfo.getSaleStrategy());
        //实际可购买数量
        HashMap<String, Integer> maxMap = OrderUtils.getBuyNumStrategy(skuInfo, strategyNum);
        // The map must hold "max", since unboxing a missing value would throw.
        int canBuyNum = maxMap.get("max");
        Integer hintRes = maxMap.get("resId");
        if (hintRes != null) {
            mBuyNumCounter.setHintResWhileMax(hintRes);
        }
        // The "can buy" text is set only for a strategy number of 0 or more; a negative value
        // leaves the text unchanged.
        if (strategyNum > -1) {
            mCanBuyNumTv.setText(getResources().getString(R.string.store_arg_dialog_can_buy, strategyNum));
        }
        mBuyNumCounter.setMax(canBuyNum);
        int toBuyNum = item.getToBuyNum();
        // Sets the counter to the item's current quantity after the max is set.
        mBuyNumCounter.setTargetNum(toBuyNum);
    }

    private void refreshIntegralVipPanel() {
        SpannableString str = getGoodsIntegralVip();
        if (TextUtils.isEmpty(str)) {
            goodsIntegral.setVisibility(GONE);
        } else {
            goodsIntegral.setVisibility(VISIBLE);
            goodsIntegral.setText(str);

        }
    }

    /**
     * Builds the text in brackets that follows the product, with the rebate part, the VIP part or
     * both, separated by a comma. Returns null when neither applies, which hides the TextView.
     */
    private SpannableString getGoodsIntegralVip() {
        String integral = "";
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(detailInfo.getRebateType()) && detailInfo.getRebateAmount() != 0) {
            // The rebate is per unit, so it is multiplied by the quantity. For example, 5 × 3
            // formats 15.
            integral = AmountFormatter.formatAmount(detailInfo.getRebateAmount() * item.getToBuyNum());
            // "exp" rebates use the experience label, and any other type uses the wallet unit for
            // CHANNEL_GOLD.
            String integraMsg = "exp".equals(detailInfo.getRebateType()) ? getContext().getString(R.string.store_experience) : WalletConfigManager.getInstance().getUnit("CHANNEL_GOLD");
            stringBuilder.append(getContext().getResources().getString(R.string.store_shopcart_integral, integral, integraMsg));
        }
        //vip
        String vip = "";
        // The VIP text appears only for VIP users with a positive discount.
        if (mIsVip && detailInfo.getVipDiscount() > 0) {
            if (!TextUtils.isEmpty(integral)) {
                stringBuilder.append(",");
            }
            double vipDis = (100 - detailInfo.getVipDiscount()) / 10;
            vip = getContext().getString(R.string.store_goods_item_vip, AmountFormatter.formatDiscount(vipDis));
            stringBuilder.append(getContext().getString(R.string.store_order_vip));
            stringBuilder.append(vip);

        }
        String disInfo = stringBuilder.toString();

        if (TextUtils.isEmpty(disInfo)) {
            return null;
        }

        // The brackets are added before the spans are placed, so the offsets come from the final
        // string.
        disInfo = "(" + disInfo + ")";
        SpannableString spannableString = new SpannableString(disInfo);
        int colorBule = getContext().getResources().getColor(R.color.store_order_item_vip_blue_text_color);
        if (!TextUtils.isEmpty(integral)) {
            // Colors the first occurrence of the formatted rebate amount in the full text.
            int start = disInfo.indexOf(integral);
            spannableString.setSpan(new ForegroundColorSpan(colorBule), start, start + integral.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(vip)) {
            // Colors the first occurrence of the formatted VIP discount text in the same way.
            int start = disInfo.indexOf(vip);
            spannableString.setSpan(new ForegroundColorSpan(colorBule), start, start + vip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private String createSelectedArgsText(SkuInfo skuInfo) {
        String ret = "";
        // Joins attribute values with ", " and drops the trailing separator. For example, "Red"
        // and "XL" become "Red, XL, " and then "Red, XL".
        if (!OrderUtils.isListEmpty(skuInfo.getAttributes())) {
            StringBuilder sb = new StringBuilder();
            for (AttributeInfo attributeInfo : skuInfo.getAttributes()) {
                sb = sb.append(attributeInfo.getValue()).append(", ");
            }
            ret = sb.toString();
            String end = ", ";
            if (ret.endsWith(end)) {
                ret = ret.substring(0, ret.length() - end.length());
            }
        }
        return ret;
    }

    /**
     * 生成订单数据
     */
    public OrderPostBean createOrderPostBean() {
        // The order line carries the goods id, SKU id and the quantity the counter last wrote into
        // the item.
        return new OrderPostBean(detailInfo.getId(), skuInfo.getId(), item.getToBuyNum());
    }

    /**
     * The counter's own check decides whether the current quantity is acceptable.
     */
    public boolean checkNum() {
        return mBuyNumCounter.checkNum();
    }
}
