package com.nd.pbl.pblcomponent.alert;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.im.remind.ui.view.AlarmBusinessItemView;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The daily alarm's row in the remind list: it opens the alarm's setting page.
 */
public class DailyAlarmBusinessItemView extends AlarmBusinessItemView {

    public DailyAlarmBusinessItemView(Context context) {
        super(context);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.starapp_life_alert_daily_icon;
    }

    @NonNull
    @Override
    protected String getItemTitle() {
        return getContext().getString(R.string.starapp_life_alert_daily_title);
    }

    @Override
    protected void doOnClick() {
        AppFactory.instance().goPage(getContext(), "cmp://com.nd.pbl.pblcomponent/alertSetting");
    }
}
