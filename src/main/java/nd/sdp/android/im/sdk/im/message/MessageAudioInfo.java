/*
 * Audio file metadata: the file fields from MessageFileInfo plus a public duration, which
 * getDuration reports through IMessageAudioInfo.
 */
package nd.sdp.android.im.sdk.im.message;

import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessageAudioInfo;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 语音信息封装
 */

public class MessageAudioInfo extends MessageFileInfo implements IMessageAudioInfo {
	/**
	 * Stays zero until a caller assigns it.
	 */
	public int duration = 0;

	public MessageAudioInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
    /**
     * 语音文件时长
     * @return
     */
	@Override
    public int getDuration() {
	    return duration;
    }

}
