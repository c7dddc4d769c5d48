/*
 * Masks account strings for display. getHideStr checks for an email shape first, then for an
 * 11-digit number starting with 1, and otherwise keeps at most three leading characters. Each
 * masker assumes its input fits that shape and throws on null or too-short strings.
 */
package com.nd.sdp.star.wallet.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletThirdAccountHideStringUtil {

    public WalletThirdAccountHideStringUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Needs at least 7 characters: "13812345678" becomes "138****5678".
     */
    public static String getHintMobileNo(String s) {
        // 手机号码第4到7位替换成****
        String toReplaceStr = s.substring(3, 7);
        String mobileno = s.substring(0, 3) + "****" + s.substring(7);
        return mobileno;
    }

    /**
     * Drops everything after the first character: "Alice" becomes "A**"; empty input throws.
     */
    public static String getHideName(String s) {
        // 保留首字符，其余替换成**
        String toReplaceStr = s.substring(1, s.length());
        String mobileno = s.substring(0, 1) + "**";
        return mobileno;
    }

    public static String getHideEmail(String s) {
        // 截取@之前的字符，用*替换
        String toReplaceStr = s.substring(0, s.indexOf("@"));
        String end = s.substring(s.indexOf("@"), s.length());
        String headStr = "";
        if (toReplaceStr.length() > 3) {
            headStr = toReplaceStr.substring(0, 3);
        } else {
            headStr = toReplaceStr.substring(0, 1);
        }
        String mobileno = headStr + "****" + end;
        return mobileno;
    }


    public static String getHideStr(String s) {
        if (isEmail(s)) {
            return getHideEmail(s);
        } else if (isMobilePhone(s)) {
            return getHintMobileNo(s);
        } else {
            return getHideOther(s);
        }
    }

    /**
     * "abcd" becomes "abc****", but "abc" becomes "a****"; empty input throws.
     */
    public static String getHideOther(String s) {
        String headStr = "";
        if (s.length() > 3) {
            headStr = s.substring(0, 3);
        } else {
            headStr = s.substring(0, 1);
        }
        return headStr + "****";
    }

    public static boolean isEmail(String email) {
        // matches() needs the whole string: one or more characters, an "@", then one or more
        // characters.
        String regex = "(.+?)(@.+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static boolean isMobilePhone(String phone) {
        String regex = "1\\d{10}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }


}
