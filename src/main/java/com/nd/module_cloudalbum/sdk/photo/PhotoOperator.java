package com.nd.module_cloudalbum.sdk.photo;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.commons.bus.EventBus;
import com.nd.module_cloudalbum.sdk.upload.DentryUploader;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpClient;
import com.nd.module_cloudalbum.sdk.http.cache.source.PhotoListDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.TimeLineDao;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotoExts;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.BitmapUtils;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.FileUtil;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 处理图片相关操作
 */
public class PhotoOperator {

    /**
     * 构建图片对象, 若本地文件存在则按MD5秒传, 返回秒传成功的图片; 若文件不存在或秒传未返回文件, 返回空
     * @param localPath 本地图片路径
     * @return Image image 云相册图片
     */
    public static Image buildImage(String localPath) throws DaoException {
        Image image = null;
        String md5 = null;
        String src = null;
        String mime = null;

        // A missing file skips all network work, so the method returns null without raising an
        // exception.
        if (LocalFileUtil.isExistFile(localPath)) {
            md5 = Md5.getFileMD5(new File(localPath));
            String fileName = new File(localPath).getName();
            // Only the MD5 and file name are sent, not the bytes; a DaoException from this call
            // propagates to the caller, and uploadPhotos checks its status for 400 to decide on a
            // full upload.
            Dentry dentry = DentryUploader.uploadByMd5(md5, fileName);
            if (dentry != null) {
                src = "dentry://" + dentry.getDentryId();
                mime = LocalFileUtil.getFileExtensionName(localPath);
                image = new Image();
                image.setMd5(md5);
                image.setSrc(src);
                image.setMime(mime);
                // Height, width and size are read from the local file, so they describe exactly
                // the file whose MD5 was sent.
                image.setHeight(CommonUtils.getImageHeight(localPath));
                image.setWidth(CommonUtils.getImageWidth(localPath));
                image.setSize(CommonUtils.getImageSize(localPath));
            }
        }

        return image;
    }

    /**
     * 更新图片信息
     * @param owner 所属者
     * @return Photo photo 云相册图片
     */
    public static Photo updatePhoto(Photo photo, String title, String des, AlbumOwner owner) throws ResourceException {
        // The caller's Photo is changed in place before the request, so it keeps the new title and
        // description even if the update call throws.
        photo.setTitle(title);
        photo.setDescription(des);
        return AlbumHttpClient.updatePhoto(photo, owner);
    }

    /**
     * 基于NDS已上传的图片文件新建图片
     * @param dentry NDS文件
     * @param albumId 相册ID
     * @param localPath 本地文件路径 用于结合NDS文件生成云相册图片
     * @param title 图片名称
     * @param des 描述
     * @param owner 所属者
     * @return Photo photo 云相册图片
     */
    public static Photo uploadPhotoFromDentry(Dentry dentry, String albumId, String localPath, String title, String des, AlbumOwner owner) throws ResourceException, DaoException {
        // The Photo is assembled locally and only sent once the local file is confirmed to exist.
        Photo photo = new Photo();
        photo.setAlbumId(albumId);
        photo.setDescription(des);

        Image image = new Image();

        String md5 = null;
        String src = null;
        String mime = null;

        Photo result = null;

        // The Dentry alone is not enough: MD5, mime type and dimensions must come from the local
        // file, so without it no photo is created and null is returned.
        if (!LocalFileUtil.isExistFile(localPath)) {
            return result;
        }

        md5 = Md5.getFileMD5(new File(localPath));
        // Unlike buildImage, no quick upload is attempted here; the dentry id from an already
        // finished upload is used directly.
        src = "dentry://" + dentry.getDentryId();
        mime = LocalFileUtil.getFileExtensionName(localPath);

        image.setMd5(md5);
        image.setSrc(src);
        image.setMime(mime);
        image.setHeight(CommonUtils.getImageHeight(localPath));
        image.setWidth(CommonUtils.getImageWidth(localPath));
        image.setSize(CommonUtils.getImageSize(localPath));

        photo.setImage(image);
        photo.setTitle(title);
        result = AlbumHttpClient.createPhoto(photo, owner);
        if (result != null) {
            // The event is posted without a progress argument, unlike the per-file events in
            // uploadPhotos.
            EventBus.postEvent("action_upload_photo_success");
        }

        return result;
    }

    /**
     * 上传本地图片
     * @param albumId 相册ID
     * @param localPath 本地文件路径
     * @param title 图片名称
     * @param des 描述
     * @param owner 所属者
     * @return Photo photo 云相册图片
     */
    public static Photo uploadPhoto(String albumId, String localPath, String title, String des, AlbumOwner owner) throws ResourceException, DaoException {
        // The Photo is only sent if buildImage produced an Image; a null Image means the file was
        // missing or the quick upload returned no Dentry.
        Photo photo = new Photo();
        photo.setAlbumId(albumId);
        photo.setDescription(des);

        Photo result = null;

        // A DaoException from the quick upload is not caught here, so a status 400 reaches the
        // caller instead of triggering a full upload.
        Image image = buildImage(localPath);

        if (image == null) {
            return result;
        }

        photo.setImage(image);
        photo.setTitle(title);

        result = AlbumHttpClient.createPhoto(photo, owner);
        if (result != null) {
            EventBus.postEvent("action_upload_photo_success");
        }

        return result;
    }

    /**
     * 上传本地路径的多个图片
     * @param albumId 相册ID
     * @param localPaths 本地文件路径集合
     * @param owner 所属者
     * @param resize 是否压缩图片
     * @return List<String> failureList 上传失败的文件路径
     */
    public static ArrayList<String> uploadPhotos(String albumId, ArrayList<String> localPaths, AlbumOwner owner, boolean resize) {
        // Collects the path returned by the rotation step for every file that did not end up as an
        // album photo; an empty list means every file was saved.
        ArrayList<String> failureList = new ArrayList<String>();
        // One Photo is reused across iterations: each pass replaces its image before createPhoto,
        // and its album id is later used to find the photo list cache to clear.
        Photo photo = new Photo();
        photo.setAlbumId(albumId);
        for (int i = 0; i < localPaths.size(); i++) {
            // 获取本地文件路径
            String localPath = localPaths.get(i);
            // The rotation-corrected path, not the input path, is what gets logged, named and
            // reported in failureList.
            String actualFile = BitmapUtils.checkImageDegree(AppFactory.instance().getApplicationContext(), localPath);
            // Progress text for listeners, for example the second of five files gives "(2/5)".
            String currentProgress = "(" + (i + 1) + "/" + localPaths.size() + ")";
            // The resize flag is passed through to the compressor; an empty result means no
            // compressed copy exists and the corrected file is uploaded as is.
            String compressedPath = BitmapUtils.compressImageByPixel(AppFactory.instance().getApplicationContext(), actualFile, resize);
            // 压缩失败时上传原文件
            String uploadPath;
            if (TextUtils.isEmpty(compressedPath)) {
                uploadPath = actualFile;
            } else {
                uploadPath = compressedPath;
            }
            try {
                // Quick upload by MD5; a status 400 DaoException from here leads to the full
                // upload branch below.
                Image image = buildImage(uploadPath);
                Log.i("PhotoOperator", "quick upload done : " + actualFile);
                // A null Image counts as a failure, but the progress event is still posted so
                // listeners advance past this file.
                if (image == null) {
                    failureList.add(actualFile);
                    EventBus.postEvent("action_upload_photo_success", currentProgress);
                    Log.i("PhotoOperator", "upload failed : " + actualFile);
                    continue;
                }
                photo.setImage(image);
                // Creating the album record is a second step after the quick upload; a null result
                // means the content is stored but the photo was not saved.
                Photo result = AlbumHttpClient.createPhoto(photo, owner);
                if (result != null) {
                    EventBus.postEvent("action_upload_photo_success", currentProgress);
                    Log.i("PhotoOperator", "quick upload and save done : " + actualFile);
                } else {
                    Log.i("PhotoOperator", "quick upload done but save failed : " + actualFile);
                    EventBus.postEvent("action_upload_photo_success", currentProgress);
                    failureList.add(actualFile);
                }
            } catch (DaoException e) {
                Log.e("PhotoOperator", "Exception: ", e);
                // Only status 400 leads to a full upload; other DaoException codes are reported as
                // failures straight away.
                if (e.getStatus().getCode() == 400) {
                    // 秒传失败 则利用普通文件上传
                    Log.i("PhotoOperator", "quick upload failed : " + actualFile);
                    // 接收返回的Dentry
                    final Dentry[] dentries = new Dentry[1];
                    // 同步返回结果
                    final CountDownLatch latch = new CountDownLatch(1);

                    try {
                        // 执行实际上传操作
                        Session session = SessionManager2.getInstance().getSession();
                        // The upload reports through callbacks, so the loop blocks on the latch
                        // until either onNotifyPostFail or onNotifyPostExecute counts it down
                        // once; the file name sent is the corrected file's name even when the
                        // compressed copy is uploaded.
                        DentryUploader.upload(
                                AppFactory.instance().getApplicationContext(),
                                session,
                                uploadPath,
                                new File(actualFile).getName(),
                                new IDataProcessListener() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void onNotifyBeginExecute(String s, String s1, boolean b) {
                                        Log.i("PhotoOperator", "normal upload start...");
                                    }

                                    @Override
                                    public void onNotifyProgress(String s, String s1, boolean b, long l, long l1) {
                                        // do nothing
                                    }

                                    @Override
                                    public void onNotifyPostFail(String s, String s1, boolean b, Exception e) {
                                        // 普通上传失败
                                        Log.i("PhotoOperator", "normal upload failed : " + actualFile);
                                        // Failure is recorded inside the callback, and dentries[0]
                                        // stays null, so the code after the wait skips creating a
                                        // photo for this file.
                                        EventBus.postEvent("action_upload_photo_success", currentProgress);
                                        // 取消最后的返回
                                        dentries[0] = null;
                                        // 文件上传失败
                                        failureList.add(actualFile);
                                        // 可以开始处理下一个文件了
                                        latch.countDown();
                                    }

                                    @Override
                                    public void onNotifyPostExecute(String s, String s1, boolean b, Object o) {
                                        // 普通上传成功
                                        Log.i("PhotoOperator", "normal upload done : " + actualFile);
                                        // Unknown JSON properties are ignored so that extra fields
                                        // in the upload response do not make parsing fail.
                                        ObjectMapper objectMapper = new ObjectMapper();
                                        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                                        try {
                                            // The callback result is parsed from its string form
                                            // into a Dentry; only a parsed Dentry leads to an
                                            // album record after the wait.
                                            Dentry dentry = objectMapper.readValue(o.toString(), Dentry.class);
                                            dentries[0] = dentry;
                                            latch.countDown();
                                        } catch (IOException e) {
                                            Log.e("PhotoOperator", "Exception: ", e);
                                            Log.i("PhotoOperator", "normal upload done but save failed : " + actualFile);
                                            EventBus.postEvent("action_upload_photo_success", currentProgress);
                                            failureList.add(actualFile);
                                            latch.countDown();
                                        }
                                    }
                                });
                        // 等待上传结束
                        latch.await();

                        // 文件上传成功后还需要在云相册中生成数据
                        if (dentries[0] != null) {
                            // The Dentry from the full upload still needs a cloud album photo
                            // record. Passing uploadPath means the MD5 and size come from the
                            // same file whose content was uploaded.
                            Photo result = uploadPhotoFromDentry(dentries[0], albumId, uploadPath, null, null, owner);
                            if (result != null) {
                                // After the full upload path saves a photo, the timeline cache and
                                // this album's photo list cache are cleared so later reads fetch
                                // fresh data.
                                TimeLineDao.getInstance().clearCaches();
                                PhotoListDao photoListDao = new PhotoListDao(photo.getAlbumId());
                                if (photoListDao != null) {
                                    photoListDao.clearCaches();
                                }
                                Log.i("PhotoOperator", "normal upload and save done : " + actualFile);
                                EventBus.postEvent("action_upload_photo_success", currentProgress);
                            } else {
                                // The file is stored but uploadPhotoFromDentry returned null, for
                                // example because the upload path no longer exists, so it is
                                // reported as failed.
                                Log.i("PhotoOperator", "normal upload done but save failed : " + actualFile);
                                EventBus.postEvent("action_upload_photo_success", currentProgress);
                                failureList.add(actualFile);
                            }
                        }
                    } catch (DaoException e1) {
                        // Covers a DaoException from getting the session, starting the upload or
                        // creating the photo record.
                        Log.i("PhotoOperator", "normal upload failed : " + actualFile);
                        EventBus.postEvent("action_upload_photo_success", currentProgress);
                        failureList.add(actualFile);
                        latch.countDown();
                    } catch (InterruptedException e1) {
                        // The wait was interrupted, so the result of this file is unknown and it
                        // is counted as failed.
                        Log.i("PhotoOperator", "normal upload failed : " + actualFile);
                        EventBus.postEvent("action_upload_photo_success", currentProgress);
                        failureList.add(actualFile);
                        latch.countDown();
                    } catch (ResourceException e1) {
                        Log.i("PhotoOperator", "normal upload failed : " + actualFile);
                        EventBus.postEvent("action_upload_photo_success", currentProgress);
                        failureList.add(actualFile);
                        latch.countDown();
                    }
                } else {
                    // Non-400 quick upload errors do not retry with a full upload.
                    Log.i("PhotoOperator", "quick upload failed : " + actualFile);
                    failureList.add(actualFile);
                    EventBus.postEvent("action_upload_photo_success", currentProgress);
                }
            } catch (ResourceException e) {
                // A ResourceException from createPhoto on the quick upload path marks the file as
                // failed.
                Log.e("PhotoOperator", "Exception: ", e);
                Log.i("PhotoOperator", "quick upload failed : " + actualFile);
                failureList.add(actualFile);
                EventBus.postEvent("action_upload_photo_success", currentProgress);
            } finally {
                // Runs after every outcome of each file, including continue, to remove the
                // compressed temporary copy before the next file.
                FileUtil.deleteFile(compressedPath);
            }
        }

        Log.i("PhotoOperator", "multi photos upload done.");
        return failureList;
    }

    /**
     * 分页获取相册图片
     * @param albumId 相册ID
     * @param pType 图片类型
     * @param pOrder 排序方向
     * @param start 起始值
     * @param max 最大返回数量
     * @param owner 所属者
     * @return List<PhotoExt> photos 云相册图片列表
     */
    public static List<PhotoExt> listPhotos(String albumId, OrderTypePhotos.PhotosType pType, OrderTypePhotos.OrderType pOrder, int start, int max, AlbumOwner owner) throws Exception {
        // Passes albumId as the first query argument and returns only the items of the result.
        return AlbumHttpClient.queryPhotoExts(albumId, null, pType, pOrder, start, max, owner).getItems();
    }

    /**
     * 获取相册下的所有图片
     * @param albumId 相册ID
     * @param pType 图片类型
     * @param pOrder 排序方向
     * @param owner 所属者
     * @return List<PhotoExt> allPhotos 云相册图片列表
     */
    public static List<PhotoExt> listAllPhotos(String albumId, OrderTypePhotos.PhotosType pType, OrderTypePhotos.OrderType pOrder, AlbumOwner owner) throws ResourceException {
        // Fetches page after page until one comes back shorter than the page size, collecting
        // every item in order.
        List<PhotoExt> allPhotos = new ArrayList<PhotoExt>();
        int start = 0;
        // Page size; with 450 photos the loop asks at offsets 0, 200 and 400, gets 200, 200 and 50
        // items, and stops because 50 is under 200.
        int max = 200;
        List<PhotoExt> photos = null;
        do {
            try {
                // With exactly 400 photos a third request returns an empty page, which ends the
                // loop.
                photos = PhotoOperator.listPhotos(albumId, pType, pOrder, start, max, owner);
                allPhotos.addAll(photos);
            } catch (Exception e) {
                // Any error, including a null page list failing in addAll, ends paging and returns
                // the items gathered so far instead of throwing.
                e.printStackTrace();
                break;
            }
            // The offset moves by a full page each time, so pages do not overlap.
            start += max;
        } while (photos.size() >= max);

        return allPhotos;
    }

    /**
     * 带分页地请求图片
     * @param dao 图片数据操作类
     * @param listener 数据操作回调
     * @param albumId 相册ID
     * @param type 图片类型
     * @param order 排序方向
     * @param owner 所属者
     * @param reload 是否重新加载
     * @param isFirst 是否第一次加载
     */
    public static void loadPhotoPage(PhotoListDao dao, IListDataRetrieveListener<PhotoExt> listener, String albumId, OrderTypePhotos.PhotosType type, OrderTypePhotos.OrderType order, AlbumOwner owner, boolean reload, boolean isFirst) throws Exception {
        // A null dao means there is nothing to load into, so the method returns without calling
        // the listener.
        if (dao == null) {
            return ;
        }
        // The first load sets type, order, owner and the reload flag on the dao; later calls only
        // ask it for the next page, so the first call must come before nextPage.
        if (isFirst) {
            dao.listPhotos(listener, type, order, owner, reload);
        } else {
            dao.nextPage(listener);
        }
    }

    /**
     * 请求相册的第一页图片
     */
    public static List<PhotoExt> listFirstPage(String albumId, OrderTypePhotos.PhotosType type, OrderTypePhotos.OrderType order, AlbumOwner owner) throws ResourceException {
        // Unlike listPhotos, albumId goes in the second query argument here; only offsets 0 to 199
        // are fetched.
        ResultGetPhotoExts resultGetPhotoExts = AlbumHttpClient.queryPhotoExts(null, albumId, type, order, 0, 200, owner);
        // A null query result gives null rather than an empty list, so callers must check for
        // null.
        return resultGetPhotoExts != null ? resultGetPhotoExts.getItems() : null;
    }

}
