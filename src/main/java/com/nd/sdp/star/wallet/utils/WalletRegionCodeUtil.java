/*
 * Builds and caches lookups from two-letter country codes to numeric region codes, and formats
 * them as "name#+code" strings. getRegionCodeMap lazily fills a fixed, insertion-ordered table
 * that every other method reads. getCountryCodeMap pairs each table key with a JVM locale, and
 * getCountryNameAndSmscode turns those pairs into the cached picker list. getDefaultCoutryName
 * builds one such string for the context's configured locale, while getRegionCode and
 * getRegionCodeStr resolve a code or a "+n" string for a given or default country. All three
 * caches live in static volatile fields until clear() drops them, and the next call then rebuilds
 * from scratch.
 */
package com.nd.sdp.star.wallet.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class WalletRegionCodeUtil {
    private static final String TAG = "WalletRegionCodeUtil";

    /**
     * Cached "name#+code" string for the context's locale; null means it is not yet built or was
     * reset by clear().
     */
    private static volatile String mDefaultCoutryName = null;
    /**
     * Cached list of "name#+code" entries, one per table key that has an available JVM locale, in
     * table order.
     */
    private static volatile List<String> mSurpportCoutryList;
    /**
     * Lazily built country-code table; LinkedHashMap keeps insertion order, which fixes the order
     * of the list built from it.
     */
    private static volatile Map<String, Integer> mRegionCodes;

    public WalletRegionCodeUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds the list once and returns the same instance on later calls until clear(); the method
     * lock stops two threads from filling it at once. Each entry is the locale's country name in
     * the JVM default display language, then "#+", then the code, so key "CN" gives "<name>#+86".
     */
    public static synchronized List<String> getCountryNameAndSmscode(Context context) {
        try {
            if (mSurpportCoutryList == null) {
                // The list is assigned before it is filled, so if an exception stops the loop, the
                // partly filled (possibly empty) list stays cached and is returned on every later
                // call until clear().
                mSurpportCoutryList = new ArrayList<String>();

                Map<String, Integer> codeMap = getRegionCodeMap();
                // This is null if reading the context configuration throws; entrySet() below then
                // throws, and the catch leaves the list empty.
                Map<String, Locale> locals = getCountryCodeMap(context);

                Set<Map.Entry<String, Locale>> set = locals.entrySet();
                for (Iterator<Map.Entry<String, Locale>> iter = set.iterator(); iter.hasNext(); ) {
                    StringBuffer buf = new StringBuffer();
                    Map.Entry<String, Locale> entry = iter.next();
                    String country = entry.getKey();
                    Locale local = entry.getValue();

                    buf.append(local.getDisplayCountry());
                    buf.append("#+");
                    // Never appends "null": every key in locals was taken from codeMap, so this
                    // lookup always finds a value.
                    buf.append(codeMap.get(country));
                    mSurpportCoutryList.add(buf.toString());
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return mSurpportCoutryList;
    }

    /**
     * Uses the country of the context's configuration locale, not Locale.getDefault() as
     * getRegionCode() does, so the two can disagree. Returns the cached string, or null if
     * building throws before it is assigned. The method is not synchronized, so concurrent first
     * calls may each build and write the string.
     */
    public static String getDefaultCoutryName(Context context) {
        try {
            if (mDefaultCoutryName == null) {
                Logger.i(TAG, "mDefaultCoutryName is null");
                String coutryCode = context.getResources().getConfiguration().locale.getCountry();
                String coutryName = context.getResources().getConfiguration()
                        .locale.getDisplayCountry();

                // Called only for its side effect. The lookup below reads the mRegionCodes field
                // directly, and that field is null on a first call or after clear(), which would
                // throw and leave mDefaultCoutryName null.
                getRegionCodeMap();

                StringBuffer buf = new StringBuffer();
                // A locale without a country gives an empty display name, so the resource string
                // stands in for the name.
                if (TextUtils.isEmpty(coutryName)) {
                    Logger.i(TAG, "coutryName from locale is empty");
                    buf.append(context.getResources().getString(R.string.module_wallet_china));
                } else {
                    buf.append(coutryName);
                }
                buf.append("#+");
                // An unmapped or empty country code falls back to a resource string instead of a
                // number. The Serializable cast gives the String and Integer branches a common
                // type, so append(Object) accepts either one. Example: country "CN" appends 86,
                // giving "<name>#+86".
                buf.append(mRegionCodes.get(coutryCode) == null ?
                     context.getString(R.string.module_wallet_chinasmscode) :
                 (Serializable) mRegionCodes.get(coutryCode));
                mDefaultCoutryName = buf.toString();
                Logger.i(TAG, "set mDefaultCoutryName: " + mDefaultCoutryName);
            } else {
                Logger.i(TAG, "mDefaultCoutryName is not null: " + mDefaultCoutryName);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return mDefaultCoutryName;
    }

    /**
     * ISO 3166-1 二字字母
     */
    public static synchronized Map<String, Integer> getRegionCodeMap() {
        // The map is filled lazily under the class lock, so callers of this method see it only
        // once it is fully built.
        if (mRegionCodes == null) {
            // Some codes repeat: CA, PR and US all map to 1; KZ and RU map to 7; GB and IM to 44;
            // AU, CX and CC to 61; IT and VA to 39. A code therefore does not identify one
            // country. Keys are upper case, which is why getRegionCode upper-cases its input.
            mRegionCodes = new LinkedHashMap<String, Integer>();
            mRegionCodes.put("AF", 93);
            mRegionCodes.put("AL", 355);
            mRegionCodes.put("DZ", 213);
            mRegionCodes.put("AS", 1684);
            mRegionCodes.put("AD", 376);
            mRegionCodes.put("AO", 244);
            mRegionCodes.put("AI", 1264);
            mRegionCodes.put("AQ", 672);
            mRegionCodes.put("AG", 1268);
            mRegionCodes.put("AR", 54);
            mRegionCodes.put("AM", 374);
            mRegionCodes.put("AW", 297);
            mRegionCodes.put("AU", 61);
            mRegionCodes.put("AT", 43);
            mRegionCodes.put("AZ", 994);
            mRegionCodes.put("BS", 1242);
            mRegionCodes.put("BH", 973);
            mRegionCodes.put("BD", 880);
            mRegionCodes.put("BB", 1246);
            mRegionCodes.put("BY", 375);
            mRegionCodes.put("BE", 32);
            mRegionCodes.put("BZ", 501);
            mRegionCodes.put("BJ", 229);
            mRegionCodes.put("BM", 1441);
            mRegionCodes.put("BT", 975);
            mRegionCodes.put("BO", 591);
            mRegionCodes.put("BA", 387);
            mRegionCodes.put("BW", 267);
            mRegionCodes.put("BR", 55);
            mRegionCodes.put("VG", 1284);
            mRegionCodes.put("BN", 673);
            mRegionCodes.put("BG", 359);
            mRegionCodes.put("BF", 226);
            mRegionCodes.put("MM", 95);
            mRegionCodes.put("BI", 257);
            mRegionCodes.put("KH", 855);
            mRegionCodes.put("CM", 237);
            mRegionCodes.put("CA", 1);
            mRegionCodes.put("CV", 238);
            mRegionCodes.put("KY", 1345);
            mRegionCodes.put("CF", 236);
            mRegionCodes.put("TD", 235);
            mRegionCodes.put("CL", 56);
            mRegionCodes.put("CN", 86);
            mRegionCodes.put("CX", 61);
            mRegionCodes.put("CC", 61);
            mRegionCodes.put("CO", 57);
            mRegionCodes.put("KM", 269);
            mRegionCodes.put("CK", 682);
            mRegionCodes.put("CR", 506);
            mRegionCodes.put("HR", 385);
            mRegionCodes.put("CU", 53);
            mRegionCodes.put("CY", 357);
            mRegionCodes.put("CZ", 420);
            mRegionCodes.put("CD", 243);
            mRegionCodes.put("DK", 45);
            mRegionCodes.put("DJ", 253);
            mRegionCodes.put("DM", 1767);
            mRegionCodes.put("DO", 1809);
            mRegionCodes.put("EC", 593);
            mRegionCodes.put("EG", 20);
            mRegionCodes.put("SV", 503);
            mRegionCodes.put("GQ", 240);
            mRegionCodes.put("ER", 291);
            mRegionCodes.put("EE", 372);
            mRegionCodes.put("ET", 251);
            mRegionCodes.put("FK", 500);
            mRegionCodes.put("FO", 298);
            mRegionCodes.put("FJ", 679);
            mRegionCodes.put("FI", 358);
            mRegionCodes.put("FR", 33);
            mRegionCodes.put("PF", 689);
            mRegionCodes.put("GA", 241);
            mRegionCodes.put("GM", 220);
            mRegionCodes.put("GE", 995);
            mRegionCodes.put("DE", 49);
            mRegionCodes.put("GH", 233);
            mRegionCodes.put("GI", 350);
            mRegionCodes.put("GR", 30);
            mRegionCodes.put("GL", 299);
            mRegionCodes.put("GD", 1473);
            mRegionCodes.put("GU", 1671);
            mRegionCodes.put("GT", 502);
            mRegionCodes.put("GN", 224);
            mRegionCodes.put("GW", 245);
            mRegionCodes.put("GY", 592);
            mRegionCodes.put("HT", 509);
            mRegionCodes.put("VA", 39);
            mRegionCodes.put("HN", 504);
            mRegionCodes.put("HK", 852);
            mRegionCodes.put("HU", 36);
            mRegionCodes.put("IS", 354);
            mRegionCodes.put("IN", 91);
            mRegionCodes.put("ID", 62);
            mRegionCodes.put("IR", 98);
            mRegionCodes.put("IQ", 964);
            mRegionCodes.put("IE", 353);
            mRegionCodes.put("IM", 44);
            mRegionCodes.put("IL", 972);
            mRegionCodes.put("IT", 39);
            mRegionCodes.put("CI", 225);
            mRegionCodes.put("JM", 1876);
            mRegionCodes.put("JP", 81);
            mRegionCodes.put("JO", 962);
            mRegionCodes.put("KZ", 7);
            mRegionCodes.put("KE", 254);
            mRegionCodes.put("KI", 686);
            mRegionCodes.put("KW", 965);
            mRegionCodes.put("KG", 996);
            mRegionCodes.put("LA", 856);
            mRegionCodes.put("LV", 371);
            mRegionCodes.put("LB", 961);
            mRegionCodes.put("LS", 266);
            mRegionCodes.put("LR", 231);
            mRegionCodes.put("LY", 218);
            mRegionCodes.put("LI", 423);
            mRegionCodes.put("LT", 370);
            mRegionCodes.put("LU", 352);
            mRegionCodes.put("MO", 853);
            mRegionCodes.put("MK", 389);
            mRegionCodes.put("MG", 261);
            mRegionCodes.put("MW", 265);
            mRegionCodes.put("MY", 60);
            mRegionCodes.put("MV", 960);
            mRegionCodes.put("ML", 223);
            mRegionCodes.put("MT", 356);
            mRegionCodes.put("MH", 692);
            mRegionCodes.put("MR", 222);
            mRegionCodes.put("MU", 230);
            mRegionCodes.put("YT", 262);
            mRegionCodes.put("MX", 52);
            mRegionCodes.put("FM", 691);
            mRegionCodes.put("MD", 373);
            mRegionCodes.put("MC", 377);
            mRegionCodes.put("MN", 976);
            mRegionCodes.put("ME", 382);
            mRegionCodes.put("MS", 1664);
            mRegionCodes.put("MA", 212);
            mRegionCodes.put("MZ", 258);
            mRegionCodes.put("NA", 264);
            mRegionCodes.put("NR", 674);
            mRegionCodes.put("NP", 977);
            mRegionCodes.put("NL", 31);
            mRegionCodes.put("AN", 599);
            mRegionCodes.put("NC", 687);
            mRegionCodes.put("NZ", 64);
            mRegionCodes.put("NI", 505);
            mRegionCodes.put("NE", 227);
            mRegionCodes.put("NG", 234);
            mRegionCodes.put("NU", 683);
            mRegionCodes.put("KP", 850);
            mRegionCodes.put("MP", 1670);
            mRegionCodes.put("NO", 47);
            mRegionCodes.put("OM", 968);
            mRegionCodes.put("PK", 92);
            mRegionCodes.put("PW", 680);
            mRegionCodes.put("PA", 507);
            mRegionCodes.put("PG", 675);
            mRegionCodes.put("PY", 595);
            mRegionCodes.put("PE", 51);
            mRegionCodes.put("PH", 63);
            mRegionCodes.put("PN", 870);
            mRegionCodes.put("PL", 48);
            mRegionCodes.put("PT", 351);
            mRegionCodes.put("PR", 1);
            mRegionCodes.put("QA", 974);
            mRegionCodes.put("CG", 242);
            mRegionCodes.put("RO", 40);
            mRegionCodes.put("RU", 7);
            mRegionCodes.put("RW", 250);
            mRegionCodes.put("BL", 590);
            mRegionCodes.put("SH", 290);
            mRegionCodes.put("KN", 1869);
            mRegionCodes.put("LC", 1758);
            mRegionCodes.put("MF", 1599);
            mRegionCodes.put("PM", 508);
            mRegionCodes.put("VC", 1784);
            mRegionCodes.put("WS", 685);
            mRegionCodes.put("SM", 378);
            mRegionCodes.put("ST", 239);
            mRegionCodes.put("SA", 966);
            mRegionCodes.put("SN", 221);
            mRegionCodes.put("RS", 381);
            mRegionCodes.put("SC", 248);
            mRegionCodes.put("SL", 232);
            mRegionCodes.put("SG", 65);
            mRegionCodes.put("SK", 421);
            mRegionCodes.put("SI", 386);
            mRegionCodes.put("SB", 677);
            mRegionCodes.put("SO", 252);
            mRegionCodes.put("ZA", 27);
            mRegionCodes.put("KR", 82);
            mRegionCodes.put("ES", 34);
            mRegionCodes.put("LK", 94);
            mRegionCodes.put("SD", 249);
            mRegionCodes.put("SR", 597);
            mRegionCodes.put("SZ", 268);
            mRegionCodes.put("SE", 46);
            mRegionCodes.put("CH", 41);
            mRegionCodes.put("SY", 963);
            mRegionCodes.put("TW", 886);
            mRegionCodes.put("TJ", 992);
            mRegionCodes.put("TZ", 255);
            mRegionCodes.put("TH", 66);
            mRegionCodes.put("TL", 670);
            mRegionCodes.put("TG", 228);
            mRegionCodes.put("TK", 690);
            mRegionCodes.put("TO", 676);
            mRegionCodes.put("TT", 1868);
            mRegionCodes.put("TN", 216);
            mRegionCodes.put("TR", 90);
            mRegionCodes.put("TM", 993);
            mRegionCodes.put("TC", 1649);
            mRegionCodes.put("TV", 688);
            mRegionCodes.put("UG", 256);
            mRegionCodes.put("UA", 380);
            mRegionCodes.put("AE", 971);
            mRegionCodes.put("GB", 44);
            mRegionCodes.put("US", 1);
            mRegionCodes.put("UY", 598);
            mRegionCodes.put("VI", 1340);
            mRegionCodes.put("UZ", 998);
            mRegionCodes.put("VU", 678);
            mRegionCodes.put("VE", 58);
            mRegionCodes.put("VN", 84);
            mRegionCodes.put("WF", 681);
            mRegionCodes.put("YE", 967);
            mRegionCodes.put("ZM", 260);
            mRegionCodes.put("ZW", 263);
        }
        // Returns the live cached map itself, so a caller's put or remove changes what every
        // method here sees until clear().
        return mRegionCodes;
    }

    /**
     * For each table key, in table order, scans Locale.getAvailableLocales() and keeps the first
     * locale whose upper-cased country equals the key. Keys with no such locale are left out, so
     * the result can be smaller than the table. Each call costs table size times locale count.
     * Returns null if an exception is thrown before the map is created.
     */
    private static Map<String, Locale> getCountryCodeMap(Context context) {
        Map<String, Locale> countryMap = null;
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            Locale[] allSupportCountry = Locale.getAvailableLocales();
            countryMap = new LinkedHashMap<String, Locale>();

            Map<String, Integer> codeMap = getRegionCodeMap();
            Set<Map.Entry<String, Integer>> set = codeMap.entrySet();
            for (Iterator<Map.Entry<String, Integer>> iter = set.iterator(); iter.hasNext(); ) {
                Map.Entry<String, Integer> entry = iter.next();
                String country = entry.getKey();

                for (int i = 0; i < allSupportCountry.length; i++) {
                    // Upper-casing the locale's country makes the match independent of case;
                    // locales without a country report "" and never match a two-letter key.
                    if (country.equals(allSupportCountry[i].getCountry().toUpperCase())) {
                        countryMap.put(country, allSupportCountry[i]);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return countryMap;
    }

    /**
     * 获取区号
     *
     * @param country ISO 3166-1 二字字母
     * @return 未获取到返回为0
     */
    public static int getRegionCode(String country) {
        // 0 doubles as the "not found" result for null, empty or unmapped input: "cn" is
        // upper-cased to "CN" and yields 86, while "XX" yields 0.
        int code = 0;
        if (!TextUtils.isEmpty(country)) {
            Integer curC = getRegionCodeMap().get(country.toUpperCase());
            if (curC != null) {
                code = curC;
            }
        }
        return code;
    }

    /**
     * 获取当前所在国家或地区的区号
     */
    public static int getRegionCode() {
        // Reads the JVM default locale, so a default locale with no country passes "" and gets 0.
        return getRegionCode(Locale.getDefault().getCountry());
    }

    /**
     * Turns a code into a "+"-prefixed string: 86 gives "+86", while 0 or any negative value, such
     * as the not-found 0 from getRegionCode, gives "".
     */
    public static String getRegionCodeStr(int countryCode) {
        if (countryCode > 0) {
            return "+" + countryCode;
        } else {
            return "";
        }
    }

    /**
     * "+"跟着"数字"
     */
    public static String getRegionCodeStr() {
        // Same result as getRegionCodeStr(getRegionCode()); an unmapped default country yields "".
        return getRegionCodeStr(getRegionCode(Locale.getDefault().getCountry()));
    }

    /**
     * 清空存储的缓存数据
     */
    public static void clear() {
        Logger.i(TAG, "clear is called");
        // Dropping mRegionCodes forces getRegionCodeMap to rebuild the table from its literal
        // entries. The other two caches are rebuilt from the locale current at their next call, so
        // a locale change made since the last build shows up then.
        mRegionCodes = null;
        mDefaultCoutryName = null;
        mSurpportCoutryList = null;

    }
}
