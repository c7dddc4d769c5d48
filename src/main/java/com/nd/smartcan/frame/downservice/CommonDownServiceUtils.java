package com.nd.smartcan.frame.downservice;

/**
 * Helpers for the callers of {@link CommonDownService}.
 */
public final class CommonDownServiceUtils {

    private CommonDownServiceUtils() {
    }

    /** The id of the task of this address and file; also the action of its broadcasts. */
    public static String generateTaskId(String downUrl, String localPath) {
        return CommonDownServiceHelper.generateTaskId(downUrl, localPath);
    }
}
