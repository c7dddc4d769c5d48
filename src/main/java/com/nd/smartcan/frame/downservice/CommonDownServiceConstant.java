package com.nd.smartcan.frame.downservice;

/**
 * What {@link CommonDownService} broadcasts about a task (extra "broadcast_download_status").
 */
public final class CommonDownServiceConstant {

    /** The state a broadcast reports. */
    public enum DOWNLOAD_STATUS {
        /** the download started */
        BEGIN,
        /** the download could not be started */
        BEGIN_FAIL,
        /** progress: "broadcast_long_progress" of "broadcast_long_total" bytes */
        DOWNLOADING,
        /** paused because of the network; resumed when it allows */
        AUTO_PAUSE,
        /** paused on request */
        MANUAL_PAUSE,
        /** the file is complete */
        FINISH,
        /** the download failed ("broadcast_bool_exception_msg" holds the exception) */
        FAIL,
        /** stopped for good on request */
        STOP
    }

    private CommonDownServiceConstant() {
    }
}
