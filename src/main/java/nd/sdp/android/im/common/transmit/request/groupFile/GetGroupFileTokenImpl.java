/*
 * Supplies group-share access tokens to the content service's token interface. It runs a
 * GroupTokenGetter for the stored group id and blocks until the first result arrives.
 */
package nd.sdp.android.im.common.transmit.request.groupFile;

import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;

import nd.sdp.android.im.core.common.token.GroupTokenGetter;
import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 获取群共享token
 */
public class GetGroupFileTokenImpl implements IGetToken {

	private String groupId;
	
	public GetGroupFileTokenImpl(String groupId) {
		this.groupId = groupId;
	}

	@Override
	public TokenInfo getToken(
			TokenType type, String id, String dentryId, String grant) throws Exception {
		// This blocks the calling thread on the token stream. An empty stream yields null rather
		// than an exception, and errors from the stream are rethrown to the caller.
		return new GroupTokenGetter(StringUtils.getLong(groupId), type.toString(), id, grant, dentryId)
						.getToken()
						.toBlocking()
						.firstOrDefault(null);
	}

}
