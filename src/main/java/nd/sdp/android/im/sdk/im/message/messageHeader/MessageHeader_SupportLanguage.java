/*
 * Holds the comma-separated list of locales a multilingual message supports; the first entry is
 * the default. Both checks first call parseLocales, which splits mValue and caches the array. They
 * then compare a device locale with the entries, falling back to the part before the first hyphen.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 * 文字编码语言头，这个字段出现时表示文字编码为多语言编码。
 */

public class MessageHeader_SupportLanguage extends BaseMessageHeader {

    public static final String KEY_SUPPORT_LANGUAGE = "Support-Languages";
    private String[] supportedLocales;

    public MessageHeader_SupportLanguage() {
        mKey = KEY_SUPPORT_LANGUAGE;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void parseLocales() {
        // The split happens only while the array is still null, so once it is cached, later
        // changes to mValue are not picked up.
        if (supportedLocales == null && !TextUtils.isEmpty(mValue)) {
            supportedLocales = mValue.split(",");
        }
    }

    /**
     * 判断传入的语言是否是缺省语言
     */
    public boolean isDefaultLocale(String local) {
        parseLocales();
        if (local == null || supportedLocales == null || supportedLocales.length == 0) {
            return false;
        }
        // 判断是否是缺省语言
        if (supportedLocales[0].equals(local)) {
            return true;
        }
        // 普通判断
        for (String item : supportedLocales) {
            if (item.equals(local)) {
                return false;
            }
        }
        // 特殊判断
        // 1.判断是否是泛中文。中文可能有多种场景,如zh-Hans与zh-hant。任意一种也算。
        int barIndex = local.indexOf("-");
        // This is reached only when local matches no entry exactly. With "zh,en", "zh" is the
        // default and "en" is not. "zh-Hans" counts as the default through its prefix "zh", while
        // "en-US" and "fr" do not.
        if (barIndex > -1) {
            String lg = local.substring(0, barIndex);
            return supportedLocales[0].equals(lg);
        }
        return false;
    }

    public String getSupportLanguage() {
        return mValue;
    }

    @Override
    public String getHeaderString() {
        return mValue;
    }

    /**
     * 判断本地设备的语言是否在支持语言列表中
     */
    public boolean isSupportLocal(String local) {
        parseLocales();
        if (local == null || supportedLocales == null || supportedLocales.length == 0) {
            return false;
        }
        // 普通判断
        for (String item : supportedLocales) {
            if (item.equals(local)) {
                return true;
            }
        }
        // 特殊判断
        // 1. 判断是否是泛中文, "zh-CN"的前面部分是否在支持语言列表中
        int barIndex = local.indexOf("-");
        // The prefix is checked against every entry, not only the first. With "zh,en", "en-US" is
        // supported and "fr-FR" is not.
        if (barIndex > -1) {
            String lg = local.substring(0, barIndex);
            for (String item : supportedLocales) {
                if (item.equals(lg)) {
                    return true;
                }
            }
        }
        return false;
    }

}
