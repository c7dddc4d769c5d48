/*
 * Builds the resource address for a conversation's file list, parsed into a FileList. The
 * conversation id is the only input, so "c1" gives the transmit base URL followed by
 * "/conv/c1/files".
 */
package com.nd.android.coresdk.common.transmit.request.normal.dao;

import com.nd.android.coresdk.common.SimpleDao;
import com.nd.android.coresdk.common.environmentConfig.TransmitConfig;
import com.nd.android.coresdk.common.transmit.bean.FileList;
import com.nd.sdp.imapp.fix.Hack;

public class GetFileListDao extends SimpleDao<FileList>
{
	private String conversationId;

	public GetFileListDao(String conversationId){
		super();
		this.conversationId = conversationId;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		// Gives the same address as the file registration request, so only the request type
		// separates listing from registering.
		return String.format(TransmitConfig.getTransmitUrl() + "/conv/%s/files",conversationId);
	}

}
