package com.nd.module_birthdaywishes.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesNumberWheelAdapter;
import com.nd.social.wheelview.wheel.WheelView;

/**
 * 选年份：滚轮从 startYear 到 endYear，停在 selectYear；确定后把选中的年份（Integer）交给回调
 */
public class BirthdayWishesSelectYearDialog extends Dialog {

    private final BirthdayWishesDialogCallback mCallback;
    private final int mStartYear;
    private final int mEndYear;
    private final int mSelectYear;

    public BirthdayWishesSelectYearDialog(Context context, BirthdayWishesDialogCallback callback, int startYear,
                                          int endYear, int selectYear) {
        super(context);
        mCallback = callback;
        mStartYear = startYear;
        mEndYear = endYear;
        mSelectYear = Math.max(startYear, Math.min(endYear, selectYear));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final WheelView wheel = new WheelView(getContext());
        wheel.setViewAdapter(new BirthdayWishesNumberWheelAdapter(getContext(), mStartYear, mEndYear, mSelectYear));
        wheel.setVisibleItems(5);
        wheel.setCurrentItem(mSelectYear - mStartYear);
        root.addView(wheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView confirm = new TextView(getContext());
        confirm.setText(R.string.birthdaywishes_confirm);
        confirm.setGravity(Gravity.CENTER);
        confirm.setMinHeight((int) (48 * getContext().getResources().getDisplayMetrics().density));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onSelect(mStartYear + wheel.getCurrentItem());
                }
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    public interface BirthdayWishesDialogCallback {
        void onSelect(Object object);
    }
}
