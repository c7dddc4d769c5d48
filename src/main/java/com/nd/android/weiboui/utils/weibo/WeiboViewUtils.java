/*
 * Static helpers for the microblog screens, grouped around a few flows. Display formatting turns
 * times, counts, byte sizes and remaining-word figures into text. @mentions are inserted into an
 * edit box, resolving the user from cache and otherwise through an Rx lookup behind a blocking
 * dialog. Video files are found by checking a recorded local storage path before the attachment
 * URL and the image loader's disk cache. Microblog views are built by reusing a passed
 * MicroblogView whose tag holds its proxy, or by creating one and storing the proxy as its tag.
 * The two query-parameter maps are filled once in the static block and only read afterwards by
 * appendExtInfo.
 */
package com.nd.android.weiboui.utils.weibo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.SaveClickItem;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.weibo.bean.microblog.MicroblogReportInfo;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.AudioOrVideoLocalStorageInfoDao;
import com.nd.android.weiboui.MicroblogExtProxy;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.AudioOrVideoLocalStorageInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.SharedLinkInfo;
import com.nd.android.weiboui.FontSizeUtils;
import com.nd.android.weiboui.utils.common.FastDateFormat;
import com.nd.android.weiboui.utils.common.KeyboardUtils2;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.widget.ProgressDialogHelper;
import com.nd.android.weiboui.widget.weibo.MicroblogView;
import com.nd.android.weiboui.widget.weibo.MicroblogViewFactory;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.UserInfo;
import com.nd.weibo.WeiboConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tumblr.remember.Remember;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ContentUtils;
import utils.EventAspect;
import utils.StringUtils;
import utils.UrlUtils;
import utils.wbAtUtils.WbAtView;

/**
 * 和 微博 界面相关的工具类
 */
public class WeiboViewUtils {

    /**
     * Log tag used when a video path lookup succeeds.
     */
    private final static String TAG = WeiboViewUtils.class.getSimpleName();
    /**
     * Parameters appended to URLs when no webp variant is wanted; holds only profile=remove.
     */
    private static Map<String, String> urlExtParams;
    /**
     * Same profile=remove entry as urlExtParams plus ext=webp, so the two requests differ only by
     * that extra parameter.
     */
    private static Map<String, String> webpUrlExtParams;

    static {
        // Filled once when the class loads; nothing in this class modifies the maps afterwards.
        urlExtParams = new HashMap<>();
        urlExtParams.put("profile", "remove");
        webpUrlExtParams = new HashMap<>();
        webpUrlExtParams.put("profile", "remove");
        webpUrlExtParams.put("ext", "webp");

    }


    /**
     * No instances; every member is static or a nested type.
     */
    private WeiboViewUtils() {

    }


    /**
     * Get decoded spannable that include KAfeEmotion emotion and send Url and mobile number.
     * This can be displayed on the TextView<br>
     *
     * @param context         Context
     * @param pContent        String
     * @param pTextSize       textSize with pixel
     */
    public static SpannableString resolveRichContent(Context context, String pContent, int pTextSize, int pDrawableSize, ContentUtils.IClickContentListener iClickContentListener) {
        // All parsing and click wiring is done by ContentUtils.resolveAll; this method only
        // forwards its arguments, including the click listener.
        return ContentUtils.resolveAll(context, pContent, pTextSize, pDrawableSize, iClickContentListener);
    }

    /**
     * Get decoded spannable that include emotion expression.
     * This can be displayed on the TextView<br>
     *
     * @param pContent   String
     * @param pDrawSize  int
     * @return SpannableString
     */
    public static SpannableString decodeEmotion(String pContent, int pDrawSize) {
        // The same size is passed for both drawable width and height, and the cast requires decode
        // to hand back a SpannableString.
        return (SpannableString) EmotionManager.getInstance().decode(pContent, pDrawSize, pDrawSize);
    }

    /**
     * Under one hour the result is relative text; otherwise a date pattern is chosen by comparing
     * calendar year and then day of year of now versus the timestamp.
     */
    public static String formatTimeAgo(Context ctx, long timestamp) {
        // Despite its name this difference is in milliseconds; a timestamp in the future gives a
        // negative value, which is clamped to 0 so it reads as "just now".
        long diffSecond = System.currentTimeMillis() - timestamp;
        if (diffSecond < 0) {
            diffSecond = 0;
        }
        // Example: a gap of 150000 ms gives 150000 / 60000 = 2 minutes and the
        // weibo_minutes_before text with 2; a gap of 59999 ms gives 0 and the just-now text.
        if (diffSecond < 60 * 60 * 1000) {
            long minute = diffSecond / (60 * 1000);
            if (minute == 0) {
                return ctx.getResources().getString(R.string.weibo_just_now);
            } else {
                return ctx.getResources().getString(
                        R.string.weibo_minutes_before, minute);
            }
        }
        StringBuilder formateDate = new StringBuilder();
        Calendar now = Calendar.getInstance();
        Calendar base = Calendar.getInstance();
        base.setTimeInMillis(timestamp);

        String pattern;
        // The year is compared first, so a post from 31 December seen on 1 January gets the full
        // year pattern rather than the yesterday pattern; the day-of-year difference is only
        // consulted within the same year.
        int diffYear = now.get(Calendar.YEAR) - base.get(Calendar.YEAR);
        if (diffYear > 0) {
            pattern = "yyyy-MM-dd HH:mm";
        } else {
            int diffDate = now.get(Calendar.DAY_OF_YEAR) - base.get(Calendar.DAY_OF_YEAR);
            if (diffDate == 0) {
                // The today and yesterday patterns come from resources, so the localized wording
                // lives inside the date pattern itself.
                pattern = ctx.getResources().getString(
                        R.string.weibo_today_hm);
            } else if (diffDate == 1) {
                pattern = ctx.getResources().getString(
                        R.string.weibo_yesterday_hm);
            } else {
                pattern = "MM-dd HH:mm";
            }
        }
        // The chosen pattern is applied to the original timestamp, not to the difference.
        FastDateFormat df = FastDateFormat.getInstance(pattern, null, null);
        formateDate.append(df.format(timestamp));
        return formateDate.toString();
    }

    /**
     * 对长微博转换处理
     */
    public static String processLongTweet(String pSource) {
        // 140 is the length limit handed to ContentUtils for long-post handling.
        return ContentUtils.processLongTweet(pSource, 140);
    }

    public static float[] getWordCount(String sourceStr, boolean isComplexFlag) {
        // Uses the same 140 limit; updateWordCountView reads only element 0 of the returned array
        // as the count.
        return ContentUtils.getWordCount(sourceStr, isComplexFlag, 140);
    }

    /**
     * 从IntentData中@人名等信息插入
     *
     * @param mContext    上下文
     * @param intent      含有@人名信息的数据
     * @param edtContent  输入框
     */
    public static void insertAtFromIntent(Context mContext,
                                          Intent intent, EmotionAppcompatEditText edtContent) {
        // Any missing argument makes the call a silent no-op.
        if (mContext == null || intent == null || edtContent == null) {
            return;
        }
        String uidString = intent.getStringExtra("uid");
        if (!TextUtils.isEmpty(uidString)) {
            try {
                // If the uid extra is not numeric, l stays 0 and the lookup continues with uid 0.
                long l = 0;
                try {
                    l = Long.parseLong(uidString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // A cache hit inserts the mention synchronously. A miss falls back to the
                // asynchronous insertAtUser, which needs mContext to be an Activity; the resulting
                // cast exception is swallowed by the outer catch.
                UserInfo atUser =UserAdapterHelper.getUserInfoFromCache(l);
                if(atUser != null){
                    // The mention tag is built from the display name plus the uid, the same way
                    // insertAtUser builds it.
                    String atName = WbAtView.getMTagString(UserAdapterHelper.getDisplayName(atUser), atUser.getUid());
                    WbAtView.insertAtName(mContext, atName, edtContent);
                }else {
                    insertAtUser((Activity) mContext,l,edtContent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 获取用户信息后将@人名插入输入框
     */
    public static void insertAtUser(final Activity activity, long uid,final EmotionAppcompatEditText edtContent){
        // The blocking dialog is shown before subscribing and hidden on either completion or
        // error, so it does not outlive the lookup.
        final ProgressDialogHelper mProgressDialog = new ProgressDialogHelper(activity);
        mProgressDialog.showBlockingDialog("");
        // The user is fetched on the io scheduler and delivered on the main thread, so the edit
        // box is only touched on the UI thread.
        UserAdapterHelper.getUserObservable(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        insertAt(userInfo);
                    }

                    @Override
                    public void onCompleted() {
                        mProgressDialog.hideBlockingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressDialog.hideBlockingDialog();
                    }

                    // Builds and inserts the tag exactly as the cache-hit path in
                    // insertAtFromIntent does.
                    public void insertAt(UserInfo mUserInfo){
                        String atName = WbAtView.getMTagString(UserAdapterHelper.getDisplayName(mUserInfo), mUserInfo.getUid());
                        WbAtView.insertAtName(activity, atName, edtContent);
                    }
                });
    }

    /**
     * 设置围观数的显示
     */
    public static void setGlanceText(Context ctx, TextView tv, int glanceNum) {

        // Three ranges pick a resource pattern. Values below 10000 are formatted as-is. From 10000
        // up the count is divided by 10000.0, and exact multiples use the _2 pattern. Example:
        // 25000 gives 2.5 with the _1 pattern; 30000 gives 3.0 with the _2 pattern. Negative
        // values fall into the first branch.
        DecimalFormat decimalFormat = new DecimalFormat();
        if (glanceNum < 1000) {
            decimalFormat.applyPattern(ctx.getResources().getString(
                    R.string.weibo_glances_num_less_thousand));
            tv.setText(decimalFormat.format(glanceNum));
        } else if (glanceNum >= 1000 && glanceNum < 10000) {
            decimalFormat.applyPattern(ctx.getResources().getString(
                    R.string.weibo_glances_num_thousand));
            tv.setText(decimalFormat.format(glanceNum));
        } else {
            if (glanceNum % 10000 == 0) {
                decimalFormat.applyPattern(ctx.getResources().getString(
                        R.string.weibo_glances_num_more_ten_thousand_2));
            } else {
                decimalFormat.applyPattern(ctx.getResources().getString(
                        R.string.weibo_glances_num_more_ten_thousand_1));
            }
            tv.setText(decimalFormat.format(glanceNum / 10000.0));
        }
    }

    /**
     * 判断是否是"长微博"，分享链接不算
     *
     * @param ti 微博
     * @return 是否为长微博
     */
    public static boolean isTruncatedMicroblog(MicroblogInfoExt ti) {
        // A shared link is never treated as a long post even when the microblog reports itself as
        // truncated.
        if (ti == null || SharedLinkInfo.isShareLink(ti)) {
            return false;
        }
        return ti.isTruncated();
    }

    /**
     * Description: 判断微博是否为无效微博
     *
     * @param pTemplateInfo 微博
     * @return true or false
     */
    public static boolean isInvalidMicroblog(MicroblogInfoExt pTemplateInfo) {
        // A missing post or a mid of zero or below counts as invalid; getFirstValidMid relies on
        // this test.
        if (pTemplateInfo == null || pTemplateInfo.getMid() <= 0) {
            return true;
        }
        return false;
    }

    public static void updateWordCountView(Context ctx, String sourceStr, int maxCount, int normalColor, int outMaxColor, int outMaxToastTextResId, TextView tvWord) {
        // Counts with the complex flag off; only the first array element is used.
        float[] strLength = getWordCount(sourceStr, false);
        // Example with maxCount 140: a count of 139.6 leaves 0.4, so the normal color shows 140 -
        // round(139.6) = 0. A count of 141.5 leaves -1.5, whose floor is -2, so the over-limit
        // text is formatted with 2.
        float remainCount = maxCount - strLength[0];
        if (remainCount >= 0) {
            tvWord.setTextColor(normalColor);
            tvWord.setText(String.valueOf(maxCount - Math.round(strLength[0])));
        } else {
            tvWord.setTextColor(outMaxColor);
            // 超出字数上限时
            tvWord.setText(String.format(ctx.getResources().getString(outMaxToastTextResId), -(int) Math.floor(remainCount)));
        }
    }

    /**
     * The scheme check is case-insensitive; null, empty or any other scheme gives false.
     */
    public static boolean isHttpUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            url = url.toLowerCase();
            if (url.startsWith("http://") || url.startsWith("https://")) {
                result = true;
            }
        }
        return result;
    }

    public static void reportMicroblog2(final Activity activity, final String microblogId) {
        // The report call blocks, so it runs on a new plain thread. Its outcome is posted back to
        // the UI thread for the toast.
        new Thread(new Runnable() {

            @Override
            public void run() {
                MicroblogReportInfo info = null;
                try {
                    long orgId = WeiboConfig.getOrgId();
                    long vorgId = WeiboConfig.getVOrgId();
                    // The report text is a fixed resource string, sent together with the
                    // configured org and virtual org ids.
                    info = MicroblogServiceFactory.INSTANCE.getMicroblogService()
                            .reportMicroblog(microblogId, 1, activity.getResources().getString(R.string.weibo_report_weibo_content), orgId, vorgId);
                } catch (DaoException ex) {
                    ex.printStackTrace();
                }
                // Success means the service returned a non-null result; a DaoException leaves info
                // null and shows the failure toast.
                final boolean success = (info == null ? false : true);
                activity.runOnUiThread(new Runnable() {

                    public void run() {
                        if (success) {
                            ToastPopupUtils.showToast(activity, R.string.weibo_report_success);
                        } else {
                            ToastPopupUtils.showToast(activity, R.string.weibo_report_fail);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 根据dentryId和image的size来显示图片
     *
     * @param dentryId  dentryId
     * @param imageSize size
     * @param imageView view
     */
    public static void displayDentryImage(String dentryId, WbCsUtils.ImageSize imageSize, ImageView imageView, DisplayImageOptions options) {
        // WbCsUtils turns the dentry id and requested size into the download URL that the image
        // loader fetches.
        ImageLoader.getInstance().displayImage(WbCsUtils.getDownloadUrlBySize(dentryId, imageSize), imageView, options);
    }

    public static void displayDentryImage(String dentryId, WbCsUtils.ImageSize imageSize, ImageView imageView) {
        // Uses the shared default display options from WeiboConfig.
        displayDentryImage(dentryId, imageSize, imageView, WeiboConfig.getImageOptions());
    }

    public static void displayUriImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, WeiboConfig.getImageOptions());
    }

    /**
     * 是否有朋友圈发布微博权限
     */
    public static boolean hasPostWeiboPermission() {
        // A missing permission config is treated as no permission.
        return (WeiboConfig.permissionConfig != null && WeiboConfig.permissionConfig.isHavePostWeiboPermission());
    }

    /**
     * Takes a byte count and reports it in M or G with one decimal. Values below 104857.6 bytes
     * (0.1 × 1048576) always show "0.1 M". Example: 5242880 bytes gives 5.0 M; 1610612736 bytes is
     * 1536 M, which reaches the 1024 threshold and becomes 1.5 G. String.format uses the default
     * locale, so the decimal separator can vary.
     */
    public static String formatFileSize(long totalMemories) {
        float total = (float) totalMemories / (1024 * 1024);

        // 如果总容量少于0.1M,则返回0.1M
        if ((totalMemories - 104857.6) < 0) {
            return "0.1 M";
        } else {
            String sysSpace;
            if ((total - 1024) >= 0) {
                total = total / 1024;
                sysSpace = String.format("%.1f%s", total, " G");
            } else {
                sysSpace = String.format("%.1f%s", total, " M");
            }
            return sysSpace;
        }
    }

    /**
     * 添加webp查询参数
     *
     * @param inputSt 待添加的URL地址
     * @return 添加webp参数的URL地址
     */
    public static String appendWebpExt(String inputSt) {
        return appendExtInfo(inputSt, true);
    }

    /**
     * 对于URL地址添加URL参数
     *
     * @param inputSt      待添加参数的URL地址
     * @param isAppendWebp 是否附加参数
     * @return 添加后的URL地址
     */
    public static String appendExtInfo(String inputSt, boolean isAppendWebp) {
        String returnUrl;
        // The platform API level is compared as a number.
        // Webp parameters are added only when requested and the API level is at least JELLY_BEAN_MR1.
        if (!isAppendWebp || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Both branches still add profile=remove; only the webp branch adds ext=webp.
            returnUrl = UrlUtils.appendExtInfoAfterUrl(inputSt, urlExtParams);
        } else {
            returnUrl = UrlUtils.appendExtInfoAfterUrl(inputSt, webpUrlExtParams);
        }
        return returnUrl;
    }

    public static long getFirstValidMid(List<MicroblogInfoExt> dataArray) {
        // Returns 0 when no entry qualifies, for instance on an empty list.
        long mid = 0l;
        for (int i = 0; i < dataArray.size(); i++) {
            MicroblogInfoExt templateInfo = dataArray.get(i);
            //微博mid大于0
            if (!WeiboViewUtils.isInvalidMicroblog(templateInfo)) {
                //黑名单或被设置隐私，不应把返回的mid设置为本条微博id
                if (!templateInfo.isUsePartition()) {
                    mid = templateInfo.getMid();
                    break;
                }
            }

        }
        return mid;
    }

    /**
     * Counts up to 9999 are returned as plain digits. Larger counts are abbreviated with integer
     * division, which truncates: Chinese languages use units of ten thousand, others units of a
     * thousand. Example: 25600 gives 2 with the zh format, or 25 with the default format.
     */
    public static String formatCount(long comment_count){
        String result ;
        if(comment_count > 9999 ){ //超过万
            String languageType = AppFactory.instance().getAppLanguageType();
            // A "default" app language is replaced with the system locale's language before the zh
            // check.
            if ("default".equalsIgnoreCase(languageType)) {//如果语言为默认即跟随系统
                languageType = Locale.getDefault().getLanguage();
            }
            if(!TextUtils.isEmpty(languageType) && languageType.contains("zh")){
                result = AppFactory.instance().getApplicationContext().getString(R.string.weibo_cmt_count_format_zh,comment_count/10000);
            }else {
                result = AppFactory.instance().getApplicationContext().getString(R.string.weibo_cmt_count_format_default,comment_count/1000);
            }
        }else{
            result = Long.toString(comment_count);
        }
        return result;
    }

    /**
     * 判断视频是否已经缓存
     *
     * @param attachInfo 视频资源信息
     * @return true 已缓存  false 未缓存
     */
    public static boolean isVideoCached(AttachInfo attachInfo, boolean isLocal, boolean isEditMode) {

        // Only type 2 attachments are checked. A recorded local storage file counts as cached at
        // once; otherwise the attachment URL must map to a non-empty file in the image loader's
        // disk cache.
        String videoUriFull = "";
        //离线gif视频显示，类型2为视频
        if (attachInfo != null && attachInfo.type == 2) {
            if (WeiboViewUtils.fileExists(attachInfo.getAudioOrVideoLocalStorageUri())) {//如果有本地存储path
                return true;
            }
            videoUriFull = AttachUrlUtils.getAttachPath(attachInfo, isEditMode, isLocal);
        }
        // A null or non-video attachment leaves the URI empty, which means not cached.
        if (TextUtils.isEmpty(videoUriFull)) {
            return false;
        }
        File imageFile = ImageLoaderIniter.INSTANCE.getPicDiskCache(videoUriFull);
        if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 保存视频
     *
     * @param context    上下文
     * @param attachInfo 视频信息
     */
    public static void saveVideo(Context context, AttachInfo attachInfo, boolean isLocal, boolean isEditMode) {
        // A null or non-video attachment leaves the URI empty, which saveFileToGallery turns into
        // a File with an empty path.
        String videoUriFull = "";
        //离线gif视频显示，类型2为视频
        if (attachInfo != null && attachInfo.type == 2) {
            videoUriFull = WeiboViewUtils.getVideoUri(attachInfo, isLocal, isEditMode);
        }
        saveFileToGallery(context, videoUriFull);
    }

    /**
     * 保存文件
     *
     * @param context      上下文
     * @param videoUriFull 视频uri
     */
    public static void saveFileToGallery(Context context, String videoUriFull) {
        SaveClickItem mSaveClickItem = new SaveClickItem();
        File imageFile;
        // An empty URI still yields a File object, so the save handler always receives a non-null
        // file.
        if (TextUtils.isEmpty(videoUriFull)) {
            imageFile = new File("");
        } else {
            imageFile = ImageLoaderIniter.INSTANCE.getPicDiskCache(videoUriFull);
        }

        mSaveClickItem.onClick(context, null, imageFile, null);
    }

    public static int getContentWidth(Context context,@DimenRes int dimenRes){
        Resources resources = context.getResources();
        // Screen width minus the given margin on both sides. Example: 1080 px wide with a 16 px
        // margin gives 1080 - 32 = 1048.
        return resources.getDisplayMetrics().widthPixels - resources.getDimensionPixelOffset(dimenRes)*2;
    }

    /**
     * Lines are concatenated without separators, so line breaks are dropped, and the result is
     * trimmed. An empty path or a read error gives an empty string. WeiboConfig.appContext must
     * already be set.
     */
    public static String readAssetFile(@NonNull String assetPath) {
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(assetPath)) {
            return stringBuilder.toString();
        }
        AssetManager assetManager = WeiboConfig.appContext.getAssets();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(assetManager.open(assetPath)));
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Discards any partially read text so a failure always returns empty.
            stringBuilder.delete(0, stringBuilder.length());
        } finally {
            // The reader is closed in finally whether or not reading failed; close errors are only
            // logged.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stringBuilder.toString().trim();
    }

    public static void loadVideoPath(String dengtryId, PathCallback callback) {
        // Each call creates a new task, since an AsyncTask instance can run only once, and execute
        // must be called from the main thread.
        new VideoPathLoadTask(callback).execute(dengtryId);
    }

    /**
     * Looks up the stored local video path for a dentry id on a background thread and hands a
     * non-empty result to the callback on the main thread.
     */
    private static class VideoPathLoadTask extends AsyncTask<String, Void, String> {

        private PathCallback callback;


        public VideoPathLoadTask(PathCallback callback) {
            this.callback = callback;
        }


        @Override
        protected String doInBackground(String... strings) {
            return queryLocalPath(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            onPathLoaded(s);
        }


        protected String queryLocalPath(String... strings) {
            AudioOrVideoLocalStorageInfoDao audioDao = new AudioOrVideoLocalStorageInfoDao();
            // Only the first id passed to execute is used.
            String dengtryId = strings[0];
            AudioOrVideoLocalStorageInfo info = audioDao.findByDentryId(dengtryId);
            if (info == null) {
                return null;
            }
            return info.getWeiboVideoLocalStoragePath();
        }


        protected void onPathLoaded(String result) {
            // A missing record or empty path means the callback is never invoked, so callers get
            // no not-found signal.
            if (!TextUtils.isEmpty(result)) {
                Logger.d(TAG, "s: " + result);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }
    }

    public static boolean fileExists(String absolutePathUri) {
        if (!TextUtils.isEmpty(absolutePathUri)) {
            // Empty input is false; otherwise only file existence is checked, not length or type.
            File absolutePathFile = new File(absolutePathUri);
            if (absolutePathFile.exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getVideoUri(AttachInfo pAttachInfo, boolean isLocal, boolean isEditMode) {
        //先用本地的url
        if (WeiboViewUtils.fileExists(pAttachInfo.getAudioOrVideoLocalStorageUri())) {//如果有本地存储path
            return "file://" + pAttachInfo.getAudioOrVideoLocalStorageUri();
        } else {
            return AttachUrlUtils.getAttachPath(pAttachInfo, isEditMode, isLocal);
        }
    }

    /**
     * Writes the dentry-id-to-path record that queryLocalPath reads back; it runs on the caller's
     * thread.
     */
    public static void saveVideoInfo(String dentryId, String pathUri) {
        AudioOrVideoLocalStorageInfoDao audioDao = new AudioOrVideoLocalStorageInfoDao();
        AudioOrVideoLocalStorageInfo info = new AudioOrVideoLocalStorageInfo();
        info.setDentryId(dentryId);
        info.setWeiboVideoLocalStoragePath(pathUri);
        audioDao.saveInfo(info);
    }

    public interface PathCallback {
        void onResult(String path);
    }

    /**
     * Example: "abcdef" with 3 gives "abc...", so the result can be up to pSize + 3 characters.
     * Null or empty text, or a pSize of 0 or less, gives an empty string.
     */
    public static final String truncateText(String pContent, int pSize) {
        String target = pContent;
        if (!TextUtils.isEmpty(target) && pSize > 0) {
            String moreStr = "...";
            if (target.length() > pSize) {
                target = target.substring(0, pSize);
                target += moreStr;
            }
        } else {
            target = "";
        }
        return target;
    }

    public static String replaceUrlsWithPlaceholder(String pContent) {
        // First collects every URL match joined by commas, then splits them back and replaces each
        // with the resource placeholder. String.replace swaps every occurrence of each URL, not
        // just the matched one.
        Matcher matcher = UrlUtils.WEB_URL.matcher(pContent);
        StringBuilder link = new StringBuilder();
        while (matcher.find()) {
            link.append(pContent.substring(matcher.start(), matcher.end()));
            link.append(",");
        }
        String simpleContent;
        String[] split = link.toString().split(",");
        for (String str : split) {
            if (!TextUtils.isEmpty(str)) {
                simpleContent = AppFactory.instance().getApplicationContext().getResources().getString(R.string.weibo_barrage_url_replace);
                pContent = pContent.replace(str, simpleContent);
            }
        }

        return pContent;
    }

    /**
     * 通过列表总数和每页最大数来获取分页数目
     */
    public static int countPages(int commentsTotal, int maxNum) {
        // Rounds up: 25 items at 10 per page gives 2 full pages plus 1 partial page, so 3. A total
        // or page size of zero or below gives 0.
        int pages = 0;
        if (commentsTotal > 0 && maxNum > 0) {
            pages = commentsTotal / maxNum;
            if (commentsTotal % maxNum > 0) {
                pages += 1;
            }
        }
        return pages;
    }

    /**
     * Tells a tap from a drag on the input area. A tap shows the keyboard and then either runs the
     * callback or hides the smiley panel.
     */
    public static  class SmileyTouchListener implements View.OnTouchListener {

        /**
         * Down point, followed by the farthest point reached on each axis since that down event.
         */
        private float downX = 0;
        private float downY = 0;
        private float moveX = 0;
        private float moveY = 0;
        private EditText editText;
        private LinearLayout smileyLayout;
        private Context context;
        private TapCallback tapCallback;
        /**
         *
         * @param onTouchCallback 点击时的回调，若没有可传递null，此时点击会隐藏表情面板
         */
        public SmileyTouchListener(Context context, EditText editText, LinearLayout smileyLayout, TapCallback onTouchCallback) {
            this.editText = editText;
            this.context = context;
            this.smileyLayout = smileyLayout;
            this.tapCallback = onTouchCallback;
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Resetting the farthest point to the down point makes a press with no
                    // movement count as zero displacement.
                    downX = event.getX();
                    downY = event.getY();
                    moveX = downX;
                    moveY = downY;
                    break;
                case MotionEvent.ACTION_UP:
                    // The listener records the farthest point reached on each axis since the down
                    // event. A release counts as a tap when both axes stayed within 20 px of the
                    // down point.
                    if (Math.abs(moveX - downX) < 20 && Math.abs(moveY - downY) < 20) {
                        // The keyboard is shown on every tap, before the callback or the panel
                        // hiding.
                        KeyboardUtils2.showKeyboard(context, editText);
                        if (tapCallback != null) {
                            tapCallback.onTapped();
                        } else {
                            if (smileyLayout != null && smileyLayout.isShown()) {
                                smileyLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float newX = event.getX();
                    // Each axis keeps its own extreme, so dragging away and back to the start
                    // still does not count as a tap.
                    if (Math.abs(newX - downX) > Math.abs(moveX - downX)) {
                        moveX = newX;
                    }
                    float newY = event.getY();
                    if (Math.abs(newY - downY) > Math.abs(moveY - downY)) {
                        moveY = newY;
                    }
                    break;
            }
            // Returning false leaves the touch event for the view's own handling.
            return false;
        }

    }

    public interface TapCallback {
        void onTapped();
    }



    public static int getGender(UserInfo userInfo, int defaultGender) {
        // A null user gives the supplied default.
        return userInfo != null ? userInfo.getGender() : defaultGender;
    }

    /**
     * 创建一个微博视图
     *
     * @param context          视图的所属context
     * @param data             微博数据
     * @param isUpdateFontSize 是否随着文字更新
     * @return 创建的view，创建失败返回null
     */
    public static View createMicroblogView(@NonNull Context context, MicroblogInfoExt data, boolean isUpdateFontSize) {
        // Creates a new view with no reuse candidate and the mood view config built with true.
        return createMicroblogView(context, data, null, isUpdateFontSize, ViewConfig.createMoodViewConfig(true));
    }

    /**
     * Expects a JSON object with reference_id and content. A parse or missing-key error is only
     * logged, and loadInfo is still called with whatever was read, possibly nulls. Empty text
     * returns null.
     */
    public static MicroblogInfoExt parseMicroblogJson(String text) {
        MicroblogInfoExt dataInfo = null;
        if (!TextUtils.isEmpty(text)) {
            // 数据中 reference_id 为微博id，content 为微博内容的json
            String content = null;
            String referenceId = null;
            try {
                JSONObject jsonObject = new JSONObject(text);
                if (jsonObject != null) {
                    referenceId = jsonObject.getString("reference_id");
                    content = jsonObject.getString("content");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                dataInfo = MicroblogCache.loadInfo(referenceId,content);
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }
        return dataInfo;
    }

    /**
     * 根据字体设置动态加载主题样式
     */
    public static void applyTheme(@NonNull Context context,boolean isUpdateFontSize) {
        // Only when the flag is set: Remember is initialised with the application context and
        // package name, then the font style is applied to the context theme with force true,
        // overriding existing attributes.
        if (isUpdateFontSize) {
            Remember.init(context.getApplicationContext(), context.getApplicationContext().getPackageName());
            context.getTheme().applyStyle(FontPref.getFontStyle(), true);
        }
    }

    /**
     * 创建一个微博视图
     * @param context 视图的所属context
     * @param data 微博数据
     * @param ojbect 可复用的微博视图，没有可传递null
     * @return 创建的view，创建失败返回null
     */
    public static View createMicroblogView(@NonNull Context context, MicroblogInfoExt data, Object ojbect, boolean isUpdateFontSize, ViewConfig config) {
        // Null data returns null before any theme or name work is done.
        if (data == null) {
            return null;
        }

        // The display name is filled and the theme applied before a view is created or reused, so
        // a newly created view is built with the font style in place.
        MicroblogExtProxy.fillDisplayName(data);
        applyTheme( context,isUpdateFontSize);

        MicroblogViewFactory.MicroblogViewProxy proxy;
        View view;

        // Reuse requires a MicroblogView whose tag was set to its proxy by the else branch on an
        // earlier call.
        if (ojbect != null && ojbect instanceof MicroblogView) {
            view = (MicroblogView) ojbect;
            proxy = (MicroblogViewFactory.MicroblogViewProxy) view.getTag();
        } else {
            proxy = MicroblogViewFactory.getMicroblogView(context, data, config);
            view = proxy.getView();
            if (view != null) {
                // The proxy is stored as the view's tag so a later call can reuse this view.
                view.setTag(proxy);
            } else {
                WeiboLog.debug("WeiboComponent", "proxy.getView() null =" + data);
            }
        }

        // Content is formatted for the current font size before it is bound; a missing proxy or
        // view gives null.
        if (proxy != null && view != null) {
            MicroblogContentFormatter.processMicroblogContent(data, true, FontSizeUtils.getFontSize(context));
            proxy.setMicroblog(data);
            return view;
        } else {
            return null;
        }
    }

    /**
     * 加载用户的头像
     * @param context 加载任务的生命周期感应的context
     * @param uid 用户id
     * @param ivAvatar 显示的ImageView
     */
    public static void loadAvatar(@NonNull Context context, long uid, ImageView ivAvatar){
        NDAvatarLoader.with(context).uid(uid).into(ivAvatar);
    }

    public static ProgressDialog createWaitDialog(Context context) {
        ProgressDialog mDialog = new ProgressDialog(context);
        // The dialog cannot be cancelled, and the key listener also swallows back and search
        // presses.
        mDialog.setCancelable(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_SEARCH:
                        return true; // Don't pass along
                }
                return false;
            }
        });
        mDialog.setMessage(context.getString(R.string.weibo_wait));
        return mDialog;
    }

    /**
     * Fills the ${name}, ${id}, ${vorg} and ${orgname} placeholders. Example: ".../${name}/${id}"
     * with id "42" becomes ".../microblog/42". A missing virtual org becomes an empty string. Any
     * exception is only logged, and the URL is returned with the replacements done so far.
     */
    @WorkerThread
    public static String replaceUrlPlaceholders(String webUrl,String microblogId) {
        try {
            String orgname = UrlUtils.getNewOrgName();
            String vorg = VORGManager.getInstance().getVORGName();
            webUrl = webUrl.replace("${name}", "microblog");
            webUrl = webUrl.replace("${id}", microblogId);
            if (StringUtils.isEmpty(vorg)) {
                vorg = "";
            }
            webUrl = webUrl.replace("${vorg}", vorg);
            webUrl = webUrl.replace("${orgname}", orgname);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return webUrl;
    }

    /**
     * Sends the newer_intro_entranceview_provide event synchronously with this component's id and
     * the view, and returns the responders' results.
     */
    public static MapScriptable[] triggerNewerIntro(@Nullable View newerView){
        MapScriptable<String, Object> params = new MapScriptable<>();
        params.put("cmp_id", "com.nd.social.weibo");
        params.put("newer_view", newerView);
        return AppFactory.instance().triggerEventSync(AppFactory.instance().getApplicationContext(), "newer_intro_entranceview_provide", params);
    }


    /**
     * Every event is tagged with object type "weibo" along with the given object id and owner uid.
     */
    public static void statisticsEvent(@NonNull Context mContext, String eventKey, String objectId, long objectUid) {
        Map<String, Object> paramMap = new MapScriptable<>();
        paramMap.put("object_id", objectId);
        paramMap.put("object_uid", objectUid);
        paramMap.put("object_type", "weibo");

        EventAspect.statisticsEvent(mContext, eventKey, paramMap);
    }

}
