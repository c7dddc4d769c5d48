/*
 * Base for text particles. setDbUserInfo turns a DBUserInfo into the view's text, colors, font
 * size, padding, line limit and background, then requests layout. The overflow value chooses the
 * line count: RESIZE is unlimited, LIMIT uses the row limit, and anything else is one line. The
 * same two values make getDbUserInfoType report MUL_TEXT instead of TEXT. Subclasses supply only
 * the background drawable.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntUiUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.internal.view.types.s.TSupper;
import com.nd.sdp.userinfoview.single.internal.widget.SingleTextViewCompat;
import com.nd.sdp.userinfoview.single.utils.Util;

/**
 * [了解更多]文字粒子图的基类
 * <p>
 * 行数由overflow决定: RESIZE不限行数, LIMIT按行数限制, 其他显示单行
 */
abstract class ParticleTextSuper extends TSupper {
    ParticleTextSuper(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void setDbUserInfo(DBUserInfo info) {
        // The base call stores info in mInfo first, and the lines below read the text and colors
        // from mInfo, so this call must stay ahead of them.
        super.setDbUserInfo(info);
        if ("RESIZE".equals(info.getOverflow())) {
            setMaxLines(Integer.MAX_VALUE);
        } else if ("LIMIT".equals(info.getOverflow())) {
            setMaxLines(info.getRowLimit());
        } else {
            setMaxLines(1);
        }

        Context context = getContext();
        String content = mInfo.getText() == null ? "" : mInfo.getText();
        int bg = ParticleUtil.getColor(context, mInfo.getBgColor());
        int text = ParticleUtil.getColor(context, mInfo.getFgColor());

        float textSize = ParticleUtil.getFontSize(context, mInfo.getFontSize());
        setText(content);
        setTextColor(text);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setBackgroundDrawable(getBackground(bg));
        // Padding is set after the text size because the vertical padding is a fifth of it; for
        // example, a 40px font gives 8px at the top and bottom.
        if (bg == Color.TRANSPARENT) { // 背景透明,则不需要两边留空白
            SingleTextViewCompat.setPaddingRelative(this, 0, 0, 0, 0);
            setIncludeFontPadding(false);
        } else {
            int paddingHorizontally = EntUiUtil.dip2px(context, R.dimen.uivcs_text_horizontally_padding);
            // 粒子图上下边间距为字体大小的五分之一
            int paddingTopAndBottom = (int) (textSize * 0.2);
            SingleTextViewCompat.setPaddingRelative(this, paddingHorizontally, paddingTopAndBottom, paddingHorizontally, paddingTopAndBottom);
            setIncludeFontPadding(false);
        }

        setVisionContent(content);

        requestLayout();
    }

    @Override
    public void setMaxWidth(float maxWidth) {
        // The view collapses to zero width when the offered space cannot hold the padding plus the
        // minimum text width. For example, padding 24, minimum width 30 and maxWidth 50 give 0.
        // The height stays at the current measured height.
        float minWidth = Util.getTextMinWidth(getPaint(), mInfo);
        int padding = SingleTextViewCompat.getPaddingEnd(this) + SingleTextViewCompat.getPaddingStart(this);
        if (maxWidth < padding + minWidth) {
            maxWidth = 0;
        }

        int parentWidth = MeasureSpec.makeMeasureSpec((int) maxWidth, MeasureSpec.EXACTLY);
        int parentHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        measure(parentWidth, parentHeight);
    }

    @Override
    public String getDbUserInfoType() {
        boolean needLimit = "RESIZE".equals(mInfo.getOverflow()) | "LIMIT".equals(mInfo.getOverflow());
        return needLimit ? "MUL_TEXT" : "TEXT";
    }

    @NonNull
    abstract Drawable getBackground(int bg);
}
