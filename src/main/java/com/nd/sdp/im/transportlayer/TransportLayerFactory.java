/*
 * Single enum instance that lazily creates and caches the transport manager, config manager,
 * message operator and notification operator, and holds the shared connection-observer list.
 * setAppContext must run before the config manager or notification operator is first requested,
 * because both are built from the stored context and keep it. Requested earlier, the config
 * manager throws on the null context and stays uncached.
 */
package com.nd.sdp.im.transportlayer;

import android.content.Context;

import com.nd.sdp.im.transportlayer.TransLibTrantor.TrantorTransportLayerManager;
import com.nd.sdp.im.transportlayer.innnerManager.DefaultNotificationOperator;
import com.nd.sdp.im.transportlayer.innnerManager.INotificationOperator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 传输层管理类
 */
public enum TransportLayerFactory {
	INSTANCE;
	private ITransportLayerManager transportManager = null;
	private ITransportConfigManager configManager = null;
	private IMessageTransportOperator messageTransportOperator = null;
	private INotificationOperator    notificationOperator = null;
	private List<IIMConnectionStatusObserver> connObserverList =
			new ArrayList<IIMConnectionStatusObserver>();
	private Context appContext = null;
	
	private TransportLayerFactory() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static TransportLayerFactory getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Getters synchronize on the enum instance, so concurrent first calls build just one object of
	 * each kind.
	 */
	public synchronized ITransportLayerManager getTransportManager() {
		if (transportManager == null) {
			transportManager = new TrantorTransportLayerManager();
		}

		return transportManager;
	}
	
	public synchronized ITransportConfigManager getTransportConfigManager() {
		if (configManager == null) {
			configManager = new SDPTransportConfigManager(getAppContext());
		}
		return configManager;
	}
	
	public synchronized IMessageTransportOperator getMessageTransportOperator() {
		if (messageTransportOperator == null) {
			messageTransportOperator = new SDPMessageTransportOperator();
		}
		
		return messageTransportOperator;
	}
	
	/**
	 * Returns the live list rather than a copy; the lock covers only this return, not later
	 * changes or iteration by callers.
	 */
	public synchronized List<IIMConnectionStatusObserver> getConnObserverList() {
		return connObserverList;
	}

	public Context getAppContext() {
		return appContext;
	}
	
	/**
	 * Stores the application context instead of the given one. A null argument throws
	 * NullPointerException, and this setter, unlike the getters, is not synchronized.
	 */
	public void setAppContext(Context context) {
		this.appContext = context.getApplicationContext();
	}
	
	public synchronized INotificationOperator getNotificationOperator() {
		if (notificationOperator == null) {
			notificationOperator = new DefaultNotificationOperator(appContext);
		}
		return notificationOperator;
	}
}
