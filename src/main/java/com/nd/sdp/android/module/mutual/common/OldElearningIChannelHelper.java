package com.nd.sdp.android.module.mutual.common;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * The channel of the old e-learning module ("elearning"), which the study tab falls back on for
 * its pages, search, Q&A and downloads when the new channels are absent.
 */
public interface OldElearningIChannelHelper extends IChannelHelper {

    void setProjceId(String projectId, int clientId);

    void initChannelTargetId();

    void requestProjectType();

    /** Hands a tab page the data of the recommendation that switched to it (JSON). */
    void setFragmentTagData(Fragment fragment, String tagData);

    void startSearchActivity(Activity activity, String userId, String projectId);

    void startQaActivity(Activity activity);

    void startDownloadActivity(Activity activity, String userId);
}
