/*
 * Drives a system-message list item that offers agree and refuse actions. setDataAndView either
 * shows a stored outcome notice or lets the subclass show its controls. onClick runs the
 * subclass's doAgree or doRefuse off the main thread, then reports the result on the main thread.
 * The outcome is saved as the OPKEY extra value on the message, and later calls to setDataAndView
 * read it back, so a handled request keeps showing its notice. Subclasses supply the action, the
 * visible controls and the toast text through getInfo.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.content.ContentListener;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseSysMsgItemPresenter implements ContentListener {
    /**
     * Extra-value key on the message that stores the outcome. The value is either the decimal
     * string of a result code or a server message text.
     */
    public static final String OP_KEY = "OPKEY";
    /**
     * Result codes shared by the worker thread, the toast text and the stored key. Only
     * AGREE_SUCCESS and REFUSE_SUCCESS are stored, as "0" and "2", and each maps to a fixed
     * notice.
     */
    protected static final int AGREE_SUCCESS = 0;
    protected static final int AGREE_FAIL = 1;
    protected static final int REFUSE_SUCCESS = 2;
    protected static final int REFUSE_FAIL = 3;

    protected View mView;
    protected ISystemMessage mSysMsgProcessor;
    protected Context mContext;

    public interface View {
        void setNoticeVisib(boolean visib);

        void setNoticeText(String text);

        void setNoticeText(@StringRes int resId);

        void setOperationVisib(boolean visib);

        void toast(String text);

        void pendingDialog();

        void cancelDialog();

        void notifyData();
    }

    public BaseSysMsgItemPresenter(Context context, View view, ISystemMessage msgProcessor) {
        mView = view;
        mContext = context;
        mSysMsgProcessor = msgProcessor;
    }

    @Override
    public void setDataAndView() {
        // A null message leaves the item untouched. Otherwise the subclass operation runs only
        // when no outcome is stored yet.
        if (mSysMsgProcessor != null && !showNoticeIfProcessed()) {
            doSysMsgOperation();
        }
    }

    private boolean showNoticeIfProcessed() {
        String strOPKey = mSysMsgProcessor.getExtraValue(OP_KEY);
        // An empty or missing key means the request has not been handled, so the caller goes on to
        // show the subclass's controls.
        if (TextUtils.isEmpty(strOPKey)) {
            return false;
        }
        // Any non-empty key counts as handled and returns true. Key "0" shows the accept notice
        // and "2" the refuse notice. Any other text except "1" is shown verbatim, such as the
        // server messages stored by onNext.
        if (!strOPKey.equals(AGREE_FAIL + "")) {
            if (strOPKey.equals(AGREE_SUCCESS + "")) {
                mView.setNoticeText(R.string.im_chat_friend_request_accept_text);
            } else if (strOPKey.equals(REFUSE_SUCCESS + "")) {
                mView.setNoticeText(R.string.im_chat_friend_request_refuse_text);
            } else {
                mView.setNoticeText(strOPKey);
            }
            mView.setNoticeVisib(true);
        }

        return true;
    }
    protected abstract void doSysMsgOperation();

    protected int doAgree() throws IMException, DaoException {
        return REFUSE_FAIL;
    }

    protected int doRefuse() throws IMException, DaoException {
        return AGREE_FAIL;
    }

    private static class Result {
        int mResultCode;
        String mResultMsg;

        Result(int resultCode, String resultMsg) {
            mResultCode = resultCode;
            mResultMsg = resultMsg;
        }
    }

    @Override
    public void onClick(final android.view.View view) {
        // Checked before the dialog opens, so a click while offline only toasts and leaves the
        // item unchanged.
        if (!NetWorkUtils.isNetworkAvaiable(view.getContext())) {
            ToastUtils.display(view.getContext(), R.string.im_chat_network_invalid);
            return;
        }

        mView.pendingDialog();

        final int id = view.getId();

        // The block below runs on the IO scheduler, and every Subscriber callback runs on the main
        // thread, where the View may be touched.
        Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    int result = AGREE_SUCCESS;
                    try {
                        if (id == R.id.tvAgree) {
                            // Preset to the fail code so that if doAgree throws, the catch reports
                            // a failure. For example, an IMException during agree yields
                            // AGREE_FAIL with the exception text.
                            result = AGREE_FAIL;
                            result = doAgree();
                        } else if (id == R.id.tvRefuse) {
                            result = REFUSE_FAIL;
                            result = doRefuse();
                        }
                        subscriber.onNext(new Result(result, ""));
                    } catch (NumberFormatException e1) {
                        String msg = e1.getMessage();
                        subscriber.onNext(new Result(result, msg));
                    } catch (IMException e) {
                        String msg = e.getMessage();
                        subscriber.onNext(new Result(result, msg));
                    } catch (DaoException e) {
                        String msg = ExceptionUtils.getDisplayMessage(view.getContext(), e);
                        subscriber.onNext(new Result(result, msg));
                    }
                } finally {
                    // Runs even when an uncaught exception leaves the try, so the pending dialog
                    // is still dismissed.
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Result>() {
            @Override
            public void onCompleted() {
                mView.cancelDialog();
            }

            @Override
            public void onError(Throwable e) {
                mView.cancelDialog();
            }

            @Override
            public void onNext(Result res) {
                mView.cancelDialog();

                String msg = res.mResultMsg;

                if (TextUtils.isEmpty(msg)) {
                    msg = "";
                }

                // These two server texts ("the request may already have been handled" and "friend
                // request does not exist") are stored as the key. The item then shows that text as
                // its notice instead of the buttons.
                if (msg.equals("该申请可能已被处理") || msg.equals("好友请求不存在")) {
                    setMessageOperated(msg);
                }

                // Only the success codes overwrite the key with "0" or "2". Failure codes leave
                // the key as it was, so the buttons stay available.
                switch (res.mResultCode) {
                    case AGREE_SUCCESS:
                        setMessageOperated(res.mResultCode + "");
                        break;
                    case REFUSE_SUCCESS:
                        setMessageOperated(res.mResultCode + "");
                        break;
                    case AGREE_FAIL:
                        break;
                    case REFUSE_FAIL:
                        break;
                    default:
                        break;
                }
                // The toast is the subclass's info for the code plus the message in parentheses.
                // For example, a refuse failure with message "timeout" gives the refuse-failed
                // string followed by "(timeout)". Nothing is toasted if both parts are empty.
                StringBuilder sb = new StringBuilder();
                sb.append(getInfo(view.getContext(), res.mResultCode));
                if (!TextUtils.isEmpty(msg)) {
                    sb.append('(').append(msg).append(')');
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    mView.toast(sb.toString());
                }
            }
        });

    }

    /**
     * Returns an empty string here, so without an override only the error message, if any, is
     * toasted.
     */
    protected String getInfo(Context context, int code) {
        return "";
    }

    /**
     * Writes the key on the message and asks the view to refresh, so the next setDataAndView sees
     * the new value.
     */
    private void setMessageOperated(String strOPKey) {
        if (mSysMsgProcessor != null) {
            mSysMsgProcessor.addExtValue(OP_KEY, strOPKey, true);
            mView.notifyData();
        }
    }
}
