/*
 * Builds Universal Image Loader display options and avatar URIs, and shows user avatars in
 * ImageViews. Every displayAvatar overload funnels into the six-argument one. That method resolves
 * the avatar URI for the uid, takes the given options or builds default ones, and, if loading that
 * URI fails, reloads the default drawable into the same view. Circle options add a
 * ContentServiceCircleProcessor pre-processor, and both shapes cache in memory and on disk.
 */
package com.nd.contentService;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.contentService.utils.ContentServiceCircleProcessor;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ContentServiceAvatarManager {
	/**
	 * A constant true, so every options set built here also caches on disk.
	 */
	private static final boolean cacheOnDisk = true;

	/**
	 * 获取头像选项 头像一般是会缓存
	 *
	 * @param isCircle
	 *            是否显示为圆形
	 * @param needCheckExpired
	 *            是否检查过期
	 */
	public static DisplayImageOptions getDisplayOptions(final boolean isCircle, boolean needCheckExpired) {
		// Picks the circular or square default drawable to match the shape.
		return getDisplayOptions(isCircle, isCircle ? R.drawable.contentservice_ic_circle_default : R.drawable.contentservice_ic_default, needCheckExpired);
	}

	/**
	 * 获取头像选项 头像一般是会缓存
	 */
	public static DisplayImageOptions getDisplayOptions(final boolean isCircle) {
		// Same as above, with the expiry check always on.
		return getDisplayOptions(isCircle, isCircle ? R.drawable.contentservice_ic_circle_default : R.drawable.contentservice_ic_default, true);
	}

	/**
	 * 获取头像选项 头像一般是会缓存
	 *
	 * @param isCircle
	 *            是否显示为圆形
	 */
	public static DisplayImageOptions getDisplayOptions(final boolean isCircle, int pDefaultAvatarRes) {
		// Takes no expiry flag and always enables the check; only the square branch sets
		// resetViewBeforeLoading(false).
		return isCircle ? new DisplayImageOptions.Builder().showImageOnLoading(pDefaultAvatarRes)
				.showImageForEmptyUri(pDefaultAvatarRes).showImageOnFail(pDefaultAvatarRes).cacheInMemory(true)
				.cacheOnDisk(cacheOnDisk).preProcessor(new ContentServiceCircleProcessor()).setNeedCheckExpired(true).build() : new DisplayImageOptions.Builder()
				.showImageOnLoading(pDefaultAvatarRes).showImageForEmptyUri(pDefaultAvatarRes)
				.showImageOnFail(pDefaultAvatarRes).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(cacheOnDisk)
				.setNeedCheckExpired(true).build();
	}

	/**
	 * 获取头像选项 头像一般是会缓存
	 *
	 * @param isCircle
	 *            是否显示为圆形
	 * @param needCheckExpired
	 *            是否检查过期
	 */
	public static DisplayImageOptions getDisplayOptions(final boolean isCircle, int pDefaultAvatarRes, boolean needCheckExpired) {
		return isCircle ? new DisplayImageOptions.Builder().showImageOnLoading(pDefaultAvatarRes)
				.showImageForEmptyUri(pDefaultAvatarRes).showImageOnFail(pDefaultAvatarRes).cacheInMemory(true)
				.cacheOnDisk(cacheOnDisk).preProcessor(new ContentServiceCircleProcessor()).setNeedCheckExpired(needCheckExpired).build() : new DisplayImageOptions.Builder()
				.showImageOnLoading(pDefaultAvatarRes).showImageForEmptyUri(pDefaultAvatarRes)
				.showImageOnFail(pDefaultAvatarRes).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(cacheOnDisk)
				.setNeedCheckExpired(needCheckExpired).build();
	}

	/**
	 * 获取头像对应的uri
	 *
	 * @param uid
	 *            用户id
	 */
	static public String getDisplayUri(final long uid) {
		return getDisplayUri(uid, CS_FILE_SIZE.SIZE_80);
	}

	static public String getDisplayUri(final long uid, CS_FILE_SIZE size) {
		boolean isCurUser = false;
		try {
			// Any failure reading the current user, such as a null along this chain, leaves
			// isCurUser false, so the generic avatar lookup is used.
			isCurUser = UCManager.getInstance().getCurrentUser().getUser().getUid() == uid;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The signed-in user's own avatar comes from CsManager.getRealAvatar, and everyone else's
		// from UCManager.
		return isCurUser ? CsManager.getRealAvatar(uid, null, size.getSize()) : UCManager.getInstance().getAvatarWithUid(uid, null,
				size.getSize());
	}

	/**
	 * 显示头像的静态代码
	 *
	 * @param uid
	 *            用户id
	 * @param view
	 *            用于显示的view
	 * @param defaultAvatar
	 *            默认头像资源
	 */
	static public void displayAvatar(final long uid, final ImageView view, int defaultAvatar) {
		// Forces the circular shape even though the caller chooses the default drawable.
		displayAvatar(uid, view, defaultAvatar, true, CS_FILE_SIZE.SIZE_80);
	}

	/**
	 * 显示头像的静态代码
	 *
	 * @param uid
	 *            用户id
	 * @param view
	 *            用于显示的view
	 */
	static public void displayAvatar(final long uid, final ImageView view) {
		// Uses the circular shape, the circular default drawable and SIZE_80.
		displayAvatar(uid, view, R.drawable.contentservice_ic_circle_default, true, CS_FILE_SIZE.SIZE_80);
	}

	/**
	 * 显示头像的静态代码
	 *
	 * @param uid
	 *            用户id
	 * @param view
	 *            用于显示的view
	 * @param defaultAvatar
	 *            默认头像资源
	 */
	static public void displayAvatar(final long uid, final ImageView view, int defaultAvatar, CS_FILE_SIZE smallest_size) {
		displayAvatar(uid, view, defaultAvatar, true, smallest_size);
	}

	/**
	 * 显示头像的静态代码
	 *
	 * @param uid
	 *            用户id
	 * @param view
	 *            用于显示的view
	 */
	static public void displayAvatar(final long uid, final ImageView view, CS_FILE_SIZE smallest_size) {
		displayAvatar(uid, view, R.drawable.contentservice_ic_circle_default, true, smallest_size);
	}

	/**
	 * 显示头像的静态代码
	 *
	 * @param uid
	 *            用户id
	 * @param view
	 *            用于显示的view
	 * @param iscircle
	 *            是否显示为圆形
	 */
	static public void displayAvatar(final long uid, final ImageView view, int defaultAvatar, boolean iscircle, CS_FILE_SIZE smallest_size) {

		displayAvatar(uid, view, defaultAvatar, iscircle, null, smallest_size);
	}

	/**
	 * 显示头像的静态代码
	 *
	 * @param uid
	 *            用户id
	 * @param view
	 *            用于显示的view
	 * @param iscircle
	 *            是否显示为圆形
	 */
	static public void displayAvatar(final long uid, final ImageView view, boolean iscircle, CS_FILE_SIZE smallest_size) {
		// The default drawable follows the shape: the circle default for true, the plain default
		// for false.
		displayAvatar(uid, view, iscircle ? R.drawable.contentservice_ic_circle_default : R.drawable.contentservice_ic_default, iscircle, smallest_size);
	}

	/**
	 * 显示头像的静态代码
	 *
	 * @param uid
	 *            用户id
	 * @param view
	 *            用于显示的view
	 * @param iscircle
	 *            是否显示为圆形
	 * @param options
	 *            options选项
	 */
	static public void displayAvatar(final long uid, final ImageView view, boolean iscircle, final DisplayImageOptions options, CS_FILE_SIZE smallest_size) {
		// When options are given, iscircle only chooses the fallback drawable, and the options
		// decide how the image is drawn.
		displayAvatar(uid, view, iscircle ? R.drawable.contentservice_ic_circle_default : R.drawable.contentservice_ic_default, iscircle, options, smallest_size);
	}

	/**
	 * 显示头像的静态代码
	 *
	 * @param uid
	 *            用户id
	 * @param view
	 *            用于显示的view
	 * @param isCircle
	 *            是否显示为圆形
	 * @param options
	 *            options选项
	 */
	static public void displayAvatar(final long uid, final ImageView view, int defaultAvatar, boolean isCircle, final DisplayImageOptions options, CS_FILE_SIZE smallest_size) {
		try {
			final String displayUri = getDisplayUri(uid, smallest_size);
			// Options built here come from getDisplayOptions(isCircle, defaultAvatar), which
			// always turns on the expiry check.
			final DisplayImageOptions finalPOptions = options != null ? options : getDisplayOptions(isCircle, defaultAvatar);
			final String defaultDisplayUri = "drawable://" + defaultAvatar;
			ImageLoader.getInstance().displayImage(displayUri, view, finalPOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				// Only a failure of the avatar URI triggers the fallback. If the fallback itself
				// fails, its URI differs from displayUri, so it is not retried in a loop.
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// 加载失败时显示默认头像
					if (displayUri.equals(imageUri) && view != null) {
						if (view instanceof ImageView) {
							ImageLoader.getInstance().displayImage(defaultDisplayUri, (ImageView) view, finalPOptions);
						}
					}
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}

				@Override
				public void onLoadingProgress(long current, long total) {
				}
			});
		} catch (final Exception e) {
			// Errors from the URI lookup or the loader call are logged here and not rethrown to
			// the caller.
			e.printStackTrace();
			Logger.e("ContentServiceAvatarManager", "displayAvatar error: " + e.getMessage());
		}
	}
}
