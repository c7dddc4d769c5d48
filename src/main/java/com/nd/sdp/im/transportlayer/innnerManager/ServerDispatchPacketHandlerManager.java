/*
 * Maps server push method IDs to the handler objects that decode and process them. The table is
 * filled once in the constructor and is not changed afterwards through any public method.
 * SDPPacketTransportObserver gets this manager from TransportLayerInnerFactory and looks up a
 * handler for each op-1 packet. A lookup with an unregistered ID returns null, which the caller
 * treats as "ignore".
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import android.util.SparseArray;

import com.nd.sdp.im.transportlayer.packet.receive.ConvMemberKickedDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.ConvMemberLoginDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.ConvMemberLogoutDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.ConvMsgDeliveredDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.ConvMsgReadDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.IDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.InboxMsgArrivedBatchDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.InboxMsgArrivedDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.KickedOfflinePacketDispatchHandler;
import com.nd.sdp.im.transportlayer.packet.receive.PartnerReadCursorDispatchPacketHandler;
import com.nd.sdp.imapp.fix.Hack;

public class ServerDispatchPacketHandlerManager {
	/**
	 * Keyed by method ID. SparseArray avoids boxing the negative int keys.
	 */
	private SparseArray<IDispatchPacketHandler> handlers = new SparseArray<IDispatchPacketHandler>();

	public ServerDispatchPacketHandlerManager() {
		registerHandlers();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// 按服务端推送的方法ID注册处理器
	private void registerHandlers() {
		// Each ID maps to exactly one handler instance, which is reused for every push carrying
		// that ID.
		registerHandler(-20486, new InboxMsgArrivedDispatchPacketHandler());
		registerHandler(-20487, new InboxMsgArrivedBatchDispatchPacketHandler());
		registerHandler(-28720, new ConvMsgReadDispatchPacketHandler());
		registerHandler(-16386, new KickedOfflinePacketDispatchHandler());
		registerHandler(-28721, new ConvMsgDeliveredDispatchPacketHandler());
		registerHandler(-28722, new PartnerReadCursorDispatchPacketHandler());
		registerHandler(-28928, new ConvMemberLoginDispatchPacketHandler());
		registerHandler(-28929, new ConvMemberLogoutDispatchPacketHandler());
		registerHandler(-28930, new ConvMemberKickedDispatchPacketHandler());
	}

	/**
	 * 注册对应的ServerDispatchPacket类型的处理器
	 * 
	 * @param methodID
	 * @param handler
	 * @return
	 */
	private boolean registerHandler(int methodID, IDispatchPacketHandler handler) {
		if (handler == null) {
			return false;
		}

		// SparseArray.put replaces any earlier entry, so registering the same ID twice keeps only
		// the last handler.
		handlers.put(methodID, handler);
		return true;
	}

	/**
	 * @param methodID
	 * @return
	 */
	public IDispatchPacketHandler getPacketHandlerByMethodID(int methodID) {
		// Returns null for IDs that were never registered.
		return handlers.get(methodID);
	}
}
