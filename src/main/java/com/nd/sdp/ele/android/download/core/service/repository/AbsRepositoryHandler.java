package com.nd.sdp.ele.android.download.core.service.repository;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the repositories of one name into the resources (files) a task downloads. The app
 * registers one per repository name; the service asks it when a task prepares. It travels to the
 * service whole (a subclass's CREATOR reads it back with readSerializable).
 */
public abstract class AbsRepositoryHandler implements Parcelable, Serializable {

    /**
     * The resources of a repository; null when it has none to download.
     */
    public abstract ResourceCreator query(ResourceRepository resourceRepository, long taskId) throws Exception;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /** The resources a handler found, in the order they are downloaded. */
    public static class ResourceCreator {
        private final List<DownloadResource> mResources = new ArrayList<>();

        public static ResourceCreator creator() {
            return new ResourceCreator();
        }

        public ResourceCreator addResource(DownloadResource.Builder builder) {
            mResources.add(builder.build());
            return this;
        }

        public List<DownloadResource> getResources() {
            return mResources;
        }
    }
}
