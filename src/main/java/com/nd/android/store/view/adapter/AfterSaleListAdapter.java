/*
 * Drives a RecyclerView of after-sale records, where each AfterSaleListItem pairs an AfterSaleInfo
 * with its OrderDetail. The view type for a position is the number of goods rows its card needs.
 * The holder built for that type adds exactly that many MyAfterSaleGoodsItemView rows plus a total
 * line, and binding fills them from the order. Tapping the goods area opens the detail screen for
 * that item. The control view's finish callback copies the new status into the stored item and
 * redraws the list; mData, mInflater and mContext come from StoreBaseAdapter.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.aftersalesdk.bean.aftersale.AfterSaleInfo;
import com.nd.android.store.util.DensityUtil2;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.TimeUtil2;
import com.nd.android.store.view.activity.AfterSaleDetailActivity;
import com.nd.android.store.view.base.StoreBaseAdapter;
import com.nd.android.store.view.bean.AfterSaleListItem;
import com.nd.android.store.view.itemview.AfterSaleControlView;
import com.nd.android.store.view.itemview.MyAfterSaleGoodsItemView;
import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleListAdapter extends StoreBaseAdapter<AfterSaleListItem, AfterSaleListAdapter.AfterSaleViewHolder> {
    public AfterSaleListAdapter(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Appends to the existing data instead of replacing it, and ignores a null page. Nothing here
     * notifies the adapter, so the caller must trigger the refresh.
     */
    @Override
    public void addDataToFooter(List<AfterSaleListItem> data) {
        if (data != null) {
            getData().addAll(data);
        }
    }

    /**
     * Type 0 records show every good of the order, so the view type equals the goods count: an
     * order with 3 goods gives type 3. Every other record type gets one goods row. Holders are
     * therefore only reused between records needing the same number of rows.
     */
    @Override
    public int getRealItemViewType(int position) {
        AfterSaleListItem item = mData.get(position);
        if (item.getSaleInfo().getType() == 0) {
            return mData.get(position).getOrderDetail().getGoodsList().size();
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.store_my_after_sale_adapter, parent, false);
        // viewType is handed on as the number of goods rows the holder creates.
        return new AfterSaleViewHolder(view, viewType);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        AfterSaleViewHolder viewHolder = (AfterSaleViewHolder) holder;
        AfterSaleListItem item = getItem(position);
        // Incomplete records are not bound at all, so the holder keeps whatever it showed last.
        if (item == null || item.getOrderDetail() == null || item.getSaleInfo() == null) return;

        OrderDetail orderDetail = item.getOrderDetail();
        AfterSaleInfo info = item.getSaleInfo();

        viewHolder.statusText.setText(OrderUtils.getOrderActionLabel(mContext, info.getType()));

        // The row count fixed when the holder was created decides the layout, so it is read back
        // from the holder rather than recomputed from the item.
        int itemType = viewHolder.goodsViews.size();

        if (itemType == 1) {
            MyAfterSaleGoodsItemView itemView = viewHolder.goodsViews.get(0);
            // With no old SKU id (empty or "0"), the first good of the order is shown. Otherwise
            // the good whose SKU matches the old one is shown, and if none matches, the row keeps
            // its previous content.
            if (TextUtils.isEmpty(info.getOldSkuId()) || "0".equals(info.getOldSkuId())) {
                itemView.setData(orderDetail.getGoodsList().get(0), info, orderDetail);
            } else {
                OrderGoodsInfo goodsInfo = findGoodsBySkuId(orderDetail.getGoodsList(), info.getOldSkuId());
                if (goodsInfo != null) {
                    itemView.setData(goodsInfo, info, orderDetail);
                }
            }
        } else {
            // One row per good, in list order; this relies on the goods list being at least as
            // long as the holder's row count.
            for (int i = 0; i < itemType; i++) {
                viewHolder.goodsViews.get(i).setData(orderDetail.getGoodsList().get(i), info, orderDetail);
            }
        }

        // The total line is shown only for multi-row cards. Example: goods with quantities 1 and 2
        // give totalQuantity "3", and the formatted total price is highlighted inside the
        // assembled string.
        if (itemType > 1) {
            viewHolder.totalText.setVisibility(View.VISIBLE);
            String totalQuantity = String.valueOf(sumQuantity(orderDetail.getGoodsList()));
            String totalPrice = formatTotalPrice(orderDetail);
            String shipFee = formatShipFee(orderDetail);
            String total = mContext.getString(R.string.store_order_total_price, totalQuantity, totalPrice, shipFee);
            SpannableString ss = OrderUtils.highlightText(mContext, total, totalPrice,
                    R.color.store_order_item_total_blue_text_color, R.dimen.fontsize5);
            viewHolder.totalText.setText(ss);
        } else {
            viewHolder.totalText.setVisibility(View.GONE);
        }

        viewHolder.tailLayout.setVisibility(View.VISIBLE);
        viewHolder.createTimeText.setText(TimeUtil2.formatTime(info.getCreateTime()));

        // Only type 2 passes true as the first flag to the control view; the second flag is false
        // in both branches.
        if (info.getType() == 2) {
            viewHolder.controlView.setData(info, true, false);
        } else {
            viewHolder.controlView.setData(info, false, false);
        }
    }

    /**
     * Linear search by SKU id that returns the first match, or null when none matches.
     */
    private OrderGoodsInfo findGoodsBySkuId(List<OrderGoodsInfo> goodsInfos, String skuId) {
        for (OrderGoodsInfo goodsInfo : goodsInfos) {
            if (goodsInfo.getSkuId().equals(skuId)) {
                return goodsInfo;
            }
        }

        return null;
    }

    /**
     * Plain sum of quantities; an empty list gives 0.
     */
    private int sumQuantity(List<OrderGoodsInfo> goodsInfos) {
        int sum = 0;

        for (OrderGoodsInfo goodsInfo : goodsInfos) {
            sum += goodsInfo.getQuantity();
        }

        return sum;
    }

    private String formatTotalPrice(OrderDetail od) {
        return OrderUtils.joinAmounts(mContext, od.getTotal(), mContext.getString(R.string.store_price_separate));
    }

    private String formatShipFee(OrderDetail od) {
        // The leading space separates the fee from the price text in the combined string; the fee
        // is formatted with "CHANNEL_CASH" as the currency key.
        return " " + mContext.getString(R.string.store_order_total_shipfee,
                OrderUtils.formatPriceByCurrency(mContext, "CHANNEL_CASH", od.getShipFee()));
    }

    /**
     * One holder is built per view type. The constructor creates type goods rows and then the
     * total line, so the total always sits below the goods inside goodsLayout.
     */
    public class AfterSaleViewHolder extends RecyclerView.ViewHolder {
        private TextView createTimeText;
        private TextView statusText;
        private AfterSaleControlView controlView;
        private ViewGroup goodsLayout;
        private List<MyAfterSaleGoodsItemView> goodsViews = new ArrayList<>();
        private TextView totalText;
        private View tailLayout;

        public AfterSaleViewHolder(View view, int type) {
            super(view);

            createTimeText = (TextView) view.findViewById(R.id.txt_create_time);
            statusText = (TextView) view.findViewById(R.id.txt_status_describe);
            goodsLayout = (ViewGroup) view.findViewById(R.id.goods_layout);
            tailLayout = view.findViewById(R.id.tail_layout);

            for (int i = 0; i < type; i++) {
                MyAfterSaleGoodsItemView itemView = new MyAfterSaleGoodsItemView(mContext);
                goodsLayout.addView(itemView.getRoot());
                goodsViews.add(itemView);
            }

            // The total line is created in code rather than taken from the layout; binding hides
            // it whenever the card has at most one goods row.
            totalText = new TextView(mContext);
            totalText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(R.dimen.store_my_aftersale_item_total_text_size));
            totalText.setTextColor(OrderUtils.getColorCompat(mContext, R.color.store_my_aftersale_item_total_text_color));
            totalText.setGravity(Gravity.RIGHT);

            LinearLayout.LayoutParams totalLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtil2.dp2px(mContext, 13.0F);
            totalLp.setMargins(0, margin, 0, 0);
            goodsLayout.addView(totalText, totalLp);

            goodsLayout.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    // The position is looked up at click time because the holder may have been
                    // rebound; clicks while the position is unknown (NO_POSITION) are ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AfterSaleDetailActivity.start(mContext, getData().get(pos));
                }
            });

            controlView = (AfterSaleControlView) view.findViewById(R.id.control_view);
            controlView.setAfterSaleControlListener(new AfterSaleControlView.AfterSaleControlListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void contactCustomer() {

                }

                @Override
                public void finishExchange(AfterSaleInfo saleInfo) {
                    // Only the status is copied into the stored item, and then the whole list is
                    // redrawn so the card rebinds with it.
                    AfterSaleListItem item = getItem(getAdapterPosition());
                    item.getSaleInfo().setStatus(saleInfo.getStatus());
                    AfterSaleListAdapter.this.notifyDataSetChanged();
                }
            });
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
