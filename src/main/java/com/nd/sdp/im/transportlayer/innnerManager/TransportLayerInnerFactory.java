/*
 * A single enum instance holds the transport layer's shared internals: packet pools, the timeout
 * executor, the push handler table, the login info provider, the packet cache, a Gson instance and
 * a list of strings. Each getter creates its object on first call and returns the same object
 * afterwards. The synchronized getters ensure that concurrent first calls still produce one
 * instance. Creating the packet observer in turn pulls the pools and executor from this factory,
 * so they are usually built at that point. The connection operator is not stored here; it is read
 * from TransportLayerFactory on every call.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.cache.CachedPacketOperator;
import com.nd.sdp.im.transportlayer.cache.ICachedPacketOperator;
import com.nd.sdp.im.transportlayer.heartbeat.IHeartBeatObserver;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IOverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IPendingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.SDPAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.SDPOverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.container.SDPPendingPacketPool;
import com.nd.sdp.im.transportlayer.timer.CheckPacketOvertTimeExecutor;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public enum TransportLayerInnerFactory {

	INSTANCE;
	
	TransportLayerInnerFactory() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Returns the enum constant, so callers do not need to refer to INSTANCE directly.
	 */
	public static TransportLayerInnerFactory getInstance(){
		return INSTANCE;
	}
	
	private IPacketTransportObserver packetTransportObserver = null;

	private IHeartBeatObserver heartBeatObserver = null;

	private IAckingPacketPool ackingPacketPool = null;
	private IPendingPacketPool pendingPacketPool = null;
	private IOverTimePacketPool overTimePacketPool = null;
	private CheckPacketOvertTimeExecutor checkPacketOvertTimeExecutor = null;
	
	private ServerDispatchPacketHandlerManager serverDispatchPktHandlerManager = null;

	private ILoginInfoProvider loginInfoProvider =null;

	/**
	 * Created with the app context that TransportLayerFactory returns on the first call; later
	 * calls reuse that same operator.
	 */
	private ICachedPacketOperator cachedPacketOperator;
	
	private Gson gson;
	
	private List<String> sendSuccessPacketList; 
	
	
	public synchronized IPacketTransportObserver getPacketTransportObserver(){
		if (packetTransportObserver == null) {
			packetTransportObserver = new SDPPacketTransportObserver();
		}
		return packetTransportObserver;
	}
	
	public synchronized IAckingPacketPool getAckingPacketPool(){
		if (ackingPacketPool == null) {
			ackingPacketPool = new SDPAckingPacketPool();
		}
		return ackingPacketPool;
	}
	
	public synchronized IPendingPacketPool getPendingPacketPool(){
		if (pendingPacketPool == null) {
			pendingPacketPool = new SDPPendingPacketPool();
		}
		return pendingPacketPool;
	}
	
	public synchronized IOverTimePacketPool getOverTimePacketPool(){
		if (overTimePacketPool == null) {
			overTimePacketPool = new SDPOverTimePacketPool();
		}
		return overTimePacketPool;
	}
	
	public synchronized CheckPacketOvertTimeExecutor getCheckPacketOvertTimeExecutor(){
		if (checkPacketOvertTimeExecutor == null) {
			checkPacketOvertTimeExecutor = new CheckPacketOvertTimeExecutor();
		}
		return checkPacketOvertTimeExecutor;
	}
	
	public synchronized ServerDispatchPacketHandlerManager getServDispatchPktHandlerManager(){
		if(serverDispatchPktHandlerManager == null){
			serverDispatchPktHandlerManager =  new ServerDispatchPacketHandlerManager();
		}
		
		return serverDispatchPktHandlerManager;
	}

	/**
	 * Casts whatever transport manager TransportLayerFactory currently holds, and throws when none
	 * has been set yet. A manager that does not implement ITransportOperator would fail at the
	 * cast.
	 */
	public synchronized ITransportOperator getConnectionOperator(){
		if(TransportLayerFactory.INSTANCE.getTransportManager() == null){
			throw new IllegalArgumentException("");
		}
		return (ITransportOperator) TransportLayerFactory.INSTANCE.getTransportManager();
	}
	
	public synchronized ILoginInfoProvider getLoginInfoProvider(){
		if(loginInfoProvider == null){
			loginInfoProvider = new DefaultLoginInfoProvider(
					TransportLayerFactory.getInstance().getAppContext(),
					CoreSharePrefUtils
							.getInstance(TransportLayerFactory.getInstance().getAppContext()));
		}
		
		return loginInfoProvider;
	}
	
	public synchronized ICachedPacketOperator getCachedPacketOperator(){
		if (cachedPacketOperator == null) {
			cachedPacketOperator = new CachedPacketOperator(TransportLayerFactory.getInstance().getAppContext());
		}
		return cachedPacketOperator;
	}
	
	public synchronized Gson getGson(){
		if (gson == null) {
			// Only fields marked with Gson's @Expose annotation are serialized or deserialized by
			// this instance.
			gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		}
		return gson;
	}
	
	/**
	 * Created lazily like the other getters, but without synchronization. It returns the live
	 * list, so callers change the shared contents directly.
	 */
	public List<String> getSendSuccessPacketPool(){
		if(sendSuccessPacketList == null){
			sendSuccessPacketList = new ArrayList<String>();
		}
		return sendSuccessPacketList;
	}
}
