/*
 * Connects a WebView's JavaScript request to native photo selection or cropping. The constructor
 * checks and stores the sizes for the given mode, and startPhotoPicker launches the picker
 * (request 1) or the crop activity (request 2) through the activity proxy. activityResultCallback
 * then runs handlePhoto on a worker thread, which dispatches to selectPhoto or cutPhoto. Those
 * build a JSON object of base64 previews, temp-file UUIDs and names, write it to a new .txt file,
 * and hand a "state"/"result" map to PhotoPickerCallback. compressHandler shows and dismisses a
 * ProgressDialog on the main looper around that work.
 */
package com.nd.android.sdp.common.photopicker.js;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.common.ChooseACropImageActivity;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.utils.ScaleException;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.helper.MafFileUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.io.FileHelper;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.js.ActivityResultCallback;
import com.nd.smartcan.frame.js.IActivityProxy;
import com.nd.smartcan.frame.js.INativeContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView图片原生选择器 JS 接口的实现
 *
 */
public class PhotoPickerHandle {

    /**
     * Select mode keeps these maps, keyed by "x" and "y". Cut mode instead copies only each map's
     * "x" entry into mZoomInt and mPreviewZoomInt, and later passes that single value as both
     * width and height.
     */
    private Map<String, Integer> mZoom;// 缩放数值对象
    private Map<String, Integer> mPreviewZoom;// 压缩数值对象
    private int mZoomInt;
    private int mPreviewZoomInt;

    private INativeContext mContext;

    /**
     * 选择方式 select:选择照片 cut:裁切照片
     */
    private String mode;
    // 选择图片数量
    private int mMulti;
    /**
     * Boxed flag that must not be null, since selectPhoto unboxes it. When true, selected images
     * get scaled copies in the cache folder and the flag is forwarded to getUUid.
     */
    private Boolean shouldCompress = false;

    private static final String TAG = PhotoPickerHandle.class.getSimpleName();

    /**
     * 图片缓存文件夹
     */
    private static final String IMAGE_CACHE_FOLDER = "cacheImage";

    /**
     * 图片缓存限制值
     */
    private static final int IMAGE_CACHE_LIMIT = 50;

    /**
     * 当前选择是否已检查过缓存数量
     */
    private boolean mCacheChecked;

    /**
     * Delegates with compression off and no preselected photos.
     */
    public PhotoPickerHandle(INativeContext context, String mode, Map<String, Integer> previewZoom, Map<String, Integer> zoom, int multi) {
        this(context, mode, previewZoom,false,zoom, multi);
    }

    /**
     * Delegates with no preselected photos.
     */
    public PhotoPickerHandle(INativeContext context, String mode, Map<String, Integer> previewZoom,Boolean shouldScaleTmp, Map<String, Integer> zoom, int multi) {
        this(context, mode, previewZoom,shouldScaleTmp,zoom, multi,null);
    }

    /**
     * Delegates with compression off.
     */
    public PhotoPickerHandle(INativeContext context, String mode,
                             Map<String, Integer> previewZoom, Map<String, Integer> zoom, int multi,
                             ArrayList<String> selectedUUID) {
        this(context, mode,previewZoom,false,zoom,multi,selectedUUID);
    }

    public PhotoPickerHandle(INativeContext context, String mode, Map<String, Integer> previewZoom, Boolean scale,Map<String, Integer> zoom, int multi,
                             ArrayList<String> selectedUUID) {
        // The temp-file manager is initialised here because selectPhoto and cutPhoto later ask it
        // for UUIDs.
        JsTempFileManager.instance().initSharedPreferences(context.getContext());
        mContext = context;
        this.mode = mode;
        this.shouldCompress = scale;
        // Any mode other than "select" or "cut" (including null) leaves every size at zero, and
        // startPhotoPicker then launches nothing.
        if (mode != null && mode.equals("select")) {
            mPreviewZoom = previewZoom;
            mZoom = zoom;
            mMulti = multi;
            // UUIDs from an earlier pick are turned back into file paths so the picker can show
            // them as already chosen.
            mSelectedFile = Utils.getFilePathByUUID(selectedUUID);
            // Bad previewZoom values are only logged here. selectPhoto later skips previews when x
            // or y is not positive.
            if (mPreviewZoom == null) {
                Logger.w(TAG, "参数previewZoom值 为null，未传入参数previewZoom， 或参数名previewZoom错误");
            } else {
                if (mPreviewZoom.get("x") == null || mPreviewZoom.get("y") == null
                        || mPreviewZoom.get("x") <= 0 || mPreviewZoom.get("y") <= 0) {
                    Logger.w(TAG, "参数previewZoom:" + mPreviewZoom + "    参数previewZoom值 <=0 ,或参数previewZoom值为空，或参数previewZoom值类型非int ");
                }
            }
            // This return only skips the null-context log. A non-positive count is still stored
            // and handed to setMaxCount.
            if (mMulti <= 0) {
                Logger.w(TAG, "参数mMulti为" + mMulti + " ,不能小于等于0");
                return;
            }
        } else if (mode != null && mode.equals("cut")) {
            // In cut mode both maps must be non-null and contain "x". A missing key throws
            // NullPointerException when unboxed.
            mPreviewZoomInt = previewZoom.get("x");
            mZoomInt = zoom.get("x");
            // Non-positive values stay stored. cutPhoto tests each for greater than zero and skips
            // the matching step.
            if (mPreviewZoomInt <= 0) {
                Logger.w(TAG, "参数previewZoom:" + mPreviewZoomInt + "    参数previewZoom值<=0，或参数previewZoom值为空，或参数previewZoom值类型非int");
                return;
            }
            if (mZoomInt <= 0) {
                Logger.w(TAG, "参数zoom:" + mZoomInt + "   参数zoom值<=0，或参数zoom值为空，或参数zoom值类型非int");
                return;
            }
        } else {
            return;
        }
        if (mContext == null) {
            Logger.w(TAG, "INativeContext is null");
        }
    }

    public void startPhotoPicker(PhotoPickerCallback pickerCallback) {
        // Stored first because the result callback, which runs later, reads it.
        mPickerCallback = pickerCallback;
        IActivityProxy activityProxy = mContext.getActivity();
        if (activityProxy == null) {
            Logger.w(TAG, "INativeContext.getActivity() is null");
            return;
        }
        // Registered before any launch so the activity's result is routed back to this object.
        activityProxy.setActivityResultCallback(activityResultCallback);
        Context webviewContext = mContext.getContext();
        if (webviewContext == null) {
            Logger.w(TAG, "INativeContext.getContext() is null");
            return;
        }
        // Request codes 1 and 2 must match the dispatch in handlePhoto.
        if ("select".equals(mode)) {
            PickerConfig config = new PickerConfig.Builder()
                    .setMaxCount(mMulti)
                    .setDoneTextRes(R.string.photopicker_js_confirm)
                    .setVideo(false)
                    .setChooseImages(mSelectedFile)
                    .build();
            Intent pickerIntent = new Intent(webviewContext, PhotoPickerActivity.class);
            pickerIntent.putExtra("CONFIG", config);
            activityProxy.startActivityForResult(pickerIntent, 1);
        } else if ("cut".equals(mode)) {
            Intent chooseACropImageIntent = new Intent(webviewContext, ChooseACropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("aspectX", -1);
            bundle.putInt("aspectY", -1);
            bundle.putInt("outputX", -1);
            bundle.putInt("outputY", -1);
            // 开启人脸识别
            bundle.putBoolean("FACEDETECTION", true);
            chooseACropImageIntent.putExtras(bundle);
            activityProxy.startActivityForResult(chooseACropImageIntent, 2);
        }
    }

    /**
     * 设置结果回调
     */
    ActivityResultCallback activityResultCallback = new ActivityResultCallback() {
        // Builds the ProgressDialog on the calling thread. Every show and dismiss goes through
        // compressHandler, since the worker thread must not touch views.
        @Override
        public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            final ProgressDialog progressDialog = new ProgressDialog(mContext.getContext());
            progressDialog.setMessage(mContext.getContext().getResources().getString(R.string.loading));

            // Image decoding, base64 encoding and file writes run off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg_start = new Message();
                    msg_start.obj = progressDialog;
                    msg_start.arg1 = OPEN_DIALOG;
                    compressHandler.sendMessage(msg_start);
                    LogHandler.d(TAG, "开启进度条 ");
                    HashMap<String, String> result = handlePhoto(requestCode, resultCode, data);
                    // selectPhoto and cutPhoto put a "state" entry on every path, so cancel
                    // results are delivered too. Only an unknown request code with RESULT_OK
                    // yields an empty map that is not sent.
                    if (result != null && result.size() > 0) {
                        // sendData is invoked on this worker thread, not on the main thread.
                        mPickerCallback.sendData(result);
                    } else {
                        Logger.w(TAG, "处理图片发生错误 ");
                    }
                    // The close message is posted after sendData returns, so the dialog stays up
                    // until the callback finishes.
                    Message msg = new Message();
                    msg.arg1 = CLOSE_DIALOG;
                    msg.obj = progressDialog;
                    compressHandler.sendMessage(msg);
                }
            }).start();
        }
    };

    /**
     * Values carried in Message.arg1 to tell compressHandler whether to show or dismiss the
     * dialog.
     */
    private static final int OPEN_DIALOG = 0;
    private static final int CLOSE_DIALOG = 1;

    /**
     * Bound to the main looper, so messages sent from the worker thread are handled on the UI
     * thread.
     */
    Handler compressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msgParam) {
            super.handleMessage(msgParam);
            ProgressDialog progressDialog = (ProgressDialog) msgParam.obj;
            int isClose = msgParam.arg1;
            // Any arg1 other than OPEN_DIALOG dismisses the dialog.
            if (isClose == OPEN_DIALOG) {
                // 显示进度条
                progressDialog.show();
            } else {
                // 关闭进度条
                progressDialog.dismiss();
            }
            Logger.d(TAG, "关闭进度条 ");
        }
    };


    /**
     * 处理返回的图片
     */
    private HashMap<String, String> handlePhoto(int requestCode, int resultCode, Intent data) {
        // Result codes are mapped as follows: a result other than RESULT_OK gives a cancel with
        // UNKNOW_ERROR, RESULT_OK without data gives PHOTO_SELECT_FAILED, and an unknown request
        // code gives an empty map.
        HashMap<String, String> resultMap = new HashMap<>();
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == 1) {
                    resultMap = selectPhoto(data);
                } else if (requestCode == 2) {
                    resultMap = cutPhoto(data);
                }
            } else {
                resultMap.put("state", "cancel");
                resultMap.put("result", Utils.getErrorMessage(false, "PHOTO_SELECT_FAILED", "未知错误"));
            }
        } else {
            resultMap.put("state", "cancel");
            resultMap.put("result", Utils.getErrorMessage(false, "UNKNOW_ERROR", "未知错误"));
        }
        return resultMap;
    }

    /**
     * Paths preselected in the picker, filled only in select mode.
     */
    private ArrayList<String> mSelectedFile;

    /**
     * 裁剪图片
     */
    private HashMap<String, String> cutPhoto(Intent data) {
        HashMap<String, String> cutResult = new HashMap<>();
        JSONObject result = new JSONObject();

        if (data == null) {
            cutResult.put("state", "cancel");
            cutResult.put("result", Utils.getErrorMessage(false, "PHOTO_SELECT_FAILED", "未知错误"));
            return cutResult;
        } else {
            // The crop activity returns the cropped file's path under this extra. An empty or
            // missing path becomes PHOTO_CUT_FAILED.
            String imagePath = data.getStringExtra("crop_image_path");
            if (TextUtils.isEmpty(imagePath)) {
                cutResult.put("state", "cancel");
                cutResult.put("result", Utils.getErrorMessage(false, "PHOTO_CUT_FAILED", "裁剪图片出错"));
                return cutResult;
            } else {
                // 处理previewZoom值
                if (mPreviewZoomInt > 0) {
                    JSONArray previewZoomData = new JSONArray();
                    String base64Photo = null;
                    try {
                        base64Photo = Utils.bitmap2Base64(imagePath, mPreviewZoomInt, mPreviewZoomInt);
                        previewZoomData.put(base64Photo);
                        result.put("data", previewZoomData);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        cutResult.put("state", "cancel");
                        cutResult.put("result", Utils.getErrorMessage(false, "UNKNOW_ERROR", "未知错误"));
                        return cutResult;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cutResult.put("state", "cancel");
                        cutResult.put("result", Utils.getErrorMessage(false, "UNKNOW_ERROR", "未知错误"));
                        return cutResult;
                    }
                }

                // 处理Zoom值
                if (mZoomInt > 0) {
                    try {
                        // imagePath is replaced by the scaled file's path, so the UUID below
                        // refers to the zoomed copy rather than the raw crop.
                        imagePath = Utils.getZoomFilePath(imagePath, mZoomInt, mZoomInt);
                    } catch (IOException e) {
                        e.printStackTrace();
                        cutResult.put("state", "cancel");
                        cutResult.put("result", Utils.getErrorMessage(false, "UNKNOW_ERROR", "未知错误"));
                        return cutResult;
                    }
                }
                // Maps the final path to a temp-file id that JavaScript uses instead of a
                // filesystem path.
                String uuid = JsTempFileManager.instance().getUUid(imagePath);

                try {
                    result.put("file", uuid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    cutResult.put("state", "cancel");
                    cutResult.put("result", Utils.getErrorMessage(false, "UNKNOW_ERROR", "未知错误"));
                    return cutResult;
                }

                // The JSON is written to a new .txt file and that file's path becomes "result",
                // rather than the JSON itself. getBytes uses the platform default charset.
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(result.toString().getBytes());

                File resultFile = MafFileUtil.fileInputNewGenerateFile(byteArrayInputStream, "txt");

                cutResult.put("state", "ok");
                cutResult.put("result", resultFile.getPath());
            }
        }
        return cutResult;
    }


    private HashMap<String, String> selectPhoto(Intent data) {
        HashMap<String, String> selectResult = new HashMap<>();
        JSONObject result = new JSONObject();
        if (data == null) {
            selectResult.put("state", "cancel");
            selectResult.put("result", Utils.getErrorMessage(false, "PHOTO_SELECT_FAILED", "未知错误"));
        } else {
            // The picker returns its selection as a parcelable under this key. A missing one is
            // reported as PHOTO_SELECT_FAILED.
            PhotoPickerResult parcelable = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            if (parcelable == null) {
                selectResult.put("state", "cancel");
                selectResult.put("result", Utils.getErrorMessage(false, "PHOTO_SELECT_FAILED", "选择图片出错"));
                return selectResult;
            }
            ArrayList<String> selectedPhotoPaths = parcelable.getPathList();
            // The return values are discarded. Scaled copies are located later through getUUid,
            // which receives the same flag.
            if(shouldCompress) {
                // Cleared so that the first file of this selection triggers the cache-size check
                // in scaleImageAndSaved.
                mCacheChecked = false;
                for (String selectedPhotoPath : selectedPhotoPaths) {
                    scaleImageAndSaved(selectedPhotoPath);
                }
            }
            if (selectedPhotoPaths == null || selectedPhotoPaths.size() <= 0) {
                selectResult.put("state", "cancel");
                selectResult.put("result", Utils.getErrorMessage(false, "PHOTO_SELECT_FAILED", "选择图片出错"));
                return selectResult;
            }

            // A non-empty map must contain both "x" and "y", or unboxing throws. For example, with
            // {x:100, y:100} and three photos, "data" holds three base64 strings in selection
            // order. One unreadable file aborts the whole result with UNKNOW_ERROR.
            if (mPreviewZoom != null && mPreviewZoom.size() > 0) {
                // 做previewZoom处理
                int previewZoomX = mPreviewZoom.get("x");
                int previewZoomY = mPreviewZoom.get("y");
                if (previewZoomX > 0 && previewZoomY > 0) {
                    String base64Photo = null;
                    JSONArray previewZoomData = new JSONArray();
                    try {
                        for (int i = 0; i < selectedPhotoPaths.size(); i++) {
                            base64Photo = Utils.bitmap2Base64(selectedPhotoPaths.get(i), previewZoomX, previewZoomY);
                            previewZoomData.put(base64Photo);
                        }
                        result.put("data", previewZoomData);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        selectResult.put("state", "cancel");
                        selectResult.put("result", Utils.getErrorMessage(false, "UNKNOW_ERROR", "未知错误"));
                        return selectResult;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        selectResult.put("state", "cancel");
                        selectResult.put("result", Utils.getErrorMessage(false, "UNKNOW_ERROR", "未知错误"));
                        return selectResult;
                    }
                }
            }

            // "file" and "name" are parallel arrays: index i of each refers to
            // selectedPhotoPaths[i]. For two photos the JSON looks like
            // {"data":[...],"file":[uuid0,uuid1],"name":[path0,path1]}.
            JSONArray zoomData = new JSONArray();
            JSONArray fileNames = new JSONArray();
            for (int i = 0; i < selectedPhotoPaths.size(); i++) {
                String sourceFileName = selectedPhotoPaths.get(i);
                String uuid = JsTempFileManager.instance().getUUid(sourceFileName, shouldCompress);
                Log.i("xmr", "uuid ==: " + uuid + " name ==: " + sourceFileName);
                zoomData.put(uuid);
                fileNames.put(sourceFileName);
            }

            try {
                result.put("file", zoomData);
                result.put("name", fileNames);
            } catch (JSONException e) {
                e.printStackTrace();
                selectResult.put("state", "cancel");
                selectResult.put("result", Utils.getErrorMessage(false, "UNKNOW_ERROR", "未知错误"));
                return selectResult;
            }

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(result.toString().getBytes());

            File resultFile = MafFileUtil.fileInputNewGenerateFile(byteArrayInputStream, "txt");

            // On success "result" holds the path of the JSON file, not the selection data itself.
            selectResult.put("state", "ok");
            selectResult.put("result", resultFile.getPath());
        }
        return selectResult;
    }

    /**
     * Returns the cache path derived from the source, or null when the source is not an existing
     * regular file.
     */
    private String scaleImageAndSaved(String selectedPhotoPath) {
        File file = new File(selectedPhotoPath);
        String cachePhotoPath = null;
        if (selectedPhotoPath != null && file.exists() && file.isFile()) {
            //缓存文件夹路径
            String cachePath = MafFileUtil.getTempDir().getAbsolutePath() + File.separator + IMAGE_CACHE_FOLDER;
            //缓存文件夹
            File cacheDir = new File(cachePath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            //获取缓存文件路径
            cachePhotoPath = MafFileUtil.getCachePhotoPath(selectedPhotoPath);
            // The cache is not trimmed per file. If it holds more than IMAGE_CACHE_LIMIT (50)
            // entries when a selection starts, every cached image is deleted before that
            // selection's images are written.
            if (!mCacheChecked && cacheDir.listFiles().length > IMAGE_CACHE_LIMIT) {
                Logger.i(TAG, "the name of cached images over " + IMAGE_CACHE_LIMIT);
                FileHelper.deleteDir(cacheDir, false);
            }
            // Set after the first file, so later files in the same selection cannot trigger a wipe
            // that would delete copies just written.
            mCacheChecked = true;
            // A ScaleException is only logged, and the cache path is still returned even though no
            // scaled file may exist there.
            try {
                com.nd.android.sdp.common.photopicker.utils.Utils.scaleImage(mContext.getContext(), selectedPhotoPath, cachePhotoPath);
            } catch (ScaleException e) {
                Logger.i(TAG, e.getMessage());
            }
        }
        return cachePhotoPath;
    }


    /**
     * Set in startPhotoPicker and read from the worker thread. It is null until startPhotoPicker
     * has run.
     */
    private PhotoPickerCallback mPickerCallback;

    /**
     * Receives "state" ("ok" or "cancel") and "result", which is the JSON file's path on success
     * or an error message from Utils.getErrorMessage otherwise.
     */
    public interface PhotoPickerCallback {
        void sendData(HashMap<String, String> result);
    }
}
