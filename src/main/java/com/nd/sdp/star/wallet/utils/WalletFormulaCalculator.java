package com.nd.sdp.star.wallet.utils;

/**
 * Works out a tax formula once its amount is filled in: numbers with + - * / and brackets
 * ("(1000-800)*0.2" gives 40.0).
 */
public final class WalletFormulaCalculator {
    private final String mText;
    private int mPos;

    private WalletFormulaCalculator(String text) {
        mText = text;
    }

    /** The value of the expression; a malformed one throws IllegalArgumentException. */
    public static double conversion(String expression) {
        WalletFormulaCalculator calculator = new WalletFormulaCalculator(expression.replaceAll("\\s", ""));
        double value = calculator.sum();
        if (calculator.mPos != calculator.mText.length()) {
            throw new IllegalArgumentException("unexpected '" + calculator.mText.charAt(calculator.mPos) + "'");
        }
        return value;
    }

    private double sum() {
        double value = product();
        while (mPos < mText.length() && (mText.charAt(mPos) == '+' || mText.charAt(mPos) == '-')) {
            value = mText.charAt(mPos++) == '+' ? value + product() : value - product();
        }
        return value;
    }

    private double product() {
        double value = factor();
        while (mPos < mText.length() && (mText.charAt(mPos) == '*' || mText.charAt(mPos) == '/')) {
            value = mText.charAt(mPos++) == '*' ? value * factor() : value / factor();
        }
        return value;
    }

    private double factor() {
        if (mPos < mText.length() && mText.charAt(mPos) == '-') {
            mPos++;
            return -factor();
        }
        if (mPos < mText.length() && mText.charAt(mPos) == '(') {
            mPos++;
            double value = sum();
            if (mPos >= mText.length() || mText.charAt(mPos++) != ')') {
                throw new IllegalArgumentException("no closing bracket");
            }
            return value;
        }
        int start = mPos;
        while (mPos < mText.length() && (Character.isDigit(mText.charAt(mPos)) || mText.charAt(mPos) == '.')) {
            mPos++;
        }
        if (start == mPos) {
            throw new IllegalArgumentException("a number expected at " + start);
        }
        return Double.parseDouble(mText.substring(start, mPos));
    }
}
