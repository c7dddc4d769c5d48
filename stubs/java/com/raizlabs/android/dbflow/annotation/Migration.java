// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// marks a migration with the database version it brings a database to.
package com.raizlabs.android.dbflow.annotation;

public @interface Migration {
    int version();

    Class<?> database();
}
