/*
 * Holds packets in a Vector in the order they were added. addNewPacket stamps each packet's local
 * send time, and lookup and removal go by sequence number. hasMessage searches only message
 * packets, by local ID. Every method except isEmpty locks on the pool; isEmpty reads the Vector
 * without that lock.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPMessageSendPacket;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Vector;

/**
 * 等待服务器应答队列的实现
 */
public class SDPAckingPacketPool implements IAckingPacketPool {

    public static final String TAG = "SDPAckingPacketPool";

    private Vector<SDPBaseSendPacket> packets;

    public SDPAckingPacketPool() {
        this.packets = new Vector<SDPBaseSendPacket>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isEmpty() {
        return packets.isEmpty();
    }

    synchronized public boolean addNewPacket(SDPBaseSendPacket newPacket) {
        if (newPacket == null) return false;
        // The send time is stamped before the duplicate check. Re-adding a packet that is already
        // in the pool therefore refreshes its time and returns true, without adding a second copy.
        newPacket.setLocalSendTime(System.currentTimeMillis());

        if(packets.contains(newPacket)){
            return true;
        }

        TransportLogUtils.UploadLogW(TAG, "Add Packet:" + newPacket.getClass().getSimpleName() + " Seq:" + newPacket.getSeq());
        return packets.add(newPacket);
    }

    synchronized public SDPBaseSendPacket removePacketBySeq(int seq) {

        // A seq of zero or below returns null without scanning, even if a stored packet carries
        // it.
        if (seq <= 0 || packets.isEmpty()) {
            return null;
        }

        for (SDPBaseSendPacket packet : packets) {
            if (packet.getSeq() == seq) {
                TransportLogUtils.UploadLogW(TAG, "Remove Packet:" + packet.getClass().getSimpleName() + " Seq:" + seq);
                // Removing inside the for-each works here only because the method returns straight
                // after. Only the first packet with that seq is removed.
                packets.remove(packet);
                return packet;
            }
        }
        return null;
    }

    synchronized public SDPBaseSendPacket getPacketBySeq(int seq) {
        if (seq <= 0 || packets.isEmpty()) {
            return null;
        }

        for (SDPBaseSendPacket packet : packets) {
            if (packet.getSeq() == seq) {
                return packet;
            }
        }

        return null;
    }

    synchronized public void clear() {
        packets.clear();
    }

    @Override
    synchronized public List<SDPBaseSendPacket> getPacketPoolCopy() {
        // clone gives a new Vector that holds the same packet objects, so callers can iterate the
        // copy without the lock.
        return (List<SDPBaseSendPacket>) packets.clone();
    }

    synchronized public boolean hasMessage(IMessage message) {
        if (message == null) {
            return false;
        }
        for (SDPBaseSendPacket packet : packets) {
            if (packet instanceof SDPMessageSendPacket) {
                IMessage msg = ((SDPMessageSendPacket) packet).getMessage();
                // Packets that are not message packets are skipped. The match is on local message
                // ID, ignoring case.
                if (msg.getLocalMsgID().equalsIgnoreCase(message.getLocalMsgID())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Synchronized like the IMessage overload, so no change can be made to the pool during the
     * scan.
     */
    synchronized public boolean hasMessage(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return false;
        }

        for (SDPBaseSendPacket packet : packets) {
            if (packet instanceof SDPMessageSendPacket) {
                IMessage msg = ((SDPMessageSendPacket) packet).getMessage();
                if (msg.getLocalMsgID().equalsIgnoreCase(msgId)) {
                    return true;
                }
            }
        }

        return false;
    }


}
