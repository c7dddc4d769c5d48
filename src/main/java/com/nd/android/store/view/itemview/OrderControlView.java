/*
 * A row of up to four order-action buttons whose visibility, labels and colours follow an order's
 * status; clicks are routed by matching each button's current label against string resources.
 * setData stores the order fields and calls updateFuncLayout, which hides every button and then
 * shows the ones that fit the status. setAfterSaleStatus separately drives the cancel-order button
 * and reads mOrderStatus, so it has to run after setData. Confirm-receive and delete each open a
 * confirmation dialog, lock a progress dialog and post a background service command; on success
 * they relayout and notify the OrderControlListener, while the other actions only notify the
 * listener.
 */
package com.nd.android.store.view.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.store.StoreComponent;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.activity.OrderDetailActivity;
import com.nd.android.store.view.commonView.LoadDataProgressDialog;
import com.nd.android.store.view.dialog.StoreDialogs;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderSelfTakeInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;

public class OrderControlView extends LinearLayout {

    /**
     * Resolved from the view's context in init; it supplies string resources and owns the
     * background commands and their callbacks.
     */
    private Activity mActivity;
    private Button btnNegative;
    private Button btnPositive;
    private Button btnMiddle;
    private Button btnAfterSale;

    /**
     * Order fields below are written only by setData and read when the layout is rebuilt or a
     * button is clicked.
     */
    private String mOrderId;
    private ServiceConstants.GOODS_TYPE mGoodsType;
    private int mOrderStatus;
    private String mDeliveryTrace;
    /**
     * Compared only against 0 and 1 in showPreviewFlow and in the WAIT_RECEIVE case of
     * updateFuncLayout.
     */
    private int mPickupType;
    private OrderSelfTakeInfo mSelfTakeInfo;
    private boolean mbShowDelete;
    /**
     * Kept in fields so the dialog's own button callbacks can dismiss the instance that was
     * created for them.
     */
    private MaterialDialog mRecvDlg;
    private MaterialDialog mDeleteDlg;
    private boolean canComment;

    private LoadDataProgressDialog mProgressDialog;

    /**
     * Host callbacks; onDelete receives the OrderSummary returned by the cancel-order service
     * call, and onCancelOrder receives the stored order id.
     */
    public interface OrderControlListener{
        void onReceive();
        void onComment();
        void onGoPay();
        void onDelete(OrderSummary _order);
        void onRefund();
        void onCancelOrder(String orderId);
        void onPreviewFlow();
    }

    private OrderControlListener mOrderListener;
    /**
     * Backs the overridden setTag/getTag, so getTag returns only what was passed to this class's
     * setTag.
     */
    private Object mTag;
    /**
     * True only when the hosting activity is an OrderDetailActivity; setAfterSaleStatus shows the
     * cancel-order button only in that case.
     */
    private boolean isDetailActivity;

    public OrderControlView(Context context) {
        super(context);
        init(context);
    }

    public OrderControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public OrderControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * The activity is resolved before the progress dialog is built because the dialog needs it.
     * The layout is inflated with attachToRoot true so that findViewById on this view finds the
     * buttons. Each button gets a listener once here, and its action is decided later from
     * whatever label it shows when it is clicked.
     */
    private void init(Context context) {
        mActivity = StyleUtils.contextThemeWrapperToActivity(context);
        if (mActivity instanceof OrderDetailActivity) {
            isDetailActivity = true;
        }
        mProgressDialog = new LoadDataProgressDialog(mActivity);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.store_order_control_view, this, true);

        btnNegative = (Button) findViewById(R.id.btn_negative);
        btnPositive = (Button) findViewById(R.id.btn_positive);
        btnMiddle = (Button) findViewById(R.id.btn_middle);
        btnAfterSale = (Button) findViewById(R.id.btn_aftersale);

        updateFuncOnClick(btnNegative);
        updateFuncOnClick(btnPositive);
        updateFuncOnClick(btnMiddle);
        updateFuncOnClick(btnAfterSale);
    }

    /**
     * goodsType is turned into an enum and pickupInfo is stored as the pickup type.
     * updateFuncLayout runs last because it reads canComment, mPickupType and mSelfTakeInfo, so
     * those must already be assigned.
     */
    public void setData(String orderId, int goodsType, int orderStatus, String deliveryTrace, boolean canComment, int pickupInfo, OrderSelfTakeInfo selfTakeInfo,
                        boolean showDelete) {
        mOrderId = orderId;
        mGoodsType = ServiceConstants.getGoodsType(goodsType);
        mOrderStatus = orderStatus;
        mDeliveryTrace = deliveryTrace;
        this.canComment = canComment;
        mPickupType = pickupInfo;
        mSelfTakeInfo = selfTakeInfo;
        mbShowDelete = showDelete;
        updateFuncLayout(orderStatus, mbShowDelete);
    }

    @Override
    public void setTag(Object tag) {
        mTag = tag;
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    // The action of each button is chosen by the text it currently shows
    private void updateFuncOnClick(final Button button) {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A label that matches none of the branches, such as the after-sale applying text,
                // makes the click do nothing.
                String btnText = button.getText().toString();
                if (mActivity.getString(R.string.store_confirm_receive).equals(btnText)) {
                    EventReporter.getInstance().reportEvent(mActivity, "social_shop_orderDetail_confirmReceiving_click");
                    onReceive();
                } else if (mActivity.getString(R.string.store_preview_flow).equals(btnText)) {
                    onPreviewFlow();
                } else if (mActivity.getString(R.string.store_pay_for).equals(btnText)) {
                    onGoPay();
                } else if (mActivity.getString(R.string.store_delete_order).equals(btnText)) {
                    EventReporter.getInstance().reportEvent(mActivity, "social_shop_orderDetail_deleteOrder_click");
                    onDelete();
                } else if (mActivity.getString(R.string.store_comment).equals(btnText)) {
                    onComment();
                } else if (mActivity.getString(R.string.store_cancel_order).equals(btnText)) {
                    // Cancelling shows no confirmation dialog here; the host receives the order id
                    // and handles the rest.
                    if (mOrderListener != null) {
                        mOrderListener.onCancelOrder(mOrderId);
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation, then posts receiveGoods for mOrderId in the background and updates
     * the buttons once it succeeds.
     */
    private void onReceive() {
        mRecvDlg = StoreDialogs.createDialog(getContext(), getContext().getString(R.string.store_receive_perform), new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // If the order id is empty, the positive button does nothing and the dialog stays
                // open, because the dismiss call is inside this check.
                if (!TextUtils.isEmpty(mOrderId)) {

                    // The progress lock goes on before the dialog closes, so there is no gap in
                    // which the order can be acted on again.
                    mProgressDialog.lockLoadData("");
                    mRecvDlg.dismiss();
                    OrderUtils.postCommandSafely(new ContextCommand(mActivity) {
                                                     @Override
                                                     public Object perform() throws Exception {
                                                         return requestReceive();
                                                     }

                                                     public String requestReceive() throws Exception {
                                                         return ServiceFactory.INSTANCE.getDeliveryService().receiveGoods(mOrderId);
                                                     }
                                                 },
                            new ActivityCallback<String>(mActivity) {
                                                    @Override
                                                    public void handleResult(String s) {
                                                        mProgressDialog.unLockLoadData();

                                                        // The buttons are rebuilt for FINISH_RECEIVE without
                                                        // reloading the order. As a result the comment
                                                        // button appears only if canComment is set, and the
                                                        // delete button only if mbShowDelete is set.
                                                        updateFuncLayout(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE),
                                                                mbShowDelete);
                                                        if (mOrderListener != null) {
                                                            mOrderListener.onReceive();
                                                        }
                                                    }

                                                    @Override
                                                    public void handleError(Exception e) {
                                                        // On failure the lock is released and a toast is
                                                        // shown; the buttons keep their previous layout.
                                                        mProgressDialog.unLockLoadData();
                                                        ToastUtil2.showToast(e, R.string.store_network_unavailable);
                                                    }
                                                });
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                mRecvDlg.dismiss();
            }
        });

        mRecvDlg.show();
    }

    /**
     * Same flow as onReceive, but it uses the blocking lock variant and calls the orders service's
     * cancelOrder. The status of the returned summary then drives the new layout.
     */
    private void onDelete() {
        mDeleteDlg = StoreDialogs.createDialog(getContext(), getContext().getString(R.string.store_delete_perform), new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                if (!TextUtils.isEmpty(mOrderId)) {
                    mProgressDialog.lockLoadData_Block("");
                    mDeleteDlg.dismiss();
                    OrderUtils.postCommandSafely(new ContextCommand(mActivity) {
                                                     @Override
                                                     public Object perform() throws Exception {
                                                         return requestCancel();
                                                     }

                                                     public OrderSummary requestCancel() throws Exception {
                                                         return ServiceFactory.INSTANCE.getOrdersService().cancelOrder(mOrderId);
                                                     }
                                                 },
                            new ActivityCallback<OrderSummary>(mActivity) {
                                                    @Override
                                                    public void handleResult(OrderSummary s) {
                                                        ToastUtil2.showToast(R.string.store_delete_order_success);
                                                        mProgressDialog.unLockLoadData_Block();
                                                        // The new layout follows the status reported by the
                                                        // server; for example, a returned CLOSE status
                                                        // leaves only the delete button (when enabled) and
                                                        // preview flow.
                                                        updateFuncLayout(s.getStatus(), mbShowDelete);
                                                        if (mOrderListener != null) {
                                                            mOrderListener.onDelete(s);
                                                        }
                                                    }

                                                    @Override
                                                    public void handleError(Exception e) {
                                                        mProgressDialog.unLockLoadData_Block();
                                                        ToastUtil2.showToast(e, R.string.store_network_unavailable);
                                                    }
                                                });
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                mDeleteDlg.dismiss();
            }
        });

        mDeleteDlg.show();
    }

    /**
     * Shows the preview-flow label only for REAL goods in one of two cases: a non-empty delivery
     * trace with pickup type 0, or pickup type 1 with status WAIT_SEND, WAIT_RECEIVE or
     * FINISH_RECEIVE. For example, REAL goods with pickup type 1 in CLOSE are hidden, and so are
     * REAL goods with pickup type 0 and an empty trace.
     */
    private void showPreviewFlow(Button button){
        ServiceConstants.ORDER_STATUS orderStatus = ServiceConstants.getOrderStatus(mOrderStatus);
        if (mGoodsType == ServiceConstants.GOODS_TYPE.REAL
                && ((!TextUtils.isEmpty(mDeliveryTrace) && mPickupType == 0)
                || (mPickupType == 1 && (orderStatus == ServiceConstants.ORDER_STATUS.WAIT_SEND || orderStatus == ServiceConstants.ORDER_STATUS.WAIT_RECEIVE
                || orderStatus == ServiceConstants.ORDER_STATUS.FINISH_RECEIVE)))) {
            button.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
            button.setText(mActivity.getString(R.string.store_preview_flow));
            button.setTextColor(getContext().getResources().getColor(R.color.store_textColorPrimary));
        } else {
            button.setVisibility(View.GONE);
        }

    }

    /**
     * Turns whichever slot it is given into the delete button; callers choose btnPositive or
     * btnMiddle depending on what else the status shows.
     */
    private void showDeleteButton(Button button){
        button.setVisibility(VISIBLE);
        button.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
        button.setText(mActivity.getString(R.string.store_delete_order));
        button.setTextColor(getContext().getResources().getColor(R.color.store_textColorPrimary));
    }

    private void onComment() {
        if (mOrderListener != null) {
            mOrderListener.onComment();
        }
    }

    private void onGoPay() {
        if (mOrderListener != null) {
            mOrderListener.onGoPay();
        }
    }

    private void onRefund() {
        if (mOrderListener != null) {
            mOrderListener.onRefund();
        }
    }

    private void onPreviewFlow() {
        if (mOrderListener != null) {
            mOrderListener.onPreviewFlow();
        }
    }

    /**
     * Every button, including the after-sale one, is hidden first, so a second call never leaves
     * stale buttons behind. The cancel-order button therefore disappears until setAfterSaleStatus
     * is called again.
     */
    private void updateFuncLayout(int status, boolean showDelete) {
        ServiceConstants.ORDER_STATUS orderStatus = ServiceConstants.getOrderStatus(status);

        btnPositive.setVisibility(View.GONE);
        btnNegative.setVisibility(View.GONE);
        btnMiddle.setVisibility(GONE);
        btnAfterSale.setVisibility(View.GONE);

        switch (orderStatus) {
            // Pay goes in the positive slot, delete (when enabled) in the middle slot and preview
            // flow in the negative slot.
            case WAIT_PAY:
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setBackgroundResource(R.drawable.store_goods_detail_buy_bg);
                btnPositive.setText(mActivity.getString(R.string.store_pay_for));
                btnPositive.setTextColor(getContext().getResources().getColor(R.color.store_btn_white));
                if (showDelete){
                    showDeleteButton(btnMiddle);
                }
                showPreviewFlow(btnNegative);
                break;
            case WAIT_SEND:
                showPreviewFlow(btnNegative);
                break;
            // Closed orders and unmatched statuses (the default branch) share one layout: delete
            // in the positive slot and preview flow in the middle slot.
            case CLOSE:
                if (showDelete){
                    showDeleteButton(btnPositive);
                }
                showPreviewFlow(btnMiddle);
                break;
            case WAIT_RECEIVE:
                // Confirm-receive needs pickup type 0, or pickup type 1 with self-take info whose
                // draw time is above 0. For example, pickup type 1 with null self-take info leaves
                // only preview flow.
                if (mPickupType == 0 || (mPickupType == 1 && mSelfTakeInfo != null && mSelfTakeInfo.getDrawTime() > 0)) {
                    btnPositive.setVisibility(View.VISIBLE);
                    btnPositive.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
                    btnPositive.setText(mActivity.getString(R.string.store_confirm_receive));
                    btnPositive.setTextColor(getContext().getResources().getColor(R.color.store_textColorConfirm));
                }
                showPreviewFlow(btnMiddle);
                break;
            case FINISH_RECEIVE:
                if (canComment) {
                    btnPositive.setVisibility(View.VISIBLE);
                    btnPositive.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
                    btnPositive.setText(mActivity.getString(R.string.store_comment));
                    btnPositive.setTextColor(getContext().getResources().getColor(R.color.store_textColorConfirm));
                }
                if (showDelete){
                    showDeleteButton(btnMiddle);
                }
                showPreviewFlow(btnNegative);
                break;
            default:
                if (showDelete){
                    showDeleteButton(btnPositive);
                }
                showPreviewFlow(btnMiddle);
                break;
        }
    }


    /**
     * 是否能够操作订单，可以展示订单状态
     */
    public boolean isVisibility() {
        // True when at least one of the four buttons is not GONE, so the caller can tell whether
        // the row has any action to show.
        return btnMiddle.getVisibility() != GONE || btnNegative.getVisibility()!=GONE || btnPositive.getVisibility() != GONE||btnAfterSale.getVisibility()!=GONE;
    }

    public void setOrderListener(OrderControlListener listener) {
        this.mOrderListener = listener;
    }
    /**
     * This does not hide the button: it shows it disabled with the applying label.
     */
    public void dismissAfterSaleStatus(){
        showCancelOrderButton(false);
    }
    /**
     * When enabled, the label is the cancel-order text, which the click handler maps to
     * onCancelOrder. When disabled, the label is the applying text, and no click branch handles
     * it.
     */
    protected void showCancelOrderButton(boolean enable){

        btnAfterSale.setVisibility(VISIBLE);
        btnAfterSale.setEnabled(enable);
        btnAfterSale.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
        if (enable){
            btnAfterSale.setText(mActivity.getString(R.string.store_cancel_order));
            btnAfterSale.setTextColor(getContext().getResources().getColor(R.color.store_textColorPrimary));
        } else {
            btnAfterSale.setText(mActivity.getString(R.string.store_aftersale_applying));
            btnAfterSale.setTextColor(getResources().getColor(R.color.store_text_aftersale_disable));
        }
    }

    /**
     *
     * @param afterSaleStatus 售后状态，申请中时取消订单按钮不可点击
     */
    public void setAfterSaleStatus(int afterSaleStatus){

        // The cancel-order button appears only in the detail activity, for WAIT_SEND orders, with
        // after-sale enabled globally. An APPLYING flag shows it disabled, and any other flag
        // shows it clickable.
        ServiceConstants.AFTERSALE_FLAG aftersaleFlag = ServiceConstants.getAftersaleFlag(afterSaleStatus);
        if (isDetailActivity && ServiceConstants.getOrderStatus(mOrderStatus)== ServiceConstants.ORDER_STATUS.WAIT_SEND&& StoreComponent.ENABLE_AFTERSALE){
            if (aftersaleFlag==ServiceConstants.AFTERSALE_FLAG.APPLYING){
                showCancelOrderButton(false);
            } else {
                showCancelOrderButton(true);
            }
        } else {
            // In every other case the button is hidden, whatever updateFuncLayout or an earlier
            // call left showing.
            btnAfterSale.setVisibility(GONE);
        }
    }

}
