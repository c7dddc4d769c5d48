/*
 * Data-access object for the group-share token endpoint. Its resource URI is the configured
 * transfer URL followed by the group's get_token action path.
 */
package nd.sdp.android.im.common.transmit.request.groupFile.dao;

import com.nd.android.coresdk.common.SimpleDao;
import com.nd.smartcan.content.base.authorize.TokenInfo;

import nd.sdp.android.im.common.transmit.request.groupFile.GroupFileTransmitConfig;

/**
 * 获取群共享token
 */
public class GetGroupFileTokenDao extends SimpleDao<TokenInfo> {

	private String groupId;
	
	public GetGroupFileTokenDao(String groupId) {
		this.groupId = groupId;
	}

	@Override
	protected String getResourceUri() {

		// The group id fills the %s placeholder. The base URL is concatenated before formatting,
		// so a % sign in it would be read as a format specifier.
		return String.format(GroupFileTransmitConfig.getTransmitUrl()+ "/groups/%s/files/actions/get_token", groupId);
	}

}
