/*
 * Presents a directory message body as an IDirectoryMessage. The dentry id, name and URL are read
 * straight from the body held by the base class, with no conversion or caching.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.DirectoryMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IDirectoryMessage;

public class DirectoryMessageImpl extends SDPMessageImpl<DirectoryMessageBody> implements IDirectoryMessage {

	public DirectoryMessageImpl(IMMessage message) {
		super(message);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getDentryId() {
		return mBody.getDentryId();
	}

	@Override
	public String getName() {
		return mBody.getName();
	}

	@Override
	public String getUrl() {
		return mBody.getUrl();
	}
}
