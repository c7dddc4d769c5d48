/*
 * Groups the SDK's shared string constants into nested holders: how the microblog resource name is
 * written into URLs, the query-parameter keys that the DAOs append, and the names of the timeline
 * kinds. Nothing here has behaviour of its own; other classes concatenate these values into
 * request paths and query strings.
 */
package com.nd.android.weibo.common;

/**
 * 公共微博定义
 */
public class MicroblogConstDefine {

    public static final String TAG = "WBLog";

    public static final String SOURCE = "Android";

    /**
     * 资源定义
     */
    public static class UrlResourceConst {

        /**
         * The key alone, "MicroBlogUrl", is the name inside the ${...} wrapper built on the next
         * line.
         */
        public static final String URL_RESOURCE_KEY = "MicroBlogUrl";
        /**
         * Evaluates to "${MicroBlogUrl}", which MicroblogRequireUrl uses as the prefix of every
         * endpoint.
         */
        public static final String URL_RESOURCE_CONTENT = "${" + URL_RESOURCE_KEY + "}";
    }
    /**
     * 特殊参数定义
     */
    public static class UrlKeyConst {

        /**
         * Keys are appended raw as key=value pairs, so each value here must match the server's
         * parameter name exactly.
         */
        public static final String UID = "uid";
        public static final String SIZE = "size";
        public static final String MIN_MID = "min_mid";
        public static final String MAX_MID = "max_mid";
        public static final String MAX_FID = "max_fid";
        public static final String PAGE = "page";
        public static final String WEEK_BEST = "week_best";
        public static final String MONTH_BEST = "month_best";

        public static final String MAX_DATE = "max_date";
        public static final String START_TIME = "start_time";

        public static final String SEARCH_MAXTS = "maxts";
        public static final String SEARCH_MINTS = "mints";
        public static final String SEARCH_CONTENT = "content";
        public static final String SEARCH_KEYWORD = "keyword";
        public static final String SEARCH_OBJECTTYPE = "objecttype";    
        public static final String SEARCH_COUNTONLY = "countonly";

        public static final String SCOPE_ID = "scope_id";
        public static final String SCOPE_TYPE = "scope_type";
        
        /**
         * 下面的为逻辑使用的一些KEY
         */
        public static final String $ORDERBY = "$orderby";
        /**
         * Keys beginning with $ already carry the prefix, so the DAOs append them as they are.
         * ToolUtils.getParamString instead adds the $ itself for plain offset, limit and count
         * keys.
         */
        public static final String $COUNT = "$count";
        public static final String $FILTER = "$filter";
        public static final String $LIMIT = "$limit";
        public static final String $OFFSET = "$offset";

        /**
         * Plain keys with no $ prefix, unlike the group above.
         */
        public static final String FOLD = "fold";
        public static final String CREATED_AT = "created_at";

    }

    /**
     * Values name the kinds of timeline a request can ask for. Each value is a lowercase token
     * such as "user" or "square".
     */
    public static class TimeLineNameConst {
        /**
         * 根据用户关注列表查询
         */
        public static final String TIMELINE_USER = "user";

        /**
         * 组织的微博列表
         */
        public static final String TIMELINE_UNIT = "unit";

        /**
         * 根据RSS查询
         */
        public static final String TIMELINE_RSS = "rss";

        /**
         * RSS组里面的
         */
        public static final String TIMELINE_GROUP = "group";

        /**
         * 用户自定义组，只传名称，不传ID
         */
        public static final String TIMELINE_CUSTOM_GROUP = "rss_group";

        /**
         * 精彩微博
         */
        public static final String TIMELINE_HANDPICK = "handpicked";

        /**
         * 校园微社区
         */
        public static final String TIMELINE_COMMUNITY = "community";

        /**
         * 多返回一个scope type和 scope id
         */
        public static final String TIMELINE_SCOPE = "scope";

        /**
         * 广场流
         */
        public static final String TIMELINE_SQUARE = "square";
    }
}
