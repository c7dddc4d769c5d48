package com.nd.android.weibo.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 微博可见范围: where a microblog is posted and a list reads from (the public square "0"/"0", a
 * circle, an organisation...), with the list branch that reads it. The user's scopes are cached in
 * weibo_circle_list, one row set per requesting user.
 */
@DatabaseTable(tableName = "weibo_circle_list")
public class MicroblogScope extends MicroblogBaseType {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true, columnName = "id")
    @JsonProperty("id")
    public String id = "";

    @DatabaseField(columnName = "scope_type")
    @JsonProperty("scope_type")
    public String scopeType;

    @DatabaseField(columnName = "scope_id")
    @JsonProperty("scope_id")
    public String scopeId;

    @DatabaseField(columnName = "scope_name")
    @JsonProperty("scope_name")
    public String scopeName;

    @DatabaseField(columnName = "branch")
    @JsonProperty("branch")
    public int branch;

    @DatabaseField(columnName = "scope_extend")
    @JsonProperty("scope_extend")
    public String scopeExtend;

    @DatabaseField(columnName = "scope_uri")
    @JsonProperty("scope_uri")
    public String scopeUri;

    @DatabaseField(columnName = "is_select")
    @JsonProperty("is_select")
    public boolean isSelected;

    @DatabaseField(columnName = "request_from_id")
    public long requestFromId;

    /** The public square: scope type "0", scope id "0". */
    public boolean isPublicScope() {
        return "0".equals(scopeType) && "0".equals(scopeId);
    }

    /** A circle of the square: any scope but the public one, with a real (positive) type. */
    public boolean isCircleScope() {
        return !isPublicScope() && scopeType != null && !scopeType.startsWith("-") && !"0".equals(scopeType);
    }

    /** The same scope (type and id) read by the same list branch. */
    public boolean isSameBranch(MicroblogScope other) {
        return other != null && branch == other.branch && equal(scopeType, other.scopeType)
                && equal(scopeId, other.scopeId);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
