package com.nd.hy.android.lesson.data.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

/**
 * The DBFlow container adapter of {@link CourseDocProgress}, which the LessonDatabase registers; no code reads
 * the model through a container.
 */
public final class CourseDocProgress_Container extends ModelContainerAdapter<CourseDocProgress> {

    public CourseDocProgress_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
