// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// marks a column of the table's key.
package com.raizlabs.android.dbflow.annotation;

public @interface PrimaryKey {
}
