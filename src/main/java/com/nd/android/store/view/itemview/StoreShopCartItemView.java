/*
 * Builds and binds one shopping-cart row. The constructor inflates the row layout and looks up its
 * child views once. setData then fills them from a ShopCartItemInfo and an edit flag, and keeps
 * the item and its resolved sku in fields that the price, parameter, integral and voucher helpers
 * read. User actions flow outward: counter changes arrive in onBuyNumChange, which writes the new
 * quantity into the shared cart info, redraws the quantity-dependent lines and tells the
 * ShopCartItemListener. Checkbox and parameter clicks go through onClick. setData must run before
 * any callback, because every callback reads the bound item.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.store.businiss.WalletConfigManager;
import com.nd.android.store.util.AmountFormatter;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.view.adapter.ShoppingCartAdapter.ShopCartItemListener;
import com.nd.android.store.view.bean.ShopCartItemInfo;
import com.nd.android.store.view.widget.GoodsBuyNumCounter;
import com.nd.android.storesdk.bean.common.AttributeInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener and the counter listener for its own widgets, so each event can reach
 * the bound item without extra wrapper objects.
 */
public class StoreShopCartItemView implements View.OnClickListener, GoodsBuyNumCounter.OnBuyNumChangeListener {

    private Context mContext;
    private ShopCartItemListener mListener;
    private ShopCartItemInfo shopCartItemInfo;
    private ViewGroup mRootView;
    /**
     * Stored by setData before getGoodsParam runs, because that helper reads this field rather
     * than taking the flag as a parameter.
     */
    private boolean isEdit;
    private CheckBox mCbSelect;
    private ImageView mIvStoreGoodsIcon;
    private TextView mTvStoreGoodsStockNum;
    private TextView mTvStoreGoodsName;
    private TextView mTvStoreGoodsParam;
    private TextView mTvStoreGoodsPrice;
    private TextView mTvStoreGoodsIntegral;
    private GoodsBuyNumCounter mBncBuyNum;
    private View mLlStoreOrderVoucher;
    private TextView mTvStoreVoucherTag;
    private TextView mTvStoreVoucherName;
    /**
     * The sku matched by getSkuInfo; getPrice and the stock checks read it, so it must be assigned
     * before they run.
     */
    private SkuInfo skuInfo;

    public StoreShopCartItemView(Context context) {
        mContext = context;
        // Inflated with no parent, so nothing is attached here; the caller places the view
        // returned by getRootView.
        mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.store_shopcart_list_item_view, null);

        mCbSelect = (CheckBox) mRootView.findViewById(R.id.cb_select);
        mIvStoreGoodsIcon = (ImageView) mRootView.findViewById(R.id.iv_store_goods_icon);
        mTvStoreGoodsStockNum = (TextView) mRootView.findViewById(R.id.tv_store_goods_stock_num);
        mTvStoreGoodsName = (TextView) mRootView.findViewById(R.id.tv_store_goods_name);
        mTvStoreGoodsParam = (TextView) mRootView.findViewById(R.id.tv_store_goods_param);
        mTvStoreGoodsPrice = (TextView) mRootView.findViewById(R.id.tv_store_goods_price);
        mTvStoreGoodsIntegral = (TextView) mRootView.findViewById(R.id.tv_store_goods_integral);
        mBncBuyNum = (GoodsBuyNumCounter) mRootView.findViewById(R.id.bnc_buy_num);
        mTvStoreVoucherTag = (TextView) mRootView.findViewById(R.id.tv_store_voucher_tag);
        mTvStoreVoucherName = (TextView) mRootView.findViewById(R.id.tv_store_voucher_name);
        mLlStoreOrderVoucher = mRootView.findViewById(R.id.ll_store_order_voucher);

        // Only the checkbox is wired here; the parameter line gets its click listener in setData,
        // and only in edit mode.
        mCbSelect.setOnClickListener(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public View getRootView() {
        return mRootView;
    }

    public void setListener(ShopCartItemListener listener) {
        mListener = listener;
    }

    public ShopCartItemInfo getData() {
        return shopCartItemInfo;
    }

    /**
     * Assigns isEdit, the item and skuInfo first, since later steps and the helpers read those
     * fields; every view is then reset from the item, so a row can be bound again to another item.
     */
    public void setData(ShopCartItemInfo shopCartInfoBean, boolean isEdit) {
        this.isEdit = isEdit;
        shopCartItemInfo = shopCartInfoBean;
        GoodsSummaryInfo goodsSummaryInfo = shopCartInfoBean.getCartInfo().getGoodsInfo();
        skuInfo = getSkuInfo(shopCartInfoBean);

        // A non-selectable item is shown unchecked and disabled, whatever its stored select flag
        // is.
        if (!shopCartInfoBean.isCanSelect()) {
            mCbSelect.setEnabled(false);
            mCbSelect.setChecked(false);
        } else {
            mCbSelect.setEnabled(true);
            mCbSelect.setChecked(shopCartInfoBean.isSelect());
        }
        mCbSelect.setContentDescription(goodsSummaryInfo.getName());

        OrderUtils.displayImage2(mContext, goodsSummaryInfo.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_320, mIvStoreGoodsIcon);

        // Visible by default; only the final branch below hides the stock label.
        mTvStoreGoodsStockNum.setVisibility(View.VISIBLE);

        // Checks in priority order: status other than 1 gives the off-shelf text, then no
        // inventory, then the strategy limits. Example: status 1, inventory 3, quantity 2 within
        // max, strategy num 0 shows the low-stock text with 3; with inventory 8 the label is
        // hidden.
        if (goodsSummaryInfo.getStatus() != 1) {
            mTvStoreGoodsStockNum.setText(mContext.getResources().getString(R.string.store_shopcart_undercarriage));
        } else if (skuInfo.getInventory() <= 0) {
            mTvStoreGoodsStockNum.setText(R.string.store_shopcart_inventory_not);
        } else {
            int strategyQuantity = OrderUtils.getStrategyQuantity(shopCartInfoBean.getCartInfo().getGoodsInfo().getSaleStrategy());
            // The map carries "max" and, optionally, "resId"; "max" is unboxed to int, so it must
            // be present.
            HashMap<String, Integer> maxBuyNumResId = OrderUtils.getShopCartStrategy(skuInfo, strategyQuantity);
            int maxBuyNum = maxBuyNumResId.get("max");
            Integer strategyResId = maxBuyNumResId.get("resId");
            // Fallback message used when the strategy supplies no text of its own.
            int resId = R.string.store_order_fail_not_enough;
            if (strategyResId != null) {
                resId = strategyResId;
            }

            // Example: a cart quantity of 6 against a max of 4 shows the strategy or not-enough
            // message.
            if (shopCartInfoBean.getCartInfo().getQuantity() > maxBuyNum) {
                mTvStoreGoodsStockNum.setText(resId);
            } else if (shopCartInfoBean.getStrategyNum() < 0) {
                mTvStoreGoodsStockNum.setText(R.string.store_shopcart_reach_strategy);
            } else if (skuInfo.getInventory() <= 5) {
                mTvStoreGoodsStockNum.setText(mContext.getResources().getString(R.string.store_shopcart_inventory, skuInfo.getInventory()));
            } else {
                mTvStoreGoodsStockNum.setVisibility(View.GONE);
            }
        }

        // Type 1 greys the name here, and the counter is disabled for it further down.
        if (shopCartInfoBean.getType() == 1) {
            mTvStoreGoodsName.setTextColor(mContext.getResources().getColor(R.color.store_shopcart_list_item_goods_name_disable_text_color));
        } else {
            mTvStoreGoodsName.setTextColor(mContext.getResources().getColor(R.color.store_shopcart_list_item_goods_name_text_color));
        }
        mTvStoreGoodsName.setText(goodsSummaryInfo.getName());

        // An empty result means the sku has no attributes, and the line is hidden.
        String goodsParam = getGoodsParam(skuInfo)
                .toString();
        if (TextUtils.isEmpty(goodsParam)) {
            mTvStoreGoodsParam.setVisibility(View.GONE);
        } else {
            mTvStoreGoodsParam.setVisibility(View.VISIBLE);

            // In edit mode the line looks like a picker and becomes clickable; onClick then
            // forwards it to onParamClick.
            if (isEdit) {
                mTvStoreGoodsParam.setBackgroundResource(R.drawable.store_shopcart_list_item_param_bg);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.general_top_icon_down_normal);
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set,
                // or the arrow has zero size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mTvStoreGoodsParam.setCompoundDrawables(null, null, drawable, null);
                mTvStoreGoodsParam.setOnClickListener(this);
            } else {
                // Clears the edit styling and listener, so a row first bound in edit mode does not
                // keep them.
                mTvStoreGoodsParam.setBackgroundDrawable(null);
                mTvStoreGoodsParam.setCompoundDrawables(null, null, null, null);
                mTvStoreGoodsParam.setOnClickListener(null);
            }

            mTvStoreGoodsParam.setText(goodsParam);
        }

        mBncBuyNum.setEnabled(shopCartInfoBean.getType() != 1);

        // This lookup uses getBuyNumStrategy, not the shop-cart strategy used for the label, to
        // bound the counter.
        int strategyQuantity = OrderUtils.getStrategyQuantity(shopCartInfoBean.getCartInfo().getGoodsInfo().getSaleStrategy());

        HashMap<String, Integer> maxBuyNumResId = OrderUtils.getBuyNumStrategy(skuInfo, strategyQuantity);
        int maxBuyNum = maxBuyNumResId.get("max");
        Integer strategyResId = maxBuyNumResId.get("resId");
        if (strategyResId != null) {
            // Text the counter shows when the user tries to go past the max.
            mBncBuyNum.setHintResWhileMax(strategyResId);
        } else {
            mBncBuyNum.setHintResWhileMax(R.string.store_buy_num_reach_max);
        }

        // Lower bound is 1; the counter starts at the quantity stored in the cart.
        mBncBuyNum.setMax(maxBuyNum);
        mBncBuyNum.setMin(1);
        mBncBuyNum.setTargetNum(shopCartInfoBean.getCartInfo().getQuantity());
        // Registers this row, so later counter changes reach onBuyNumChange.
        mBncBuyNum.setOnBuyNumChangeListener(this);

        updateIntegral();

        mTvStoreGoodsPrice.setText(getPrice());

        updateVoucher();
    }

    private void updateIntegral() {
        // Rebuilt whenever the quantity changes, because the rebate amount is multiplied by the
        // cart quantity; a null result hides the line.
        SpannableString SpannableStringIntegralOrVip = getGoodsIntegralVip(shopCartItemInfo.getCartInfo().getGoodsInfo(),
                shopCartItemInfo.getCartInfo().getQuantity());
        if (SpannableStringIntegralOrVip == null) {
            mTvStoreGoodsIntegral.setVisibility(View.GONE);
        } else {
            mTvStoreGoodsIntegral.setVisibility(View.VISIBLE);
            mTvStoreGoodsIntegral.setText(SpannableStringIntegralOrVip);
        }
    }

    // 兑换券
    private void updateVoucher() {
        // Hidden first, and shown only when the goods has a ticket pack id above 0 and the
        // backpack data holds a titled item for it.
        GoodsSummaryInfo goodsSummaryInfo = shopCartItemInfo.getCartInfo().getGoodsInfo();
        mLlStoreOrderVoucher.setVisibility(View.GONE);

        if (goodsSummaryInfo.getTicketPackId() > 0) {
            ItemType voucherItem = BackpackSystemData.INSTANCE
                    .getItemType(goodsSummaryInfo.getTicketPackId());
            if (voucherItem != null
                    && !TextUtils.isEmpty(voucherItem.getTitle())) {
                mLlStoreOrderVoucher.setVisibility(View.VISIBLE);
                // The sign of the voucher number picks the style: 0 shows the plain title, a
                // positive n shows "title*n", and a negative value switches to the "not" tag,
                // colors and prefix text.
                if (shopCartItemInfo.getVoucherNum() == 0) {
                    mTvStoreVoucherTag.setText(R.string.store_shopcart_voucher_tag);
                    mTvStoreVoucherTag
                            .setBackgroundResource(R.drawable.store_shopcart_voucher_tag_bg);
                    mTvStoreVoucherTag
                            .setTextColor(mContext
                                    .getResources()
                                    .getColor(
                                            R.color.store_voucher_tag_text_color));
                    mTvStoreVoucherName.setText(voucherItem.getTitle());
                    mTvStoreVoucherName
                            .setTextColor(mContext
                                    .getResources()
                                    .getColor(
                                            R.color.store_voucher_name_text_color));
                } else if (shopCartItemInfo.getVoucherNum() > 0) {
                    mTvStoreVoucherTag
                            .setText(R.string.store_shopcart_voucher_tag);
                    mTvStoreVoucherTag
                            .setBackgroundResource(R.drawable.store_shopcart_voucher_tag_bg);
                    mTvStoreVoucherTag
                            .setTextColor(mContext
                                    .getResources()
                                    .getColor(
                                            R.color.store_voucher_tag_text_color));
                    mTvStoreVoucherName.setText(voucherItem.getTitle() + "*"
                            + shopCartItemInfo.getVoucherNum());
                    mTvStoreVoucherName
                            .setTextColor(mContext
                                    .getResources()
                                    .getColor(
                                            R.color.store_voucher_name_text_color));
                } else {
                    mTvStoreVoucherTag
                            .setText(R.string.store_shopcart_voucher_tag_not);
                    mTvStoreVoucherTag
                            .setBackgroundResource(R.drawable.store_shopcart_voucher_tag_bg_not);
                    mTvStoreVoucherTag
                            .setTextColor(mContext
                                    .getResources()
                                    .getColor(
                                            R.color.store_voucher_tag_not_text_color));
                    // Example: a voucher number of -2 and title T give the have-prefix, then
                    // "T*2".
                    String nameString = mContext.getResources().getString(
                            R.string.store_shopcart_voucher_name_have);
                    mTvStoreVoucherName.setText(nameString
                            + voucherItem.getTitle() + "*"
                            + Math.abs(shopCartItemInfo.getVoucherNum()));
                    mTvStoreVoucherName
                            .setTextColor(mContext
                                    .getResources()
                                    .getColor(
                                            R.color.store_voucher_name_not_text_color));
                }
            }
        }
    }

    /**
     * Returns an empty sku (no stock, attributes or price) when no sku matches the cart's sku id,
     * for example after the seller removed that variant, so the row shows as out of stock.
     */
    private  SkuInfo getSkuInfo(ShopCartItemInfo shopCartItemInfo){
        // Returns the first sku whose id equals the cart's sku id.
        long skuId = shopCartItemInfo.getCartInfo().getSkuId();
        for (SkuInfo skuInfo : shopCartItemInfo.getCartInfo().getGoodsInfo().getSku()) {
            if (skuInfo.getId() == skuId) {
                return skuInfo;
            }
        }
        return new SkuInfo();
    }

    private SpannableString getGoodsParam(SkuInfo skuInfo) {
        SpannableString SpannableString2;
        // No attributes gives an empty string, which setData treats as "hide the line".
        if (OrderUtils.isListEmpty(skuInfo.getAttributes())) {
            SpannableString2 = new SpannableString("");
        } else {
            String selected;
            // Edit mode uses a single space as the prefix; otherwise the selected-hint text plus a
            // space. Example: non-edit with values red and L builds hint + ` "red" "L"`.
            if (isEdit) {
                selected = " ";
            } else {
                selected = mContext.getString(R.string.store_arg_selected_hint) + " ";
            }
            StringBuilder result = new StringBuilder(selected);
            List<AttributeInfo> list = skuInfo.getAttributes();
            for (AttributeInfo attrInfo : list) {
                result.append("\"").append(attrInfo.getValue()).append("\" ");
            }
            String argString = result.toString();

            // Drops the trailing space left by the last appended value.
            if (argString.endsWith(" ")) {
                argString = argString.substring(0, argString.length() - 1);
            }

            int color;
            // Both modes currently resolve to the same color resource.
            if (isEdit) {
                color = mContext.getResources().getColor(R.color.store_shopcart_list_item_goods_param_text_color);
            } else {
                color = mContext.getResources().getColor(R.color.store_shopcart_list_item_goods_param_text_color);
            }

            SpannableString2 = new SpannableString(argString);
            // The color span covers only the prefix, which is just the leading space in edit mode.
            SpannableString2.setSpan(new ForegroundColorSpan(color), 0, selected.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return SpannableString2;
    }

    private SpannableString getGoodsIntegralVip(GoodsSummaryInfo goodsSummaryInfo, int quantity) {
        String integralAmount = "";
        StringBuilder result = new StringBuilder();
        // A rebate needs both a non-empty type and a non-zero amount. Example: amount 5 and
        // quantity 3 format 15.
        if (!TextUtils.isEmpty(goodsSummaryInfo.getRebateType()) && goodsSummaryInfo.getRebateAmount() != 0) {
            integralAmount = AmountFormatter.formatPrice(goodsSummaryInfo.getRebateAmount() * quantity);
            String integralName;
            // "exp" rebates use the experience label; any other type uses the wallet unit for
            // CHANNEL_GOLD.
            if ("exp".equals(goodsSummaryInfo.getRebateType())) {
                integralName = mContext.getString(R.string.store_experience);
            } else {
                integralName = WalletConfigManager.getInstance().getUnit("CHANNEL_GOLD");
            }
            result.append(mContext.getResources().getString(R.string.store_shopcart_integral, integralAmount, integralName));
        }
        String vipDiscount = "";
        if (goodsSummaryInfo.getVipDiscount() > 0) {
            // A comma separates the two parts only when the rebate part was written.
            if (!TextUtils.isEmpty(integralAmount)) {
                result.append(",");
            }
            // Example: a vip discount of 20 gives (100 - 20) / 10.0 = 8.0 before formatting.
            vipDiscount = mContext.getString(R.string.store_goods_item_vip, AmountFormatter.formatDiscount((100 - goodsSummaryInfo.getVipDiscount()) / 10.0));
            result.append(mContext.getString(R.string.store_order_vip));
            result.append(vipDiscount);
        }
        SpannableString integralVipChild = null;
        String resultString = result.toString();
        // With neither part present the method returns null, and updateIntegral hides the view.
        if (!TextUtils.isEmpty(resultString)) {
            resultString = "(" + resultString + ")";
            integralVipChild = new SpannableString(resultString);

            int color = mContext.getResources().getColor(R.color.store_shopcart_list_item_goods_integral_blue_text_color);

            if (!TextUtils.isEmpty(integralAmount)) {
                // Each highlighted span is found with indexOf on the wrapped string and colors the
                // first occurrence of the formatted value.
                int startIndex = resultString.indexOf(integralAmount);
                integralVipChild.setSpan(new ForegroundColorSpan(color), startIndex, startIndex + integralAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (!TextUtils.isEmpty(vipDiscount)) {
                int startIndex = resultString.indexOf(vipDiscount);
                integralVipChild.setSpan(new ForegroundColorSpan(color), startIndex, startIndex + vipDiscount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return integralVipChild;
    }

    private String getPrice() {
        StringBuilder builder = new StringBuilder();
        // Only the first price entry is used; the empty sku of a variant no longer listed shows
        // no price.
        if (OrderUtils.isListEmpty(skuInfo.getPrice())) {
            return "";
        }
        double newPrice = skuInfo.getPrice().get(0).getNewPrice();
        String currency = skuInfo.getPrice().get(0).getCurrency();
        // Cash shows the wallet prefix before a plain price; other currencies show the formatted
        // price followed by the wallet unit.
        if ("CHANNEL_CASH".equals(currency)) {
            builder.append(WalletConfigManager.getInstance().getPrefix(currency)
                    + AmountFormatter.formatPlainPrice(newPrice));
        } else {
            builder.append(AmountFormatter.formatPrice(newPrice));
            builder.append(WalletConfigManager.getInstance().getUnit(currency));
        }
        return builder.toString();
    }

    @Override
    public void onBuyNumChange(int num) {
        // Written into the shared cart info first, because updateIntegral and the listener read
        // the quantity from there.
        shopCartItemInfo.getCartInfo().setQuantity(num);

        updateIntegral();
        updateVoucher();

        if (mListener != null) {
            // The listener receives the cart entry id and the new quantity, not the whole item.
            mListener.onItemNumChange(shopCartItemInfo.getCartInfo().getId(), num);
        }
    }

    @Override
    public void onBuyNumClick() {
        // Passes the whole item, so the listener can act on more than the quantity.
        if (mListener != null) {
            mListener.onBuyNumClick(shopCartItemInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // Flips the model flag, then sets the checkbox from the model, so view and data stay
        // equal; non-selectable items ignore the click.
        if (v == mCbSelect) {
            if (shopCartItemInfo.isCanSelect()) {
                shopCartItemInfo.setSelect(!shopCartItemInfo.isSelect());
                mCbSelect.setChecked(shopCartItemInfo.isSelect());
                if (mListener != null) {
                    mListener.onDataChanged();
                }
            }
        } else if (v == mTvStoreGoodsParam) {
            // Reached only in edit mode, the only time setData attaches this listener to the
            // parameter line.
            if (mListener != null) {
                mListener.onParamClick(shopCartItemInfo);
            }
        }
    }

}
