package com.nd.pbl.pblcomponent.base.badge;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Map;

/**
 * A badge of a function of the "me" page, per user (BudgeDb): type 0 shows a dot, type 1 a count
 * in badge_message; the row's id joins the user and the badge.
 */
@DatabaseTable(tableName = "pbl_badge")
public class BudgeInfo {
    @DatabaseField(id = true, columnName = "id")
    private String id;
    @DatabaseField(columnName = "user_id")
    private long user_id;
    @DatabaseField(columnName = "badge_id")
    private String badge_id;
    @DatabaseField(columnName = "badge_type")
    private int badge_type;
    @DatabaseField(columnName = "badge_message")
    private int badge_message;
    private String badge_operator;

    public static String createId(long userId, String badgeId) {
        return userId + "_" + badgeId;
    }

    /** The badge an event names (component_on_send_badge), for the signed-in user. */
    public static BudgeInfo from(Map param) {
        BudgeInfo info = new BudgeInfo();
        info.setUser_id(com.nd.pbl.pblcomponent.command.URLParam.getUserId());
        info.setBadge_id(param.get("badge_id") == null ? null : String.valueOf(param.get("badge_id")));
        info.badge_type = toInt(param.get("badge_type"));
        info.badge_message = toInt(param.get("badge_message"));
        info.badge_operator = param.get("badge_operator") == null ? null : String.valueOf(param.get("badge_operator"));
        return info;
    }

    private static int toInt(Object value) {
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getId() {
        return id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
        this.id = createId(user_id, badge_id);
    }

    public String getBadge_id() {
        return badge_id;
    }

    public void setBadge_id(String badge_id) {
        this.badge_id = badge_id;
        this.id = createId(user_id, badge_id);
    }

    public int getBadge_type() {
        return badge_type;
    }

    public int getBadge_message() {
        return badge_message;
    }

    public void setBadge_message(int badge_message) {
        this.badge_message = badge_message;
    }

    public String getBadge_operator() {
        return badge_operator;
    }
}
