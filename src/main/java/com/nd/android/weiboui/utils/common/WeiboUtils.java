/*
 * Text helpers for weibo screens. They cap displayed counts with a "more than 99" string and
 * comma-join arrays. They also collapse repeated line breaks and tabs, and add scope query
 * parameters to hot-topic URLs in place.
 */
package com.nd.android.weiboui.utils.common;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weibo.bean.hot.HotWbTopInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.app.factory.tbdx.R;

import java.util.List;

public class WeiboUtils {

	public static String formatCount(Context context, int count) {
		// 99 returns "99"; 100 returns the resource string.
		if (count > 99) {
			return context.getString(R.string.weibo_num_more_than_99);
		}else {
			return count + "";
		}
	}
	
	/**
	 * 用,连接所有字符串
	 * @param strings
	 * @return
	 */
	public static String join(String[] strings) {
		StringBuilder joined = new StringBuilder("");
		// Each element is followed by a comma and the last comma is cut off, so {"a","b"} becomes
		// "a,b," and then "a,b". An empty array leaves the builder empty, which the check below
		// handles before substring could get -1.
		for (int i = 0, len = strings.length; i < len; i++) {
			joined.append(strings[i]);
			joined.append(",");
		}
		if (joined.length() == 0) {
			return "";
		}

		return joined.substring(0, joined.length() - 1);
	}

	/**
	 * 合并连续的换行符, 制表符替换为空格
	 * @param src
	 * @return 经过修正后的文本
	 */
	public static String normalizeLineBreaks(String src) {
		// Runs of \r or \n collapse first, then repeated \r\n pairs shrink to one. For example,
		// "a\n\n\tb" becomes "a\n b".
		String html = src.replaceAll("\r+", "\r").replaceAll("\n+", "\n").replaceAll("(\r\n){2,}", "\r\n").replaceAll("\\t+", " ");

		return html;
	}

	/**
	 * 将 MicroblogScope 参数补充到 HotWbTopInfos
	 * @param context
	 * @param infos
	 * @param scope
	 * @return
	 */
	public static List<HotWbTopInfo> appendScopeParams(Context context, List<HotWbTopInfo> infos, MicroblogScope scope) {
		// The elements are changed in place and the same list is returned; a null scope falls back
		// to the default scope for this context.
		if (infos == null || context == null) {
			return infos;
		}
		if (scope == null) {
			scope = MicroblogScopeUtils.createDefaultScope(context);
		}

		for (HotWbTopInfo i : infos) {
			String url = i.getUrl();
			if (!TextUtils.isEmpty(url)) {
				StringBuilder sb = new StringBuilder(url);
				// "page?b=1" becomes "page?b=1&scope_type=T&scope_id=I", while "page" becomes
				// "page?scope_type=T&scope_id=I".
				if (url.contains("?")) {
					sb.append("&");
				} else {
					sb.append("?");
				}
				sb.append("scope_type=").append(scope.scopeType).append("&scope_id=").append(scope.scopeId);
				i.setUrl(sb.toString());
			}
		}

		return infos;
	}

}
