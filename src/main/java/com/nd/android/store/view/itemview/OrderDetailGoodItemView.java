/*
 * Builds one goods row for an order detail screen, with image, title, price, optional attributes,
 * quantity and an after-sale button. It is not a View itself; callers add getRoot() to their own
 * layout. updateView stores the goods and the order id, fills the views, picks which after-sale
 * flag applies and passes it to setAfterSaleStatus. The row listens to its own button and opens
 * the change/refund screen only while the button shows the apply label.
 */
package com.nd.android.store.view.itemview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.store.StoreComponent;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.view.activity.ChangingOrRefundingActivity;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.content.CsManager;

public class OrderDetailGoodItemView implements View.OnClickListener {

    private ViewGroup mVgRoot;
    private ImageView mIvGoods;
    private TextView mTvTitle;
    private TextView mTvPrice;
    private TextView mTvDescribe;
    private TextView mTvNumber;
    private Button mBtnAfterSale;

    private Activity activity;
    private OrderGoodsInfo goodsInfo;
    private String orderId;

    public OrderDetailGoodItemView(Activity context) {
        this.activity = context;

        // Inflated without a parent, so the caller attaches the root, and layout parameters
        // declared on the layout's root element are not applied.
        mVgRoot = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.store_layout_order_detail_good_item, null);
        mIvGoods = (ImageView) mVgRoot.findViewById(R.id.iv_goods);
        mTvTitle = (TextView) mVgRoot.findViewById(R.id.tv_title);
        mTvPrice = (TextView) mVgRoot.findViewById(R.id.tv_price);
        mTvDescribe = (TextView) mVgRoot.findViewById(R.id.tv_describe);
        mTvNumber = (TextView) mVgRoot.findViewById(R.id.tv_number);
        mBtnAfterSale = (Button) mVgRoot.findViewById(R.id.btn_aftersale);

        mBtnAfterSale.setOnClickListener(this);
    }

    public ViewGroup getRoot() {
        return mVgRoot;
    }

    public OrderGoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    /**
     * orderDetail must be non-null and have a goods list. goodsInfo is kept so that a later click
     * can pass it to the change/refund screen.
     */
    public void updateView(OrderGoodsInfo goodsInfo, OrderDetail orderDetail, ServiceConstants.GOODS_TYPE goodsType, int orderStatus) {
        this.goodsInfo = goodsInfo;
        orderId = orderDetail.getOrderId();
        OrderUtils.displayImage2(activity, goodsInfo.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160, mIvGoods);
        mTvTitle.setText(goodsInfo.getGoodsName());

        mTvPrice.setText(OrderUtils.joinPrices(activity, goodsInfo.getPrice(), activity.getString(R.string.store_price_separate)));

        if (TextUtils.isEmpty(goodsInfo.getGoodsAttribute())) {
            mTvDescribe.setVisibility(View.GONE);
        } else {
            mTvDescribe.setVisibility(View.VISIBLE);
            mTvDescribe.setText(goodsInfo.getGoodsAttribute());
        }
        mTvNumber.setText(activity.getString(R.string.store_order_num, goodsInfo.getQuantity()));

        // With several goods in the order each item carries its own after-sale flag
        int goodsAfterSaleFlag = orderDetail.getAftersaleFlag();
        // For example, a one-item order uses the order-level flag, while a two-item order uses
        // this item's own flag.
        if (orderDetail.getGoodsList().size() > 1){
            goodsAfterSaleFlag = goodsInfo.getAfterSaleFlag();
        }
        setAfterSaleStatus(goodsAfterSaleFlag, goodsType, orderStatus);
    }

    /**
     * The button shows only for REAL goods in a FINISH_RECEIVE order with after-sale enabled
     * globally. APPLYING shows it disabled with the applying label; any other flag makes it
     * clickable with the apply label.
     */
    public void setAfterSaleStatus(int afterSaleFlag, ServiceConstants.GOODS_TYPE goodsType, int orderStatus){

        ServiceConstants.AFTERSALE_FLAG aftersaleFlag = ServiceConstants.getAftersaleFlag(afterSaleFlag);
        if (goodsType== ServiceConstants.GOODS_TYPE.REAL && ServiceConstants.getOrderStatus(orderStatus)== ServiceConstants.ORDER_STATUS.FINISH_RECEIVE && StoreComponent.ENABLE_AFTERSALE){

            mBtnAfterSale.setVisibility(View.VISIBLE);
            if (aftersaleFlag==ServiceConstants.AFTERSALE_FLAG.APPLYING){
                mBtnAfterSale.setEnabled(false);
                mBtnAfterSale.setTextColor(activity.getResources().getColor(R.color.store_text_aftersale_disable));
                mBtnAfterSale.setText(R.string.store_aftersale_applying);
            } else {
                mBtnAfterSale.setEnabled(true);
                mBtnAfterSale.setTextColor(activity.getResources().getColor(R.color.store_textColorPrimary));
                mBtnAfterSale.setText(R.string.store_apply_for_aftersale);
            }
        } else {
            mBtnAfterSale.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

        // The action is chosen from the label, so a button showing the applying text does nothing
        // even if it were enabled.
        if (v == mBtnAfterSale){
            String btnText = ((Button)v).getText().toString();
            if (activity.getString(R.string.store_apply_for_aftersale).equals(btnText)){
                ChangingOrRefundingActivity.skiptoChangingOrRefundingActivity(activity, orderId, goodsInfo);
            }
        }
    }
}
