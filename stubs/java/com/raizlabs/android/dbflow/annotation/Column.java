// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// marks a model field stored as a column.
package com.raizlabs.android.dbflow.annotation;

public @interface Column {
    String name() default "";
}
