/*
 * Base AsyncTask that forwards its lifecycle to an optional TaskListener, so start, progress,
 * finish and cancel each reach the listener when one is set. doInBackground casts its arguments to
 * TaskParams and runs the subclass's performInBackground through runTask, and onPostExecute casts
 * the result to TaskResult before notifying. As an Observer it cancels itself when notified with
 * the value of InvitationPresenter.PresenterCallback, provided it is cancelable and still running.
 */
package com.nd.android.u.tast.lottery.common.task;

import android.os.AsyncTask;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Observable;
import java.util.Observer;

public abstract class LotteryTask extends AsyncTask implements Observer {
	
	public String taskName;
	private TaskListener taskListener = null;
	private boolean cancelable = true; //是否允许取消业务的标志

	public LotteryTask() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.runTask( (TaskParams[])params );
	}

	@Override
	protected void onPostExecute(Object result) { 
		notifyResult( (TaskResult)result );
	}
	
	public String getTaskName(){
		return taskName;
	}
	
	public void setTaskListener(TaskListener listener) { 
		this.taskListener = listener;
	} 
	
	@Override 
	protected void onCancelled() {  
		super.onCancelled();
		
		if (null != taskListener) {
			taskListener.onTaskCancelled(this);
			Log.d("TaskManager", taskListener.getTaskName() + " has been Cancelled.");
		}
	} 

	protected void notifyResult(TaskResult result) {
		super.onPostExecute(result);
		
		if (null != taskListener)
			taskListener.onTaskFinished(this, result);
	}

	protected abstract TaskResult performInBackground(TaskParams... params);

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (null != taskListener) {
			taskListener.onTaskStart(this);
		}
	}
  
	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		
		// Only the first progress value is passed on; null or empty progress updates are ignored.
		if (null != taskListener && null != values && values.length > 0) {
			taskListener.onTaskProgress(this, values[0]);
		}
	}
	
	protected TaskResult runTask(TaskParams... params) {
		return performInBackground(params);
	}

	@Override
	public void update(Observable observable, Object data) {//当前AsyncTask被Observer注册，当接收到该消息才允许取消
		// data must be an Integer. cancel(true) may interrupt the background thread, and the
		// listener then gets onTaskCancelled instead of onTaskFinished.
		if(InvitationPresenter.PresenterCallback.intValue() == ((Integer)data).intValue() //是否 允许取消 标志			
		   && cancelable
		   && (getStatus() ==  AsyncTask.Status.RUNNING)) 
		{			
			cancel(true);
		} 
	} 
}
