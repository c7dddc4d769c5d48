package com.nd.android.store.view.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nd.android.store.util.OrderUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.content.CsManager;

import java.util.List;

/**
 * A image pager view adapter used to picture view the pager.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Activity activity;
	private List<String> imageUrls;
	/**
	 * The count is fixed when the adapter is built, so later changes to the url list are not
	 * shown.
	 */
	private int count;
	private OnImageClickListener itemClickListener;
	
	/**
	 * Constructs a new instance of the <code>ImagePagerAdapter</code>.
	 * @param activity the parent activity
	 * @param urls image urls
	 * @param rearWithArrow whether one extra page is counted
	 * @param itemWidth item width
	 */
	public ImagePagerAdapter(Activity activity, List<String> urls, boolean rearWithArrow, int itemWidth){
		this.activity = activity;
		this.imageUrls = urls;
		if (rearWithArrow)
			count = (urls != null ? urls.size() : 0) + 1;
		else
			count = (urls != null ? urls.size() : 0);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		WindowManager wm = activity.getWindowManager();
		int itemWidth = wm.getDefaultDisplay().getWidth();
		// Height keeps a 64:35 ratio to screen width, e.g. 1080 px wide gives 590 px high.
		int itemHeight = itemWidth * 35 / 64;
		
		ImageView pictureView = new ImageView(container.getContext());
		pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		pictureView.setId(R.id.store_mall_commodity_detail_picture);
		if (container.getContext() instanceof View.OnClickListener)
			pictureView.setOnClickListener((View.OnClickListener) container.getContext());
		
		if (imageUrls != null && position < imageUrls.size())
			OrderUtils.displayDetailImage(activity, imageUrls.get(position), CsManager.CS_FILE_SIZE.SIZE_480, pictureView);
		// This replaces the context listener set above, so only itemClickListener receives clicks.
		pictureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null)
					itemClickListener.onImageClick(view, position);
			}
		});
		
		// The view is added first so that it has layout params to size.
		container.addView(pictureView, 0);
		pictureView.getLayoutParams().width = itemWidth;
		pictureView.getLayoutParams().height = itemHeight;
		pictureView.setContentDescription(activity.getString(R.string.store_cd_image));
		return pictureView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void setOnImageClickListener(OnImageClickListener listener) {
		this.itemClickListener = listener;
	}
	
	public interface OnImageClickListener{
		/**
		 * The view to trigger the callback.
		 * @param view the image view
		 * @param position image position
		 */
		void onImageClick(View view, int position);
	}
}
