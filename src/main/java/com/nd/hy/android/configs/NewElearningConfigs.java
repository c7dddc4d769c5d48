/*
 * Holds one process-wide set of project credentials (project id, client id and app key) in static
 * fields and fills them on demand. Every value comes from decrypt, which splits a decrypted key
 * string taken from the component configuration, the key cache, the stored current project, or a
 * lookup by the user's organization id. Getters first try handleBuildInKey, then fall back to a
 * blocking request or to a background one whose outcome is announced through the EVENT_KEY app
 * event. A separate flow in remoteKeySync swaps in a server-issued key and sets sHasForceKey. init
 * picks the server platform and the base URLs used by BaseManager.
 */
package com.nd.hy.android.configs;

import android.text.TextUtils;

import com.nd.hy.android.configs.cache.EleAppkeyCache;
import com.nd.hy.android.configs.data.manager.BaseManager;
import com.nd.hy.android.configs.data.model.KVInfoVo;
import com.nd.hy.android.configs.data.model.ProjectKey;
import com.nd.hy.android.configs.data.model.ProjectVo;
import com.nd.hy.android.configs.data.model.RankConfigs;
import com.nd.hy.android.configs.data.model.ResItemsVo;
import com.nd.hy.android.configs.data.model.UcOrganizationItem;
import com.nd.hy.android.configs.data.model.UcOrganizations;
import com.nd.hy.android.configs.data.model.UserExtraInfoVo;
import com.nd.hy.android.configs.protocol.ConfigsPlatfrom;
import com.nd.hy.android.configs.protocol.IPlatform;
import com.nd.hy.android.configs.utils.EleConfigPropertyUtils;
import com.nd.hy.android.configs.utils.EleSharePreUtil;
import com.nd.hy.android.configs.utils.EleUcManagerUtil;
import com.nd.hy.android.eoms.EOMSManager;
import com.nd.hy.android.eoms.exption.EmosException;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * All members are static, so every caller shares one state, and the synchronized methods lock on
 * the class object.
 */
public class NewElearningConfigs {

    /**
     * Used by getOriginAppKeyFromSdp to look up this component's configuration bean.
     */
    public static final String COMPONENT_ID = "com.nd.sdp.component.elearning-configs";
    /**
     * Keys of the MapScriptable payload sent with EVENT_KEY; PARAM_CODE holds one of the
     * PARAM_CODE_* values.
     */
    public static final String PARAM_APP_ID = "e_cnf_appid";
    public static final String PARAM_PROJECT_KEY = "e_cnf_key";
    public static final String PARAM_PROJECT_ID = "e_cnf_projectid";
    public static final String ORG_TYPE = "org_type";
    public static final String PARAM_CODE = "e_cnf_code";
    public static final String EVENT_KEY = "ele_config";
    /**
     * 0 when remoteRequest ends with all three ids set, 1 when it fails or ends with none, 2 when
     * handleBuildInKey finds a key string that does not decrypt.
     */
    public static final int PARAM_CODE_SUCCESS = 0;
    public static final int PARAM_CODE_REQUEST_ERROR = 1;
    public static final int PARAM_CODE_KEY_ERROR = 2;

    public static final String TAG = "ele-configs";
    /**
     * Stays FORMAL until init replaces it, either with the configured platform or with one mapped
     * from the environment.
     */
    public static IPlatform PLATFORM = ConfigsPlatfrom.FORMAL;

    private static final String IDENTITY = "identity";
    private static final String ROLE_TEACHER = "teacher";
    private static final String ROLE_STUDENT = "student";
    private static final String ROLE_GUARDIAN = "guardian"; //家长
    private static final String ROLE_PRE_MANAGER = "pre_manage"; //备课资源管理人员
    public static final String PARAM_VR_ELEARNING_PROJECT = "e_vr_learning_project";
    public static final String EVENT_KEY_PROJECT_UPDATE = "event_e_vr_learning_project";

    /**
     * Stops remoteRequest from starting a second background lookup while one is still running;
     * both onCompleted and onError clear it.
     */
    private volatile static boolean sIsRequest = false;
    /**
     * Set before the work inside handleBuildInKey, so its body runs once per process and a key
     * that fails to decrypt is not tried again.
     */
    private volatile static boolean sHasHandleBuildInKey = false;
    private static boolean sIsLocalData = false;

    /**
     * The three ids are written together by decrypt and checked together by isConfigEmpty; an
     * empty string means not known yet.
     */
    private static String sClientId = "";
    private static String sProjectId = "";
    private static String sProjectCode = "";
    /**
     * Holds the project code put aside by saveLastProjectCode so that recoverLastProjectCode can
     * restore it.
     */
    private static String sLastProjectCode = "";
    private static String sAppKey = "";
    private static String sLastOriginAppkey = "";
    /**
     * Set by decrypt to whatever string it was last given, even when that string does not decrypt.
     */
    private static String sOriginAppkey = "";
    static boolean sHasInit = false;
    /**
     * True once a server-issued or cached key has decrypted; remoteKeySync then returns at once
     * until reRemoteKeySync or setProjectKey clears it.
     */
    private static boolean sHasForceKey = false;
    /**
     * Cached result of getSyncProjectVo; logout sets it back to null when it clears the ids.
     */
    private static ProjectVo sProjectVo = null;
    /**
     * Chooses the path in remoteKeySync: cache first when true, a direct blocking server fetch
     * when false.
     */
    private static boolean shouldGetAppkeyFromNative = true;

    /**
     * Returns "projectId:clientId:appKey" when the ids are known. When they are not and no
     * built-in key was decrypted, it starts the background lookup and returns "" at once, so the
     * caller learns the result only through the EVENT_KEY event.
     */
    public static String getSrcKey() {
        handleBuildInKey();
        String key = "";
        if (!sIsLocalData && isConfigEmpty()) {
            remoteRequest();
        } else {
            key = getDecryptKey();
        }
        return key;
    }

    /**
     * Blocking form of getSrcKey that waits for the organization lookup on the calling thread and
     * returns "" if any id is still empty afterwards.
     */
    public static String getSyncSrcKey() {
        handleBuildInKey();
        if (!sIsLocalData && isConfigEmpty()) {
            remoteRequestSync();
            if (isConfigEmpty()) {
                return "";
            }
        }
        return getDecryptKey();
    }

    /**
     * A single empty field is enough, so a state with only the app key set still counts as empty.
     */
    private static boolean isConfigEmpty() {
        return TextUtils.isEmpty(sProjectId)
                || TextUtils.isEmpty(sClientId)
                || TextUtils.isEmpty(sAppKey);
    }

    /**
     * Joins the fields in the same order decrypt split them, so a decrypted "p:c:k:x" comes back
     * here as "p:c:k".
     */
    private static String getDecryptKey() {
        return sProjectId + ":" + sClientId + ":" + sAppKey;
    }

    /**
     * Same pattern as getSrcKey, but only the app key is checked and returned.
     */
    public static String getAppKey() {
        handleBuildInKey();
        String key = "";
        if (!sIsLocalData && TextUtils.isEmpty(sAppKey)) {
            remoteRequest();
        } else {
            key = sAppKey;
        }
        return key;
    }

    /**
     * Runs init first if needed. In multi-project mode the key comes from the stored current
     * project. Otherwise the order is: the key already held, then the built-in key, then a
     * blocking lookup by organization id. The result can still be "".
     */
    public static String getSyncAppKey() {
        String result = "";
        if (!sHasInit) {
            init();
        }
        boolean mutilProjectMode = EleConfigPropertyUtils.getInstatce().IsMutilProjectMode();
        if (mutilProjectMode) {
            Logger.d(TAG, "is multi project");
            result = getAppKeyInMutilProjectMode();
        } else {// 单项目模式
            Logger.d(TAG, "getSyncAppKey()...is not multi project sAppKey: ");
            // Returning here skips handleBuildInKey, so a key already set, for example by
            // setProjectKey or remoteKeySync, takes priority over the built-in one.
            if (!TextUtils.isEmpty(sAppKey)) {
                return sAppKey;
            }
            handleBuildInKey();
            Logger.i(TAG, "sIsLocalData=" + sIsLocalData);
            if (!sIsLocalData && TextUtils.isEmpty(sAppKey)) {
                remoteRequestSync();
            }
            result = sAppKey;
        }
        return result;
    }

    /**
     * Returns null when no project id can be found; getProjectId may first decrypt the configured
     * key to obtain one.
     */
    public static ProjectVo getSyncProjectVo() {
        if (TextUtils.isEmpty(NewElearningConfigs.getProjectId())) {
            return null;
        }
        if (sProjectVo == null) {
            // The project info is fetched once and cached until logout clears the ids and
            // sProjectVo. toBlocking().first() blocks the caller and
            // throws if the stream is empty or fails.
            sProjectVo = BaseManager.getBizApi().getProjectInfo(NewElearningConfigs.getProjectId()).toBlocking().first();
        }
        return sProjectVo;
    }

    /**
     * Gives "" when there is no project id; errors from the blocking fetch in getSyncProjectVo are
     * not caught here.
     */
    public static String getSyncProjectDomain() {
        return (getSyncProjectVo() != null) ? sProjectVo.getDomain() : "";
    }

    public static boolean hasForceKey() {
        return sHasForceKey;
    }

    /**
     * Clears only the forced flag; the ids stay, so getSyncAppKey returns the current app key if
     * one is set.
     */
    public static String regetSyncAppKey() {
        sHasForceKey = false;
        return getSyncAppKey();
    }

    /**
     * Needs a project id and does nothing while a forced key is in place; because it is
     * synchronized, concurrent calls run one after another.
     */
    public synchronized static void remoteKeySync() {
        if (TextUtils.isEmpty(sProjectId) || sHasForceKey) {
            return;
        }
//强制使用后台返回的包秘钥，请谨慎修改
        Logger.i(TAG, "remoteKeySync()...shouldGetAppkeyFromNative = " + shouldGetAppkeyFromNative);
        if (shouldGetAppkeyFromNative) {
            remoteKeyFromNative();
        } else {
            remoteKeyFromServerSync(false);
        }
    }

    /**
     * 包秘钥从原生获取.
     */
    private static void remoteKeyFromNative() {
        // If the cached key decrypts, it is used at once and the server copy only refreshes the
        // cache in the background. Otherwise a blocking server fetch sets the ids, the cache and
        // the project code.
        ProjectKey projectKey = EleAppkeyCache.getValue();
        if (projectKey != null && decrypt(projectKey.getSecretKey())) {//如果拿到包秘钥并解密成功,强制使用该秘钥
            sHasForceKey = true;
            setProjectCode(projectKey.getProjectCode());
            remoteKeyFromServer(true);
        } else {
            remoteKeyFromServer(false);
        }
    }

    /**
     * 从服务端更新包秘钥
     *
     * @param fromCache 是否从缓存中获取包秘钥;true 是，则server进行异步更新;false 则server直接返回包秘钥 。
     */
    private static void remoteKeyFromServer(boolean fromCache) {
        // true only refreshes the cache in the background; false blocks on the server and writes
        // the ids and the cache.
        if (fromCache) {
            remoteKeyFromServerAsync();
        } else {
            remoteKeyFromServerSync(true);
        }
    }

    /**
     * 从服务器同步获取包密钥.
     *
     * @param shouldUpdateCache 是否需要更新缓存;
     */
    private static void remoteKeyFromServerSync(boolean shouldUpdateCache) {
        // Blocks the caller. Any error, network failures included, is logged and swallowed. The
        // ids change only when the returned key decrypts into at least three parts.
        try {
            ProjectKey projectKey = BaseManager.getBizApi().getProjectKey(sProjectId).toBlocking().first();
            if (projectKey == null) {
                return;
            }
            boolean success = decrypt(projectKey.getSecretKey()); //如果拿到包秘钥并解密成功,强制使用该秘钥
            if (success) {
                sHasForceKey = true;
            }
            // With false, which is how remoteKeySync calls it when the native path is off, neither
            // the cache nor the project code is touched.
            if (shouldUpdateCache) {
                EleAppkeyCache.updateCacheAsync(projectKey);
                setProjectCode(projectKey.getProjectCode());
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * 通过服务更新缓存
     */
    private static void remoteKeyFromServerAsync() {
        // Writes only the cache and never calls decrypt, so the ids in use stay as they are until
        // the cache is read on a later remoteKeySync.
        BaseManager.getBizApi().getProjectKey(sProjectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProjectKey>() {
                    @Override
                    public void call(ProjectKey projectKey) {
                        if (projectKey != null) {
                            EleAppkeyCache.updateCacheAsync(projectKey);
                            Logger.i(TAG, "remoteKeyFromServerAsync-->updateCacheAsync success...");

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(TAG,throwable.toString());
                    }
                });
    }

    /**
     * 获取用户身份并保存为角色.
     *
     * @deprecated
     */
    @Deprecated
    private static boolean getProjectKeyByRoleId() {
        long userId = UCManager.getInstance().getCurrentUser().getUser().getUid();

        UserExtraInfoVo userExtraInfoVo = null;
        try {
            userExtraInfoVo = BaseManager.getRecommendApi().getUserExtinFos(userId, IDENTITY).toBlocking().first();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userExtraInfoVo != null) {
            EleSharePreUtil.getInstatce(AppContextUtils.getContext()).saveRole(userExtraInfoVo.getParamValue());
        }
        return false;

    }


    private static long getRoleIdFromLocal(String role) {
        long roleId = 0;
        ProtocolConstant.ENV_TYPE fact_type = AppFactory.instance().getConfigManager().getEnvironment();
        boolean isFormal = fact_type == ProtocolConstant.ENV_TYPE.FORMAL;
        if (!TextUtils.isEmpty(role)) {
            int newValue = -1;
            switch (role) {
                case ROLE_STUDENT:
                    newValue = 0;
                    break;
                case ROLE_TEACHER:
                    newValue = 1;
                    break;
                case ROLE_GUARDIAN:
                    newValue = 2;
                    break;
                case ROLE_PRE_MANAGER:
                    newValue = 3;
                    break;
            }
            switch (newValue) {
                case 0: //student
                    roleId = isFormal ? 112 : 125936;
                    break;
                case 1: //teacher
                    roleId = isFormal ? 113 : 125937;
                    break;
                case 2: //guardian
                    roleId = isFormal ? 1004 : 128355;
                    break;
                case 3: //pre_manage
                    roleId = isFormal ? 37664 : 172392;
                    break;
                default:
                    roleId = -1;
                    break;
            }
        } else {
            roleId = -1;
        }

        return roleId;
    }

    /**
     * 重新获取包秘钥
     */
    public synchronized static void reRemoteKeySync() {
        sHasForceKey = false;
        remoteKeySync();

    }

    /**
     * The forced flag is cleared before decrypting, so a key that does not decrypt leaves it false
     * while the previous ids remain. An empty argument changes nothing.
     */
    public synchronized static void setProjectKey(String secrekey) {
        Logger.i(TAG, "setProjectKey()...");
        if (!TextUtils.isEmpty(secrekey)) {
            sHasForceKey = false;
            try {
                boolean success = NewElearningConfigs.decrypt(secrekey); //如果拿到包秘钥并解密成功,强制使用该秘钥
                if (success) {
                    sHasForceKey = true;
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Decrypts the configured key directly rather than through handleBuildInKey, so sIsLocalData
     * stays false on this path, and all three ids are overwritten.
     */
    public static String getProjectId() {
        if (TextUtils.isEmpty(sProjectId)) {
            String orginAppkey = getOriginAppKeyFromSdp(); //自动从sdp中获取
            if (!TextUtils.isEmpty(orginAppkey)) {
                NewElearningConfigs.decrypt(orginAppkey); //自动解密
            } else {
                Logger.e(TAG, "getProjectId()-->from sdp, orginAppkey is null...");
            }
        }
        return sProjectId;
    }

    /**
     * Returns at once. When neither the field nor the cache has a code, the background fetch sets
     * it later, so this call returns the still-empty value.
     */
    public static String getProjectCodeAsyn() {
        if (TextUtils.isEmpty(sProjectCode)) {
            // A cache hit sets the code before returning, so this branch gives the caller the code
            // immediately.
            ProjectKey projectKey = EleAppkeyCache.getValue();
            if (projectKey == null) {
                BaseManager.getBizApi().getProjectKey(getProjectId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ProjectKey>() {
                            @Override
                            public void call(ProjectKey projectKey) {
                                if (projectKey != null) {
                                    setProjectCode(projectKey.getProjectCode());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e(TAG,throwable.toString());
                            }
                        });

            } else {
                setProjectCode(projectKey.getProjectCode());
            }
        }
        return sProjectCode;
    }

    /**
     * Blocking form: on a cache miss it waits for the server. A failed request is logged and the
     * empty code is returned.
     */
    public static String getProjectCodeSyn() {
        if (TextUtils.isEmpty(sProjectCode)) {
            ProjectKey projectKey = EleAppkeyCache.getValue();
            if (projectKey == null) {
                try {
                    projectKey = BaseManager.getBizApi().getProjectKey(getProjectId()).toBlocking().first();
                    if (projectKey != null) {
                        setProjectCode(projectKey.getProjectCode());
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.toString());
                }
            } else {
                setProjectCode(projectKey.getProjectCode());
            }
        }
        return sProjectCode;
    }

    private static void setProjectCode(String projectCode) {
        sProjectCode = projectCode;
    }

    /**
     * Stores the current code and empties the field, so the next getProjectCode call reloads it
     * from the cache or the server until recoverLastProjectCode puts the saved value back.
     */
    public static void saveLastProjectCode() {
        sLastProjectCode =  sProjectCode;
        sProjectCode = "";
    }

    public static void recoverLastProjectCode()
    {
        sProjectCode = sLastProjectCode ;
    }

    public static String getClientId() {
        if (TextUtils.isEmpty(sClientId)) {
            String orginAppkey = getOriginAppKeyFromSdp();
            if (!TextUtils.isEmpty(orginAppkey)) {
                NewElearningConfigs.decrypt(orginAppkey);
            } else {
                Logger.e(TAG, "from sdp, sClientId is null...");
            }
        }
        return sClientId;
    }

    /**
     * Reads the "pre_app_key" property in the PRE_FORMAL environment and "app_key" in any other;
     * returns "" when the component has no configuration bean.
     */
    private static String getOriginAppKeyFromSdp() {
        String appKeyStr = "";
        ProtocolConstant.ENV_TYPE env = AppFactory.instance().getConfigManager().getEnvironment();
        IConfigBean componentConfig = AppFactory.instance().getConfigManager().getComponentConfigBean(COMPONENT_ID);
        String appkey = env == ProtocolConstant.ENV_TYPE.PRE_FORMAL ? "pre_app_key" : "app_key";
        if (componentConfig == null) {
            Logger.e(TAG, "IConfigBean is null...");
        } else {
            appKeyStr = componentConfig.getProperty(appkey, "");
        }

        return appKeyStr;

    }


    public static String getRole() {
        return EleSharePreUtil.getInstatce(AppContextUtils.getContext()).getRole();
    }

    public static void saveRole(String role) {
        EleSharePreUtil.getInstatce(AppContextUtils.getContext()).saveRole(role);

    }

    /**
     * Maps the app environment to a platform, with TEST mapping to TEST100 and any unlisted
     * environment falling back to FORMAL.
     */
    private static void initPlatForm(ProtocolConstant.ENV_TYPE env_type) {

        if (env_type.equals(ProtocolConstant.ENV_TYPE.PRE_FORMAL)) {
            PLATFORM = ConfigsPlatfrom.PRE_FORMAL;
        } else if (env_type.equals(ProtocolConstant.ENV_TYPE.FORMAL)) {
            PLATFORM = ConfigsPlatfrom.FORMAL;
        } else if (env_type.equals(ProtocolConstant.ENV_TYPE.DEV)) {
            PLATFORM = ConfigsPlatfrom.DEV;
        } else if (env_type.equals(ProtocolConstant.ENV_TYPE.TEST)) {
            PLATFORM = ConfigsPlatfrom.TEST100;
        } else if (env_type.equals(ProtocolConstant.ENV_TYPE.AWS)) {
            PLATFORM = ConfigsPlatfrom.AWS;
        } else if (env_type.equals(ProtocolConstant.ENV_TYPE.PARTY_HOME)) {
            PLATFORM = ConfigsPlatfrom.PARTY_HOME;
        } else {
            PLATFORM = ConfigsPlatfrom.FORMAL;
        }

    }

    /**
     * Runs its body once per process. A platform from the component properties wins; the
     * environment mapping is used only when that platform is null or has an empty base URL. The
     * base URLs are set before the platform check.
     */
    public static synchronized void init() {
        if (!sHasInit) {
            PLATFORM = EleConfigPropertyUtils.getInstatce().getServerPlatform(); //获取自定义platform
            initRecommendUrl();
            initAdaminUrl();
            if (PLATFORM == null || PLATFORM.getBaseUrl().isEmpty()) {
                initPlatForm(AppFactory.instance().getConfigManager().getEnvironment());
            }
            sHasInit = true;
        }

    }

    /**
     * Uses the configured host when one is set; otherwise it uses the fixed default URL below.
     */
    private static void initRecommendUrl() {
        String url = EleConfigPropertyUtils.getServerHost("erecommend", "host");
        if (StringUtils.isEmpty(url)) {
            url = "http://recommend.example";

        }
        BaseManager.setRecommendUrl(url);

    }

    private static void initAdaminUrl() {
        String url = EleConfigPropertyUtils.getServerHost("admin", "host");
        if (StringUtils.isEmpty(url)) {
            url = "http://management.example";

        }
        BaseManager.setAdminUrl(url);
    }

    /**
     * 多项目模式下获取appkey
     */
    public synchronized static String getAppKeyInMutilProjectMode() {
        try {
            if (!TextUtils.isEmpty(sAppKey)) {//已经取过本地数据的话，就直接返回
                return sAppKey;
            }
            Logger.i(TAG, "getAppKeyInMutilProjectMode()...");
            UcOrganizationItem currentProject = EleSharePreUtil.getInstatce(AppContextUtils.getContext()).getCurrentProject();
            if (currentProject != null && !TextUtils.isEmpty(currentProject.getPackageKey())) {
                decrypt(currentProject.getPackageKey());
                return sAppKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Prefers a key string already recorded by an earlier decrypt over the configured one. An
     * empty string sets no flag and sends no event, because both checks below require a non-empty
     * key.
     */
    public synchronized static void handleBuildInKey() {
        if (!sHasHandleBuildInKey) {
            sHasHandleBuildInKey = true;
            String appKey = "";
            if (TextUtils.isEmpty(sOriginAppkey)) {
                sOriginAppkey = getOriginAppKeyFromSdp();
                appKey = sOriginAppkey;
            } else {
                appKey = sOriginAppkey;
            }
            Logger.v(TAG, "handleBuildInKey()...");

            // sIsLocalData records that a built-in key string was configured and decrypted.
            // When it is true, getSrcKey, getAppKey and getSyncAppKey never fall back
            // to a remote request, and logout keeps the ids.
            boolean decrypted = NewElearningConfigs.decrypt(appKey);
            if (!TextUtils.isEmpty(appKey) && decrypted) {
                sIsLocalData = true;
            }

            // A key string that is present but does not decrypt is reported once with
            // PARAM_CODE_KEY_ERROR.
            if (!TextUtils.isEmpty(appKey) && !decrypted) {
                MapScriptable param = new MapScriptable();
                param.put(PARAM_CODE, PARAM_CODE_KEY_ERROR);
                try {
                    AppFactory.instance().triggerEvent(AppContextUtils.getContext(), EVENT_KEY, param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records the input before trying, then needs at least three ":"-separated parts, and any
     * parts beyond the third are ignored. For example "p:c:k:x" gives project p, client c and key
     * k, while "p:c" returns false and leaves all three ids unchanged. A decryption exception is
     * printed and also returns false.
     */
    public static boolean decrypt(String appKey) {
        sOriginAppkey = appKey;
        boolean result = true;
        String decryptValue = null;
        try {
            decryptValue = RSAUtil.decrypt(appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] ids = null;
        if (!TextUtils.isEmpty(decryptValue)) {
            ids = decryptValue.split(":");
        }
        if (ids != null && ids.length >= 3) {
            sAppKey = ids[2];
            sClientId = ids[1];
            sProjectId = ids[0];
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Does nothing when the built-in key was decrypted. sHasForceKey, sProjectCode and the
     * once-only flag of handleBuildInKey are left as they are.
     */
    public static void logout() {
        if (!sIsLocalData) {
            sClientId = "";
            sProjectId = "";
            sAppKey = "";
            sProjectVo = null;
        }
    }


    /**
     * The defer runs the organization id lookup on the io thread when the subscription starts, and
     * an empty id turns into onError with PARAM_CODE_REQUEST_ERROR. Only the first organization's
     * package key is decrypted.
     */
    private static void remoteRequest() {
        if (!sIsRequest) {
            sIsRequest = true;
            Observable.defer(new Func0<Observable<String>>() {
                @Override
                public Observable<String> call() {
                    String orgId = getOrgIdFromEomsSyc();
                    if (TextUtils.isEmpty(orgId)) {
                        throw new RuntimeException("orgid is empty");
                    }
                    return Observable.just(orgId);
                }
            })
              .flatMap(new Func1<String, Observable<UcOrganizations>>() {
                @Override
                public Observable<UcOrganizations> call(String orgId) {
                    return BaseManager.getBizApi().getProjectInfoByOranization(orgId);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UcOrganizations>() {
                        @Override
                        public void onCompleted() {
                            // Passing the failure to onError means the failure event is sent and
                            // sIsRequest is cleared there.
                            if (isConfigEmpty()) {
                                onError(new RuntimeException("config is empty"));
                                return;
                            }
                            MapScriptable param = new MapScriptable();
                            param.put(PARAM_CODE, PARAM_CODE_SUCCESS);
                            // sAppKey is non-empty at this point, so getAppKey returns it without
                            // starting another request.
                            param.put(PARAM_PROJECT_KEY, getAppKey());
                            param.put(PARAM_PROJECT_ID, getProjectId());
                            param.put(PARAM_APP_ID, getClientId());
                            AppFactory.instance().triggerEvent(AppContextUtils.getContext(), EVENT_KEY, param);
                            sIsRequest = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            MapScriptable param = new MapScriptable();
                            param.put(PARAM_CODE, PARAM_CODE_REQUEST_ERROR);
                            AppFactory.instance().triggerEvent(AppContextUtils.getContext(), EVENT_KEY, param);
                            sIsRequest = false;
                        }

                        @Override
                        public void onNext(UcOrganizations ucOrganizations) {
                            Logger.i(TAG,"remoteRequest()...");
                            List<UcOrganizationItem> items = ucOrganizations.getItems();
                            // An empty list still ends in onCompleted, which then reports the
                            // request as failed, since no key was set.
                            if (items == null || items.isEmpty()) {
                                return;
                            }
                            UcOrganizationItem ucOrganizationItem = items.get(0);
                            NewElearningConfigs.decrypt(ucOrganizationItem.getPackageKey());
                        }
                    });
        }
    }

    /**
     * Blocks the calling thread. Being synchronized, later callers wait and then return at the
     * sAppKey check. A failed or empty response leaves the ids as they were, so callers test again
     * afterwards.
     */
    private static synchronized void remoteRequestSync() {
        if (!TextUtils.isEmpty(sAppKey)) {//已经取过本地数据的话，就直接返回
            return;
        }

        String orgId = getOrgIdFromEomsSyc();
        if (orgId != null) {
            UcOrganizations result = null;
            try {
                result = BaseManager.getBizApi().getProjectInfoByOranization(orgId).toBlocking().first();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                List<UcOrganizationItem> items = result.getItems();
                if (items == null || items.isEmpty()) {
                    return;
                }
                UcOrganizationItem ucOrganizationItem = items.get(0);
                if (ucOrganizationItem != null) {
                    Logger.i(TAG, "remoteRequestSync()...");
                    // Checked again because remoteRequest decrypts in onNext without this lock and
                    // may have set the key during the blocking call.
                    if(TextUtils.isEmpty(sAppKey))
                    {
                        decrypt(ucOrganizationItem.getPackageKey());
                    }
                }
            }
        }
    }

    public static List<UcOrganizationItem> getProjectList() {
        return remoteRequestProjectList();
    }

    public static UcOrganizationItem getGetVrSupportProject() {
        return EleSharePreUtil.getInstatce(AppContextUtils.getContext()).getCurrentProject();
    }

    /**
     * Returns null when the request throws or the response is null, an empty list when the
     * response has no items, and the server's list otherwise.
     */
    public synchronized static List<UcOrganizationItem> remoteRequestProjectList() {
        List<UcOrganizationItem> result = null;
        String orgId = getOrgIdFromEomsSyc();
        if (orgId != null) {
            UcOrganizations organizations = null;
            try {
                organizations = BaseManager.getBizApi().getProjectInfoByOranization(orgId).toBlocking().first();
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }

            if (organizations == null) {
                return result;
            }

            if (organizations.getItems() == null) {
                result = new ArrayList<>();
            } else {
                result = organizations.getItems();
            }
        }
        return result;
    }

    /**
     * Only EmosException falls back to EleUcManagerUtil.getOrgId; any other exception from
     * EOMSManager reaches the caller.
     */
    private static String getOrgIdFromEomsSyc() {
        String orgId;
        try {
            orgId = String.valueOf(EOMSManager.getInstance().getUserOrgNodeIdSyc());
            Logger.i(TAG, "从EOMS获取orgId成功....");
        } catch (EmosException e) {
            //EOMS获取失败，尝试从UC获取用户的机构信息
            orgId = EleUcManagerUtil.getOrgId();
            Logger.e(TAG, "从EOMS获取orgId失败....");
            Logger.e(TAG, e.toString());
        }
        return orgId;
    }

    public static void setVrLearningProject(UcOrganizationItem item) {
    }



    public static void clearSaveVrLearningProject() {
        setVrLearningProject(null);
    }

    /**
     * These return the API observables without choosing threads; the getSync* methods below block
     * on them with toBlocking().first().
     */
    public static Observable<RankConfigs> getRankConfigsObservable(String sProjectId) {
        return BaseManager.getBizApi().getRankConfigs(sProjectId);
    }
    public static Observable<ResItemsVo> getModulSettingsObservable(String sProjectId)
    {
        return BaseManager.getBizApi().getModulSettings(sProjectId);
    }
    public static Observable<KVInfoVo> getRecommendKvsObservable(String key,int isolationStrategy)
    {
        return BaseManager.getRecommendApi().getRecommendKvs(key,isolationStrategy);
    }

    /**
     * Reads sProjectId directly instead of calling getProjectId, so it returns null rather than
     * decrypting the configured key; request errors propagate to the caller.
     */
    public static RankConfigs getSyncRankConfigs()
    {
        if(TextUtils.isEmpty(sProjectId))
        {
            return null;
        }
        return getRankConfigsObservable(sProjectId).toBlocking().first();
    }
    /**
     * Same as getSyncRankConfigs, but runs init first if it has not run yet.
     */
    public static ResItemsVo getSyncModulSettings()
    {
        if (!sHasInit) {
            init();
        }
        if(TextUtils.isEmpty(sProjectId))
        {
            return null;
        }
        return getModulSettingsObservable(sProjectId).toBlocking().first();
    }
    /**
     * Needs no project id; it runs init if needed and blocks until the first result arrives.
     */
    public static KVInfoVo getSyncRecommendKvs(String key,int isolationStrategy)
    {
        if (!sHasInit) {
            init();
        }
        return getRecommendKvsObservable(key,isolationStrategy).toBlocking().first();
    }

    public static String getsOriginAppkey() {
        return sOriginAppkey;
    }

    public static String getsLastOriginAppkey() {
        return sLastOriginAppkey;
    }

    /**
     * sLastOriginAppkey is written only here and read only by getsLastOriginAppkey.
     */
    public static void saveLastOriginAppkey(String sLastOriginAppkey) {
       NewElearningConfigs.sLastOriginAppkey = sLastOriginAppkey;
    }

    /**
     * Takes effect on the next remoteKeySync that gets past its early return.
     */
    public static void setShouldGetAppkeyFromNative(boolean shouldGetAppkeyFromNative) {
        NewElearningConfigs.shouldGetAppkeyFromNative = shouldGetAppkeyFromNative;
    }

}
