/*
 * Static helpers for the news component: shared image-loading options and CS image display, locale
 * and URL checks, updates to the app-center badge, a short pull-to-refresh cycle in a WebView, and
 * a stored audit-view time. The image options are built once and shared by all displayCsImage
 * calls. The audit time is saved and read through one preferences file and key.
 */
package com.nd.social.component.news.util;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.CsManager;
import com.nd.social.component.news.NewsComponent;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.Calendar;
import java.util.Locale;

public class NewsUtils {
    private static DisplayImageOptions imageOptions = null;

    /**
     * 获取ImageOptions，单例
     */
    public static DisplayImageOptions getImageOptions(Context context) {
        // The options are built once under the class lock. The cache directory comes from the
        // context of the first call, and later contexts are ignored.
        synchronized (NewsUtils.class) {
            if (null == imageOptions) {
                imageOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.NONE_SAFE)
                        .considerExifParams(true)
                        .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context, "store"), 64 * 1024 * 1024))
                        .build();
            }
            return imageOptions;
        }
    }

    /**
     * 显示CS图片，并缓存
     */
    public static void displayCsImage(Context context, String csId, CsManager.CS_FILE_SIZE csFileSize, ImageView target) {
        // The CS id and size are turned into a download URL, which ImageLoader loads with the
        // shared options.
        String url = CsManager.getDownCsUrlByRangeDen(csId, csFileSize);
        ImageLoader.getInstance().displayImage(url, target, getImageOptions(context));
    }

    public static boolean isArabicLocale() {
        String language = Locale.getDefault().getLanguage();
        // Requires a default language containing "ar" and API level 17 or higher.
        if ((language != null) && (language.contains("ar")) && Build.VERSION.SDK_INT >= 17) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新到应用中心Badge<br/>
     * @param context
     * @param bVisi Badge是否可显示
     * @param unreadCount Badge角标显示的数字，unreadCount > 99时显示为更多消息的格式，其他的数字原样展示
     */
    public static void updateBadge(Context context, boolean bVisi, int unreadCount) {
        MapScriptable<String, Object> msParm = new MapScriptable<>();
        BadgetStatus badge = new BadgetStatus();
        badge.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        String badgeCount = String.valueOf(unreadCount);
        // Counts above 99 are replaced by the formatted "more" string with 99; for example, 150
        // shows that string, while 42 shows "42".
        if (unreadCount > 99) {
            badgeCount = context.getString(R.string.news_message_count_more, 99);// 更多消息
        }
        if (!bVisi) {
            // Hiding the badge also sets the component's unread count to 0.
            NewsComponent.setUnReadCount(0);
        }
        badge.setMessage(badgeCount);
        badge.setIsVisible(bVisi);

        // 新闻主页
        msParm.put("key_handler_badget_change_event_param", badge);
        msParm.put("key_handler_badget_change_event_param_page_name", "newsHomePage");
        AppFactory.instance().triggerEvent(context, "handler_badget_change_event", msParm);

        // 本地新闻主页
        msParm.put("key_handler_badget_change_event_param_page_name", "newsHomePageLocal");
        AppFactory.instance().triggerEvent(context, "handler_badget_change_event", msParm);
    }

    public static void startPullToRefresh(final WebView webView) {
        if (null == webView) {
            return;
        }

        // Starts the page's refresh script and calls the stop script 500 ms later on the view's
        // thread. A null view does nothing.
        webView.loadUrl("javascript:startPullDownToRefresh();");
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:stopPullDownToRefresh();");
            }
        }, 500);
    }

    /**
     * 检验url是否为Http协议
     */
    public static boolean isHttpUrl(String url) {
        String lowerUrl = url.toLowerCase(Locale.ENGLISH);
        return lowerUrl.startsWith("http:") || lowerUrl.startsWith("https:");
    }

    /**
     * 保存审核中查看时间
     */
    public static void saveAuditsTime(Context context, long timeMillis) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(context, "news_shareperfercens");
        util.putLong("see_audits_time", timeMillis);
    }

    /**
     * 获取审核中查看时间
     */
    public static long getAuditsTime(Context context) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(context, "news_shareperfercens");
        // Returns 0 if no time has been saved.
        return util.getLong("see_audits_time", 0);
    }

    /**
     * 获取UTC时间
     */
    public static long getUtcTimeMillis() {
        // Epoch millis are already UTC, so no zone offset is applied.
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }
}
