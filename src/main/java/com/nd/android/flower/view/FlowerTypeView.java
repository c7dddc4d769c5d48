package com.nd.android.flower.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * A quick choice of the send page: a number of flowers with its picture; a tap chooses that
 * number. The chosen one shows its number on the selected background (popping once when
 * animations are on).
 */
public class FlowerTypeView extends LinearLayout implements View.OnClickListener {
    /** Hears the tap on the choice. */
    public interface OnSendFlowerListener {
        void quickSendFlower();
    }

    private final ImageView imageView;
    private final TextView countView;
    private OnSendFlowerListener listener;
    private boolean animate;

    public FlowerTypeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        countView = new TextView(context);
        countView.setGravity(Gravity.CENTER);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setImageBg(int resId) {
        imageView.setImageResource(resId);
    }

    public void setFlowerCount(String count) {
        countView.setText(count);
    }

    public void setOnSendFlowerListener(OnSendFlowerListener listener) {
        this.listener = listener;
    }

    /** Whether choosing this one pops its picture. */
    public void setAnimTimes(boolean animate) {
        this.animate = animate;
    }

    public void setTextSelectedBg(boolean selected) {
        boolean wasSelected = countView.isSelected();
        countView.setSelected(selected);
        countView.setTextColor(getResources().getColor(selected ? R.color.flower_send_dialog_select_text
                : R.color.flower_send_dialog_out_select_text));
        if (selected && !wasSelected && animate) {
            ScaleAnimation pop = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(150);
            pop.setRepeatCount(1);
            pop.setRepeatMode(ScaleAnimation.REVERSE);
            imageView.startAnimation(pop);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.quickSendFlower();
        }
    }
}
