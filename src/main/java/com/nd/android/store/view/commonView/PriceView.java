/*
 * Renders a product's price as up to two currency amounts taken from a list of SKUs. setPrice
 * picks the SKU whose first price is lowest, formats that price through setType and, when the SKU
 * has a second price, fills the second pair of views and shows mTvAdd between them. setType
 * chooses between a prefix in front of the amount and a separate unit label, using
 * WalletConfigManager for both and AmountFormatter for the number. The styling setters only touch
 * the first price view.
 */
package com.nd.android.store.view.commonView;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.businiss.WalletConfigManager;
import com.nd.android.store.util.AmountFormatter;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.app.factory.tbdx.R;

import java.util.List;

public class PriceView extends LinearLayout {
    private TextView mTvPriceFirst;
    private TextView mTvPriceSecond;
    private TextView mTvSumFirst;
    private TextView mTvSumSecond;
    private TextView mTvAdd;

    public PriceView(Context context) {
        super(context);
        init(context);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.store_price_view, this, true);
        mTvPriceFirst = (TextView) findViewById(R.id.tv_new_store_commodity_price1);
        mTvPriceSecond = (TextView) findViewById(R.id.tv_new_store_commodity_price2);
        mTvSumFirst = (TextView) findViewById(R.id.tv_new_store_commodity_grade1);
        mTvSumSecond = (TextView) findViewById(R.id.tv_new_store_commodity_grade2);
        mTvAdd = (TextView) findViewById(R.id.tv_store_add);
    }

    /**
     * Takes a color resource id, not a color value, and applies it to the first price only.
     */
    public void setTextColor(int id) {
        mTvPriceFirst.setTextColor(getContext().getResources().getColor(id));
    }

    /**
     * The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
     * second time.
     */
    public void setTextSize(int id) {
        mTvPriceFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(id));
    }

    /**
     * Clears only the first price text; the second price, units and visibility stay as they were.
     */
    public void reset() {
        mTvPriceFirst.setText("");
    }


    /**
     * 显示首个价格最低的 SKU 的价格
     */
    public void setPrice(List<SkuInfo> priceList) {
        // Null or empty input returns early and leaves the previous price on screen; every SKU
        // present must carry at least one price.
        if (priceList == null || priceList.isEmpty()) {
            return;
        }
        double priceListTmp = priceList.get(0).getPrice().get(0).getNewPrice();
        int index = 0;
        // Only each SKU's first price is compared, and the strict greater-than keeps the earliest
        // of equal prices: for first prices 5.0, 3.0, 3.0 the loop ends with index 1 and 3.0.
        for (int i = 1; i < priceList.size(); i++) {
            double priceTmp = priceList.get(i).getPrice().get(0).getNewPrice();
            if (priceListTmp > priceTmp) {
                index = i;
                priceListTmp = priceTmp;
            }
        }
        setType(priceListTmp, priceList.get(index).getPrice().get(0).getCurrency(), mTvSumFirst, mTvPriceFirst);
        // Only the first two prices of the chosen SKU are shown; any further ones are ignored.
        if (priceList.get(index).getPrice().size() == 1) {
            mTvAdd.setVisibility(GONE);
            mTvPriceSecond.setVisibility(GONE);
            mTvSumSecond.setVisibility(GONE);
        } else {
            mTvAdd.setVisibility(VISIBLE);
            mTvPriceSecond.setVisibility(VISIBLE);
            mTvSumSecond.setVisibility(VISIBLE);
            double price = priceList.get(index).getPrice().get(1).getNewPrice();
            mTvPriceSecond.setText(AmountFormatter.formatPrice(price));
            setType(price, priceList.get(index).getPrice().get(1).getCurrency(), mTvSumSecond, mTvPriceSecond);
        }

    }

    private void setType(double price, String currency, TextView textView1, TextView textView2) {
        String str;
        // Switching on a String throws NullPointerException when currency is null.
        switch (currency) {
            // Cash amounts get a prefix from the wallet configuration and no separate unit, so the
            // unit view is hidden.
            case "CHANNEL_CASH":
                str = WalletConfigManager.getInstance().getPrefix(currency) + AmountFormatter.formatPrice(price);
                textView1.setVisibility(GONE);
                break;
            case "CHANNEL_EMONEY":
                str = AmountFormatter.formatAmount(price);
                textView1.setText(WalletConfigManager.getInstance().getUnit(currency));
                textView1.setVisibility(VISIBLE);
                break;
            case "CHANNEL_GOLD":
                str = AmountFormatter.formatAmount(price);
                textView1.setText(WalletConfigManager.getInstance().getUnit(currency));
                textView1.setVisibility(VISIBLE);
                break;
            // The two named channels and any other currency all render the same way: a formatted
            // amount plus the currency's unit shown in the unit view.
            default:
                str = AmountFormatter.formatAmount(price);
                textView1.setText(WalletConfigManager.getInstance().getUnit(currency));
                textView1.setVisibility(VISIBLE);
                break;
        }
        textView2.setText(str);
    }

    public void disablePriceSpace() {
        LayoutParams layoutParams = (LayoutParams) mTvPriceFirst.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        // From API 17 the start margin is zeroed as well, since a start margin, when set, takes
        // precedence over the left margin on those versions.
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParams.setMarginStart(0);
        }
        mTvPriceFirst.setLayoutParams(layoutParams);
    }
}
