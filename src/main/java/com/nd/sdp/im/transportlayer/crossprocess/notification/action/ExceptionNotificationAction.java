/*
 * Notification action that reports an exception to the remote operator as its message plus its
 * stack trace. The trace is converted element by element into TStackTraceElement, the type the
 * cross-process call takes.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.outstream.TStackTraceElement;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * 出现异常时通知
 *
 */
public class ExceptionNotificationAction extends BaseNotificationAction {
    private Exception exception;

    public ExceptionNotificationAction(Exception ex) {
        // A null exception is rejected here because doAction reads its stack trace without a
        // check.
        if (ex == null) {
            throw new IllegalArgumentException("Param exception can not be null.");
        }

        this.exception = ex;
    }

    /**
     * 要执行的核心通知内容
     */
    @Override
    protected void doAction() {
        // The conversion happens when the action runs, not when it is built. getMessage may return
        // null, and that value is sent as it is.
        TStackTraceElement[] stackTraceElements = convertStackTrace(exception.getStackTrace());

        try {
            mNotificationOperator.onExceptionHappened(exception.getMessage(), stackTraceElements);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private TStackTraceElement[] convertStackTrace(StackTraceElement[] stackTrace) {
        // The result has one element per input element in the same order, and an empty trace gives
        // an empty array.
        TStackTraceElement[] elements = new TStackTraceElement[stackTrace.length];

        for (int i=0; i<stackTrace.length; i++) {
            elements[i] = new TStackTraceElement(stackTrace[i]);
        }

        return elements;
    }
}
