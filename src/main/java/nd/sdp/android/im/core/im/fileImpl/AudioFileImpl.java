/*
 * Describes an audio attachment. It keeps the duration from the audio body and picks its own cache
 * file name, placing downloads in the audio cache rather than the general download folder used by
 * SDPFileImpl.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AudioBody;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.file.IAudioFile;

public class AudioFileImpl extends SDPFileImpl implements IAudioFile {
    private int duration;

    public AudioFileImpl(AudioBody audioBody){
        super(audioBody);
        duration = audioBody.getDuration();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getDuration() {
        return duration;
    }

    /**
     * The file is built once and cached in downloadFile. The display name is never used here, so
     * the name comes from the url's hash when a url is set, and otherwise from md5.
     */
    @Override
    public File getDownloadFile() throws IMException {
        if(downloadFile==null){
            if(TextUtils.isEmpty(url)&&TextUtils.isEmpty(md5)) {
                throw new IMException(13, "file url not set correctly");
            }
            String name = null;
            if(!TextUtils.isEmpty(url)){
                name = ""+url.hashCode();
            }
            if(TextUtils.isEmpty(name)){
                name = new File(md5).getName();
                if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
                    // Falls back to md5's hash when its base name is empty, . or ..; for example,
                    // with mime type audio/aac the name then ends in .aac.
                    name = "" + md5.hashCode();
                }
            }

            if (TextUtils.isEmpty(mimeType)) {
                // When no mime type is known, .amr is added; otherwise the part of the mime type
                // after its last slash is appended as the extension.
                name += ".amr";
            } else {
                name += "." + mimeType.substring(mimeType.lastIndexOf('/') + 1);
            }
            downloadFile = FilePathManager.getAudioCacheFile(IMSDKGlobalVariable.getContext(), name, false);
        }
        return downloadFile;
    }
}
