/*
 * Holds the REST paths for the official-account service as string constants. Underscore-wrapped
 * tokens such as _oa_id_, _user_id_, _offset_ and _limit_ mark where ids and paging values go. The
 * search path ends with "keyword=", so the search term follows it directly.
 */
package nd.sdp.android.im.contact.psp.core;

import com.nd.sdp.imapp.fix.Hack;

public class RequestConst {

	/** 获取当前用户关注公众号列表 */
	public static final String GET_OFFICIAL_ACCOUNT_SUB_LIST = "/api/oas/users/_user_id_/follows";

	/** 搜索公众号 */
	public static final String GET_SEARCH_OFFICIAL_ACCOUNT =  "/api/oas?keyword=";

	/** 取消收藏 */
	public static final String DELETE_COLLECTS_OFFICIAL_ACCOUNT = "/api/oas/_oa_id_/collects/_user_id_";

	/** 收藏 */
	public static final String POST_COLLECTS_OFFICIAL_ACCOUNT = "/api/oas/_oa_id_/collects";

	/** 名人推荐 */
    public static final String GET_RANK_ACCOUNT_LIST = "/api/oas/rank?$offset=_offset_&$limit=_limit_";

	/** 关注 */
	public static final String POST_FOLLOW_OFFICIAL_ACCOUNT = "/api/oas/_oa_id_/follows";

	/** 取消关注 */
	public static final String DELETE_FOLLOW_OFFICIAL_ACCOUNT = "/api/oas/_oa_id_/follows/_user_id_";

	/** 查询公众号详情 */
	public static final String POST_QUERY_OFFICIAL_ACCOUNT = "/api/oas/actions/query";

	/** 获取公众号菜单 */
	public static final String GET_OFFICIAL_ACCOUNT_MENU = "/api/oas/_oa_id_/menus";

	/** 获取公众号关注用户数 */
	public static final String GET_SUBOA_FOLLOW_COUNTS = "/api/oas/_oa_id_/follow_counts";

	/** 获取推荐公众号列表 */
	public static final String GET_RECOMMEND_ACCOUNT_LIST = "/api/oas/recommends";

    /**
     * Unlike the other paths, this one lies outside /api/oas and carries no tokens.
     */
    public static final String GET_ASSISTANT = "/api/customeroas";

	/**
	 * Contains only the account token and no query string, unlike the rank path, which embeds its
	 * paging tokens.
	 */
	public static final String GET_GROUP_MESSAGE = "/api/oas/_oa_id_/messages";

	/** 获取服务号客服会话 */
	public static final String GET_SESSION = "/api/oas/_oa_id_/cs_sessions";

	public RequestConst() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
