package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.app.factory.tbdx.R;

/**
 * One of the prizes a winner picks from: its picture and name in a frame; a tap selects it and
 * tells the listener.
 */
public class GiftItemView extends FrameLayout implements View.OnClickListener {

    /** Told of the prize the user picks. */
    public interface ItemListener {
        void onRecvPrize(Prize prize);
    }

    private final ImageView prizeIcon;
    private final TextView prizeTitle;
    private Prize prize;
    private ItemListener itemListener;

    public GiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        prizeIcon = new ImageView(context);
        prizeTitle = new TextView(context);
        content.addView(prizeIcon);
        content.addView(prizeTitle);
        addView(content);
        setOnClickListener(this);
        setSelected(false);
    }

    public void setData(Prize prize) {
        this.prize = prize;
        prizeTitle.setText(prize.getPrizeName());
        LotteryImageLoader.loadDefault(getContext(), prizeIcon, prize.getImageId());
    }

    public void setTitleStyle(float sizeDip) {
        prizeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDip);
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    public ImageView getPrizeIcon() {
        return prizeIcon;
    }

    public TextView getPrizeTitle() {
        return prizeTitle;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundResource(selected ? R.drawable.lot_bg_prize_check_select : R.drawable.lot_bg_prize_check);
    }

    @Override
    public void onClick(View v) {
        if (prize != null) {
            setSelected(true);
            if (itemListener != null) {
                itemListener.onRecvPrize(prize);
            }
        }
    }
}
