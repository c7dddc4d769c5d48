/*
 * Bridges chat file transfers to the UI. It maps a numeric transfer code and the download
 * manager's State onto TransmitState, resolves local paths for downloaded files and videos, and
 * opens a local file. openFile shows image files in the in-app full-screen gallery. Everything
 * else, and images when no Activity can be found, goes to openFileBySystem, which tries a system
 * intent and then an audio player for .amr files. Most failure paths end in a short toast, and a
 * null context returns silently.
 */
package com.nd.module_im.chatfilelist.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import com.nd.android.sdp.dm.state.State;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.chatfilelist.model.TransmitState;
import com.nd.module_im.im.widget.chat_listitem.gallery.ChatPictureGallery;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.SDPLongClickPlugin;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.QRDetectClickItem;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.SaveClickItem;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.SystemShareClickItem;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileInfoUtil
{
	public FileInfoUtil()
	{
		// 热修复占位引用，运行时不会执行
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	public static TransmitState transmitState2FileState(int state)
	{
		// Codes: 0 means transmitting, 1 success and 2 failure; any other value, for example 3 or
		// -1, maps to UNKOWN.
		if (state == 2)
		{
			return TransmitState.TRANSMIT_FAIL;
		} else if (state == 1)
		{
			return TransmitState.TRANSMIT_SUCCESS;
		} else if (state == 0)
		{
			return TransmitState.TRANSMITTING;
		}
		return TransmitState.UNKOWN;
	}

	public static TransmitState downloadState2FileState(State state)
	{
		TransmitState fileState;
		// CANCEL, any state not listed here, and null all become TRANSMIT_UNSTART; the comparisons
		// are by reference, so null never throws.
		if (state == State.PAUSING)
		{
			fileState = TransmitState.TRANSMIT_PAUSE;
		} else if (state == State.DOWNLOADING)
		{
			fileState = TransmitState.TRANSMITTING;
		} else if (state == State.ERROR)
		{
			fileState = TransmitState.TRANSMIT_FAIL;
		} else if (state == State.FINISHED)
		{
			fileState = TransmitState.TRANSMIT_SUCCESS;
		} else if (state == State.CANCEL)
		{
			fileState = TransmitState.TRANSMIT_UNSTART;
		} else
		{
			fileState = TransmitState.TRANSMIT_UNSTART;
		}

		return fileState;
	}


	public static String getPersonChatLocalPath(Context context, String fileName)
	{
		// An empty name falls back to a placeholder name; a null file from FilePathManager yields
		// the empty string rather than null, so callers test with isEmpty.
		File dstFile = FilePathManager.getDownloadFile(
				context,
				TextUtils.isEmpty(fileName) ? "unknow" : fileName,
				false);
		if (dstFile == null)
		{
			return "";
		}
		return dstFile.getAbsolutePath();
	}

	public static String getVideoLocalPath(Context context, String fileName)
	{
		// Same contract as getPersonChatLocalPath, but with "video" as the fallback name.
		File dstFile = FilePathManager.getVideoFile(context,
				TextUtils.isEmpty(fileName) ? "video" : fileName,
				false);
		if (dstFile == null)
		{
			return "";
		}
		return dstFile.getAbsolutePath();
	}

	public static void openFile(Context oMainActivity, String sFilePath)
	{
		// Checks run in order: a null context returns silently, and an empty path or a missing
		// file each shows its own toast before any decoding.
		if (oMainActivity == null)
		{
			return;
		}
		if (TextUtils.isEmpty(sFilePath))
		{
			Toast.makeText(oMainActivity,
					oMainActivity.getString(R.string.im_chat_not_support_file_type),
					Toast.LENGTH_SHORT)
					.show();
			return;
		}
		try
		{
			File target = new File(sFilePath);
			if (!target.exists())
			{
				Toast.makeText(oMainActivity,
						oMainActivity.getString(R.string.im_chat_file_not_exist),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The image test reads the file header, so a file counts as an image by its content,
			// not its extension.
			if (isBitmapFile(sFilePath))
			{
				// Wraps the path as a file-scheme URI for the gallery loader; the same URI is
				// passed for both image arguments.
				String scheme = ImageDownloader.Scheme.FILE.wrap(sFilePath);
				if (TextUtils.isEmpty(scheme))
				{
					return;
				}

				List<GalleryData> list = new ArrayList<>();
				list.add(GalleryImage.newImage(Uri.parse(scheme), Uri.parse(scheme)));

				Activity activity = StyleUtils.contextWrapperToActivity(oMainActivity);
				if (activity != null)
				{
					// The long-press menu offers system share, QR-code detection and save;
					// returning here keeps the system opener from also running.
					Gallery.with(activity).data(list)
							.loader(
									Loader.with(activity)
											.gesture(ChatPictureGallery.createGestureOptions())
											.plugin(new SDPLongClickPlugin.Builder()
													.item(new SystemShareClickItem())
													.item(new QRDetectClickItem())
													.item(new SaveClickItem())
													.build())
							)
							.start();
					return;
				}
			}
			// 非图片或取不到Activity时交由系统打开
			openFileBySystem(oMainActivity, sFilePath);

		} catch (Exception e)
		{
			// Any exception while checking or showing the file, including one from the gallery,
			// ends in the unsupported-type toast.
			Toast.makeText(oMainActivity,
					oMainActivity.getString(R.string.im_chat_not_support_file_type),
					Toast.LENGTH_SHORT).show();
		}
	}

	public static void openFileBySystem(Context oMainActivity, String sFilePath) {
		if (oMainActivity == null)
		{
			return;
		}
		if (TextUtils.isEmpty(sFilePath))
		{
			Toast.makeText(oMainActivity,
					oMainActivity.getString(R.string.im_chat_not_support_file_type),
					Toast.LENGTH_SHORT)
					.show();
			return;
		}
		File oFile = new File(sFilePath);
		if (!oFile.exists()){
			Toast.makeText(oMainActivity,
					oMainActivity.getString(R.string.im_chat_file_not_exist),
					Toast.LENGTH_SHORT).show();
			return;
		}
		try
		{
			// A non-null intent from FileUtil is launched; if no app handles it, startActivity
			// throws and the outer catch shows the unsupported-type toast.
			Intent intent = FileUtil.getOpenFileIntent(oFile);
			if (intent != null){
				oMainActivity.startActivity(intent);
				return;
			}

			// Reached only when no intent exists; the .amr suffix test is case-sensitive, and a
			// playback failure is only printed, with no toast.
			if (sFilePath.endsWith(".amr")){
				try {
					AudioRecordPlayerConfig config = new AudioRecordPlayerConfig.Builder(oMainActivity)
							.setAudioRecordPlayerCallback(new SensorPlayerCallback(oMainActivity))
							.setFilePath(sFilePath)
							.build();
					AudioRecordManager.play(oMainActivity, config);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else
			{
				Toast.makeText(oMainActivity,
						oMainActivity.getString(R.string.im_chat_not_support_file_type),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e)
		{
			Toast.makeText(oMainActivity,
					oMainActivity.getString(R.string.im_chat_not_support_file_type),
					Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean isBitmapFile(String sFilePath)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes bounds only and allocates no pixels; BitmapFactory leaves width and height at -1
		// when it cannot decode, so missing or non-image files return false.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sFilePath, options);
		return options.outWidth != -1 && options.outHeight != -1;
	}
}
