/*
 * Pill-shaped text particle: the background is a rounded rectangle with a 100dp corner radius.
 * When overflow is RESIZE or LIMIT, both measuring and setMaxWidth force an exact width so that
 * wrapped lines use the full width. Other overflow values keep the base sizing.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

/**
 * [了解更多]粒子图
 * 如果超出最大值,换行
 */
final class ParticleText extends ParticleTextSuper {
    ParticleText(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RESIZE and LIMIT allow several lines, so the incoming width is turned into an EXACTLY
        // spec; the view then takes the whole offered width instead of shrinking to its text.
        if ("RESIZE".equals(mInfo.getOverflow()) || "LIMIT".equals(mInfo.getOverflow())) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int parentWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            super.onMeasure(parentWidth, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setMaxWidth(float maxWidth) {
        if ("RESIZE".equals(mInfo.getOverflow()) || "LIMIT".equals(mInfo.getOverflow())) {
            // The height is left UNSPECIFIED so it can grow with the number of wrapped lines. The
            // base version fixes it to the current measured height instead.
            int parentWidth = MeasureSpec.makeMeasureSpec((int) maxWidth, MeasureSpec.EXACTLY);
            int parentHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.UNSPECIFIED);
            measure(parentWidth, parentHeight);
        } else {
            super.setMaxWidth(maxWidth);
        }
    }

    @NonNull
	@Override
    Drawable getBackground(int bgColor) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return ParticleUtil.getRoundBg(100 * density, bgColor);
    }
}
