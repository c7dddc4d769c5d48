package com.nd.android.store.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the price texts of goods: a price in its currency, and the range of a goods' variants
 * (lowest to highest, the VIP price for a VIP) for a quantity with the shipping fee, one part per
 * currency, joined by " + ". The goods list shows the lowest price only; the shared text of a
 * goods is the same text.
 */
public final class GoodsShareTextBuilder {

    private GoodsShareTextBuilder() {
    }

    public static CharSequence formatPrice(Context context, double price, String currency) {
        return OrderUtils.formatPriceByCurrency(context, currency, price);
    }

    public static SpannableStringBuilder build(Context context, List<SkuInfo> skus, boolean isOrange, int mode,
                                               boolean isVip, int num, double shipFee) {
        return buildPriceText(context, skus, isOrange, mode, isVip, num, shipFee);
    }

    public static SpannableStringBuilder buildPriceText(Context context, List<SkuInfo> skus, boolean isOrange,
                                                        int mode, boolean isVip, int num, double shipFee) {
        // the prices of all variants, by currency in the order first seen
        Map<String, List<PriceInfo>> byCurrency = new LinkedHashMap<>();
        if (skus != null) {
            for (SkuInfo sku : skus) {
                if (sku.getPrice() == null) {
                    continue;
                }
                for (PriceInfo price : sku.getPrice()) {
                    List<PriceInfo> list = byCurrency.get(price.getCurrency());
                    if (list == null) {
                        list = new ArrayList<>();
                        byCurrency.put(price.getCurrency(), list);
                    }
                    list.add(price);
                }
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (List<PriceInfo> prices : byCurrency.values()) {
            if (builder.length() > 0) {
                builder.append(" + ");
            }
            appendRange(context, builder, prices, mode, isVip, num, builder.length() == 0 ? shipFee : 0);
        }
        if (isOrange && builder.length() > 0) {
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.store_foshi_detail_secret_set_text_color)),
                    0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static SpannableStringBuilder buildPriceText(Context context, Collection<PriceInfo> first,
                                                        Collection<PriceInfo> second, int mode, boolean isVip,
                                                        int num, double shipFee) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (first != null && !first.isEmpty()) {
            appendRange(context, builder, first, mode, isVip, num, shipFee);
        }
        if (second != null && !second.isEmpty()) {
            builder.append(" + ");
            appendRange(context, builder, second, mode, isVip, num, 0);
        }
        return builder;
    }

    public static SpannableStringBuilder buildPriceText(Context context, Collection<PriceInfo> prices, boolean isVip,
                                                        int num, double shipFee) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (prices != null && !prices.isEmpty()) {
            appendRange(context, builder, prices, StorePriceView.MODE_DETAIL, isVip, num, shipFee);
        }
        return builder;
    }

    /** Appends "low - high" of one currency's prices (only the low one in the list, or when all
     *  are the same), each for num pieces with the shipping fee. */
    private static void appendRange(Context context, SpannableStringBuilder builder, Collection<PriceInfo> prices,
                                    int mode, boolean isVip, int num, double shipFee) {
        double low = Double.MAX_VALUE;
        double high = -Double.MAX_VALUE;
        String currency = null;
        for (PriceInfo price : prices) {
            double value = isVip ? price.getVipPrice() : price.getNewPrice();
            low = Math.min(low, value);
            high = Math.max(high, value);
            currency = price.getCurrency();
        }
        double lowTotal = PriceCalculator.add(PriceCalculator.multiply(low, num), shipFee);
        builder.append(formatPrice(context, lowTotal, currency));
        if (mode != StorePriceView.MODE_LIST && high > low) {
            double highTotal = PriceCalculator.add(PriceCalculator.multiply(high, num), shipFee);
            builder.append(" - ").append(formatPrice(context, highTotal, currency));
        }
    }
}
