/*
 * Applies the current language's configuration from one light component to the app-wide
 * configuration held by ConfigManager. A caller builds the manager with a component id, a type (0
 * or 1) and a protocol URL, then calls refresh. refresh looks the component up in
 * LightAppFactory's list and checks that its create time is newer than the one ConfigManager
 * holds. It then resolves the component's root directory and opens the i18n subfolder whose name
 * equals ProtocolUtils.getLocalConfig(). The build.json, pages.json and widgets.json found there
 * are parsed and put into the maps returned by ConfigManager's getters.
 */
package com.nd.smartcan.appfactory.script.config;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.Map;

public class LightConfigManager {
    private static final String TAG = LightConfigManager.class.getName();
    /**
     * Context used for path resolution and JSON parsing; the other three fields fix which
     * component refresh works on and how its root is found.
     */
    private Context mContext;
    private String mComponentId;
    /**
     * Only 0 and 1 are looked up in refresh; any other value makes refresh do nothing.
     */
    private int mType;
    private String mProtocolUrl;

    /**
     * Names joined with File.separator under the component root: root/i18n/<language>/build.json
     * and so on.
     */
    private String I18N = "i18n";
    private String BUILD_JSON = "build.json";
    private String PAGES_JSON = "pages.json";
    private String WIDGETS_JSON = "widgets.json";


    public LightConfigManager(Context context, String componentId, int type, String url) {
        mContext = context;
        mComponentId = componentId;
        mType = type;
        mProtocolUrl = url;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPageConfigById(String componentId){
        return null;
    }

    public String getComponentConfigById(String componentId){
        return null;
    }

    public String getWidgetConfigById(String componentId){
        return null;
    }

    public void refresh(){
        // Stays null when mType is neither 0 nor 1 or the list has no matching item, and the null
        // check below then skips the whole refresh.
        LightComponent lightComponent = null;
        if(mType == 0){
            lightComponent = LightAppFactory.getInstance().getLightComponentList().getItem(mComponentId, 0);
        }else if(mType == 1){
            lightComponent = LightAppFactory.getInstance().getLightComponentList().getItem(mComponentId, 1);
        }

        if(lightComponent != null){
        // shouldUpdateComponent also stores the new create time, so a second refresh with the same
        // component data returns false and applies nothing.
        boolean updateComponentFlag = shouldUpdateComponent(mComponentId, lightComponent.getCreateTime());
        if(updateComponentFlag){
            String loadedUrl = "";
            if(lightComponent.getLocation().equals(LightComponent.Location.ONLINE)){
                String scheme = "local://";
                String componentUri =  mProtocolUrl.substring(scheme.length() + mComponentId.length());
                String localPageRoot = lightComponent.getHost();
                // For online components the root is the component's host; a null host leaves
                // loadedUrl null and only a warning is logged below.
                if(localPageRoot != null && componentUri != null){
                    loadedUrl = localPageRoot;
                }else {
                    loadedUrl = null;
                }
            }else if(lightComponent.getLocation().equals(LightComponent.Location.DATA)){
                // Components stored on the device get their root from Path, built from id, type,
                // location and create time.
                loadedUrl = Path.getPath(mContext, lightComponent.getComponentId(), lightComponent.getType(), lightComponent.getLocation(), lightComponent.getCreateTime());
            }else {
                loadedUrl = null;
            }

            String i18nPath = "";
            if(loadedUrl == null){
                Logger.w(TAG, "loadedUrl == null");
            }else{
                i18nPath = loadedUrl + File.separator + I18N;
                File pageRoot = new File(i18nPath);
                String[] files = pageRoot.list();
                // A missing folder (list returns null) logs an error and an empty one logs a
                // warning; in both cases no config changes, although the newer create time has
                // already been recorded.
                if(files == null || files.length == 0){
                    if (files == null){
                        Logger.e(TAG, i18nPath + ":该文件夹不存在!");
                    } else if (files.length == 0){
                        Logger.w(TAG, i18nPath + ":该文件夹内容为空!");
                    }
                }else {
                    // Only the folder whose name equals the local config is applied; folders for
                    // other languages are ignored, and if none matches nothing is updated.
                    String localConfig = ProtocolUtils.getLocalConfig();
                    for(String file : files) {
                        String language = file;
                        String languagePath = i18nPath + File.separator + language;
                        if(language.equals(localConfig)){
                            updateAllJson(languagePath);
                        }
                    }
                }
            }
        }
        }
    }

    /**
     * Each of the three files is optional and handled independently, in the order build, pages,
     * widgets; a missing file leaves that part of the configuration unchanged.
     */
    private void updateAllJson(String languagePath){
        String buildJsonPath = languagePath + File.separator + BUILD_JSON;
        File buildJsonFile = new File(buildJsonPath);
        if(buildJsonFile.exists()){
            Map<String, Map<String, Object>> buildMap = JsonFileUtils.parseBuildProperty(mContext, buildJsonPath, false);
            updateBuildJson(buildMap);
        }

        String pagesJsonPath = languagePath + File.separator + PAGES_JSON;
        File pagesJsonFile = new File(pagesJsonPath);
        if(pagesJsonFile.exists()){
            Map<String, Object> pagesMap = ConfigUtils.parseAllConfig(mContext, pagesJsonPath, false);
            updatePagesJson(pagesMap);
        }

        String widgetsJsonPath = languagePath + File.separator + WIDGETS_JSON;
        File widgetsJsonFile = new File(widgetsJsonPath);
        if(widgetsJsonFile.exists()){
            Map<String, Map<String, Object>> widgetMap = JsonFileUtils.parseWidget(mContext, widgetsJsonPath, false);
            updateWidgetsJson(widgetMap);
        }
    }

    /**
     * Returns true only when the config manager is a ConfigManager, it knows the component, and
     * the new time is strictly greater, e.g. stored 100, incoming 120 stores 120 and returns true,
     * while a later call with 120 returns false.
     */
    private boolean shouldUpdateComponent(String componentId, long createTime){
        boolean updateComponentFlag = false;
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if(configManager instanceof ConfigManager){
            ComponentEntry componentEntry = ((ConfigManager) configManager).getComponentEntryByKey(componentId);
            if(componentEntry == null){
                Logger.w(TAG, "找不到该组件， ComponentID = " + componentId);
            }else{
                if(createTime > componentEntry.createTime){
                        componentEntry.setCreateTime(createTime);
                        updateComponentFlag = true;
                }
            }
        }

        return updateComponentFlag;
    }

    /**
     * Merges property keys into entries that already exist; components present only in the file
     * are skipped, and properties absent from the file keep their old values.
     */
    private void updateBuildJson(Map<String, Map<String, Object>> map){
        if(map == null || map.size() == 0){
            return;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if(configManager instanceof ConfigManager){
            Map<String, ComponentEntry> buildJsonAll = ((ConfigManager)configManager).getBuildMap();
            for(String key : map.keySet()){
                ComponentEntry componentEntry = buildJsonAll.get(key);
                if(componentEntry != null){
                    componentEntry.mPropertyMap.putAll(map.get(key));
                }
            }
        }
    }

    /**
     * Unlike build.json, each top-level key from pages.json replaces the whole existing entry or
     * adds a new one.
     */
    private void updatePagesJson(Map<String, Object> map){
        if(map == null || map.size() == 0){
            return;
        }

        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if(configManager instanceof ConfigManager){
            Map<String, Object> pagesJsonAll = ((ConfigManager)configManager).getPagesMap();
            for(String key : map.keySet()){
                pagesJsonAll.remove(key);
                pagesJsonAll.put(key, map.get(key));
            }
        }
    }

    /**
     * Same whole-entry replacement as pages, applied to the widget map; keys not in the file are
     * kept.
     */
    private void updateWidgetsJson(Map<String, Map<String, Object>> map){
        if(map == null || map.size() == 0){
            return;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if(configManager instanceof ConfigManager){
            Map<String, Map<String, Object>> widgetMapAll;
            widgetMapAll = ((ConfigManager)configManager).getWidgetMap();
            for (String key : map.keySet()) {
                widgetMapAll.remove(key);
                widgetMapAll.put(key, map.get(key));
            }
        }
    }
}
