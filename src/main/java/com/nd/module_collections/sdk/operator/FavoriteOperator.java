/*
 * Builds favorite entries from script-supplied maps or JSON events, uploads any attached media to
 * get a dentry id and md5, and posts the result through CollectionsHttpCom. It also pages through
 * favorite, tag and source queries, and turns stored favorites into forwarding payloads. There are
 * two adding paths. addFavorite reads loose keys from a MapScriptable and builds the bean with
 * newInstanceFavorite(MapScriptable, ...). addFavoriteUsingJson parses the "message" JSON into a
 * CollectionsEvent, uploads through getDentry and dispatches to the create*Favorite helpers. Both
 * paths resolve the icon through getIconUrl, which can upload too, so the Context overloads run
 * them on the io scheduler and report on the main thread. The class keeps no state: every member
 * is static and the constructor is private.
 */
package com.nd.module_collections.sdk.operator;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.module_file_explorer.utils.ToastUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentService;
import com.nd.module_collections.CollectionsComponent;
import com.nd.module_collections.sdk.bean.AudioFavorite;
import com.nd.module_collections.sdk.bean.Capture;
import com.nd.module_collections.sdk.bean.CollectionsEvent;
import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.FileFavorite;
import com.nd.module_collections.sdk.bean.GpsFavorite;
import com.nd.module_collections.sdk.bean.ImageFavorite;
import com.nd.module_collections.sdk.bean.LinkFavorite;
import com.nd.module_collections.sdk.bean.TextFavorite;
import com.nd.module_collections.sdk.bean.VideoFavorite;
import com.nd.module_collections.sdk.http.CollectionsHttpCom;
import com.nd.module_collections.sdk.model.result.ResultGetFavoriteList;
import com.nd.module_collections.sdk.model.result.ResultGetUsersBySourceId;
import com.nd.module_collections.sdk.model.result.ResultPostSources;
import com.nd.module_collections.sdk.model.result.ResultTagList;
import com.nd.module_collections.sdk.transmitters.TransmitDaoManager;
import com.nd.module_collections.sdk.util.JsonUtil;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.ui.utils.FavoriteUtils;
import com.nd.module_collections.ui.utils.ErrorToastUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoriteOperator {
    private static final String TAG = "FavoriteOperator";
    /**
     * Keys shared by three formats: incoming script parameter maps, the flat forwarding map and
     * the IMS forwarding JSON. For example, RESULT_TYPE ("content_type") is read from script input
     * and also written to every outgoing payload, so renaming a value changes all three formats at
     * once.
     */
    public static final String RESULT_TYPE = "content_type";
    public static final String RESULT_AUDIO = "audio";
    public static final String RESULT_VIDEO = "video";
    public static final String RESULT_IMAGE = "image";
    public static final String RESULT_FILE = "file";
    public static final String RESULT_CONTENT = "text";
    public static final String RESULT_DURATION = "dura";
    public static final String RESULT_LINK = "link";
    public static final String RESULT_SMILEY = "smiley";
    public static final String RESULT_IMG = "img";
    public static final String RESULT_FROM = "from";
    public static final String RESULT_TITLE = "title";
    public static final String RESULT_SOURCE = "source";
    public static final String RESULT_SIZE = "size";
    public static final String RESULT_LINK_WEB = "link_web";
    public static final String RESULT_DENTRYID = "dentryId";
    public static final String RESULT_LOCALFILE = "local_path";
    public static final String RESULT_WIDTH = "width";
    public static final String RESULT_HEIGHT = "height";
    public static final String RESULT_FILENAME = "filename";
    public static final String RESULT_MIME = "mime";
    public static final String RESULT_SRC = "src";
    public static final String RESULT_MD5 = "md5";
    public static final String RESULT_MESSAGE = "message";
    public static final String RESULT_MESSAGE_CONTENT = "content";
    public static final String RESULT_COLLECTION_SELECTED = "selected_collection";
    public static final String RESULT_SUMMARY = "summary";
    public static final String RESULT_NAME = "name";

    /**
     * The private constructor means the class is used only through its static operations.
     */
    private FavoriteOperator() {

    }

    /**
     * 添加收藏接口
     *
     * @throws DaoException
     * @throws ResourceException
     */
    public static Favorite addFavorite(MapScriptable par) throws DaoException, ResourceException {
        // Blocks on the upload requests and on the post request, and returns null when
        // newInstanceFavorite cannot build a bean. The Context overload calls it on the io
        // scheduler.
        Favorite ret = null;
        long start = System.currentTimeMillis();
        Log.i(TAG, "addFavorite :: 收藏开始 [" + start + "]");

        String dentryId = null;
        String md5 = null;

        // Only AUDIO, IMAGE, FILE, LINK and VIDEO, matched case-sensitively in upper case, go
        // through the upload step. TEXT, GPS and any other value reach newInstanceFavorite with a
        // null dentryId and md5. newInstanceFavorite matches types ignoring case, so a lower-case
        // "image" skips the upload but still builds an ImageFavorite.
        String type = parseString(par.get(RESULT_TYPE));
        if ("AUDIO".equals(type) || "IMAGE".equals(type) || "FILE".equals(type) || "LINK".equals(type)
                || "VIDEO".equals(type)) {
            //上传
            String fileName = parseString(par.get(RESULT_FILENAME));
            // Makes sure the upload name has an extension. An empty name becomes "no_name." plus
            // the mime value, and a name with no dot gets "." plus mime appended: filename
            // "report" with mime "pdf" gives "report.pdf". The result is written back into par so
            // that newInstanceFavorite reads the same name later.
            if (TextUtils.isEmpty(fileName)) {
                fileName = "no_name." + parseString(par.get(RESULT_MIME));
                par.put(RESULT_FILENAME, fileName);
            } else if (fileName.indexOf(".") < 0) {
                fileName += "." + parseString(par.get(RESULT_MIME));
                par.put(RESULT_FILENAME, fileName);
            }

            long uploadStart = System.currentTimeMillis();
            Log.i(TAG, "addFavorite :: 上传开始 [" + uploadStart + "]");

            // The file source is chosen by key, in this order: a known md5 (quick upload by hash),
            // a local path (quick upload, falling back to a full upload when the quick one throws
            // DaoException), an existing "dentryid" (looked up for its md5, then quick-uploaded
            // under the new name), and last a "url" used directly as the dentry id. If none of
            // these keys is present, dentryId and md5 stay null.
            if (par.containsKey(RESULT_MD5)) {
                dentryId = parseString(TransmitDaoManager.quickUploadByMd5(parseString(par.get(RESULT_MD5)),
                        parseString(par.get(RESULT_FILENAME))).getDentryId());
                md5 = parseString(par.get(RESULT_MD5));
            } else if (par.containsKey(RESULT_LOCALFILE)) {
                Dentry dentry;
                try {
                    dentry = TransmitDaoManager.quickUpload(parseString(par.get(RESULT_LOCALFILE)), parseString(par.get(RESULT_FILENAME)));
                } catch (DaoException e) {
                    dentry = TransmitDaoManager.normalUploadSync(parseString(par.get(RESULT_LOCALFILE)), parseString(par.get(RESULT_FILENAME)));
                }
                dentryId = parseString(dentry.getDentryId());
                md5 = dentry.getINode().getMd5();
            } else if (par.containsKey("dentryid")) {
                Dentry dentry = new Dentry.DentryBuilder().build();
                // The "dentryid" key is lower-case, unlike RESULT_DENTRYID. Its value must be a
                // UUID string, or UUID.fromString throws IllegalArgumentException.
                dentry = Dentry.get(UUID.fromString(parseString(par.get("dentryid"))), null);
                md5 = dentry.getINode().getMd5();
                dentry = TransmitDaoManager.quickUploadByMd5(md5, parseString(par.get(RESULT_FILENAME)));
                dentryId = parseString(dentry.getDentryId());
            } else if (par.containsKey("url")) {
                // With a url there is no upload, so md5 stays null for the favorite.
                dentryId = parseString(par.get("url"));
            }

            long uploadEnd = System.currentTimeMillis();
            Log.i(TAG, "addFavorite :: 上传结束，耗时-->" + parseString(uploadEnd - uploadStart));
        }

        // newInstanceFavorite returns null for an unknown type or for missing required fields. In
        // that case nothing is posted and the method returns null, which the UI path shows as a
        // wrong-parameter toast.
        Favorite favorite = newInstanceFavorite(par, dentryId, md5);
        if (null != favorite) {
            long postStart = System.currentTimeMillis();
            Log.i(TAG, "addFavorite :: 提交收藏，post请求开始 [" + postStart + "]");

            ret = CollectionsHttpCom.postAddFavorite(favorite);

            long postEnd = System.currentTimeMillis();
            Log.i(TAG, "addFavorite :: 提交收藏，post完成，耗时-->" + parseString(postEnd - postStart));

            // ret is the server's response, so the script settings in par are applied to it before
            // it is returned. The asynchronous overload calls applyScriptConfig again on the same
            // object.
            FavoriteUtils.applyScriptConfig(par, ret);

            long end = System.currentTimeMillis();
            Log.i(TAG, "addFavorite :: 收藏完成，总耗时-->" + parseString(end - start));
        }

        return ret;
    }

    /**
     * 异步添加收藏，在主线程提示结果
     */
    public static void addFavorite(final Context context, final MapScriptable par) {
        // Runs the blocking addFavorite on the io scheduler and handles the outcome on the main
        // thread. A non-null favorite shows tag tips when its tag view flag is set, and a success
        // toast otherwise; a null favorite shows the wrong-parameter toast. Unlike
        // addFavoriteUsingJson, this overload does not hand its Subscription back to the caller.
        Observable
                .create(new Observable.OnSubscribe<Favorite>() {
                    @Override
                    public void call(Subscriber<? super Favorite> subscriber) {
                        // If the subscriber has already unsubscribed, the work is skipped entirely
                        // and nothing is emitted.
                        if (!subscriber.isUnsubscribed()) {
                            Favorite favorite = null;
                            try {
                                favorite = addFavorite(par);
                                FavoriteUtils.applyScriptConfig(par, favorite);
                            } catch (ResourceException e) {
                                subscriber.onError(e);
                            } catch (DaoException e) {
                                subscriber.onError(e);
                            }
                            subscriber.onNext(favorite);
                            subscriber.onCompleted();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Favorite>() {
                    // Chooses the user feedback from the result. It relies on isTagview_enable,
                    // which addFavorite sets through applyScriptConfig.
                    public void showResult(Favorite result) {
                        if (result != null) {
                            if (result.isTagview_enable()) {
                                FavoriteUtils.showTagTips(context, result);
                            } else {
                                ToastUtils.display(context, R.string.collections_add_success);
                            }
                        } else {
                            ToastUtils.display(context, R.string.collections_wrong_param);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorToastUtils.showError(context, e);
                    }

                    @Override
                    public void onNext(Favorite favorite) {
                        showResult(favorite);
                    }
                });
    }

    /**
     * 使用Json添加收藏
     *
     * @param par 包含参数：
     *            1、message：收藏内容
     * @throws DaoException
     * @throws ResourceException
     */
    public static Favorite addFavoriteUsingJson(MapScriptable par) throws DaoException, ResourceException {
        // Validation failures return null after a warning log. Upload and post failures propagate
        // as DaoException or ResourceException.
        Favorite ret = null;
        // par must hold a JSONObject under "message"; convertCollectionsEvent returns null when
        // the key is missing or the JSON does not parse.
        CollectionsEvent event = convertCollectionsEvent(par);
        if(null == event){
            Log.w(TAG, "addFavoriteUsingJson:collectionsEvent is null");
            return ret;
        }
        String contentType = event.getContent_type();
        // The set of accepted types comes from ContentType.isSupportedType.
        if(!ContentType.isSupportedType(contentType)){
            Log.w(TAG, "Unsupported content type:"+contentType);
            return ret;
        }

        CollectionsEvent.ContentBean content = event.getContent();
        if(null == content){
            Log.w(TAG, "The content of favorite may not be null.");
            return ret;
        }

        String md5 = null;
        String localPath = null;
        String dentryId = null;

        //处理图片，语音，文件，视频收藏不同key
        String mime = content.getMime();
        String title = content.getTitle();
        // Uses the same extension rule as addFavorite, applied to the content title, which later
        // becomes the upload name: title "clip" with mime "mp4" uploads as "clip.mp4". The
        // corrected title is stored back on the content bean.
        if(TextUtils.isEmpty(title)){
                title = "no_name." + mime;
                content.setTitle(title);
                }else if(title.indexOf(".") < 0){
                title += "." + mime;
                content.setTitle(title);
                }
        // Each media type keeps its md5, local path and dentry id in its own sub-bean; LINK reads
        // the same image bean as IMAGE. TEXT leaves all three null, so getDentry returns null and
        // nothing is uploaded.
        if("IMAGE".equals(contentType) || ContentType.LINK.equals(contentType)){
            CollectionsEvent.ContentBean.ImageBean image = content.getImage();
            if(null != image){
                md5 = image.getMd5();
                localPath = image.getLocal_path();
                dentryId = image.getDentryid();
            }
        }else if("AUDIO".equals(contentType)){
            CollectionsEvent.ContentBean.AudioBean audio = content.getAudio();
            if(null != audio){
                md5 = audio.getMd5();
                localPath = audio.getLocal_path();
                dentryId = audio.getDentryid();
            }
        }else if("VIDEO".equals(contentType)){
            //验证video中Capture，Size是否合法，不合法直接返回ret,ret为null；
            CollectionsEvent.ContentBean.CaptureBean captureBean = event.getContent().getCapture();
            // A VIDEO capture whose size is empty, or parses to zero or less, rejects the whole
            // favorite, and the video's own size is checked the same way below. A non-numeric size
            // makes Long.valueOf throw NumberFormatException. A missing capture passes this check,
            // but createVideoFavorite then returns null.
            if(null != captureBean){
                if(TextUtils.isEmpty(captureBean.getSize())) {
                    Log.w(TAG, "collections error:The size of capture for VIDEO is illegal, size is null");
                    return ret;
                }else if(Long.valueOf(captureBean.getSize()) <= 0){
                    Log.w(TAG, "collections error:The size of capture for VIDEO is illegal, size=0");
                    return ret;
                }
            }

            CollectionsEvent.ContentBean.VideoBean video = content.getVideo();
            if(null != video){
                md5 = video.getMd5();
                localPath = video.getLocal_path();
                dentryId = video.getDentryid();
            }

            // This is the same bean as content, read again from the event.
            CollectionsEvent.ContentBean contentBean = event.getContent();
            if(null != contentBean){
                if(TextUtils.isEmpty(contentBean.getSize())){
                    Log.w(TAG, "collections error:The size of VIDEO is illegal, size is null");
                    return ret;
                }else if(Long.valueOf(contentBean.getSize()) <= 0){
                    Log.w(TAG, "collections error:The size of VIDEO is illegal, size=0");
                    return ret;
                }
            }
        }else if("FILE".equals(contentType)){
            CollectionsEvent.ContentBean.FileBean file = content.getFile();
            if(null != file){
                md5 = file.getMd5();
                localPath = file.getLocal_path();
                dentryId = file.getDentryid();
            }
        }

        // getDentry picks the md5 first, then the local path, then the dentry id. When it returns
        // a dentry, its md5 and id replace the values read above, so the posted favorite refers to
        // the uploaded copy.
        Dentry dentry = getDentry(md5,localPath,dentryId,content.getTitle());
        if(null != dentry){
            md5 = dentry.getINode().getMd5();
            dentryId = parseString(dentry.getDentryId());
        }

        // The builder for the event's type checks the required fields, for example md5 and
        // dentryId for IMAGE, FILE, AUDIO and VIDEO. A null result is logged and nothing is
        // posted.
        Favorite favorite = newInstanceFavorite(event, dentryId, md5);
        if(null == favorite){
            Log.w(TAG, "The favorite is null");
        }else{
            ret = CollectionsHttpCom.postAddFavorite(favorite);
            if(null != ret){
                // The margin and tag-view flags come from the event, not from the server, and are
                // set on the returned object. The UI callback uses the tag-view flag to choose
                // between tag tips and a plain toast.
                ret.setMargintop(event.getMargintop());
                ret.setTagview_enable(event.isTagview_enable());
            }
        }
        return ret;
    }

    /**
     * 异步使用Json添加收藏，在主线程提示结果
     */
    public static Subscription addFavoriteUsingJson(final Context context, final MapScriptable par) {
        // Same flow as the Context overload of addFavorite, but the Subscription is returned so
        // that the caller can unsubscribe and drop the main-thread callback, for example when its
        // screen closes. No applyScriptConfig step runs here; addFavoriteUsingJson sets the UI
        // flags itself.
        final Subscription subscription = Observable
                .create(new Observable.OnSubscribe<Favorite>() {
                    @Override
                    public void call(Subscriber<? super Favorite> subscriber) {
                        if (!subscriber.isUnsubscribed()) {
                            Favorite favorite = null;
                            try {
                                favorite = addFavoriteUsingJson(par);
                            } catch (ResourceException e) {
                                subscriber.onError(e);
                            } catch (DaoException e) {
                                subscriber.onError(e);
                            }
                            subscriber.onNext(favorite);
                            subscriber.onCompleted();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Favorite>() {
                    public void showResult(Favorite result) {
                        if (result != null) {
                            if (result.isTagview_enable()) {
                                FavoriteUtils.showTagTips(context, result);
                            } else {
                                ToastUtils.display(context, R.string.collections_add_success);
                            }
                        } else {
                            ToastUtils.display(context, R.string.collections_wrong_param);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorToastUtils.showError(context, e);
                    }

                    @Override
                    public void onNext(Favorite favorite) {
                        showResult(favorite);
                    }
                });
        return subscription;
    }

    /**
     * 删除收藏接口
     *
     * @throws ResourceException
     */
    public static boolean deleteFavorite(String par) throws ResourceException {
        // There is no false return. A failed delete reaches the caller only as a
        // ResourceException.
        CollectionsHttpCom.deleteFavorite(par);
        return true;
    }

    /**
     * 资源群组接口，每次最多提交50个source_id
     *
     * @throws ResourceException
     */
    public static ResultPostSources batchGetBySid(MapScriptable par) throws ResourceException {
        // The value under "source_ids" is cast to ArrayList, so any other collection type throws
        // ClassCastException. A null or empty list sends no request and returns null instead of an
        // empty result.
        List<String> sourceIds = (ArrayList<String>) par.get("source_ids");
        ResultPostSources pageResult = null;
        if (null != sourceIds && sourceIds.size() > 0) {
            List<String> chunkIds = new ArrayList<String>();
            int i = 0;
            // n caps each request at 50 ids. Each pass sends the ids from index i up to i+50, or
            // to the end of the list, and adds that response's total and list to pageResult. For
            // example, 120 ids make three requests of 50, 50 and 20.
            int n = 50;
            pageResult = new ResultPostSources();
            ResultPostSources jagAddSourceIds = new ResultPostSources();
            do {
                chunkIds.clear();
                chunkIds.addAll(sourceIds);
                // The upper bound is clamped to sourceIds.size(), so the last chunk can be shorter than
                // 50 without an index error.
                chunkIds = chunkIds.subList(i, (i + n) > sourceIds.size() ? sourceIds.size() : (i + n));
                jagAddSourceIds = CollectionsHttpCom.postSources(chunkIds);
                pageResult.setTotal(pageResult.getTotal() + jagAddSourceIds.getTotal());
                pageResult.getList().addAll(jagAddSourceIds.getList());
                i += n;
            } while (i < sourceIds.size());
        }

        return pageResult;
    }

    /**
     * 获取用户标签列表
     *
     * @param par userId用户标识
     * @throws ResourceException
     */
    public static List<String> getFavoriteTag(String par) throws ResourceException {
        // Advances offset by the number of tags actually returned, and stops on a null page or a
        // page shorter than 20. Pages of 20, 20 and 7 give 47 tags in three requests. Exactly 40
        // tags costs a third request that comes back empty.
        List<String> items = new ArrayList<String>();
        int offset = 0;
        int count = 20;
        List<String> item = null;
        do {
            item = CollectionsHttpCom.getUserFavoriteTag(par, offset, count).getItems();
            if (null != item) {
                items.addAll(item);
                offset += item.size();
            }
        } while (null != item && item.size() >= count);
        return items;
    }

    /**
     * 根据参数获取收藏资源列表
     *
     * @throws ResourceException
     */
    public static List<Favorite> getFavoriteList(String uid) throws ResourceException {
        // Pages with an empty type string and a fixed step of 20, and stops at the first page
        // shorter than the limit. For example, 45 favorites come back as pages of 20, 20 and 5.
        List<Favorite> items = new ArrayList<Favorite>();
        int offset = 0;
        int limit = 20;
        List<Favorite> item = null;
        do {
            item = getFavoriteList("", uid, offset, limit);
            items.addAll(item);
            offset += limit;
        } while (null != item && item.size() >= limit);

        return items;
    }

    /**
     * 根据过滤获取收藏资源列表
     *
     * @throws ResourceException
     */
    public static List<Favorite> getFavoriteList(String uid, int offset, int limit) throws ResourceException {
        // Single page, passing an empty type string.
        return getFavoriteList("", uid, offset, limit);
    }

    /**
     * 根据过滤获取收藏资源列表
     *
     * @throws ResourceException
     */
    public static List<Favorite> getFavoriteList(String type, String uid, int offset, int limit)
            throws ResourceException {

        // Returns one page as the server gave it. Paging is left to the caller or to the
        // single-argument overload.
        return CollectionsHttpCom.getFavoriteList(type, uid, offset, limit).getList();
    }

    /**
     * 根据标签获取收藏列表
     *
     * @throws ResourceException
     */
    public static List<Favorite> getFavoriteListByTag(String tag) throws ResourceException {
        // Collects every page for a tag with the same fixed step of 20 and the same short-page
        // stop as getFavoriteList(uid).
        List<Favorite> items = new ArrayList<Favorite>();
        int offset = 0;
        int limit = 20;
        List<Favorite> item = null;
        do {
            item = getFavoriteListByTag(tag, offset, limit);
            items.addAll(item);
            offset += limit;
        } while (null != item && item.size() >= limit);

        return items;
    }

    /**
     * 根据标签获取收藏列表
     *
     * @throws ResourceException
     */
    public static List<Favorite> getFavoriteListByTag(String tag, int offset, int size) throws ResourceException {

        // Returns one page of favorites for the tag.
        return CollectionsHttpCom.getFavoriteListByTag(tag, offset, size).getList();
    }

    /**
     * 根据参数获取收藏资源列表
     *
     * @throws ResourceException
     */
    public static List<Favorite> getFavoriteList(String type, List<String> ids, List<String> uid, int offset, int size) throws ResourceException {
        // This overload maps a null response to a null list; the other single-page helpers call
        // getList on the response directly.
        ResultGetFavoriteList result = CollectionsHttpCom.getFavoriteList(type, ids, uid, offset, size);

        return result == null ? null : result.getList();
    }

    /**
     * 根据用户sourceid获取用户信息
     *
     * @param par 包括参数：
     *            1、source_id 必须，为空时返回null
     *            2、offset
     *            3、limit
     * @throws ResourceException
     */
    public static ResultGetUsersBySourceId getUsersBySourceId(MapScriptable par) throws ResourceException {
        // source_id is required, and an empty value returns null without sending a request. offset
        // and limit default to 0 and 20 when absent or empty. Present values are parsed with
        // Integer.valueOf, so "abc" throws NumberFormatException.
        String sourceId = parseString(par.get("source_id"));
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }
        int offset = 0;
        int limit = 20;
        if (!TextUtils.isEmpty(parseString(par.get("offset")))) {
            offset = Integer.valueOf(parseString(par.get("offset")));
        }
        if (!TextUtils.isEmpty(parseString(par.get("limit")))) {
            limit = Integer.valueOf(parseString(par.get("limit")));
        }
        return CollectionsHttpCom.getUsersBySourceId(sourceId, offset, limit, null);

    }

    /**
     * 检查收藏资源是否已收藏
     *
     * @throws ResourceException
     */
    public static ResultPostSources getFavoriteStatus(List<String> par) throws ResourceException {
        // Uses the same endpoint as batchGetBySid, but sends the whole list in one request without
        // splitting it into chunks of 50.
        return CollectionsHttpCom.postSources(par);
    }

    /**
     * 返回标签列表
     *
     * @throws ResourceException
     */
    public static ResultTagList getTagList() throws ResourceException {

        // Returns the tag list as the server gave it, without paging.
        return CollectionsHttpCom.getTagList();
    }

    /**
     * 转发收藏，视频作为IMS消息转发，其他类型走普通转发
     */
    public static void forward(Context context, Favorite favorite) {
        // A null favorite or null content does nothing at all, and an empty type only logs. VIDEO
        // is sent through the IMS message event as JSON; every other type goes through the flat
        // map event "forward_from_other_module".
        if (favorite != null && favorite.content != null) {

            if (TextUtils.isEmpty(favorite.content_type)) {
                Log.w(TAG, "Content type is null");
            } else if ("VIDEO".equals(favorite.content_type)) {
                forwardImsMessage(context, favorite);
            } else {
                forwardFavorite(context, favorite);
            }
        }
    }

    public static void forwardFavorite(Context context, Favorite favorite) {
        // buildForwardingInfo reads favorite.content and content_type directly, so callers must
        // pass a favorite whose content and type are set, as forward checks first.
        HashMap<String, Object> params = buildForwardingInfo(context, favorite);
        MapScriptable parmas = new MapScriptable(params);
        AppFactory.instance().triggerEvent(context, "forward_from_other_module", parmas);
    }

    /**
     * 将收藏转发放法内部路由，作为IMS消息转发
     */
    public static void forwardImsMessage(Context context, Favorite favorite) {

        HashMap<String, Object> params;
        try {
            // The wrapped JSON goes under the single key "message". An IllegalArgumentException
            // while building is only logged, so the user sees no error when forwarding fails.
            params = buildForwardingInfoInJson(context, favorite);
            MapScriptable parmas = new MapScriptable(params);
            AppFactory.instance().triggerEvent(context, "event_ims_message_forward", parmas);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Forward message error:" + e.getMessage());
        }
    }

    /**
     * 将收藏的当前缓存路径转发给即时通讯的消息转发（content格式按转发给即时通讯规范）
     */
    public static void forwardImsMessage(Context context, String json) {

        try {
            // json is passed through unchanged under "message". It must already follow the IMS
            // message format that buildForwardingInfoInJson produces.
            MapScriptable parmas = new MapScriptable<String, Object>();
            parmas.put(RESULT_MESSAGE, json);
            AppFactory.instance().triggerEvent(context, "event_ims_message_forward", parmas);

        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Forward message error:" + e.getMessage());
        }
    }

    /**
     * 组织转发参数
     */
    public static HashMap<String, Object> buildForwardingInfo(Context context, Favorite favorite) {
        // Builds the flat forwarding map. If LocalFileUtil.getPath throws IOException, file stays
        // null and local_path is left out; otherwise local_path is added only when the cached file
        // exists.
        HashMap<String, Object> map = new HashMap<String, Object>();
        File file = null;
        try {
            file = LocalFileUtil.getPath(context, favorite);
        } catch (IOException e) {
            Log.w(TAG, "buildForwardingInfo " + e.getMessage().toString());
        }

        String dentryId = Favorite.getDentryIdString(favorite);
        map.put(RESULT_TYPE, favorite.content_type);
        map.put(RESULT_CONTENT, favorite.content.text);
        map.put(RESULT_MD5, favorite.content.md5);
        map.put(RESULT_SIZE, favorite.content.size);
        // IMAGE takes its file name from alt, and every other type takes it from title.
        if (favorite.content_type.equalsIgnoreCase("IMAGE")) {
            map.put(RESULT_FILENAME, favorite.content.alt);
        } else {
            map.put(RESULT_FILENAME, favorite.content.title);
        }
        map.put(RESULT_WIDTH, favorite.content.width);
        map.put(RESULT_HEIGHT, favorite.content.height);
        map.put(RESULT_DURATION, favorite.content.dura);
        map.put(RESULT_DENTRYID, dentryId);
        map.put(RESULT_MIME, favorite.content.mime);
        if (file != null && file.exists()) {
            map.put(RESULT_LOCALFILE, file.getAbsolutePath());
        }

        // For links, content_type is rewritten as upper-case "LINK" whatever case it had. The
        // link, web link, title, image, summary and source fields are then added.
        if (favorite.content_type.equalsIgnoreCase("LINK")) {
            map.put(RESULT_TYPE, "LINK");
            map.put(RESULT_LINK, favorite.content.link);
            if (!TextUtils.isEmpty(favorite.content.linkWeb)) {
                map.put(RESULT_LINK_WEB, favorite.content.linkWeb);
            }
            if (!TextUtils.isEmpty(favorite.content.title)) {
                map.put(RESULT_TITLE, favorite.content.title);
            }
            /**图片**/
            if(!TextUtils.isEmpty(favorite.content.image)){
                // The img_width, img_height and img_size keys match the keys that
                // newInstanceFavorite reads for a link's picture. The numbers are sent as strings,
                // for example width 640 becomes "640".
                map.put("img_dentryid",favorite.content.image);//图片dentryid
                if(!TextUtils.isEmpty(favorite.content.md5)){
                    map.put("img_md5",favorite.content.md5);//图片md5
                }
                map.put("img_width",parseString(favorite.content.width));//图片宽度
                map.put("img_height",parseString(favorite.content.height));//图片高度
                map.put("img_size",parseString(favorite.content.size));//图片大小
            }
            /** 摘要 **/
            if (!TextUtils.isEmpty(favorite.content.text)) {
                map.put(RESULT_SUMMARY, favorite.content.text);
            }
            if (!TextUtils.isEmpty(favorite.source)) {
                map.put(RESULT_FROM, favorite.source);
            }
        }
        return map;
    }

    /**
     * 以Json的形式组织单条转发内容，内容符合发送IMS消息的格式
     */
    public static JSONObject buildForwardInfoInJson(Context context, Favorite favorite) throws IllegalArgumentException {
        // Builds one IMS message object. Types are matched case-sensitively in upper case, and any
        // other value (for example "GPS") returns an object with no keys.
        File file = null;
        try {
            file = LocalFileUtil.getPath(context, favorite);
        } catch (IOException e) {
            Log.w(TAG, "buildForwardingInfoInJson " + e.getMessage().toString());
        }

        JSONObject content = new JSONObject();

        if ("TEXT".equals(favorite.content_type)) {
            formatTextForwardingInfo(content, favorite);
        } else if ("LINK".equals(favorite.content_type)) {
            formatLinkForwardingInfo(content, favorite, file);
        } else if ("IMAGE".equals(favorite.content_type)) {
            formatImageForwardingInfo(content, favorite, file);
        } else if ("AUDIO".equals(favorite.content_type)) {
            formatAudioForwardingInfo(content, favorite, file);
        } else if ("FILE".equals(favorite.content_type)) {
            formatFileForwardingInfo(content, favorite, file);
        } else if ("VIDEO".equals(favorite.content_type)) {
            formatVideoForwardingInfo(content, favorite, file);
        }
        return content;
    }

    /**
     * 以Json的形式组织转发参数，参数的内容符合发送IMS消息的格式
     */
    public static HashMap<String, Object> buildForwardingInfoInJson(Context context, Favorite favorite) throws IllegalArgumentException {
        // Builds the same object as buildForwardInfoInJson, then wraps it in a one-element JSON
        // array string under "message", for example {"message":
        // "[{\"content\":{...},\"content_type\":\"TEXT\",\"source\":...}]"}.
        File file = null;
        try {
            file = LocalFileUtil.getPath(context, favorite);
        } catch (IOException e) {
            Log.w(TAG, "buildForwardingInfoInJson " + e.getMessage().toString());
        }

        JSONObject content = new JSONObject();

        if ("TEXT".equals(favorite.content_type)) {
            formatTextForwardingInfo(content, favorite);
        } else if ("LINK".equals(favorite.content_type)) {
            formatLinkForwardingInfo(content, favorite, file);
        } else if ("IMAGE".equals(favorite.content_type)) {
            formatImageForwardingInfo(content, favorite, file);
        } else if ("AUDIO".equals(favorite.content_type)) {
            formatAudioForwardingInfo(content, favorite, file);
        } else if ("FILE".equals(favorite.content_type)) {
            formatFileForwardingInfo(content, favorite, file);
        } else if ("VIDEO".equals(favorite.content_type)) {
            formatVideoForwardingInfo(content, favorite, file);
        }

        JSONArray contentArray = new JSONArray();
        contentArray.put(content);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(RESULT_MESSAGE, contentArray.toString());
        return map;
    }

    /**
     * Returns null for a null favorite, null content or an empty type; otherwise it returns the
     * wrapped map from buildForwardingInfoInJson.
     */
    public static HashMap<String, Object> converUseJson(Context context, Favorite favorite) {
        HashMap<String, Object> map = null;
        if (favorite != null && favorite.content != null) {

            if (TextUtils.isEmpty(favorite.content_type)) {
                Log.w(TAG, "Content type is null");
            } else {
                map = buildForwardingInfoInJson(context, favorite);
            }
        }
        return map;
    }

    /**
     * Resolves a file reference in priority order: md5, then local path, then dentry id. When all
     * three are empty it returns null, and callers then keep their own md5 and dentryId. The
     * dentry id must be in UUID form. name becomes the uploaded copy's file name.
     */
    private static Dentry getDentry(String md5, String localPath, String dentryId, String name) throws DaoException {
        Dentry dentry = null;
        if (!TextUtils.isEmpty(md5)) {
            dentry = TransmitDaoManager.quickUploadByMd5(md5, name);
        } else if (!TextUtils.isEmpty(localPath)) {
            try {
                dentry = TransmitDaoManager.quickUpload(localPath, name);
            } catch (DaoException e) {
                dentry = TransmitDaoManager.normalUploadSync(localPath, name);
            }
        } else if (!TextUtils.isEmpty(dentryId)) {
            Dentry dentryTmp = new Dentry.DentryBuilder().build();
            dentryTmp = Dentry.get(UUID.fromString(dentryId), null);
            md5 = dentryTmp.getINode().getMd5();
            dentry = TransmitDaoManager.quickUploadByMd5(md5, name);
        }
        return dentry;
    }

    /**
     * Every format* helper writes content_type and source at the top level and puts the
     * type-specific attributes under "content". For text the result is
     * {"content":{"text":...},"content_type":"TEXT","source":...}.
     */
    public static void formatTextForwardingInfo(JSONObject content, Favorite favorite) {

        if (TextUtils.isEmpty(favorite.content.text)) {
        }

        JSONObject textAttrObject = new JSONObject();
        fillJsonObject(textAttrObject, RESULT_CONTENT, favorite.content.text);
        fillJsonObject(content, RESULT_MESSAGE_CONTENT, textAttrObject);
        fillJsonObject(content, RESULT_TYPE, favorite.content_type);
        fillJsonObject(content, RESULT_SOURCE, favorite.getSource());
    }

    public static void formatLinkForwardingInfo(JSONObject content, Favorite favorite, File file) {

        if (TextUtils.isEmpty(favorite.content.link)) {
        }
        if (TextUtils.isEmpty(favorite.content.text)) {
        }

        JSONObject imageAttrObject = new JSONObject();
        if (!TextUtils.isEmpty(favorite.content.image)) {
            if (TextUtils.isEmpty(favorite.content.mime)) {
                favorite.content.mime = "jpeg";
            }
            if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
            }
            if (favorite.content.width <= 0) {
            }
            if (favorite.content.height <= 0) {
            }

            fillJsonObject(imageAttrObject, RESULT_MIME, favorite.content.mime);
            fillJsonObject(imageAttrObject, RESULT_MD5, favorite.content.md5);

            if (favorite.content.image.startsWith("http://") || favorite.content.image.startsWith("https://")) {
                fillJsonObject(imageAttrObject, RESULT_SRC, favorite.content.image);
            } else {
                fillJsonObject(imageAttrObject, RESULT_IMAGE, favorite.content.image);
            }
            if (file != null && file.exists()) {
                fillJsonObject(imageAttrObject, RESULT_LOCALFILE, file.getAbsolutePath());
            }
            fillJsonObject(imageAttrObject, RESULT_WIDTH, parseString(favorite.content.width));
            fillJsonObject(imageAttrObject, RESULT_HEIGHT, parseString(favorite.content.height));
        }

        // When the link has no image, "image" holds an empty JSON object rather than being left
        // out.
        JSONObject linkAttrObject = new JSONObject();
        fillJsonObject(linkAttrObject, RESULT_IMAGE, imageAttrObject);
        fillJsonObject(linkAttrObject, RESULT_TYPE, "LINK");
        fillJsonObject(linkAttrObject, RESULT_LINK, favorite.content.link);
        if (!TextUtils.isEmpty(favorite.content.linkWeb)) {
            fillJsonObject(linkAttrObject, RESULT_LINK_WEB, favorite.content.linkWeb);
        }
        if (!TextUtils.isEmpty(favorite.content.title)) {
            fillJsonObject(linkAttrObject, RESULT_TITLE, favorite.content.title);
        }
        fillJsonObject(linkAttrObject, RESULT_SUMMARY, favorite.content.text);
        if (!TextUtils.isEmpty(favorite.source)) {
            fillJsonObject(linkAttrObject, RESULT_FROM, favorite.source);
        }

        fillJsonObject(content, RESULT_MESSAGE_CONTENT, linkAttrObject);
        fillJsonObject(content, RESULT_TYPE, favorite.content_type);
        fillJsonObject(content, RESULT_SOURCE, favorite.getSource());
    }

    public static void formatImageForwardingInfo(JSONObject content, Favorite favorite, File file) {

        if (TextUtils.isEmpty(favorite.content.mime)) {
        }
        if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
        }
        if (favorite.content.width <= 0) {
        }
        if (favorite.content.height <= 0) {
        }

        // For images, mime, width and height sit directly under "content", while md5, src,
        // local_path and an empty "smiley" sit in the nested "image" object.
        JSONObject contentAttrObject = new JSONObject();
        fillJsonObject(contentAttrObject, RESULT_MIME, favorite.content.mime);

        JSONObject imageAttrObject = new JSONObject();
        fillJsonObject(imageAttrObject, RESULT_MD5, favorite.content.md5);
        fillJsonObject(imageAttrObject, RESULT_SRC, favorite.content.image);
        if (file != null && file.exists()) {
            fillJsonObject(imageAttrObject, RESULT_LOCALFILE, file.getAbsolutePath());
        }
        fillJsonObject(imageAttrObject, RESULT_SMILEY, "");

        fillJsonObject(contentAttrObject, RESULT_IMAGE, imageAttrObject);
        fillJsonObject(contentAttrObject, RESULT_WIDTH, parseString(favorite.content.width));
        fillJsonObject(contentAttrObject, RESULT_HEIGHT, parseString(favorite.content.height));

        fillJsonObject(content, RESULT_MESSAGE_CONTENT, contentAttrObject);
        fillJsonObject(content, RESULT_TYPE, favorite.content_type);
        fillJsonObject(content, RESULT_SOURCE, favorite.getSource());
    }


    public static void formatAudioForwardingInfo(JSONObject content, Favorite favorite, File file) {

        if (TextUtils.isEmpty(favorite.content.mime)) {
        }
        if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
        }
        if (favorite.content.dura <= 0) {
        }
        if (favorite.content.size <= 0) {
        }

        // For audio, the title becomes "name", md5 and any cached local path go under "audio", and
        // the duration and size are sent as strings.
        JSONObject contentAttr = new JSONObject();
        fillJsonObject(contentAttr, RESULT_MIME, favorite.content.mime);
        fillJsonObject(contentAttr, RESULT_NAME, favorite.content.title);

        JSONObject audioAttrObject = new JSONObject();
        fillJsonObject(audioAttrObject, RESULT_MD5, favorite.content.md5);
        if (file != null && file.exists()) {
            fillJsonObject(audioAttrObject, RESULT_LOCALFILE, file.getAbsolutePath());
        }

        fillJsonObject(contentAttr, RESULT_AUDIO, audioAttrObject);
        fillJsonObject(contentAttr, RESULT_DURATION, parseString(favorite.content.dura));
        fillJsonObject(contentAttr, RESULT_SIZE, parseString(favorite.content.size));

        fillJsonObject(content, RESULT_MESSAGE_CONTENT, contentAttr);
        fillJsonObject(content, RESULT_TYPE, favorite.content_type);
        fillJsonObject(content, RESULT_SOURCE, favorite.getSource());
    }

    public static void formatVideoForwardingInfo(JSONObject content, Favorite favorite, File file) {
        if (TextUtils.isEmpty(favorite.content.mime)) {
        }
        if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
        }
        if (favorite.content.dura <= 0) {
        }
        if (favorite.content.size <= 0) {
        }
        if (favorite.content.width <= 0) {
        }
        if (favorite.content.height <= 0) {
        }

        // The capture thumbnail is added as "img" only when a capture with an image id exists. Its
        // local_path is always written as an empty string, while the video's own local_path is
        // written only when the cached file exists.
        JSONObject contentAttrObject = new JSONObject();
        if (favorite.content.capture != null && !TextUtils.isEmpty(favorite.content.capture.image)) {
            if (TextUtils.isEmpty(favorite.content.capture.mime)) {
            }
            if (TextUtils.isEmpty(favorite.content.capture.md5)) {
            }
            if (favorite.content.capture.size <= 0) {
            }
            if (favorite.content.capture.width <= 0) {
            }
            if (favorite.content.capture.height <= 0) {
            }

            JSONObject img = new JSONObject();
            fillJsonObject(img, RESULT_MIME, favorite.content.capture.mime);
            fillJsonObject(img, RESULT_MD5, favorite.content.capture.md5);
            fillJsonObject(img, RESULT_DENTRYID, favorite.content.capture.image);
            fillJsonObject(img, RESULT_LOCALFILE, "");
            fillJsonObject(img, RESULT_WIDTH, parseString(favorite.content.capture.width));
            fillJsonObject(img, RESULT_HEIGHT, parseString(favorite.content.capture.height));
            fillJsonObject(img, RESULT_SIZE, parseString(favorite.content.capture.size));
            fillJsonObject(contentAttrObject, RESULT_IMG, img);
        }

        // The video's dentry id comes from content.video. Width, height, size and duration are all
        // sent as strings.
        JSONObject videoAttrObject = new JSONObject();
        fillJsonObject(videoAttrObject, RESULT_MIME, favorite.content.mime);
        fillJsonObject(videoAttrObject, RESULT_MD5, favorite.content.md5);
        fillJsonObject(videoAttrObject, RESULT_DENTRYID, favorite.content.video);
        if (file != null && file.exists()) {
            fillJsonObject(videoAttrObject, RESULT_LOCALFILE, file.getAbsolutePath());
        }
        fillJsonObject(videoAttrObject, RESULT_WIDTH, parseString(favorite.content.width));
        fillJsonObject(videoAttrObject, RESULT_HEIGHT, parseString(favorite.content.height));
        fillJsonObject(videoAttrObject, RESULT_SIZE, parseString(favorite.content.size));
        fillJsonObject(videoAttrObject, RESULT_DURATION, parseString(favorite.content.dura));

        fillJsonObject(contentAttrObject, RESULT_VIDEO, videoAttrObject);
        fillJsonObject(content, RESULT_MESSAGE_CONTENT, contentAttrObject);
        fillJsonObject(content, RESULT_TYPE, favorite.content_type);
        fillJsonObject(content, RESULT_SOURCE, favorite.getSource());
    }

    public static void formatFileForwardingInfo(JSONObject content, Favorite favorite, File file) {
        if (TextUtils.isEmpty(favorite.content.mime)) {
        }
        if (TextUtils.isEmpty(favorite.content.md5) && file == null) {
        }
        if (favorite.content.size <= 0) {
        }

        // For files, the title becomes "name", md5 and any cached local path go under "file", and
        // the size is sent as a string.
        JSONObject contentAttrObject = new JSONObject();
        fillJsonObject(contentAttrObject, RESULT_MIME, favorite.content.mime);
        fillJsonObject(contentAttrObject, RESULT_NAME, favorite.content.title);

        JSONObject fileAttrObject = new JSONObject();
        fillJsonObject(fileAttrObject, RESULT_MD5, favorite.content.md5);
        if (file != null && file.exists()) {
            fillJsonObject(fileAttrObject, RESULT_LOCALFILE, file.getAbsolutePath());
        }
        fillJsonObject(contentAttrObject, RESULT_FILE, fileAttrObject);
        fillJsonObject(contentAttrObject, RESULT_SIZE, parseString(favorite.content.size));

        fillJsonObject(content, RESULT_MESSAGE_CONTENT, contentAttrObject);
        fillJsonObject(content, RESULT_TYPE, favorite.content_type);
        fillJsonObject(content, RESULT_SOURCE, favorite.getSource());
    }

    /**
     * A JSONException is logged and that one field is skipped, so the rest of the payload is still
     * built. With org.json, putting a null value removes the key, so a missing md5 or title is
     * simply left out.
     */
    private static void fillJsonObject(JSONObject json, String name, Object value) {

        try {
            json.put(name, value);
        } catch (JSONException e) {
            Log.w(TAG, "Fill a new JsonObject error:" + e.getMessage());
        }
    }

    /**
     * The value under "message" is cast to JSONObject outside the try block, so any other type
     * throws ClassCastException. A null value, or JSON that JsonUtil cannot parse into
     * CollectionsEvent, returns null.
     */
    public static CollectionsEvent convertCollectionsEvent(MapScriptable par) {
        CollectionsEvent ret = null;

        JSONObject messageData = (JSONObject) par.get(RESULT_MESSAGE);
        if(null == messageData){
            Log.w(CollectionsComponent.class.getName(), "convertCollectionsEvent:the pare may not contain the key 'message' or the value maybe null");
        }else{
            String collectionsEventString  = messageData.toString();
            try {
                ret = JsonUtil.parseObj(collectionsEventString, CollectionsEvent.class);
            } catch (Exception e) {
                Log.w(TAG, "Convert json into CollectionsEvent object error:" + e);
                ret = null;
            }
        }

        return ret;
    }

    /**
     * Builds the map-route favorite. The type is matched ignoring case, and a null type or an
     * unknown type returns null before any common fields are set. FILE needs a size key, AUDIO
     * needs a size greater than zero, and LINK needs a non-empty link. GPS reads address and the x
     * and y coordinates as doubles that default to 0.
     */
    public static Favorite newInstanceFavorite(MapScriptable par, String dentryId, String md5) throws DaoException {
        Favorite favorite = null;
        String type = parseString(par.get(RESULT_TYPE));
        if (type == null) {
            return favorite;
        }
        if (type.equalsIgnoreCase("IMAGE")) {
            // Missing or unparsable numbers default to 0 here. parseString turns null into null,
            // Integer.parseInt(null) throws NumberFormatException, and that exception is caught.
            ImageFavorite imageFavorite = new ImageFavorite(dentryId, parseString(par.get(RESULT_FILENAME)), parseString(par.get(RESULT_MIME)),
                    parseInt(parseString(par.get(RESULT_WIDTH)), 0), parseInt(parseString(par.get(RESULT_HEIGHT)), 0),
                    md5, parseLong(parseString(par.get(RESULT_SIZE)), 0), parseMap(par.get("extra_data")));
            favorite = imageFavorite;
        } else if (type.equalsIgnoreCase("FILE")) {
            // size不存在时不创建收藏
            if(par.get(RESULT_SIZE) == null) {
                return favorite;
            }
            favorite = new FileFavorite(dentryId, parseString(par.get(RESULT_FILENAME)), parseString(par.get(RESULT_MIME)),
                    parseLong(parseString(par.get(RESULT_SIZE)), 0), md5, parseMap(par.get("extra_data")));
        } else if (type.equalsIgnoreCase("TEXT")) {
            favorite = new TextFavorite(parseString(par.get("text")), parseMap(par.get("extra_data")));
        } else if (type.equalsIgnoreCase("LINK")) {
            if (TextUtils.isEmpty(parseString(par.get("link")))) {
                return favorite;
            }
            LinkFavorite linkFavorite = new LinkFavorite(parseString(par.get("link")), dentryId, parseString(par.get("text")),
                    parseString(par.get("link_web")), md5, parseString(par.get("link_title")), parseMap(par.get("extra_data")));

            // Picture attributes are applied only when the link has a dentry id, which comes from
            // an upload or a url. Each key is read only if it is present.
            if(!TextUtils.isEmpty(dentryId)){
                if(par.containsKey("img_size")){
                    long size = parseLong(parseString(par.get("img_size")), 0);
                    linkFavorite.setImageSize(size);
                }

                if(par.containsKey("img_width")){
                    int width = parseInt(parseString(par.get("img_width")), 0);
                    linkFavorite.setImageWidth(width);
                }

                if(par.containsKey("img_height")){
                    int height = parseInt(parseString(par.get("img_height")), 0);
                    linkFavorite.setImageHeight(height);
                }

                if(par.containsKey("img_alt")){
                    String alt = parseString(par.get("img_alt"));
                    linkFavorite.setImageAlt(alt);
                }

                if(par.containsKey("img_mime")){
                    String mime = parseString(par.get("img_mime"));
                    linkFavorite.setImageMime(mime);
                }
            }
            favorite = linkFavorite;
        } else if (type.equalsIgnoreCase("AUDIO")) {
            // size不存在或不大于0时不创建收藏
            if(par.get(RESULT_SIZE) == null) {
                Log.w(TAG, "collections error:The size for AUDIO is illegal, size is null");
                return favorite;
            }else if(parseLong(parseString(par.get(RESULT_SIZE)), 0)<=0){
                Log.w(TAG, "collections error:The size for AUDIO is illegal, size=0");
                return favorite;
            }
            favorite = new AudioFavorite(dentryId, parseString(par.get(RESULT_FILENAME)), parseString(par.get(RESULT_MIME)),
                    parseInt(parseString(par.get("dura")), 0), parseLong(parseString(par.get(RESULT_SIZE)), 0), md5,
                    parseMap(par.get("extra_data")));
        } else if (type.equalsIgnoreCase("VIDEO")) {
            // capture must already be a Capture object in the map; any other type throws
            // ClassCastException.
            favorite = new VideoFavorite(dentryId, parseString(par.get(RESULT_FILENAME)), parseString(par.get(RESULT_MIME)),
                    parseInt(parseString(par.get(RESULT_WIDTH)), 0), parseInt(parseString(par.get(RESULT_HEIGHT)), 0),
                    parseLong(parseString(par.get(RESULT_SIZE)), 0), (Capture) par.get("capture"),
                    parseInt(parseString(par.get("dura")), 0), md5, parseMap(par.get("extra_data")));
        } else if (type.equalsIgnoreCase("GPS")) {
            favorite = new GpsFavorite(parseString(par.get("address")), parseDouble(parseString(par.get("x")), 0),
                    parseDouble(parseString(par.get("y")), 0), parseMap(par.get("extra_data")));
        } else {
            return favorite;
        }

        // These common fields are applied to every favorite that was built, whatever its type.
        favorite.setSourceId(parseString(par.get("source_id")));
        favorite.setSource(parseString(par.get("source")));
        favorite.setTitle(parseString(par.get("title")));

        if (par.containsKey("tags")) {
            // 支持传入List<String>或String[]两种tags列表格式
            Object o = par.get("tags");

            if (o instanceof List) {
                List<String> tags = (List<String>) o;
                favorite.setTags(tags);
            } else if (o instanceof String[]) {
                String[] tags = (String[]) o;
                if (tags != null) {
                    favorite.setTags(Arrays.asList(tags));
                }
            }
        }
        favorite.setScore(parseString(par.get("score")));
        if (par.containsKey("catalog_ids") && (par.get("catalog_ids") instanceof long[])) {
            long[] catalog_ids = (long[]) par.get("catalog_ids");
            favorite.setCatalog_ids(catalog_ids);
        }

        // getIconUrl may upload the icon, so this step can also throw DaoException.
        String icon = parseString(par.get("icon"));
        icon = getIconUrl(icon);
        favorite.setIcon(icon);
        return favorite;
    }

    public static String getIconUrl(String icon) throws DaoException {
        String iconUrl;
        if (TextUtils.isEmpty(icon)) {
            iconUrl = "";
        } else if (icon.startsWith("http://") || icon.startsWith("https://")) {
            iconUrl = icon;
        } else if (icon.startsWith("dentryid://")) {
            icon = icon.replace("dentryid://", "");
            Dentry dentry = new Dentry.DentryBuilder().build();
            dentry = Dentry.get(UUID.fromString(icon), null);
            Dentry icon1 = TransmitDaoManager.quickUploadByMd5(dentry.getINode().getMd5(), dentry.getName());
            iconUrl = ContentService.instance.getDownloadFileUrl(parseString(icon1.getDentryId()));
        } else if (icon.startsWith("file://")) {
            icon = icon.replace("file://", "");
            File iconFile = new File(icon);
            String iconName = iconFile.getName();

            Dentry icon1;
            try {
                icon1 = TransmitDaoManager.quickUpload(icon, iconName);
                iconUrl = ContentService.instance.getDownloadFileUrl(parseString(icon1.getDentryId()));
            } catch (DaoException e) {
                icon1 = TransmitDaoManager.normalUploadSync(icon, iconName);
                if (icon1 != null) {
                    iconUrl = ContentService.instance.getDownloadFileUrl(parseString(icon1.getDentryId()));
                } else {
                    iconUrl = "";
                }
            }
        } else {
            iconUrl = "";
        }
        return iconUrl;
    }

    /**
     * Builds the JSON-route favorite. The type is matched case-sensitively and GPS is not handled,
     * so those cases give null. Tags and catalog_ids are copied straight from the event, even when
     * they are null.
     */
    public static Favorite newInstanceFavorite(CollectionsEvent event, String dentryId, String md5) throws DaoException {
        Favorite favorite = null;

        CollectionsEvent.ContentBean content = event.getContent();
        if(null == content){
            Log.w(TAG, "[newInstanceFavorite]The content of favorite is null.");
            return favorite;
        }
        String type = event.getContent_type();

        if("IMAGE".equals(type)){
            favorite = createImageFavorite(content, dentryId, md5);
        }else if("FILE".equals(type)){
            favorite = createFileFavorite(content, dentryId, md5);
        }else if("TEXT".equals(type)){
            favorite = createTextFavorite(content);
        }else if("LINK".equals(type)){
            favorite = createLinkFavorite(content, dentryId, md5);
        }else if("AUDIO".equals(type)){
            favorite = createAudioFavorite(content, dentryId, md5);
        }else if("VIDEO".equals(type)){
            favorite = createVideoFavorite(content, dentryId, md5);
        }

        if(null != favorite){
            favorite.setSourceId(event.getSource_id());
            favorite.setSource(event.getSource());
            favorite.setTitle(event.getTitle());
            favorite.setTags(event.getTags());
            favorite.setScore(event.getScore());
            favorite.setCatalog_ids(event.getCatalog_ids());


            String icon = event.getIcon();
            icon = getIconUrl(icon);
            favorite.setIcon(icon);
        }
        return favorite;
    }


    /**
     * Needs both md5 and dentryId. The one-argument parseInt and parseLong return -1 on bad input,
     * so an empty width becomes -1.
     */
    public static Favorite createImageFavorite(CollectionsEvent.ContentBean content, String dentryId, String md5) {
        Favorite favorite = null;
        if(TextUtils.isEmpty(md5) || TextUtils.isEmpty(dentryId)){
            Log.w(TAG, "[createImageFavorite]The md5 or image url is null");
        }else{
            String text = content.getTitle();
            String mimeType = content.getMime();
            int imageWidth = parseInt(content.getWidth());
            int imageHeight = parseInt(content.getHeight());
            long imageSize = parseLong(content.getSize());
            Map<String,String> map = content.getExtra_data();
            favorite = new ImageFavorite(dentryId, text,
                    mimeType,  imageWidth,  imageHeight,  md5, imageSize, map);
        }
        return favorite;
    }

    /**
     * Needs both md5 and dentryId, like images. The title is used as the file name, and an
     * unparsable size becomes -1.
     */
    public static Favorite createFileFavorite(CollectionsEvent.ContentBean content, String dentryId, String md5) {
        Favorite favorite = null;
        if(TextUtils.isEmpty(md5) || TextUtils.isEmpty(dentryId)){
            Log.w(TAG, "[createFileFavorite]The md5 or file url is null");
        }else{
            String name = content.getTitle();
            String mimeType = content.getMime();
            long size = parseLong(content.getSize());
            Map<String, String> map = content.getExtra_data();
            favorite = new FileFavorite(dentryId, name, mimeType, size, md5, map);
        }
        return favorite;
    }

    /**
     * Needs only non-empty text; no upload result is used.
     */
    public static Favorite createTextFavorite(CollectionsEvent.ContentBean content) {
        Favorite favorite = null;
        String text = content.getText();
        Map<String, String> map = content.getExtra_data();
        if(TextUtils.isEmpty(text)){
            Log.w(TAG, "[createTextFavorite]The text is null");
        }else{
            favorite = new TextFavorite( text, map);
        }
        return favorite;
    }

    /**
     * Needs only the link. Picture attributes are taken from the content's own mime, width,
     * height, size and alt, and only when dentryId is set.
     */
    public static Favorite createLinkFavorite(CollectionsEvent.ContentBean content, String dentryId, String md5) {
        Favorite favorite = null;

        if(TextUtils.isEmpty(content.getLink())){
            Log.w(TAG, "[createLinkFavorite]The link url is null");
        }else{
            String link = content.getLink();
            String linkWeb = content.getLink_web();
            Map<String,String> map = content.getExtra_data();
            favorite = new LinkFavorite(link, dentryId,
                    content.getText(), linkWeb, md5, content.getTitle(), map);

            if(!TextUtils.isEmpty(dentryId)){
                String mimeType = content.getMime();
                int imageWidth = parseInt(content.getWidth());
                int imageHeight = parseInt(content.getHeight());
                long imageSize = parseLong(content.getSize());
                ((LinkFavorite) favorite).setImageSize(imageSize);
                ((LinkFavorite) favorite).setImageWidth(imageWidth);
                ((LinkFavorite) favorite).setImageHeight(imageHeight);
                ((LinkFavorite) favorite).setImageAlt(content.getAlt());
                ((LinkFavorite) favorite).setImageMime(mimeType);
            }
        }

        return favorite;
    }

    /**
     * Needs both md5 and dentryId. An unparsable size or duration becomes -1.
     */
    public static Favorite createAudioFavorite(CollectionsEvent.ContentBean content, String dentryId, String md5) {
        Favorite favorite = null;

        if(TextUtils.isEmpty(md5) || TextUtils.isEmpty(dentryId)){
            Log.w(TAG, "[createAudioFavorite]The md5 or audio url is null");
        }else{
            String name = content.getTitle();
            String mimeType = content.getMime();
            long size = parseLong(content.getSize());
            int duration = parseInt(content.getDura());
            Map<String,String> map = content.getExtra_data();
            favorite = new AudioFavorite(dentryId, name,mimeType, duration, size, md5, map);
        }
        return favorite;
    }

    /**
     * Uploads the thumbnail first through getDentry, under the video's title. The favorite is
     * built only if the thumbnail gave both an id and an md5 and the video itself has a dentryId
     * and md5. Capture numbers that do not parse become -1.
     */
    public static Favorite createVideoFavorite(CollectionsEvent.ContentBean content, String dentryId, String md5) throws DaoException {
        Favorite favorite = null;

        Capture capture = null;
        //createCapture
        CollectionsEvent.ContentBean.CaptureBean captureBean = content.getCapture();
        if(null != captureBean){
            Dentry thumbnail = getDentry(captureBean.getMd5(),captureBean.getLocal_path(),captureBean.getDentryid(),content.getTitle());
            if(null != thumbnail){
                String thumbnailDentryId = parseString(thumbnail.getDentryId());
                String thumbnailMd5 = thumbnail.getINode().getMd5();
                if(!TextUtils.isEmpty(thumbnailDentryId) && !TextUtils.isEmpty(thumbnailMd5)){
                    capture = new Capture();
                    capture.image = thumbnailDentryId;
                    capture.md5 = thumbnailMd5;
                    capture.mime = captureBean.getMime();
                    capture.width = parseInt(captureBean.getWidth());
                    capture.height = parseInt(captureBean.getHeight());
                    capture.size = parseLong(captureBean.getSize());
                    capture.alt = captureBean.getAlt();
                }
            }
        }

        if(null == capture || TextUtils.isEmpty(dentryId) || TextUtils.isEmpty(md5)){
            //当缺少关键字段 0.Capture,00.Capture.image,01.Capture.md5
            Log.w(TAG, "[createVideoFavorite]The Thumbnail, md5 or video url is null");
        }else{
            String name = content.getTitle();
            String mimeType = content.getMime();
            int videoWidth = parseInt(content.getWidth());
            int videoHeight = parseInt(content.getHeight());
            long videoSize = parseLong(content.getSize());
            int duration = parseInt(content.getDura());
            Map<String,String> map = content.getExtra_data();
            favorite = new VideoFavorite(dentryId, name, mimeType, videoWidth, videoHeight, videoSize,
                    capture, duration, md5, map);
        }
        return favorite;
    }

    /**
     * A null value returns the default without an exception. Unparsable text is logged and also
     * returns the default: "12.5" gives 12.5, "x" gives defaultValue.
     */
    private static double parseDouble(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            defaultValue = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            Log.w(TAG, "parseDouble " + e.getMessage().toString());
        }
        return defaultValue;
    }

    /**
     * Uses -1 as the failure value for the JSON-route builders. The two-argument overload below
     * takes an explicit default, and the map route passes 0.
     */
    private static int parseInt(String value) {
        int result = -1;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Log.w(TAG, "parseInt " + e.getMessage().toString());
        }
        return result;
    }

    /**
     * A failed parse keeps defaultValue: "300" gives 300, while null or "3.5" gives the value
     * passed in.
     */
    private static int parseInt(String value, int defaultValue) {
        try {
            defaultValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Log.w(TAG, "parseInt " + e.getMessage().toString());
        }
        return defaultValue;
    }

    /**
     * Returns -1 when the text is not a whole number, for example "" or "1.5".
     */
    private static long parseLong(String value) {
        long result = -1L;
        try {
            result = Long.parseLong(value);
        } catch (NumberFormatException e) {
            Log.w(TAG, "parseLong " + e.getMessage().toString());
        }
        return result;
    }

    /**
     * A failed parse keeps defaultValue, so newInstanceFavorite's size checks see 0 for a missing
     * size.
     */
    private static long parseLong(String value, long defaultValue) {
        try {
            defaultValue = Long.parseLong(value);
        } catch (NumberFormatException e) {
            Log.w(TAG, "parseLong " + e.getMessage().toString());
        }
        return defaultValue;
    }

    /**
     * A Map passes through unchanged and a String is parsed as JSON through ClientResourceUtils.
     * Anything else, including null, gives null.
     */
    private static Map parseMap(Object value) {
        return value instanceof Map ? (Map) value
                : value instanceof String ? ClientResourceUtils.turnJsonStringToMap((String) value) : null;
    }

    /**
     * Null stays null so callers can tell an absent key from an empty one. Non-strings go through
     * String.valueOf, for example a Long 1500 becomes "1500", which the parse helpers can read
     * back.
     */
    private static String parseString(Object value) {
        return value == null ? null : value instanceof String ? (String) value : String.valueOf(value);
    }
}
