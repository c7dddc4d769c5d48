package com.nd.module_im.plugin.service;

/**
 * A plug-in's extra setting on a friend's detail page.
 */
public interface IFriendDetailExtraSettingService {
}
