/*
 * Collects a refund request for one ordered goods item from a form and turns it into an
 * AfterSaleRequsetInfo. getInstance stores the order id and goods item in the arguments, and
 * onCreate reads them back. onCreateView wires the reason field to a picker activity, whose answer
 * comes back through onActivityResult. getRequestInfo checks the fields in order: reason, amount,
 * express number, then explanation length. It stops at the first failure with a toast and returns
 * null, so a caller must treat null as "not ready to submit".
 */
package com.nd.android.store.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nd.android.store.util.AmountFormatter;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.activity.OrderCancelReasonActivity;
import com.nd.android.store.view.base.StoreBaseFragment;
import com.nd.android.storesdk.bean.aftersale.AfterSaleRequsetInfo;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

public class RefundFragment extends StoreBaseFragment {
    private EditText mEtReason;
    private EditText mEtAmount;
    private EditText mEtOrderNum;
    private EditText mEtExplain;
    private OrderGoodsInfo goodsInfo;
    private String orderId;

    public RefundFragment() {
        // Never runs; only keeps a reference to the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The bundle keys here must match the ones onCreate reads, because getArguments is the only
     * way the fragment gets its order and goods item.
     */
    public static RefundFragment getInstance(String orderId, OrderGoodsInfo goodsInfo) {
        RefundFragment RefundFragment = new RefundFragment();

        Bundle arg = new Bundle();
        arg.putSerializable("order_good", goodsInfo);
        arg.putString("ORDER_ID", orderId);
        RefundFragment.setArguments(arg);

        return RefundFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Assumes the fragment was built through getInstance; without arguments getArguments
        // returns null and this line throws.
        goodsInfo = (OrderGoodsInfo) arguments.getSerializable("order_good");
        orderId = arguments.getString("ORDER_ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_fragment_refunding, null);
        mEtReason = ((EditText) view.findViewById(R.id.et_reason));
        mEtAmount = (EditText) view.findViewById(R.id.et_amount);
        mEtOrderNum = ((EditText) view.findViewById(R.id.et_ordernum));
        mEtExplain = ((EditText) view.findViewById(R.id.et_explain));

        // With no key listener the reason cannot be typed, so its text only comes from the picker
        // result below.
        mEtReason.setKeyListener(null);
        mEtReason.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderCancelReasonActivity.class);
                // Request code 1 is the value onActivityResult checks before it copies the chosen
                // reason.
                startActivityForResult(intent, 1);
            }
        });

        // The hint shows the refund ceiling so the user knows the upper bound that getRequestInfo
        // enforces.
        mEtAmount.setHint(getString(R.string.store_format_refunding_atmost, getMostPriceText
                ()));

        return view;
    }

    private String formatDouble(double price) {
        // Uses the currency of the first price entry, so goodsInfo must carry at least one price
        // or this throws an index error.
        return OrderUtils.formatPriceByCurrency(getActivity(), goodsInfo.getPrice().get(0).getCurrency(), price);

    }

    private String getMostPriceText() {
        // The ceiling is the first unit price times the quantity, so price 12.5 with quantity 2
        // gives 25.
        return formatDouble(goodsInfo.getPrice().get(0).getPrice() * goodsInfo.getQuantity());
    }

    private double getMostPrice() {
        // Same product as getMostPriceText, kept as a number for the range check.
        return goodsInfo.getPrice().get(0).getPrice() * goodsInfo.getQuantity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a null intent leaves the current reason unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String reason_Text = data.getStringExtra("cancel_order_reason");
            mEtReason.setText(reason_Text);
        }
    }

    public AfterSaleRequsetInfo getRequestInfo() {
        AfterSaleRequsetInfo info = null;
        String reason = mEtReason.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            ToastUtil2.showToast(R.string.store_tip_change_choose_reason);
        } else {
            double mostPrice = getMostPrice();
            String amount = mEtAmount.getText().toString();
            if (TextUtils.isEmpty(amount)) {
                ToastUtil2.showToast(getString(R.string
                        .store_format_tip_change_wrong_amout, getMostPriceText()));
            } else {
                // Text Double.valueOf cannot parse, such as "." or "-", is treated as 0 so the
                // range check below rejects it with the wrong-amount toast.
                double mostAmount;
                try {
                    mostAmount = Double.valueOf(amount);
                } catch (NumberFormatException e) {
                    mostAmount = 0;
                }
                // The amount must lie in (0, ceiling]; with a ceiling of 25, "25" passes while
                // "0", "30" and "-3" each show the wrong-amount toast.
                if (mostAmount <= 0 || mostAmount > mostPrice) {
                    ToastUtil2.showToast(getString(R.string
                            .store_format_tip_change_wrong_amout, getMostPriceText()));
                } else {
                    String orderNum = mEtOrderNum.getText().toString();
                    if (TextUtils.isEmpty(orderNum)) {
                        ToastUtil2.showToast(R.string.store_tip_enter_right_ordernum);
                    } else {
                        String explanation = mEtExplain.getText().toString();
                        // Limits the explanation to 250 units as measured by calculateTextLength;
                        // the toast reports the excess cut to an int, so 263.5 shows 13.
                        if (AmountFormatter.calculateTextLength(explanation) > 250.0F) {
                            ToastUtil2.showToast(getString(R.string
                                            .store_format_tip_refundgood_explain_limit_over,
                                    (int) (AmountFormatter.calculateTextLength(explanation)
                                            - 250.0F)));
                        } else {
                            info = new AfterSaleRequsetInfo();
                            info.setType(1);
                            info.setOrder_id(orderId);
                            info.setReason(reason);
                            info.setExpress_number(mEtOrderNum.getText().toString());
                            info.setExplanation(mEtExplain.getText().toString());
                            // The stored amount is the validated number the user entered, not the
                            // ceiling, despite the variable name.
                            info.setAmount(mostAmount);
                            info.setExpress("");
                            info.setGoods_id(goodsInfo.getGoodsId());

                            // If the sku id text does not parse, the error is logged and both sku
                            // fields stay unset, but the request is still returned.
                            try {
                                info.setSku_id(Long.valueOf(goodsInfo.getSkuId()));
                            } catch (NumberFormatException e) {
                                Logger.e(ChangeFragment.class, e.getMessage());
                            }
                            try {
                                info.setOld_sku_id(Long.valueOf(goodsInfo.getSkuId()));
                            } catch (NumberFormatException e) {
                                Logger.e(ChangeFragment.class, e.getMessage());
                            }
                            // The quantity sent is always the full ordered quantity, whatever
                            // amount was entered.
                            info.setNum(goodsInfo.getQuantity());
                        }
                    }
                }
            }
        }
        return info;
    }

}
