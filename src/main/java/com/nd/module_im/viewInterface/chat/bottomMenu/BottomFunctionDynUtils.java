/*
 * Builds the chat input's bottom-menu entries from key-value data providers found by filter name.
 * Each provider returns a JSON array string for a key; entries are parsed, invalid ones are
 * dropped, and buildFunctions wraps the rest as BottomFunction_FromProvider items. Two sources are
 * read: one keyed by the chat type value and cached per type in a static map, and one keyed by a
 * JSON contact string and read again on each call. mergeFunctions then lets provider entries
 * replace built-in BottomFunction_DynChatInput entries that have the same uri.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BottomFunctionDynUtils {



    @Nullable
    private static BottomFunctionProviderData parseFunction(JSONObject object) {
        String componentId = object.optString("cmpId");

        int iconResId = object.optInt("icon");

        String url = object.optString("url");

        int titleId = object.optInt("title");

        if (TextUtils.isEmpty(url) || titleId == 0 || iconResId == 0) {
            Logger.e("BottomFuntionDynUtils", "json " + object.toString());
            return null;
        }

        BottomFunctionProviderData funcData = new BottomFunctionProviderData();
        funcData.CompID = componentId;
        funcData.IconResID = iconResId;
        funcData.Url = url;
        funcData.TitleResID = titleId;

        return funcData;

    }

    /**
     * Caches loadProviderData results by chat type value. Stored lists are never null, so once a
     * type is stored, even as an empty list, the providers are not queried again for it while this
     * class stays loaded.
     */
    private static Map<Integer, List<BottomFunctionProviderData>> sProviderCache = new HashMap<>();
    /**
     * provider方式实现的底部菜单
     */
    @NonNull
    public static List<BottomFunctionProviderData> loadProviderData(ChatType2 chatType2) {


        // Hands back the cached list instance itself, so any change a caller makes to it shows up
        // on later calls for the same chat type.
        if (sProviderCache.get(chatType2.getValue()) != null) {
            return sProviderCache.get(chatType2.getValue());
        }


        List<IKvDataProvider> providers = AppFactory.instance().
                getDataCenter().queryKvProviderByFilter("com.nd.social.im.GetChatInputMenuItem");

        // An empty list is cached here too, so the provider query is not repeated for this chat
        // type.
        if (providers == null) {
            List<BottomFunctionProviderData> functions = new ArrayList<>();
            sProviderCache.put(chatType2.getValue(), functions);
            return functions;

        } else {
            List<BottomFunctionProviderData> functionList = new ArrayList<>();

            for (IKvDataProvider provider : providers) {
                // Each provider is asked with the chat type's integer value written as a decimal
                // string.
                String json = provider.getString(chatType2.getValue() + "");

                if (!TextUtils.isEmpty(json)) {
                    // A malformed array or element stops parsing for this provider only; entries
                    // already added from it are kept and the loop goes on with the next provider.
                    try {
                        JSONArray jsonArray = new JSONArray(json);

                        for (int i = 0, size = jsonArray.length(); i < size; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            BottomFunctionProviderData data = parseFunction(object);
                            if (data != null) {
                                functionList.add(data);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            sProviderCache.put(chatType2.getValue(), functionList);
            return functionList;
        }

    }

    public static List<IBottomFunction> buildFunctions(ChatType2 chatType2,
                                                       IConversation conversation, BottomFunction_DynChatInput.TypeClickListener typeClickListener) {
        // Type-keyed entries come first, then conversation-specific ones; an entry present in both
        // sources is added twice.
        List<IBottomFunction> functions = new ArrayList<>();

        List<BottomFunctionProviderData> providerFuncs = BottomFunctionDynUtils.loadProviderData(chatType2);


        for (BottomFunctionProviderData providerData : providerFuncs) {
            functions.add(new BottomFunction_FromProvider(providerData.CompID,
                    providerData.IconResID, providerData.TitleResID, providerData.Url,
                    conversation, typeClickListener));
        }

        List<BottomFunctionProviderData> conversationProviderFuncs = BottomFunctionDynUtils.loadConversationProviderData(chatType2, conversation);
        for (BottomFunctionProviderData providerData : conversationProviderFuncs) {
            functions.add(new BottomFunction_FromProvider(providerData.CompID,
                    providerData.IconResID, providerData.TitleResID, providerData.Url,
                    conversation, typeClickListener));
        }



        return functions;
    }

    /**
     * Produces, for example, {"type":<P2P value>,"contactId":<chatter uri>}; for a chat type other
     * than P2P or Group the type key is left out. The empty string is returned only when building
     * the JSON throws.
     */
    private static String buildContactParams(ChatType2 chatType, IConversation conversation) {
        JSONObject json = new JSONObject();
        try {
            if (chatType == ChatType2.P2P) {
                json.put("type", ChatType2.P2P.getValue());
            } else if (chatType == ChatType2.Group) {
                json.put("type", ChatType2.Group.getValue());
            }

            json.put("contactId", conversation.getChatterURI());

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * provider方式实现的底部菜单
     */
    @NonNull
    public static List<BottomFunctionProviderData> loadConversationProviderData(ChatType2 chatType2,
                                                                                IConversation conversation) {


        // Not cached, unlike loadProviderData, because the provider key includes the
        // conversation's chatter uri.
        List<IKvDataProvider> providers = AppFactory.instance().
                getDataCenter().queryKvProviderByFilter("com.nd.social.im.GetChatInputMenuItem2");

        if (providers == null) {
            return new ArrayList<>();

        } else {
            String param = buildContactParams(chatType2, conversation);
            // An empty parameter, which comes only from a JSON failure, yields no entries instead
            // of querying providers with an empty key.
            if (TextUtils.isEmpty(param)) {
                return  new ArrayList<>();
            }


            List<BottomFunctionProviderData> functionList = new ArrayList<>();

            for (IKvDataProvider provider : providers) {
                // Same parsing and per-provider error handling as loadProviderData, but the key is
                // the JSON contact string.
                String json = provider.getString(param);

                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONArray jsonArray = new JSONArray(json);

                        for (int i = 0, size = jsonArray.length(); i < size; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            BottomFunctionProviderData data = parseFunction(object);
                            if (data != null) {
                                functionList.add(data);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            return functionList;
        }

    }

    /**
     * 合并两个list, 可能引起顺序变化.
     * origin中uri与extra某项url相同的BottomFunction_DynChatInput会被去掉, extra追加在末尾
     */
    public static List<IBottomFunction> mergeFunctions(
            List<IBottomFunction> origin, List<IBottomFunction> extra) {

        // Example: origin [A, B(uri u1), C(uri u2)], where A is not a BottomFunction_DynChatInput,
        // merged with extra [X(url u1)] gives [A, C, X]. Items that are not
        // BottomFunction_DynChatInput are always kept in their original order.
        List<IBottomFunction> functions = new ArrayList<>();

        for (IBottomFunction f : origin) {
            if (!(f instanceof BottomFunction_DynChatInput)) {
                functions.add(f);
                continue;
            }

            String uri = ((BottomFunction_DynChatInput) f).getUri();
            boolean find = false;
            for (IBottomFunction extraF : extra) {
                // Every extra item is cast to BottomFunction_FromProvider for this comparison; a
                // null uri never equals a url, so such origin items are kept.
                if (!(((BottomFunction_FromProvider) extraF).getUrl().equals(uri))) {
                    continue;
                }

                find = true;
                break;
            }

            if (!find) {
                functions.add(f);
            }
        }

        // Extra items are appended in their given order after all surviving origin items.
        functions.addAll(extra);

        return functions;
    }

    public BottomFunctionDynUtils() {
    }
}
