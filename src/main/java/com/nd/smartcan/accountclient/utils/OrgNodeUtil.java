/*
 * Sorts lists of OrgNode in place by node id, org id, parent id, name, or a value looked up by key
 * in a node's additional-properties map or org extra-info map. Each sorter hands Collections.sort
 * an anonymous comparator that reads the two keys, compares them with longCompare or
 * stringCompare, and negates the result when isAsc is false. Both compare helpers are public and
 * can also be used on their own.
 */
package com.nd.smartcan.accountclient.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrgNodeUtil {

	public OrgNodeUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 长整型比较
	 */
	public static int longCompare(long value1, long value2) {
		// Returns only -1, 0 or 1 instead of subtracting, because subtracting could overflow:
		// Long.MIN_VALUE compared with 1 gives -1 here, while the subtraction would wrap to a
		// large positive number.
		return value1 < value2 ? -1 : (value1 == value2 ? 0 : 1);
	}

	/**
	 * 根据组织机构节点扩展信息中的数字类型属性对组织机构节点列表进行排序
	 * 
	 * @param nodes
	 *            待排序的组织机构结点列表
	 * @param key
	 *            对组织机构结点扩展属性排序的键
	 * @param isAsc
	 *            true:升序（从小到大） ；false:降序（从大到小）
	 */
	public static void sortByAdditionalPropertiesWithLong(List<OrgNode> nodes, final String key, final boolean isAsc) {
		// Collections.sort is stable and works on the caller's list in place, so nothing is
		// returned. Nodes with equal keys keep their relative order in both directions, because
		// negating 0 still gives 0.
		Collections.sort(nodes, new Comparator<OrgNode>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public int compare(OrgNode ocl, OrgNode ocr) {
				// When no long value comes back for the key, the default 0 is used, so such nodes
				// sort among the nodes whose value is 0.
				long l = MapHelper.getLongValueByKey(ocl.getAdditionalProperties(), key, 0);
				long r = MapHelper.getLongValueByKey(ocr.getAdditionalProperties(), key, 0);
				int v = longCompare(l, r);
				// Negating flips the order. Since v is only -1, 0 or 1 here, the negation cannot
				// overflow.
				return isAsc ? v : -v;
			}
		});
	}

	/**
	 * 根据组织机构节点扩展信息中的字符串类型属性对组织机构节点列表进行排序
	 * 
	 * @param nodes
	 *            待排序的组织机构结点列表
	 * @param key
	 *            对组织机构结点扩展属性排序的键
	 * @param isAsc
	 *            true:升序（从小到大） ；false:降序（从大到小）
	 */
	public static void sortByAdditionalPropertiesWithString(List<OrgNode> nodes, final String key, final boolean isAsc) {
		Collections.sort(nodes, new Comparator<OrgNode>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public int compare(OrgNode ocl, OrgNode ocr) {
				// When no string comes back for the key, the default "" is used, so such nodes
				// sort ahead of any non-empty value when ascending.
				String l = MapHelper.getStringValueByKey(ocl.getAdditionalProperties(), key, "");
				String r = MapHelper.getStringValueByKey(ocr.getAdditionalProperties(), key, "");
				// The value from stringCompare comes from String.compareTo, so it may be any int,
				// not just ±1. Only its sign carries the order.
				int v = stringCompare(l, r);
				return isAsc ? v : -v;
			}
		});
	}

	/**
	 * 根据组织机构节点id对组织机构节点列表进行排序
	 * 
	 * @param nodes
	 *            待排序的组织机构结点列表
	 * @param isAsc
	 *            true:升序（从小到大） ；false:降序（从大到小）
	 */
	public static void sortByNodeId(List<OrgNode> nodes, final boolean isAsc) {
		Collections.sort(nodes, new Comparator<OrgNode>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public int compare(OrgNode ocl, OrgNode ocr) {
				// Ids are compared as long through longCompare, so even extreme ids order
				// correctly.
				int v = longCompare(ocl.getNodeId(), ocr.getNodeId());
				return isAsc ? v : -v;
			}
		});
	}

	/**
	 * 根据组织机构节点名称对组织机构节点列表排序
	 * 
	 * @param nodes
	 *            待排序的组织机构结点列表
	 * @param isAsc
	 *            true:升序（从小到大） ；false:降序（从大到小）
	 */
	public static void sortByNodeName(List<OrgNode> nodes, final boolean isAsc) {
		Collections.sort(nodes, new Comparator<OrgNode>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public int compare(OrgNode ocl, OrgNode ocr) {
				// A node name may be null. stringCompare puts null names first when ascending and
				// last when descending.
				int v = stringCompare(ocl.getNodeName(), ocr.getNodeName());
				return isAsc ? v : -v;
			}
		});
	}

	/**
	 * 根据组织机构节点扩展信息中的数字类型属性对组织机构节点列表进行排序
	 * 
	 * @param nodes
	 *            待排序的组织机构结点列表
	 * @param key
	 *            对组织机构结点扩展属性排序的键
	 * @param isAsc
	 *            true:升序（从小到大） ；false:降序（从大到小）
	 */
	public static void sortByOrgExInfoWithLong(List<OrgNode> nodes, final String key, final boolean isAsc) {
		Collections.sort(nodes, new Comparator<OrgNode>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public int compare(OrgNode ocl, OrgNode ocr) {
				// Same scheme as the long sort on additional properties, but the value is read
				// from the org extra-info map, with 0 as the default.
				long l = MapHelper.getLongValueByKey(ocl.getOrgExinfo(), key, 0);
				long r = MapHelper.getLongValueByKey(ocr.getOrgExinfo(), key, 0);
				int v = longCompare(l, r);
				return isAsc ? v : -v;
			}
		});
	}

	/**
	 * 根据组织机构节点扩展信息中的字符串类型属性对组织机构节点列表进行排序
	 * 
	 * @param nodes
	 *            待排序的组织机构结点列表
	 * @param key
	 *            对组织机构结点扩展属性排序的键
	 * @param isAsc
	 *            true:升序（从小到大） ；false:降序（从大到小）
	 */
	public static void sortByOrgExInfoWithString(List<OrgNode> nodes, final String key, final boolean isAsc) {
		Collections.sort(nodes, new Comparator<OrgNode>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public int compare(OrgNode ocl, OrgNode ocr) {
				// Same scheme as the string sort on additional properties, but the value is read
				// from the org extra-info map, with "" as the default.
				String l = MapHelper.getStringValueByKey(ocl.getOrgExinfo(), key, "");
				String r = MapHelper.getStringValueByKey(ocr.getOrgExinfo(), key, "");
				int v = stringCompare(l, r);
				return isAsc ? v : -v;
			}
		});
	}

	/**
	 * 根据组织机构id对组织机构节点列表进行排序
	 * 
	 * @param nodes
	 *            待排序的组织机构结点列表
	 * @param isAsc
	 *            true:升序（从小到大） ；false:降序（从大到小）
	 */
	public static void sortByOrgId(List<OrgNode> nodes, final boolean isAsc) {
		Collections.sort(nodes, new Comparator<OrgNode>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public int compare(OrgNode ocl, OrgNode ocr) {
				int v = longCompare(ocl.getOrgId(), ocr.getOrgId());
				return isAsc ? v : -v;
			}
		});
	}

	/**
	 * 根据组织机构父id对组织机构节点列表进行排序
	 * 
	 * @param nodes
	 *            待排序的组织机构结点列表
	 * @param isAsc
	 *            true:升序（从小到大） ；false:降序（从大到小）
	 */
	public static void sortByParentId(List<OrgNode> nodes, final boolean isAsc) {
		Collections.sort(nodes, new Comparator<OrgNode>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public int compare(OrgNode ocl, OrgNode ocr) {
				int v = longCompare(ocl.getParentId(), ocr.getParentId());
				return isAsc ? v : -v;
			}
		});
	}

	/**
	 * 字符串比较，null 排在最前
	 */
	public static int stringCompare(String value1, String value2) {
		// Two nulls are equal, and null sorts before any string: (null, "a") gives -1 and ("a",
		// null) gives 1. Otherwise the order is by UTF-16 code unit, so "B" sorts before "a".
		if (value1 == null) {
			return value2 == null ? 0 : -1;
		}
		return value2 == null ? 1 : value1.compareTo(value2);
	}

}
