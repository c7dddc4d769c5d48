/*
 * Shows a bottom sheet dialog with three buttons for choosing how to upload logs: latest only,
 * continue, or cancel. Its layout and handlers are set up in init, which onCreate runs the first
 * time the dialog is shown. Each button, a cancel and a dismiss all report to one
 * ClickListenerInterface supplied through setClickListener, which leaves the actual action,
 * including dismissing, to that listener.
 */
package com.nd.setting.module.log.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;

public class LogCommitDialog extends Dialog{

    private final Context mContext;
    private Button mTVUploadLatest;
    private Button mTVContinue;
    private Button mTVCancelUpload;

    private ClickListenerInterface clickListenerInterface;

    /**
     * onCancelDialog fires on back press or outside touch; Android then dismisses the dialog, so
     * onDismissDialog follows it.
     */
    public interface  ClickListenerInterface {
        void doUploadLatestLog();
        void doContinueUploadLog();
        void doCancelUploadLog();
        void onCancelDialog();
        void onDismissDialog();
    }


    public LogCommitDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.setting_dialog_upload_log, null);
        setContentView(view);

        mTVUploadLatest = (Button)view.findViewById(R.id.tv_only_latest);
        mTVContinue = (Button)view.findViewById(R.id.tv_continue_upload);
        mTVCancelUpload = (Button)view.findViewById(R.id.tv_cancel_upload);
        // Touching outside the dialog cancels it, which reaches onCancelDialog through the
        // listener set just below.
        setCanceledOnTouchOutside(true);
        // This handler and the three button handlers call the listener with no null check, so
        // setClickListener must be called before the dialog is shown.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                clickListenerInterface.onCancelDialog();
            }
        });
        mTVUploadLatest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickListenerInterface.doUploadLatestLog();
            }
        });
        mTVContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clickListenerInterface.doContinueUploadLog();
            }
        });
        mTVCancelUpload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clickListenerInterface.doCancelUploadLog();
            }
        });

        setOnDismissListener(new OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(clickListenerInterface != null){
                    clickListenerInterface.onDismissDialog();
                }
            }
        });

        // Stretches the window to the full screen width in pixels and docks it at the bottom, so
        // the layout reads as a bottom sheet.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = d.widthPixels; //设置宽度为屏幕的宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        // A fully transparent background drawable replaces the window's default frame, leaving
        // only the inflated layout visible.
        Drawable drawable = new ColorDrawable();
        drawable.setAlpha(0);
        getWindow().setBackgroundDrawable(drawable);
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

}
