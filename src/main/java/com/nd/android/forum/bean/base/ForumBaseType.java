package com.nd.android.forum.bean.base;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 论坛模型基础实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumBaseType implements Serializable {

	/**
	 * Changing this breaks Java deserialization of stored instances.
	 */
	private static final long serialVersionUID = 5607117804420986093L;

	/**
	 * This has no JSON mapping, so it is filled only through the setter.
	 */
	private transient Object mExtObject;

	public ForumBaseType() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JsonIgnore
	public Object getExtObject() {
		return mExtObject;
	}

	public void setExtObject(Object extObject) {
		this.mExtObject = extObject;
	}
	
}
