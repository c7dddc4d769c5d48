package com.nd.android.weiboui.utils.common;

import android.content.Context;

import com.nd.app.factory.tbdx.R;

/**
 * The hot lists by period: 0 day, 1 week, 2 month, 3 quarter, 5 year.
 */
public final class ListTypeUtils {

    private ListTypeUtils() {
    }

    /** The name of the list of this period, "" for another type. */
    public static String getTitle(Context context, int listType) {
        switch (listType) {
            case 0:
                return context.getString(R.string.weibo_day_list);
            case 1:
                return context.getString(R.string.weibo_week_list);
            case 2:
                return context.getString(R.string.weibo_month_list);
            case 3:
                return context.getString(R.string.weibo_quarter_list);
            case 5:
                return context.getString(R.string.weibo_year_list);
            default:
                return "";
        }
    }
}
