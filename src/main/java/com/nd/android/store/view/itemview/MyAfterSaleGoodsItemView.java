/*
 * Fills one row of the user's after-sale list from an inflated layout that the caller attaches
 * through getRoot(). The row shows the goods title, attributes, thumbnail, an after-sale type tag
 * and two amounts. It is not a View itself, so setData() can be called again to rebind the same
 * widgets.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.aftersalesdk.bean.aftersale.AfterSaleInfo;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

//我的售后商品
public class MyAfterSaleGoodsItemView
{
    private Context mContext;

    private ViewGroup mVgRoot;
    private TextView mTvTitle;
    private TextView mTvDescribe;
    private ImageView mIvGoods;
    private TextView mTvPrice;
    private TextView mTvReturnTag;
    private TextView mTvReturnAmount;


    public MyAfterSaleGoodsItemView(Context context)
    {
        mContext = context;

        // Inflated with no parent, so the caller must add getRoot() to a container for it to
        // appear.
        mVgRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.store_my_aftersale_goods_item_view, null);
        mTvTitle = (TextView) mVgRoot.findViewById(R.id.tv_title);
        mTvDescribe = (TextView) mVgRoot.findViewById(R.id.tv_describe);
        mIvGoods = (ImageView) mVgRoot.findViewById(R.id.iv_goods);
        mTvPrice = (TextView) mVgRoot.findViewById(R.id.tv_price);
        mTvReturnTag = (TextView) mVgRoot.findViewById(R.id.tv_return_tag);
        mTvReturnAmount = (TextView) mVgRoot.findViewById(R.id.tv_return_amount);
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each goods price list must have at least one entry, because the amounts read get(0). The
     * after-sale type picks the tag and how the amounts are worked out.
     */
    public void setData(OrderGoodsInfo orderGoodsInfo,AfterSaleInfo afterSaleInfo,OrderDetail orderDetail)
    {
        mTvTitle.setText(orderGoodsInfo.getGoodsName());

        if(TextUtils.isEmpty(orderGoodsInfo.getGoodsAttribute()))
        {
            mTvDescribe.setVisibility(View.GONE);
        }
        else
        {
            mTvDescribe.setVisibility(View.VISIBLE);
            mTvDescribe.setText(orderGoodsInfo.getGoodsAttribute());
        }

        // The old image is cleared before the thumbnail at size 160 is requested.
        mIvGoods.setImageDrawable(null);
        //显示图片
        OrderUtils.displayImage2(mContext, orderGoodsInfo.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160, mIvGoods);

        //售后类型
        if (afterSaleInfo.getType() == 2)//差价
        {
            mTvReturnTag.setText(mContext.getString(R.string.store_spread_price));
        }
        else
        {
            mTvReturnTag.setText(mContext.getString(R.string.store_refund_tag));
        }

        // Uses the first order total's currency when the total list is non-empty; otherwise cash.
        String currency = "CHANNEL_CASH";
        if(orderDetail.getTotal() != null && !orderDetail.getTotal().isEmpty())
        {
            currency = orderDetail.getTotal().get(0).getCurrency();
        }

        //是否是多件商品的一件退货，如果是则售后金额 = 单价*数量
        if(afterSaleInfo.getType() == 0)
        {
            String mPrice ;

            // With more than one goods line in the order, both fields show unit price times
            // quantity, for example 25 × 2 = 50. With a single line, both show the after-sale
            // amount.
            if (orderDetail.getGoodsList().size() > 1)
            {
                mPrice = OrderUtils.formatPriceByCurrency(mContext,currency, orderGoodsInfo.getPrice().get(0).getPrice() * orderGoodsInfo.getQuantity());
            }
            else
            {
                mPrice = OrderUtils.formatPriceByCurrency(mContext,currency,afterSaleInfo.getAmount());
            }

            mTvPrice.setText(mPrice);
            mTvReturnAmount.setText(mPrice);
        }
        else
        {
            // For the other types, the price field shows the goods line value (unit × quantity),
            // while the return field shows the after-sale amount, which can differ.
            mTvPrice.setText(OrderUtils.formatPriceByCurrency(mContext,currency,orderGoodsInfo.getPrice().get(0).getPrice() * orderGoodsInfo.getQuantity()));
            mTvReturnAmount.setText(OrderUtils.formatPriceByCurrency(mContext, currency, afterSaleInfo.getAmount()));
        }
    }

    public ViewGroup getRoot()
    {
        return mVgRoot;
    }
}
