/*
 * Shows one goods tile in the store list: the thumbnail, a single status badge, price, name, VIP
 * discount, rebate and voucher tags, all filled from a GoodsSummaryInfo by setData. A click passes
 * the goods id to an optional OnItemClickListener2. Every tag is set visible or GONE on each call,
 * so a reused view never shows leftover tags.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.store.util.AmountFormatter;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.view.commonView.PriceView;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.List;

/**
 * 商城列表中的单个商品
 */
public class StoreGoodsItem extends RelativeLayout {

    private Context context;
    private OnItemClickListener2 listener;
    private ImageView image;
    private TextView stateText, nameText, discountText, rebateText, voucherText;
    private PriceView priceView;
    private GoodsSummaryInfo goodsInfo;

    public StoreGoodsItem(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Inflates the layout and looks up all child views here; the one-argument constructor
     * delegates to this one.
     */
    public StoreGoodsItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.store_new_list_commodity_item, this, true);

        image = (ImageView) findViewById(R.id.iv_new_store_commodity_image);
        stateText = (TextView) findViewById(R.id.tv_new_store_commodity_state);
        nameText = (TextView) findViewById(R.id.tv_new_store_commodity_name);
        priceView = (PriceView) findViewById(R.id.store_goods_list_price);
        discountText = (TextView) findViewById(R.id.tv_goods_detail_favourable);
        rebateText = (TextView) findViewById(R.id.tv_store_exp);
        voucherText = (TextView) findViewById(R.id.tv_store_voucher_tag);
        initClickListener();
    }

    /**
     * Does nothing if no listener is set or no data has been bound yet.
     */
    private void initClickListener() {
        setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null && goodsInfo != null) {
                    listener.onItemClick(goodsInfo.getId());
                }
            }
        });
    }

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * Null data is ignored. The badge is chosen in priority order: sold out, then VIP only, then
     * buy limit, else hidden. For example, an item whose SKUs all have inventory 0 and whose VIP
     * flag is 1 shows the sold-out badge.
     */
    public void setData(GoodsSummaryInfo data) {
        if (data == null) {
            return;
        }
        this.goodsInfo = data;

        OrderUtils.displayImage2(context, data.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_320, image);
        if (isSoldOut(data.getSku())) {
            stateText.setText(R.string.store_detail_sold_out);
            stateText.setBackgroundResource(R.drawable.social_mall_icon_background02);
            stateText.setVisibility(VISIBLE);
        } else if (isVipOnly(data.getIsVipOnly())) {
            stateText.setText(R.string.store_status_vip_only_in_list);
            stateText.setBackgroundResource(R.drawable.social_mall_icon_background01);
            stateText.setVisibility(VISIBLE);
        } else if (hasBuyLimit(data.getSaleStrategy().getPattern())) {
            stateText.setText(R.string.store_buy_limit);
            stateText.setBackgroundResource(R.drawable.social_mall_icon_background01);
            stateText.setVisibility(VISIBLE);
        } else {
            stateText.setVisibility(GONE);
        }
        priceView.setPrice(data.getSku());

        // Like the badges, the name is reset on empty input so no stale text shows after
        // reuse.
        if (data.getName() != null && data.getName().length() > 0) {
            nameText.setText(data.getName());
        } else {
            nameText.setText("");
        }

        // The discount tag appears only for a positive VIP discount, formatted by AmountFormatter
        // into the discount string template.
        if (data.getVipDiscount() > 0) {
            discountText.setVisibility(VISIBLE);
            discountText.setText(String.format(getContext().getString(R.string.store_vip_discount_formater), AmountFormatter.formatDiscount(data.getVipDiscount())));
        } else {
            discountText.setVisibility(GONE);
        }

        // Needs a non-empty rebate type and a non-zero amount. The type "exp" uses experience
        // formatting and any other type uses gold formatting, both prefixed with the store_plus
        // string.
        if (!TextUtils.isEmpty(data.getRebateType()) && data.getRebateAmount() != 0) {
            rebateText.setVisibility(VISIBLE);
            if ("exp".equals(data.getRebateType())) {
                rebateText.setText(getContext().getString(R.string.store_plus) + OrderUtils.formatExperiencePrice(getContext(), data.getRebateAmount()));
            } else {
                rebateText.setText(getContext().getString(R.string.store_plus) + OrderUtils.formatGoldPrice(getContext(), data.getRebateAmount()));
            }
        } else {
            rebateText.setVisibility(GONE);
        }

        // 礼券
        if (data.getTicketPackId() > 0) {
            // Resolves the ticket pack id through BackpackSystemData; the tag is shown only if a
            // type is found and its title is non-empty.
            ItemType coupon = BackpackSystemData.INSTANCE.getItemType(data.getTicketPackId());
            if (coupon != null && (!TextUtils.isEmpty(coupon.getTitle()))) {
                voucherText.setVisibility(VISIBLE);
                voucherText.setText(getResources().getString(R.string.store_voucher_name, coupon.getTitle()));
            } else {
                voucherText.setVisibility(GONE);
            }
        } else {
            voucherText.setVisibility(GONE);
        }
    }

    /**
     * An empty or null SKU list counts as sold out. Any single SKU with positive inventory means
     * the item is not sold out: inventories [0, 3] give false.
     */
    private boolean isSoldOut(List<SkuInfo> skuList) {

        if (skuList == null || skuList.size() == 0) {
            return true;
        }
        for (SkuInfo info : skuList) {
            if (info.getInventory() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the flag value 1 means VIP only; every other value, including unknown ones, returns
     * false.
     */
    private boolean isVipOnly(int vipOnlyFlag) {
        switch (vipOnlyFlag) {
            case 1:
                return true;
            case 0:
            default:
                return false;
        }
    }

    /**
     * Any non-zero pattern counts as a purchase limit, so pattern 2 gives true and pattern 0 gives
     * false.
     */
    private boolean hasBuyLimit(int pattern) {
        switch (pattern) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(String id);
    }

}
