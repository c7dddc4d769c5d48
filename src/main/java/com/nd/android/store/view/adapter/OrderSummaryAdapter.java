/*
 * Shows the user's orders in a RecyclerView built on StoreBaseAdapter, whose data list this class
 * reads and edits directly. Each row shows an unread dot from the unread map, a private icon for
 * secret orders, and the first goods item's name, picture, date and address. Cancel and pay
 * buttons appear only for status 0. Row taps open the order detail or, for secret orders, a
 * privacy check first. Pay and a confirmed cancel are reported through OrderActionListener, and
 * outside events update rows by order id.
 */
package com.nd.android.store.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.TimeUtil2;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.view.activity.FoShiOrderDetailActivity;
import com.nd.android.store.view.activity.FoShiPrivacyCheckActivity;
import com.nd.android.store.view.base.StoreBaseAdapter;
import com.nd.android.store.view.dialog.StoreDialogs;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.FoShiOrderGoodsInfo;
import com.nd.android.storesdk.bean.order.FoShiOrderSummary;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;
import java.util.List;

public class OrderSummaryAdapter extends StoreBaseAdapter<FoShiOrderSummary, OrderSummaryAdapter.OrderViewHolder>{
	private OrderActionListener actionListener;
	/**
	 * Maps order id to an unread count kept as a string.
	 */
	private HashMap<String, String> unreadMap;

	public OrderSummaryAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Replaces the map and redraws every row so the dots match it.
	 */
	public void setUnreadMap(HashMap<String, String> map){
		this.unreadMap = map;
		notifyDataSetChanged();
	}
	
	/**
	 * 
	 * @param orderId  订单ID
	 * @return 获取订单的未读数信息
	 */
	private boolean isUnread(String orderId){
		// True only when the id is a key whose value is not "0". For {A=3, B=0}, A is unread,
		// while B and any absent id are not. A null map marks nothing unread.
		return unreadMap != null && unreadMap.containsKey(orderId) && (!unreadMap.containsKey(orderId) || !"0".equals(unreadMap.get(orderId)));
	}

	@Override
	public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
		View categoryView = mInflater.inflate(R.layout.foshi_mine_item_view, parent, false);
		return new OrderViewHolder(categoryView);
	}
	
	@Override
	public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
		OrderViewHolder orderHolder = (OrderViewHolder) holder;
		FoShiOrderSummary order = getItem(position);
		if(order != null) {
			// Each visibility is set both ways because holders are reused across orders.
			if(isUnread(order.getOrderId())){
				orderHolder.unreadDot.setVisibility(View.VISIBLE);
			}
			else{
				orderHolder.unreadDot.setVisibility(View.GONE);
			}
			if (order.getIsSecret() == 0){
				orderHolder.privateIcon.setVisibility(View.GONE);
			}
			else{
				orderHolder.privateIcon.setVisibility(View.VISIBLE);
			}
			// 待付款的状态
			if(order.getStatus() == 0){
				orderHolder.cancelView.setVisibility(View.VISIBLE);
				orderHolder.payView.setVisibility(View.VISIBLE);
				orderHolder.dividerLine.setVisibility(View.VISIBLE);
			}
			else{
				orderHolder.cancelView.setVisibility(View.GONE);
				orderHolder.payView.setVisibility(View.GONE);
				orderHolder.dividerLine.setVisibility(View.GONE);
			}
			List<FoShiOrderGoodsInfo> fsogList = order.getFoShiGoodList();
			// With no goods, this return leaves title, picture, time and address as last set on
			// this holder.
			if(fsogList == null || fsogList.size() == 0){
				return;
			}
			// Only the first goods item of an order is shown.
			FoShiOrderGoodsInfo fsog = fsogList.get(0);
			if(fsog != null){
				orderHolder.titleView.setText(fsog.getGoodsName());
				OrderUtils.displayRoundedImage(mContext, fsog.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160, orderHolder.thumbnail, 5);
				
				long startTime = fsog.getStartTime();
				// Only the date part of the start time is shown, placed into the hold-time string.
				orderHolder.timeView.setText(String.format(mContext.getString(R.string.store_foshi_hold_time), TimeUtil2.formatTime(startTime, "yyyy-MM-dd")));
				orderHolder.addressView.setText(String.format(mContext.getString(R.string.store_foshi_address), fsog.getAddress()));
			}
		}
	}

	@Override
	public void addDataToFooter(List<FoShiOrderSummary> data) {
		if(data != null) {
			// Appends to the base class's list; a null batch is skipped.
			getData().addAll(data);
		}
	}
	
	public void setActionListener(OrderActionListener listener) {
		this.actionListener = listener;
	}
	
	class OrderViewHolder extends RecyclerView.ViewHolder{
		private ImageView thumbnail;
		private ImageView unreadDot;
		private ImageView privateIcon;
		private TextView titleView;
		private TextView timeView;
		private TextView addressView;
		private TextView cancelView;
		private TextView payView;
		private View dividerLine;
		private MaterialDialog dialog;
		
		OrderViewHolder(View view){
			super(view);
			thumbnail = (ImageView) view.findViewById(R.id.iv_mine_item_image);
			unreadDot = (ImageView) view.findViewById(R.id.iv_mine_item_unread);
			privateIcon = (ImageView) view.findViewById(R.id.iv_mine_item_private);
			titleView = (TextView) view.findViewById(R.id.tv_mine_item_title);
			timeView = (TextView) view.findViewById(R.id.tv_mine_item_time);
			addressView = (TextView) view.findViewById(R.id.tv_mine_item_address);
			cancelView = (TextView) view.findViewById(R.id.tv_foshi_mine_order_cancel);
			payView = (TextView) view.findViewById(R.id.tv_foshi_mine_order_pay);
			dividerLine = view.findViewById(R.id.foshi_mine_item_line);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition is NO_POSITION while the row is being removed or laid out
					// again, so taps at that moment are ignored.
					int position = getAdapterPosition();
					if (position == RecyclerView.NO_POSITION) {
						return;
					}
					final FoShiOrderSummary summary = getItem(position);
					// A secret order goes to the privacy check along with its question; the detail
					// screen opens directly only when isSecret is 0.
					if(summary.getIsSecret() == 0){
						Intent intent = new Intent(mContext, FoShiOrderDetailActivity.class);
						intent.putExtra("ORDER_ID", summary.getOrderId());
						mContext.startActivity(intent);
					}
					else{
						Intent intent = new Intent(mContext, FoShiPrivacyCheckActivity.class);
						intent.putExtra("ORDER_ID", summary.getOrderId());
						intent.putExtra("order_privacy_question", summary.getSecretQuestion());
						mContext.startActivity(intent);
					}
				}
			});
			payView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					if (position == RecyclerView.NO_POSITION) {
						return;
					}
					final FoShiOrderSummary summary = getItem(position);
					if(actionListener != null) {
						actionListener.onPayRequested(summary, position);
					}
				}
			});
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is kept in the holder field so both button callbacks can dismiss
					// it.
					dialog = StoreDialogs.createDialog(mContext, 
							mContext.getString(R.string.store_delete_perform), new MaterialDialog.ButtonCallback() {
								@Override
								public void onPositive(MaterialDialog dialog) {
									OrderViewHolder.this.dialog.dismiss();
									// With no listener, confirming only closes the dialog and no
									// cancel request is sent.
									if(actionListener != null) {
										// The position is read when the user confirms, and that
										// same value is later passed to onOrderDeleted.
										final int position = getAdapterPosition();
										final FoShiOrderSummary summary = getItem(position);
										ContextCommand command = new ContextCommand(mContext) {
											@Override
											public Object perform() throws Exception {
												return cancelOrder();
											}
											
											public FoShiOrderSummary cancelOrder() throws Exception {
												return ServiceFactory.INSTANCE.getOrdersService().cancelFoShiOrder(summary.getOrderId());
											}
										};
										// mContext must be an Activity for this cast. The adapter
										// does not remove the row itself: on success the listener
										// gets the order and position, and on error only a toast
										// is shown.
										OrderUtils.postCommandSafely(command, new ActivityCallback<FoShiOrderSummary>((Activity)mContext) {
											@Override
											public void handleResult(FoShiOrderSummary result) {
												ToastUtil2.showToast(R.string.store_delete_order_success);
												if (actionListener != null)
													actionListener.onOrderDeleted(summary, position);
											}
											@Override
											public void handleError(Exception e) {
												ToastUtil2.showToast(e, R.string.store_network_unavailable);
											}
										});
									}
								}
								
								@Override
								public void onNegative(MaterialDialog dialog) {
									OrderViewHolder.this.dialog.dismiss();
								}
							});
					dialog.show();
				}
			});
		}
	}
	
	public interface OrderActionListener {
		/**
		 * Both callbacks carry the adapter position the action started from.
		 */
		void onOrderDeleted(FoShiOrderSummary order, int position);
		void onPayRequested(FoShiOrderSummary order, int position);
	}
	
	public FoShiOrderSummary removeOrder(String order_id){
		// Matches by order id; an unknown or empty id removes nothing and returns null.
		int position = indexOfOrder(order_id);
		FoShiOrderSummary f = null;
		if(position != -1){
			f = getData().remove(position);
			this.notifyDataSetChanged();
		}
		return f;
	}
	
	private int indexOfOrder(String order_id){
		if (!TextUtils.isEmpty(order_id)){
			// Linear scan that returns the first match; every stored order must have a non-null
			// id.
			for(int i = 0;i < getData().size();i++){
				FoShiOrderSummary f = getData().get(i);
				if(f.getOrderId().equals(order_id)){
					return i;
				}
			}
			return -1;
		}
		return -1;
	}
	
	public void onOrderUpdated(OrderListUpdateEvent oue) {
		if(oue != null) {
			int position = indexOfOrder(oue.getOrderId());
			if(position != -1) {
				FoShiOrderSummary order = getData().get(position);
				// Types 1, 3, 4 and 5 set the status to wait-send, wait-receive, finish-receive
				// and close. Type 2 drops the order, and any other type returns before the
				// refresh.
				switch(oue.getEventType()) {
				case 1:
					order.setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.WAIT_SEND));
					break;
				case 2:
					getData().remove(position);
					break;
				case 3:
					order.setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.WAIT_RECEIVE));
					break;
				case 4:
					order.setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE));
					break;
				case 5:
					order.setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.CLOSE));
					break;
				default:
					return;
				}
				notifyDataSetChanged();
			}
		}
	}
	
	public void prependOrder(FoShiOrderSummary order) {
		// An order whose id is already listed is not added again, so repeated events for the same
		// order leave a single row.
		if(order != null && indexOfOrder(order.getOrderId()) == -1) {
			getData().add(0, order);
			notifyDataSetChanged();
		}
	}
}
