package nd.sdp.android.im.contact.tool;

/**
 * Holds path templates and parameter keys only. Placeholders such as _gid_ and _uri_ must be
 * replaced by the caller before a request is sent.
 */
@SuppressWarnings("unused")
public final class RequestConst {
	/**
	 * The private constructor blocks instances; all members are static.
	 */
	private RequestConst() {}

	/**
	 * 常量、路径
	 */
	public static final String SLASH = "/";

	/**
	 * 拼接参数
	 */
	public static class Param {
		/**
		 * These are query parameter names. They are paired with the _offset_ and _limit_
		 * placeholders in paged paths.
		 */
		public Param() {}
		/**
		 * Key for a user's unique id, matching the _uri_ placeholder in paths.
		 */
		public static final String URI = "uri";
		public static final String OFFSET = "offset";
		public static final String LIMIT = "limit";
        /**
         * Key for a group's unique id, matching the _gid_ placeholder.
         */
        public static final String GID = "gid";
	}

	/**
	 * uri ：用户 唯一 id
	 * gid ：群组 唯一 id
	 */
	/**************************************group****************************************************************/
	/**
	 * GET
	 * 获取所有的群成员列表
	 * {
	 *    items: [
	 *    {
	 *        member_uri : user_uri, // 该成员的 URI
	 *            member_type : 1, // 该成员的头衔
	 *            member_role : 1, // 该成员的角色
	 *            sub_role : 1, // 该成员的群角色信息，按位标示 （二进制按照从右开始，为第0位）
	 *            // 第1位 1 表示 付费用户，0表示普通用户
	 *    },
	 *    {
	 *        member_uri : user_uri, // 该成员的 URI
	 *            member_type : 1, // 该成员的头衔
	 *            member_role : 1, // 该成员的角色
	 *    },
	 *    ]
	 * }
	 *
	 */
	public static final String GET_GROUP_MEMBER_LIST = "/groups/_gid_/members";

	/**
	 * DELETE
	 * 删除群成员
	 * {
	 *    result : 1, // 移除群成员 标示 1 成功 0 失败 400 没有权限
	 * }
	 */
	public static final String DELETE_GROUP_MEMBER = "/groups/_gid_/members/_uri_";
	
	/**
	 * PUT
	 * 修改群成员相关信息（目前仅修改群备注）
	 * {
	 *   result : 1,//  成功为 1，失败 400 没有修改群资料权限 ，500 服务器错误，寻找错误码
	 * }
	 */
	public static final String PUT_GROUP_MEMBER_INFO =  "/groups/_gid_/members/_uid_";
	
	/**
	 * PATCH
	 * 获取单个群成员信息
	 * {
	 * "items": [// 与需要刷新的群信息一样
	 *	  {
	 * 		"uri":"",
	 *      "remark":"",//该群成员的备注
	 * 		 "role":1
	 *   },
	 * ]}
	 */
	public static final String GET_GROUP_MEMBER_INFO = "/groups/_gid_/members/_uri_";

    /**
     * GET
     * 获取群公告列表
     * {
     *    "result" : 0,
     *    "items" : [
     *    {
     *      "nid" : "dalfjaljf", // 群公告 唯一id
     *          "_updateTime" : 123456
     *    }
     */
    public static final String GET_GROUP_NOTICES = "/groups/_gid_/notices";

    /**
     * POST
     * 添加群公告
     * {
     *  "message" : "this is a group notice",
     *      "mtype" : 1,
     *      "storage_type" : 2,
     *      "person": true
     * }
     * {
     *    "result" : 0,
     *    "nid" : "jfalfj"
     * }
     */
    public static final String POST_GROUP_NOTICES = "/groups/_gid_/notices";

    /**
     * PATCH
     * 修改群公告
     * {
     *    "content" : "hello world"
     * }
     * {
     *    "result" : 0
     * }
     */
    public static final String MODIFY_GROUP_NOTICES = "/groups/_gid_/notices/_nid_";

    /**
	 * GET
     * 获取群详细信息
     * {
     *	"gid": "",(String)
     * "open_id": "",(String)
     *	"type": 1,(int)
     * 	"title": "",(String)
     *	"bulletin": "",(String)
     *	"welcome_msg": "",(String)
     *	"description": "",(String)
     *	"icon": "",(String)
     *	"membercount": 10,(int)
     *	"maxcount": 100,(int)
     *	"creatoruri": "",(String)
     *	"ownneruri": "",(String)
     *	"createtime": "",(int)
     *	"updatetime": "" (int)
     *	"member_policy": 1,(int) 用户申请群权限 1：需要群主或管理员同意  0：不需要同意	
     *  "area": "",
     *   "category": "",
     *	}
     */
	public static final String GET_GROUP_DETAIL = "/groups/_gid_";

    /**
     * GET
     * 获取群详细信息
     * {
     *	"gid": "",(String)
     * "open_id": "",(String)
     *	"type": 1,(int)
     * 	"title": "",(String)
     *	"bulletin": "",(String)
     *	"welcome_msg": "",(String)
     *	"description": "",(String)
     *	"icon": "",(String)
     *	"membercount": 10,(int)
     *	"maxcount": 100,(int)
     *	"creatoruri": "",(String)
     *	"ownneruri": "",(String)
     *	"createtime": "",(int)
     *	"updatetime": "" (int)
     *	"member_policy": 1,(int) 用户申请群权限 1：需要群主或管理员同意  0：不需要同意	
     *  "area": "",
     *   "category": "",
     *	}
     */
	public static final String URL_GET_GROUP_DETAIL_BY_CONVID = "/groups?convid=_convid_";


    /**
     * GET
     * GroupsDetail 获取通过群号的群详细信息
     */
    public static final String GET_GROUP_BY_GROUP_NUMBER = "/groups?gno=_groupNumber_";
	
	/**
	 * POST
	 * 邀请用户加入群聊
	 *
	 * invitee_uris:[//array
	 * ]
	 */
	public static final String POST_GROUP_INVITE = "/groups/_gid_/invitees";
	
	/**
	 * PATCH
	 * 处理群加入请求 和 邀请 （同意、拒绝）
	 * 拒绝该群成员的群申请请求
	 * 拒绝该群成员加入群聊的邀请
	 * 该用户拒绝加入该群聊的邀请
	 * 该群管理员同意该群成员的群申请请求
	 * 该群管理员允许该群成员加入群聊的邀请
	 * 该群管理员拒绝该群成员的群申请请求
	 * 该群成员同意加入该群聊聊
	 * 
	 * {
	 * 	result:0 / 1
	 * }
	 */
	public static final String PATCH_GROUP_INVITE = "/groups/_gid_/invitees";

    /**
	 * PATCH
	 * 编辑群信息
	 * //成功return 0 失败return !0
	 *
	 */
	public static final String PATCH_GROUP_DETAIL = "/groups/_gid_";

    /**
	 * PATCH
	 * 转让群主
	 *
	 * {
	 *  newowneruri，//新群主的uri
	 * }
	 * //成功return 0 失败return !0
	 *
	 */
	public static final String PATCH_GROUP_OWNER =  "/groups/_gid_/owner";	
	
	/**
	 * POST
	 * 用户申请加入群
	 *
	 * {
	 *  message:"",
	 * }
	 * //成功return 0 失败return !0
	 *
	 */
	public static final String POST_GROUP_REQUEST = "/groups/_gid_/requests";

    /**
     *
     * 群成员请求列表：GET：/api/groups/{gid}/requests  ----有的 邀请列表：get：/api/groups/{poi}/invitees
     * 获取需要处理的群组申请
     * {
     *   "result" : 0,
     *   "items" : [{
     *		"_muri" : "",//发起申请人
     *		"remark" : "",
     *		"message" : "",//
     * 		"_state" : 0 状态 0 = 已申请， 1= 已同意(可以拉人的)
     *		//
     *	}]
     * }
     * result=0成功， result=!0失败
     */
    public static final String GET_GROUP_REQUEST = "/groups/_gid_/requests";
	/**
	 * PATCH
	 * 群管理员处理群申请请求
	 * 该群管理员同意该群成员的群申请请求
	 * 该群管理员拒绝该群成员的群申请请求
	 * {
	 *  "accept" = 1;
	 * }
	 * //成功return 0 失败return !0
	 *
	 */
	public static final String PATCH_GROUP_REQUEST =  "/groups/_gid_/requests/_uri_";

	/**
	 * POST
	 * 创建群
	 *
	 * {
	 *   gtype:1,//int群类型， 0临时群，1私有群，2公有群
	 *   gname:"titles",//群名字
	 *   membercount:200,//最大容量
	 *   member_policy://int用户申请群权限 1：需要群主或管理员同意  0：不需要同意
	 *   annoucement:"",//公告
	 *   introduction:"",//群介绍
	 *   invitee:[{},{}....],//针对公有群 和 sdk
	 * }
	 * 成功 result 为0  失败或错误信息进行提示
	 * gid 为返回的 gtid
	 */
	public static final String CREATE_GROUP = "/groups";
	
	/**
	 * DELETE
	 * 从群通讯录中删除群记录
	 * {
	 *    result:0/400/404/500
	 * }
	 */
	public static final String DELETE_GROUP = "/groups/_gid_";

    /**
     * The constants below share the same path string in some places, such as group detail, patch
     * and delete. The HTTP method is what tells them apart.
     */
    public static final String GET_SYNC = "/sync";

    /**
     * Built as SLASH plus the rest, giving "/sync/groups/". The trailing slash means the caller
     * appends a segment after it.
     */
    public static final String SYNC_GROUP_GROUPS = SLASH
            + "sync/groups/";

    /**
     * Yields "/sync/entities/"; callers add the next segment themselves.
     */
    public static final String SYNC_GROUP_ENTITIES = SLASH
            + "sync/entities/";


    /**
     * Yields "/entities/_uri_/groups?$offset=_offset_&$limit=_limit_". All three placeholders must
     * be filled, and the "$" in the query keys stays as written.
     */
    public static final String GET_ENTITY_GROUPS = SLASH
            + "entities/_uri_/groups?$offset=_offset_&$limit=_limit_";

    /**
     * GET, PATCH and DELETE for an entity's group share this same path; only the method differs.
     */
    public static final String GET_ENTITY_GROUP = SLASH
            + "entities/_uri_/groups/_gid_";


    public static final String PATCH_ENTITY_GROUP_CONFIG = SLASH
            + "entities/_uri_/groups/_gid_";

    public static final String DELETE_ENTITY_GROUP = SLASH
            + "entities/_uri_/groups/_gid_";

    public static final String GET_ENTITY_GROUP_INVITEES = SLASH
            + "entities/_uri_/invitees";

    /**
     * There is no placeholder here, so the string is used as is.
     */
    public static final String GET_RECOM_GROUP_GROUPS = SLASH
            + "recom/groups";

    /**
     * Ends in a slash so an entity id can follow.
     */
    public static final String SYNC_TIME_ENTITIES = SLASH
            + "entities/";

    /**
     * GET and PATCH share this path for an entity's configs.
     */
    public static final String GET_ENTITY_CONFIG = SLASH
            + "entities/_uri_/configs";

    public static final String PATCH_ENTITY_CONFIG= SLASH
            + "entities/_uri_/configs";

    /**
     * Unlike the other paths, this one carries an "api" prefix.
     */
    public static final String URL_REQUEST_FRIEND = SLASH + "api/requests";

    public static final String URL_USER_SEARCH_GROUP = SLASH + "api/groups";

    /**************************************group****************************************************************/

    /**************************************encrypt****************************************************************/
    /**
     * POST
     * Code: 200
     * {
     *  "session_id": "", // uri-type
     *  "type": "sino_sso", // 目前支持两种类型["sino_sso","nd3.0"]
     *  "context": { // 含义由type指定
     *  //...
     * }
     * }
     */
    public static final String POST_GROUP_CONTENT_SESSION = "/groups/_gid_/content/session";

    /**
     * GET
     * @param sessionId:session_id
     * @param ticket:ndid:"" token:""
     * {
     *  "items": [
     *	  {
     * 		"gid":"",
     *      "pri_data":"",//解密的群key内容
     *		},
     *	],
     *}
     */

    public static final String POST_GROUP_SING_GETTER = "/enc/groups/_gid_/actions/download?session_id=_session_id_&ticket=_ticket_";

    /************************************ encrypt **************************************************************/

    public static final String GET_FRIENDS = "/friends";
    /**
     * POST, GET and DELETE on the blacklist all use "/blacklist".
     */
    public static final String POST_BLACKLIST = "/blacklist";
    public static final String GET_BLACKLIST = "/blacklist";
    public static final String GET_FRIEND_REQUESTS = "/requests";
    public static final String POST_FRIEND_REQUEST = "/requests";
    public static final String DELETE_BLACKLIST = "/blacklist";
    public static final String DELETE_FRIEND = "/friends";
    public static final String PATCH_FRIEND = "/friends";
    /**
     * A trailing slash marks where the request id is appended. The friend-request POST and GET
     * paths have no slash.
     */
    public static final String DELETE_FRIEND_REQUEST = "/requests/";
    public static final String PATCH_FRIEND_REQUEST = "/requests/";
    /**
     * A trailing slash leaves room for an org segment after it.
     */
    public static final String ORG_FRIEND_ADD_POLICY = "/policies/org/";
    public static final String GET_SYNC_BLACKLIST = "/sync/blacklist";
    public static final String GET_SYNC_FRIENDS = "/sync/friends";
    public static final String GET_SYNC_REQUEST = "/sync/requests";
    public static final String POST_GROUP_ADMIN = "/groups/_gid_/admins";
    /**
     * Uses the _uid_ placeholder, not _uri_. The replacement must target that exact token.
     */
    public static final String DELETE_GROUP_ADMIN = "/groups/_gid_/admins/_uid_";
    public static final String GET_SYNC_CONCERN = "/sync/concerns";
    public static final String GET_SYNC_REVISIONS = "/sync/revisions";
    public static final String DELETE_CONCERN = "/concerns";
    public static final String ADD_CONCERN = "/concerns";
    public static final String GET_CONCERN  = "/concerns";
    public static final String URL_FRIEND_TAG = "/tags";

    public static final String GET_SYNC_TAG = "/sync/tags";

    /**
     * Uses the ${uri} and ${gid} placeholder style instead of _uri_ and _gid_. Code that fills _x_
     * tokens will leave these unchanged.
     */
    public static final String DELETE_ENTITY_RELATED_GROUP = "/entities/${uri}/related_groups/${gid}";
    /**
     * Same ${...} style. Offset and limit go in as ${offset} and ${limit}, beside the literal
     * "$offset" and "$limit" keys.
     */
    public static final String GET_ENTITY_RELATED_GROUPS = "/entities/${uri}/related_groups?$offset=${offset}&$limit=${limit}";
}
