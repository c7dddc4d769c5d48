/*
 * Builds the goods list for one order group on the order-confirm page and, when needed, a
 * delivery-method row that shows either the shipping fee or the self-pickup point. setData()
 * creates one GoodsOrderItemView per goods entry, and the totals, order beans and checks then
 * iterate over those item views. A single PickupDialog, created in init(), holds the pickup
 * choice, user name, phone and pickup point. The dialog reports changes back through
 * onPickupChange(), which updates mCurPickupType and refreshes the label. Ship fee and
 * pickup-point updates from outside are ignored unless the delivery row was built.
 */
package com.nd.android.store.view.itemview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.store.businiss.WalletConfigManager;
import com.nd.android.store.util.PriceCalculator;
import com.nd.android.store.view.bean.GoodForOrderGroupInfo;
import com.nd.android.store.view.bean.GoodForOrderInfo;
import com.nd.android.store.view.dialog.PickupDialog;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesLastInfo;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class GoodsOrderListView extends LinearLayout implements PickupDialog.OnPickupChangeListener
{
    /**
     * Entries of the current group, replaced by the group's list in setData().
     */
    private List<GoodForOrderInfo> data = new ArrayList<>();
    /**
     * One item view per entry in data, kept in the same order; every total and check in this class
     * walks this list.
     */
    private List<GoodsOrderItemView> itemViews = new ArrayList<>();
    private GoodForOrderGroupInfo mGoodForOrderGroupInfo;
    /**
     * Raw type from the group; 2 is treated as "starts as express" in setData() and is passed
     * unchanged to the dialog.
     */
    private int mPickupType; //初始配送方式
    private Activity mActivity;
    private TextView mStorePickup;
    private int mCurPickupType; //当前配送方式：0 快递，1 自提
    private SelfTakesInfo mSelfTakesInfo;
    /**
     * -1 means no fee has been received yet; getShipFee() then returns 0 and the label shows only
     * the express text.
     */
    private double mShipFee = -1;
    /**
     * True when at least one goods entry is non-virtual; mStorePickup is only assigned in that
     * case, so every label update checks this flag first.
     */
    private boolean isShowPickUpLayout;
    private PickupDialog storeOrderConfirmPickupDialog;

    private GoodsOrderListViewListener goodsOrderListViewListener;

    public interface GoodsOrderListViewListener
    {
        void doLockLoadDataByBlock();

        void doUnLockLoadDataByBlock();
    }

    public void setGoodsOrderListViewListener(GoodsOrderListViewListener goodsOrderListViewListener)
    {
        this.goodsOrderListViewListener = goodsOrderListViewListener;
    }

    public GoodsOrderListView(Context context)
    {
        super(context);
        init();
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public GoodsOrderListView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public GoodsOrderListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // The dialog and the string lookups need an Activity, so the wrapped context is unwrapped
        // here.
        mActivity = StyleUtils.contextWrapperToActivity(getContext());
        setOrientation(VERTICAL);
        // Created once per view; this view is the dialog's listener, so pickup changes arrive in
        // onPickupChange().
        storeOrderConfirmPickupDialog = new PickupDialog(mActivity, this);
    }

    public GoodForOrderGroupInfo getGoodForOrderGroupInfo()
    {
        return mGoodForOrderGroupInfo;
    }

    /**
     * Precondition for setSelfTakesLastInfo() and the other group-based calls: this must run
     * first, because mGoodForOrderGroupInfo is null until then. selfTakesNum and
     * lastOrderCanUseIntegral are handed to every item view; intergralRatio is not used here.
     */
    public void setData(final GoodForOrderGroupInfo groupInfo, int selfTakesNum, boolean lastOrderCanUseIntegral, String
            intergralRatio)
    {
        this.mGoodForOrderGroupInfo = groupInfo;
        mPickupType = mGoodForOrderGroupInfo.getPickupType();
        mCurPickupType = mPickupType;

        // A group type of 2 starts the current choice on 0 (express); types 0 and 1 start on
        // themselves.
        if (mPickupType == 2)
        {
            mCurPickupType = 0;
        }

        data = mGoodForOrderGroupInfo.getGoodForOrderInfoList();

        // 只要有一件非虚拟商品就显示配送方式
        boolean noShowPickupLayout = true;
        for (GoodForOrderInfo info : data)
        {
            GoodsOrderItemView view = new GoodsOrderItemView(mActivity, selfTakesNum, lastOrderCanUseIntegral);
            view.setGoodForOrderInfo(info);
            addView(view);
            itemViews.add(view);
            // A single non-virtual entry is enough to show the delivery row; an empty or
            // all-virtual list leaves it out.
            if (!info.getGoodsDetailInfo().isVirtual())
            {
                noShowPickupLayout = false;
            }
        }

        this.isShowPickUpLayout = !noShowPickupLayout;

        if (isShowPickUpLayout)
        {
            // The delivery row is attached after all item views, so it appears at the bottom of
            // this vertical layout.
            LayoutInflater.from(getContext()).inflate(R.layout.store_activity_order_confirm_pickup_type, this, true);
            View rlPickup = findViewById(R.id.rl_store_pickup);
            mStorePickup = (TextView) findViewById(R.id.store_pickup);
            mStorePickup.setText(mCurPickupType == 1 ? R.string.store_ship_way_self : R.string.store_ship_way_express);

            rlPickup.setOnClickListener(new OnClickListener()
            {
                {
                    if (Boolean.FALSE)
                    {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v)
                {
                    // Types 0, 1 and 2 all pass the same options to the dialog; any other type
                    // makes a tap do nothing.
                    if (mPickupType == 1 || mPickupType == 2)
                    {
                        storeOrderConfirmPickupDialog.setPickupOptions(mPickupType, mCurPickupType, groupInfo.getGroupId(), groupInfo.getSelfIds());
                    }
                    else if (mPickupType == 0)
                    {
                        storeOrderConfirmPickupDialog.setPickupOptions(mPickupType, mCurPickupType, groupInfo.getGroupId(), groupInfo.getSelfIds());
                    }
                }
            });
        }
    }

    public int getCurPickupType()
    {
        return mCurPickupType;
    }

    /**
     * Applies the user's last pickup details only when that pickup point's id is one of this
     * group's allowed self ids, so a point from another group is never prefilled.
     */
    public void setSelfTakesLastInfo(SelfTakesLastInfo info)
    {
        if (mGoodForOrderGroupInfo.getSelfIds().contains(info.getSelfTake().getId()))
        {
            updateSelfUser(info.getUserName(), info.getPhoneNo());
            updateSelfTakesInfo(info.getSelfTake());
        }
    }

    /**
     * Finds the item whose goods id and SKU id both match, sets its quantity, rebinds the view and
     * posts "store_order_num_change" once. It stops at the first match and returns false with no
     * event if no item matches.
     */
    public boolean updateItemNum(GoodForOrderInfo goodForOrderInfo, int number)
    {
        boolean success = false;

        for (GoodsOrderItemView goodsOrderItemView : itemViews)
        {
            GoodsDetailInfo tempGoodsDetailInfo = goodsOrderItemView.getGoodForOrderInfo().getGoodsDetailInfo();
            SkuInfo tempSkuInfo = goodsOrderItemView.getGoodForOrderInfo().getSkuInfo();

            GoodsDetailInfo goodsDetailInfo = goodForOrderInfo.getGoodsDetailInfo();
            SkuInfo skuInfo = goodForOrderInfo.getSkuInfo();

            if (tempGoodsDetailInfo.getId().equals(goodsDetailInfo.getId()) && tempSkuInfo.getId() == skuInfo.getId())
            {
                goodsOrderItemView.getGoodForOrderInfo().setToBuyNum(number);
                goodsOrderItemView.setGoodForOrderInfo(goodsOrderItemView.getGoodForOrderInfo());
                success = true;
                EventBus.postEvent("store_order_num_change");//订单列表数量改变事件
                break;
            }
        }

        return success;

    }

    /**
     * Produces one post bean per item view, in display order. For an enterprise order (isEnt) the
     * same receiver and remark are copied onto each bean.
     */
    public List<OrderPostBean> createOrderPostBeanList(boolean isEnt, String receiver, String remark)
    {
        List<OrderPostBean> orderPostBeanList = new ArrayList<>();

        for (GoodsOrderItemView goodsOrderItemView : itemViews)
        {
            OrderPostBean orderPostBean = goodsOrderItemView.createOrderPostBean();
            if (isEnt)
            {
                orderPostBean.setGiftReceiver(receiver);
                orderPostBean.setGiftRemark(remark);
            }
            orderPostBeanList.add(orderPostBean);
        }

        return orderPostBeanList;
    }

    /**
     * Only CHANNEL_EMONEY gets an amount, the goods total rounded half up to an int (12.5 becomes
     * 13). Every other pay type gets 0, and the ship fee is not included.
     */
    public int getTokenMoney(String payType)
    {
        int money = 0;

        if ("CHANNEL_EMONEY".equals(payType))
        {
            money = (int) Math.round(getGoodsAmount());
        }

        return money;
    }

    /**
     * Returns false as soon as one item fails its own check; an empty list returns true.
     */
    public boolean checkNum()
    {
        boolean legal = true;

        for (GoodsOrderItemView goodsOrderItemView : itemViews)
        {
            if (!goodsOrderItemView.checkNum())
            {
                legal = false;
                break;
            }
        }

        return legal;
    }

    public double getGoodsAmount()
    {
        double goodsAmount = 0;

        for (GoodsOrderItemView goodsOrderItemView : itemViews)
        {
            // PriceCalculator.add is used for each step of the sum; no items gives 0.
            goodsAmount = PriceCalculator.add(goodsAmount, goodsOrderItemView.getMoney());
        }

        return goodsAmount;
    }

    /**
     * Self pickup (type 1) always costs 0. Otherwise the stored fee is used, unless it is still
     * the unset -1, which also gives 0.
     */
    public double getShipFee()
    {
        double fee = 0;

        if (mCurPickupType != 1)
        {
            if (mShipFee >= 0)
            {
                fee = mShipFee;
            }
        }

        return fee;
    }

    public int getVoucherNum()
    {
        int voucherNum = 0;

        for (GoodsOrderItemView goodsOrderItemView : itemViews)
        {
            voucherNum = goodsOrderItemView.getVoucherNum() + voucherNum;
        }

        return voucherNum;
    }

    public void updateSelfUser(String name, String phone)
    {
        storeOrderConfirmPickupDialog.setUserInfo(name, phone);
    }

    /**
     * Stores the pickup point, refreshes the label and forwards it to the dialog, but only when
     * the delivery row exists.
     */
    public void updateSelfTakesInfo(SelfTakesInfo selfTakesInfo)
    {
        if (isShowPickUpLayout)
        {
            mSelfTakesInfo = selfTakesInfo;
            updatePickupLayout();
            storeOrderConfirmPickupDialog.setSelfTakesInfo(selfTakesInfo);
        }
    }

    public void updateShipFee(double shipFee)
    {
        if (isShowPickUpLayout)
        {
            this.mShipFee = shipFee;
            updatePickupLayout();
            storeOrderConfirmPickupDialog.setExpressText(createShipFeeStr(mShipFee));
        }
    }

    /**
     * Type 0 shows the express text with the fee; type 1 shows the self-pickup text, plus the
     * address in brackets once a pickup point is known.
     */
    private void updatePickupLayout()
    {
        if (isShowPickUpLayout)
        {
            if (mCurPickupType == 0)
            {
                mStorePickup.setText(createShipFeeStr(mShipFee));
            }
            else if (mCurPickupType == 1)
            {
                if (mSelfTakesInfo == null)
                {
                    mStorePickup.setText(R.string.store_ship_way_self);
                }
                else
                {
                    StringBuffer sb = new StringBuffer(mActivity.getString(R.string.store_ship_way_self));
                    sb.append("(").append(mSelfTakesInfo.getAddress()).append(")");
                    mStorePickup.setText(sb.toString());
                }
            }
        }
    }

    /**
     * A fee of 0 gives express text plus "(free shipping)". A fee of 8.5 gives express text plus
     * "(", the cash prefix, a space, the fee through store_price_format, and ")". A negative fee,
     * or a current type other than 0, gives only the express text.
     */
    private String createShipFeeStr(double shipFee)
    {
        String str;
        if (shipFee >= 0 && mCurPickupType == 0)
        {
            StringBuffer sb = new StringBuffer(mActivity.getString(R.string.store_ship_way_express));
            sb.append("(");
            if (shipFee == 0)
            {
                sb.append(mActivity.getString(R.string.store_free_shipping));
            }
            else
            {
                sb.append(WalletConfigManager.getInstance().getPrefix("CHANNEL_CASH")).append(" ");
                sb.append(String.format(mActivity.getString(R.string.store_price_format), shipFee));
            }
            sb.append(")");
            str = sb.toString();
        }
        else
        {
            str = mActivity.getString(R.string.store_ship_way_express);
        }
        return str;
    }

    /**
     * The pickup point id, name and phone come from the dialog, which holds what the user chose or
     * what setSelfTakesLastInfo() prefilled.
     */
    public String getSelfTakeInfoId()
    {
        return storeOrderConfirmPickupDialog.getSelfTakeId();
    }

    public String getSelfTakeUserName()
    {
        return storeOrderConfirmPickupDialog.getUserName();
    }

    public String getSelfTakePhoneNo()
    {
        return storeOrderConfirmPickupDialog.getUserPhone();
    }

    @Override
    public void onPickupChange(int pickupType)
    {
        mCurPickupType = pickupType;
        updatePickupLayout();
        EventBus.postEvent("store_order_pickup_change", Integer.valueOf(pickupType));//订单确认页状态改变事件
    }

}
