/*
 * Lazily created shared instance that builds a new TcpSession on each call, wiring the given
 * listener and packet processor into it.
 */
package com.nd.sdp.im.transportlayer.TransLibTrantor;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.packet.PacketProcessor;
import com.nd.sdp.session.Session2;
import com.nd.sdp.session.SessionListener;
import com.nd.sdp.session.impl.TcpSession;

public class SessionFactory {
	private static volatile SessionFactory instance = null;

	public SessionFactory() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static SessionFactory getInstance() {
		// Double-checked locking: the volatile field makes a fully built instance visible to other
		// threads, and the second check stops two threads from each creating one.
		if (instance == null) {
			synchronized (SessionFactory.class) {
				if (instance == null) {
					instance = new SessionFactory();
				}
			}
		}
		return instance;
	}

	public Session2 newSession(SessionListener sessionListener,
			PacketProcessor packetProcessor) {
		return new TcpSession(sessionListener, packetProcessor);
	}
}
