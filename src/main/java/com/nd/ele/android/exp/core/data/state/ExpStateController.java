/*
 * Holds one shared AnswerController, created lazily by getInstance with double-checked locking.
 * Both init and destroy drop the instance, so the next getInstance call builds a new
 * AnswerController.
 */
package com.nd.ele.android.exp.core.data.state;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.data.state.answer.controller.AnswerController;

/**
 * 习题状态的控制器，持有作答状态的控制器。
 */
public class ExpStateController {

    public static final String TAG = "ExpStateController";

    /**
     * The field is volatile so that a thread which sees a non-null reference also sees a fully
     * constructed object.
     */
    private static volatile ExpStateController mInstance;

    private AnswerController mAnswerController;

    private ExpStateController() {
        mAnswerController = new AnswerController();
    }

    public static ExpStateController getInstance() {
        if (mInstance == null) {
            synchronized (ExpStateController.class) {
                if (mInstance == null) {
                    mInstance = new ExpStateController();
                }
            }
        }
        return mInstance;
    }

    public AnswerController getAnswerController() {
        return mAnswerController;
    }

    /**
     * No instance is created here. Creation waits for the next getInstance call.
     */
    public static void init() {
        ExpLog.d(TAG, "init");
        mInstance = null;
    }

    public static void destroy() {
        ExpLog.d(TAG, "destroy");
        mInstance = null;
    }

}
