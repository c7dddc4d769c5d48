/*
 * Builds the resource address used to delete one file from one conversation. The conversation id
 * and file id fill the two placeholders in that order, so "c1" and "f9" give the transmit base URL
 * followed by "/conv/c1/files/f9".
 */
package com.nd.android.coresdk.common.transmit.request.normal.dao;

import com.nd.android.coresdk.common.SimpleDao;
import com.nd.android.coresdk.common.environmentConfig.TransmitConfig;
import com.nd.sdp.imapp.fix.Hack;

public class DeleteConversationFileDao extends SimpleDao<Void>
{
	private String conversationId;
	private String fileId;

	public DeleteConversationFileDao(String conversationId, String fileId){
		super();
		this.conversationId = conversationId;
		this.fileId = fileId;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		// Gives the same address as the rename request, so only the request type separates the two
		// operations.
		return String.format(TransmitConfig.getTransmitUrl() + "/conv/%s/files/%s",conversationId,fileId);
	}

}
