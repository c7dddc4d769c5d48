/*
 * Integer status codes for interactive live streaming, grouped into three nested holders for
 * device events, errors and informational notices. Values are bare ints that repeat across groups,
 * so a handler must know which group a code came from before comparing it.
 */
package com.nd.livepush.core.config;

/**
 * 互动直播的常量
 */
public class LiveCode {

    // device
    public static class DeviceCode {

        /**
         * CAMERA_ATTACH shares the value 11 with InfoCode.NET_BUSY, and CAMERA_ATTACH_ERROR shares
         * 10 with ErrorCode.ILLEGAL_OUTPUT_RESOLUTION, so a switch that mixes groups would take
         * the wrong branch.
         */
        public static final int CAMERA_ATTACH = 11;

        public static final int CAMERA_ATTACH_ERROR = 10;

        public static final int CAMERA_DETACH = 12;

    }

    // error
    public static class ErrorCode {

        public static final int ILLEGAL_OUTPUT_RESOLUTION = 10;

        /**
         * ERROR_UNKNOWN is 0 and the other error codes except ILLEGAL_OUTPUT_RESOLUTION are
         * negative, so a sign test alone does not tell every error apart from success.
         */
        public static final int ERROR_UNKNOWN = 0;

        public static final int ERROR_OPERATION_NOT_PERMITTED = -1;

        public static final int ERROR_AUTH_FAILED = -1313558101;

        public static final int ERROR_ILLEGAL_ARGUMENT = -22;

        public static final int ERROR_CONNECTION_TIMEOUT = -110;

        public static final int ERROR_CONNECTION_REFUSED = -111;

        public static final int ERROR_NETWORK_UNREACHABLE = -101;

        public static final int ERROR_BROKEN_PIPE = -32;

        public static final int ERROR_OUT_OF_MEMORY = -12;

        public static final int ERROR_IO = -5;

        public static final int ERROR_SERVER_CLOSED_CONNECTION = -104;

    }

    // information
    public static class InfoCode {

        // 网络状况
        public static final int NET_BUSY = 11;

        public static final int NET_FREE = 12;

        public static final int NET_RECONNECTION = 13;

        public static final int NET_RECONNECTION_SUCCESS = 14;

        public static final int NET_RECONNECTION_FAIL = 15;

        // 连接状态
        public static final int CONNECTION_UNKNOWN = 20;

        public static final int CONNECTION_START = 21;

        public static final int CONNECTION_ESTABLISHED = 23;

        public static final int CONNECTION_CLOSED = 25;

        // session status
        public static final int SESSION_ATTACH = 31;

        public static final int SESSION_DETACH = 32;

    }
}
