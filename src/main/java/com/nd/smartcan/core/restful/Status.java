package com.nd.smartcan.core.restful;

/**
 * The status of a REST call: the HTTP status code of the server's answer, or a connector code
 * (1000-1099) when no answer came back.
 */
public class Status {

    public static final Status CONNECTOR_ERROR_UNKNOWN = new Status(1000, "Connector error: unknown");
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED = new Status(1001, "Connector error: network connection failed");
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT = new Status(1002, "Connector error: network connection timeout");
    public static final Status CUSTOMIZE_CANCLE_BY_INTERCEPTOR = new Status(1003, "Request cancelled by an interceptor");
    public static final Status CLIENT_ERROR_UNPROCESSABLE_ENTITY = new Status(422, "Unprocessable Entity");

    private final int mCode;
    private final String mDescription;

    public Status(int code) {
        this(code, null);
    }

    public Status(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public boolean isConnectorError() {
        return isConnectorError(mCode);
    }

    public static boolean isConnectorError(int code) {
        return code >= 1000 && code <= 1099;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Status && ((Status) o).mCode == mCode;
    }

    @Override
    public int hashCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return mDescription == null ? String.valueOf(mCode) : mCode + " " + mDescription;
    }
}
