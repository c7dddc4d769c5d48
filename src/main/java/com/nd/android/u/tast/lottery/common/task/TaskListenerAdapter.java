/*
 * TaskListener with empty callbacks so that subclasses override only the events they need;
 * getTaskName returns the public taskName field, which stays null until a caller sets it.
 */
package com.nd.android.u.tast.lottery.common.task;

import com.nd.sdp.imapp.fix.Hack;

public abstract class TaskListenerAdapter implements TaskListener {

	public String taskName;

	public TaskListenerAdapter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public String getTaskName(){
		return taskName;
	}
	
	@Override
	public void onTaskStart(LotteryTask task) {
		
	}
	
	@Override
	public void onTaskFinished(LotteryTask task, TaskResult result) {
		
	}
	
	@Override
	public void onTaskProgress(LotteryTask task, Object param) {
		
	}

	@Override
	public void onTaskCancelled(LotteryTask lotteryTask) {
		
	}

	
	
}
