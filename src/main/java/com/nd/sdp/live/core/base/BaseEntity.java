/*
 * Abstract Parcelable root for entities; @Keep protects it from code shrinking.
 */
package com.nd.sdp.live.core.base;

import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public abstract class BaseEntity implements Parcelable {
}
