// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// marks a class that names a database; the generated *_Database classes carry what it declares.
package com.raizlabs.android.dbflow.annotation;

public @interface Database {
    String name();

    int version();
}
