/*
 * Binds a video favorite to a row showing a cover picture, and on tap opens
 * CollectionsVideoDetailActivity with the favorite as EXTRA_FAVORITE. The base fills the avatar,
 * date and title. This class then sets the cover from the content's capture image and clears it
 * when content or capture is missing.
 */
package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsVideoDetailActivity;
import com.nd.module_collections.ui.utils.ThumbnailUrlUtil;
import com.nd.module_collections.ui.utils.image.ImageHelper2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

public class RvItemVideo extends RvItemBase {
    public ImageView mIvVedioCover;

    public RvItemVideo(Context context, View convertView) {
        super(context, convertView);
        // Runs after super(), so the cover view exists before the first setData.
        initView();
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void initView() {
        mIvVedioCover = (ImageView) mConvertView.findViewById(R.id.iv_collections_video_cover);
    }

    @Override
    public void setClickListener(View view) {
        super.setClickListener(view);
        Favorite data = getData();
        Intent intent = new Intent(mContext, CollectionsVideoDetailActivity.class);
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
            // Without content there is nothing to load, so the cover is emptied.
            mIvVedioCover.setImageDrawable(null);
            return;
        }
        // Without a capture the cover is cleared, so a recycled row does not keep the previous
        // video's cover.
        if (data.content.capture != null) {
            // The capture's image value is turned into a SIZE_480 thumbnail URL before loading.
            String imgUrl = ThumbnailUrlUtil.getThumbnailUrl(data.content.capture.image, CsManager.CS_FILE_SIZE.SIZE_480.getSize());
            ImageHelper2.showImage(mIvVedioCover, imgUrl);
        } else {
            mIvVedioCover.setImageDrawable(null);
        }

    }

}
