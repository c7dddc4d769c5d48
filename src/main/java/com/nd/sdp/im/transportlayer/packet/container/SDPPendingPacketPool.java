/*
 * Buffers packets as a first-in, first-out queue in a Vector: pushPacket appends to the tail and
 * popPacket takes the head. A sequence number can be queued only once, which is checked on push.
 * Every method except isEmpty locks on the pool, so pushes, pops and searches do not interleave;
 * isEmpty reads the Vector without that lock. Message lookup and deletion match packets by their
 * message's local ID, ignoring case.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPMessageSendPacket;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SDPPendingPacketPool implements IPendingPacketPool {

    public static final String TAG = "SDPPendingPacketPool";

    private Vector<SDPBaseSendPacket> packets;

    public SDPPendingPacketPool() {
        this.packets = new Vector<SDPBaseSendPacket>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isEmpty() {
        return packets.isEmpty();
    }

    synchronized public boolean pushPacket(SDPBaseSendPacket packet){
        // Duplicates are judged by seq, not by equals. Pushing a second packet with seq 5 while
        // one with seq 5 is queued returns false and leaves the queue unchanged.
        if (packet == null || containsPacket(packet)) {
            return false;
        }

        TransportLogUtils.UploadLogW(TAG, "Push Packet:" + packet.getClass().getSimpleName() + " Seq:" + packet.getSeq() + " size:" + packets.size() );
        return packets.add(packet);
    }

    /**
     * A linear scan comparing seq. It is called only from pushPacket, which already holds the pool
     * lock.
     */
    private boolean containsPacket (SDPBaseSendPacket packet) {
        for (SDPBaseSendPacket sdpBaseSendPacket : packets) {
            if (packet.getSeq() == sdpBaseSendPacket.getSeq()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized with push, clear and the other lookups, so the head cannot change between
     * the empty check and get(0).
     */
    synchronized public SDPBaseSendPacket popPacket(){
        // An empty queue returns null instead of letting get(0) throw.
        if (packets.isEmpty()) {
            return null;
        }

        //取队列第一个包
        SDPBaseSendPacket packet = packets.get(0);

        //从队列中移除第一个包
        packets.remove(packet);

        TransportLogUtils.UploadLogW(TAG, "Pop Packet:" + packet.getClass().getSimpleName() + " Seq:" + packet.getSeq());
        return packet;
    }

    @Override
    synchronized public List<SDPBaseSendPacket> getPendingPoolCopy() {
        // A new Vector over the same packet objects, which the caller can iterate while the queue
        // keeps changing.
        return (List<SDPBaseSendPacket>) packets.clone();
    }

    @Override
    synchronized public void clear() {
        packets.clear();
    }

    /**
     * Iterates under the pool lock, so pushes and pops wait until the lookup is done.
     */
    @Override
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

    @Override
    synchronized public boolean hasMessage(String msgId) {
        // A null or empty ID returns false before any scan.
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

    @Override
    synchronized public void deleteMessage(IMessage message) {
        if (message == null) {
            return;
        }
        // The iterator's own remove changes the Vector mid-walk without a
        // ConcurrentModificationException.
        Iterator<SDPBaseSendPacket> iter = packets.iterator();
        while (iter.hasNext()) {
            SDPBaseSendPacket packet = iter.next();
            if (packet instanceof SDPMessageSendPacket) {
                IMessage msg = ((SDPMessageSendPacket) packet).getMessage();
                if (msg.getLocalMsgID().equalsIgnoreCase(message.getLocalMsgID())) {
                    iter.remove();
                    TransportLogUtils.UploadLogW(TAG, "remove packet from pending pool: " + packet.getClass().getSimpleName() + " Seq:" + packet.getSeq());
                    // Only the first packet that carries the message is removed. Later packets
                    // with other seqs that carry it stay queued.
                    break;
                }
            }
        }
    }

}
