package com.nd.android.im.remind.sdk.basicService.utils;

/**
 * The repeat of a time strategy's cron expression.
 */
public enum TmCronType {
    NONE,
    EVERY_DAY,
    EVERY_WEEK
}
