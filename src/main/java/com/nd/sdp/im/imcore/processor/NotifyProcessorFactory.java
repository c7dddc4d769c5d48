/*
 * Lazily built singleton that maps integer codes to notification processors. On the first
 * getInstance call it takes the application context from AppFactory. It then iterates every
 * INotificationProcessor that the annotation service loader yields and registers each under its
 * getCode value. getProcessor afterwards only reads that map.
 */
package com.nd.sdp.im.imcore.processor;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NotifyProcessorFactory {
	private static NotifyProcessorFactory instance;
	
	private Map<Integer, INotificationProcessor> processors = new HashMap<>();
	
	private NotifyProcessorFactory(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context == null");
		}

		// 加载INotificationProcessor的provider数据
		for (Iterator iterator = AnnotationServiceLoader.load(INotificationProcessor.class).iterator(); iterator.hasNext();) {
			INotificationProcessor processor = (INotificationProcessor) iterator.next();
			this.registerProcessor(processor);
		}
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 使用单例不好的一点可能要考虑context==null的情况
	 */
	public synchronized static NotifyProcessorFactory getInstance() {
		// Synchronized, so concurrent first calls build exactly one instance and one loader pass.
		if(instance == null) {
			Context context = AppFactory.instance().getApplicationContext();
			instance = new NotifyProcessorFactory(context);
		}
		
		return instance;
	}
	
	public INotificationProcessor getProcessor(int code) {
		// Zero and negative codes return null without a lookup, so a processor registered under
		// such a code can never be fetched here.
		if (code <= 0) {
			return null;
		} else {
			return processors.get(code);
		}
	}

	@Deprecated
	public void registerProcessor(INotificationProcessor processor) {
		if (processor != null) {
			// Duplicates are detected by value (equals), not by code; a different processor
			// reporting an already used code replaces the earlier map entry.
			if (processors.containsValue(processor)) {
				Log.w("NotifyProcessorFactory", "processor " + processor.getCode() + " already registered");
			} else {
				processors.put(processor.getCode(), processor);
			}
		}
	}
}
