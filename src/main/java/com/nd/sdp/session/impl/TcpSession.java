/*
 * Owns one long-lived TCP connection and its I/O threads. connect opens a socket from
 * SocketFactory, then starts a PacketReader on a single-thread FutureTaskExecutor, a PacketWriter
 * on another single thread and, unless heartbeats are disabled, a heartbeat task every second.
 * Outgoing packets go from send through enqueue into pendingPackets, then out through the writer's
 * takePacket. Incoming frames come back through dispatchPacket to a PacketDispatcher. The session
 * is the callback for both reader and writer, and read or write errors both end in close. close
 * fails still-queued packets, tears down streams, socket and threads, and notifies the listener
 * with the session id.
 */
package com.nd.sdp.session.impl;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.businessException.TCodecException;
import com.nd.sdp.im.transportlayer.businessException.TConnException;
import com.nd.sdp.im.transportlayer.innnerManager.INotificationOperator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.transport.heartbeat.HeartbeatManager;
import com.nd.sdp.transport.heartbeat.HeartbeatManagerImpl;
import com.nd.sdp.transport.heartbeat.HeartbeatObserver;
import com.nd.sdp.transport.heartbeat.HeartbeatTask;
import com.nd.sdp.transport.log.TimeUtils2;
import com.nd.sdp.transport.log.TransportLog;
import com.nd.sdp.packet.OutgoingPacket;
import com.nd.sdp.packet.PacketDispatcher;
import com.nd.sdp.packet.PacketHeader;
import com.nd.sdp.packet.PacketProcessor;
import com.nd.sdp.packet.PacketReceiver;
import com.nd.sdp.session.ReadCallback;
import com.nd.sdp.session.Session2;
import com.nd.sdp.session.SessionConfig;
import com.nd.sdp.session.SessionListener;
import com.nd.sdp.session.SessionListener2;
import com.nd.sdp.session.SocketFactory;
import com.nd.sdp.transport.state.ConnectionState;
import com.nd.sdp.transport.state.IdleDirection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 一个TcpSession表示一个与服务器的连接
 * 连接是长连接
 */

public class TcpSession implements ReadCallback, SessionListener2, Session2 {
	private static final String TAG = TcpSession.class.getSimpleName();
	PacketProcessor packetProcessor;
	SessionListener listener;
	private Socket socket;
	private BufferedInputStream inputStream;
	private BufferedOutputStream outputStream;
	private PacketReader reader;
	private PacketWriter writer;
	private InetSocketAddress remoteAddress;
	private HeartbeatTask heartbeatTask;
	private long sessionId = 0;
	private Future readFuture;
	ConnectionState state = ConnectionState.Disconnected;
	/**
	 * Unbounded queue shared by callers of send, the writer thread taking packets, and close,
	 * which drains what is left as failures.
	 */
	private BlockingQueue<OutgoingPacket> pendingPackets = new LinkedBlockingQueue<OutgoingPacket>();
    private SessionConfig config = new DefaultSessionConfig();
    /**
     * Created once per session; closeResources shuts the read and write executors down and nothing
     * recreates them.
     */
    private ExecutorService readExecutor = FutureTaskExecutor.createSingleThreadExecutor();
    private ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    private ScheduledExecutorService heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
    
    private HeartbeatManager heartbeatManager;
    private HeartbeatObserver callback = new HeartbeatHandler(this);
    private PacketReceiver dispatcher;
	
    
    public TcpSession(SessionListener observer, PacketProcessor packetProcessor) {
    	if (observer == null || packetProcessor == null) {
    		throw new IllegalArgumentException("Params observer or packetProcessor can not be null.");
    	}
    	this.packetProcessor = packetProcessor;
    	listener = observer;
    	init();
    	if (Boolean.FALSE) {
    		System.out.println(Hack.class);
    	}
    }
    
    /**
     * The heartbeat manager and dispatcher both hold this session, so they are built only after
     * the listener and processor are set.
     */
    private void init() {
    	heartbeatManager = new HeartbeatManagerImpl(this, callback, this);
    	sessionId = TimeUtils2.generateId();
    	dispatcher = new PacketDispatcher(this, packetProcessor, heartbeatManager);
    }
    
	/**
	 * 连接服务器，连接过程是同步阻塞的。 
	 * 
	 * @param remoteAddress
	 *            服务器地址
	 * @return 连接是否成功，已连接时返回true。
	 */
	@Override
	public synchronized boolean connect(InetSocketAddress remoteAddress) throws TConnException, IOException {
		boolean ret = true;
		// Already connected: returns true without opening another socket.
		if (state != ConnectionState.Connected) {
			socket = SocketFactory.getInstance().createSocket(config);
	    	state = ConnectionState.Connecting;
	    	try {
				// The heartbeat interval doubles as the connect timeout, 30000 ms with the default
				// config.
				socket.connect(remoteAddress, config.getHeartbeatInterval());
			} catch (IOException e) {
				TransportLog.logErrorWithTag(TAG, "Connect to Server Exception:"+e.getMessage());
				try {
					socket.close();
				} catch (IOException ce) {
					ce.printStackTrace();
				}
				state = ConnectionState.Disconnected;
				throw new TConnException("Connect to Server Exception:"+e.getMessage());
			}
			
			if(socket.isConnected()) {
	        	this.remoteAddress = remoteAddress;
	        	// The state becomes Connected before the I/O threads start, so packets read at once
	        	// are dispatched.
	    		state = ConnectionState.Connected;
	        	try {
	        		startIo();
	        	} catch (IOException e) {
	        		state = ConnectionState.Disconnected;
	        		throw e;
	        	}
	    		TransportLogUtils.UploadLogE(TAG, getSessionInfo());
	    	} else {
	    		state = ConnectionState.Disconnected;
	    		ret = false;
	    	}
		}
		
    	return ret;
	}
	
	/**
	 * Any exception, such as one from a null socket, yields that exception's message instead.
	 */
	@Override
	public String getSessionInfo() {
		String ret = "";
		try {
			ret = "SessionID:" + sessionId + ", mSocket info: "+ socket.toString();
		} catch (Exception e) {
			ret = e.getMessage();
		}
		return ret;
	}
	

	
	/**
	 * The 8 passed to PacketReader is the fixed header length it uses for framing.
	 */
	private void startIo() throws IOException {
		inputStream = new BufferedInputStream(socket.getInputStream());
		outputStream = new BufferedOutputStream(socket.getOutputStream());
			
		reader = new PacketReader(inputStream, this, 8, packetProcessor);
		readFuture = readExecutor.submit(reader);

		writer = new PacketWriter(outputStream, this);
		writeExecutor.execute(writer);
		
		if (config.getHeartbeatType() != IdleDirection.None) {
			heartbeatTask = new HeartbeatTask(heartbeatManager);
			// Runs at once, then every 1000 ms; a heartbeat type of None skips it entirely.
			heartbeatExecutor.scheduleAtFixedRate(heartbeatTask, 0, 1000, TimeUnit.MILLISECONDS);
		}
	}

	public ConnectionState getState() {
		return state;
	}
	

	/**
	 * Always returns true. Cleanup and onSessionClosed happen only for an open socket whose state
	 * is not already Disconnected. Repeated calls, including from both the read and write error
	 * paths, therefore notify the listener at most once per connection. A socket found already
	 * closed is just dropped.
	 */
	@Override
	public synchronized boolean close() {	
		if (socket == null) {
			state = ConnectionState.Disconnected;
		} else {
			if (socket.isClosed()) {
				socket = null;
				state = ConnectionState.Disconnected;
			} else {
				if (state != ConnectionState.Disconnected) {
					//close relate components
					failPendingPackets();
					closeResources();
					state = ConnectionState.Disconnected;
					listener.onSessionClosed(getSessionId());
				}
			}
		}
		return true;
	}

	/**
	 * Reports every packet still queued as failed; a packet the writer already took is no longer
	 * queued and is not reported here.
	 */
	private void failPendingPackets() {
		if (!pendingPackets.isEmpty()) {
			while(!pendingPackets.isEmpty()) {
				OutgoingPacket packet = pendingPackets.poll();
				listener.onSendPacketFailed(this, packet);
			}
		}	
	}

	/**
	 * Streams and socket are closed in one try, so an IOException stops the remaining closes in
	 * that block, while the thread teardown below still runs.
	 */
	private void closeResources() {
		TransportLogUtils.UploadLogE(TAG, "Session "+this+" closeRelateComponent.");
		try {
			if(inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
			if(outputStream != null) {
				outputStream.flush();
				outputStream.close();
				outputStream = null;
			}
			if(socket != null) {
				socket.shutdownInput();
				socket.shutdownOutput();
				socket.close();
				socket = null;
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
		
		if (reader != null) {
			// shutdownNow interrupts the worker thread, and the read loop checks that flag between
			// reads.
			readFuture.cancel(true);
			readExecutor.shutdownNow();
			reader = null;
		}
		
		if (writer != null) {
			// Interrupting the writer wakes it from takePacket and ends its loop.
			writeExecutor.shutdownNow();
			writer = null;
		}

		if (heartbeatTask != null) {
			heartbeatExecutor.shutdownNow();
			heartbeatTask = null;
		}

	}

	@Override
	public synchronized boolean enqueue(OutgoingPacket packet) {
		// Packets are accepted only while connected; send closes the session when this refuses
		// one.
		if (state != ConnectionState.Connected) {
			return false;
		} else {
			return pendingPackets.add(packet);
		}
	}
	
	/**
	 * A null packet returns false with no side effects. A packet refused because the session is
	 * not connected also triggers close. Accepted packets are registered with the heartbeat
	 * manager as well.
	 */
	@Override
	public boolean send(OutgoingPacket packet) {
		boolean ret = false;
		if (packet != null) {
			if (!enqueue(packet)) {
				close();
			} else { 
				heartbeatManager.addPendingPacket(packet);
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public PacketProcessor getPacketProcessor() {
		return packetProcessor;
	}

	@Override
	public OutgoingPacket takePacket() throws InterruptedException {
		// Blocks the writer thread until a packet is queued.
		return pendingPackets.take();
	}

	@Override
	public void handleReadError() {
		TransportLog.logError("onRecvException");
		close();
	}

	@Override
	public void dispatchPacket(PacketHeader header, byte[] body) {
		// Frames arriving after the session left Connected are dropped. A failure while handling a
		// frame is reported as a TCodecException carrying the content length, and the connection
		// stays up.
		if (getState() == ConnectionState.Connected) {
			try {
				dispatcher.receive(header, body);
			} catch (Exception e) {
				INotificationOperator notificationOperator = TransportLayerFactory.getInstance().getNotificationOperator();
				String msg = "Content Length:" + header.getContentLength();
	            notificationOperator.onExceptionHappened(new TCodecException(msg));
	            e.printStackTrace();
			}
		}
	}
    
	//内部方法体START
	/**
	 * 收到数据时通知心跳管理器
	 */
	@Override
	public void onDataRead(byte[] data, int len) {
		// Any received chunk counts as traffic, whether or not it completes a packet.
		heartbeatManager.markReceived();
	}
	
	@Override
	public void onPacketWritten(OutgoingPacket packet) {
		pendingPackets.remove(packet);
		listener.onSendPacketSuccess(this, packet);
	}
	
	/**
	 * A single failed write closes the whole session, failing every packet still queued.
	 */
	@Override
	public void handleWriteError(OutgoingPacket packet) {
		TransportLog.logError("onWriteException");
		close();
	}
	//内部方法体END

	@Override
	public SessionConfig getConfig() {
		return config;
	}

	@Override
	public long getSessionId() {
		return sessionId;
	}
	
}
