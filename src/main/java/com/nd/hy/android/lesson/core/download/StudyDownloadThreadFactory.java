/*
 * Chooses the emitter that downloads each resource, based on the resource's extraData and URI.
 * Video-exercise entries get an emitter that completes without fetching, and panorama entries
 * always get a plain ResEmitter. Any other resource gets an encrypting emitter with the configured
 * flag only when encryption is on and its URI names an mp3, mp4 or flv file. A fixed key
 * identifies the factory, and its Parcelable creator restores it from serialized form.
 */
package com.nd.hy.android.lesson.core.download;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.sdp.ele.android.download.core.service.thread.EncryptResEmitter;
import com.nd.sdp.ele.android.download.core.service.thread.ResEmitter;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDelResAction;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsResEmitter;
import com.nd.sdp.imapp.fix.Hack;

public class StudyDownloadThreadFactory extends DownloadThreadFactory {
    public static final String KEY = "StudyDownloadThreadFactory";
    /**
     * createFromParcel expects the parcel to hold a serialized instance of this class at its
     * current position and casts it without checking.
     */
    public static final Parcelable.Creator<StudyDownloadThreadFactory> CREATOR = new Parcelable.Creator<StudyDownloadThreadFactory>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public StudyDownloadThreadFactory createFromParcel(Parcel source) {
            return (StudyDownloadThreadFactory) source.readSerializable();
        }

        @Override
        public StudyDownloadThreadFactory[] newArray(int size) {
            return new StudyDownloadThreadFactory[size];
        }
    };

    protected boolean mEncrypt;
    protected String mEncryptFlag;

    /**
     * Leaves mEncrypt false and mEncryptFlag null, so a factory made this way never picks the
     * encrypting emitter.
     */
    public StudyDownloadThreadFactory() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StudyDownloadThreadFactory(boolean encrypt, String encryptFlag) {
        mEncrypt = encrypt;
        mEncryptFlag = encryptFlag;
    }

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public AbsResEmitter beforeCreateResourceThread(Context context, DownloadResource downloadResource) {
        AbsResEmitter emitter = null;
        // These literals equal DownloadHelper's RES_TYPE_VIDEO_EXERCISE and panorama constants;
        // changing either side breaks the match.
        if (downloadResource.getExtraData() != null && downloadResource.getExtraData().equals("videoExercise")) {
            emitter = new DefaultDownloadVideoExerciseThread(context, downloadResource);
        } else {
            String extraData = downloadResource.getExtraData();
            // Panorama is checked before encryption, so a panorama resource with an mp4 URI is
            // still downloaded without encryption.
            if (extraData != null && (extraData.equals("panorama_video") || extraData.equals("panorama_photo"))) {
                emitter = new ResEmitter(context, downloadResource);
            } else {
                // With encryption on, a URI ending in "a.mp4" gets an EncryptResEmitter using
                // mEncryptFlag, while "a.pdf" gets a ResEmitter.
                emitter = mEncrypt && needEncrypt(downloadResource) ? new EncryptResEmitter(context, downloadResource, mEncryptFlag) : new ResEmitter(context,
                        downloadResource);
            }
        }
        return emitter;
    }

    private boolean needEncrypt(DownloadResource downloadResource) {
        // Matches the extension anywhere in the URI and is case-sensitive, so ".MP4" is not
        // matched; getUri must not be null.
        return downloadResource.getUri().contains(".mp3") || downloadResource.getUri().contains(".mp4") || downloadResource.getUri().contains(
                ".flv");
    }

    @Override
    public AbsDelResAction beforeCreateDeleteResourceThread(DownloadResource resource) {
        return super.beforeCreateDeleteResourceThread(resource);
    }

    public boolean isEncrypt() {
        return mEncrypt;
    }

    public String getEncryptFlag() {
        return mEncryptFlag;
    }
}
