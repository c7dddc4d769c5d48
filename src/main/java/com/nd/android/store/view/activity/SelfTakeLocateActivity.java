/*
 * Shows a pickup point's title and a location image, fetched from content storage by dentry id and
 * resized to the view's width. Both values arrive as Intent extras set by start. The image is
 * requested at the 960 size, and the base activity's load lock is taken just before the request.
 * Once the bitmap arrives it is rescaled to keep its aspect ratio across the full width of the
 * ImageView.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.OrderUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 自提点位置图
 */
public class SelfTakeLocateActivity extends NewStoreBaseActivity {

	private ImageView mLocateIv;
	private TextView mLocateTitleTv;

	private String mTitle;
	private String mLocateDentryId;

	/**
	 * Boolean.FALSE unboxes to false, so the body never runs; it only keeps a reference to Hack.
	 */
	public SelfTakeLocateActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_activity_self_take_locate);
		EventReporter.getInstance().reportEvent(this, "social_shop_selfTakeLocation_view");

		// The extras must be read first because initViews uses mTitle and mLocateDentryId.
		getIntentData();
		initViews();
	}

	private void getIntentData() {
		mTitle = getIntent().getStringExtra("self_take_locate_title");
		mLocateDentryId = getIntent().getStringExtra("self_take_locate_dentryid");
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.store_st_locate);

		mLocateTitleTv = (TextView) findViewById(R.id.tv_st_locate_title);
		mLocateIv = (ImageView) findViewById(R.id.iv_st_locate);
		mLocateTitleTv.setText(mTitle);

		// Builds the download URL from the dentry id, then requests its 960 size variant.
		String url = CsManager.getDownCsUrlByRangeDen(mLocateDentryId);
		url = OrderUtils.toSizedUrl(url, CsManager.CS_FILE_SIZE.SIZE_960.getSize());

		// The load lock is released when loading completes, fails or is cancelled.
		lockLoadData();
		ImageLoader.getInstance().displayImage(url, mLocateIv, new ImageLoadingListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				unLockLoadData();
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				unLockLoadData();
				if (bitmap != null) {
					// 动态调整图片大小
					int imgWidth = mLocateIv.getWidth();
					// Despite its name, imgHeight holds the bitmap's width, so scale is view width
					// over bitmap width; dividing by a float avoids integer division.
					float imgHeight = bitmap.getWidth();
					float scale = imgWidth / imgHeight;
					// Height keeps the aspect ratio. Example: a 1080-pixel-wide view and a 540×300
					// bitmap give scale 2.0 and a 1080×600 result.
					int imgHeightReal = (int) (bitmap.getHeight() * scale);
					bitmap = Bitmap.createScaledBitmap(bitmap, imgWidth, imgHeightReal, false);

					mLocateIv.setImageBitmap(bitmap);
				}

			}

			@Override
			public void onLoadingCancelled(String s, View view) {
				unLockLoadData();
			}

			@Override
			public void onLoadingProgress(long cur, long total) {

			}
		});
	}

	/**
	 * These extra keys must match the ones read in getIntentData.
	 */
	public static void start(Context context, String title, String dentryId) {
		Intent intent = new Intent(context, SelfTakeLocateActivity.class);
		intent.putExtra("self_take_locate_title", title);
		intent.putExtra("self_take_locate_dentryid", dentryId);
		context.startActivity(intent);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}
}
