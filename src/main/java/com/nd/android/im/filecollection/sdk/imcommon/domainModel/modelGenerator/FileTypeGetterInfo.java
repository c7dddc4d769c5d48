/*
 * Adds a file type string to the paging settings, which BaseFileTypeSearcher passes to the
 * file-type search. The constructor keeps BaseGetterInfo's offset-then-limit order and takes the
 * type last.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator;

import com.nd.sdp.imapp.fix.Hack;

public class FileTypeGetterInfo extends BaseGetterInfo {
	private String mFileType    = "";

	public FileTypeGetterInfo(int pOffset, int pLimit, String pSortType, String pOrderType, String pFileType) {
		super(pOffset, pLimit, pSortType, pOrderType);
		mFileType = pFileType;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getFileType() {
		return mFileType;
	}

	public void setFileType(String pFileType) {
		mFileType = pFileType;
	}
}
