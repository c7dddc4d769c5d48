/*
 * Quantity stepper with reduce and add buttons around a number view, inflated from a layout. It
 * keeps mCurrentNum between mMin and mMax and reports changes to an OnBuyNumChangeListener. After
 * every change, updateAddAndReduce enables or disables each button at its bound. Callers set the
 * bounds with setMax and setMin and the value with setTargetNum, which does no clamping; checkNum
 * later pulls an out-of-range value back in. While the network is unavailable, clicks only show a
 * toast.
 */
package com.nd.android.store.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.util.NetworkUtil2;
import com.nd.android.store.util.ToastUtil2;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class GoodsBuyNumCounter extends LinearLayout implements View.OnClickListener {
    private ImageView mReduceIv;
    private ImageView mAddIv;
    private TextView mNumTv;

    private int mMin = 1;
    private int mMax = 1;

    private int mCurrentNum = 1;
    private OnBuyNumChangeListener mListener;
    /**
     * Message shown when adding lands exactly on mMax. setHintResWhileMax replaces it only for a
     * positive resource id.
     */
    private int mToastResId = R.string.store_buy_num_reach_max;

    public GoodsBuyNumCounter(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GoodsBuyNumCounter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsBuyNumCounter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setHintResWhileMax(int resId) {
        if (resId > 0)
            mToastResId = resId;
    }

    /**
     * The child views handle their own clicks, so disabling only this container would not stop
     * them.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mReduceIv.setEnabled(enabled);
        mAddIv.setEnabled(enabled);
        mNumTv.setEnabled(enabled);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.store_layout_goods_buy_num_counter,
                this);
        mReduceIv = (ImageView) findViewById(R.id.btn_reduce_amount);
        mNumTv = (TextView) findViewById(R.id.tv_buy_amount);
        mAddIv = (ImageView) findViewById(R.id.btn_add_amount);

        initNumTv();

        mReduceIv.setOnClickListener(this);
        mAddIv.setOnClickListener(this);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void initNumTv() {
        mNumTv.setOnClickListener(this);
    }

    /**
     * Clamps the current value down to the new max, for example current 5 with setMax(3) gives 3.
     * If the value is 0 and the max is different, for example setMax(4) after an earlier max of 0,
     * the value becomes 1. A max of 0 detaches the number click, so onBuyNumClick cannot fire.
     */
    public void setMax(int max) {

        mMax = max;
        if (mCurrentNum >= mMax) {
            mCurrentNum = mMax;
            setNumTv(mCurrentNum);
        }

        if(mMax != mCurrentNum && mCurrentNum == 0){
            mCurrentNum = 1;
            setNumTv(mCurrentNum);
        }

        if (mMax == 0) {
            mNumTv.setOnClickListener(null);
        } else {
            mNumTv.setOnClickListener(this);
        }
        updateAddAndReduce();
    }

    /**
     * Raises the current value to the new min, without checking it against mMax.
     */
    public void setMin(int min) {
        mMin = min;
        if (mCurrentNum <= mMin) {
            mCurrentNum = mMin;
            mReduceIv.setEnabled(false);
            setNumTv(mCurrentNum);
        }
        updateAddAndReduce();
    }

    /**
     * The value is stored as given, even outside the bounds, and the button states and text follow
     * it.
     */
    public void setTargetNum(int target) {
        mCurrentNum = target;
        updateAddAndReduce();
        setNumTv(mCurrentNum);
    }

    public int getTargetNum() {
        return mCurrentNum;
    }

    public void setOnBuyNumChangeListener(OnBuyNumChangeListener listener) {
        mListener = listener;
    }

    /**
     * If the value is already above mMax, for example after setTargetNum, it is clamped to mMax
     * with a toast instead of applying the offset. Otherwise the offset is applied, and landing
     * exactly on mMax shows mToastResId, for example 4+1 with max 5. Both bounds are then enforced
     * again.
     */
    private void changeNum(int offset) {
        if (mCurrentNum > mMax) {
            mCurrentNum = mMax;
            ToastUtil2.showToast(R.string.store_modify_max_num);
        } else {
            mCurrentNum += offset;

            if (mCurrentNum == mMax) {
                ToastUtil2.showToast(mToastResId);
            }
        }

        if (mCurrentNum > mMax)
            mCurrentNum = mMax;
        if (mCurrentNum < mMin)
            mCurrentNum = mMin;

        setNumTv(mCurrentNum);

        updateAddAndReduce();
    }

    /**
     * The reduce button is off at or below mMin and the add button is off at or above mMax. With
     * mMin equal to mMax, both are off.
     */
    private void updateAddAndReduce(){
        if (mCurrentNum <= mMin) {
            mReduceIv.setEnabled(false);
        } else {
            mReduceIv.setEnabled(true);
        }

        if (mCurrentNum >= mMax) {
            mAddIv.setEnabled(false);
        } else {
            mAddIv.setEnabled(true);
        }
    }
    @Override
    public void onClick(View view) {
        // The network check comes first, so without a connection the value does not change and the
        // listener is not called.
        if (!NetworkUtil2.isNetworkAvailable(getContext())) {
            ToastUtil2.showToast(R.string.store_network_unavailable);
        } else if (view == mReduceIv) {
            changeNum(-1);
            // The listener receives the value after clamping, which may equal the value before the
            // click.
            if (mListener != null)
                mListener.onBuyNumChange(mCurrentNum);
        } else if (view == mAddIv) {
            changeNum(1);
            if (mListener != null)
                mListener.onBuyNumChange(mCurrentNum);
        } else if (view == mNumTv) {
            if (mListener != null)
                mListener.onBuyNumClick();
        }
    }

    /**
     * Returns true only when the value already lies within the bounds. Otherwise the value is
     * clamped with a toast, and the listener hears about it only if the value actually changed.
     */
    public boolean checkNum() {
        boolean isNumNormal = false;

        int previousNum = mCurrentNum;

        if (mCurrentNum > mMax) {
            ToastUtil2.showToast(R.string.store_order_count_beyond);
            mCurrentNum = mMax;
        } else if (mCurrentNum < mMin) {
            mCurrentNum = mMin;
            ToastUtil2.showToast(R.string.store_order_count_beyond);
        } else {
            isNumNormal = true;
        }

        setNumTv(mCurrentNum);
        updateAddAndReduce();

        if(null != mListener && previousNum != mCurrentNum) {
            mListener.onBuyNumChange(mCurrentNum);
        }

        return isNumNormal;
    }

    private void setNumTv(int num){
        mNumTv.setText(String.valueOf(mCurrentNum));
        // The accessibility description joins the hint string and the number.
        mNumTv.setContentDescription(getResources().getString(R.string.store_buy_num_hint) + num);
    }

    public interface OnBuyNumChangeListener {
        void onBuyNumClick();

        void onBuyNumChange(int num);
    }
}
