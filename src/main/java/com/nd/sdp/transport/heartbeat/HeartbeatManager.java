package com.nd.sdp.transport.heartbeat;

import com.nd.sdp.packet.OutgoingPacket;
import com.nd.sdp.packet.Packet;

//心跳管理
public interface HeartbeatManager {

	//来包
	void onPacketReceived(Packet packet);
	
	//心跳回应后重置发包时间
	void reset(Object key);
	
	//发包：
	void addPendingPacket(OutgoingPacket packet);
	
	//轮询检查
	void checkIdle();
	
	//收包
    void markReceived();
}
