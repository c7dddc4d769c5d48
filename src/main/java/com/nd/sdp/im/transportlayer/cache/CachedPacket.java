/*
 * Row entity for one cached outgoing packet: a serialized content string, its sequence number and
 * a type code. CachedPacketDao reads and writes it column by column, and CachedPacketOperator
 * turns it back into a send packet.
 */
package com.nd.sdp.im.transportlayer.cache;

import com.nd.sdp.imapp.fix.Hack;

public class CachedPacket {
    private String packetContent;
    /**
     * Database row id. It is null until the DAO inserts the row and writes the assigned key back,
     * and a null id tells the DAO the entity has no key yet.
     */
    private Long id;
    private int packetSeq;
    private int packetType;

    public CachedPacket(Long id, String packetContent, int packetSeq,
            int packetType) {
        this.id = id;
        this.packetContent = packetContent;
        this.packetSeq = packetSeq;
        this.packetType = packetType;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CachedPacket() {
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    public String getPacketContent() {
        return packetContent;
    }

    public void setPacketContent(String packetContent) {
        this.packetContent = packetContent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPacketSeq() {
        return packetSeq;
    }

    public void setPacketSeq(int packetSeq) {
        this.packetSeq = packetSeq;
    }
}
