/*
 * Computes pixel sizes for laying out weibo content: the usable content width, equal grid column
 * widths and row counts. It also builds a full-width coloured divider view.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;

public class WeiboLayoutUtils {

    public static int getContentWidth(@android.support.annotation.NonNull Context context) {
        Resources resources = context.getResources();
        // Screen width minus the large margin on both sides, e.g. 1080 px with a 32 px margin
        // gives 1016 px.
        return resources.getDisplayMetrics().widthPixels - resources.getDimensionPixelOffset(R.dimen.weibo_margin_large) * 2;
    }

    public static int computeColumnWidth(int parentWidth, int horizontalSpace, int columnCount) {
        // The gaps between columns are removed before dividing, e.g. (1016 - 2*8) / 3 = 333 with
        // the remainder dropped. A columnCount of 0 throws ArithmeticException.
        int columnWidth = (parentWidth - (columnCount - 1) * horizontalSpace) / columnCount;
        if (columnWidth < 0) {
            columnWidth = 0;
        }
        return columnWidth;
    }

    public static int computeRowCount(int count, int columnCount) {
        // Ceiling division, e.g. 7 items in 3 columns gives 2 rows, plus 1 for the leftover item,
        // so 3.
        int rowCount = count / columnCount;
        if (count % columnCount > 0) {
            rowCount += 1;
        }
        return rowCount;
    }

    public static View createDividerView(@android.support.annotation.NonNull Context context) {
        View view = new View(context);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.weibo_hot_blog_margin_large));
        view.setLayoutParams(p);
        view.setBackgroundColor(context.getResources().getColor(R.color.weibo_hot_ad_blog_margin));
        return view;
    }
}
