/*
 * Shows a notice about a live session's scheduled time in one of two modes chosen by the is_exit
 * argument: a leave confirmation with leave and continue buttons, or a plain notice with a close
 * button. newInstance packs the start and end times, as strings of epoch milliseconds, into the
 * arguments. afterCreate reads them, binds the views, wires the clicks and raises a static flag
 * that isShow reports to callers. The flag is shared by all instances and is cleared in both
 * dismiss and onDismiss, and onDismiss also forwards to an optional dismiss listener.
 */
package com.nd.ele.android.live.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.live.util.DateUtil;
import com.nd.ele.android.live.view.base.BaseCourseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 直播时间提示对话框
 */
public class LiveNotifyDialog extends BaseCourseDialogFragment implements View.OnClickListener {

    private TextView tvLiveTip;
    private TextView tvLiveTime;
    private String startTime;
    private String endTime;
    private Button btnClose;
    private Button btnLeave;
    private Button btnContinnue;
    private LinearLayout llLeave;
    private static boolean isShow;
    private IClickListener listener;
    private boolean isExit;//是否是离开对话框

    public LiveNotifyDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both times must parse with Long.valueOf, because initView and getTime parse them without a
     * check; a null or non-numeric value throws NumberFormatException when the view is built.
     */
    public static LiveNotifyDialog newInstance(String startTime, String endTime,boolean isExit){
        LiveNotifyDialog liveNotifyDialog = new LiveNotifyDialog();
        Bundle bundle = new Bundle();
        bundle.putString("start_time", startTime);
        bundle.putString("end_time", endTime);
        bundle.putBoolean("is_exit",isExit);
        liveNotifyDialog.setArguments(bundle);
        return liveNotifyDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_live_dialog_notify;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData must fill startTime, endTime and isExit before initView reads them, and
        // initView must bind the buttons before initEvent sets listeners on them.
        initData();
        initView();
        initEvent();
        isShow = true;
    }

    /**
     * Because the flag is static, this answers whether any instance is currently up, not this
     * particular one.
     */
    public static boolean isShow(){
        return isShow;
    }

    private void initEvent() {
        btnClose.setOnClickListener(this);
        btnLeave.setOnClickListener(this);
        btnContinnue.setOnClickListener(this);
    }

    /**
     * Without arguments the fields keep their defaults: the times stay null, so initView then
     * throws while parsing, and isExit stays false.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (null != bundle){
            startTime = bundle.getString("start_time");
            endTime = bundle.getString("end_time");
            isExit = bundle.getBoolean("is_exit");
        }
    }

    private void initView() {
        tvLiveTip = (TextView) mRootView.findViewById(R.id.tv_live_tip);
        tvLiveTime = (TextView) mRootView.findViewById(R.id.tv_live_time);
        btnClose = (Button) mRootView.findViewById(R.id.btn_close);
        btnLeave = (Button) mRootView.findViewById(R.id.btn_leave);
        btnContinnue = (Button) mRootView.findViewById(R.id.btn_continue_study);
        llLeave = (LinearLayout) mRootView.findViewById(R.id.ll_leave);

        // Exit mode shows the leave/continue row and hides close, and notice mode does the
        // reverse, so only one set of onClick's buttons is reachable at a time.
        if (isExit){
            llLeave.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.GONE);
        }else{
            llLeave.setVisibility(View.GONE);
            btnClose.setVisibility(View.VISIBLE);
        }
        long start = Long.valueOf(startTime);
        long end = Long.valueOf(endTime);

        long currentTime = System.currentTimeMillis();
        //离开直播间对话框提示
        if (isExit){
            tvLiveTip.setText(R.string.ele_live_leave_confirm);
            tvLiveTime.setText(getString(R.string.ele_live_live_arrange_time,getTime()));
        }else {
            // Before the start time the notice asks the user to wait and wraps the range in
            // start-time wording; from the start onward it shows the arrangement heading with the
            // bare range. For example, a start one hour ahead gives currentTime < start.
            if (currentTime < start){
                tvLiveTip.setText(getString(R.string.ele_live_please_expect));
                tvLiveTime.setText(getString(R.string.ele_live_live_start_time,getTime()));
            }else {
                tvLiveTip.setText(getString(R.string.ele_live_live_arrangement));
                tvLiveTime.setText(getTime());
            }
        }
    }

    /**
     * Start precision widens with distance from now: today gets a "today" prefix and HH:mm, this
     * year gets MM-dd HH:mm, and otherwise the full yyyy-MM-dd HH:mm. The end is always HH:mm, so
     * a session ending on a later day shows only its clock time; for example, 09:00 to 10:30 today
     * fills ele_live_time with "09:00" and "10:30" after the today prefix.
     */
    private String getTime() {
        long start = Long.valueOf(startTime);
        long end = Long.valueOf(endTime);

        String time ;
        if (DateUtil.isToday(start)){
            time=getString(R.string.ele_live_time,DateUtil.parseDate(start,"HH:mm"),DateUtil.parseDate(end,"HH:mm"));
            time=getString(R.string.ele_live_today)+time;

        }else if (DateUtil.isThisYear(start)){
            time=getString(R.string.ele_live_time,DateUtil.parseDate(start,"MM-dd HH:mm"),DateUtil.parseDate(end,"HH:mm"));
        }else{
            time=getString(R.string.ele_live_time,DateUtil.parseDate(start,"yyyy-MM-dd HH:mm"),DateUtil.parseDate(end,"HH:mm"));
        }

        return time;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_continue_study:
                dismiss();
                break;
            case R.id.btn_leave:
                dismiss();
                // listener is dereferenced without a check, so setOnClickListener must have been
                // called before the leave button can be pressed; the dialog is dismissed before
                // the callback runs.
                listener.leaveLive();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Also cleared in onDismiss, which covers closing by back press or an outside touch.
        isShow = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag is cleared before the listener runs, so a listener that checks isShow already
        // sees false.
        isShow = false;
        if (mDismissListener != null){
            mDismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    private IDismissListener mDismissListener;
    public interface IDismissListener {
        public void onDismiss();
    }

    /**
     * Only one dismiss listener is held; a later call replaces the earlier one.
     */
    public void setOnDismissListener(IDismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * 点击离开按钮时的关闭窗口回调
     */
    public interface IClickListener{
        void leaveLive();
    }

    /**
     * 设置点击事件回调
     * @param clickListener
     */
    public void setOnClickListener(IClickListener clickListener){
        this.listener = clickListener;
    }
}
