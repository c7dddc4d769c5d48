/*
 * Grid adapter for the images in a post. Each cell shows a thumbnail at the size given by
 * setThumbSize, plus a sign view when the image's ext is a GIF. Images load through Universal
 * Image Loader with RangeHeaders, either from a local file path or from the small-size URL,
 * depending on setUseLocalImage. Callers set the thumbnails, the size and the source before the
 * grid draws.
 */
package com.nd.schoollife.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.common.http.RangeHeaders;
import com.nd.schoollife.common.util.ui.ImageLoaderHelper;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 帖子正文中显示图片的适配器，兼容webposter接口返回的图片
 * 
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context context = null;
	private List<ForumImageInfo> thumbnails = null;
	/**
	 * Thumbnail size in pixels; 0 until setThumbSize is called.
	 */
	private int thumbWidth;
	private int thumbHeight;
	private boolean useLocalImage = false;

	private final String fileScheme = "file://";
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ImageGridAdapter(Context context) {
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getCount() {
		return thumbnails == null ? 0 : thumbnails.size();
	}

	@Override
	public Object getItem(int position) {
		return thumbnails == null ? null : thumbnails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.forum_post_image_item, null);
			holder = new ImageViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_post_img);
			holder.signView = (ImageView) convertView.findViewById(R.id.iv_post_sign);
			// Each cell's image size is fixed from the current thumbnail size when the cell is
			// built.
			holder.imageView.getLayoutParams().width = thumbWidth;
			holder.imageView.getLayoutParams().height = thumbHeight;
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
			// A recycled cell built at a different thumbnail size is discarded and re-inflated.
			// For example, cells built at 100x100 are rebuilt after setThumbSize(120, 120), so the
			// new size applies on reuse.
			if (holder.imageView.getLayoutParams().width != thumbWidth
					|| holder.imageView.getLayoutParams().height != thumbHeight) {
				convertView = View.inflate(context, R.layout.forum_post_image_item, null);
				holder = new ImageViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_post_img);
				holder.signView = (ImageView) convertView.findViewById(R.id.iv_post_sign);
				holder.imageView.getLayoutParams().width = thumbWidth;
				holder.imageView.getLayoutParams().height = thumbHeight;
				convertView.setTag(holder);
			}
		}

		// The GIF sign is set on every bind, so a recycled cell never keeps the previous image's
		// state.
		if (ForumTextUtils.isGifUrl(thumbnails.get(position).getExt())) {
			holder.signView.setVisibility(View.VISIBLE);
		} else {
			holder.signView.setVisibility(View.GONE);
		}

		// 兼容webposter接口返回的图片
		if (useLocalImage) {
			// Used for images that exist only as local files, where getLocalImgUrl holds a
			// filesystem path.
			imageLoader.displayImage(fileScheme + thumbnails.get(position).getLocalImgUrl(), holder.imageView,
					ImageLoaderHelper.avatarOptions, null, RangeHeaders.getHeaders());
		} else {
			imageLoader.displayImage(thumbnails.get(position).getSmallSizeUrl(), holder.imageView,
					ImageLoaderHelper.avatarOptions, null, RangeHeaders.getHeaders());
		}

		return convertView;
	}

	/**
	 * Keeps the caller's list reference without notifying; a null list makes getCount return zero.
	 */
	public void setThumbnails(List<ForumImageInfo> thumbnails) {
		this.thumbnails = thumbnails;
	}

	private static class ImageViewHolder {
		ImageView imageView;
		ImageView signView;

		private ImageViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Must be called before the grid draws; cells already built at another size are rebuilt when
	 * they are next bound.
	 */
	public void setThumbSize(int width, int height) {
		this.thumbWidth = width;
		this.thumbHeight = height;
	}

	/**
	 * 设置是否使用本地图片加载
	 */
	public void setUseLocalImage(boolean use) {
		useLocalImage = use;
	}
}
