/*
 * Shows a festival sign-in card. afterCreate binds the layout's views and then asks for data at
 * once through SignCmd.getSignFjtData, with the callback wrapped by weakWrap. A non-null result
 * makes body visible and goes to setData. setData picks one of four festival blocks from two
 * facts: whether the day count is positive, and whether a second special day exists. It then fills
 * the signs text, loads a background image, and rebuilds a right-to-left run of one-character-wide
 * text columns inside a horizontal scroll view.
 */
package com.nd.pbl.pblcomponent.sign;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.command.SignCmd;
import com.nd.pbl.pblcomponent.sign.domain.SignFJTInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;

public class PblSignFJTFragment extends BaseFragment {

    private ViewGroup body;
    private TextView festival_1_1;
    private ViewGroup festival_1_2;
    private TextView festival_1_2_day_1;
    private TextView festival_1_2_day_2;
    private ViewGroup festival_2_1;
    private TextView festival_2_1_day;
    private TextView festival_2_1_countdown;
    private ViewGroup festival_2_2;
    private TextView festival_2_2_day_1;
    private TextView festival_2_2_day_2;
    private TextView festival_2_2_countdown;
    private TextView wish_days;
    private ImageView dynamic_img;
    private TextView dynamic_title;
    private HorizontalScrollView dynamic_text_scroll;
    private LinearLayout dynamic_text_ll;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fjt_sign_activity;
    }

    @Override
    protected void afterCreate (View root, Bundle savedInstanceState) {
        body = findView(R.id.body);
        festival_1_1 = findView(R.id.festival_1_1);
        festival_1_2 = findView(R.id.festival_1_2);
        festival_1_2_day_1 = findView(R.id.festival_1_2_day_1);
        festival_1_2_day_2 = findView(R.id.festival_1_2_day_2);
        festival_2_1 = findView(R.id.festival_2_1);
        festival_2_1_day = findView(R.id.festival_2_1_day);
        festival_2_1_countdown = findView(R.id.festival_2_1_countdown);
        festival_2_2 = findView(R.id.festival_2_2);
        festival_2_2_day_1 = findView(R.id.festival_2_2_day_1);
        festival_2_2_day_2 = findView(R.id.festival_2_2_day_2);
        festival_2_2_countdown = findView(R.id.festival_2_2_countdown);

        wish_days = findView(R.id.wish_days);
        dynamic_img = findView(R.id.dynamic_img);
        dynamic_title = findView(R.id.dynamic_title);
        dynamic_text_scroll = findView(R.id.dynamic_text_scroll);
        dynamic_text_ll = findView(R.id.dynamic_text_ll);

        loadData();
    }

    /**
     * Only a non-null result reveals body and fills it. A null result leaves the view exactly as
     * it was.
     */
    public void loadData() {
        SignCmd.getSignFjtData(weakWrap(new StarCallBack<SignFJTInfo>() {
            @Override
            public void onSuccess(SignFJTInfo result) {
                if (result != null) {
                    body.setVisibility(View.VISIBLE);
                    setData(result);
                }
            }
        }));
    }

    /**
     * data must be non-null. The only caller shown, loadData, passes a result only after checking
     * it for null.
     */
    public void setData(SignFJTInfo data) {
        // All four blocks are hidden first, so exactly one is visible after each call. If the
        // special-day array is null, none of them is touched and the earlier state stays.
        if (data.getSpecialDays() != null) {
            festival_1_1.setVisibility(View.GONE);
            festival_1_2.setVisibility(View.GONE);
            festival_2_1.setVisibility(View.GONE);
            festival_2_2.setVisibility(View.GONE);

            // A short array, a null entry or null text all become an empty string. day_1 can
            // therefore be empty and still be shown.
            String day_1 = data.getSpecialDays().length > 0
                    && data.getSpecialDays()[0] != null
                    && data.getSpecialDays()[0].getText() != null
                    ? data.getSpecialDays()[0].getText()
                    : "";
            String day_2 = data.getSpecialDays().length > 1
                    && data.getSpecialDays()[1] != null
                    && data.getSpecialDays()[1].getText() != null
                    ? data.getSpecialDays()[1].getText()
                    : "";

            // A non-positive day count uses the blocks without a countdown. For example, with days
            // 3 and two special days, festival_2_2 shows both texts and the countdown "3".
            if (data.getDays() <= 0) {
                // Only whether day_2 is empty chooses the one-day or two-day block. An empty day_1
                // alone changes nothing.
                if (day_2.isEmpty()) {
                    festival_1_1.setVisibility(View.VISIBLE);
                    festival_1_1.setText(day_1);
                } else {
                    festival_1_2.setVisibility(View.VISIBLE);
                    festival_1_2_day_1.setText(day_1);
                    festival_1_2_day_2.setText(day_2);
                }
            } else {
                if (day_2.isEmpty()) {
                    festival_2_1.setVisibility(View.VISIBLE);
                    festival_2_1_day.setText(day_1);
                    festival_2_1_countdown.setText(String.valueOf(data.getDays()));
                } else {
                    festival_2_2.setVisibility(View.VISIBLE);
                    festival_2_2_day_1.setText(day_1);
                    festival_2_2_day_2.setText(day_2);
                    festival_2_2_countdown.setText(String.valueOf(data.getDays()));
                }
            }
        }


        // When signs data is missing, wish_days keeps whatever text it already had.
        if (data.getSigns() != null && data.getSigns().getSigns() != null)
            wish_days.setText(data.getSigns().getSigns());


        if (data.getBuddha() != null && data.getBuddha().getBackground() != null) {
            dynamic_img.setVisibility(View.VISIBLE);
            // The device's screen width in pixels is passed as the target width for the image
            // load.
            GlideImageLoader.with(this)
                    .loadImage(data.getBuddha().getBackground(),
                            ImagePreProcessUtils.getWidthPixels(getContext()), dynamic_img);
        } else {
            dynamic_img.setVisibility(View.GONE);
        }

        if (data.getBuddha() != null && data.getBuddha().getTitle() != null) {
            dynamic_title.setText(data.getBuddha().getTitle());
        } else {
            // The title is cleared instead of left alone, so a result without a title does not
            // show the previous one.
            dynamic_title.setText("");
        }

        // Old columns are removed first, so repeated calls to setData replace the text instead of
        // adding to it.
        dynamic_text_ll.removeAllViews();
        if (data.getBuddha() != null && data.getBuddha().getText() != null) {
            // The split is on either a real newline or the literal two characters "/n". For
            // example, "AB\nCD/nEF" gives the three lines AB, CD and EF.
            String[] texts = data.getBuddha().getText().split("(\\n|/n)");
            final int lastRightMargin = DisplayUtil.dip2px(getContext(), 8);
            final int lineSpacingExtra = DisplayUtil.dip2px(getContext(), 2);
            final int textColor = getResources().getColor(R.color.starapp_life_fjt_sign_desc_text_color);
            // One-character-wide columns, added last line first so the text reads right to left
            for (int i = texts.length; --i >= 0; ) {
                String str = texts[i];
                TextView text = new TextView(getContext());
                // A width of one em forces each line to wrap one character per row, which turns it
                // into a vertical column.
                text.setEms(1);
                text.setLineSpacing(lineSpacingExtra, 1);
                text.setText(str);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setTextColor(textColor);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 8dp right margin spaces the columns apart. It is applied to every column,
                // including the leftmost.
                params.setMargins(0, 0, lastRightMargin, 0);
                dynamic_text_ll.addView(text, params);
            }
            // Start at the right end, where the first line is
            dynamic_text_scroll.post(new Runnable() {
                @Override
                public void run() {
                    // Posting waits until layout has measured the LinearLayout, which is child 0.
                    // Scrolling by its full width is clamped to the furthest right position.
                    dynamic_text_scroll.scrollTo(dynamic_text_scroll.getChildAt(0).getWidth(), 0);
                }
            });
        }
    }
}
