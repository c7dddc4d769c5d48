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
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The daily alarm's setting (cmp://com.nd.pbl.pblcomponent/alertSetting): on makes the default
 * daily remind (DailyComponent.createDefaultRemind), off takes the user's remind back.
 */
public class AlertSettingActivity extends BaseActivity {
    private Switch daily;
    private ICreatedRemind remind;
    private boolean pending;
    private final Action1<Throwable> failed = new Action1<Throwable>() {
        @Override
        public void call(Throwable e) {
            pending = false;
        }
    };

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
        if (pending) {
            return;
        }
        if (open && remind == null) {
            pending = true;
            DailyBusiness.getInstance().getCreatedRemindList().createRemind(DailyComponent.createDefaultRemind())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(failed)
                    .subscribe(new EmptySubscriber<ICreatedRemind>() {
                        @Override
                        public void onNext(ICreatedRemind created) {
                            remind = created;
                            pending = false;
                            changed();
                            change(daily.isChecked());
                        }
                    });
        } else if (!open && remind != null) {
            pending = true;
            remind.rollback()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(failed)
                    .subscribe(new EmptySubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean done) {
                            remind = null;
                            pending = false;
                            changed();
                            change(daily.isChecked());
                        }
                    });
        }
    }

    /** Tells the pages that show the alarm's state (the settings' row) to read it again. */
    private void changed() {
        AppFactory.instance().triggerEvent(this, "pbl_updateDailyRemind", null);
    }
}
