// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// marks a converter that the generated holders register.
package com.raizlabs.android.dbflow.annotation;

public @interface TypeConverter {
}
