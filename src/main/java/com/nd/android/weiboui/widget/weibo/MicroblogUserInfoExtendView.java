/*
 * A compact row of up to three small, grey, single-line labels for user details. The first label
 * sits at the start, the second follows it, and the third follows the second and stays hidden
 * until a caller makes it visible. All three share the same colour and font size, and the second
 * and third are baseline-aligned to their left neighbour.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.imapp.fix.Hack;

import utils.LanguageUtils;

public class MicroblogUserInfoExtendView extends RelativeLayout {

    /**
     * Public so that callers set text and visibility directly; the layout only positions these
     * views and never fills them.
     */
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;



    public MicroblogUserInfoExtendView(Context context) {
        super(context);
        initLayout();
        initViews(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MicroblogUserInfoExtendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        initViews(context);
    }

    public MicroblogUserInfoExtendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
        initViews(context);
    }

    /**
     * Requests wrap_content in both directions so the row takes only the width its labels need.
     */
    private void initLayout() {
        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void initViews(Context context) {

        firstText = new TextView(context);
        // RelativeLayout rules refer to siblings by id, so ids 11 and 22 must stay distinct.
        // thirdText needs no id because no rule points at it.
        firstText.setId(11);
        setTextColorAndSize(firstText);
        this.addView(firstText);

        secondText = new TextView(context);
        setTextColorAndSize(secondText);
        secondText.setId(22);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Baseline alignment keeps the text lines level even if a caller later changes one label's
        // size.
        lp.addRule(ALIGN_BASELINE, firstText.getId());
        int resSize = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_normal);
        lp.leftMargin = resSize;
        // For Arabic it also sets a start margin and an END_OF rule. RIGHT_OF is still added
        // afterwards, so Arabic layout params carry both rules.
        if (LanguageUtils.isArabic()) {
            lp.setMarginStart(resSize);
            lp.addRule(END_OF, firstText.getId());
        }
        lp.addRule(RIGHT_OF, firstText.getId());
        secondText.setLayoutParams(lp);
        secondText.setEllipsize(TextUtils.TruncateAt.END);
        secondText.setSingleLine();
        this.addView(secondText);

        thirdText = new TextView(context);
        setTextColorAndSize(thirdText);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(ALIGN_BASELINE, secondText.getId());
        resSize = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_normal);
        lp1.leftMargin = resSize;
        lp1.addRule(RIGHT_OF, secondText.getId());
        if (LanguageUtils.isArabic()) {
            lp1.setMarginStart(resSize);
            lp1.addRule(END_OF, secondText.getId());
        }
        thirdText.setLayoutParams(lp1);
        thirdText.setEllipsize(TextUtils.TruncateAt.END);
        thirdText.setSingleLine();
        // Hidden by default, so a fresh row shows only two labels until a caller sets thirdText
        // visible.
        thirdText.setVisibility(GONE);
        this.addView(thirdText);
    }


    /**
     * Size is applied in raw pixels as returned by FontPref for level 1 of the current font style,
     * so it follows the user's font preference.
     */
    private void setTextColorAndSize(@NonNull TextView tv) {
        tv.setTextColor(tv.getContext().getResources().getColor(R.color.weibo_list_item_minor_text_color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontPref.getSizeByLevel(getContext(), FontPref.getFontStyle(), 1));
    }

}
