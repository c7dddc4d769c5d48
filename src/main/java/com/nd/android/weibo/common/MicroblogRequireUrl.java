/*
 * Builds each endpoint string by appending a resource path to BASE_URL. For example, MICROBLOG is
 * "${MicroBlogUrl}microblogs" and HOT_TOP is "${MicroBlogUrl}hotlists/top_info". The DAOs then add
 * ids and query strings after these values.
 */
package com.nd.android.weibo.common;

public class MicroblogRequireUrl {

	/**
	 * All other constants in this class are derived from this prefix at class initialisation, so
	 * changing it moves every endpoint together.
	 */
	public static final String BASE_URL = MicroblogConstDefine.UrlResourceConst.URL_RESOURCE_CONTENT;
	
	/**
	 * 时间流请求
	 */
	public static final String TIMELINE = BASE_URL + "timelines";

	/**
	 * 微博请求地址
	 */
	public static final String MICROBLOG = BASE_URL + "microblogs";

	/**
	 * 话题列表
	 */
	public static final String TOPICS = BASE_URL + "topics";

	/**
	 * 转发请求地址地址
	 */
	public static final String REPOST = BASE_URL + "reposts";

	/**
	 * 关注请求地址
	 */
	public static final String FOLLOW = BASE_URL + "friendships";

	/**
	 * 图片请求URL
	 */
	public static final String IMAGE_URL = BASE_URL + "images";

	/**
	 * 关注用户URL
	 */
	public static final String USER = BASE_URL + "user";

	/**
	 * 举报微博url
	 */
	public static final String REPORT = BASE_URL + "reports";

	/**
	 * 获取热门微博列表地址
	 */
	public static final String HOT_MICROBLOG = BASE_URL + "hotlists";

	/**
	 * 获取最热微博聚合数据
	 */
	public static final String HOT_TOP = BASE_URL + "hotlists/top_info";

	/**
	 * 微博阅读记录地址
	 */
	public static final String GLANCES = BASE_URL + "glances";

	/**
	 * 几种后台配置
	 */
	public static final String MNG_CONFIG = BASE_URL + "mng_config";
}
