/*
 * Gathers the fixed values the forum code shares: the client type sent in HTTP headers, page
 * sizes, request parameter keys, content categories, and database table and column names. It also
 * holds the integer codes for roles, review, flags, approval, reports and post status. Each group
 * sits in its own static nested class of public static final fields, so callers write, say,
 * ForumConstDefine.RoleType.SECTION_OWNER without creating an instance. These are compile-time
 * constants, so a changed value reaches other classes only once they are recompiled.
 */
package com.nd.android.forum.common;

import com.nd.sdp.imapp.fix.Hack;

public class ForumConstDefine {
    // http header中client字段值
    public static final String FORUM_CLIENT_TYPE = "Android";

    // 一页显示的数目
    public static final int PAGE_SIZE = 20;
    // 限制最大的请求列数目
    public static final int MAX_PAGE_SIZE = 100;

    /**
     * Creating an instance does nothing, because Boolean.FALSE unboxes to false and the print
     * never runs. The same guard recurs in every nested class.
     */
    public ForumConstDefine() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 网络请求中参数值用到的常量
     *
     */
    public static class ParamKeyConst {
        /**
         * These literals are used as keys or path words when building requests. Renaming a
         * constant leaves the requests unchanged, but editing its value changes what is sent.
         */
        public static final String UTF8 = "utf-8";
        public static final String USER = "user";
        /**
         * The value is the plural "sessions" even though the name is singular.
         */
        public static final String SESSION = "sessions";
        public static final String FORUM = "forum";
        public static final String POSTS = "posts";
        public static final String COUNTER = "counter";
        public static final String LIST = "list";
        public static final String DETAIL = "detail";
        public static final String HOT = "hot";
        public static final String SEARCH = "search";

        public static final String RSS = "rss";
        public static final String UNREAD = "unread";
        public static final String COUNTER_LIST = "counter_list";
        public static final String SEARCH_LIST = "search_list";

        /**
         * The dollar sign is part of the key text for offset, limit, count, filter and orderby.
         * Only $LIMIT and $COUNT also carry it in their Java names, so OFFSET, FILTER and ORDER_BY
         * are written without it.
         */
        public static final String OFFSET = "$offset";
        public static final String $LIMIT = "$limit";
        public static final String $COUNT = "$count";
        public static final String FILTER = "$filter";
        public static final String ORDER_BY = "$orderby";

        public static final String KEY_WORD = "keyword";
        public static final String CATEGORY = "category";
        public static final String CATEGORY_LIST = "category_list";
        public static final String TAG_NAME = "tag_name";
        public static final String TAG_LIST = "tag_list";
        public static final String SPECIAL = "special";

        public static final String CITY = "city";

        public static final String SIZE = "size";
        public static final String PAGE = "page";

        public static final String MANAGED = "managed";
        public static final String SUBSCRIBED = "subscribed";
        public static final String ROLE = "role";

        public static final String MAX_THREAD_ID = "max_thread_id";
        public static final String MIN_ACTIVE = "min_active";
        public static final String MAX_ACTIVE = "max_active";
        public static final String MIN_THREAD_ID = "min_thread_id";

        public static final String MARKED = "marked";
        public static final String NAME = "name";

        public ParamKeyConst() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 内容类别
     *
     */
    public static class ContentCategory {
        // 文字
        public static final String TEXT = "TEXT";
        // 视频
        public static final String VIDEO = "VIDEO";
        // 音频
        public static final String AUDIO = "AUDIO";

        public ContentCategory() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 数据库表名
     *
     */
    public static class TableName {
        // 圈子表
        public static final String TABLE_SECTION = "section_info";
        // 帖子表
        public static final String TABLE_POST = "post_info";

        public TableName() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 数据库表字段
     *
     */
    public static class TableColumnName {
        /**
         * Column names kept as plain strings. They sit apart from TableName, so nothing here links
         * a column to a table.
         */
        public static final String COLUMN_POST_TYPE = "post_type";
        public static final String COLUMN_CURRENT_UID = "current_uid";

        public TableColumnName() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 帖子列表类型
     *
     */
    @SuppressWarnings("unused")
    public static class PostListType {
        // 关注的帖子
        public static final String LIST_SUBSCRIBE = "subscribe";
        // 所有帖子
        public static final String LIST_ALL = "all";
        // 热门的帖子
        public static final String LIST_HOT = "hot";

        public PostListType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 角色
     *
     */
    public static class RoleType {
        // 圈主
        public static final int SECTION_OWNER = 1;
        // 管理员
        public static final int SECTION_MANAGER = 2;
        // 普通成员
        public static final int SECTION_MEMBER = 3;

        public RoleType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 是否需要审核
     *
     */
    public static class CheckType {
        /**
         * Two-valued code: 0 means no review and 1 means review is required. Any other number
         * matches neither constant.
         */
        public static final int NO_NEED_CHECK = 0;
        public static final int NEED_CHECK = 1;

        public CheckType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 置顶，加精状态
     *
     */
    public static class FlagState {
        /**
         * TOP is 1 and BOUTIQUE is 2, so one value holds only one of them. NORMAL here and
         * StatusType.NORMAL are both 0 but belong to different codes.
         */
        public static final int NORMAL = 0;
        public static final int TOP = 1;
        public static final int BOUTIQUE = 2;

        public FlagState() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 审核的结果
     *
     */
    public static class ApprovalStatus {
        /**
         * Because 0 means approved, an int left at its default of 0 reads as APPROVAL_SUCCESS. A
         * pending review is 1.
         */
        public static final int APPROVAL_SUCCESS = 0;
        public static final int APPROVAL_WAITING = 1;
        public static final int APPROVAL_REFUSE = 2;

        public ApprovalStatus() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 举报的处理结果
     *
     */
    public static class ReportStatus {
        /**
         * Here 0 is the pending state, unlike ApprovalStatus where 0 means success, so compare
         * against the names rather than raw numbers.
         */
        public static final int REPORT_WAITING = 0;
        public static final int REPORT_REFUSE = 1;
        public static final int REPORT_DELETE = 2;

        public ReportStatus() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 举报的类型
     *
     */
    public static class ReportType {
        /**
         * OTHER is 0, and the specific report reasons run from 1 to 4.
         */
        public static final int OTHER = 0;
        public static final int SPAM = 1;
        public static final int REACTION = 2;
        public static final int EROTICISM = 3;
        public static final int VIOLENCE = 4;

        public ReportType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     *
     * 帖子、评论的状态，0：正常，1：管理员删除，2：系统屏蔽
     *
     */
    public static class StatusType {
        public static final int NORMAL = 0;
        public static final int MANAGER_DELETE = 1;
        public static final int SYSTEM_SHIELD = 2;

        public StatusType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static class UrlResourceConst {
        /**
         * URL_RESOURCE_CONTENT wraps URL_RESOURCE_KEY in ${ and }, which gives the same
         * placeholder text that ForumRequireUrl.BASE_URL begins every address with. All three
         * literals are written out separately, so changing the key means changing each of them.
         */
        public static final String URL_RESOURCE_KEY = "ForumUrl";
        public static final String URL_RESOURCE_CONTENT = "${ForumUrl}";

        public UrlResourceConst() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
