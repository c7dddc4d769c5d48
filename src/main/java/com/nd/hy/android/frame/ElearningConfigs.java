/*
 * Exposes the e-learning frame's configuration as static methods that mostly forward to
 * NewElearningConfigs: app and encryption keys, project id and domain, client id, role, project
 * lists, and per-project rank, module and key-value settings. Where the library returns its own
 * model types, they are copied field by field into the frame's same-named models, so callers never
 * handle library types. Synchronous getters return null when the library does, while the
 * Observable variants convert each emitted value with flatMap. Static synchronized methods share
 * the class lock, so key syncing, initialisation and project-list requests run one at a time.
 */
package com.nd.hy.android.frame;

import android.util.Log;

import com.nd.hy.android.configs.NewElearningConfigs;
import com.nd.hy.android.configs.data.model.ProjectVo;
import com.nd.hy.android.configs.data.model.RankConfigItem;
import com.nd.hy.android.configs.data.model.ResItem;
import com.nd.hy.android.frame.data.model.KVInfoVo;
import com.nd.hy.android.frame.data.model.RankConfigs;
import com.nd.hy.android.frame.data.model.ResItemsVo;
import com.nd.hy.android.frame.data.model.UcOrganizationItem;
import com.nd.hy.android.frame.protocol.ConfigsPlatfrom;
import com.nd.hy.android.frame.protocol.IPlatform;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 配置信息管理类 .
 *
 */
public class ElearningConfigs {

    public static final int PARAM_CODE_SUCCESS = 0;// 远程请求成功
    public static final int PARAM_CODE_REQUEST_ERROR = 1;// 远程请求失败
    public static final int PARAM_CODE_KEY_ERROR = 2;// 远程服务解密失败

    public static final String PARAM_CODE = "e_cnf_code";
    public static final String PARAM_VR_ELEARNING_PROJECT = "e_vr_learning_project";
    public static final String EVENT_KEY_PROJECT_UPDATE = "event_e_vr_learning_project";
    public static final String EVENT_KEY = "ele_config";
    public static final String PARAM_APP_ID = "e_cnf_appid";
    public static final String PARAM_PROJECT_KEY = "e_cnf_key";
    public static final String PARAM_PROJECT_ID = "e_cnf_projectid";
    public static final String ORG_TYPE = "org_type";



    static boolean sHasInit = false;
    public static IPlatform PLATFORM = ConfigsPlatfrom.FORMAL;

    /**
     * 获取加密密匙
     */
    public static String getSrcKey() {
        return NewElearningConfigs.getSrcKey();
    }

    /**
     * 同步获取加密密匙
     */
    public static String getSyncSrcKey() {
        return NewElearningConfigs.getSyncSrcKey();
    }

    /**
     * 获取Appkey
     */
    public static String getAppKey() {
        return NewElearningConfigs.getAppKey();
    }

    /**
     * 获取项目信息vo
     *
     * @return 项目信息
     */
    public static ProjectVo getSyncProjectVo() {
        return NewElearningConfigs.getSyncProjectVo();
    }

    /**
     * 获取项目id的域名
     */
    public static String getSyncProjectDomain() {
        return NewElearningConfigs.getSyncProjectDomain();
    }

    /**
     * 同步获取Appkey
     */
    public static String getSyncAppKey() {
        // Logs a debug line on each call before delegating; regetSyncAppKey reaches the same
        // library call without the log.
        Log.d("eframe","getsyncappkey");
        return NewElearningConfigs.getSyncAppKey();
    }

    public static boolean hasForceKey() {
        return NewElearningConfigs.hasForceKey();
    }

    /**
     * 同步获取Appkey
     */
    public static String regetSyncAppKey() {
        // Same library call as getSyncAppKey, minus the log line; nothing here forces a fresh
        // fetch.
        return NewElearningConfigs.getSyncAppKey();
    }

    /**
     * 远程同步APP_KEY
     */
    public static synchronized void remoteKeySync() {
        // Holds the class lock for the whole remote sync, so a concurrent setProjectKey, init or
        // handleBuildInKey call waits until it finishes.
        NewElearningConfigs.remoteKeySync();
    }

    public static synchronized void reRemoteKeySync() {
        NewElearningConfigs.reRemoteKeySync();
    }

    /**
     * 设置组织key
     *
     * @param secrekey 组织key
     */
    public static synchronized void setProjectKey(String secrekey) {
        // Shares the class lock with the key-sync and init methods, so it never runs while one of
        // them is in progress.
        NewElearningConfigs.setProjectKey(secrekey);
    }

    /**
     * 获取项目id
     */
    public static String getProjectId() {
        return NewElearningConfigs.getProjectId();
    }

    /**
     * 获取client Id
     */
    public static String getClientId() {
        return NewElearningConfigs.getClientId();
    }

    /**
     * 获取身份
     */
    public static String getRole() {
        return NewElearningConfigs.getRole();
    }

    /**
     * 保存传递过来的身份
     *
     * @param role 身份
     */
    public static void saveRole(String role) {
        NewElearningConfigs.saveRole(role);
    }

    /**
     * 已废弃，不执行任何操作
     *
     * @param envType 环境变量
     */
    @Deprecated
    public static void init(ProtocolConstant.ENV_TYPE envType) {
    }

    /**
     * 初始化key 请在代码开始处，只需运行一次。
     */
    @Deprecated
    public static synchronized void init(ComponentBase component) {
        // The component argument is ignored; the call behaves exactly like init() with no
        // arguments.
        init();
    }

    public static synchronized void init() {
        // Unlike init(ENV_TYPE), which does nothing, this overload reaches the library.
        NewElearningConfigs.init();
    }

    /**
     * 获取对应的多项目模式下的业务Appkey
     */
    public static synchronized String getAppKeyInMutilProjectMode() {
        return NewElearningConfigs.getAppKeyInMutilProjectMode();

    }

    /**
     * 处理内建key，初始appkey
     */
    public static synchronized void handleBuildInKey() {
        NewElearningConfigs.handleBuildInKey();
    }

    /**
     * 通过加密Key得到appkey
     *
     * @param srcKey 加密Key
     */
    private static boolean decrypt(String srcKey) {
        return NewElearningConfigs.decrypt(srcKey);
    }

    /**
     * 退出调用
     */
    public static void logout() {
        NewElearningConfigs.logout();
    }


    /**
     * 请求获取projectList
     *
     * @return 自定义项目列表
     */
    public static List<UcOrganizationItem> getProjectList() {
        // Issues the same remote project-list request that remoteRequestProjectList makes, but
        // without taking the class lock.
        List<com.nd.hy.android.configs.data.model.UcOrganizationItem> configUcOrganizationItems = NewElearningConfigs.remoteRequestProjectList();
        List<UcOrganizationItem> eframeUcOrgitems = null;
        // A null or empty library list yields null rather than an empty list; for example, zero
        // items from the library return null, so callers must null-check.
        if (configUcOrganizationItems != null && configUcOrganizationItems.size() != 0) {
            eframeUcOrgitems = new ArrayList<>();
            for (com.nd.hy.android.configs.data.model.UcOrganizationItem ucOrganizationItem : configUcOrganizationItems) {
                // Each library item is copied through the six-argument constructor in the order
                // project id, client id, client secret, package key, alias, favicon URL; a field
                // added to either model must be added here and in the three other converters.
                eframeUcOrgitems.add(new UcOrganizationItem(ucOrganizationItem.getProjectId(), ucOrganizationItem.getClientid(), ucOrganizationItem.getClientSecret(), ucOrganizationItem.getPackageKey(), ucOrganizationItem.getAlias(), ucOrganizationItem.getFaviconUrl()));
            }
        }
        return eframeUcOrgitems;
    }


    /**
     * 获取支持VR的项目
     *
     * @return null:没有VR项目
     */
    public static UcOrganizationItem getGetVrSupportProject() {
        com.nd.hy.android.configs.data.model.UcOrganizationItem configUcOrganizationItem = NewElearningConfigs.getGetVrSupportProject();
        UcOrganizationItem eframeUcOrgitems = null;
        // Null from the library means no VR project and is passed through as null.
        if (configUcOrganizationItem != null) {
            eframeUcOrgitems = new UcOrganizationItem(configUcOrganizationItem.getProjectId(), configUcOrganizationItem.getClientid(), configUcOrganizationItem.getClientSecret(), configUcOrganizationItem.getPackageKey(),
                    configUcOrganizationItem.getAlias(), configUcOrganizationItem.getFaviconUrl());
        }

        return eframeUcOrgitems;
    }


    /**
     * 远程请求 ProjectList
     *
     * @return 自定义项目列表
     */
    public static synchronized List<UcOrganizationItem> remoteRequestProjectList() {
        // Same conversion as getProjectList, run under the class lock so it does not overlap key
        // syncing or initialisation.
        List<com.nd.hy.android.configs.data.model.UcOrganizationItem> configUcOrganizationItems = NewElearningConfigs.remoteRequestProjectList();
        List<UcOrganizationItem> eframeUcOrgitems = null;
        if (configUcOrganizationItems != null && configUcOrganizationItems.size() != 0) {
            eframeUcOrgitems = new ArrayList<>();
            for (com.nd.hy.android.configs.data.model.UcOrganizationItem ucOrganizationItem : configUcOrganizationItems) {
                eframeUcOrgitems.add(new UcOrganizationItem(ucOrganizationItem.getProjectId(), ucOrganizationItem.getClientid(), ucOrganizationItem.getClientSecret(), ucOrganizationItem.getPackageKey(), ucOrganizationItem.getAlias(), ucOrganizationItem.getFaviconUrl()));
            }
        }
        return eframeUcOrgitems;
    }


    /**
     * 设置vr学习的项目自定义项目ID
     *
     * @param item 项目，null 时清除
     */
    public static void setVrLearningProject(final UcOrganizationItem item) {
        if (item == null) {
            // Null is passed straight to the library; this is how clearSaveVrLearningProject
            // clears the stored project.
            NewElearningConfigs.setVrLearningProject(null);
        } else {
            // Copies the frame item back into the library model through setters, the reverse of
            // the constructor-based copy in getProjectList.
            com.nd.hy.android.configs.data.model.UcOrganizationItem configUcOrganizationItem = new com.nd.hy.android.configs.data.model.UcOrganizationItem();
            configUcOrganizationItem.setAlias(item.getAlias());
            configUcOrganizationItem.setClientid(item.getClientid());
            configUcOrganizationItem.setClientSecret(item.getClientSecret());
            configUcOrganizationItem.setFaviconUrl(item.getFaviconUrl());
            configUcOrganizationItem.setPackageKey(item.getPackageKey());
            configUcOrganizationItem.setProjectId(item.getProjectId());
            NewElearningConfigs.setVrLearningProject(configUcOrganizationItem);
        }
    }


    /**
     * 清除VR项目自定义ID
     */
    public static void clearSaveVrLearningProject() {
        setVrLearningProject(null);
    }
    /**
     * 班级榜单RankConfigs
     * @param sProjectId 项目id
     */
    public static Observable<RankConfigs> getRankConfigsObservable(final String sProjectId) {
        // flatMap wraps each converted value in Observable.just, so the returned stream emits one
        // RankConfigs per library emission and passes library errors through unchanged.
        return NewElearningConfigs.getRankConfigsObservable(sProjectId).flatMap(new Func1<com.nd.hy.android.configs.data.model.RankConfigs, Observable<RankConfigs>>() {
            @Override
            public Observable<RankConfigs> call(com.nd.hy.android.configs.data.model.RankConfigs configRankConfigs) {
                RankConfigs resultRankConfigs = new RankConfigs();
                List<RankConfigItem> configRankConfigItems = configRankConfigs.getItems();
                // With no items the emitted RankConfigs is still non-null; setItems is simply
                // never called on it.
                if(configRankConfigItems != null && configRankConfigItems.size() > 0){
                    List<com.nd.hy.android.frame.data.model.RankConfigItem> eframeRankConfigItems = new ArrayList<>();
                    for(RankConfigItem rankConfigItem: configRankConfigItems){
                        // The frame item takes its fields in the order type, rank URL, URL type,
                        // status.
                        eframeRankConfigItems.add(new com.nd.hy.android.frame.data.model.RankConfigItem(rankConfigItem.getType(),rankConfigItem.getRankUrl(),rankConfigItem.getUrlType(),rankConfigItem.getStatus()));
                    }
                    resultRankConfigs.setItems(eframeRankConfigItems);
                }

                return Observable.just(resultRankConfigs);
            }
        });
    }

    /**
     * 获取功能模块
     * @param sProjectId 项目id
     */
    public static Observable<ResItemsVo> getModulSettingsObservable(final String sProjectId) {
        // Follows the rank stream's pattern: each ResItem is rebuilt from name, type and status,
        // and an empty or null list leaves setItems uncalled.
        return NewElearningConfigs.getModulSettingsObservable(sProjectId).flatMap(new Func1<com.nd.hy.android.configs.data.model.ResItemsVo, Observable<ResItemsVo>>() {
            @Override
            public Observable<ResItemsVo> call(com.nd.hy.android.configs.data.model.ResItemsVo resItemsVo) {
                ResItemsVo eframeResItemsVo = new ResItemsVo();
                List<ResItem> econfigResItems = resItemsVo.getItems();
                if(econfigResItems != null && econfigResItems.size() > 0){
                    List<com.nd.hy.android.frame.data.model.ResItem> eframeResItems = new ArrayList<>();
                    for(ResItem resItem: econfigResItems){
                        eframeResItems.add(new com.nd.hy.android.frame.data.model.ResItem(resItem.getName(),resItem.getType(),resItem.getStatus()));
                    }
                    eframeResItemsVo.setItems(eframeResItems);
                }
                return Observable.just(eframeResItemsVo);
            }
        });
    }

    /**
     * 获取KV配置信息
     * @param key 配置key
     * @param isolationStrategy 隔离策略
     */
    public static Observable<KVInfoVo> getRecommendKvsObservable(String key, int isolationStrategy) {
        return NewElearningConfigs.getRecommendKvsObservable(key,isolationStrategy).flatMap(new Func1<com.nd.hy.android.configs.data.model.KVInfoVo, Observable<KVInfoVo>>() {
            @Override
            public Observable<KVInfoVo> call(com.nd.hy.android.configs.data.model.KVInfoVo kvInfoVo) {

                KVInfoVo eframeKvInfoVo = new KVInfoVo();
                // A null library value still produces an emission: an empty KVInfoVo with no
                // setters called, unlike getSyncRecommendKvs, which returns null.
                if(kvInfoVo != null){
                    eframeKvInfoVo.setGroupKey(kvInfoVo.getGroupKey());
                    eframeKvInfoVo.setId(kvInfoVo.getId());
                    eframeKvInfoVo.setIsolationParam(kvInfoVo.getIsolationParam());
                    eframeKvInfoVo.setIsolationStrategy(kvInfoVo.getIsolationStrategy());
                    eframeKvInfoVo.setKey(kvInfoVo.getKey());
                    eframeKvInfoVo.setRemark(kvInfoVo.getRemark());
                    eframeKvInfoVo.setUpdateTime(kvInfoVo.getUpdateTime());
                    eframeKvInfoVo.setValue(kvInfoVo.getValue());
                }
                return Observable.just(eframeKvInfoVo);
            }
        });
    }

    /**
     * 获取班级榜单
     */
    public static RankConfigs getSyncRankConfigs(){
        com.nd.hy.android.configs.data.model.RankConfigs configRankConfigs = NewElearningConfigs.getSyncRankConfigs();
        RankConfigs resultRankConfigs;
        // Null from the library is returned as null rather than as an empty RankConfigs.
        if(configRankConfigs == null) {
            resultRankConfigs = null;
        }else{
            resultRankConfigs = new RankConfigs();
            List<RankConfigItem> configRankConfigItems = configRankConfigs.getItems();
            if(configRankConfigItems != null && configRankConfigItems.size() > 0){
                List<com.nd.hy.android.frame.data.model.RankConfigItem> eframeRankConfigItems = new ArrayList<>();
                for(RankConfigItem rankConfigItem: configRankConfigItems){
                    eframeRankConfigItems.add(new com.nd.hy.android.frame.data.model.RankConfigItem(rankConfigItem.getType(),rankConfigItem.getRankUrl(),rankConfigItem.getUrlType(),rankConfigItem.getStatus()));
                }
                resultRankConfigs.setItems(eframeRankConfigItems);
            }

        }
        return resultRankConfigs;
    }

    /**
     * 获取功能模块
     */
    public static ResItemsVo getSyncModulSettings(){
        com.nd.hy.android.configs.data.model.ResItemsVo configResItemsVo = NewElearningConfigs.getSyncModulSettings();
        ResItemsVo eframeResItemsVo;
        // Same null handling as getSyncRankConfigs: null passes through, and an empty item list
        // gives a ResItemsVo with no items set.
        if(configResItemsVo == null){
            eframeResItemsVo = null;
        }else{
            eframeResItemsVo = new ResItemsVo();
            List<ResItem> econfigResItems = configResItemsVo.getItems();
            if(econfigResItems != null && econfigResItems.size() > 0){
                List<com.nd.hy.android.frame.data.model.ResItem> eframeResItems = new ArrayList<>();
                for(ResItem resItem: econfigResItems){
                    eframeResItems.add(new com.nd.hy.android.frame.data.model.ResItem(resItem.getName(),resItem.getType(),resItem.getStatus()));
                }
                eframeResItemsVo.setItems(eframeResItems);
            }
        }
        return eframeResItemsVo;
    }

    /**
     * 同步获取KV配置信息
     */
    public static KVInfoVo getSyncRecommendKvs(String key, int isolationStrategy){
        KVInfoVo eframeKvInfoVo;
        com.nd.hy.android.configs.data.model.KVInfoVo configKvInfoVo = NewElearningConfigs.getSyncRecommendKvs(key,isolationStrategy);

        // All eight fields are copied one to one; a null library value returns null.
        if(configKvInfoVo != null){
            eframeKvInfoVo = new KVInfoVo();
            eframeKvInfoVo.setGroupKey(configKvInfoVo.getGroupKey());
            eframeKvInfoVo.setId(configKvInfoVo.getId());
            eframeKvInfoVo.setIsolationParam(configKvInfoVo.getIsolationParam());
            eframeKvInfoVo.setIsolationStrategy(configKvInfoVo.getIsolationStrategy());
            eframeKvInfoVo.setKey(configKvInfoVo.getKey());
            eframeKvInfoVo.setRemark(configKvInfoVo.getRemark());
            eframeKvInfoVo.setUpdateTime(configKvInfoVo.getUpdateTime());
            eframeKvInfoVo.setValue(configKvInfoVo.getValue());
        }else{
            eframeKvInfoVo = null;
        }
        return eframeKvInfoVo;
    }

    public static String getsOriginAppkey() {
        return NewElearningConfigs.getsOriginAppkey();
    }

    public static String getProjectCodeAsyn() {
        return NewElearningConfigs.getProjectCodeAsyn();
    }

    public static String getProjectCodeSyn() {
        return NewElearningConfigs.getProjectCodeSyn();
    }
}
