package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

/**
 * The DBFlow container adapter of {@link DownloadTask}, which the hy_download database registers; no
 * code reads the model through a container.
 */
public final class DownloadTask_Container extends ModelContainerAdapter<DownloadTask> {

    public DownloadTask_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
