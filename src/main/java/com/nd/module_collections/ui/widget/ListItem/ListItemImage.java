/*
 * Shows a favorite whose content is an image in a list row, and opens the image detail screen when
 * the row is tapped. initView inflates the row layout into this view and binds the image and GIF
 * badge views before calling the base initView. setData marks GIF content with a badge and loads
 * the picture, either straight from an http(s) URL or through a 480-size thumbnail URL.
 * setClickListener sends the favorite and its row position to the detail activity with request
 * code 1000.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsImageDetailActivity;
import com.nd.module_collections.ui.utils.image.ImageHelper2;
import com.nd.module_collections.ui.utils.ThumbnailUrlUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

public class ListItemImage extends ListItemBase {
    public static final String PRE_HTTPS = "https://";
    public static final String PRE_HTTP = "http://";

	public ImageView ivImageView;
    protected ImageView mImgGifIcon;

    public ListItemImage(Context context) {
		super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
	}
	
	@Override
	public void initView(Context context) {
		// Inflating with attachToRoot true makes this view the parent, so the findViewById calls
		// below search the freshly inflated children.
		this.getLayoutInflater(context).inflate(R.layout.listitem_collections_image, this, true);	
		 ivImageView = (ImageView) this.findViewById(R.id.iv_collections_item_image);
         mImgGifIcon = ((ImageView) this.findViewById(R.id.imgGifIcon));
		 super.initView(context);
	}
	
	@Override
	public void setData(Favorite favorite, boolean needControlTime, boolean last) {	
		super.setData(favorite, needControlTime, last);
		if (favorite.content != null) {
            // For example, a mime of "image/gif" shows the badge, while a null mime counts as not
            // GIF rather than throwing.
            boolean isGif = favorite.content.mime != null && favorite.content.mime.contains("gif");
            // Visibility is set in both branches, so a badge set for an earlier favorite does not
            // stay on a non-GIF one.
            if (isGif) {
                mImgGifIcon.setVisibility(View.VISIBLE);
            } else {
                mImgGifIcon.setVisibility(View.GONE);
            }
            if (favorite.content.image.startsWith(PRE_HTTP) || favorite.content.image.startsWith(PRE_HTTPS)) {

                ImageHelper2.showImage(ivImageView, favorite.content.image);
            }else{
                String imageUrl = ThumbnailUrlUtil.getThumbnailUrl(favorite.content.image,
                        CsManager.CS_FILE_SIZE.SIZE_480.getSize());
                ImageHelper2.showImage(ivImageView, imageUrl);
            }
		}
	}	

	@Override
	public void setClickListener(Fragment fragment, int pos) {
		Favorite favorite = getData();
		Intent intent = new Intent(getContext(), CollectionsImageDetailActivity.class);
		intent.putExtra("favorite", favorite);
		intent.putExtra("position", pos);
		// The fragment, not the activity, starts the detail screen, so the result for request code
		// 1000 is delivered to that fragment.
		fragment.startActivityForResult(intent,1000);
	}
}
