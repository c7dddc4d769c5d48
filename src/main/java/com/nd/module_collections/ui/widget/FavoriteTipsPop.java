package com.nd.module_collections.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.FavoriteUtils;

/**
 * 收藏成功后在页面顶部短暂显示的提示：已收藏，以及收藏的标签
 */
public class FavoriteTipsPop extends PopupWindow {
    private final TextView mTipView;

    public FavoriteTipsPop(Context context) {
        super(context);
        mTipView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mTipView.setPadding(padding, padding, padding, padding);
        mTipView.setBackgroundColor(0xE6333333);
        mTipView.setTextColor(0xFFFFFFFF);
        setContentView(mTipView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showPopupWindow(Context context, Favorite favorite) {
        String text = context.getString(R.string.collections_add_success);
        String tags = FavoriteUtils.joinTags(favorite);
        if (!TextUtils.isEmpty(tags)) {
            text = text + "  " + tags;
        }
        mTipView.setText(text);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }
}
