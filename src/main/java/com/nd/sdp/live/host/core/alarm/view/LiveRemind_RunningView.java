/*
 * A foreground live popup that shows the rendered text and the live banner, with close and confirm
 * buttons. The banner is loaded through ImageLoader, using options built in initView. Confirm
 * opens the live detail page for the body's bid and then closes the alarm. Closing removes the
 * alarm from the dialog manager, unregisters it, and finishes it asynchronously when it is a
 * running alarm.
 */
package com.nd.sdp.live.host.core.alarm.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.host.core.alarm.bean.LiveAlarmBody;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 直播前台弹窗
 */

public class LiveRemind_RunningView extends BaseLiveRemindView implements View.OnClickListener {

    private ImageView ivBanner;
    private TextView tvTitle;
    private TextView tvContent;

    /**
     * Set in initView, so setContentView must not run before initView.
     */
    private DisplayImageOptions mDisplayOptions;

    public LiveRemind_RunningView(Context context) {
        super(context);
    }

    @Override
    protected void setContentView(String content, LiveAlarmBody body) {
        tvContent.setText(content);
        //直播头图
        String imgUrl = TextUtils.isEmpty(body.getBanner_src())?"":body.getBanner_src().replace("dentry://", "");
        ImageLoader.getInstance().displayImage(CsManager.getDownCsUrlByRangeDen(imgUrl), ivBanner, mDisplayOptions);
    }

    @Override
    protected void initView() {
        super.initView();
        ivBanner = (ImageView) findViewById(R.id.iv_banner);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // Both buttons route to onClick, which tells them apart by view id.
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        // Every stage (loading, empty URI and failure) shows the same default picture, and loaded
        // images are cached in memory and on disk.
        mDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.live_host_picture_default)
                .showImageForEmptyUri(R.drawable.live_host_picture_default)
                .showImageOnFail(R.drawable.live_host_picture_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_host_layout_remind_running;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_close){
            closeAlarm();
        }else if(v.getId() == R.id.btn_confirm){

            if(getBodyData() != null) {
                // For example, bid 42 gives a page URI ending in "?bid=42". Without a body no page
                // opens, but the alarm is still closed.
                AppFactory.instance().goPage(getContext(),"cmp://com.nd.sdp.component.videolive/live_detail?bid="+getBodyData().getBid());
            }
            closeAlarm();
        }
    }

    public void closeAlarm(){
        // Removal and unregistering happen first. finish is called only for running alarms, and
        // its result and errors are both ignored.
        AlarmDialogManager.INSTANCE.removeAlarm(mAlarm);
        AlarmEventFactory.INSTANCE.unregisterAlarm(getContext(),mAlarm);
        //finish
        if (mAlarm != null && mAlarm instanceof IRecvRunningAlarm) {
            IRecvRunningAlarm alarm = (IRecvRunningAlarm) mAlarm;
            alarm.finish().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }
}
