/*
 * A variant of InputMobileView that inflates its own layout and shows only the region code,
 * zero-padded to four digits, in place of name plus code.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.Locale;

public class InputMobileViewPro extends InputMobileView{
    public InputMobileViewPro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMobileViewPro(Context context) {
        super(context);
    }


    @Override
    protected int getLayout() {
        return R.layout.uc_component_view_input_mobile_pro;
    }

    @Override
    public void setRegionCode(String regionCode, String regionDisplayName) {
        super.setRegionCode(regionCode, regionDisplayName);
        // replaceFirst removes the first run of '/' characters, and the rest is converted with
        // StringUtils.stringToInt. A result above zero such as 86 shows as "+0086"; anything else
        // leaves the label empty.
        int regionCodeInt = StringUtils.stringToInt(regionCode.replaceFirst("/+",""));
        String s = regionCodeInt > 0 ? String.format(Locale.ENGLISH, "+%04d",regionCodeInt): "";
        mTvRegion.setText(s);
    }
}
