package com.nd.sdp.uc.utils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Telephone country codes of regions (86 for CN), from libphonenumber; the country code the user
 * center receives is written "+86".
 */
public final class RegionCodeUtil {
    private static Map<String, Integer> regionCodeMap;

    private RegionCodeUtil() {
    }

    /** @return every region (ISO code) with its telephone country code, sorted by region */
    public static synchronized Map<String, Integer> getRegionCodeMap() {
        if (regionCodeMap == null) {
            Map<String, Integer> map = new TreeMap<>();
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            for (String region : util.getSupportedRegions()) {
                map.put(region, util.getCountryCodeForRegion(region));
            }
            regionCodeMap = map;
        }
        return regionCodeMap;
    }

    /** @return the telephone country code of the region, 0 for an unknown region */
    public static int getRegionCode(String region) {
        Integer code = getRegionCodeMap().get(region == null ? "" : region.toUpperCase(Locale.US));
        return code == null ? 0 : code;
    }

    public static String getRegionCodeStr(int code) {
        return "+" + code;
    }

    /** @return the country code of the device's region */
    public static String getRegionCodeStr() {
        return getRegionCodeStr(getRegionCode(Locale.getDefault().getCountry()));
    }
}
