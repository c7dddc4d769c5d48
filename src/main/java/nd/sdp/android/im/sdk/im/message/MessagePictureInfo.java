/*
 * Picture metadata: MessageFileInfo's file fields plus width and height, read through
 * IMessagePictureInfo. MessageFactory takes it for picture, link and video-thumbnail messages.
 */
package nd.sdp.android.im.sdk.im.message;

import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessagePictureInfo;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 图片信息封装
 */
public class MessagePictureInfo extends MessageFileInfo implements IMessagePictureInfo {
	/**
	 * Both stay zero until a caller assigns them.
	 */
	public int width = 0;
	public int height = 0;

	public MessagePictureInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 获取文件宽度
	 */
	@Override
    public int getWidth() {
	    return width;
    }

	/**
	 * 获取文件高度
	 */
	@Override
    public int getHeight() {
	    return height;
    }
}
