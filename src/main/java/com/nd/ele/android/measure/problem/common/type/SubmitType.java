package com.nd.ele.android.measure.problem.common.type;

/**
 * Why a paper is handed in: by the user, or by the timer, which retries a failed hand-in or,
 * when the time is long past, quits the page.
 */
public enum SubmitType {
    MANUAL, RETRY, QUIT
}
