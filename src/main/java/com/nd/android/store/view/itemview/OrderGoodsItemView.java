/*
 * Shows one goods line of an order. Each constructor inflates store_goods_item_view into this
 * layout and caches its child views once in initView. setData then fills those views from an
 * OrderGoodsInfo. The price area either joins a list of amounts in blue text or, when no amounts
 * are given, formats the goods' first unit price in the normal price colour. The attribute line
 * collapses when the goods have no attribute text, and the thumbnail is loaded through
 * OrderUtils.displayImage2.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.util.OrderUtils;
import com.nd.android.storesdk.bean.order.OrderAmountInfo;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderPriceInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.List;

/**
 * 订单中商品信息的view
 */
public class OrderGoodsItemView extends LinearLayout {

    private TextView mTvTitle, mTvDescribe, mTvNumber, mTvPrice;
    private ImageView mIvGoods;

    public OrderGoodsItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.store_goods_item_view, this, true);
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public OrderGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.store_goods_item_view, this, true);
        initView();
    }

    /**
     * Must run after the layout is inflated, since every lookup searches the children just added
     * by the constructor.
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDescribe = (TextView) findViewById(R.id.tv_describe);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mIvGoods = (ImageView) findViewById(R.id.iv_goods);
    }

    /**
     * 设置数据
     *
     * @param goodsInfo 商品信息
     * @param amounts   金额信息，为null时显示商品单价
     */
    public void setData(OrderGoodsInfo goodsInfo, List<OrderAmountInfo> amounts) {
        mTvTitle.setText(goodsInfo.getGoodsName());

        // An empty or null attribute hides the line with GONE, so it takes no space instead of
        // leaving a blank gap under the title.
        if (TextUtils.isEmpty(goodsInfo.getGoodsAttribute())) {
            mTvDescribe.setVisibility(GONE);
        } else {
            mTvDescribe.setVisibility(VISIBLE);
            mTvDescribe.setText(goodsInfo.getGoodsAttribute());
        }

        // The quantity is passed as a format argument of store_order_num, so the wording around
        // the number comes from the string resource.
        mTvNumber.setText(getContext().getString(R.string.store_order_num, goodsInfo.getQuantity()));

        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        // Any non-null list, even an empty one, takes this branch, and its entries are joined with
        // the store_price_separate string.
        if (amounts != null) { //有金额信息
            tvPrice.setText(OrderUtils.joinAmounts(getContext(), amounts, getContext().getString(
                    R.string.store_price_separate)));
            tvPrice.setTextColor(
                    getContext().getResources().getColor(R.color.store_order_goods_price_blue_text_color));
        } else {
            // This branch reads the first price entry, so the goods must carry at least one price
            // here; further entries are not shown.
            OrderPriceInfo orderPriceInfo = goodsInfo.getPrice().get(0);

            mTvPrice.setText(OrderUtils.formatPriceByCurrency(getContext(), orderPriceInfo.getCurrency(),
                    orderPriceInfo.getPrice()
            ));
            tvPrice.setTextColor(
                    getContext().getResources().getColor(R.color.store_order_goods_price_text_color));
        }

        // Clears the image left from an earlier setData call before the new thumbnail is requested
        // at the 160 size.
        mIvGoods.setImageDrawable(null);
        OrderUtils.displayImage2(getContext(), goodsInfo.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160,
                mIvGoods);
    }
}
