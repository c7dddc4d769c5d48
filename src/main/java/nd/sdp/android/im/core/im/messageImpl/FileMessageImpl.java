/*
 * Presents a file body as an IFileMessage by wrapping it in one SDPFileImpl. MessageTransfer sends
 * both FileBody and FolderBody messages to this class.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;

public class FileMessageImpl extends SDPMessageImpl<FileBody<MessageFileInfo, FileBody>> implements IFileMessage{

	private SDPFileImpl sdpFile;
	
	public FileMessageImpl(IMMessage message) {
		super(message);
		// Built once in the constructor, so getFile always returns the same SDPFileImpl, bound to
		// the body that existed at construction.
		sdpFile = new SDPFileImpl(mBody);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public ISDPFile getFile() {
		return sdpFile;
	}
}
