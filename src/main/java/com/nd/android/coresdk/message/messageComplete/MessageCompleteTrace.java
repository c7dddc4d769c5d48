/*
 * ORM entity for rows of the trace table: a time and a tag string under an integer id. It has
 * setters but no getters, so its values are read back only through toString.
 */
package com.nd.android.coresdk.message.messageComplete;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

@Table(name = "trace")
public class MessageCompleteTrace {
	
	@Column(column = "time")
	private long mTime;
	
	@Column(column = "tag")
	private String mTag;
	
	@Id
	private int id;

	public void setTime(long time){
		this.mTime = time;
	}
	
	public void setTag(String tag){
		this.mTag = tag;
	}
	
	@Override
	public String toString() {
		return "MessageCompleteTrace{" +
				"id=" + id +
				", mTime=" + mTime +
				", mTag='" + mTag + '\'' +
				'}';
	}
}
