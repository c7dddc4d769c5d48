/*
 * Maps group kinds to the integer codes 0, 1, 4 and 5; getTypeByValue scans all constants and
 * returns Normal for any unmatched code, for example 2 or -1.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.enumConst;

public enum GroupType {
	Normal(0),
	Discussion(1),
	Dept(4),
	Interest(5)
	;
	
	private int mValue = 0;
	
	private GroupType(int pValue){
		mValue = pValue;
	}
	
	//返回类型对应值
	public int getValue() {
		return mValue;
	}
	
	//根据值返回对应类型
	public static GroupType getTypeByValue(int pValue){
		GroupType[] types = GroupType.values();
		for (GroupType type : types) {
			if(type.getValue() == pValue){
				return type;
			}
		}
		return GroupType.Normal;
	}
}
