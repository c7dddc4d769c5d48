/*
 * Compound row view that inflates its own layout into itself and exposes the avatar, title and
 * subtitle views for callers to fill. The bottom divider can be switched on or off.
 */
package com.nd.module_im.search_v2.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/***
 * 搜索列表Item视图，内含有头像，标题，副标题和底边分隔线
 */
public class SearchItemView extends LinearLayout {
    private ImageView icon;
    private TextView title;
    private TextView subTitle;
    private View bottomLine;

    public SearchItemView(Context context) {
        super(context);
        initViews();
    }

    public SearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SearchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Every constructor calls this, so the child views are found whichever constructor built
        // the view; the getters return null if the layout lacks an id.
        LayoutInflater.from(getContext()).inflate(R.layout.im_chat_item_in_search_type_result, this, true);
        icon = (ImageView) findViewById(R.id.ivImage);
        title = (TextView) findViewById(R.id.tvItemTitle);
        subTitle = (TextView) findViewById(R.id.tvItemSubTitle);
        bottomLine = findViewById(R.id.item_bottom_line);
    }

    public void setBottomLineVisible(boolean enable) {
        // Hidden uses INVISIBLE rather than GONE, so the row keeps the same height either way.
        bottomLine.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public ImageView getIvImage() {
        return icon;
    }

    public TextView getTvTitle() {
        return title;
    }

    public TextView getTvSubTitle() {
        return subTitle;
    }
}
