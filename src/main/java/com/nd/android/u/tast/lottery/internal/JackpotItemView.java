/*
 * Inflates one jackpot cell into this LinearLayout and fills it from a JackpotItem. setData shows
 * the item's label and loads its image URL into the icon, with the default prize photo shown on
 * failure. Images are cached in memory and on disk, in the "chat" cache directory, with the disk
 * cache capped at 64 MiB (1024 * 1024 * 64 bytes). The two background resource ids are only stored
 * here.
 */
package com.nd.android.u.tast.lottery.internal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class JackpotItemView extends LinearLayout {

	private View rootView;
	private JackpotItem data;
	private int normalBackground;
	private int highlightBackground;
	private Context context;
	private ImageView icon;
	private TextView label;

	public JackpotItemView(Context context) {
		super(context);
		this.context = context;

		initViews(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void initViews(Context context) {
		// Inflating with this view as root attaches the layout to the view itself, so the lookups
		// below search the inflated children.
		rootView = View.inflate(context, R.layout.lot_jackpot_item_view, this);
		icon = (ImageView) rootView.findViewById(R.id.ivIcon);
		label = (TextView) rootView.findViewById(R.id.tvLabel);
	}

	public void setBackground(int normalBackground, int highlightBackground) {
		this.normalBackground = normalBackground;
		this.highlightBackground = highlightBackground;
	}

	/**
	 * Requires a non-null item. A new options object and a new disk cache are built on every call.
	 */
	public void setData(JackpotItem dataModel) {
		data = dataModel;
		label.setText(data.getLabel());
		ImageLoader.getInstance().displayImage(data.getImageUrl(), icon,
				new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().showImageOnFail(R.drawable.lot_default_prize_photo)
						.discCache(new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context, "chat"), 1024 * 1024 * 64)).build());
	}

	/**
	 * Only valid once the view sits in a LinearLayout parent; otherwise the layout params are null
	 * or of another type, and the cast or assignment throws.
	 */
	public void setWeight(int weight) {
		((LinearLayout.LayoutParams) getLayoutParams()).weight = weight;
	}

	public static class JackpotItem {
		private String imageUrl;
		private String label;

		public String getImageUrl() {
			return imageUrl;
		}

		public String getLabel() {
			return label;
		}
	}
}
