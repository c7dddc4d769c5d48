/*
 * Static helpers for the chat module. The main ones turn message text into clickable, coloured
 * spans for web links, phone numbers, keywords and emotions, and route a tapped link to the in-app
 * web view, an in-app page or a named app event. The rest cover device, network, bitmap, share,
 * permission and parsing tasks. Link spans are MyUrlSpan or PhoneClickSpan. A MyUrlSpan click goes
 * to handleUrlEventCMPAndHttp, which passes anything that is not a web link to
 * handleUrlEventAndCMP. The only mutable shared state is the cached device id in mDevicesID; every
 * other method works only from its arguments and system services.
 */
package com.nd.module_im.common.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatButton;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.helper.keyword.KeywordLinkifier;
import com.nd.module_im.im.widget.span.PhoneClickSpan;
import com.nd.module_im.im.widget.span.PhoneDialAction;
import com.nd.module_im.search_v2.item.GroupItem;
import com.nd.module_im.search_v2.item.MessageItem;
import com.nd.module_im.search_v2.item.PublicNumberItem;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.item.UserItem;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import nd.sdp.android.im.core.utils.MD5ArithmeticUtils;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;

public class CommonUtils {
    //ND IM 查看表情集 action
    public static final String PAGE_VIEW_SMILEY_ALBUM = "cmp://com.nd.social.emotionmall/emotionmall_package_page?code={code}";
    //ND IM 查看表情详情 action
    public static final String PAGE_VIEW_SMILEY_DETAIL = "cmp://com.nd.social.emotionmall/emotionmall_emotion_page?code={code}";
    //ND IM 商城添加表情 action
    public static final String ADD_SMILEY = "cmp://com.nd.social.emotionmall/emotionmall_package_page?code={code}";

	public static final String URL_WWW = "www.";

    /**
     * ms转成s
     *
     * @param s
     * @return
     */
    public static int millsec2Sec(long s) {
        // Divides as float and then floors, so the fraction of a second is dropped: 1999 ms gives
        // 1.999 and then 1. Negative input floors toward minus infinity, so -1500 gives -2 rather
        // than -1.
        double x = s / 1000f;
        double y = Math.floor(x);
        Double d = Double.valueOf(y);
        return d.intValue();
    }

    /**
     * Any exception from building or showing the toast, such as an id that names no string
     * resource, is printed and swallowed so the caller carries on.
     */
    public static void displayToast(Context context, int id) {
        try{
            Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as the resource-id overload, except that failures are discarded without printing.
     */
    public static void displayToast(Context context, String text) {
        try{
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
        }
    }

    /**
     * 网络是否连通
     *
     * @param context
     * @return
     */
    public static boolean isNetWorkConnected(Context context) {
        // A null context reports no network instead of failing in getSystemService.
        if (context == null) {
            return false;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connMgr.getActiveNetworkInfo();
        // A missing active network counts as disconnected; the test is isAvailable, not
        // isConnected, so this can differ from isWiFiActive.
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * 是否存在SD卡的方法
     *
     * @return
     */
    public static boolean isExitsSdcard() {
        // Only the fully mounted state counts; read-only or unmounted external storage returns
        // false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 获取Top Activity的类名
     *
     * @param context
     * @return
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the foreground one; on newer platforms getRunningTasks is
        // restricted and may report only the caller's own tasks.
        List<RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            // Returns the fully qualified class name of that task's top activity; the empty string
            // is returned only when the list itself is null.
            return (runningTaskInfos.get(0).topActivity).getClassName();
        } else {
            return "";
        }
    }


    /**
     *  判断指定的Class的Activity是否位于栈顶
     * @param context
     * @return
     */
    public static boolean isTopActivity(Context context, Class<?> cls) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> appTask = manager.getRunningTasks(1);

        // Compares class names exactly with cls.getName(), so a subclass of cls on top does not
        // count as a match.
        if (appTask.size() > 0) {
            ComponentName cn = appTask.get(0).topActivity;
            if (cn.getClassName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * DaoException的message中，需要提取{@link #DAO_EXCEPTION_MESSAGE}之后的部分。
     */
    public static final String DAO_EXCEPTION_MESSAGE = "message=";

    /**
     * @param exceptionMessage exception message
     * @return 符合要求的message
     */
    public static String getDaoExceptionMessage(String exceptionMessage) {
        // Takes the text between the first "message=" and the next comma after it, or up to the
        // end if no comma follows. For "code=5, message=not found, id=3" the result is "not
        // found". Null or empty input, or input without the marker, is returned unchanged.
        if (!TextUtils.isEmpty(exceptionMessage)) {
            int begin = exceptionMessage.indexOf(DAO_EXCEPTION_MESSAGE);
            if (begin != -1) {
                begin = begin + DAO_EXCEPTION_MESSAGE.length();
                int end = exceptionMessage.indexOf(',', begin);
                if (end != -1) {
                    exceptionMessage = exceptionMessage.substring(begin, end);
                } else {
                    exceptionMessage = exceptionMessage.substring(begin);
                }
            }
        }

        return exceptionMessage;
    }

	/**
	 * Decorates the given spannable in place and returns the same object. Web links get a
	 * MyUrlSpan and the highlight colour, phone numbers get a PhoneClickSpan and the colour, and
	 * then keywords and emotions are applied.
	 */
	public static Spannable appendSpan(Context context, Spannable spannable, int inputHeight, @ColorInt int highlightColor) {
		Matcher urlMatcher = UrlUtils.WEB_URL.matcher(spannable);
		// Each match gets two spans over the same range, one for the click and one for the colour.
		// SPAN_EXCLUSIVE_EXCLUSIVE stops them from widening when text is inserted at either edge.
		while (urlMatcher.find()) {
			int start = urlMatcher.start();
			int end = urlMatcher.end();
			String url = urlMatcher.group();
			spannable.setSpan(new MyUrlSpan(url), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new ForegroundColorSpan(highlightColor), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}


		// Setting spans does not change the characters, so the phone matcher sees the same text
		// and offsets as the url pass.
		Matcher telMatcher = UrlUtils.PHONE_URL.matcher(spannable);
		while (telMatcher.find()) {
			int start = telMatcher.start();
			int end = telMatcher.end();
			String url = telMatcher.group();
			spannable.setSpan(new PhoneClickSpan(new PhoneDialAction(context, url)), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new ForegroundColorSpan(highlightColor), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}


		// 关键字处理
		KeywordLinkifier.INSTANCE.linkify(highlightColor, spannable);

		// 表情处理
		EmotionManager.getInstance().decode(spannable, (int)(inputHeight * 1.3), (int)(inputHeight * 1.3));

		return spannable;
	}

    /**
     * URL span whose click is handled by handleUrlEventCMPAndHttp instead of the default browser
     * intent, so cmp and event links open inside the app.
     */
    static class MyUrlSpan extends URLSpan {
        public MyUrlSpan(String src) {
            super(src);
        }

        @Override
        public void onClick(View widget) {
            // A non-null view tag consumes this click: the tag is cleared and nothing opens, so
            // the link opens only on a later click while no tag is set.
            if (widget.getTag() != null) {
                widget.setTag(null);
            } else {
                String url = getURL();
                handleUrlEventCMPAndHttp(widget.getContext(), url);
            }
        }
    }

    /**
     * Builds a new builder from the emotion-decoded text. Each link or phone match is then
     * replaced by a copy that carries spans, and keywords are linkified last. Match offsets come
     * from the raw target but are applied to the decoded builder, so they line up only while
     * decoding keeps the text length unchanged.
     */
    public static SpannableStringBuilder changeToSpan(Context context, String target, int imageSize, int highlightColor) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        CharSequence source = EmotionManager.getInstance().decode(target,
                imageSize, imageSize);
        Matcher m = UrlUtils.ALL_PATTERN_URL.matcher(target);
        ssb.append(source);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            String url = target.substring(start, end);
            SpannableString spannableUrl = new SpannableString(url);
            // Web links get MyUrlSpan spans from getHtml, plus the highlight colour over the whole
            // match.
            if (UrlUtils.isUrl(url)) {
                spannableUrl = getHtml(spannableUrl, url);
                spannableUrl.setSpan(new ForegroundColorSpan(highlightColor), 0, url.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (UrlUtils.isPhone(url)) {
                // Every branch below attaches the same PhoneClickSpan and highlight colour across
                // the whole match, whatever the length or the isTelPhone result.
                if (url.length() == 10 && url.indexOf("-") == -1) {
                    if (UrlUtils.isTelPhone(url)) {
                        spannableUrl.setSpan(new PhoneClickSpan(new PhoneDialAction(context, url)), 0, url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableUrl.setSpan(new ForegroundColorSpan(highlightColor), 0, url.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableUrl.setSpan(new PhoneClickSpan(new PhoneDialAction(context, url)), 0, url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableUrl.setSpan(new ForegroundColorSpan(highlightColor), 0, url.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    spannableUrl.setSpan(new PhoneClickSpan(new PhoneDialAction(context, url)), 0, url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableUrl.setSpan(new ForegroundColorSpan(highlightColor), 0, url.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The replacement has the same length as the range it replaces, so offsets of later
            // matches from the same matcher stay valid as the loop continues.
            ssb.replace(start, end, spannableUrl);
        }

        // 关键字处理
        KeywordLinkifier.INSTANCE.linkify(highlightColor, ssb);

        return ssb;
    }

    /**
     * Adds a MyUrlSpan for each web url found in target, pointing at the form normalised by
     * makeUrl. Offsets come from target but are applied to content, and each end is clamped to
     * content's length so a span cannot run past the end. An empty target leaves content
     * unchanged; the same object is returned.
     */
    public static SpannableString getHtml(SpannableString content, String target) {
        if (!TextUtils.isEmpty(target)) {
            Matcher urlMatcher = UrlUtils.WEB_URL.matcher(target);
            final int length = content.length();
            while (urlMatcher.find()) {
                int start = urlMatcher.start();
                int end = urlMatcher.end();
                String url = urlMatcher.group();
                url = UrlUtils.makeUrl(url);
                content.setSpan(new MyUrlSpan(url), start, Math.min(end, length),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return content;
    }

    /**
     * 获取当前系统的语言
     *
     * @return
     */
    public static String getCurrSysLanguage() {
        return ClientResourceUtils.getAppMafAcceptLanguage();
    }

    /**
     * 生成指定大小的缩略图
     *
     * @param bitMap    原图bitMap
     * @param viewWidth 控件宽度
     * @param viewHitht 控件高度
     */
    public static Bitmap zoomImg(Bitmap bitMap, int viewWidth, int viewHitht) {
        // Scales each axis on its own, so the result has about the requested size and is stretched
        // if the aspect ratios differ. For example, 200x100 into 100x100 uses scales 0.5 and 1.0.
        try {
            int width = bitMap.getWidth();
            int hitht = bitMap.getHeight();
            // 计算缩放比例
            float scaleWidth = ((float) viewWidth) / width;
            float scaleHitht = ((float) viewHitht) / hitht;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHitht);
            // 得到新的图片
            bitMap = Bitmap
                    .createBitmap(bitMap, 0, 0, width, hitht, matrix, true);
        } catch (OutOfMemoryError e) {
            // On out-of-memory the original bitmap is returned unscaled, so the result alone does
            // not show whether scaling happened.
            e.printStackTrace();
        }
        return bitMap;
    }

    /**
     * Scales both axes by multiple, so 2.0 turns 50x40 into 100x80; it falls back in the same way
     * on out-of-memory.
     */
    public static Bitmap zoomImg(Bitmap bitMap, float multiple) {
        try {
            int width = bitMap.getWidth();
            int hitht = bitMap.getHeight();
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(multiple, multiple);
            // 得到新的图片
            bitMap = Bitmap
                    .createBitmap(bitMap, 0, 0, width, hitht, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitMap;
    }
    /**
     * 元素的模糊匹配
     *
     * @param fullStep
     * @param miniStep
     * @return
     */
    public static boolean fuzzyMatch(String fullStep, String miniStep) {
        // True when the characters of miniStep appear in fullStep in the same order, not
        // necessarily next to each other: "ac" matches "abc", but "ca" does not. It makes one pass
        // over fullStep and moves to the next character of miniStep on each match.
        char c = miniStep.charAt(0);
        int miniStepIndex = 0;
        int miniStepLength = miniStep.length();
        int fullStepLength = fullStep.length();
        for (int startFullIndex = 0; startFullIndex < fullStepLength; startFullIndex++) {
            // Stops early once fullStep has fewer characters left than miniStep still needs. For
            // fullStep "abc" and miniStep "xy", index 2 leaves 1 character against 2 needed, so
            // false is returned.
            if (fullStepLength - startFullIndex < miniStepLength - miniStepIndex) {
                // 肯定匹配不了
                return false;
            }
            if (c == fullStep.charAt(startFullIndex)) {
                // 当前字符存在，进入下一个查找
                miniStepIndex++;
                if (miniStepIndex == miniStepLength) {
                    // 到最后一个字符，已经全部找到了
                    return true;
                } else {
                    c = miniStep.charAt(miniStepIndex);
                }
            }
        }
        return false;
    }

    /**
     * Cache shared by every caller of getDeviceID; once it holds a non-empty value, that value is
     * returned without querying TelephonyManager again.
     */
    public static String mDevicesID = null;
    /**
     * 获取当前的设备ID（MD5后）
     *
     * @param context Context
     * @return
     */
    public static String getDeviceID(Context context) {
        if (TextUtils.isEmpty(mDevicesID)) {
            // TelephonyManager.getDeviceId needs the phone-state permission; a SecurityException
            // from it is not caught here and reaches the caller.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null or empty device id falls back to NO_DEVICES_ID. If MD5 is not available, the
            // field stays null and the id is recomputed on the next call.
            String tmDevice = tm.getDeviceId();
            if (!TextUtils.isEmpty(tmDevice)) {
                try {
                    // Caches the MD5 digest of the raw id, not the raw identifier itself.
                    mDevicesID = MD5ArithmeticUtils.getMd5(tmDevice);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            } else {
                mDevicesID = "NO_DEVICES_ID";
            }
        }
        return mDevicesID;
    }


    /**
     * 处理 event 消息
     *
     * @param context
     * @param url 消息的uri
     * @return 是否处理成功
     */
    public static boolean handleUrlEventAndCMP(Context context, String url) {

        boolean result = false;

        // A null url or context does nothing and returns false.
        if (url != null && context != null){
            // 给不带协议的 Uri 加上 http://前缀
            PageUri pageUri = new PageUri(url);
            if(TextUtils.isEmpty(pageUri.getProtocol())) {
                url = "http://" + url;
            }

            if (url.startsWith("event://")) {
                String eventName = RequestUtils.getHostPath(url);
                Map<String, String> params = RequestUtils.getUriParams(url);
                MapScriptable ctx = new MapScriptable();
                ctx.putAll(params);
                AppFactory.instance().triggerEvent(context, eventName, ctx);
                result = true;
            } else {
                result = AppFactory.instance().urlAvailable(url);
                if (result) {
                    AppFactory.instance().goPage(context, url);
                }else{
                    Logger.w("CommonUtils", "handleUrlEventAndCMP uri is not valid, uri=" + url);
                    displayToast(context, R.string.im_chat_fun_not_support_check_version);
                }
            }
        }
        return result;
    }
    /**
     * 处理 event cmp http 消息
     *
     * @param context
     * @param url
     * @return 返回true，说明处理成功；返回false,说明处理失败
     */
    public static boolean handleUrlEventCMPAndHttp(Context context, String url) {

        boolean result = false;

        if(url != null && context != null) {
            if (URLUtil.isNetworkUrl(url)||url.toLowerCase().startsWith(URL_WWW)) {//判断是否是HTTP/HTTPS链接
                WebViewManager.openUrl(context, url, null);
                result = true;
            } else {
                result = handleUrlEventAndCMP(context, url);
            }
        }
        return result;
    }

    /**
     * Shares plain text without adding the link extra.
     */
    public static void shareContent(Context context, String url, String subject, String dialogTitle) {
        shareContent(context, url, subject, dialogTitle, false);
    }

    /**
     * Same as shareContent, but the content is also put under the ND_IM_LINK key.
     */
    public static void shareLink(Context context, String content, String subject, String dialogTitle) {
        shareContent(context, content, subject, dialogTitle, true);
    }

    /**
     * Builds a plain-text ACTION_SEND intent and starts it through a chooser; a null context or
     * empty text does nothing. The text always goes into EXTRA_TEXT and the "content" extra, and
     * into the "url" extra only when hasLink is true.
     */
    private static void shareContent(Context context, String url, String subject, String dialogTitle, boolean hasLink) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        if (!TextUtils.isEmpty(subject)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, url);

        if (hasLink) {
            shareIntent.putExtra(ND_IM_LINK, url);
        }
        shareIntent.putExtra(ND_IM_TEXT, url);
        // An empty dialog title falls back to the share string resource.
        context.startActivity(Intent.createChooser(shareIntent, TextUtils.isEmpty(dialogTitle) ? context.getString(R.string.im_chat_share) : dialogTitle));
    }

    /**
     * Key under which shareLink stores the shared text as an extra.
     */
    public static final String ND_IM_LINK = "url";
    private static final String ND_IM_TEXT = "content";


    /**
     * Tints the button with selectColorId while pressed and normalColorId otherwise.
     * ColorStateList uses the first state set that matches, and the empty set at index 1 matches
     * every state, so it must stay last.
     */
    public static void setCompatButtonSupportBackgroundTintList(AppCompatButton button, Context context, @ColorRes int normalColorId, @ColorRes int selectColorId) {
        int[] colors = new int[]{context.getResources().getColor(selectColorId),
                context.getResources().getColor(normalColorId)};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        final ColorStateList colorStateList = new ColorStateList(states, colors);
        button.setSupportBackgroundTintList(colorStateList);
    }


    /**
     * Requests CALL_PHONE at runtime through RxPermissions and places a direct call with
     * ACTION_CALL only if it is granted. A denial, an error from the request or any exception
     * while starting the call shows the same permission-disabled toast.
     */
    public static void callPhoneNumber(final Context context,final String phoneNumber) {
        RxPermissions.getInstance(context)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Subscriber<Boolean>(){
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.display(context,R.string.im_chat_call_authority_disabled);
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        checkCallPermission(granted);
                    }

                    public void checkCallPermission(Boolean granted){
                        if(!granted){
                            ToastUtils.display(context,R.string.im_chat_call_authority_disabled);
                        }else{
                            try{
                                // Checks the permission again before dialling, because ACTION_CALL
                                // without CALL_PHONE throws a SecurityException.
                                if(ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ToastUtils.display(context,R.string.im_chat_call_authority_disabled);
                                }else{
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
                                    context.startActivity(intent);
                                }
                            }catch (Exception e){
                                ToastUtils.display(context,R.string.im_chat_call_authority_disabled);
                            }
                        }
                    }
                });
    }


    /**
     * Goes through every network the manager reports and returns true at the first one whose type
     * name is WIFI, in any letter case, and that is connected.
     */
    public static boolean isWiFiActive(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager != null) {
            NetworkInfo[] networkInfos = conManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getTypeName().equalsIgnoreCase("WIFI")) {
                        if (networkInfos[i].isConnected()){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }



    /**
     * Parses a decimal int and returns 0 for null, non-numeric or out-of-range input such as "12a"
     * or "2147483648", so a real 0 looks the same as a failed parse.
     */
    public static int getInt(String s) {
        int result = 0;
        try {
            result = Integer.parseInt(s);
        } catch (Exception e) {

        }
        return result;
    }

    public static void gotoViewSmileyAlbum(Context context, String code) {
        // String.replace fills every {code} placeholder with code as given, without URL encoding.
        String uri = PAGE_VIEW_SMILEY_ALBUM.replace("{code}", code);
        AppFactory.instance().goPage(context, uri);
    }

    public static void gotoViewSmileyDetail(Context context, String code) {
        // Fills the detail page uri the same way as the album helper and opens it through
        // AppFactory.
        String uri = PAGE_VIEW_SMILEY_DETAIL.replace("{code}", code);
        AppFactory.instance().goPage(context, uri);
    }

    /**
     * 是否是表情消息
     * @param msgUri
     * @return
     */
    public static boolean isSmileyMessage(String msgUri) {
        return TextUtils.isEmpty(msgUri) == false && msgUri.startsWith("smiley://");
    }

    public static ContactCacheType getContactCacheTypeFromUri(String uri) {
        // Maps the entity type of a conversation uri to a contact-cache type. The five agent-like
        // entities share AGENT, and any other value, including null, falls back to USER.
        MessageEntity entity= MessageEntity.getType(uri);
        if (MessageEntity.PERSON == entity) {
            return ContactCacheType.USER;
        } else  if (MessageEntity.ANONYMOUS == entity) {
            return ContactCacheType.ANONYMOUS;
        } else if (MessageEntity.PUBLIC_NUMBER == entity) {
            return ContactCacheType.PSP;
        } else if (MessageEntity.APP_AGENT == entity || MessageEntity.FILE_ASSISTANT == entity
        || MessageEntity.PSP_AGENT == entity|| MessageEntity.FRIEND_AGENT == entity
        || MessageEntity.GROUP_AGENT == entity) {
            return ContactCacheType.AGENT;
        } else {
            return ContactCacheType.USER;
        }
    }

    /**
     * 获取下载好的文件，若文件不存在则返回null
     */
    public static File getDownloadFile(Context context, String key) {
        IDownloadInfo downloadInfo = null;
        try
        {
            // A lookup exception is printed and leaves downloadInfo null, so the method returns
            // null.
            downloadInfo = DownloadManager.INSTANCE.getDownloadInfo(context, BaseDownloadInfo.class, key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        File file = null;
        // A file is returned only when the record has a state and a non-empty path and the file
        // exists with non-zero length; an empty file is treated as missing.
        if (downloadInfo != null && downloadInfo.getState() != null && !TextUtils.isEmpty(downloadInfo.getFilePath())) {
            file = new File(downloadInfo.getFilePath());
            if (!file.exists() || file.length() <= 0)
                file = null;
        }
        return file;
    }

    /**
     * Maps search result classes to cache types: MessageItem maps to AGENT, and an unknown
     * subclass or null maps to USER.
     */
    public static ContactCacheType getContactCacheTypeFromSearchResult(SearchItem searchItem) {
        if(searchItem instanceof UserItem){
            return ContactCacheType.USER;
        }else if(searchItem instanceof GroupItem){
            return ContactCacheType.GROUP;
        }else if(searchItem instanceof PublicNumberItem){
            return ContactCacheType.PSP;
        }else if(searchItem instanceof MessageItem){
            return ContactCacheType.AGENT;
        }else{
            return ContactCacheType.USER;
        }

    }

    /**
     * Returns the real display height in pixels, system decoration areas included, read through
     * Display.getRealMetrics called by reflection; if that call fails, 0 is returned.
     */
    public static int getWindowDpi(Context context){
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE) ;
        Display display = windowManager.getDefaultDisplay() ;
        DisplayMetrics dm = new DisplayMetrics() ;
        @SuppressWarnings("rawtypes")
        Class c;
        int h = 0 ;
        try {
            c = Class.forName("android.view.Display") ;
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics",DisplayMetrics.class) ;
            method.invoke(display,dm) ;
            h = dm.heightPixels ;

        } catch (Exception e) {
            e.printStackTrace() ;
        }
        return h;
    }

    public static int getNavigationBarHeight(Context context){
        // Real height minus the height from getMetrics. For example, real 1920 and usable 1794
        // give 126. If the reflective lookup returned 0, the result is the negated usable height.
        return (getWindowDpi(context)-getScreenHeight(context));
    }

    public static int getScreenHeight(Context activity){

        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        // getMetrics leaves out areas such as a navigation bar that getRealMetrics counts, and
        // getNavigationBarHeight relies on that difference.
        return displayMetrics.heightPixels;

    }

    /**
     * Reads the id of the framework's internal status_bar_height dimension by reflection and
     * converts it to pixels through the context's resources. Any failure leaves -1, so a negative
     * result means the height is unknown.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        Object obj;
        Field field;
        int x, statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Returns 0 when map or key is null, when the key is absent or maps to null (toString throws
     * and the exception is caught), or when the value's text is not an int. Integer 7 and "7" both
     * give 7, while "7.0" gives 0.
     */
    public static int getIntFromMap(Map map, String key){
        if (map == null || key == null) {
            return 0;
        }
        Object valueObj = map.get(key);

        int value = 0;
        try {
            value = Integer.parseInt(valueObj.toString());
        } catch (Exception e) {
            ;
        }
        return value;
    }

    /**
     * Returns the value's toString, or null for a null map, null key, absent key or null value.
     */
    public static String getStringFromMap(Map map, String key){
        if (map == null || key == null) {
            return null;
        }
        Object valueObj = map.get(key);
        if(valueObj != null){
            return valueObj.toString();
        }else
            return null;
    }

    /**
     * Counts each decoded emotion as one character, working on a copy so src keeps its spans. For
     * example, a 12-character text holding one 6-character emotion code counts as 12 - (6 - 1) =
     * 7.
     */
    public static int checkTextLength(CharSequence src){
        if (TextUtils.isEmpty(src)){
            return 0;
        }

        //清空原有的Span
        SpannableStringBuilder spannableString = new SpannableStringBuilder(src);
        EmotionSpan[] oldSpans = spannableString.getSpans(0, spannableString.length(),
                EmotionSpan.class);
        // Old EmotionSpans are removed first so that only spans from the fresh decode are counted.
        if (oldSpans != null && oldSpans.length > 0){
            for(EmotionSpan span : oldSpans){
                spannableString.removeSpan(span);
            }
        }
        // Size 1x1 is enough because only the span ranges are read, not the images.
        EmotionManager.getInstance().decode((Spannable)spannableString, 1, 1);

        //一个表情计算为一个字符
        EmotionSpan[] spans = spannableString.getSpans(0, spannableString.length(),
                EmotionSpan.class);
        int textLength = 0;
        if (spans == null || spans.length == 0){
            textLength = spannableString.length();
        } else {
            textLength = spannableString.length();
            for (EmotionSpan span: spans){
                int spanStart = spannableString.getSpanStart(span);
                int spanEnd = spannableString.getSpanEnd(span);
                // Each emotion span gives back all but one of the characters it covers.
                textLength = textLength - (spanEnd - spanStart - 1);
            }
        }

        return textLength;
    }
}
