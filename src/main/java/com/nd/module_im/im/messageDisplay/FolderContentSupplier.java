/*
 * Reuses the file supplier's text logic and only registers it under the content type "folder/xml".
 */
package com.nd.module_im.im.messageDisplay;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

public class FolderContentSupplier extends FileContentSupplier{

	public FolderContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@NonNull
	@Override
	public String getContentType() {
		return "folder/xml";
	}
}
