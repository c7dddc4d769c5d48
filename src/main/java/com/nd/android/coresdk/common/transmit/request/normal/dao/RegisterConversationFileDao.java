/*
 * Builds the resource address for registering a file with a conversation; the response is read as
 * a FileInfo. For conversation "c1" the address is the transmit base URL plus "/conv/c1/files".
 */
package com.nd.android.coresdk.common.transmit.request.normal.dao;

import com.nd.android.coresdk.common.SimpleDao;
import com.nd.android.coresdk.common.environmentConfig.TransmitConfig;
import com.nd.android.coresdk.message.file.FileInfo;
import com.nd.sdp.imapp.fix.Hack;

public class RegisterConversationFileDao extends SimpleDao<FileInfo>
{
	private String conversationId;

	public RegisterConversationFileDao(String conversationId){
		super();
		this.conversationId = conversationId;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		// This address is the same one the file list request uses, so only the request type tells
		// registering apart from listing.
		return String.format(TransmitConfig.getTransmitUrl() + "/conv/%s/files",conversationId);
	}

}
