package com.nd.module_birthdaywishes.sdk.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.contentService.ContentService;
import com.nd.module_birthdaywishes.cache.UserCache2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * @Description 功能以外的其它功能
 */

public final class BirthdayWishesUtils {
    /**
     * 获取小图
     */
    public static  final CsManager.CS_FILE_SIZE smallSize = CsManager.CS_FILE_SIZE.SIZE_320;
    /**
     * 获取中图
     */
    public static final int mediumSize = CsManager.CS_FILE_SIZE.SIZE_480.getSize();
    /**
     * 获取大图
     */
    public static final int largeSize = CsManager.CS_FILE_SIZE.SIZE_960.getSize();

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 把逻辑像素dp转换成物理像素px
     * @param context 上下文
     * @param dp      原始值
     * @return 转换值
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dp * scale + 0.5f);
    }

    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        wm.getDefaultDisplay().getSize(p);
        return p;
    }

    public static String getTodayDate() {
        return formatDate(new Date());
    }

    public static String getImageUrl(String urlStr, int width) {
        return getImageUrl(urlStr, width, false);
    }

    /**
     * Empty or null input gives "". Otherwise the size enum picked for the width sets the storage
     * size, and the URL type chooses the branch. The result is never null from this method's own
     * branches.
     */
    public static String getImageUrl(String urlStr, int width, boolean directDownload) {
        String resultUrl;
        String dentryId = urlStr;
        if (TextUtils.isEmpty(urlStr)) {
            resultUrl = "";
        } else {
            // When no size enum fits the width, storageSize stays null and no size is requested.
            CsManager.CS_FILE_SIZE sizeEnum = ContentService.instance.getImageSizeEnum(width);
            String storageSize = sizeEnum == null ? null : sizeEnum.toString();
            switch (getUrlType(urlStr)) {
                case 0:
                    dentryId = urlStr;
                    if (urlStr.indexOf("dentry://") >= 0) {
                        dentryId = urlStr.replace("dentry://", "");
                    }
                    // 其它类型的url按dentry id处理
                default:
                    // A width of 0 or less, or directDownload, gives the plain full-file download
                    // URL with no resizing; SurpriseDownloader passes width 0 and so always takes
                    // this path.
                    if (directDownload || width <= 0) {
                        resultUrl = ContentService.instance.getDownloadFileUrl(dentryId);
                    } else {

                        // Only the dentry id and the size are given; the last argument asks for
                        // "webp" only while UserCache2 reports it is loaded.
                        resultUrl = CsManager.getDownCsUrlByRange(dentryId,
                                null,
                                null,
                                storageSize,
                                null,
                                null,
                                UserCache2.isLoaded() ? "webp" : null);
                    }
                    break;
                case 1:
                    resultUrl = urlStr;
                    break;
                case 2:
                    String path = urlStr;
                    if (urlStr.indexOf("path://") >= 0) {
                        path = urlStr.replace("path://", "");
                        resultUrl = CsManager.getDownCsUrlByRange(null,
                                path,
                                null,
                                storageSize,
                                null,
                                null,
                                UserCache2.isLoaded() ? "webp" : null);
                    } else {
                        resultUrl = "";
                    }
                    break;
                case -1:
                    resultUrl = "";
                    break;
            }
        }
        return resultUrl;
    }

    /**
     * A null date gives null. Formatting uses the default time zone, so 23:30 UTC can format as
     * the next day in UTC+8, and a new formatter per call means no formatter is shared between
     * threads.
     */
    public static String formatDate(Date date) {
        String strDate = null;
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            strDate = sdf.format(calendar.getTime());
        }
        return strDate;
    }

    public static void setTextSafe(TextView textView, String value) {
        if (textView != null) {
            // Null and empty both clear the view instead of passing null to setText.
            if (TextUtils.isEmpty(value)) {
                textView.setText("");
            } else {
                textView.setText(value);
            }
        }
    }

    /**
     * "[0-9]*" matches zero digits, so "" is numeric; "-1" and "1.5" are not, and a null argument
     * throws.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static int getUrlType(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        } else if (url.startsWith("dentry://")) {
            return 0;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            return 1;
        } else if (url.startsWith("path://")) {
            return 2;
        }
        return 3;
    }

    public static String getLanguageCode() {
        String lang = Locale.getDefault().getLanguage();
        String langCode;
        if ("zh".equals(lang)) {
            langCode = "zh-CN";
        } else if ("in".equals(lang)) {
            langCode = "id";
        } else {
            if ("th".equals(lang)) {
                langCode = "th";
            } else {
                langCode = "en";
            }
        }
        return langCode;
    }

    /**
     * Calendar is lenient by default, so day-of-month + 1 rolls over, e.g. 31 January becomes 1
     * February and 31 December becomes 1 January of the next year.
     */
    public static String getTomorrowDate(Date date) {
        String strDate = null;
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            strDate = sdf.format(calendar.getTime());
        }
        return strDate;
    }

    public static String getSystemLanguageTag() {
        String lType;
        // From API 21 the BCP 47 tag, such as "zh-CN", is returned unchanged; older devices give
        // the underscore form handled below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lType = Locale.getDefault().toLanguageTag();
        } else {
            lType = String.valueOf(Locale.getDefault());
            if ("zh_CN".equalsIgnoreCase(lType)) {
                lType = "zh-CN";
            } else if ("zh_HK".equalsIgnoreCase(lType)) {
                lType = "zh-HK";
            } else if ("zh_TW".equalsIgnoreCase(lType)) {
                lType = "zh-TW";
            } else if (lType.contains("en")) {
                lType = "en";
            } else if (lType.contains("in")) {
                lType = "in";
            } else if (lType.contains("th")) {
                lType = "th";
            } else if (lType.contains("ar")) {
                lType = "ar";
            } else if (lType.contains("ms")) {
                lType = "ms";
            } else if (lType.contains("ru")) {
                lType = "ru";
            } else if (lType.contains("tr")) {
                lType = "tr";
            } else if (lType.contains("de")) {
                lType = "de";
            } else if (lType.contains("fr")) {
                lType = "fr";
            } else if (lType.contains("es")) {
                lType = "es";
            } else if (lType.contains("bo")) {
                lType = "bo";
            }
        }
        return lType;
    }

    /**
     * 判断当前ui使用的语言环境是否是中文，如果工厂有设定语言环境，那么以工厂的语言环境为准 反之以系统语言环境为准
     */
    public static boolean isChineseEnvironment() {
        String factoryLanguage = AppFactory.instance().getIApfApplication().getAppLanguage();
        String sysLanguage = getLanguageCode();
        Log.i("Morgan", "语言环境：工厂语言-->" + factoryLanguage + " , 系统语言-->" + sysLanguage);
        // A factory language containing "zh" wins outright, so any other explicit factory
        // language, such as "en", gives false even on a Chinese system.
        if (factoryLanguage.contains("zh")) {
            return true;
        }
        if (factoryLanguage.equals("default")) {
            // Only under "default" does the system language count; getLanguageCode returns "zh-CN"
            // for any Chinese locale.
            if (sysLanguage.contains("zh")) {
                return true;
            }
        }
        return false;
    }

    public static Handler getUiHandler2() {
        return AppFactory.instance().getUiHandler();
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return TextUtils.isEmpty(inetAddress.getHostAddress().toString()) ? "127.0.0.1" : inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.w("BirthdayWishesUtils", "getPhoneIpAddress: ", ex);
        }
        return "127.0.0.1";
    }

}
