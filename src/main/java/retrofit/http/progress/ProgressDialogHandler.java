/*
 * Shows and dismisses one progress dialog in response to messages. SHOW_PROGRESS_DIALOG carries a
 * Boolean in obj that is passed to the dialog's constructor, and DISMISS_PROGRESS_DIALOG closes
 * the dialog. The dialog is created lazily, kept in pd while it is open and cleared after
 * dismissal. When the handler is built as cancelable, cancelling the dialog calls the
 * ProgressCancelListener given at construction.
 */
package retrofit.http.progress;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 描述	 进度条的显示 消失
 */
public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private ProgressCancelListener mProgressCancelListener;

    private CustomProgressDialog pd;

    private Context context;
    private boolean cancelable;
    private boolean isClose = false;


    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener,
                                 boolean cancelable) {
        // super() binds the handler to the Looper of the constructing thread, so it must be built
        // on a thread that has one, and handleMessage runs there.
        super();
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化Dialog
     */
    private void initProgressDialog(boolean flag) {
        // A SHOW that arrives while a dialog is already held does nothing, so repeated shows never
        // stack dialogs.
        if (pd == null) {
            pd =  new CustomProgressDialog(context, R.style.cloudoffice_progress_dialog,flag);
            pd.setCancelable(cancelable);

            if (cancelable) {
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mProgressCancelListener.onCancelProgress();
                    }
                });
            }

            if (!pd.isShowing()) {
                pd.show();
                isClose = false;
            }
        }

    }

    /**
     * 关闭进度
     */
    private void dismissProgressDialog() {
        if (pd != null) {
            pd.dismiss();
            isClose = false;
            // Clearing pd lets a later SHOW build a fresh dialog.
            pd = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                // Unboxing needs a non-null Boolean in obj, so a SHOW message without one throws
                // here.
                boolean flag = (Boolean) msg.obj;
                initProgressDialog(flag);
                break;
            case DISMISS_PROGRESS_DIALOG:
                if(!isClose){
                    dismissProgressDialog();
                }
                break;
        }
    }

}
