/*
 * Implementations report the current language as a string.
 */
package com.nd.android.coresdk.message.multiLanguage;

/**
 * 本地化接口，实现此接口返回当前语言
 */
public interface ILocale {
    String getLanguage();
}
