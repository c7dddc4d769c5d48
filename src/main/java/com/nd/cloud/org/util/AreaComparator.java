/*
 * Sorts Area objects in ascending String order of getsShouPin, treating a null value as an empty
 * string so that those areas sort first.
 */
package com.nd.cloud.org.util;

import com.nd.cloud.org.entity.Area;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Comparator;

/**
 * 按中文字母升序
 */
public class AreaComparator implements Comparator<Area> {

	public AreaComparator() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int compare(Area lhs, Area rhs) {
		String l = lhs.getsShouPin();
		if (null == l) {
			l = "";
		}
		String r = rhs.getsShouPin();
		if (null == r) {
			r = "";
		}
		return l.compareTo(r);
	}

}
