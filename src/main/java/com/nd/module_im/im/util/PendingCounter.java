/*
 * Tracks pending operations in one shared atomic count; isIdle is true only when the count is
 * exactly zero.
 */
package com.nd.module_im.im.util;

import java.util.concurrent.atomic.AtomicInteger;

public enum PendingCounter{
	INSTANCE;
	
	private AtomicInteger counter = new AtomicInteger(0);
	
	public void increment(){
		counter.addAndGet(1);
	}
	
	public void decrement(){
		counter.decrementAndGet();
	}
	
	public boolean isIdle(){
        return (counter.intValue() == 0);
    }
}
