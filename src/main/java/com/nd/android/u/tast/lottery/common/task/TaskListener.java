package com.nd.android.u.tast.lottery.common.task;

/**
 * Receives a LotteryTask's start, progress, finish and cancel events; its name appears in the
 * cancel log.
 */
public interface TaskListener {
	String getTaskName();
	void onTaskStart(LotteryTask task);
	void onTaskProgress(LotteryTask task, Object param);
	void onTaskFinished(LotteryTask task, TaskResult result);
	void onTaskCancelled(LotteryTask task);
}
