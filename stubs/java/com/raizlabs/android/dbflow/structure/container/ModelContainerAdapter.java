// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// the adapter of a model's container (a model held as a map or JSON), which the generated
// *_Container classes extend and the generated databases register; the code reads no model through
// a container, so it holds nothing.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public abstract class ModelContainerAdapter<T> {

    public ModelContainerAdapter(DatabaseDefinition databaseDefinition) {
    }
}
