/*
 * Picks the emitter that will download each resource, deciding by the resource's extraData tag
 * and, for other resources, by the encryption setting and URI. Video-exercise resources get
 * DefaultDownloadVideoExerciseThread, panorama video and photo get a plain ResEmitter even when
 * encryption is on, and the rest are encrypted only when mEncrypt is set and the URI names an mp3,
 * mp4 or flv file.
 */
package com.nd.hy.android.platform.course.core.download;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hy.android.lesson.core.download.DefaultDownloadVideoExerciseThread;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.sdp.ele.android.download.core.service.thread.EncryptResEmitter;
import com.nd.sdp.ele.android.download.core.service.thread.ResEmitter;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDelResAction;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsResEmitter;
import com.nd.sdp.imapp.fix.Hack;

public class StudyDownloadThreadFactory extends DownloadThreadFactory {

  public static final String KEY = "StudyDownloadThreadFactory";

  public static final Parcelable.Creator<StudyDownloadThreadFactory> CREATOR = new Parcelable.Creator<StudyDownloadThreadFactory>() {
    {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public StudyDownloadThreadFactory createFromParcel(Parcel source) {
      // The parcel must hold a Serializable that is a StudyDownloadThreadFactory, or the cast
      // throws ClassCastException.
      return (StudyDownloadThreadFactory) source.readSerializable();
    }

    @Override
    public StudyDownloadThreadFactory[] newArray(int size) {
      return new StudyDownloadThreadFactory[size];
    }
  };
  /**
   * Left false by the no-argument constructor, so an instance built that way never encrypts;
   * mEncryptFlag is handed to EncryptResEmitter unchanged.
   */
  protected boolean mEncrypt;
  protected String mEncryptFlag;

  public StudyDownloadThreadFactory() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public StudyDownloadThreadFactory(boolean mEncrypt, String mEncryptFlag) {
    this.mEncrypt = mEncrypt;
    this.mEncryptFlag = mEncryptFlag;
  }

  @Override
  public String getKey() {
    return KEY;
  }

  @Override
  public AbsResEmitter beforeCreateResourceThread(Context context, DownloadResource downloadResource) {
    AbsResEmitter absResEmitter;
    if (downloadResource.getExtraData() != null && downloadResource.getExtraData().equals(DownloadHelper.RES_TYPE_VIDEO_EXERCISE)) {
      absResEmitter = new DefaultDownloadVideoExerciseThread(context, downloadResource);
    } else if (downloadResource.getExtraData() != null &&
        (downloadResource.getExtraData().equals(DownloadHelper.RES_TYPE_PANORAMA_VIDEO) || downloadResource.getExtraData().equals(DownloadHelper.RES_TYPE_PANORAMA_PHOTO))) {
      absResEmitter = new ResEmitter(context, downloadResource);
    } else {
      if (mEncrypt && needEncrypt(downloadResource)) {
        absResEmitter = new EncryptResEmitter(context, downloadResource, mEncryptFlag);
      } else {
        absResEmitter = new ResEmitter(context, downloadResource);
      }
    }
    return absResEmitter;
  }



  private boolean needEncrypt(DownloadResource downloadResource) {
    // The match is a case-sensitive substring test on the whole URI: /v.mp4?t=1 matches, v.MP4
    // does not. It runs only when mEncrypt is true, so a null URI throws only then.
    return downloadResource.getUri().contains(".mp3") || downloadResource.getUri().contains(".mp4") || downloadResource.getUri().contains(".flv");
  }

  @Override
  public AbsDelResAction beforeCreateDeleteResourceThread(DownloadResource resource) {
    // Keeps the superclass's delete action unchanged.
    return super.beforeCreateDeleteResourceThread(resource);
  }

  public boolean isEncrypt() {
    return mEncrypt;
  }

  public String getEncryptFlag() {
    return mEncryptFlag;
  }
}
