package com.nd.sdp.star.wallet.format;

import android.content.Context;

import com.nd.smartcan.accountclient.UCUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * How the wallet's pages show and read back amounts: grouped digits ("12,345.6") on screen, plain
 * numbers ("12345.6") in requests.
 */
public final class AmountFormatter {
    private static final Pattern NUMBER = Pattern.compile("-?[0-9][0-9,]*(\\.[0-9]+)?");

    private AmountFormatter() {
    }

    /** An amount for the screen: digits grouped, at most two decimals ("1234.5" gives "1,234.5"). */
    public static String format(String amount) {
        return new DecimalFormat("#,##0.##").format(new BigDecimal(toPlainNumber(amount)));
    }

    /** The integer digits grouped by thousands ("1234567" gives "1,234,567"). */
    public static String groupDigits(String digits) {
        return new DecimalFormat("#,##0").format(new BigDecimal(toPlainNumber(digits)));
    }

    /** The amount typed or shown without its grouping ("1,234.50" gives "1234.50"). */
    public static String toPlainNumber(String amount) {
        return amount.replace(",", "").trim();
    }

    /** The same as toPlainNumber: an amount of an input as a number to parse. */
    public static String normalizeAmount(String amount) {
        return toPlainNumber(amount);
    }

    /** The first amount in a text such as a label with its currency ("0" with none). */
    public static String extractAmount(String text) {
        Matcher m = NUMBER.matcher(text);
        return m.find() ? toPlainNumber(m.group()) : "0";
    }

    /** The amount a label shows as the shortest plain number ("Pay ¥1,200.00" gives "1200"). */
    public static String parse(String text) {
        BigDecimal amount = new BigDecimal(extractAmount(text));
        return amount.signum() == 0 ? "0" : amount.stripTrailingZeros().toPlainString();
    }

    /** The log-in password as the user center takes it. */
    public static String encode(String password) {
        return UCUtil.encryptMD5WithSalt(password);
    }

    /** A lock's remaining time in seconds as hours, minutes and seconds ("1:05:00"). */
    public static String formatRemainTime(Context context, int seconds) {
        return String.format(Locale.ENGLISH, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
