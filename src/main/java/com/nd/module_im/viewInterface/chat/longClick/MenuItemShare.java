/*
 * Adds a Share entry to the chat long-press menu. A click arrives in doOnAllowClick. Smiley
 * pictures are first sent to the emotion check presenter, and its result comes back through
 * onGetCheckResult before following the same path as other messages. Text and rich messages are
 * decoded to plain text and shared. Picture messages first ask for storage write permission, then
 * locate the original image on disk or in one of two image caches. The image is copied on an I/O
 * thread into a share_images folder, and a system chooser opens on the main thread.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.nd.android.sdp.common.photoviewpager.utils.Utils;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMConst;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.activity_skin.BaseChatSkinActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.RxUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.presenter.ICheckEmotionMsgValidPresenter;
import com.nd.module_im.im.presenter.impl.CheckEmotionMsgValidPresenter;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoaderManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.ref.WeakReference;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Keep
public class MenuItemShare extends MenuItemQuitUserCheck implements ICheckEmotionMsgValidPresenter.IView{
	
	/**
	 * The presenter gets this object as its view, so progress calls and check results come back
	 * into this item.
	 */
	private ICheckEmotionMsgValidPresenter mPresenter = new CheckEmotionMsgValidPresenter(this);

	private static final String ND_IM_TEXT = "content";

	/**
	 * Reused across checks: showProgress passes the previous dialog to the helper and stores
	 * whatever the helper returns.
	 */
	private ProgressDialog mProgressDialog;

	public MenuItemShare() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Null until getLabel runs; text and picture shares read it for the chooser title and subject,
	 * so getLabel must be called before a click.
	 */
	private String mLabel;
	
	@Override
	public String getLabel(Context context) {
		mLabel = context.getString(R.string.im_chat_share);
		return mLabel;
	}
	
	private void shareText(String text, Context context){
		// Emotion codes in the message text are turned into their text form before sharing.
		String textStr = EmotionManager.getInstance().decodeToText(context, text);
		CommonUtils.shareContent(context, textStr, mLabel, mLabel);
	}
	
	private void sharePicture(final IPictureMessage keyMessage, final Context context){
		if( keyMessage == null || keyMessage.getOriPicture() == null || context == null){
			return;
		}
		final IPictureFile picFile = keyMessage.getOriPicture();
		String filePath = picFile.getPath();
		if (filePath != null && new File(filePath).exists())
		{
			File file = new File(filePath);
			share(context, file, picFile.getMimeType());
		}
		else
		{
			String url = MessageUtils.getImageUrlFromPic(picFile, IMConst.DEFAULT_BIG_SIZE);
			if( url.startsWith("file://")){
				String path = url.replace("file://", "");
				File file = new File(path);
				share(context, file, picFile.getMimeType());
			}else{
				// 先查大图磁盘缓存，没有再查图库缓存
				File file  = ChatImageLoader.getImageLoader().getDiskCache().get(url);
				if (file != null && file.exists())
				{
					share(context, file, picFile.getMimeType());
				} else {
					GalleryImageLoaderManager.getInstance(context)
                            .getGalleryImageLoader()
                            .checkCache(context, Uri.parse(url), new GalleryImageLoader.CheckCallback() {
								{
									if (Boolean.FALSE) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public void onCacheHit(File cacheFile) {
									share(context, cacheFile, picFile.getMimeType());
								}

								@Override
								public void onChecked(boolean succeed) {
									// Only a failed cache check shows the missing-file toast.
									if (!succeed) {
										ToastUtils.display(context, R.string.im_chat_org_file_not_exist);
									}
								}
							});
				}
			}
		}
	}

	/**
	 * The copy runs on an I/O thread and the chooser starts on the main thread. When the context
	 * is one of the two IM activity bases, the stream is composed with that activity's destroy
	 * binding.
	 */
	private void share(Context context, File file, String mimeType) {
		Observable observable = Observable.create(new CheckCopyImgOnSubscribe(mimeType, file));

		if (context instanceof BaseIMCompatActivity) {
			observable = observable.compose(RxUtils
					.BaseIMCompatActivityBindLifeCycleOnDestory(((BaseIMCompatActivity) context)));
		} else if (context instanceof BaseChatSkinActivity) {
			observable = observable.compose(RxUtils
					.BaseChatSkinActivityBindLifeCycleOnDestory(((BaseChatSkinActivity) context)));
		}

		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ShareImgSubscriber(context, mLabel));
	}

	/**
	 * Holds the context weakly so that a pending copy does not keep it reachable; if the context
	 * is gone when the file arrives, nothing is started.
	 */
	private static class ShareImgSubscriber extends Subscriber<File>{

		private WeakReference<Context> mContextWeakReference;
		private String mLabel;
		public ShareImgSubscriber(Context context, String label){
			mContextWeakReference = new WeakReference<>(context);
			this.mLabel = label;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {
			e.printStackTrace();
		}

		@Override
		public void onNext(File file) {
			Context context = mContextWeakReference.get();
			if(context != null){
				final Uri u = Uri.fromFile(file);
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, u);
				intent.putExtra(Intent.EXTRA_SUBJECT, mLabel);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(Intent.createChooser(intent, mLabel));
			}
		}
	}

	/**
	 * Produces the file to share: a copy of the image in the external cache's share_images folder,
	 * with its suffix adjusted to the MIME value.
	 */
	private static class CheckCopyImgOnSubscribe implements Observable.OnSubscribe<File>{

		private String mime;
		private File image;
		public CheckCopyImgOnSubscribe(String mime, File image){
			this.mime = mime;
			this.image = image;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void call(Subscriber<? super File> subscriber) {
			File extDir = AppFactory.instance().getIApfApplication().getApplicationContext().getExternalCacheDir();

			// Without an external cache directory the copy aborts with an exception, so no file is
			// emitted and no chooser opens.
			if (extDir == null) {
				throw new RuntimeException("NO SD CARD");
			}

			File imageDir = new File(extDir, "share_images");

			String imgPath = image.getPath();
			// Worked example: with mime png and an image named abc123, imgSuffix is .png and the
			// path does not end with png, so the copy is share_images/abc123.png. A path that
			// already ends in png keeps its name, and an empty mime also keeps the name.
			String imgSuffix = TextUtils.isEmpty(mime) ? Utils.getFileSuffix(image) : "." + mime;
			// 若已有非标准格式图片作为分享源, 需要修正后缀为实际图片类型
			File shareImage;
			if (!TextUtils.isEmpty(mime) && !imgPath.endsWith(mime)) {
				shareImage = new File(imageDir, image.getName() + imgSuffix);
			} else {
				shareImage = new File(imageDir, image.getName());
			}


			// An existing copy with the same name is reused instead of being copied again.
			if (!shareImage.exists()) {
				Utils.copyfile(image, shareImage, false);
			}

			subscriber.onNext(shareImage);
			subscriber.onCompleted();
		}
	}

	@Override
	public void doOnAllowClick(Context context, ISDPMessage keyMessage) {
		// The event is triggered before the null checks, so it fires even for a click that then
		// does nothing.
		EventAspect.triggerEvent("IM_talk_news", "分享");
		if (context == null || keyMessage == null) {
			return;
		}

		// Smiley pictures must pass the presenter's check first; onGetCheckResult resumes with
		// shareMessage when the check is valid.
		if( MessageUtils.isSmileyMessage(keyMessage)){
			mPresenter.checkForward(context, (IPictureMessage)keyMessage);
		}else{
			shareMessage(context, keyMessage);
		}
	}

	@Override
	public int getIConResId() {
		return R.drawable.chat_popup_longpress_button_share;
	}

	private void shareMessage(final Context context, final ISDPMessage keyMessage) {
		// Message types other than text, rich and picture match neither branch, so nothing is
		// shared for them.
		if (keyMessage instanceof ITextMessage || keyMessage instanceof IRichMessage) {
			final String text = MessageUtils.rich2Text(keyMessage);
			shareText(text, context);
		} else if (keyMessage instanceof IPictureMessage) {
			//先请求写权限
			RxPermissions.getInstance(context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Subscriber<Boolean>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override

					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						ToastUtils.display(context, R.string.im_chat_no_permission);
					}

					@Override
					public void onNext(Boolean granted) {
						// A denied permission and a permission error end in the same no-permission
						// toast.
						if (granted) {
							sharePicture((IPictureMessage) keyMessage, context);
						} else {
							ToastUtils.display(context, R.string.im_chat_no_permission);
						}
					}
			});
		}
	}

	@Override
	public void onGetCheckResult(Context context, ISDPMessage keyMessage,
	                             boolean isValid, String error) {
		// When the check fails, the toast adds the returned error in parentheses if there is one,
		// giving the cannot-share text followed by (error).
		if(isValid){
			shareMessage(context, keyMessage);
		}else{
			if (TextUtils.isEmpty(error)) {
				ToastUtils.display(context, R.string.im_chat_cant_share_smiley);
			} else {
				ToastUtils.display(context, String.format("%s(%s)", context.getString(R.string.im_chat_cant_share_smiley), error));
			}
		}
	}

	@Override
	public void onGetCheckResultError(final Context context, final Throwable e) {
		ToastUtils.display(context, R.string.im_chat_cant_share_smiley);
	}

	@Override
	public void showProgress(Context context) {
		String message = context.getString(R.string.im_chat_shareing);
		// The dialog can be cancelled, and cancelling it also cancels the presenter's pending
		// check.
		mProgressDialog = ActivityUtil.showProgressDialogCancelable(StyleUtils
				.contextThemeWrapperToActivity(context),
				mProgressDialog, null, message);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onCancel(DialogInterface dialog) {
				mPresenter.cancel();
			}
			
		});
	}

	@Override
	public void dismissProgress() {
		if( mProgressDialog != null){
			mProgressDialog.dismiss();
		}
	}

}
