package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;

import java.util.List;

/**
 * The draw page's marquee of the turn's latest winners: two records a page (the winner's name and
 * the prize), one page after the other.
 */
public class ScrollDoubleLayout extends ViewFlipper {
    public ScrollDoubleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void update(List<LotteryRecord[]> records) {
        stopFlipping();
        removeAllViews();
        for (LotteryRecord[] pair : records) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            for (LotteryRecord record : pair) {
                if (record != null) {
                    LinearLayout line = new LinearLayout(getContext());
                    TextView user = new TextView(getContext());
                    TextView prize = new TextView(getContext());
                    user.setPadding(0, 0, 20, 0);
                    UserAdapterHelper.displayUser(record.getUid(), user);
                    prize.setText(record.getPrizeName());
                    line.addView(user);
                    line.addView(prize);
                    page.addView(line);
                }
            }
            addView(page);
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
