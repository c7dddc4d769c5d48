/*
 * Presents a core audio body as an IAudioMessage. The audio file view is built once from the body,
 * and the burn flag is read from the underlying message.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AudioBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;

public class AudioMessageImpl extends SDPMessageImpl<AudioBody> implements IAudioMessage {

	private AudioFileImpl audioFile;

	public AudioMessageImpl(IMMessage message) {
		super(message);
		// The wrapper is made once in the constructor, so every call to getAudioFile returns the
		// same instance, built over the body that existed at construction.
		audioFile = new AudioFileImpl(mBody);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public IAudioFile getAudioFile() {
		return audioFile;
	}

	@Override
	public boolean isBurn() {
		return message.isBurn();
	}
}
