/*
 * Serves a JavaScript module registered as "lang" that returns the text of a light component's
 * language resource file to the calling script. getLanguage reads the app's language type, finds
 * the component from the "component_id" value in the native context, and builds the component's
 * i18n folder path, optionally under a widget page folder taken from the "uri" parameter.
 * getMatchLanguage then picks a language whose file exists locally. The file is read from the APK
 * assets or from the file system, depending on the component's location. The folder path is kept
 * in a field so the later existence checks can probe candidate files, and every result or error
 * goes back through the context's success or fail callbacks.
 */
package com.nd.smartcan.appfactory.js;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.internal.Files;
import com.nd.android.react.wrapper.NativeContext;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Language implements IJsModule {
    private static final String I18N = "i18n";// 语言文件的存放文件夹
    private static final String CONFIG_PATH = "app_factory/app/config.json";
    private static final String DEFAULT_TYPE = "default"; // 语言资源的最后默认key
    private static final String DEFAULT_LANG_TYPE = "zh-CN"; // 如果从ENV中没有取到语言类型，那么采用默认值"zh-CN"

    private static final String JSON_SUFFIX = ".json"; // 语言资源文件后缀
    static final String TAG = Language.class.getSimpleName();

    /**
     * Assigned by getLanguage before getMatchLanguage runs, because isLocalLangExist builds every
     * probe path from it. Each getLanguage call overwrites both this field and langFilePath.
     */
    private String langFolderPath = null;
    private String langFilePath = null;

    public Language() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return "lang";
    }

    @JsMethod(sync = false)
    public void getLanguage(NativeContext context, JSONObject param) {
        String appLanguageType = AppFactory.instance().getAppLanguageType();
        // The app language type is mapped through the config to an enabled language name; an empty
        // result falls back to "zh-CN".
        String languageType = ConfigUtils.getEnableLanguageName(appLanguageType);
        if (TextUtils.isEmpty(languageType)) {
            Logger.w(Language.class, "Could not get language type, use default zh-cn");
            languageType = DEFAULT_LANG_TYPE;
        }

        // The component id is expected to be stored in the context as a String under
        // "component_id".
        Object businessIdObj = context.getValue("component_id");
        String componentId = (String) businessIdObj;

        LightComponent lightComponent = LightAppFactory.getInstance().getLightComponentList().getItem(componentId, 1);
        // An unknown component id ends the call with a fail callback before any path is built.
        if (lightComponent == null) {
            context.fail(ProtocolUtils.getErrorMessage(false, "Could not get lightComponent, componentId:" + componentId));
            return;
        }

        String curPath = Path.getPath(context.getContext(), lightComponent);// 获取组件路径
        String widgetPageId = getWidgetPageId(param);
        // For example, a component path P and a widget page id "demo_style/custom_multitab_pane"
        // give the folder P/main/demo_style/custom_multitab_pane/i18n; an empty page id gives
        // P/main/i18n.
        StringBuilder langFolderPathBuilder = new StringBuilder(curPath + File.separator + "main");
        if (!TextUtils.isEmpty(widgetPageId)) {
            langFolderPathBuilder.append(File.separator).append(widgetPageId);
        }
        langFolderPathBuilder.append(File.separator).append(Language.I18N);
        langFolderPath = langFolderPathBuilder.toString();
        languageType = getMatchLanguage(context.getContext(), languageType, lightComponent.getLocation());// 获取匹配的语言
        langFilePath = langFolderPath + File.separator + languageType + Language.JSON_SUFFIX;// 获取匹配语言文件的路径

        String content;
        // Asset components are checked and read through the AssetManager, data components through
        // the file system. Online or unknown locations fall through to the generic failure below.
        if (lightComponent.getLocation() == LightComponent.Location.ASSET) {// asset
            Logger.i(Language.class, "getLanguage: Location ASSET");
            if (isAssetFileExists(context.getContext(), langFilePath)) {
                content = readAssetFile(context.getContext(), langFilePath);
                if (content == null) {
                    context.fail(ProtocolUtils.getErrorMessage(false, "failed to get language file content"));
                    return;
                }
                context.success(content);
                return;
            } else {
                context.fail(ProtocolUtils.getErrorMessage(false, "can not find the language file in the asset folder"));
                return;
            }
        } else if (lightComponent.getLocation() == LightComponent.Location.DATA) {// data
            Logger.d(Language.class, "getLanguage: Location DATA");
            if (isFileExists(langFilePath)) {
                content = Tools.getFileString(langFilePath);
                if (content == null) {
                    context.fail(ProtocolUtils.getErrorMessage(false, "failed to get language file content"));
                    return;
                }
                context.success(content);
                return;
            } else {
                context.fail(ProtocolUtils.getErrorMessage(false, "can not find the language file in the data folder"));
                return;
            }
        } else if (lightComponent.getLocation() == LightComponent.Location.ONLINE) {// online
            Logger.d(Language.class, "getLanguage: Location ONLINE");
        } else {
            Logger.d(Language.class, "getLanguage: Location NOT FOUND");
        }

        Logger.d(Language.class, "getLanguage: failed");
        context.fail(ProtocolUtils.getErrorMessage(false, "error read language file"));
        return;
    }

    /**
     * Derives the page folder from the path part of the "uri" parameter, dropping the leading
     * slash and the last segment; a null param, a missing key or a malformed URI all yield "".
     */
    String getWidgetPageId(JSONObject param) {
        Object uriObject = null;
        try {
            // JSONObject.get throws when "uri" is absent; the exception is caught, so uriObject
            // stays null.
            uriObject = (param != null ? param.get("uri") : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uri = (uriObject instanceof String) ? (String) uriObject : null;
        URI curUri = null;
        if (uri != null) {
            try {
                curUri = new URI(uri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        String widgetPageId = "";
        if (curUri == null) {
            return widgetPageId;
        }
        // 处理uri参数   /demo_style/custom_multitab_pane/index.html#!/multi_tab/1--》demo_style/custom_multitab_pane
        String curUriPath = curUri.getPath();
        if (TextUtils.isEmpty(curUriPath) || curUriPath.lastIndexOf("/") == -1) {
            Logger.e(Language.TAG, curUri.toString() + " is a invalid uri");
            return widgetPageId;
        }

        // "/demo_style/custom_multitab_pane/index.html" has its last "/" at index 31, so
        // substring(1, 31) is "demo_style/custom_multitab_pane". "/index.html" has its last "/" at
        // 0 and gives "". URI.getPath excludes any "#!..." fragment.
        widgetPageId = curUriPath.lastIndexOf("/") == 0 ? "" : curUriPath.substring(1, curUriPath.lastIndexOf("/"));
        return widgetPageId;
    }

    /**
     * 获取当前应用能识别的语言类型
     *
     * @param context    上下文
     * @param languageType 组件所要显示的语言，adr 一般是zh-CN
     * @return 当前应用能识别的语言
     */
    public String getMatchLanguage(Context context, String languageType, LightComponent.Location location) {
        // Matching runs in three stages: the exact type if it is in language_list and its file
        // exists, then the first existing member of a language_group that contains the type, then
        // the environment's default. It returns null when any of the environment objects is
        // missing or has the wrong shape.
        List<String> languageList;

        Object languagelistObject = AppFactory.instance().getEnvironmentObject("language_list");
        languageList = (languagelistObject instanceof List) ? (List<String>) languagelistObject : null;
        if (languageList == null) {
            Logger.w(Language.class, "failed to get languages list");
            return null;
        }

        // 1.获取所有语言类型的列表，判断当前组件要显示的语言是否一个合法的标准语言
        if (languageList.contains(languageType) && isLocalLangExist(context, languageType, location)) {// 如果当前语言在语言列表中并且本地包含该语言关联的文件
            Logger.i(Language.class, "find matched language in language_list");
            return languageType;
        }

        List<List<String>> languagesGroups;

        Object languagesGroupsObject = AppFactory.instance().getEnvironmentObject("language_group");
        languagesGroups = (languagesGroupsObject instanceof List) ? (List<List<String>>) languagesGroupsObject : null;
        if (languagesGroups == null) {
            Logger.w(Language.class, "failed to get languages group");
            return null;
        }

        // 2.匹配相同语言组内的其他语言
        for (List<String> languages : languagesGroups) {// 遍历所有语言标签列表
            if (languages.contains(languageType)) {// 如果在所有语言标签列表中找到该语言
                for (String curType : languages) {// 遍历该语言所在语言列表(包括该语言)
                    if (isLocalLangExist(context, curType, location)) {// 如果本地包含该语言关联的文件
                        Logger.i(Language.class, "find matched language in language_group");
                        return curType;
                    }
                }
            }
        }

        // 3.匹配默认语言
        String defaultLang = null;
        // The default language is expected as a Map whose "default" key holds a String.
        Object defaultObject = AppFactory.instance().getEnvironmentObject("language_default");
        if (defaultObject instanceof Map) {
            Object defaultType = ((Map) defaultObject).get(DEFAULT_TYPE);
            defaultLang = (defaultType instanceof String) ? (String) defaultType : null;
        }

        if (defaultLang == null) {
            Logger.w(Language.class, "failed to get default language");
            return null;
        }

        if (isLocalLangExist(context, defaultLang, location)) {
            return defaultLang;
        } else {//最后默认返回default
            // The literal "default" is returned without checking, so the caller then looks for
            // default.json.
            return DEFAULT_TYPE;
        }
    }

    /**
     * Only DATA and ASSET locations can report an existing file; any other location logs a warning
     * and returns false.
     */
    private boolean isLocalLangExist(Context context, String languageType, LightComponent.Location location) {
        String fileName = languageType + JSON_SUFFIX;
        String fileNamePath = langFolderPath + File.separator + languageType + JSON_SUFFIX;
        if (location == LightComponent.Location.DATA) {
            return isFileExists(fileNamePath);
        } else if (location == LightComponent.Location.ASSET) {
            return isAssetFileExists(context, fileNamePath);
        } else {
            Logger.w(getClass(), "Should not be here!!, Location must local");
        }
        return false;
    }

    /**
     * A successful open is treated as proof that the asset exists; the stream is closed in finally
     * so the probe does not leak it.
     */
    private boolean isAssetFileExists(Context context, String filename) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(filename);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isFileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * Asset content comes from JsonFileUtils; getLanguage treats a null result as a read failure.
     */
    private String readAssetFile(Context context, String filePath) {
        return JsonFileUtils.getJosnFromFile(context, filePath);
    }

    private String readFile(String filePath) throws IOException {
        byte[] buffer = Files.toByteArray(new File(filePath));
        return new String(buffer, "UTF-8");
    }
}
