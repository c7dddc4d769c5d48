/*
 * Shows a video favorite as a cover picture with its formatted file size and duration, and opens
 * the video detail screen on tap. setData loads the cover from the capture image through a
 * 480-size thumbnail URL and fills both labels; setClickListener sends the favorite and its row
 * position to the detail activity with request code 1000.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsVideoDetailActivity;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.image.ImageHelper2;
import com.nd.module_collections.ui.utils.ThumbnailUrlUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

public class ListItemVideo extends ListItemBase {

    public ImageView mIvVedioCover;
	public TextView mTvVideoTime;
    public TextView mTvVideoSize;

    public ListItemVideo(Context context) {
		super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
	}
	
	@Override
	public void initView(Context context) {
		this.getLayoutInflater(context).inflate(R.layout.listitem_collections_video, this, true);	
		mIvVedioCover = (ImageView) this.findViewById(R.id.iv_collections_video_cover);
        mTvVideoTime = (TextView) findViewById(R.id.tv_video_time);
        mTvVideoSize = (TextView) findViewById(R.id.tv_video_size);
		super.initView(context);
	}
	
	@Override
	public void setData(Favorite favorite, boolean needControlTime, boolean last) {	
		super.setData(favorite, needControlTime, last);
		// Both content and capture must be present; otherwise the cover and both labels are left
		// unchanged, even though size and duration come from content.
		if (favorite.content!= null && favorite.content.capture != null) {
            // Unlike the image and link rows, the capture image always goes through
            // ThumbnailUrlUtil, with no check for an http(s) prefix.
            String imageUrl = ThumbnailUrlUtil.getThumbnailUrl(favorite.content.capture.image,

                    CsManager.CS_FILE_SIZE.SIZE_480.getSize());
            ImageHelper2.showImage(mIvVedioCover, imageUrl);
            // Prefixing "" turns whatever formatFileSize returns into a String for setText.
            mTvVideoSize.setText("" + CommonUtils.formatFileSize(favorite.content.size));
            mTvVideoTime.setText("" + CommonUtils.formatDuration(favorite.content.dura));
		}
	}	

	@Override
	public void setClickListener(Fragment fragment, int pos) {
		Favorite favorite = getData();
		Intent intent = new Intent(getContext(), CollectionsVideoDetailActivity.class);
		intent.putExtra("favorite", favorite);
		intent.putExtra("position", pos);
		// The fragment starts the detail screen, so the result for request code 1000 returns to
		// that fragment.
		fragment.startActivityForResult(intent,1000);

	}

}
