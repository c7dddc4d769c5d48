package com.nd.android.socialshare.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.android.socialshare.ShareObject;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import utils.EventAspect;

public final class ToolsUtil {
    private static final String TAG = "ToolsUtil";

    private ToolsUtil() {
    }

    /** Opens the messaging app with the text, to the number given (none: the user picks). */
    public static void sendSMS(Context context, String phone, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", content);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "no messaging app: " + e.getMessage());
        }
    }

    /** A message's text: the title, the content (when it says more) and the link. */
    public static String getSMSContent(ShareObject o) {
        return SinaUtils.combineTitleContentUrl(o);
    }

    public static void sendCustomEvent(Context context, String eventId) {
        sendCustomEvent(context, eventId, null);
    }

    public static void sendCustomEvent(Context context, String eventId, Map<String, ?> attributes) {
        EventAspect.statisticsEvent(context, eventId, attributes);
    }

    /** A link without a scheme gets http. */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return url.startsWith("//") ? "http:" + url : "http://" + url;
    }

    public static void displayImageByURL(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void displayImageByDentry(Context context, String dentryId, ImageView imageView) {
        displayImageByURL(context, formatUrl(ShareCsUtil.getDownUrl(dentryId, ShareCsUtil.ImageSize.SIZE_480)), imageView);
    }

    /** A guest signs in first. */
    public static void goToLogin(Activity activity) {
        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }
}
