// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// marks a column that takes no NULL.
package com.raizlabs.android.dbflow.annotation;

public @interface NotNull {
}
