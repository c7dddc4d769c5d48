package com.nd.sdp.ele.android.download.core.service.thread;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDelResAction;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsResEmitter;

import java.io.Serializable;

/**
 * Makes the emitter that fetches a resource and the action that removes it. The service uses the
 * factory added last (a plain {@link ResEmitter} when none is); the app finds one by its key.
 */
public abstract class DownloadThreadFactory implements Parcelable, Serializable {

    public abstract String getKey();

    public AbsResEmitter beforeCreateResourceThread(Context context, DownloadResource downloadResource) {
        return new ResEmitter(context, downloadResource);
    }

    public AbsDelResAction beforeCreateDeleteResourceThread(DownloadResource resource) {
        return new AbsDelResAction(resource) {
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
