/*
 * A row showing a favorite's tags. With no favorite or an empty tag list it shows a tap-to-add
 * prompt with the empty label icon; otherwise it shows the joined tags with the list icon and
 * makes the bottom divider visible. Every constructor inflates the layout and finds the views
 * through init.
 */
package com.nd.module_collections.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.FavoriteUtils;

public class TagItemView extends RelativeLayout {
    private View mRlTags;
    private TextView mTvTags;
    private View mTagDivider;
    private View mTagBottomDivider;
    private ImageView mImgTags;

    private Favorite mFavorite;

    public TagItemView(Context context) {
        super(context);
        init(context);
    }

    public TagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.collections_layout_item_tags, this);
        mRlTags = view.findViewById(R.id.rl_item_tags);
        mTvTags = (TextView) view.findViewById(R.id.tv_tags);
        mTagDivider = view.findViewById(R.id.view_divider);
        mTagBottomDivider = view.findViewById(R.id.tag_item_bottom_divider);
        mImgTags = (ImageView) view.findViewById(R.id.img_tags);
    }

    public void setFavorite(Favorite favorite) {
        mFavorite = favorite;
        // Each call shows the tag container and hides the top divider, whatever the favorite.
        mRlTags.setVisibility(VISIBLE);
        mTagDivider.setVisibility(GONE);
        // The null and empty checks come first, so getTags is never called on a null favorite.
        if (favorite == null || favorite.getTags() == null || favorite.getTags().isEmpty()) {
            // The empty branch leaves the bottom divider's visibility as an earlier call set it.
            mTvTags.setText(getContext().getResources().getString(R.string.collections_tap_toadd_tags));
            mTvTags.setTextColor(getResources().getColor(R.color.color4));
            mImgTags.setImageResource(R.drawable.collections_label_empty_icon);
        } else {
            String tagStr = FavoriteUtils.joinTags(favorite);
            mTvTags.setText(tagStr);
            mTagBottomDivider.setVisibility(VISIBLE);
            mTvTags.setTextColor(getResources().getColor(R.color.color3));
            mImgTags.setImageResource(R.drawable.collections_label_list_icon);
        }
    }
}
