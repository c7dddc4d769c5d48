package com.nd.sdp.android.ucx;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Business nick names: what the components that join the user center's business-nick-name filter
 * (a VIP grade's badge, for one) add after a user's name, keyed by uid. A provider's value may
 * hold pictures written "[drawable/name]".
 */
public final class BusinessNickNameHelper {

    public static final String FILTER = "com.nd.sdp.uc.provider.filter.BUSINESS_NICK_NAME";

    private static final Pattern DRAWABLE = Pattern.compile("\\[drawable/(\\w+)\\]");

    private BusinessNickNameHelper() {
    }

    /** The providers of business nick names, or null when the data center has none. */
    public static List<IKvDataProvider> getBusinessNickNameProvider() {
        IDataCenter dataCenter = AppFactory.instance().getDataCenter();
        return dataCenter == null ? null : dataCenter.queryKvProviderByFilter(FILTER);
    }

    /** What the providers add after the name of the user with this uid ("" when nothing). */
    public static String getBusinessNickName(String uidKey) {
        StringBuilder nick = new StringBuilder();
        List<IKvDataProvider> providers = getBusinessNickNameProvider();
        if (providers != null) {
            for (IKvDataProvider provider : providers) {
                String value = provider.getString(uidKey);
                if (value != null) {
                    nick.append(value);
                }
            }
        }
        return nick.toString();
    }

    /** The text with its "[drawable/name]" pictures drawn, each imageSize high and wide after a margin. */
    public static SpannableString getBusinessNickNameSpannableString(Context context, String text, int marginWidth,
                                                                     int imageSize) {
        SpannableString result = new SpannableString(text == null ? "" : text);
        Matcher matcher = DRAWABLE.matcher(result);
        while (matcher.find()) {
            int id = context.getResources().getIdentifier(matcher.group(1), "drawable", context.getPackageName());
            if (id == 0) {
                continue;
            }
            Drawable picture = new InsetDrawable(context.getResources().getDrawable(id), marginWidth, 0, 0, 0);
            picture.setBounds(0, 0, imageSize + marginWidth, imageSize);
            result.setSpan(new ImageSpan(picture), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
