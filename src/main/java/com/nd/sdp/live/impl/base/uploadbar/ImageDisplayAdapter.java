/*
 * Adapter for a row of image thumbnails with an optional trailing add tile. When adding is enabled
 * and fewer than maxSize images are held, getItemCount reports one extra slot and onBindViewHolder
 * draws it as the add button. Every other position shows the image from dataArray with a preview
 * click and, when adding is enabled, a remove button. Clicks are forwarded to the
 * IImageUploadBarWorker rather than changing the list here.
 */
package com.nd.sdp.live.impl.base.uploadbar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ImageDisplayAdapter extends RecyclerView.Adapter<ImageDisplayAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	private int maxSize;
	private boolean addImageEnable;
	private IImageUploadBarWorker iWorker;
	private List<ImageEntity> dataArray;
	/**
	 * Shows a placeholder while loading and an error drawable for empty URIs and failures, and
	 * caches images in memory and on disk.
	 */
	private final DisplayImageOptions imageOptions;

	public ImageDisplayAdapter(Context context, int length, List<ImageEntity> data, IImageUploadBarWorker iWorker) {
		mInflater = LayoutInflater.from(context);
		maxSize = length;
		dataArray = data;
		this.iWorker = iWorker;
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.general_picture_normal).showImageForEmptyUri(R.drawable.general_picture_error).showImageOnFail(R.drawable.general_picture_error).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * Does not notify the view, so the new mode shows after the next updateData or rebind.
	 */
	public void setAddImageEnable(boolean addImageEnable) {
		this.addImageEnable = addImageEnable;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.live_common_layout_upload_img_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// With maxSize 5 and 3 images the count is 4 and position 3 is the add tile; with 5 images
		// the count is 5 and no add tile is drawn.
		if (addImageEnable && dataArray.size()< maxSize && position == getItemCount() -1) {
			holder.coreImage.setImageResource(R.drawable.ndl_list_button_add_normal);
			holder.coreImage.setOnClickListener(addListener);
			holder.removeImg.setVisibility(View.GONE);
			holder.removeImg.setOnClickListener(null);
		} else {
			if (!addImageEnable) {
				holder.removeImg.setVisibility(View.GONE);
			} else {
				holder.removeImg.setVisibility(View.VISIBLE);
				// The listener captures the bound position, so it acts on whichever entity sits at
				// that index when clicked.
				holder.removeImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (iWorker != null) {
							iWorker.removeImage(dataArray.get(position));
						}
					}
				});

			}
			ImageLoader.getInstance().displayImage(dataArray.get(position).getDisplayPath(), holder.coreImage, imageOptions);
			holder.coreImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (iWorker != null) {
						iWorker.displayImage(dataArray.get(position));
					}
				}
			});
		}
	}

	public void updateData(List<ImageEntity> list) {
		dataArray = list;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		int currentSize = dataArray.size();
		if (addImageEnable) {
			// When adding is enabled, entries beyond maxSize are not shown; when it is disabled,
			// every entry is shown.
			return  currentSize < maxSize ? currentSize + 1 : maxSize;
		} else {
			return currentSize;
		}

	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView removeImg;
		private ImageView coreImage;

		public ViewHolder(View cellView) {
			super(cellView);
			removeImg = (ImageView) cellView.findViewById(R.id.iv_remove);
			coreImage = (ImageView) cellView.findViewById(R.id.iv_core);
		}
	}

	private View.OnClickListener addListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			iWorker.startChooseImage();
		}
	};
}
