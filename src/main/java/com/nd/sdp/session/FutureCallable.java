package com.nd.sdp.session;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;

/**
 * A task that supplies its own future when submitted to a FutureTaskExecutor.
 */
public interface FutureCallable<T> extends Callable<T> {
	RunnableFuture<T> toFutureTask();
}
