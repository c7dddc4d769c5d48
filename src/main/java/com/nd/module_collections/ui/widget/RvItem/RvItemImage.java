/*
 * Binds an image favorite to a row that shows a picture plus a badge for GIFs, and on tap opens
 * CollectionsImageDetailActivity with the favorite as EXTRA_FAVORITE. The base fills the avatar,
 * date and title before the picture is chosen.
 */
package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsImageDetailActivity;
import com.nd.module_collections.ui.utils.ThumbnailUrlUtil;
import com.nd.module_collections.ui.utils.image.ImageHelper2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

public class RvItemImage extends RvItemBase {
    public ImageView ivImageView;

    protected ImageView mImgGifIcon;
    /**
     * These prefixes mark content.image as a full web URL rather than a value for
     * ThumbnailUrlUtil.
     */
    public static final String PRE_HTTPS = "https://";
    public static final String PRE_HTTP = "http://";

    public RvItemImage(Context context, View convertView) {
        super(context, convertView);

        initView();
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void initView() {
        ivImageView = (ImageView) mConvertView.findViewById(R.id.iv_collections_item_image);
        mImgGifIcon = (ImageView) mConvertView.findViewById(R.id.iv_collections_item_gif);
    }

    @Override
    public void setClickListener(View view) {
        super.setClickListener(view);
        Favorite data = getData();
        Intent intent = new Intent(mContext, CollectionsImageDetailActivity.class);
        intent.putExtra(EXTRA_FAVORITE,data);
        // Lets startActivity work when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void setData(Favorite data, String keyword) {
        if (data == null) {
            return;
        }

        super.setData(data, keyword);
        if (data.content == null) {
            // Both views are reset so a recycled row without content shows neither the old picture
            // nor the badge.
            mImgGifIcon.setVisibility(View.GONE);
            ivImageView.setImageDrawable(null);
            return;
        }

        // A null mime counts as not GIF; any mime containing "gif", such as image/gif, shows the
        // badge.
        boolean isGif = data.content.mime != null && data.content.mime.contains("gif");

        if(isGif){
            mImgGifIcon.setVisibility(View.VISIBLE);
        }else {
            mImgGifIcon.setVisibility(View.GONE);
        }

        // Full http or https URLs are loaded as they are; any other value is first turned into a
        // SIZE_480 thumbnail URL.
        if (data.content.image.startsWith(PRE_HTTP) || data.content.image.startsWith(PRE_HTTPS)) {
            ImageHelper2.showImage(ivImageView, data.content.image);
        } else {
            String url = ThumbnailUrlUtil.getThumbnailUrl(data.content.image, CsManager.CS_FILE_SIZE.SIZE_480.getSize());
            ImageHelper2.showImage(ivImageView, url);
        }
    }
}
