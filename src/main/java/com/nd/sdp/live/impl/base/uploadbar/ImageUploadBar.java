/*
 * Custom LinearLayout that hosts a horizontal RecyclerView of up to five images through
 * ImageDisplayAdapter and acts as the adapter's worker for add, remove and preview clicks. Picking
 * goes through the photo picker with request code 8001. The host activity must pass the result to
 * onRcvImageResult, which keeps the non-local images, appends the picked paths as new local
 * entities and pushes the list to the adapter. imageArray and the adapter's list are replaced
 * together so both point at the same list.
 */
package com.nd.sdp.live.impl.base.uploadbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.impl.base.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadBar extends LinearLayout implements IImageUploadBarWorker {
	private RecyclerView container;
	private List<ImageEntity> imageArray = new ArrayList<>();
	private ImageDisplayAdapter mAdapter;

	public ImageUploadBar(Context context) {
		super(context);
		initView();
	}

	public ImageUploadBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ImageUploadBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView();
	}

	private void initView() {
		LayoutInflater.from(this.getContext()).inflate(R.layout.live_common_layout_upload_img, this, true);
		container = (RecyclerView) findViewById(R.id.rv_upload_bar);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		container.setLayoutManager(linearLayoutManager);

		// This 5 and the 5 in getMaxSelectSize must stay equal, or the picker could allow more
		// images than the bar displays.
		mAdapter = new ImageDisplayAdapter(this.getContext(), 5, imageArray, this);
		container.setAdapter(mAdapter);
	}

	public void setData(List<ImageEntity> list) {
		// The caller's list is kept by reference, so later removals and additions here change it
		// too.
		imageArray = list;
		mAdapter.updateData(list);
	}

	public void onRcvImageResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Local entries are dropped before appending, since getSelectedImageArray handed the
			// current local paths to the picker as its selection.
			List<ImageEntity> tempArray = new ArrayList<>();
			for (ImageEntity obj : imageArray) {
				if (!obj.isLocal()) {
					tempArray.add(obj);
				}
			}
			imageArray = tempArray;

			PhotoIncludeVideoResult result = PhotoPickerManger.getPickerResultFromActivityResult(data);
			if (result != null && result.getPickerDataList() != null) {
				for (IPickerData pickerData : result.getPickerDataList()) {
					ImageEntity entity = new ImageEntity();
					entity.setFilePath(pickerData.getPath());
					imageArray.add(entity);
				}
				mAdapter.updateData(imageArray);
			}
		}
	}


	@Override
	public void startChooseImage() {
		// The picker needs an Activity to return its result, so nothing happens when no activity
		// can be found for this view.
		if (this.getThisContext() instanceof Activity) {
			SmartLiveSDPManager.instance.startPhotoPicker((Activity) this.getThisContext(), getMaxSelectSize(), getSelectedImageArray(), 8001);
		}
	}

	public Context getThisContext() {
		// Prefers the activity found by StyleUtils, falling back to the view's own context when it
		// returns null.
		Context context = StyleUtils.contextWrapperToActivity(this.getContext());
		if (context == null) {
			context = this.getContext();
		}
		return context;
	}

	@Override
	public void removeImage(ImageEntity entity) {
		for (ImageEntity i : imageArray) {
			// Matches by identity, not equals, so only the exact entity the adapter passed is
			// removed; the break ends the loop right after removal instead of iterating over a
			// modified list.
			if (i == entity) {
				imageArray.remove(i);
				break;
			}
		}
		mAdapter.updateData(imageArray);
	}

	@Override
	public void displayImage(ImageEntity entity) {
		ImagePreviewActivity.startThisActivity(this.getThisContext(), entity.getDisplayPath());
	}

	private int getMaxSelectSize() {
		int nonLocal = 0;
		for (ImageEntity entity : imageArray) {
			if (!entity.isLocal()) {
				nonLocal++;
			}
		}
		// Example: with 2 uploaded and 1 local image the limit is 3; local images are not
		// subtracted because they are passed as the selection and replaced when the result
		// returns.
		return 5 - nonLocal;
	}

	private ArrayList<String> getSelectedImageArray() {
		ArrayList<String> strings = new ArrayList<>();
		for (ImageEntity entity : imageArray) {
			if (entity.isLocal()) {
				strings.add(entity.getFilePath());
			}
		}
		return strings;
	}

	public List<ImageEntity> getImageEntityArray() {
		return imageArray;
	}

	public void setAddImageEnable(boolean addImageEnable) {
		mAdapter.setAddImageEnable(addImageEnable);
	}
}
