package com.nd.android.store.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Sums and products of prices in decimal, so that 0.1 + 0.2 is 0.3, rounded to the cent.
 */
public final class PriceCalculator {

    private PriceCalculator() {
    }

    private static double cents(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double add(double a, double b) {
        return cents(BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)));
    }

    public static double multiply(double price, int count) {
        return cents(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)));
    }

    /** The price of a quantity. */
    public static double calculate(double price, int count) {
        return multiply(price, count);
    }

    public static double calculatePrice(double price, int count) {
        return multiply(price, count);
    }

    public static double computePrice(double price, int count) {
        return multiply(price, count);
    }

    /** Goods and shipping together. */
    public static double calculateTotal(double goods, double shipFee) {
        return add(goods, shipFee);
    }

    public static double addPrice(double goods, double shipFee) {
        return add(goods, shipFee);
    }
}
