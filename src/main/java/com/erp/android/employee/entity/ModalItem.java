/*
 * Holds two strings, ModalName and ModalImageUrl, mapped to JSON keys of the same capitalized
 * names by matching @JSONField annotations on each getter and setter. The constructor sets both to
 * empty strings, so an unfilled instance returns "" instead of null.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class ModalItem {
	private String ModalName;
	private String ModalImageUrl;
	
	public ModalItem() {
		super();
		ModalName = "";
		ModalImageUrl = "";
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "ModalName")
	public String getModalName() {
		return ModalName;
	}

	@JSONField(name = "ModalName")
	public void setModalName(String modalName) {
		ModalName = modalName;
	}

	@JSONField(name = "ModalImageUrl")
	public String getModalImageUrl() {
		return ModalImageUrl;
	}

	@JSONField(name = "ModalImageUrl")
	public void setModalImageUrl(String modalImageUrl) {
		ModalImageUrl = modalImageUrl;
	}
	
}
