/*
 * Uploads the local media of a birthday-wish surprise, writes the upload metadata back into the
 * surprise, and then creates it through BirthdayWishesApi; it also posts surprise effects.
 * playSurprise picks a prepare method by surprise type. Each prepare method sends files through
 * compressImage and toDentry or UploadHelper, then stores dentry id, MD5, size, extension and
 * dimensions on the matching BirthdayWishesFile. Both public calls show the view's pending state,
 * run their work inside an Observable composed with RxUtil2.applyIoMainSchedulers, clear pending
 * on completion or error, and report through postResult. Every subscription goes into one shared
 * CompositeSubscription that destroy releases.
 */
package com.nd.module_birthdaywishes.contract.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.common.photopicker.utils.ScaleException;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.SurpriseEffectPresenter;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseType;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.model.surprise.effect.BirthdayWishesSurpriseEffect;
import com.nd.module_birthdaywishes.sdk.api.BirthdayWishesApi;
import com.nd.module_birthdaywishes.sdk.upload.UploadHelper;
import com.nd.module_birthdaywishes.sdk.util.ErrorMessages;
import com.nd.module_birthdaywishes.sdk.util.FileUtil2;
import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;
import com.nd.module_birthdaywishes.sdk.util.avatar.BitmapUtils2;
import com.nd.module_birthdaywishes.sdk.util.avatar.SurpriseImageLoader;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SurpriseSendPresenter implements SurpriseEffectPresenter {

    /**
     * Collects the subscriptions started by playSurprise and applyEffect, so that destroy can
     * release them together.
     */
    private CompositeSubscription subscriptions;
    private SurpriseEffectView view;

    public SurpriseSendPresenter(SurpriseEffectView view) {
        this.view = view;
        // The field is still null at this point, so the value ensureComposite returns is the
        // container that later add calls use.
        subscriptions = RxUtil2.ensureComposite(subscriptions);
    }

    @Override
    public void destroy() {
        RxUtil2.unsubscribeQuietly(subscriptions);
    }

    /**
     * Treats a file as a picture only when it has a non-empty extension other than gif, compared
     * case-insensitively. Pictures are compressed first, and the compressed copy is uploaded and
     * then deleted when it exists; otherwise the original path is uploaded. For example,
     * "cake.GIF" and a path with no extension are both uploaded unchanged. Returns whatever
     * UploadHelper.uploadFile returns, which callers treat as failure when null.
     */
    private Dentry toDentry(String path) throws InterruptedException, DaoException {
        String extend = FileUtil2.getFileExtension(path);
        boolean isPicture = !TextUtils.isEmpty(extend) && !"gif".equalsIgnoreCase(extend);

        Dentry dentry;
        if (isPicture) {
            String compressedPath = BitmapUtils2.compressImage(AppFactory.instance().getApplicationContext(), path, false);
            boolean tempFileExists = FileUtil2.fileExists(compressedPath);

            String tempPath = tempFileExists ? compressedPath : path;
            dentry = UploadHelper.uploadFile(tempPath);
            if (tempFileExists) {
                FileUtil2.deleteFile(tempPath);
            }
        } else {
            dentry = UploadHelper.uploadFile(path);
        }

        return dentry;
    }

    /**
     * The bundled asset is copied into the base dir only when no copy is already there, so later
     * calls reuse the file.
     */
    private String getDefaultCoverPath() {
        // The base dir path is joined to the file name with a separator.
        String coverLocalPath = FileUtil2.getBaseDir().getAbsolutePath() + File.separator + "birthdaywishes_default_record_cover.jpg";
        File file = new File(coverLocalPath);
        if (!file.exists()) {
            FileUtil2.copyAssetFile(AppFactory.instance().getApplicationContext(),
                    "birthdaywishes/birthdaywishes_publish_default_image.jpg", coverLocalPath);
        }
        // Checks again after the copy attempt; if the copy did not produce the file, an empty path
        // is returned instead of a missing one.
        file = new File(coverLocalPath);
        if (!file.exists()) {
            coverLocalPath = "";
        }
        return coverLocalPath;
    }

    /**
     * Rewrites an image only when SurpriseImageLoader reports a degree above zero and the name
     * does not end in "gif". The rewritten file goes into the photo dir under the same file name,
     * and its path is returned. A null or empty path, an unrotated image, a failed file creation
     * or a failed scale all return the input path unchanged.
     */
    private String compressImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath) && SurpriseImageLoader.getImageDegree(imagePath) > 0) { // fix angle
            File image = new File(imagePath);
            if (!image.getName().toLowerCase().endsWith("gif")) {
                String scalePhotoPath = FileUtil2.getPhotoDir().getPath() + File.separator + image.getName();
                File scaleImage = new File(scalePhotoPath);

                // The target file is created before scaling; if creation fails, the method gives
                // up and returns the original path.
                if (!scaleImage.exists()) {
                    try {
                        scaleImage.createNewFile();
                    } catch (IOException e) {
                        Log.e("BWSurpriseSendPI", "checkImageDegree: ", e);
                        return imagePath;
                    }
                }

                try {
                    Utils.scaleImage(AppFactory.instance().getApplicationContext(), imagePath, scalePhotoPath, 100);
                    imagePath = scalePhotoPath;
                } catch (ScaleException e) {
                    Log.e("BWSurpriseSendPI", "checkImageDegree: ", e);
                    // The target file is removed after a failed scale, and imagePath still holds
                    // the original, so the caller uploads the unscaled image.
                    scaleImage.delete();
                }
            }
        }

        return imagePath;
    }

    /**
     * Uploads the tape audio first and returns false without touching the cover if that upload
     * fails. Only after that is the cover compressed, uploaded and described. The cover value
     * "default_cover" is replaced by the bundled default cover before upload.
     */
    private boolean prepareTapeSurprise(BirthdayWishesSurprise surprise) throws InterruptedException, DaoException {
        String voice = null;
        String image = null;
        if (surprise.getContent() != null
                && surprise.getContent().getTape() != null
                && surprise.getContent().getImage() != null) {
            voice = surprise.getContent().getTape().getPath();
            image = surprise.getContent().getImage().getPath();

            // 封面为 default_cover 时，使用默认封面
            if (image.equals("default_cover")) {
                image = getDefaultCoverPath();
            }
        }
        if (!TextUtils.isEmpty(voice) && TextUtils.isEmpty(image)) {
            // TODO: 如果封面为空，使用默认
        }
        Dentry dVoice = UploadHelper.uploadFile(voice);
        if (dVoice == null) {
            return false;
        } else {
            // success and get the new dentry
            surprise.getContent().getTape().setDentry_id(dVoice.getDentryId().toString());
        }

        // compress then upload it
        String compressImage = compressImage(image);
        // MD5, size, extension and dimensions below are read from the file compressImage returned,
        // not from any temporary copy toDentry may upload.
        Dentry dImage = toDentry(compressImage);
        if (dImage != null) {
            BirthdayWishesFile wishesFile = surprise.getContent().getImage();
            wishesFile.setDentry_id(dImage.getDentryId().toString());
            File f = new File(compressImage);
            String fileMD5 = Md5.getFileMD5(f);
            wishesFile.setMd5(fileMD5);
            wishesFile.setSize(f.length());

            String fileExtension = FileUtil2.getFileExtension(compressImage);
            // The mime field is left unchanged when the file has no extension.
            if (fileExtension != null && !fileExtension.isEmpty()) {
                wishesFile.setMime(fileExtension);
            }

            // Decodes the full bitmap only to read its size; when decoding returns null, width and
            // height keep their previous values.
            Bitmap bitmap = BitmapUtils2.decodeBitmapFile(compressImage);
            if (bitmap != null) {
                wishesFile.setWidth(bitmap.getWidth());
                wishesFile.setHeight(bitmap.getHeight());
            }

            surprise.getContent().setImage(wishesFile);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same sequence as prepareTapeSurprise with the video in place of the tape: video first,
     * thumbnail second. The thumbnail gets no default-cover substitution.
     */
    private boolean prepareVideoSurprise(BirthdayWishesSurprise surprise) throws InterruptedException, DaoException {
        String video = null;
        String thumbnail = null;
        if (surprise.getContent() != null
                && surprise.getContent().getVideo() != null
                && surprise.getContent().getImage() != null) {

            video = surprise.getContent().getVideo().getPath();
            thumbnail = surprise.getContent().getImage().getPath();
        }
        if (!TextUtils.isEmpty(video) && TextUtils.isEmpty(thumbnail)) {
            // TODO: 如果封面为空，使用默认
        }
        Dentry dVideo = UploadHelper.uploadFile(video);
        if (dVideo == null) {
            return false;
        } else {
            // success and get the new dentry
            surprise.getContent().getVideo().setDentry_id(dVideo.getDentryId().toString());
        }

        // compress then upload it
        String compressImage = compressImage(thumbnail);
        Dentry dImage = toDentry(compressImage);
        if (dImage != null) {
            BirthdayWishesFile wishesFile = surprise.getContent().getImage();
            wishesFile.setDentry_id(dImage.getDentryId().toString());
            File f = new File(compressImage);
            String fileMD5 = Md5.getFileMD5(f);
            wishesFile.setMd5(fileMD5);
            wishesFile.setSize(f.length());

            String fileExtension = FileUtil2.getFileExtension(compressImage);
            if (fileExtension != null && !fileExtension.isEmpty()) {
                wishesFile.setMime(fileExtension);
            }

            Bitmap bitmap = BitmapUtils2.decodeBitmapFile(compressImage);
            if (bitmap != null) {
                wishesFile.setWidth(bitmap.getWidth());
                wishesFile.setHeight(bitmap.getHeight());
            }

            surprise.getContent().setImage(wishesFile);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Processes the images in list order. The first failed upload returns false, and the entries
     * before it keep the dentry ids already written. A null or empty list also returns false, so a
     * PHOTO surprise with no images is never posted.
     */
    private boolean prepareImagesSurprise(BirthdayWishesSurprise surprise) throws InterruptedException, DaoException {
        if (surprise.getContent() != null && surprise.getContent().getImages() != null && surprise.getContent().getImages().size() > 0) {
            List<BirthdayWishesFile> wishesFiles = surprise.getContent().getImages();
            for (int i = 0, size = wishesFiles.size(); i < size; i++) {
                // compress then upload it
                String compressImage = compressImage(wishesFiles.get(i).getPath());
                Dentry dImage = toDentry(compressImage);
                if (dImage != null) {
                    wishesFiles.get(i).setDentry_id(dImage.getDentryId().toString());
                    File f = new File(compressImage);
                    String fileMD5 = Md5.getFileMD5(f);
                    wishesFiles.get(i).setMd5(fileMD5);
                    wishesFiles.get(i).setSize(f.length());

                    String fileExtension = FileUtil2.getFileExtension(compressImage);
                    if (fileExtension != null && !fileExtension.isEmpty()) {
                        wishesFiles.get(i).setMime(fileExtension);
                    }

                    // inJustDecodeBounds reads only the image size without allocating pixels; if
                    // decoding fails, Android reports -1 for outWidth and outHeight, and those
                    // values are stored.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(compressImage, options);
                    wishesFiles.get(i).setWidth(options.outWidth);
                    wishesFiles.get(i).setHeight(options.outHeight);
                } else {
                    return false;
                }
            }
            surprise.getContent().setImages(wishesFiles);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void playSurprise(final BirthdayWishesSurprise surprise) {
        view.pending();

        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // prepare tape or picture
                    boolean prepared = true;
                    BirthdayWishesSurpriseType type = surprise.getType();
                    // Both tape types share the audio-plus-cover path, BONUS has nothing to
                    // upload, and any other type counts as not prepared; a null type throws inside
                    // the try and ends up in onError.
                    switch (type) {
                        case WISH_TAPE:
                        case FUNNY_TAPE:
                            prepared = prepareTapeSurprise(surprise);
                            break;
                        case VIDEO_TAPE:
                            prepared = prepareVideoSurprise(surprise);
                            break;
                        case PHOTO:
                            prepared = prepareImagesSurprise(surprise);
                            break;
                        case BONUS:
                            prepared = true;
                            break;
                        default:
                            prepared = false;
                            break;
                    }

                    if (!prepared) {
                        // Emits a null error, so the observer clears the pending state but shows
                        // no toast for a failed preparation.
                        subscriber.onError(null);
                    } else {
                        String currentUid = ImUtil2.getCurrentUidString();
                        surprise.setUser_id(currentUid);
                        BirthdayWishesSurprise newSurprise = BirthdayWishesApi.createSurprise(surprise);
                        subscriber.onNext(newSurprise != null);
                    }
                } catch (Exception e) {
                    Log.e("BWSurpriseSendPI", "postSurprise: ", e);
                    subscriber.onError(e);
                }
                // onCompleted also runs after onError; both handlers clear the pending state, so
                // the view is released on every path.
                subscriber.onCompleted();
            }
        }).compose(RxUtil2.<Boolean>applyIoMainSchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        view.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.cleanPending();
                        if (e != null) {
                            final int defaultTextId = R.string.birthdaywishes_surprise_send_fail;
                            String errorMessage = ErrorMessages.getErrorMessage(AppFactory.instance().getApplicationContext(), e, defaultTextId);
                            view.errorToast(errorMessage);
                        }
                    }

                    @Override
                    public void onNext(Boolean isSucceed) {
                        handleResult(isSucceed);
                    }

                    private void handleResult(Boolean isSucceed) {
                        view.postResult(isSucceed);
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void applyEffect(final BirthdayWishesSurpriseEffect effect) {
        view.pending();

        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    BirthdayWishesSurpriseEffect newEffect = BirthdayWishesApi.postSurpriseEffect(effect);
                    boolean isSucceed = newEffect != null;

                    subscriber.onNext(isSucceed);
                } catch (ResourceException e) {
                    Log.w("BWSurpriseSendPI", "postSurprise: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil2.<Boolean>applyIoMainSchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        view.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.cleanPending();
                        if (e != null) {
                            final int defaultTextId = R.string.birthdaywishes_surprise_send_fail;
                            String errorMessage = ErrorMessages.getErrorMessage(AppFactory.instance().getApplicationContext(), e, defaultTextId);
                            view.errorToast(errorMessage);
                        }
                    }

                    @Override
                    public void onNext(Boolean isSucceed) {
                        handleResult(isSucceed);
                    }

                    private void handleResult(Boolean isSucceed) {
                        view.postResult(isSucceed);
                    }
                });

        subscriptions.add(subscription);
    }
}
