package com.nd.android.u.tast.lottery.common.task;

/**
 * The outcome of a LotteryTask, and of an outside business system's claim of a prize (WAIT while
 * none has come; the _WITHOUT_MSG forms when the claim's result is not to be shown).
 */
public enum TaskResult {
    OK, FAILED, OK_WITHOUT_MSG, FAILED_WITHOUT_MSG, WAIT
}
