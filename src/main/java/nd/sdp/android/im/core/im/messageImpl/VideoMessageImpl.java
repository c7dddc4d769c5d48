/*
 * Wraps a video message: at construction it builds a video file object from the video part of the
 * body and a picture file object from its image part, then returns those same two objects on every
 * call.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

public class VideoMessageImpl extends SDPMessageImpl<VideoMessageBody> 
implements IVideoMessage{

	private VideoFileImpl videoFile;
	private PictureFileImpl thumb=null;

	public VideoMessageImpl(IMMessage imMessage) {
		super(imMessage);
		// Built after the super constructor so that mBody is set; both parts are taken from the
		// body once, and later getters return these same objects.
		videoFile = new VideoFileImpl(mBody.getVideoBody());
		thumb=new PictureFileImpl(mBody.getImageBody());
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public IVideoFile getVideoFile() {
		return videoFile;
	}

	@Override
	public PictureFileImpl getThumb() {
		return thumb;
	}

	@Override
	public boolean isBurn() {
		return message.isBurn();
	}
}
