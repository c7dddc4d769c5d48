package com.nd.android.common.update.interceptor;

/**
 * States passed along the update chain: the outcome of the version check and the progress of a
 * download or patch.
 */
public final class ChainState {

    private ChainState() {
    }

    public enum CheckUpdateState {
        REQUEST_ERROR,
        LATEST,
        NEED_FORCE_UPDATE,
        NEED_UNFORCE_UPDATE
    }

    public enum DownStatus {
        FORCE_UPDATE,
        UNFORCE_UPDATE,
        RESET_PROGRESS,
        DOWNLOAD_BEGIN,
        DOWNLOAD_PAUSE,
        DOWNLOAD_FINISH,
        DOWNLOAD_SUCCESS,
        DOWNLOAD_FAILED,
        UNZIP_FAILED,
        DOWNLOAD_PATCH_SUCCESS,
        PATCHING,
        PATCH_SUCCESS,
        PATCH_FAIL,
        COMPOSITE_PATCH,
        COMPOSITE_PATCH_SUCCESS
    }
}
