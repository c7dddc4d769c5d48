package com.nd.pbl.pblcomponent.alert;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.nd.android.im.remind.sdk.domainModel.remind.ICreatedRemind;
import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.appfactory.AppFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The daily alarm's setting (cmp://com.nd.pbl.pblcomponent/alertSetting): on makes the default
 * daily remind (DailyComponent.createDefaultRemind), off takes the user's remind back.
 */
public class AlertSettingActivity extends BaseActivity {
    private Switch daily;
    private ICreatedRemind remind;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_alert_setting_activity);
        daily = findView(R.id.starapp_life_alert_setting_daily);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    public void loadData() {
        daily.setOnCheckedChangeListener(null);
        StarCommandHelper.doCommand(new StarRequest<ICreatedRemind>() {
            @Override
            public ICreatedRemind execute() throws Exception {
                return DailyComponent.getRemind();
            }
        }, weakWrap(new StarCallBack<ICreatedRemind>() {
            @Override
            public void onSuccess(ICreatedRemind result) {
                remind = result;
                daily.setChecked(result != null);
                daily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        change(isChecked);
                    }
                });
            }
        }));
    }

    private void change(boolean open) {
        if (open && remind == null) {
            DailyBusiness.getInstance().getCreatedRemindList().createRemind(DailyComponent.createDefaultRemind())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptySubscriber<ICreatedRemind>() {
                        @Override
                        public void onNext(ICreatedRemind created) {
                            remind = created;
                            changed();
                        }
                    });
        } else if (!open && remind != null) {
            remind.rollback()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptySubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean done) {
                            remind = null;
                            changed();
                        }
                    });
        }
    }

    /** Tells the pages that show the alarm's state (the settings' row) to read it again. */
    private void changed() {
        AppFactory.instance().triggerEvent(this, "pbl_updateDailyRemind", null);
    }
}
