/*
 * Quantity stepper made of minus and plus buttons around an editable number, held between mMin and
 * mMax. Button taps go through changeNum, which clamps the value and rewrites the text. Typed
 * input is validated only after setListener adds a text watcher. The watcher clamps typed values,
 * and setText calls made from the watcher re-enter it. updateAddAndReduce disables a button only
 * when the count equals that bound exactly. Closing the keyboard turns an emptied field's 0 back
 * into 1.
 */
package com.nd.android.store.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.store.util.KeyboardWatcher;
import com.nd.android.store.util.ToastUtil2;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 1,起售数量默认为1<br/>
 * 2,最大数量起始值默认为1,该参数为必需通过<code>setMax(int)</code>函数设置<br/>
 * 3,当前数量默认为1<br/>
 * 4,最好在调用setMax()函数时,调用一次setTargetNum()函数设置目标数量<br/>
 */
public class BuyNumCounter extends LinearLayout implements View.OnClickListener, KeyboardWatcher.KeyboardListener {

    /** 起售数量 */
    private int mMin = 1;
    /** 最大数量,起始值为1 */
    private int mMax = 1;
    /** 当前数量 */
    private int mCurrentNum = 1;
    /**
     * Toast shown when a plus tap lands exactly on the maximum; setHintResWhileMax replaces it.
     */
    private int mToastResId = R.string.store_buy_num_reach_max;

    private ImageView mReduceIv, mAddIv;
    private EditText mNumTv;

    public BuyNumCounter(Context context) {
        this(context, null);
    }

    public BuyNumCounter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyNumCounter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    /**
     * 初始化相应view
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.store_layout_buy_num_counter, this);
        mReduceIv = (ImageView) findViewById(R.id.btn_reduce_amount);
        mNumTv = (EditText) findViewById(R.id.tv_buy_amount);
        mAddIv = (ImageView) findViewById(R.id.btn_add_amount);

        mReduceIv.setOnClickListener(this);
        mAddIv.setOnClickListener(this);
    }

    /**
     * Must be called for typed input to be validated; each call adds another watcher and click
     * listener.
     */
    public void setListener() {
        mNumTv.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text keeps 0, which is stored unclamped below and later raised to
                        // 1 by onKeyboardClosed.
                        int num = 0;
                        if (!TextUtils.isEmpty(s)) {
                            // update target num
                            num = mMin;
                            // If parsing fails, for example on a value too large for an int, num
                            // keeps mMin.
                            try {
                                num = Integer.valueOf(s.toString());
                            } catch (NumberFormatException e) {
                                Logger.e(BuyNumCounter.class, e.getMessage());
                            }
                            if (num > mMax) {
                                num = mMax;
                                ToastUtil2.showToast(R.string.store_order_count_beyond);
                                final String toStr = "" + num;
                                // setText here fires this watcher again with the clamped value.
                                // That pass is not above the maximum, so it only stores the value
                                // and stops.
                                mNumTv.setText(toStr);
                                mNumTv.setSelection(toStr.length());
                            } else if (num < mMin && mMin <= mMax) {
                                num = mMin;
                                ToastUtil2.showToast(R.string.store_order_count_beyond);
                                final String toStr = "" + num;
                                // As in the branch above, this re-enters the watcher with the
                                // minimum, which passes both checks.
                                mNumTv.setText("" + num);
                                mNumTv.setSelection(toStr.length());
                            }
                            mCurrentNum = num;
                            updateAddAndReduce();
                        }
                        // For empty text this records 0; otherwise it repeats the assignment
                        // above.
                        mCurrentNum = num;
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
        mNumTv.setOnClickListener(this);
    }
    /**
     * 当前最大允许量
     * 
     * @param maxNum
     */
    public void setMax(int maxNum) {
        this.mMax = maxNum;
        // Example: current 5 and setMax(3) give current 3; current 3 and setMax(3) also rewrite
        // the text.
        if (mCurrentNum >= this.mMax) {
            this.mCurrentNum = this.mMax;
            mNumTv.setText(String.valueOf(mCurrentNum));
        }
        if (this.mMax != this.mCurrentNum) {
            // A 0 left by an emptied field becomes 1 unless the new maximum is also 0.
            if (0 == this.mCurrentNum) {
                mCurrentNum = 1;
                mNumTv.setText(String.valueOf(mCurrentNum));
            }
        }
        updateAddAndReduce();
    }

    /**
     * 当前最小允许量
     * 
     * @param minNum
     */
    public void setMin(int minNum) {
        this.mMin = minNum;
        // The count is raised to the new minimum, and the text rewritten, even when it already
        // equals it.
        if (mCurrentNum <= this.mMin) {
            this.mCurrentNum = this.mMin;
            mReduceIv.setEnabled(false);
            mNumTv.setText(String.valueOf(mCurrentNum));
        }
        updateAddAndReduce();
    }

    public int getMin() {
        return this.mMin;
    }

    public int getMax() {
        return this.mMax;
    }

    /**
     * 设置目标数量
     * 
     * @param setTo
     */
    public void setTargetNum(int setTo) {
        // The value is not clamped here; the text watcher, if attached, clamps it when setText
        // runs.
        this.mCurrentNum = setTo;
        updateAddAndReduce();
        final String toStr = String.valueOf(mCurrentNum);
        mNumTv.setText(toStr);
        mNumTv.setSelection(toStr.length());
    }

    /**
     * 获取设置的数量
     */
    public int getTargetNum() {
        return this.mCurrentNum;
    }

    /**
     * 更改目标数量
     * 
     * @param add
     *            数量增量
     */
    private void changeNum(int add) {

        // A count already above the maximum, for example one set by setTargetNum, drops the step
        // and is clamped with its own toast.
        if (mCurrentNum > mMax) {
            mCurrentNum = mMax;
            ToastUtil2.showToast(R.string.store_modify_max_num);
        } else {
            mCurrentNum += add;
            // Example: with max 3 and current 2, a plus tap makes 3 and shows mToastResId.
            if(mCurrentNum == mMax) {
                ToastUtil2.showToast(mToastResId);
            }
        }
        if (mCurrentNum > mMax) {
            mCurrentNum = mMax;
        }

        // A minus tap at the minimum computes min - 1 and is pulled back here.
        if (mCurrentNum < mMin) {
            mCurrentNum = mMin;
        }

        final String toStr = String.valueOf(mCurrentNum);
        mNumTv.setText(toStr);
        mNumTv.setSelection(toStr.length());
        updateAddAndReduce();
    }

    /**
     * 更新"添加","减少"按钮状态
     */
    private void updateAddAndReduce() {
        // Because these checks use equality, a count outside the range leaves both buttons
        // enabled.
        if (mCurrentNum == mMin) {
            mReduceIv.setEnabled(false);
        } else {
            mReduceIv.setEnabled(true);
        }
        if (mCurrentNum == mMax) {
            mAddIv.setEnabled(false);
        } else {
            mAddIv.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mReduceIv) {
            changeNum(-1);
        } else if (v == mAddIv) {
            changeNum(1);
        }
    }

    /**
     * Returns true only when the count is within range; otherwise it clamps the count, shows a
     * toast and returns false. The text is rewritten in every case.
     */
    public boolean checkNum() {

        boolean result = false;
        if (mCurrentNum > mMax) {
            ToastUtil2.showToast(R.string.store_order_count_beyond);
            mCurrentNum = mMax;
        } else if (mCurrentNum < mMin) {
            mCurrentNum = mMin;
            ToastUtil2.showToast(R.string.store_order_count_beyond);
        } else {
            result = true;
        }
        mNumTv.setText(String.valueOf(mCurrentNum));
        updateAddAndReduce();
        return result;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
    }

    @Override
    public void onKeyboardClosed() {
        
        // Removing focus ends editing; a 0 from an emptied field then becomes 1.
        mNumTv.clearFocus();
        if (mCurrentNum == 0) {
            mCurrentNum = 1;
            mNumTv.setText("" + mCurrentNum);
        }
    }

    public void setHintResWhileMax(int toastRes) {
        // Non-positive resource ids are ignored and the previous toast is kept.
        if(toastRes > 0) {
            mToastResId = toastRes;
        }
    }
}
