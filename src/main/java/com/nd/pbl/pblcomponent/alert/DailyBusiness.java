package com.nd.pbl.pblcomponent.alert;

import com.nd.android.im.remind.sdk.domainModel.AlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.IViewProvider;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The remind business of the daily completion alarm (PBL_DAILY_COMPLETION_TASK, DailyComponent):
 * its reminds and alarms and how the alarm dialog shows them (DailyViewProvider).
 */
public final class DailyBusiness extends AlarmBusiness {
    public static final String BIZ_CODE = "PBL_DAILY_COMPLETION_TASK";
    private static DailyBusiness sInstance;
    private IViewProvider viewProvider;

    private DailyBusiness() {
        super(BIZ_CODE, AppFactory.instance().getApplicationContext().getString(R.string.starapp_life_alert_daily_title),
                R.drawable.starapp_life_alert_daily_icon);
    }

    public static synchronized DailyBusiness getInstance() {
        if (sInstance == null) {
            sInstance = new DailyBusiness();
        }
        return sInstance;
    }

    @Override
    public synchronized IViewProvider getViewProvider() {
        if (viewProvider == null) {
            viewProvider = new DailyViewProvider();
        }
        return viewProvider;
    }
}
