/*
 * Adds no methods; it only gives the setting-item creator a distinct type.
 */
package com.nd.android.im.extend.interfaces.view.settingitem;

public interface ICommonSettingItemCreator_Chat extends ICommonSettingItemCreator{}
