/*
 * Edits a whole number with a text field between plus and minus buttons, keeping the value inside
 * the parameter's min and max. updateView reads the range, picks the limit messages from the data
 * tag and attaches the listeners. After binding, the buttons only change the text, and the text
 * watcher clamps the value and writes the amount back to ParamInputNumber. validate then rechecks
 * the stored amount.
 */
package com.nd.module_im.group.views.groupJoin.param.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.views.groupJoin.param.ParamBaseView;
import com.nd.module_im.group.views.groupJoin.param.SimpleTextWatcher;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.group.enumConst.JoinConditionType;
import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamInputNumber;

public class ParamNumberView extends ParamBaseView {

    private ParamInputNumber numberParam;
    private EditText amountInput;
    private ImageView plusButton;
    private ImageView minusButton;
    /**
     * These are copied from the parameter on each bind, and every clamp and button check compares
     * against them.
     */
    private int minValue;
    private int maxValue;
    /**
     * These stay null when the data tag has no message for that bound, and the limit helpers then
     * only disable the button.
     */
    private String minMessage;
    private String maxMessage;


    public ParamNumberView(@NonNull Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean validate() {
        if (numberParam != null) {
            if (numberParam.getAmount() < minValue) {
                showMinLimit();
            } else if (numberParam.getAmount() > maxValue) {
                showMaxLimit();
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initView() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.im_chat_white));
        setOrientation(HORIZONTAL);

        // Making the container focusable in touch mode lets the button handlers' requestFocus()
        // take focus away from the text field.
        setFocusable(true);
        setFocusableInTouchMode(true);

        inflater.inflate(R.layout.im_chat_list_item_group_join_param_number, this, true);

        amountInput = (EditText) findViewById(R.id.et_number);
        plusButton = (ImageView) findViewById(R.id.iv_plus);
        minusButton = (ImageView) findViewById(R.id.iv_minus);
    }

    @Override
    protected void updateView() {
        if (param instanceof ParamInputNumber) {
            numberParam = (ParamInputNumber) param;

            minValue = numberParam.getMin();
            maxValue = numberParam.getMax();
            loadRangeMessages();

            // An amount of 0 is treated as unset. With min 5, the field shows "5" and the
            // parameter is set to 5, so validate sees an in-range value even if the user touches
            // nothing.
            if (numberParam.getAmount() != 0) {
                amountInput.setText(String.valueOf(numberParam.getAmount()));
            } else {
                amountInput.setText(String.valueOf(minValue));
                numberParam.setAmount(minValue);
            }

            // setText here triggers the text watcher, which stores the new amount and re-enables
            // both buttons. At the top, for example max 10 with "10" shown, the click shows the
            // toast and disables plus instead.
            plusButton.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    ActivityUtil.hideSoftInput(getContext());
                    requestFocus();
                    int amount = StringUtils.getInt(amountInput.getText().toString());
                    if (amount < maxValue) {
                        amountInput.setText(String.valueOf(++amount));
                    } else {
                        showMaxLimit();
                    }
                }
            });

            // Mirrors the plus button: it decrements while the value is above min, and otherwise
            // shows the toast and disables minus.
            minusButton.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    ActivityUtil.hideSoftInput(getContext());
                    requestFocus();
                    int amount = StringUtils.getInt(amountInput.getText().toString());
                    if (amount > minValue) {
                        amountInput.setText(String.valueOf(--amount));
                    } else {
                        showMinLimit();
                    }
                }
            });

            amountInput.addTextChangedListener(new SimpleTextWatcher() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field or typing below min, for example an empty field with min
                    // 1, rewrites it to "1". That setText re-enters this method, which stores 1
                    // and enables both buttons, and showMinLimit afterwards disables minus again.
                    int amount = StringUtils.getInt(s.toString());
                    if (amount < minValue || TextUtils.isEmpty(s.toString())) {
                        amount = minValue;
                        amountInput.setText(String.valueOf(amount));
                        showMinLimit();
                    } else if (amount > maxValue) {
                        amount = maxValue;
                        amountInput.setText(String.valueOf(amount));
                        showMaxLimit();
                    } else {
                        plusButton.setEnabled(true);
                        minusButton.setEnabled(true);
                    }
                    // This runs after any clamping, so the parameter receives the clamped value
                    // rather than the raw typed one.
                    numberParam.setAmount(amount);
                }
            });
        }
    }

    /**
     * Passes the enabled state down to both buttons and the field, so the whole row follows the
     * container.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        plusButton.setEnabled(enabled);
        amountInput.setEnabled(enabled);
    }

    private void loadRangeMessages() {
        // -1 marks "no message". Only PAY gets a max message, the three condition types get only a
        // min message, and any other data gets neither.
        @StringRes int min = -1;
        @StringRes int max = -1;
        if (JoinPolicyType.PAY.equals(data)) {
            min = R.string.im_chat_group_join_number_pay_range_min;
            max = R.string.im_chat_group_join_number_pay_range_max;
        } else if (JoinConditionType.JOIN_YEAR_GT.equals(data)) {
            min = R.string.im_chat_group_join_number_working_age_range_min;
        } else if (JoinConditionType.LEVEL_GT.equals(data)) {
            min = R.string.im_chat_group_join_number_level_range_min;
        } else if (JoinConditionType.GLEVEL_GT.equals(data)) {
            min = R.string.im_chat_group_join_number_game_star_range_min;
        }

        // The bound is inserted into the string, for example min 3 puts 3 into the min-range
        // message.
        if (min != -1) {
            minMessage = String.format(context.getResources().getString(min), minValue);
        }
        if (max != -1) {
            maxMessage = String.format(context.getResources().getString(max), maxValue);
        }
    }

    /**
     * Disables minus even when there is no message to show.
     */
    private void showMinLimit() {
        if (minMessage != null) {
            ToastUtils.display(context, minMessage);
        }
        minusButton.setEnabled(false);
    }

    /**
     * Works like showMinLimit for the upper bound and disables plus.
     */
    private void showMaxLimit() {
        if (maxMessage != null) {
            ToastUtils.display(context, maxMessage);
        }
        plusButton.setEnabled(false);
    }
}
