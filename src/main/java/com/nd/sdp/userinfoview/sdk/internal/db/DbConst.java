package com.nd.sdp.userinfoview.sdk.internal.db;

/** The user info table: its name, columns and creation. */
final class DbConst {
    private DbConst() {
    }

    static final class Table {
        static final String NAME = "user_info_%s_%d";

        private static final String[] PROJECTION = {"component", "uid", "type", "mango_id", "error_code",
                "_order", "_text", "source_type", "dentry_id", "font_size", "icon_size", "fg_color", "bg_color",
                "mask", "mono", "auto", "overflow", "row_limit", "has_link", "link", "update_time", "ext_params"};

        private Table() {
        }

        static String[] getProjection() {
            return PROJECTION.clone();
        }
    }

    static final class Sql {
        static final String CREATE_TABLE_USER_INFO = "CREATE TABLE IF NOT EXISTS " + Table.NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, component TEXT, uid INTEGER, type TEXT, mango_id TEXT, "
                + "error_code INTEGER, _order INTEGER, _text TEXT, source_type TEXT, dentry_id TEXT, "
                + "font_size TEXT, icon_size INTEGER, fg_color TEXT, bg_color TEXT, mask TEXT, mono INTEGER, "
                + "auto INTEGER, overflow TEXT, row_limit INTEGER, has_link INTEGER, link TEXT, "
                + "update_time INTEGER, ext_params TEXT, status INTEGER)";

        private Sql() {
        }
    }
}
