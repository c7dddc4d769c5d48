/*
 * Displays a price as one styled text in a single TextView, built by GoodsShareTextBuilder either
 * from a list of SKUs or from one or two price entries. State kept in fields (mode, target
 * quantity, shipping fee, VIP flag and orange colour flag) is passed into every build, so setMode,
 * the four-argument setPrice and useOrangePriceColor take effect only on builds that follow them.
 * The built text is kept in mPriceScope and can be read back or replaced.
 */
package com.nd.android.store.view.commonView;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.util.GoodsShareTextBuilder;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.app.factory.tbdx.R;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class StorePriceView extends LinearLayout {

    private TextView mPriceTv;
    /**
     * Quantity passed to the price builder; it stays 1 until the four-argument setPrice changes
     * it.
     */
    private int mTargetNum = 1;
    private double mShipFee;
    private SpannableStringBuilder mPriceScope;
    private boolean mIsVipPrice;
    /**
     * Holds one of the MODE_ constants below and defaults to MODE_DETAIL, value 0.
     */
    private int mMode;
    public static final int MODE_DETAIL = 0;
    public static final int MODE_LIST = 1;
    public static final int MODE_ARG = 2;

    private int mUnitDimenRes = R.dimen.store_price_unit_size_in_detail;
    private int mNumDimenRes = R.dimen.store_price_num_size_in_detail;
    private boolean isOrangeColor = false;

    public StorePriceView(Context context) {
        this(context, null);
    }

    public StorePriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StorePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setMode(int mode) {
        mMode = mode;
        // In list mode the text size is set from a pixel dimension passed to setTextSize in pixel
        // units.
        if (mMode == MODE_LIST) {
            mPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.store_pv_list_price));
        }
    }

    /**
     * Null or empty lists return early and leave the previous text; here the builder receives the
     * orange flag itself, whereas setPrice colours its result afterwards.
     */
    public void setDatas(List<SkuInfo> informationList) {
        if (informationList == null || informationList.isEmpty()) {
            return;
        }
        mPriceScope = GoodsShareTextBuilder.buildPriceText(this.getContext(), informationList,
                isOrangeColor, mMode, mIsVipPrice, mTargetNum, mShipFee);
        mPriceTv.setText(mPriceScope);
    }

    public void setPrice(List<PriceInfo> priceList) {
        // The raw Comparator casts both sides to PriceInfo; the difference is scaled by 100 and
        // truncated, so prices less than 0.01 apart compare as equal, e.g. 1.234 and 1.230 give
        // (int) 0.4 = 0.
        Comparator comparator = new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                PriceInfo pISort = (PriceInfo) lhs;
                PriceInfo pIUnsort = (PriceInfo) rhs;
                // 按新价格比较
                return (int) ((pISort.getNewPrice() - pIUnsort.getNewPrice()) * 100);
            }
        };
        // Each set receives a single entry: the first price here and the second one below.
        TreeSet<PriceInfo> priceInfo1Set = new TreeSet<PriceInfo>(comparator);
        //加入TreeSet中后会自动转为升序
        priceInfo1Set.add(priceList.get(0));

        // A single price entry goes to the builder overload that takes no mode; with two or more
        // entries only the first two are used. An empty list throws at get(0).
        if (priceList.size() > 1) {
            TreeSet<PriceInfo> priceInfo2Set = new TreeSet<PriceInfo>(comparator);
            priceInfo2Set.add(priceList.get(1));
            mPriceScope = GoodsShareTextBuilder.buildPriceText(this.getContext(), priceInfo1Set, priceInfo2Set, mMode, mIsVipPrice, mTargetNum, mShipFee);
        } else {
            mPriceScope = GoodsShareTextBuilder.buildPriceText(this.getContext(), priceInfo1Set, mIsVipPrice, mTargetNum, mShipFee);
        }
        // The colour span covers the whole built text, from 0 to its length.
        if (isOrangeColor) {
            mPriceScope.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.store_foshi_detail_secret_set_text_color)), 0, mPriceScope.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            mPriceScope.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.store_price_color)), 0, mPriceScope.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mPriceTv.setText(mPriceScope);
    }

    /**
     * These values are stored before building, so they also apply to every later setPrice or
     * setDatas call.
     */
    public void setPrice(List<PriceInfo> priceList, int targetNum, double shipFee, boolean vipPrice) {
        mTargetNum = targetNum;
        mShipFee = shipFee;
        mIsVipPrice = vipPrice;
        setPrice(priceList);
    }

    /**
     * Stores the given builder itself, so getPriceScope returns that same object.
     */
    public void setText(SpannableStringBuilder builder) {
        mPriceScope = builder;
        mPriceTv.setText(mPriceScope);
    }

    public SpannableStringBuilder getPriceScope() {
        return mPriceScope;
    }

    public void setPriceNumSize(int priceNumSizeId) {
        // A zero or negative id keeps the previous dimension, which is still reapplied in pixels.
        if (priceNumSizeId > 0) {
            mNumDimenRes = priceNumSizeId;
        }
        mPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(mNumDimenRes));
    }

    public void setUnitSize(int unitSizeId) {
        if (unitSizeId > 0) {
            mUnitDimenRes = unitSizeId;
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.store_layout_price_view, this);
        mPriceTv = (TextView) findViewById(R.id.tv_pv_price);
    }

    /**
     * Nothing here clears the flag; it affects the next setPrice or setDatas call, not text
     * already shown.
     */
    public void useOrangePriceColor() {
        isOrangeColor = true;
    }
}
