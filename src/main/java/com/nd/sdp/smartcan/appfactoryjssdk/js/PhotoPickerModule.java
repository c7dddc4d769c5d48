/*
 * Adds two asynchronous JS methods on top of the photo picker JS interface: one pages through
 * device images added within a time window, the other opens a full-screen image viewer.
 * getPeriodPhotos queries the MediaStore on a new thread, keeps rows inside the window, cuts one
 * page with getPageOfPhotos, and registers each path with JsTempFileManager to get a uuid. When
 * both preview dimensions are positive, it also attaches scaled Base64 previews from getBase64.
 * preview turns uuids or http URLs into PicInfo entries through changeUrl2Info and starts the
 * photo view pager on the calling Activity. Both methods report only through the context's success
 * and fail callbacks.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.nd.android.sdp.common.photopicker.js.PhotoPickerJsInterface;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.ImageHelper;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPickerModule extends PhotoPickerJsInterface implements IJsModule {

    /**
     * Three comma-separated names, returned by getEntryName.
     */
    public static final String MODULE_NAME = "PhotoSelector,sdp.photoselector,sdp.photos";
    public static final String TAG = "PhotoPickerModule";
    /**
     * Page size used when the caller passes size 0 or omits it; offset is then reset to the first
     * page.
     */
    public static final int DEFAULT_PAGE_SIZE = 10;

    public PhotoPickerModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * JS调用入口函数，子类重写该方法
     */
    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    /**
     * 批量获取某个时间段的照片
     *
     * @param context 上下文
     * params size      每页的照片数量 默认为10
     * params offset    页面偏移量 默认为0
     * params fromTime  照片的起始时间 单位为毫秒
     * params toTime    照片的截至时间 单位为毫秒
     * params previewZoom   想要返回的base64图片的尺寸 这个属性可以为空 返回的相册可以没有base64字段
     */
    @JsMethod(sync = false)
    public void getPeriodPhotos(final INativeContext context, final JSONObject param) {
        if (context == null || param == null){
            context.fail(JsSdkError.getStdErrMsg(-3,MODULE_NAME));
            return;
        }
        // Each call starts its own raw thread rather than using an executor, and param is read
        // inside that thread.
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                ArrayList<String> photoPaths = new ArrayList<>();
                JSONArray baseData = new JSONArray();
                JSONArray fileUuids = new JSONArray();
                JSONObject result = new JSONObject();
                long fromTimeLong = param.optLong("fromTime");

                long toTimeLong = param.optLong("toTime");
                // Times arrive in milliseconds, but MediaStore DATE_ADDED is in seconds, so both
                // bounds are divided by 1000. For example, 90000 ms becomes 90 s.
                int fromTime = (int)(fromTimeLong/1000);
                int toTime = (int)(toTimeLong/1000);
                Log.i("xmr", "fromTime==============: " + fromTime);
                Log.i("xmr", "toTime==============: " + toTime);

                int size = param.optInt("size");
                int offset = param.optInt("offset");
                // An empty or inverted window fails before any query runs. This includes both keys
                // missing, where the bounds are 0 and 0.
                if (fromTime >= toTime) {
                    Logger.i(TAG, "make sure toTime Is bigger than fromTime");
                    context.fail("make sure toTime Is bigger than fromTime !");
                    return;
                } else {
                    // Only a size of 0 triggers the default; any nonzero size keeps the caller's
                    // offset.
                    if(size == 0){
                        size = DEFAULT_PAGE_SIZE;
                        offset = 0;
                    }

                    JSONObject previewZoom = param.optJSONObject("previewZoom");
                    int x = 0;
                    int y = 0;
                    // x and y stay 0 without previewZoom, and jsonToMap gives 0 for a missing key.
                    // Previews are therefore built only when both values are positive.
                    if (previewZoom != null && previewZoom instanceof JSONObject) {
                        HashMap<String, Integer> mPreviewZoom = jsonToMap(previewZoom);
                        x = mPreviewZoom.get("x");
                        y = mPreviewZoom.get("y");
                    }

                    ContentResolver contentResolver = context.getContext().getContentResolver();
                    // Queries the Files table on external storage, limited to image rows with a
                    // size above zero and ordered newest first by DATE_ADDED.
                    Uri uri = MediaStore.Files.getContentUri("external");
                    String selection = "";
                    //无 0 大小的图片
                    selection += "_size>0 AND ";
                    selection += ("" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                    final String[] IMAGE_PROJECTION = {
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Files.FileColumns.MEDIA_TYPE
                    };
                    final String order = MediaStore.Images.Media.DATE_ADDED + " DESC";
                    //获取所有的图片
                    Cursor data = contentResolver.query(uri, IMAGE_PROJECTION, selection, null, order);
                    // Every image row is scanned and the date window is applied in Java with both
                    // bounds inclusive, so photoPaths stays newest first.
                    while (data.moveToNext()) {
                        String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));// 获取图片的路径
                        int date = data.getInt(data.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                        Log.i("xmr", "date==============: " + date);
                        if(date <= toTime && date >= fromTime){
                            photoPaths.add(path);
                        }
                    }
                    data.close();
                    // An empty window and a page past the end of the list are reported as two
                    // distinct failure messages.
                    if(photoPaths.size() == 0){
                        Logger.i(TAG, "there is no photo in this period");
                        context.fail("there is no photo in this period");
                        return;
                    }else{
                        // offset counts pages, not items. With size 10 and offset 2, items 20 to
                        // 29 are taken, cut short at the end of the list.
                        ArrayList<String> photos = getPageOfPhotos(photoPaths,size,offset);
                        if(photos.size() == 0){
                            Logger.i(TAG, "there is no photo in this page");
                            context.fail("there is no photo in this page");
                            return;
                        }
                        for(String photo : photos){
                            // Each path on the page is exchanged for a uuid from
                            // JsTempFileManager; preview resolves such uuids back to paths with
                            // getFilePathByUUid.
                            fileUuids.put(JsTempFileManager.instance().getUUid(photo, true));
                            // When previews are requested, data holds one entry per photo in the
                            // same order as file. A missing file puts JSON null in that slot.
                            if(x > 0 && y > 0){
                                try {
                                    String base64 = getBase64(photo, x, y);
                                    baseData.put(base64);
                                } catch (FileNotFoundException e) {
                                    Logger.i(TAG, e.getMessage());
                                    baseData.put(JSONObject.NULL);
                                }
                            }

                        }
                        try {
                            // The result carries file, the uuid array, and data, the Base64 array,
                            // which stays empty when no preview size was given.
                            Log.i(TAG, "base64 num: "+baseData.length());
                            result.put("file", fileUuids);
                            result.put("data", baseData);
                            //success的方法
                            context.success(result);
                        } catch (JSONException e) {
                            Logger.i(TAG, e.getMessage());
                        }
                    }

                }
            }
        }).start();
    }


    /**
     * Returns one page of photoPaths, with offset counted in pages. It returns null for null input
     * or a non-positive size, and an empty list when the start index is past the end. For example,
     * with 25 paths, size 10 and offset 2, start is 20 and end is 29, and the loop stops at index
     * 24, giving 5 items.
     */
    public ArrayList<String> getPageOfPhotos(ArrayList<String> photoPaths, int size, int offset) {
        ArrayList<String> result = new ArrayList<String>();

        if(photoPaths == null){
            return null;
        }
        if(size <= 0){
            return null;
        }

        int startPos = size * offset;
        int endPos = size * (offset + 1) - 1;

        if(startPos > photoPaths.size() - 1){
            return result;
        }else{
            for(int i = startPos;i <= endPos && i < photoPaths.size() ;i++){
                result.add(photoPaths.get(i));
            }
        }

        return result;
    }

    /**
     * Decodes the file through ImageHelper scaled to the requested bounds with fit type 101, then
     * encodes it as PNG and returns Base64.DEFAULT text, which includes line breaks. The result is
     * null when no bitmap could be decoded.
     */
    public static String getBase64(String filePath, int reqWidth, int reqHeight) throws FileNotFoundException {
        File file = new File(filePath);
        //压缩bitmap

        /**
         *  FitType.AUTO(101):自动适配，大图和小图全部在后面的:maxWidth和maxHeight范围内
         */
        Bitmap bitmap  = ImageHelper.getInstance().getBitmapFromFile(file, reqWidth, reqHeight, 101);
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        if(bitmap == null){
            return null;
        }
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] byteArray = bStream.toByteArray();
        String base64_bm = null;
        try {
            base64_bm = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        catch(OutOfMemoryError e) {
            // If Base64-encoding the PNG bytes runs out of memory, the bitmap is re-compressed as
            // JPEG at quality 50 into a fresh stream and encoded again. A second OutOfMemoryError
            // here is not caught.
            bStream = new ByteArrayOutputStream();
            //如果oom 则转类型
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50 , bStream);
            base64_bm = Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
            Logger.w("Utils", "Out of memory error catched");
        }
        finally {
            // Closing a ByteArrayOutputStream has no effect, so the IOException branch only
            // satisfies the checked signature.
            try {
                bStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(base64_bm != null) {
            return base64_bm;
        } else {
            return null;
        }
    }



    /**
     * Copies only the x and y keys as ints, each defaulting to 0, so the returned map always holds
     * both keys and the caller's unboxing gets a value.
     */
    private HashMap<String, Integer> jsonToMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        HashMap<String, Integer> resultMap = new HashMap<>();
        resultMap.put("x", jsonObject.optInt("x"));
        resultMap.put("y", jsonObject.optInt("y"));
        return resultMap;
    }

    /**
     * 浏览大图
     *
     * @param context 上下文
     * @param param {
     *              image_list: [uuid],
     *              index: 1
     *              }
     */
    @JsMethod(sync = false)
    public void preview(final INativeContext context, final JSONObject param) {

        if(context == null || param == null){
            context.fail(JsSdkError.getStdErrMsg(-3,MODULE_NAME));
            return;
        }

        // optString returns the array's JSON text, which is parsed again below. A missing key
        // gives an empty string, whose parse fails into the catch.
        String imageStr = param.optString("image_list");
        final ArrayList<PicInfo> imgUrls = new ArrayList<>();
        try {
            //当数组创建失败时，会跳转到catch
            JSONArray jsonArray = new JSONArray(imageStr);
            //当数组为空的时候，也认为是出错
            if (jsonArray == null){
                context.fail(JsSdkError.getStdErrMsg(JsSdkError.getInstance()
                        .getMessage(-4),"image_list is null",MODULE_NAME));
                return;
            }

            //获取传进来的图片列表
            int size = jsonArray.length();
            // Entries that do not resolve, such as an unknown uuid, are dropped without error, so
            // index refers to the filtered list.
            for (int i = 0; i < size; i++) {
                String url = jsonArray.getString(i);
                PicInfo picInfo = changeUrl2Info(url);
                if (picInfo != null) {
                    imgUrls.add(picInfo);
                }
            }
        } catch (JSONException e) {
            Logger.w(MODULE_NAME, e.getMessage());
            context.fail(JsSdkError.getStdErrMsg(JsSdkError.getInstance()
                    .getMessage(-4),"image_list is invalid",MODULE_NAME));
            return;
        }
        //当转换出来的列表为空时，认为无图可写
        if (imgUrls.isEmpty()) {
            context.fail(JsSdkError.getStdErrMsg(JsSdkError.getInstance()
                    .getMessage(-4),"image_list is empty",MODULE_NAME));
            return;
        }

        //检查传过来的index是否合法
        int index = param.optInt("index", 0);
        // index is checked against the resolved list rather than the raw array. With three usable
        // entries, the valid values are 0 to 2.
        if (index < 0 || index >= imgUrls.size()) {
            context.fail(JsSdkError.getStdErrMsg(JsSdkError.getInstance()
                    .getMessage(-4),"index < 0 or index >= image_list.length-1",MODULE_NAME));
            return;
        }

        //检查上下文的合法性
        Context mContext = context.getContext();
        // The viewer must be started from an Activity, so a context that is null or not an
        // Activity fails instead.
        if (mContext == null   || !(mContext instanceof  Activity)) {
            context.fail(JsSdkError.getStdErrMsg(JsSdkError.getInstance()
                    .getMessage(-4),"context.getContext() must be Activity",MODULE_NAME));
        } else {
            //初始化图片工具
            ImageLoaderIniter.INSTANCE.init();
            // The pager opens at index, and success is sent with an empty string right after
            // starting, not when the viewer closes.
            PhotoViewPagerManager.startView((Activity) mContext, imgUrls,
                    new PhotoViewOptions.Builder().defaultPosition(index).build());
            context.success("");
        }
    }


    private static final String CONTENT_SCHEME = "content";

    /**
     * URLs beginning with http in any letter case pass through unchanged. Anything else is treated
     * as a uuid: it is resolved to a stored path, reduced to its URI path and wrapped with the
     * file scheme. An unknown uuid returns null.
     */
    private PicInfo changeUrl2Info(String uriPath) {
        if (uriPath == null) {
            return null;
        }

        String picUrl;

        if (uriPath.toLowerCase().startsWith("http")) {
            picUrl = uriPath;
        } else {
            String imgUrl = JsTempFileManager.instance().getFilePathByUUid(uriPath);
            if (imgUrl == null) {
                return null;
            }
            // A plain path such as /sdcard/a.jpg comes back unchanged from getPath. If parsing
            // throws, the resolved string is kept as it was.
            try {
                Uri uri = Uri.parse(imgUrl);
                imgUrl = getPathFromUri(uri);
            } catch (IllegalArgumentException e) {

            } catch (NullPointerException e){}
            picUrl = ImageDownloader.Scheme.FILE.wrap(imgUrl);
        }
        return PicInfo.newBuilder()
                .previewUrl(picUrl)
                .url(picUrl).build();
    }

    /**
     * Returns the URI's path component, or an empty string for a null uri; nothing in the body
     * throws the declared exceptions.
     */
    private String getPathFromUri(Uri uri) throws IllegalArgumentException , NullPointerException{
        String bmpPath = "";
        if (null != uri) {
            bmpPath = uri.getPath();
        }
        return bmpPath;
    }

}
