/*
 * Couples an RxJava subscription with a progress dialog: onStart posts a show message to a
 * ProgressDialogHandler, and completion, error or the user cancelling the dialog posts a dismiss.
 * Results go to the optional next listener, and errors go to the optional error listener after a
 * Toast reports them. Because this class is also the handler's cancel listener, cancelling the
 * dialog unsubscribes, so no further callbacks reach the listeners.
 */
package retrofit.http.subscribers;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit.http.progress.ProgressCancelListener;
import retrofit.http.progress.ProgressDialogHandler;

import rx.Subscriber;

/**
 * 描述	 用于在Http请求开始时，自动显示一个ProgressDialog
 *         在Http请求结束是，关闭ProgressDialog
 *         调用者自己对请求数据进行处理
 */
public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {

    private  SubscriberOnNextListener mSubscriberOnNextListener;
    private SubscriberOnErrorListener mSubscriberOnErrorListener;
    private ProgressDialogHandler mProgressDialogHandler;

    private Context context;

    /**
     * Sent as the Boolean payload of the show message; only the constructor taking isCancle sets
     * it, and the others leave it false.
     */
    private boolean flag;

    /**
     * Defaults to true, so the first constructor always shows the dialog.
     */
    private boolean mIsShowProgressDialog=true;

    public ProgressSubscriber(SubscriberOnNextListener mSubscriberOnNextListener, SubscriberOnErrorListener listener, Context context) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.mSubscriberOnErrorListener = listener;
        this.context = context;
        // Every constructor builds the handler as cancelable, so cancelling the dialog always
        // reaches onCancelProgress; building it here ties the handler to the constructing thread's
        // Looper.
        this.mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ProgressSubscriber(boolean isShowDialog,SubscriberOnNextListener mSubscriberOnNextListener, SubscriberOnErrorListener listener, Context context) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.mSubscriberOnErrorListener = listener;
        this.mIsShowProgressDialog = isShowDialog;
        this.context = context;
        this.mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
    }

    public ProgressSubscriber(boolean isShowDialog,boolean isCancle,SubscriberOnNextListener mSubscriberOnNextListener, SubscriberOnErrorListener listener, Context context) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.mSubscriberOnErrorListener = listener;
        this.mIsShowProgressDialog = isShowDialog;
        this.context = context;
        this.flag=isCancle;
        this.mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
    }

    private void showProgressDialog(){
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG,flag).sendToTarget();
        }
    }

    private void dismissProgressDialog(){
        // The dismiss message is posted only while the context is an Activity that is not
        // finishing; otherwise nothing is posted and the handler is kept.
        if (context instanceof Activity && context != null && !(((Activity) context).isFinishing())) {
            if (mProgressDialogHandler != null) {
                mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
                // Dropping the handler makes the dismiss go out at most once, so a second call
                // from onError or onCancelProgress does nothing, and a later show is skipped.
                mProgressDialogHandler = null;
            }
        }
    }

    @Override
    public void onStart() {
        // onStart runs before any item arrives, so with mIsShowProgressDialog false no dialog
        // appears at all.
        if(mIsShowProgressDialog){
            showProgressDialog();
        }

    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Timeouts and refused connections both show the same fixed network message; any other
        // error shows its own message.
        if (e instanceof SocketTimeoutException) {
            Toast.makeText(context, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();
        } else if (e instanceof ConnectException) {
            Toast.makeText(context, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        //处理错误
        if(mSubscriberOnErrorListener!=null){
            mSubscriberOnErrorListener.onError(e);
        }
        dismissProgressDialog();
    }

    @Override
    public void onNext(T t) {
        // The listener is a raw type, so t is passed on without a type check.
        if(mSubscriberOnNextListener!=null){
            mSubscriberOnNextListener.onNext(t);
        }
    }

    @Override
    public void onCancelProgress() {
        dismissProgressDialog();
        // Unsubscribing after a cancel stops the request from delivering further onNext or onError
        // calls.
        if(!this.isUnsubscribed()){
            this.unsubscribe();
        }
    }
}
