/*
 * Opens the conference file list for one conversation. getPage names the target activity by a
 * class-name string. goPage requires non-empty conversationId and contactId values, logging a
 * warning and returning early otherwise. It then starts ChatFileListActivity_CNF2 with the contact
 * id converted to a long and the conversation id as given.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_CNF2;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.core.utils.StringUtils;

public class CompPage_ConfFile extends CompPage_Base
{
    private static final String PAGE_CNF_FILE = "conf_file";
    private static final String KEY_CONV_ID = "conversationId";
    private static final String KEY_CONTACT_ID = "contactId";

    @Override
    public String getPageName() {
        return PAGE_CNF_FILE;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // The activity is named by its fully qualified class name rather than a class reference,
        // so moving or renaming ChatFileListActivity_CNF2 means updating this string by hand.
        return new PageWrapper("com.nd.module_im.chatfilelist.activity.ChatFileListActivity_CNF2");
    }



    @Override
    public void goPage(Context context, PageUri pageUri) {

        Map<String, String> params = pageUri.getParam();
        if (params == null) {
            Logger.w("CompPage_CnfFile", "param is null");
            return;
        }

        String convId = params.get(KEY_CONV_ID);
        if (TextUtils.isEmpty(convId)) {
            Logger.w("CompPage_CnfFile", "convId is empty");
            return;
        }

        String contactId = params.get(KEY_CONTACT_ID);
        if (TextUtils.isEmpty(contactId)) {
            Logger.w("CompPage_CnfFile", "contactId is empty");
            return;
        }

        ChatFileListActivity_CNF2.start(context, StringUtils.getLong(contactId), convId);
    }
}
