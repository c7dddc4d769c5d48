package com.nd.android.u.tast.lottery.common.task;

/**
 * The parameters a LotteryTask is executed with; the lottery's tasks take none of their own.
 */
public class TaskParams {
}
