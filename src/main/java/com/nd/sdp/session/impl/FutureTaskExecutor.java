/*
 * Thread pool that lets a submitted task supply its own future. When submit receives a
 * FutureCallable, newTaskFor returns the task's toFutureTask result instead of a plain FutureTask.
 * The future handed back to the caller, and what cancel acts on, is therefore that object.
 */
package com.nd.sdp.session.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.session.FutureCallable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FutureTaskExecutor extends ThreadPoolExecutor {

	public FutureTaskExecutor(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
		if (callable instanceof FutureCallable) {
			return ((FutureCallable<T>)callable).toFutureTask();
		} else {
			return super.newTaskFor(callable);
		}
	}
	
	public static FutureTaskExecutor createSingleThreadExecutor() {
		// One worker and an unbounded queue, so submitted tasks run one after another in
		// submission order.
		return new FutureTaskExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}
}
