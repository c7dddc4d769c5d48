/*
 * Stores, lists, updates and removes cached outgoing packets in the CACHED_PACKET table, using the
 * DAO from the shared TransportDaoManager session. Packets go in as serialized strings with a
 * sequence number and a type code. query rebuilds every stored row into the send packet class
 * chosen by its type code, keyed by sequence number. validateSeq lets callers check that a
 * sequence number is still free, because the table accepts each sequence number only once.
 */
package com.nd.sdp.im.transportlayer.cache;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.cache.greenGen.CachedPacketDao;
import com.nd.sdp.im.transportlayer.cache.greenGen.DaoSession;
import com.nd.sdp.im.transportlayer.packet.send.BurnAfterReadPacket;
import com.nd.sdp.im.transportlayer.packet.send.MarkConvMsgDeliveredPacket;
import com.nd.sdp.im.transportlayer.packet.send.MarkReadConvMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachedPacketOperator implements ICachedPacketOperator {
    private CachedPacketDao cachedPacketDao;

    public CachedPacketOperator(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be null.");
        }
        // All operators take the singleton's one session, so they share the same DAO and database.
        DaoSession daoSession = TransportDaoManager.getInstance(context).getDaoSession();
        cachedPacketDao = daoSession.getCachedPacketDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public CachedPacket insert(String packetContent, int packetSeq, int packetType) {
        // Both null and "" are rejected here, before the DAO reaches the NOT NULL content column.
        if (TextUtils.isEmpty(packetContent)) {
            throw new IllegalArgumentException("Param packetContent can not be empty.");
        }
        // A null id lets the database assign the row id. The DAO copies that id back into the
        // returned object, so the object can later be passed to update or delete.
        CachedPacket cachedPacket = new CachedPacket(null, packetContent, packetSeq, packetType);
        cachedPacketDao.insert(cachedPacket);
        return cachedPacket;
    }

    @Override
    public Map<Integer, SDPBaseSendPacket> query() {
        Map<Integer, SDPBaseSendPacket> packetMap = new HashMap<>();
        SDPBaseSendPacket sdpBaseSendPacket;
        // Loads the whole table; an empty table yields an empty map.
        List<CachedPacket> cachedPackets = cachedPacketDao.queryBuilder().build().list();
        for (CachedPacket cachedPacket : cachedPackets) {
            sdpBaseSendPacket = toSendPacket(cachedPacket);
            // Keys are sequence numbers, which the table keeps unique, so no entry replaces
            // another.
            packetMap.put(cachedPacket.getPacketSeq(), sdpBaseSendPacket);
        }
        return packetMap;
    }

    private SDPBaseSendPacket toSendPacket(CachedPacket cachedPacket) {
        SDPBaseSendPacket sdpBaseSendPacket = null;
        // Example: a row with type 1 becomes a MarkReadConvMsgPacket. A type outside 0 to 2 leaves
        // the result null, the check below throws, and that also aborts the whole query call.
        switch (cachedPacket.getPacketType()) {
            case CachedPacketType.BURN_AFTER_READ:
                sdpBaseSendPacket = new BurnAfterReadPacket(cachedPacket);
                break;
            case CachedPacketType.MARK_READ_CONV_MSG:
                sdpBaseSendPacket = new MarkReadConvMsgPacket(cachedPacket);
                break;
            case CachedPacketType.MARK_CONV_MSG_DELIVERED:
                sdpBaseSendPacket = new MarkConvMsgDeliveredPacket(cachedPacket);
                break;
        }
        if (sdpBaseSendPacket == null) {
            throw new IllegalArgumentException("Convert cached packet to SDPBaseSendPacket exception.");
        }
        return sdpBaseSendPacket;
    }

    @Override
    public void delete(CachedPacket cachedPacket) {
        if (cachedPacket == null) {
            throw new IllegalStateException("Packet to delete can not be null.");
        }
        cachedPacketDao.delete(cachedPacket);
    }

    @Override
    public void update(CachedPacket cachedPacket) {
        if (cachedPacket == null) {
            throw new IllegalStateException("Packet to update can not be null.");
        }
        cachedPacketDao.update(cachedPacket);
    }

    @Override
    public boolean validateSeq(int packetSeq) {
        CachedPacket cachedPacket = cachedPacketDao.queryBuilder()
                .where(CachedPacketDao.Properties.PacketSeq.eq(packetSeq)).build().unique();
        // True means no cached row uses this sequence number yet.
        return cachedPacket == null;
    }
}
