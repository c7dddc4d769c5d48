/*
 * Shows the user's name as text for a NAME item. setDbUserInfo applies the foreground and
 * background colors, the font size and the text, and uses the text as vision content. setMaxWidth
 * gives the view either the full width offered or zero when even the minimum text width does not
 * fit.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.internal.view.types.s.TSupper;
import com.nd.sdp.userinfoview.single.utils.Util;

public final class ParticleName extends TSupper {


    ParticleName(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);

        // Font padding is turned off so that the text sits tighter inside its vertically centered
        // box.
        setIncludeFontPadding(false);
        UserInfoViewDagger.instance.getUserInfoViewCmp().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void setDbUserInfo(DBUserInfo dbUserInfo) {
        super.setDbUserInfo(dbUserInfo);
        setVisionContent(dbUserInfo.getText());
        Context context = getContext();

        int fgColor = ParticleUtil.getColor(context, mInfo.getFgColor());
        int bgColor = ParticleUtil.getColor(context, mInfo.getBgColor());
        float fontSize = ParticleUtil.getFontSize(context, mInfo.getFontSize());

        setBackgroundColor(bgColor);
        setTextColor(fgColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        setText(dbUserInfo.getText());
    }


    @Override
    public void setMaxWidth(float maxWidth) {
        float onePainWidth = Util.getTextMinWidth(getPaint(), mInfo);
        float realWidth;
        // Example: with a minimum text width of 24, a maxWidth of 20 measures to 0, while 30
        // measures to exactly 30.
        if (maxWidth < onePainWidth) {
            realWidth = 0f;
        } else {
            realWidth = maxWidth;
        }

        int widthSpec = MeasureSpec.makeMeasureSpec((int) realWidth, MeasureSpec.EXACTLY);
        // The current measured height is kept; only the width changes.
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        measure(widthSpec, heightSpec);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getDbUserInfoType() {
        return "NAME";
    }
}
