/*
 * Contract for copying one value: clone takes a source object and returns its copy.
 */
package com.nd.android.coresdk.common.tools.cloneUtils.interfaces;

import android.support.annotation.NonNull;

public interface IValueCloner {
	Object clone(@NonNull Object src);
}
