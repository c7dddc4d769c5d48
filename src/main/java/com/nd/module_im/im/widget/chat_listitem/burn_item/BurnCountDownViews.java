/*
 * Builds the two views that burn-after-reading chat items share: a centered countdown TextView and
 * a fire icon. The countdown starts hidden. Callers place both views in their own layouts and
 * write the countdown as a plain integer, which getCountDownValue parses back.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 以TextView显示的计数器及一个燃烧的图标
 */
public class BurnCountDownViews implements BurnViews {

    private Context context;
    private TextView countDownView;
    private ImageView burnIcon;

    public BurnCountDownViews(Context context) {
        this.context = context;
        countDownView = new TextView(this.context);
        countDownView.setGravity(Gravity.CENTER);
        countDownView.setBackgroundResource(R.drawable.chat_ephemerality_dialog_file_schedule_bg_countdown);
        // getDimension returns pixels, so the size is set in pixel units.
        countDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.im_chat_ephemerality_time_txt_size));
        countDownView.setTextColor(this.context.getResources().getColor(R.color.im_chat_ephemerality_time_tip_txt_color));
        // Starts hidden; the chat items show it through their setCountDownViewVisible.
        countDownView.setVisibility(View.GONE);

        burnIcon = new ImageView(this.context);
        burnIcon.setImageResource(R.drawable.chat_ephemerality_dialog_file_schedule_fire);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ImageView getBurnIcon() {
        return burnIcon;
    }

    @Override
    public TextView getCountDownView() {
        return countDownView;
    }

    @Override
    public int getCountDownValue(){
        // Integer.MAX_VALUE means no readable countdown. Empty text or non-numeric text such as
        // "abc" keeps this value, so a check like the picture item's value > 1 passes. Text "5"
        // returns 5.
        int countDown = Integer.MAX_VALUE;
        String countDownStr = countDownView.getText().toString();
        if (!TextUtils.isEmpty(countDownStr)) {
            try {
                countDown = Integer.parseInt(countDownStr);
            } catch (NumberFormatException e) {
            }
        }
        return countDown;
    }
}
