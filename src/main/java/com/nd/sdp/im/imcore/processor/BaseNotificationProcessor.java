/*
 * Abstract base for notification processors: the constructor rejects a null context, keeps it for
 * subclasses and fixes the code that getCode returns and NotifyProcessorFactory uses as its map
 * key.
 */
package com.nd.sdp.im.imcore.processor;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseNotificationProcessor implements INotificationProcessor {
	protected Context mContext;
	private int code;
	
	public BaseNotificationProcessor(Context context , int code) {
		if (context == null) {
			throw new IllegalArgumentException("Param context can not be null.");
		}
		
		mContext = context;
		this.code = code;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public int getCode() {
		return code;
	}	
}
