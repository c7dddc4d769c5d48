/*
 * Builds the resource address for renaming one file in one conversation. The conversation id and
 * file id fill the placeholders in that order, so "c1" and "f9" give the transmit base URL plus
 * "/conv/c1/files/f9".
 */
package com.nd.android.coresdk.common.transmit.request.normal.dao;

import com.nd.android.coresdk.common.SimpleDao;
import com.nd.android.coresdk.common.environmentConfig.TransmitConfig;
import com.nd.sdp.imapp.fix.Hack;

public class RenameConversationFileDao extends SimpleDao<Void>
{
	private String conversationId;
	private String fileId;

	public RenameConversationFileDao(String conversationId, String fileId){
		super();
		this.conversationId = conversationId;
		this.fileId = fileId;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		// Gives the same address as the delete request, so only the request type tells the two
		// apart.
		return String.format(TransmitConfig.getTransmitUrl() + "/conv/%s/files/%s",conversationId,fileId);
	}

}
