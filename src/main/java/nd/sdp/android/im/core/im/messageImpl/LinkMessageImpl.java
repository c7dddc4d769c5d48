/*
 * Presents a link message body as an ILinkMessage. The URL, PC URL, title, summary, source and
 * display text pass straight through from the body. The only conversion is the optional image,
 * which is wrapped as an IPictureFile.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.LinkMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;

/**
 * 链接信息类 <br>
 */
public class LinkMessageImpl extends SDPMessageImpl<LinkMessageBody> implements ILinkMessage {

	public LinkMessageImpl(IMMessage message) {
		super(message);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取url
	 *
	 * @return url
	 */
	@Override
	public String getUrl(){
		return mBody.getUrl();
	}

	@Override
	public String getTitle() {
		return mBody.getTitle();
	}

	/**
	 * 获取图片信息
	 * 
	 * @return 图片信息
	 */
	@Override
	public IPictureFile getPictureFile() {
		// The body's image is read twice. A null image gives null; otherwise a new PictureFileImpl
		// is made on each call, so two calls return different wrapper objects over the same body
		// image.
		return mBody.getImageBody() == null ? null : new PictureFileImpl(mBody.getImageBody());
	}

	@Override
	public String getSummary(){
		return mBody.getSummary();
	}

	@Override
	public String getFrom() {
		return mBody.getFrom();
	}

	/**
	 * 获取显示的内容
	 *
	 * @return 显示的内容
	 */
	@Override
	public String getDisplayText(){
		return mBody.getDisplayText();
	}

	/**
	 * 获取PC端的链接url
	 *
	 * @return pc端url
	 */
	@Override
	public String getPcUrl(){
		return mBody.getPcUrl();
	}
}
