/*
 * Test screen with four buttons for trying out the alarm UI. One button opens the alarm business
 * list. The other three look up a fixed alarm ID through RemindManager and hand the result to
 * AlarmDialogManager.show. The dialog's position is chosen inside AlarmDialogManager from the
 * screen-lock and foreground state at the moment show runs, not from which button was pressed.
 */
package com.nd.android.im.remind.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.view.AlarmBusinessListActivity;
import com.nd.android.im.remind.ui.view.base.BaseActivity;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class RemindTestActivity extends BaseActivity {

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity; from a
     * non-Activity context Android refuses the start.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RemindTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_test);
        initView();
        initEvent();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The Up arrow is shown only when this activity is not embedded in a parent activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(getParent() == null);
        }
    }

    private void initEvent() {
        findViewById(R.id.btn_alarm_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemindTestActivity.this, AlarmBusinessListActivity.class));
            }
        });

        // COOL. 居中弹出窗测试
        findViewById(R.id.btn_dialog_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waits 2 seconds on the schedulers RxJavaUtils applies before looking up the
                // alarm. During the wait the screen can be locked or the app sent to the
                // background, which changes which dialog creator AlarmDialogManager picks.
                Observable.timer(2, TimeUnit.SECONDS)
                        .compose(RxJavaUtils.<Long>applyDefaultSchedulers())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // Null when RemindManager knows no alarm with this ID, so the
                                // dialog is skipped. The cast assumes every IReceiveAlarm returned
                                // here is a BaseReceiveAlarm.
                                IReceiveAlarm alarm = RemindManager.getInstance().getReceiveAlarm("192296679955894272");
                                if (alarm != null) {
                                    AlarmDialogManager.INSTANCE.show(RemindTestActivity.this, (BaseReceiveAlarm) alarm);
                                }
                            }
                        });
            }
        });

        // COOL. 顶部弹出窗测试
        findViewById(R.id.btn_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No schedulers are applied, so the lookup and show run at once on the click
                // (main) thread. The placement therefore reflects the app being in the foreground.
                Observable.create(new Observable.OnSubscribe<IReceiveAlarm>() {
                    @Override
                    public void call(Subscriber<? super IReceiveAlarm> subscriber) {
                        IReceiveAlarm alarm = RemindManager.getInstance().getReceiveAlarm("192296704362549248");
                        // The alarm is emitted even when it is null; onNext filters it out.
                        subscriber.onNext(alarm);
                        subscriber.onCompleted();
                    }
                }).subscribe(new Subscriber<IReceiveAlarm>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(IReceiveAlarm iReceiveAlarm) {
                        if (iReceiveAlarm != null) {
                            AlarmDialogManager.INSTANCE.show(RemindTestActivity.this, (BaseReceiveAlarm) iReceiveAlarm);
                        }
                    }
                });
            }
        });

        // COOL. 底部弹出窗测试
        findViewById(R.id.btn_dialog_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 2-second delayed path as the center test, with a different alarm ID.
                Observable.timer(2, TimeUnit.SECONDS)
                        .compose(RxJavaUtils.<Long>applyDefaultSchedulers())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                IReceiveAlarm alarm = RemindManager.getInstance().getReceiveAlarm("192296693184729088");
                                if (alarm != null) {
                                    AlarmDialogManager.INSTANCE.show(RemindTestActivity.this, (BaseReceiveAlarm) alarm);
                                }
                            }
                        });
            }
        });

    }
}
