/*
 * Cordova plugin that lets a page pick images, downscale them into a cache folder, and view images
 * full screen. Both picker actions map the page's paths back to originals through the map stored
 * by DeviceDbUtil, then launch a picker activity. onActivityResult passes the chosen paths to
 * afterGetImageFromPicker, which scales them on the thread pool. It then replaces the stored map
 * with cache-path-to-original pairs and returns the cache paths. The callbackContext field holds
 * the latest call's callback, so a new call replaces the one a pending picker would answer.
 */
package com.nd.android.sdp.cordova.lib;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.cordova.lib.database.DeviceDbUtil;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.im.common.lib.exception.ScaleException;
import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPagerActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.org.apache.cordova.CallbackContext;
import com.nd.org.apache.cordova.CordovaPlugin;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class DeviceApi extends CordovaPlugin {
	/**
	 * Request codes let onActivityResult tell the old picker's result from the new one's.
	 */
	public static final int REQUEST_IMAGE_CHOOSE = 4096;

	public static final int REQUEST_IMAGE_CHOOSE_NEW = 8192;
	private static final String IMAGE_CHOOSE = "imageChoose";

	/**
	 * Suffix of every scaled file this class writes; clearLocalImg deletes files by matching it.
	 */
	private static final String EXT = ".a";

	/**
	 * Set on every execute; onActivityResult and afterGetImageFromPicker reply through it.
	 */
	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;
		if (action.equals(IMAGE_CHOOSE)) {
			if (args == null || args.length() == 0) {
				return false;
			}
			JSONObject jsonObject = args.getJSONObject(0);
			if (jsonObject == null)
				return false;

			JSONArray imgs = jsonObject.getJSONArray("imgs");
			String color = jsonObject.optString("mainColor", null);
			String textColor = jsonObject.optString("titleTextColor", null);
			int limit = jsonObject.optInt("limit", 0);
			ArrayList<String> chooseImages = new ArrayList<String>();
			Activity activity = this.cordova.getActivity();

			Intent intent = new Intent(activity, LocalAlbumMultiSelect.class);
			// Keys are cache paths written by scaleImage and values are their originals. Passing
			// back a previously returned cache path therefore preselects the original, and unknown
			// paths pass through unchanged.
			Map<String, String> values = DeviceDbUtil.getMap(activity);

			if (imgs != null && imgs.length() > 0) {
				for (int i = 0; i < imgs.length(); i++) {
					String src = imgs.getString(i);
					String val = values.get(src);
					chooseImages.add(TextUtils.isEmpty(val) ? src : val);
				}
				intent.putStringArrayListExtra("imagePaths", chooseImages);
			}
			// The default of 0 leaves the picker's own maximum in place.
			if (limit > 0) {
				intent.putExtra("maxSelectCount", limit);
			}
			if (!TextUtils.isEmpty(color)) {
				intent.putExtra("title_background_color", color);
			}
			if (!TextUtils.isEmpty(textColor)) {
				// Color.parseColor throws IllegalArgumentException on text it cannot parse, which
				// escapes execute.
				intent.putExtra("titleTextColor", Color.parseColor(textColor));
			}
			// The answer arrives later in onActivityResult under REQUEST_IMAGE_CHOOSE.
			cordova.startActivityForResult((CordovaPlugin) this, intent,
					REQUEST_IMAGE_CHOOSE);

			return true;
		}
		else if (action.equals("imageChooseAndroidNew")) {

			if (args == null || args.length() == 0)
				return false;

			JSONObject jsonObject = args.getJSONObject(0);
			if (jsonObject == null)
				return false;

			JSONArray imgs = jsonObject.getJSONArray("imgs");
			int limit = jsonObject.optInt("limit", 0);

			ArrayList<String> chooseImages = new ArrayList<String>();

			Activity activity = this.cordova.getActivity();

			Map<String, String> values = DeviceDbUtil.getMap(activity);

			if (imgs != null && imgs.length() > 0) {
				for (int i = 0; i < imgs.length(); i++) {
					String src = imgs.getString(i);
					String val = values.get(src);
					chooseImages.add(TextUtils.isEmpty(val) ? src : val);
				}
			}

			// Unlike the older branch, a limit of 0 is passed to the picker as is.
			final PickerConfig config = new PickerConfig.Builder()
					.setMaxCount(limit)
					.setChooseImages(chooseImages)
					.setShowCamera(true)
					.setVideo(false)
					.setDoneTextRes(R.string.cordova_finish)
					.build();

			// The picker opens only if storage write permission is granted; a refusal replies
			// "Permission denied".
			RxPermissions.getInstance(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1() {

				@Override
				public void call(final Object pO) {
					if (pO instanceof Boolean && (Boolean) pO) {

						Intent intent = new Intent(activity, PhotoPickerActivity.class);
						intent.putExtra("CONFIG", config);
						cordova.startActivityForResult(DeviceApi.this, intent, REQUEST_IMAGE_CHOOSE_NEW);
					}
					else {
						callbackContext.error("Permission denied");
					}
				}
			});

			// Returns before the permission answer, which arrives asynchronously.
			return true;
		}
		else if (action.equals("picView")) {
			// Empty args make getJSONObject throw JSONException, since there is no emptiness check
			// here.
			JSONObject jsonObject = args.getJSONObject(0);
			JSONArray jsonArray = jsonObject.getJSONArray("imgs");
			int position = jsonObject.optInt("position",0);
			// An empty or missing imgs array falls through to return false.
			if (jsonArray != null && jsonArray.length() > 0) {
				ArrayList<String> urls = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					String url = jsonArray.getString(i);
					urls.add(url);
				}
				PhotoViewPagerActivity.startPhotoViewer(this.cordova.getActivity(), urls, position);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A RESULT_OK with a null intent is handled by the last else and reports "No images
		// selected".
		if (resultCode == Activity.RESULT_OK && intent != null) {
			if (requestCode == REQUEST_IMAGE_CHOOSE) {
				ArrayList<String> result = intent
						.getStringArrayListExtra("RESULT_SELECTED_IMG");
				afterGetImageFromPicker(result);
			}
			else if (requestCode == REQUEST_IMAGE_CHOOSE_NEW) {

				PhotoPickerResult selectedImageResult = intent.getParcelableExtra("SELECTED_PHOTOS_V2");
				if (selectedImageResult != null) {
					afterGetImageFromPicker(selectedImageResult.getPathList());
				}
				else {
					callbackContext.error("No images selected");
				}
			}
		}
		else if (resultCode == Activity.RESULT_CANCELED) {
			// A cancel sends an empty error message, so the page can tell it apart from "No images
			// selected".
			callbackContext.error("");
		}
		else {
			callbackContext.error("No images selected");
		}
	}

	private void afterGetImageFromPicker(ArrayList<String> fileNames) {
		if (fileNames == null || fileNames.size() == 0) {
			callbackContext.error("No images selected");
			return;
		}

		// The dialog cannot be dismissed by the user; only the UI-thread runnable below closes it.
		final ProgressDialog dialog = new ProgressDialog(this.cordova.getActivity());
		dialog.setMessage(this.cordova.getActivity().getString(R.string.cordova_data_lodding));
		dialog.setCancelable(false);
		dialog.show();

		this.cordova.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// fileNames is non-empty here, so the list is never null. It is empty if every
				// image failed to scale, and success then carries [].
				final ArrayList<String> imageCachePathList = scaleImage(fileNames);
				final JSONArray res = new JSONArray(imageCachePathList);
				// The success reply and the dismiss are posted back to the UI thread.
				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callbackContext.success(res);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
		});
	}

	private ArrayList<String> scaleImage(ArrayList<String> fileNames) {
		ArrayList<String> imageCachePathList;
		if (fileNames != null && fileNames.size() > 0) {
			// Deletes the previous round's files before writing new ones. A source already in the
			// stored map reuses its old cache path, so the page gets the same path back once the
			// file is rewritten.
			clearLocalImg();
			final String imageCachePath = getImageCachePath();
			imageCachePathList = new ArrayList<String>();
			Map<String, String> values = new HashMap<String, String>();
			for (String src : fileNames) {
				String savePath = DeviceDbUtil.getKeyByValue(this.cordova.getActivity(), src);
				if (TextUtils.isEmpty(savePath)) {
					String fileName = getImageFileName(src);
					savePath = imageCachePath + fileName;
				}
				try {
					Utils.scaleImage(this.cordova.getActivity(), src, savePath);
				} catch (ScaleException e) {
					e.printStackTrace();
					continue;
				}
				imageCachePathList.add(savePath);
				values.put(savePath, src);
			}
			// The whole stored map is replaced, so the next picker call sees only this round's
			// pairs.
			DeviceDbUtil.delData(this.cordova.getActivity());
			DeviceDbUtil.saveMap(this.cordova.getActivity(), values);
		}
		else {
			imageCachePathList = null;
		}
		return imageCachePathList;
	}

	/**
	 * 获取图片缓存路径
	 */
	private String getImageCachePath() {
		// Returns <external root>/ImageScaled/Cache2/ when external storage is mounted, otherwise
		// <app cache dir>/Cache2/.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		String path;
		if (sdCardExist) {
			path = Environment.getExternalStorageDirectory().getPath();// 获取跟目录
			path = path + File.separator + "ImageScaled" + File.separator;
		}
		else {
			path = this.cordova.getActivity().getCacheDir().getPath() + File.separator;
		}
		path = path + "Cache2" + File.separator;
		File file = new File(path);
		// The mkdirs result is ignored.
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		return path;
	}

	private String getImageFileName(String path) {
		if (TextUtils.isEmpty(path))
			return null;
		// The path argument only gates emptiness. The name joins the current millis with a random
		// 0 to 999 and EXT, so millis 123456 and random 42 give "12345642.a".
		return System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + EXT;
	}

	// 清理图片缓存
	private void clearLocalImg() {
		try {
			String path = getImageCachePath();
			File imgFile = new File(path);
			boolean exist = imgFile.exists();
			if (exist) {
				File[] files = imgFile.listFiles();
				if (files != null && files.length > 0) {
					for (File file : files) {
						if (file == null)
							continue;
						boolean isFile = !file.isDirectory();
						if (isFile) {
							String name = file.getPath();
							// Matches EXT anywhere in the full path, not only at its end.
							if (name.lastIndexOf(EXT) > -1) {
								file.delete();
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
