package com.nd.app.factory.tbdx;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's hand-over of a started service's intent: Android passes the service a copy, made
 * through a parcel when it is started, so a caller that empties its lists after the start does
 * not empty the service's. (Robolectric keeps the caller's own intent.)
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowServiceStartParcel extends ShadowContextImpl {

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        Parcel parcel = Parcel.obtain();
        try {
            service.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return super.startService(Intent.CREATOR.createFromParcel(parcel));
        } finally {
            parcel.recycle();
        }
    }
}
