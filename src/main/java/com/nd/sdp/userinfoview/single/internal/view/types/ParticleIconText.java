/*
 * Shows an icon followed by text on a rounded, colored background for an ICON_TEXT item.
 * setDbUserInfo sets padding, gravity, the icon, colors, font size, text and vision text from
 * mInfo. setMaxWidth fits the view into the space offered: it collapses to zero width, shrinks to
 * an icon-only view, or keeps the full width. Because setDbUserInfo restores the text, background
 * and padding, a later bind undoes the icon-only state.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntUiUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.internal.view.types.s.TSupper;
import com.nd.sdp.userinfoview.single.internal.widget.SingleTextViewCompat;
import com.nd.sdp.userinfoview.single.utils.Util;

final class ParticleIconText extends TSupper {

    ParticleIconText(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void setDbUserInfo(DBUserInfo dbUserInfo) {
        super.setDbUserInfo(dbUserInfo);
        int paddingR = EntUiUtil.dip2px(getContext(), R.dimen.uivcs_icon_text_padding_right);
        SingleTextViewCompat.setPaddingRelative(this,
                0,
                0,
                paddingR,
                0);

        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(EntUiUtil.dip2px(getContext(), R.dimen.uivcs_icon_text_padding));

        Context context = getContext();
        float displayDensity = context.getResources().getDisplayMetrics().density;

        String icon = mInfo.getDentryId();
        int iconSize = Util.getIconSize(getContext(), mInfo);

        // The icon size is passed twice, once as the load size and once as the trailing size
        // argument.
        ParticleUtil.loadIcon(
                icon,
                Util.getIconSize(getContext(), mInfo),
                this,
                iconSize);

        int bgColor = ParticleUtil.getColor(context, mInfo.getBgColor());
        int fgColor = ParticleUtil.getColor(context, mInfo.getFgColor());
        float fontSize = ParticleUtil.getFontSize(context, mInfo.getFontSize());

        setText(mInfo.getText());
        setTextColor(fgColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // The corner radius is 100dp converted to pixels, for example 300px at density 3, with the
        // item's background color.
        setBackgroundDrawable(ParticleUtil.getRoundBg(100 * displayDensity, bgColor));
        setVisionContent(mInfo.getText());
    }

    /**
     * Strips the text, background and all padding so that only the icon remains.
     */
    private void initOnlyIcon() {
        setText("");
        setBackgroundDrawable(null);
        SingleTextViewCompat.setPaddingRelative(this, 0, 0, 0, 0);
        setCompoundDrawablePadding(0);
    }

    @Override
    public void setMaxWidth(float maxWidth) {
        // The full width needed is the text's minimum width plus the icon, the start and end
        // padding and the drawable padding.
        int textMinWidth = (int) Util.getTextMinWidth(getPaint(), mInfo);
        int imageSize = Util.getIconSize(getContext(), mInfo);
        int textPaddingWidth;
        textPaddingWidth = SingleTextViewCompat.getPaddingStart(this) + SingleTextViewCompat.getPaddingEnd(this);
        // Example: icon 48, text minimum 30, padding 20 and drawable padding 8 give a full width
        // of 106. A maxWidth of 40 becomes 0, 80 becomes 48 and icon-only, and 120 stays 120.
        if (maxWidth < imageSize) {
            maxWidth = 0;
        } else if (maxWidth < (textMinWidth + imageSize + textPaddingWidth + getCompoundDrawablePadding())) {
            maxWidth = imageSize;
            initOnlyIcon();
        }
        int widthSpec = MeasureSpec.makeMeasureSpec((int) maxWidth, MeasureSpec.EXACTLY);

        // Keeps the current measured height and forces only the width.
        int height = getMeasuredHeight();
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        measure(widthSpec, heightSpec);
    }

    @Override
    public String getDbUserInfoType() {
        return "ICON_TEXT";
    }
}
