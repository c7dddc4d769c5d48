/*
 * Audio file body serialized as the "audio" XML element, with its duration in the "dura"
 * attribute. It extends FileBody and adds the duration when the body is initialized, copied,
 * compared and hashed.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.IMFileUtils;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlAttribute;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlSerializable;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessageAudioInfo;
import com.nd.sdp.imapp.fix.Hack;

@XmlSerializable(root = "audio")
public class AudioBody extends FileBody<IMessageAudioInfo, AudioBody> {

    @XmlAttribute(name = "dura")
    private int duration;


    public AudioBody() {
        super();
        mContentType = "audio/xml";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public TransmitFileType getFileType() {
        return TransmitFileType.AUDIO;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int getDefaultRemainTime() {
        return 6;
    }

    /**
     * Auto-resend happens only when checkFileAvailable accepts this body.
     */
    @Override
    public boolean isNeedAutoResend() {
        return checkFileAvailable(this);
    }

    /**
     * A duration that is already set is kept, and the info's value only fills a zero. After base
     * init, an empty mime throws IMCoreException.
     */
    @Override
    public void initFromInfo(IMessageAudioInfo imessageaudioinfo) throws IMCoreException {
        super.initFromInfo(imessageaudioinfo);
        if (duration == 0)
            duration = imessageaudioinfo.getDuration();

        if (TextUtils.isEmpty(mime)) {
            throw new IMCoreException(" mime is empty ");
        }
    }

    /**
     * The duration is element 0 of IMFileUtils.getMediaInfo. A null result, or a value of zero or
     * less, marks the file invalid.
     */
    @Override
    public void initFromPath(String s) throws IMCoreException {
        super.initFromPath(s);
        int meidaInfo[] = IMFileUtils.getMediaInfo(s);
        if (meidaInfo == null || meidaInfo[0] <= 0)
            throw new IMCoreException("Audio file invaild exception");
        duration = meidaInfo[0];
    }

    @Override
    public void initFromBody(AudioBody baseFileBody) {
        super.initFromBody(baseFileBody);
        duration = baseFileBody.getDuration();
    }

    /**
     * Switches to the burn content type; nothing here switches back.
     */
    @Override
    public void setBurn(){
        mContentType = "audio-burn/xml";
    }

    /**
     * Requires the same concrete class, equal base fields and equal duration; hashCode mixes in
     * duration the same way.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        AudioBody audioBody = (AudioBody) o;

        return duration == audioBody.duration;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + duration;
        return result;
    }
}
