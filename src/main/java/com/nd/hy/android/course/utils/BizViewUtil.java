/*
 * Reads flags and counts from a business-view configuration map, keyed by feature type, whose
 * entries are themselves maps. A feature counts as enabled only when its entry's "status" value
 * equals 1. Null config, missing entries or numbers of other types all read as off or 0.
 */
package com.nd.hy.android.course.utils;

import java.util.Map;

public class BizViewUtil {
	private static final String TYPE_CATALOGUE = "catalogue";
	private static final String TYPE_EXAM = "exam";
	private static final String TYPE_NOTE = "note";
	private static final String TYPE_FAQ = "faq";
	private static final String TYPE_PK = "pk";
	private static final String TYPE_RANK = "rank";
	private static final String TYPE_EVALUATE = "evaluate";
	private static final String TYPE_CERT = "cert";
	private static final String PARAM_STATUS = "status";
	private static final String PARAM_BIZ_PARAM = "biz_param";
	private static final String PARAM_SIZE = "size";
	/**
	 * Only this exact status enables a feature; 0, 2 or any other value means disabled.
	 */
	private static final int OPEN = 1;
	
	public static boolean catalogueEnabled(Map<String, Map> bizViewConfig) {
		return enabled(bizViewConfig, TYPE_CATALOGUE);
	}
	
	public static boolean examEnabled(Map<String, Map> bizViewConfig) {
		return enabled(bizViewConfig, TYPE_EXAM);
	}
	
	/**
	 * Reads the path exam -> biz_param -> size; for example {"exam":{"biz_param":{"size":3}}}
	 * returns 3, and any missing level returns 0.
	 */
	public static int getExamCount(Map<String, Map> bizViewConfig) {
		int count = 0;
		Map m = bizViewConfig != null ? bizViewConfig.get(TYPE_EXAM) : null;
		Object o = m != null ? m.get(PARAM_BIZ_PARAM) : null;
		if (o instanceof Map) {
			Object obj = ((Map)o).get(PARAM_SIZE);
			if (obj instanceof Integer) {
				count = (Integer)obj;
			} else if (obj instanceof Long) {
				// A Long is narrowed with intValue, so a size outside the int range wraps instead
				// of failing.
				count = new Long((Long)obj).intValue();
			}
		}
		return count;
	}
	
	public static boolean noteEnabled(Map<String, Map> bizViewConfig) {
		return enabled(bizViewConfig, TYPE_NOTE);
	}
	
	public static boolean faqEnabled(Map<String, Map> bizViewConfig) {
		return enabled(bizViewConfig, TYPE_FAQ);
	}
	
	public static boolean pkEnabled(Map<String, Map> bizViewConfig) {
		return enabled(bizViewConfig, TYPE_PK);
	}
	public static boolean rankEnabled(Map<String, Map> bizViewConfig) {
		return enabled(bizViewConfig, TYPE_RANK);
	}
	public static boolean evaluateEnabled(Map<String, Map> bizViewConfig) {
		return enabled(bizViewConfig, TYPE_EVALUATE);
	}
	public static boolean certEnabled(Map<String, Map> bizViewConfig) {
		return enabled(bizViewConfig, TYPE_CERT);
	}
	private static boolean enabled(Map<String, Map> bizViewConfig, String type) {
		if (bizViewConfig != null) {
			// A type absent from the map gives a null entry, which getStatus turns into 0 and so
			// disabled.
			Map map = bizViewConfig.get(type);
			if (getStatus(map) == OPEN) {
				return true;
			}
		} 
		return false;
	}
	
	/**
	 * Accepts status as Integer or Long; any other type, such as a Double or a String "1", leaves
	 * status at 0.
	 */
	private static int getStatus(Map map) {
		int status = 0;
		if (map != null) {
			Object obj = map.get(PARAM_STATUS);
			if (obj instanceof Integer) {
				status = (Integer) obj;
			} else if (obj instanceof Long) {
				status = new Long((Long)obj).intValue();
			}
		}
		return status;
	}
}
