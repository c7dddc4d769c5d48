// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// marks a model class with its database and table name (the generated adapter carries both).
package com.raizlabs.android.dbflow.annotation;

public @interface Table {
    Class<?> database();

    String name() default "";
}
