package com.nd.android.weiboui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;

import com.nd.sdp.imapp.fix.Hack;

public class ProgressDialogHelper {

    private Activity activity;
    private int nonBlockCount = 0;
    private int blockCount = 0;

    private ProgressDialog progressDialog;
    private ProgressDialog blockingDialog;


    public ProgressDialogHelper(Activity activity) {
        super();
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Nothing is shown once the activity is finishing; an existing dialog of the same kind is
     * replaced, never stacked.
     */
    protected void showDialog(String strContext, boolean isBlock) {
        if(activity.isFinishing()){
            return;
        }

        if (isBlock) {
            if(blockingDialog!=null&&!activity.isFinishing()){
                blockingDialog.dismiss();
                blockingDialog = null;
            }
            blockingDialog = new ProgressDialog(activity);
            blockingDialog.setMessage(strContext);
            blockingDialog.setIndeterminate(true);
            // The blocking dialog can't be cancelled by the user and goes away only through
            // dismissDialog(true).
            blockingDialog.setCancelable(false);
            blockingDialog.show();
        } else {
            if (progressDialog != null&&!activity.isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(strContext);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back dismisses the non-blocking dialog and lowers its counter, which may go
                    // negative because nothing here raises it. Returning false lets other key
                    // handling go on.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        nonBlockCount--;
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            // Any failure while showing the non-blocking dialog is ignored.
            try {
                progressDialog.show();
            } catch (Exception e) {
                // 显示失败时忽略
            }
        }
    }

    /**
     * Dismissing resets that dialog's counter to zero, whatever the number of pending show calls.
     */
    public void dismissDialog(boolean isBlock) {
        if (isBlock) {
            blockCount = 0;
            if(blockingDialog!=null&&!(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())){
                blockingDialog.dismiss();
                blockingDialog = null;
            }
        } else {
            nonBlockCount = 0;
            if (progressDialog != null && !(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

    }



    public void showBlockingDialog(String text){
        // A negative counter is clamped to zero so that one show is balanced by one hide.
        if(blockCount<0){
            blockCount=0;
        }
        blockCount ++;
        showDialog(text, true);
    }

    public void hideBlockingDialog(){
        // Nested blocking shows are counted, and the dialog closes only when the last one is
        // hidden. A hide with no pending show still dismisses.
        if(blockCount>0){
            blockCount--;
            if(blockCount==0){
                dismissDialog(true);
            }
        }else{
            dismissDialog(true);
        }
    }

}
