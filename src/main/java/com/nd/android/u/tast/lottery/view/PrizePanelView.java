package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.app.factory.tbdx.R;

/**
 * A panel of the draw page's prize ring: the prize's picture and name; the selected panel (the
 * one the draw runs over or stops at) shows the selected frame.
 */
public class PrizePanelView extends LinearLayout {
    private final ImageView image;
    private final TextView name;

    public PrizePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        name = new TextView(context);
        name.setSingleLine(true);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        addView(name);
        setSelected(false);
    }

    public void setData(String dentryId, String prizeName) {
        name.setText(prizeName);
        LotteryImageLoader.loadDefault(getContext(), image, dentryId);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundResource(selected ? R.drawable.lot_bg_prize_check_select : R.drawable.lot_bg_prize_check);
    }
}
