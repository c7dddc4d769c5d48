package com.nd.android.store.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * The shop's number formats (prices with two decimals, amounts and discounts without trailing
 * zeros), the length of a remark as the limits count it, and the checks of phone numbers.
 */
public final class AmountFormatter {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|(0\\d{2,3}-?)?\\d{7,8})$");

    private AmountFormatter() {
    }

    /** A price with two decimals: 12 gives "12.00". */
    public static String formatPrice(double price) {
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A price without needless decimals: 12.50 gives "12.5", 12.00 gives "12". */
    public static String formatPlainPrice(double price) {
        return formatAmount(price);
    }

    /** An amount (coins, points) without needless decimals. */
    public static String formatAmount(double amount) {
        BigDecimal value = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }

    /** A discount with at most one decimal: 8.5 gives "8.5", 9.0 gives "9". */
    public static String formatDiscount(double discount) {
        BigDecimal value = BigDecimal.valueOf(discount).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros();
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }

    public static String formatShipFee(double shipFee) {
        return formatPrice(shipFee);
    }

    /** A text's length as the shop's limits count it: a character outside ASCII counts as one, a
     *  character of ASCII as a half. */
    public static double measure(CharSequence text) {
        if (text == null) {
            return 0;
        }
        double length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 0.5 : 1;
        }
        return Math.ceil(length);
    }

    public static double getLength(CharSequence text) {
        return measure(text);
    }

    public static float calculateTextLength(CharSequence text) {
        return (float) measure(text);
    }

    /** A mobile number: eleven digits beginning with 1. */
    public static boolean isValidMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /** A mobile number or a fixed line with its optional area code. */
    public static boolean isValidPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }
}
