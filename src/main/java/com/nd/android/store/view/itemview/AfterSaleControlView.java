/*
 * Renders the button bar for one after-sale record. setData hides all three buttons, then shows
 * and labels them from the record's status and type and from two caller flags. A click is
 * dispatched by comparing the button's current text with two string resources, so the label
 * decides the action. Contact taps go to an AfterSaleControlListener. Finish-exchange taps ask for
 * confirmation, call the after-sale service under a progress lock, and pass the returned record to
 * the listener.
 */
package com.nd.android.store.view.itemview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.aftersalesdk.AfterSaleConstants;
import com.nd.android.aftersalesdk.AfterSaleServiceFactory;
import com.nd.android.aftersalesdk.bean.aftersale.AfterSaleInfo;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.commonView.LoadDataProgressDialog;
import com.nd.android.store.view.dialog.StoreDialogs;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;

public class AfterSaleControlView extends LinearLayout {

    private Button btnNegative;
    private Button btnMiddle;
    private Button btnPositive;
    private MaterialDialog mFinishExchangeGoodsDlg;
    private Activity mActivity;
    private AfterSaleInfo mAfterSaleInfo;
    /**
     * The listener is optional; with none set, contact taps and finish results are dropped.
     */
    private AfterSaleControlListener mListener;
    private LoadDataProgressDialog mProgressDialog;

    public AfterSaleControlView(Context context) {
        super(context);
        init(context);
    }

    public AfterSaleControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AfterSaleControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Call this before enableContactCustomer, because the layout pass disables the positive button
     * each time and so undoes an earlier enable. afterSaleInfo must not be null, since its status
     * is read at once.
     */
    public void setData(AfterSaleInfo afterSaleInfo, boolean canFinishExchange, boolean showContactButton) {
        mAfterSaleInfo = afterSaleInfo;
        updateFuncLayout(afterSaleInfo, canFinishExchange, showContactButton);
    }

    /**
     * Only the positive button's enabled state and text colour change; its visibility is still
     * decided by setData.
     */
    public void enableContactCustomer(boolean enabled) {
        enableButton(btnPositive, enabled);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.store_order_control_view, this, true);
        // Dialogs, the progress dialog and label lookups use this Activity derived from the themed
        // context.
        mActivity = StyleUtils.contextThemeWrapperToActivity(context);

        // One progress dialog per view, shared by every finish-exchange request.
        mProgressDialog = new LoadDataProgressDialog(mActivity);

        btnNegative = (Button) findViewById(R.id.btn_negative);
        btnMiddle = (Button) findViewById(R.id.btn_middle);
        btnPositive = (Button) findViewById(R.id.btn_positive);

        // All three buttons get the same text-based handler, so moving a label to another button
        // moves its action with it.
        updateFuncOnClick(btnNegative);
        updateFuncOnClick(btnPositive);
        updateFuncOnClick(btnMiddle);

    }


    private void updateFuncOnClick(final Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on a button whose text matches neither resource does nothing.
                String text = button.getText().toString();

                if (mActivity.getString(R.string.store_contact_us).equals(text)) {
                    contactCustomer();
                } else if (mActivity.getString(R.string.store_after_finish_exchange_goods).equals(text)) {
                    //完成换货
                    EventReporter.getInstance().reportEvent(getContext(), "social_shop_MyAfterSale_confirmExchange_click");
                    finishExchange();
                }
            }
        });

    }

    private void enableButton(Button button, boolean enabled) {
        button.setEnabled(enabled);

        //根据enabled的结果来更改文字显示颜色
        if (enabled) {
            button.setTextColor(getContext().getResources().getColor(R.color.store_textColorPrimary));
        } else {
            button.setTextColor(getContext().getResources().getColor(R.color.store_textColorHint));
        }
    }

    //根据售后状态显示布局
    private void updateFuncLayout(AfterSaleInfo afterSaleInfo, boolean canFinishExchange, boolean showContactButton) {

        // Every button is hidden and the outer two are disabled first, so a view rebound to
        // another record shows no button left from the earlier one. Each case below turns on only
        // what it needs.
        btnPositive.setVisibility(GONE);
        btnNegative.setVisibility(GONE);
        btnMiddle.setVisibility(GONE);

        enableButton(btnNegative, false);
        enableButton(btnPositive, false);

        // Statuses 0 and 1 share one branch, and 2 and 3 each have their own; any other status
        // leaves all three buttons hidden.
        switch (afterSaleInfo.getStatus()) {
            case 0:
            case 1:{
                showContactCustomer(btnPositive, showContactButton);
                btnNegative.setVisibility(VISIBLE);

                // A type other than 0, 1 or 2 shows the negative button with whatever text it
                // already had, from the layout or an earlier setData.
                if (afterSaleInfo.getType() == 0) {
                    btnNegative.setText(getContext().getString(R.string.store_after_sale_canceling));
                } else if (afterSaleInfo.getType() == 1) {
                    btnNegative.setText(getContext().getString(R.string.store_after_sale_returning));
                } else if (afterSaleInfo.getType() == 2) {
                    btnNegative.setText(getContext().getString(R.string.store_after_sale_exchanging));
                }

                // canFinishExchange is honoured only for status 1; for status 0 the middle button
                // stays hidden even when the flag is true.
                if (canFinishExchange && 1 == afterSaleInfo.getStatus()) {
                    btnMiddle.setVisibility(VISIBLE);
                    btnMiddle.setBackgroundResource(R.drawable.store_goods_detail_buy_bg);
                    btnMiddle.setTextColor(getContext().getResources().getColor(R.color.store_btn_white));
                    btnMiddle.setText(getContext().getString(R.string.store_after_finish_exchange_goods));
                }

                break;
            }

            case 2:{
                showContactCustomer(btnPositive, showContactButton);
                btnNegative.setVisibility(VISIBLE);

                if (afterSaleInfo.getType() == 0) {
                    btnNegative.setText(getContext().getString(R.string.store_after_sale_cancel_success));
                } else if (afterSaleInfo.getType() == 1) {
                    btnNegative.setText(getContext().getString(R.string.store_after_sale_return_success));
                } else if (afterSaleInfo.getType() == 2) {
                    btnNegative.setText(getContext().getString(R.string.store_after_sale_exchange_success));
                }

                break;
            }

            case 3:{
                showContactCustomer(btnPositive, showContactButton);
                btnNegative.setVisibility(VISIBLE);
                // Status 3 uses one label whatever the type.
                btnNegative.setText(getContext().getString(R.string.store_after_sale_request_close));
                break;
            }

            default:
                break;
        }
    }


    /**
     * The parameter shadows the field of the same name, and every caller passes that field. With
     * showContactButton false nothing is done, so the button stays hidden from the reset in
     * updateFuncLayout. It stays disabled until enableContactCustomer(true) is called.
     */
    private void showContactCustomer(Button btnPositive, boolean showContactButton) {
        if (showContactButton) {
            btnPositive.setVisibility(VISIBLE);
            btnPositive.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
            btnPositive.setText(mActivity.getString(R.string.store_contact_us));
            btnPositive.setTextColor(getContext().getResources().getColor(R.color.store_textColorPrimary));
        }
    }


    //联系客服
    private void contactCustomer() {
        if (mListener != null) {
            mListener.contactCustomer();
        }
    }


    //完成换货
    private void finishExchange() {
        // A new dialog is built on every tap and stored in the field so that both button callbacks
        // can dismiss it.
        mFinishExchangeGoodsDlg = StoreDialogs.createTwoButtonDialog(getContext(),
                getContext().getString(R.string.store_finish_exchange_goods),
                R.string.store_finish_exchange_confirm, R.string.store_finish_exchange_cancel,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                        // The progress lock is taken before the request is posted and released in
                        // both handleResult and handleError, so it is freed whichever way the
                        // request ends.
                        mProgressDialog.lockLoadData("");
                        mFinishExchangeGoodsDlg.dismiss();

                        OrderUtils.postCommandSafely(new ContextCommand(mActivity) {
                            @Override
                            public Object perform() throws Exception {
                                return modifyExchangeStatus();
                            }

                            public AfterSaleInfo modifyExchangeStatus() throws Exception {
                                // Sends this record's id with status value 2 under the shop2
                                // business type. Its AfterSaleInfo result matches the type that
                                // handleResult takes.
                                return AfterSaleServiceFactory.INSTANCE.getAfterSaleService().modifyStatus(AfterSaleConstants.BIZ_TYPE.shop2, mAfterSaleInfo.getId(), 2);
                            }

                        }, new ActivityCallback<AfterSaleInfo>(mActivity) {
                            @Override
                            public void handleResult(AfterSaleInfo result) {
                                ToastUtil2.showToast(R.string.store_finish_exchange_success);
                                mProgressDialog.unLockLoadData();
                                if (mListener != null) {
                                    mListener.finishExchange(result);
                                }
                            }

                            @Override
                            public void handleError(Exception e) {
                                mProgressDialog.unLockLoadData();
                                // On failure only a toast is shown and the lock released; the
                                // listener is not told, and the buttons keep their current state.
                                ToastUtil2.showToast(e, (Integer) R.string.store_network_unavailable);
                            }
                        });
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        mFinishExchangeGoodsDlg.dismiss();
                    }
                });
        mFinishExchangeGoodsDlg.show();
    }

    public void setAfterSaleControlListener(AfterSaleControlListener l){
        mListener = l;
    }

    /**
     * Callbacks this view raises: contactCustomer on a contact tap, and finishExchange with the
     * record returned after a confirmed exchange completion.
     */
    public interface AfterSaleControlListener {
        void contactCustomer();
        void finishExchange(AfterSaleInfo observable);
    }

}
