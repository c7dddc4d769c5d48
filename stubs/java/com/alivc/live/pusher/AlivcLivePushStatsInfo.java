package com.alivc.live.pusher;

/**
 * Stand-in for the Aliyun live pusher SDK (a camera and an encoder, served by no registry): the
 * push's upload counters; this stand-in encodes and sends nothing, so they stay at zero.
 */
public class AlivcLivePushStatsInfo {
    private int videoPacketsInUploadBuffer;
    private long currentUploadPacketSize;
    private long totalSizeOfUploadedPackets;

    public int getVideoPacketsInUploadBuffer() {
        return videoPacketsInUploadBuffer;
    }

    public long getCurrentUploadPacketSize() {
        return currentUploadPacketSize;
    }

    public long getTotalSizeOfUploadedPackets() {
        return totalSizeOfUploadedPackets;
    }
}
