/*
 * Builds the resource address for fetching a file token scoped to one conversation, returned as a
 * TokenInfo. For "c1" the address is the transmit base URL plus
 * "/conv/c1/files/actions/get_token".
 */
package com.nd.android.coresdk.common.transmit.request.normal.dao;

import com.nd.android.coresdk.common.SimpleDao;
import com.nd.android.coresdk.common.environmentConfig.TransmitConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.TokenInfo;

public class GetTokenDao extends SimpleDao<TokenInfo>
{

	private String conversationId;

	public GetTokenDao(String conversationId){
		super();
		this.conversationId = conversationId;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		// The token path is fixed and only the conversation id varies, so every file in the
		// conversation uses the same address.
		return String.format(TransmitConfig.getTransmitUrl() + "/conv/%s/files/actions/get_token",conversationId);
	}

}
