/*
 * Answers the chat input's menu-item request with a JSON array string: key "1" gives a single
 * blessing item, and any other key gives an empty array "[]". The numeric getters return null,
 * both upDate methods do nothing, and the filter and name methods return fixed strings. No state
 * is kept between calls.
 */
package com.nd.module_birthdaywishes.sdk.provider;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 给聊天界面提供菜单项
 */
public class ChatInputMenuProvider extends KvDataProviderBase {
    public ChatInputMenuProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getString(String s) {
        JSONArray jsonArray = new JSONArray();
        try {
            // Calling equals on the literal keeps a null key from throwing; null falls through to
            // the empty array.
            if ("1".equals(s)) {
                JSONObject dsrxxMenu = new JSONObject();
                dsrxxMenu.put("cmpId", "com.nd.social.birthdaywishes");
                // Icon and title are stored as integer resource ids, not resolved text, so the
                // reader of the JSON must look them up.
                dsrxxMenu.put("icon", R.drawable.birthdaywishes_menu_icon_bless);
                // The "{peerUid}" placeholder is left literal in the URL for the receiver to
                // substitute.
                dsrxxMenu.put("url", "cmp://com.nd.social.birthdaywishes/birthdaywishes_effect_bless?peerUid={peerUid}");
                dsrxxMenu.put("title", R.string.birthdaywishes_blessing);
                jsonArray.put(dsrxxMenu);
            } else if ("2".equals(s)) {
                // 类型2暂无菜单项
            }
        } catch (Exception e) {
            // If a put fails, the error is printed and the array built so far is still returned,
            // so the caller never gets an exception.
            ThrowableExtension.printStackTrace(e);
        }
        return jsonArray.toString();
    }

    @Override
    public Float getFloat(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public Integer getInt(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public void upDate(String s, String s1) {

    }

    @Override
    public void upDate(Map<String, String> map) {

    }

    @Override
    public List<String> getProviderFilter() {
        List<String> filterList = new ArrayList<String>();
        // The list holds exactly one entry, the request name this provider answers.
        filterList.add("com.nd.social.im.GetChatInputMenuItem");
        return filterList;
    }

    @Override
    public String getProviderName() {
        return "com.nd.social.birthdaywishes:im_chat_input_menuItem";
    }
}
