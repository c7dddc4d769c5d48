package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

/**
 * The DBFlow container adapter of {@link ResourceRepository}, which the hy_download database registers; no
 * code reads the model through a container.
 */
public final class ResourceRepository_Container extends ModelContainerAdapter<ResourceRepository> {

    public ResourceRepository_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
