/*
 * Drives a RecyclerView of order summaries on top of StoreBaseAdapter, which supplies the data
 * list (getData and mData), the inflater and the context. Each order's view type is its goods
 * count, so every holder is built with exactly that many goods rows plus a total-price line.
 * Binding fills those rows, the status text, the create time, the quantity sum and an action bar.
 * prependOrder, removeOrder, applyOrderUpdate and markGoodsCommented find orders by id through a
 * linear search, and each calls notifyDataSetChanged once it has applied a change. Row clicks and
 * action buttons are forwarded to one OrderActionListener together with the order and its adapter
 * position.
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

import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.TimeUtil2;
import com.nd.android.store.util.DensityUtil2;
import com.nd.android.store.businiss.PayWaitOverTimeManager;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.view.activity.OrderDetailActivity;
import com.nd.android.store.view.base.StoreBaseAdapter;
import com.nd.android.store.view.itemview.OrderControlView;
import com.nd.android.store.view.itemview.OrderGoodsItemView;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单Adapter
 *
 */
public class OrderListAdapter extends StoreBaseAdapter<OrderSummary, OrderListAdapter.OrderViewHolder> {
    /**
     * Receiver for row clicks and action buttons, and may stay null. Without it, delete, comment,
     * pay, refund and flow callbacks do nothing, while a click still opens the detail screen and
     * receive still updates the status locally.
     */
    private OrderActionListener listener;
    /**
     * User info keyed by numeric id, passed into OrderUtils.getOrderStatusText when status text is
     * built. It is filled by putUserInfos and set to null by onDestroy.
     */
    private Map<Long, UserInfo> userInfoMap = new HashMap<Long, UserInfo>();
    private Map<String, CmtIrtCommentedInfo> commentedInfoMap = new HashMap<String, CmtIrtCommentedInfo>();

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // viewType here is the goods count from getRealItemViewType, and it becomes the number of
        // goods rows the new holder creates.
        return createOrderViewHolder(parent, viewType);
    }

    /**
     * 创建订单Item View的ViewHolder
     *
     * @param parent
     *            父容器
     * @param viewCount
     *            创建的Item View个数
     * @return 构造好的ViewHolder
     */
    public OrderViewHolder createOrderViewHolder(ViewGroup parent, int viewCount) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = mInflater.inflate(R.layout.store_order_item_fragment, parent, false);

        return new OrderViewHolder(view, viewCount);
    }

    public OrderListAdapter(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void addDataToFooter(List<OrderSummary> orders) {
        // Appends to the base list without calling notifyDataSetChanged, so the view updates only
        // when something else notifies.
        if (orders != null) {
            getData().addAll(orders);
        }
    }

    /**
     * 加载用户信息
     *
     * @param map
     *            改用户列表
     */
    public void putUserInfos(Map<Long, UserInfo> map) {
        // A null or empty map is ignored and causes no redraw; for ids already present, putAll
        // replaces the older entries.
        if (map != null && map.size() != 0) {
            // Recreates the map after onDestroy has nulled it, so user info can be added again.
            if (userInfoMap == null) {
                userInfoMap = new HashMap<Long, UserInfo>();
            }

            userInfoMap.putAll(map);
            notifyDataSetChanged();
        }
    }

    /**
     * 将新订单数据插入数据集首位
     *
     * @param order
     *            订单内容
     */
    public void prependOrder(OrderSummary order) {
        // Null orders and orders whose id is already listed are ignored, so the same order pushed
        // twice does not appear twice.
        if (order == null || indexOfOrder(order.getOrderId()) != -1) {
            return;
        }
        getData().add(0, order);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userInfoMap != null) {
            userInfoMap.clear();
            userInfoMap = null;
        }
    }

    /**
     * 根据需要删除对应的订单
     *
     * @param orderId
     */
    public OrderSummary removeOrder(String orderId) {
        // Returns the removed summary, or null when the id is empty or not found; in that case
        // nothing is redrawn.
        int index = indexOfOrder(orderId);
        if (index != -1) {
            OrderSummary summary = getData().remove(index);
            notifyDataSetChanged();
            return summary;
        }
        return null;
    }

    /**
     * 通过Id获取对应的下标
     *
     * @param orderId
     */
    private int indexOfOrder(String orderId) {
        // A null or empty id returns -1 without searching; otherwise the first match from the top
        // wins, at a cost of one pass over the list per lookup.
        if (!TextUtils.isEmpty(orderId)) {
            for (int i = 0; i < getData().size(); ++i) {
                // Every stored order needs a non-null id here, since equals is called on it.
                if (getData().get(i).getOrderId().equals(orderId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 对订单进行更新
     *
     * @param event
     *            更新所需内容
     */
    public void applyOrderUpdate(OrderListUpdateEvent event) {

        if (event != null) {
            // Events for orders that are not in this list are dropped without a redraw.
            int index = indexOfOrder(event.getOrderId());
            if (index == -1) {
                return;
            }

            // Codes 1 to 6 and 9 lead to a redraw; any other code returns before
            // notifyDataSetChanged. For example, code 3 for the order at index 2 sets its status
            // to the WAIT_RECEIVE value, then redraws.
            switch (event.getEventType()) {
                case 1:
                    //改为待发货
                    getData().get(index).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.WAIT_SEND));
                    break;
                case 2:
                    //删除
                    getData().remove(index);
                    break;
                case 3:
                    //改为待收货
                    getData().get(index).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.WAIT_RECEIVE));
                    break;
                case 4:
                    //完成待评价
                    for (OrderGoodsInfo info : getData().get(index).getGoodsList()) {
                        // Every goods line gets comment flag 1, whereas a successful comment (code
                        // 6) sets flag 2 on only the matching goods line.
                        info.setCommentFlag(1);
                    }
                    getData().get(index).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE));
                    break;
                case 5:
                    //关闭订单
                    getData().get(index).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.CLOSE));
                    break;
                case 6:
                    //评价成功
                    markGoodsCommented(event);
                    break;
                // Code 9 changes no data but still reaches the redraw below.
                case 9:
                    //仅刷新列表
                    break;
                default:
                    //其他请求不需要去更新列表
                    return;
            }

            notifyDataSetChanged();
        }
    }

    public void markGoodsCommented(OrderListUpdateEvent event) {
        if (event != null) {
            int index = indexOfOrder(event.getOrderId());
            if (index == -1) {
                return;
            }
            //将该订单中对应的商品修改为已评价
            for (OrderGoodsInfo info : getData().get(index).getGoodsList()) {
                //通过SkuId与GoodId才是唯一的
                if (info.getSkuId().equals(event.getSkuId()) && info.getGoodsId().equals(event.getGoodId())) {
                    // Only goods matching both the sku id and the goods id get flag 2; if none
                    // match, the order is still redrawn.
                    info.setCommentFlag(2);
                }
            }

            notifyDataSetChanged();
        }

    }

    @Override
    public int getRealItemViewType(int position) {
        // Using the goods count as the view type keeps holders of different sizes in separate
        // pools, so a holder is only reused for orders with the same number of goods. For example,
        // an order with 3 goods uses type 3 and a holder with 3 goods rows. The goods list must
        // therefore be non-null for every order.
        return mData.get(position).getGoodsList().size();
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {

        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        // A null order skips all binding, leaving the holder's previous content in place.
        OrderSummary order = getItem(position);
        if (order != null) {
            List<OrderGoodsInfo> goodsList = order.getGoodsList();
            if (goodsList != null) {
                int goodsCount = goodsList.size();

                for (int i = 0; i < goodsCount; ++i) {
                    List serviceTotals = null;
                    if (goodsCount == 1) {
                        // Only a single-goods order hands the order totals to its goods row; with
                        // several goods, the totals go to the separate total-price line instead.
                        serviceTotals = order.getTotal();
                    }
                    ((OrderGoodsItemView) orderViewHolder.goodsViews.get(i)).setData(goodsList.get(i),
                            serviceTotals);
                }

                // For example, 2 goods with quantities 1 and 3 give countStr "4" and show the
                // total line; an order with 1 goods hides it.
                if (goodsCount > 1) {
                    orderViewHolder.totalPriceText.setVisibility(View.VISIBLE);

                    String countStr = String.valueOf(sumQuantity(goodsList));
                    String totalStr = formatTotalPrice(order);
                    String shipFeeStr = formatShipFee(order);

                    String totalText = mContext.getString(R.string.store_order_total_price, countStr, totalStr,
                            shipFeeStr);

                    // Colors and resizes the totalStr part inside the full sentence, so the amount
                    // stands out from the count and the shipping fee.
                    SpannableString spannableString = OrderUtils.highlightText(mContext, totalText, totalStr,
                            R.color.store_order_item_total_blue_text_color,
                            R.dimen.store_order_item_total_blue_text_size);

                    orderViewHolder.totalPriceText.setText(spannableString);

                } else {
                    orderViewHolder.totalPriceText.setVisibility(View.GONE);
                }
            }

            // Status text uses the first goods line's gift receiver. With no goods the text is not
            // set, so a recycled holder keeps its old status text.
            if (order.getGoodsList() != null && !order.getGoodsList().isEmpty()) {
                orderViewHolder.statusText.setText(OrderUtils.getOrderStatusText(mContext, order.getType(),
                        order.getGoodsList().get(0).getGiftReceiver(), userInfoMap, order.getStatus(),
                        order.getPickupType(),order.getOrderId()));
            }

            orderViewHolder.createTimeText.setText(TimeUtil2.formatTime(order.getCreateTime()));

            // Computed for every order, unlike countStr, which is built only for multi-goods
            // orders; it gives the same sum as sumQuantity.
            int totalCount = 0;
            if (goodsList != null) {
                for (OrderGoodsInfo info : goodsList) {
                    totalCount += info.getQuantity();
                }
            }
            orderViewHolder.totalCountText.setText(mContext.getString(R.string.store_goods_total_count, totalCount));

            // An order without delivery info passes an empty trace id to the control view.
            String deliveryId = order.getDelivery() != null ? order.getDelivery().getDeliveryTrace() : "";
            orderViewHolder.controlView.setData(order.getOrderId(), order.getType(),
                    order.getStatus(), deliveryId, OrderUtils.hasCommentable(order.getGoodsList()), order.getPickupType(), order.getSelfTake(),
                    false);
            // The tail bar shows only when the control view reports itself visible and
            // PayWaitOverTimeManager does not report this order as being in its pay-wait overtime
            // state.
            if(orderViewHolder.controlView.isVisibility() && !PayWaitOverTimeManager.instance().isPayWaitOverTimeStatus(ServiceConstants.getOrderStatus(order.getStatus()),order.getOrderId())) {
                orderViewHolder.tailLayout.setVisibility(View.VISIBLE);
            } else {
                orderViewHolder.tailLayout.setVisibility(View.GONE);
            }
        }
    }

    private int sumQuantity(List<OrderGoodsInfo> goodsList) {
        int count = 0;
        for (OrderGoodsInfo info : goodsList) {
            count += info.getQuantity();
        }

        return count;
    }

    private String formatTotalPrice(OrderSummary order) {
        // Joins the order's total amounts into one string, separated by the store_price_separate
        // resource.
        return OrderUtils.joinAmounts(mContext, order.getTotal(),
                mContext.getString(R.string.store_price_separate));
    }

    private String formatShipFee(OrderSummary order) {
        // The shipping fee is always formatted with the CHANNEL_CASH currency, and the leading
        // space keeps it apart from the total in the combined sentence.
        return " " + mContext.getString(R.string.store_order_total_shipfee,
                OrderUtils.formatPriceByCurrency(mContext, "CHANNEL_CASH", order.getShipFee()));
    }

    /**
     * 打开订单详情
     *
     * @param orderId
     *            订单id
     */
    private void openOrderDetail(String orderId) {
        OrderDetailActivity.start(mContext, orderId);
    }

    /**
     * 设置按钮监听
     *
     * @param listener
     */
    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * 订单的ViewHolder
     *
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        private final TextView createTimeText;
        private final TextView statusText;
        private final TextView totalCountText;
        private final LinearLayout goodsLayout;
        private final LinearLayout tailLayout;
        /**
         * One row per goods line, created once in the constructor; the count is fixed for the
         * holder's lifetime and matches its view type.
         */
        private final List<OrderGoodsItemView> goodsViews;
        private final OrderControlView controlView;

        /**
         * Built in code rather than from the layout and added after the goods rows; it stays
         * hidden until a multi-goods order is bound.
         */
        private final TextView totalPriceText;

        public OrderViewHolder(View itemView, int viewCount) {
            super(itemView);

            createTimeText = (TextView) itemView.findViewById(R.id.txt_create_time);

            statusText = (TextView) itemView.findViewById(R.id.txt_status_describe);

            totalCountText = (TextView) itemView.findViewById(R.id.txt_total_number);

            goodsLayout = (LinearLayout) itemView.findViewById(R.id.goods_layout);

            tailLayout =(LinearLayout) itemView.findViewById(R.id.tail_layout);

            goodsViews = new ArrayList<OrderGoodsItemView>();
            // viewCount equals the view type, that is, the goods count of the orders this holder
            // will show.
            for (int i = 0; i < viewCount; ++i) {
                OrderGoodsItemView itemView1 = new OrderGoodsItemView(mContext);
                goodsViews.add(itemView1);
                goodsLayout.addView(itemView1);
            }

            //总计View
            totalPriceText = new TextView(mContext);
            totalPriceText.setVisibility(View.GONE);

            int textColor = mContext.getResources().getColor(R.color.store_order_item_total_text_color);
            int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.store_order_item_total_text_size);

            totalPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            totalPriceText.setTextColor(textColor);
            totalPriceText.setGravity(Gravity.RIGHT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 13dp top margin is converted to pixels for the current screen density.
            params.setMargins(0, DensityUtil2.dpToPx(mContext, 13.0F), 0, 0);

            goodsLayout.addView(totalPriceText, params);

            // 点击打开详情
            goodsLayout.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // If the holder is being removed the position can be NO_POSITION (-1), and
                    // the click is then ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The order is read from the data list at click time, so the click follows the
                    // current list even after rows are inserted above it.
                    openOrderDetail(getData().get(pos).getOrderId());
                    if (listener != null) {
                        listener.onItemClick();
                    }
                }
            });

            controlView = (OrderControlView) itemView.findViewById(R.id.order_control_view);
            // 设置按钮监听
            controlView.setOrderListener(new OrderControlView.OrderControlListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onDelete(OrderSummary orderSummary) {
                    if (listener != null) {
                        // The orderSummary argument is not used; the order is fetched again by
                        // adapter position.
                        int adapterPosition = getAdapterPosition();
                        listener.onDelete2(getItem(getAdapterPosition()),adapterPosition);
                    }
                }

                @Override
                public void onComment() {
                    int adapterPosition = getAdapterPosition();
                    if (listener != null) {
                        listener.onComment2(getItem(getAdapterPosition()),adapterPosition);
                    }
                }

                @Override
                public void onReceive(){
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The order is marked as received locally before the listener is told, so
                        // the row redraws with the new status even without a listener.
                        getData().get(getAdapterPosition()).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE));
                        int adapterPosition = getAdapterPosition();
                        if(listener != null){
                            listener.onReceive2(getItem(getAdapterPosition()),adapterPosition);
                        }
                        // A full redraw is used, so the tail bar and control view are recomputed
                        // for the new status.
                        notifyDataSetChanged();
                }

                @Override
                public void onGoPay() {
                    int adapterPosition = getAdapterPosition();
                    OrderSummary orderSummary = getItem(getAdapterPosition());
                    if(listener != null){
                        listener.onGoPay2(orderSummary, adapterPosition);
                    }
                }

                @Override
                public void onRefund() {
                    int adapterPosition = getAdapterPosition();
                    if (listener != null) {
                        listener.onRefund2(getItem(getAdapterPosition()), adapterPosition);
                    }
                }

                @Override
                public void onCancelOrder(String orderId){

                }

                @Override
                public void onPreviewFlow() {
                    // Like the other actions, this hands the listener both the order and its
                    // current adapter position.
                    int adapterPosition = getAdapterPosition();
                    if (listener != null) {
                        listener.onPreviewFlow2(getItem(getAdapterPosition()), adapterPosition);
                    }
                }
            });
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }

        }
    }

    /**
     * 订单操作的回调
     *
     */
    public static interface OrderActionListener {

        void onItemClick();

        void onReceive2(OrderSummary orderSummary, int adapterPosition);

        void onDelete2(OrderSummary orderSummary, int adapterPosition);

        void onGoPay2(OrderSummary orderSummary, int adapterPosition);

        void onComment2(OrderSummary orderSummary, int adapterPosition);

        void onRefund2(OrderSummary orderSummary, int adapterPosition);

        void onPreviewFlow2(OrderSummary orderSummary, int adapterPosition);
    }
}
