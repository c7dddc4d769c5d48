package com.nd.android.common.update.interfaces;

/**
 * The look of the update dialog, as the app customises it: a resource id of 0, a colour of
 * Integer.MAX_VALUE, a size of 0 or a null text keeps the layout's own.
 */
public interface IUpdateDlgCustomBuilt {

    int getDlgBgDrawableResId();

    int getBtnCancleBg();

    int getBtnCancleTextColor();

    float getBtnCancleTextSize();

    int getBtnExitBg();

    int getBtnExitTextColor();

    float getBtnExitTextSize();

    int getBtnRetryBgDrawableResId();

    int getBtnUpdateTextColor();

    float getBtnRetryTextSize();

    int getBtnUpdateBgDrawableResId();

    int getBtnRetryTextColor();

    float getBtnUpdateTextSize();

    CharSequence getContentText();

    int getContentTextColor();

    float getContentTextSize();

    CharSequence getDownFailTipText();

    int getDownFailTextColor();

    float getDownFailTextSize();

    CharSequence getPaidNetworkTipText();

    float getPaidNetworkTipTextSize();

    int getPaidNetworkTipTextColor();

    CharSequence getTitleText();

    int getTitleTextColor();

    float getTitleTextSize();
}
