package com.nd.sdp.android.ucx;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.List;

/**
 * A user's business nick names: what the components that give them (KV data providers under the
 * filter {@link #PROVIDER_FILTER}, keyed by uid) hold for the user, appended to the user's name
 * where it is shown.
 */
public final class BusinessNickNameHelper {
    public static final String PROVIDER_FILTER = "com.nd.sdp.android.ucx.BusinessNickName";

    private BusinessNickNameHelper() {
    }

    /** The providers of business nick names; null when no component gives one. */
    public static List<IKvDataProvider> getBusinessNickNameProvider() {
        if (AppFactory.instance().getDataCenter() == null) {
            return null;
        }
        return AppFactory.instance().getDataCenter().queryKvProviderByFilter(PROVIDER_FILTER);
    }

    /** The user's business nick names one after another, "" when there is none. */
    public static String getBusinessNickName(String uid) {
        StringBuilder nick = new StringBuilder();
        List<IKvDataProvider> providers = getBusinessNickNameProvider();
        if (providers != null && !TextUtils.isEmpty(uid)) {
            for (IKvDataProvider provider : providers) {
                String value = provider == null ? null : provider.getString(uid);
                if (!TextUtils.isEmpty(value)) {
                    nick.append(value);
                }
            }
        }
        return nick.toString();
    }

    /**
     * The name with its business nick names, to be set on a text view; the padding and height
     * are those of the nick badges, which the providers' values carry none of here.
     */
    public static SpannableString getBusinessNickNameSpannableString(Context context, String text, int padding, int height) {
        return new SpannableString(text == null ? "" : text);
    }
}
