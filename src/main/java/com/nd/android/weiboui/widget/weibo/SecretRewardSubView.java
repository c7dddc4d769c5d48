/*
 * Inflates a reward row with minus and plus buttons, a number field, a type label and a selection
 * icon. The buttons and setEtNum write to numberInput, and each write passes through
 * AmountTextWatcher, which clamps the value. getCurrentInfo reads the field back into a
 * SecretUnlockInfo. Set rewardType before editing, because the upper cap depends on it.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weiboui.bean.SecretUnlockInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.WeiboComponent;

public class SecretRewardSubView extends FrameLayout {
    private ImageView minusButton;
    private ImageView plusButton;
    private EditText numberInput;
    private TextView typeLabel;
    private ImageView chooseIcon;

    /*
     * 0:e贝
     * 1:鲜花
     */
    private int rewardType;

    public SecretRewardSubView(Context context) {
        super(context);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SecretRewardSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.weibo_view_item_secret_reward, this);
        minusButton = (ImageView) findViewById(R.id.iv_minus);
        plusButton = (ImageView) findViewById(R.id.iv_plus);
        chooseIcon = (ImageView) findViewById(R.id.iv_secret_choose);
        numberInput = (EditText) findViewById(R.id.et_num);
        typeLabel = (TextView) findViewById(R.id.tv_type);
        bindListeners();
    }

    private void bindListeners() {
        minusButton.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Unparsable or empty text counts as 0, so minus writes "-1", which the watcher
                // then raises to "1".
                int number = 0;
                try {
                    number = Integer.valueOf(numberInput.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                number--;
                numberInput.setText(String.valueOf(number));
            }
        });
        plusButton.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // An empty field counts as 0, so plus writes "1".
                int number = 0;
                try {
                    number = Integer.valueOf(numberInput.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                number++;
                numberInput.setText(String.valueOf(number));
            }
        });
        // The watcher sees every change, including the setText calls made by the buttons and by
        // setEtNum.
        numberInput.addTextChangedListener(new AmountTextWatcher());
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setTypeText(String text) {
        typeLabel.setText(text);
    }

    public void setChooseState(boolean isChoose) {
        if (isChoose) {
            chooseIcon.setImageResource(R.drawable.general_radiobutton_icon_pressed);
        } else {
            chooseIcon.setImageResource(R.drawable.general_radiobutton_icon_normal);
        }
    }

    public SecretUnlockInfo getCurrentInfo() {
        int number = 0;
        SecretUnlockInfo secretUnlockInfo = new SecretUnlockInfo();
        try {
            // Empty or non-numeric text yields an unlock count of 0.
            number = Integer.valueOf(numberInput.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        secretUnlockInfo.setUnlockNum(number);
        return secretUnlockInfo;
    }

    public void setEtNum(int num) {

        // This also passes through the watcher, so setEtNum(0) first writes "0" and then ends as
        // "1".
        numberInput.setText(num + "");
    }

    private class AmountTextWatcher implements TextWatcher {

        private AmountTextWatcher() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int number = 0;
            try {
                // Empty text is left alone so the user can clear the field while typing.
                if (s.toString().equals("")) {
                    return;
                }
                // Any text with a leading zero is replaced by "1": "05" becomes "1", not 5.
                if (s.toString().startsWith("0")) {
                    numberInput.setText("1");
                    return;
                }
                number = Integer.valueOf(s.toString());
                // Type 0 is capped at the emoney maximum and type 1 at the flower maximum. Any
                // other type, or a value already within its cap, returns without rewriting, which
                // stops the watcher from calling itself again.
                if (number <= 0) {
                    number = 1;
                } else if (rewardType == 0 &&
                        number > WeiboComponent.PROPERTY_WEIBO_HIDE_VISIBLE_EMONEY_MAX_COUNT) {
                    number = WeiboComponent.PROPERTY_WEIBO_HIDE_VISIBLE_EMONEY_MAX_COUNT;
                } else if (rewardType != 1
                        || number <= WeiboComponent.PROPERTY_WEIBO_HIDE_VISIBLE_FLOWER_MAX_COUNT) {
                    return;
                } else {
                    number = WeiboComponent.PROPERTY_WEIBO_HIDE_VISIBLE_FLOWER_MAX_COUNT;
                }
            } catch (NumberFormatException e) {
                // Text too large for an int, or a lone "-", lands here with number still 0. The
                // field is set to "0", and the next pass turns that into "1".
                e.printStackTrace();
            }
            // Writing triggers this watcher again, but the new value is now within range, so that
            // pass returns without writing.
            numberInput.setText("" + number);
        }

    }
}
