/*
 * Holds one project's credentials (project ID, client ID and app key) in static fields, filled by
 * splitting a string decrypted by RSAUtil on colons. The key comes first from a built-in value in
 * handleBuildInKey. Otherwise it comes from a lookup by the user's organization, run either on an
 * Rx IO thread with the outcome reported as an app event, or blocking on the caller's thread. In
 * multi-project mode the stored current project's package key is decrypted instead. init() picks
 * the platform and sets the recommend and admin hosts on BaseManager, and several getters call it
 * themselves when it has not run yet.
 */
package com.nd.hy.android.frame;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.frame.data.manager.BaseManager;
import com.nd.hy.android.frame.data.model.KVInfoVo;
import com.nd.hy.android.frame.data.model.ProjectKey;
import com.nd.hy.android.frame.data.model.RankConfigs;
import com.nd.hy.android.frame.data.model.ResItemsVo;
import com.nd.hy.android.frame.data.model.UcOrganizationItem;
import com.nd.hy.android.frame.data.model.UcOrganizations;
import com.nd.hy.android.frame.data.model.UserExtraInfoVo;
import com.nd.hy.android.frame.data.model.UserRoles;
import com.nd.hy.android.frame.protocol.ConfigsPlatfrom;
import com.nd.hy.android.frame.protocol.IPlatform;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.android.frame.utils.EleSharePreUtil;
import com.nd.hy.android.frame.utils.EleUcManagerUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * e-learning 配置
 *
 */
public class ElearningConfigsBak {

    /**
     * Identity values matched in getRoleIdFromLocal against the stored identity parameter; any
     * other value yields role ID -1.
     */
    private static final String ROLE_GUARDIAN = "guardian";
    private static final String ROLE_TEACHER = "teacher";
    private static final String ROLE_STUDENT = "student";
    private static final String IDENTITY = "identity";

    public static final String ORG_TYPE = "org_type";
    /**
     * Keys of the MapScriptable sent with EVENT_KEY: PARAM_CODE carries one of the PARAM_CODE_*
     * results, and the others carry the key, project ID and client ID after a successful async
     * lookup.
     */
    public static final String PARAM_CODE = "e_cnf_code";
    public static final String EVENT_KEY = "ele_config";
    public static final String PARAM_PROJECT_KEY = "e_cnf_key";
    public static final String PARAM_APP_ID = "e_cnf_appid";
    public static final String PARAM_PROJECT_ID = "e_cnf_projectid";

    //激活e-vr学问项目
    public static final String EVENT_KEY_PROJECT_UPDATE = "event_e_vr_learning_project";
    /**
     * Key under which setVrLearningProject puts the chosen project, which may be null, in the
     * EVENT_KEY_PROJECT_UPDATE event.
     */
    public static final String PARAM_VR_ELEARNING_PROJECT = "e_vr_learning_project";


    /**
     * 初始化参数成功
     */
    public static final int PARAM_CODE_SUCCESS = 0;
    /**
     * 请求参数错误
     */
    public static final int PARAM_CODE_REQUEST_ERROR = 1;
    /**
     * appkey及clietid错误
     */
    public static final int PARAM_CODE_KEY_ERROR = 2;

    /**
     * Replaced in init() by the configured server platform, and by initPlatForm when that is null
     * or has an empty base URL.
     */
    public static IPlatform PLATFORM = ConfigsPlatfrom.FORMAL;

    /**
     * Set while an async lookup is in flight so repeat calls to remoteRequest return at once; it
     * is cleared in both onCompleted and onError.
     */
    private static volatile boolean sIsRequest = false;
    /**
     * Makes handleBuildInKey do its work once; it is set before the decrypt attempt, so a built-in
     * key that fails to decrypt is not retried.
     */
    private static volatile boolean sHasHandleBuildInKey = false;
    private static boolean sIsLocalData = false;

    /**
     * The three parts of the decrypted key. isConfigEmpty treats the configuration as missing if
     * any one of them is empty, and getDecryptKey joins them back as projectId:clientId:appKey.
     */
    private static String sClientId = "";
    private static String sProjectId = "";
    private static String sAppKey = "";
    /**
     * Last string passed to decrypt, stored even when that decryption fails.
     */
    private static String sOriginAppkey = "";
    /**
     * Set at the end of init(); getSyncAppKey, getSyncModulSettings and getSyncRecommendKvs call
     * init() while it is false.
     */
    static boolean sHasInit = false;
    /**
     * True after a key from remoteKeySync or setProjectKey decrypted. remoteKeySync skips its
     * request while it is set, and regetSyncAppKey and reRemoteKeySync clear it first.
     */
    private static boolean sHasForceKey = false;

    public ElearningConfigsBak() {
        // Boolean.FALSE unboxes to false, so the print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取密钥供内部平台模块调用<br/>
     * 未配置时发起异步请求并返回空字符串
     *
     * @return
     */
    public static String getSrcKey() {
        // The built-in key step runs first so a decrypted local key fills the fields before the
        // emptiness check.
        handleBuildInKey();

        // Without local data and with any part missing, an async lookup starts and the caller gets
        // "" now; a later call can return the key once onNext has decrypted it.
        if (!sIsLocalData && isConfigEmpty()) {
            remoteRequest();
            return "";
        }
        return getDecryptKey();
    }

    /**
     * 同步获取密钥供内部平台模块调用<br/>
     * 有网络请求，不能在UI线程使用
     *
     * @return
     */
    public static String getSyncSrcKey() {
        handleBuildInKey();

        // Same check as getSrcKey, but it blocks on remoteRequestSync and checks again, since the
        // lookup may find no organization or no items and leave the fields empty.
        if ((!sIsLocalData) && isConfigEmpty()) {
            remoteRequestSync();

            if (isConfigEmpty()) {
                return "";
            }
        }
        return getDecryptKey();
    }

    /**
     * 配置是否为空
     *
     * @return
     */
    private static boolean isConfigEmpty() {
        return TextUtils.isEmpty(sProjectId) || TextUtils.isEmpty(sClientId) || TextUtils.isEmpty(sAppKey);
    }

    /**
     * 获取解密后的密钥拼接内容
     *
     * @return
     */
    private static String getDecryptKey() {
        // Example: project p1, client c2 and key k3 give "p1:c2:k3", the same colon layout that
        // decrypt parses.
        return sProjectId + ":" + sClientId + ":" + sAppKey;
    }


    /**
     * 获取AppKey<br/>
     * 未配置时发起异步请求并返回空字符串
     *
     * @return
     */
    public static String getAppKey() {
        handleBuildInKey();
        // Only the app key is checked here, unlike getSrcKey, which needs all three parts.
        if (!sIsLocalData && TextUtils.isEmpty(sAppKey)) {
            remoteRequest();
            return "";
        }
        return sAppKey;
    }

    /**
     * 供内部模块同步获取AppKey<br/>
     * appkey获取规则:<br/>
     * 1.获取本地项目appkey<br/>
     * 2.获取环境变量appkey<br/>
     * 3.网络请求appkey<br/>
     *
     * @return
     */
    public static String getSyncAppKey() {
        Log.d("eframe", "getsyncappkey");
        // Lazy init so the platform and hosts are set before any request below.
        if (!sHasInit) {
            init();
        }
        // Multi-project mode skips both handleBuildInKey and the network lookup; the key comes
        // only from the stored current project.
        if (EleConfigPropertyUtils.getInstatce().IsMutilProjectMode()) {
            //多项目模式，返回用户选择项目的密钥
            Log.d("eframe", "is multi project");
            return getAppKeyInMutilProjectMode();
        } else {
            Log.d("eframe", "is not multi project");
            //单项目模式，返回本地密钥及环境密钥
            handleBuildInKey();

            // remoteRequestSync is synchronized and checks sAppKey again, so it returns at once if
            // another caller filled the key meanwhile.
            if (!sIsLocalData && TextUtils.isEmpty(sAppKey)) {
                remoteRequestSync();
            }
            return sAppKey;
        }
    }

    /**
     * 是否强制使用密钥请求的参数
     *
     * @return
     */
    public static boolean hasForceKey() {
        return sHasForceKey;
    }

    /**
     * 清除强制密钥标记，重新获取
     *
     * @return
     */
    public static String regetSyncAppKey() {
        // Clearing the flag lets a later remoteKeySync request the key again; getSyncAppKey itself
        // does not read the flag.
        sHasForceKey = false;
        return getSyncAppKey();
    }

    /**
     * 根据Project ID请求Project Key信息<br/>
     * 有网络请求，不能在UI线程使用
     */
    synchronized static public void remoteKeySync() {
        // Needs a project ID already decrypted from an earlier key, and does nothing while a
        // forced key is in place.
        if (!TextUtils.isEmpty(sProjectId) && !sHasForceKey) {
            try {
                // The server key replaces all three fields only if it decrypts, because decrypt
                // assigns them only on success.
                ProjectKey projectKey = BaseManager.getBizApi().getProjectKey(sProjectId).toBlocking().first();
                if (projectKey != null) {
                    boolean isDecrypt = decrypt(projectKey.getSecretKey());
                    if (isDecrypt) {
                        // For a logged-in user the role-specific key may overwrite the project
                        // key; the force flag is set whether or not that step succeeds.
                        if (UCManagerUtil.isUserLogin()) {
                            getProjectKeyByRoleId();
                        }
                        sHasForceKey = true;
                    }
                }
            } catch (Exception e) {
                // 请求失败时保持原有配置
            }
        }
    }

    /**
     * Returns true only when a role-specific key was fetched and decrypted. It reads the user's
     * identity extra info, saves it as the role, then looks for an admin role whose name equals
     * it; if none matches it falls back to the fixed IDs from getRoleIdFromLocal. Exceptions reach
     * the catch in remoteKeySync.
     */
    private static boolean getProjectKeyByRoleId() {
        boolean isRoleKey = false;
        long userId = UCManager.getInstance().getCurrentUser().getUser().getUid();
        UserExtraInfoVo userExtraInfoVo = BaseManager.getRecommendApi().getUserExtinFos(userId, IDENTITY).toBlocking().first();

        if (userExtraInfoVo != null) {
            EleSharePreUtil.getInstatce(AppContextUtils.getContext()).saveRole(userExtraInfoVo.getParamValue());

            // -1 means no matching role. The fallback also returns it for unknown identities, and
            // then no role key is requested.
            long roleId = -1;
            UserRoles userRoles = BaseManager.getAdminApi().getUserRoles(userId).toBlocking().first();
            if (userRoles != null) {
                List<UserRoles.UserRole> userRoleList = userRoles.getItems();
                if (userRoleList != null) {
                    for (UserRoles.UserRole role : userRoleList) {
                        // The first role whose name matches wins.
                        if (role.getRoleName().equals(userExtraInfoVo.getParamValue())) {
                            roleId = role.getRoleId();
                            break;
                        }
                    }
                }
            }

            if (roleId == -1) {
                roleId = getRoleIdFromLocal(userExtraInfoVo.getParamValue());
            }

            if (roleId != -1) {
                ProjectKey projectKey = BaseManager.getBizApi().getProjectKeyByRoleId(sProjectId, roleId).toBlocking().first();
                if (projectKey != null) {
                    isRoleKey = decrypt(projectKey.getSecretKey());
                }
            }
        }
        return isRoleKey;
    }

    /**
     * 根据当前身份信息获取角色ID
     *
     * @param currentRole
     * @return
     */
    private static long getRoleIdFromLocal(String currentRole) {

        long role = -1;

        // The fixed role IDs differ between the formal environment and every other environment.
        ProtocolConstant.ENV_TYPE envType = AppFactory.instance().getConfigManager().getEnvironment();
        //线上
        boolean isFormal = false;
        if (envType == ProtocolConstant.ENV_TYPE.FORMAL) {
            isFormal = true;
        }
        if (!TextUtils.isEmpty(currentRole)) {
            // The identity string is mapped to 0, 1 or 2 first, and that index picks the ID; for
            // example "teacher" gives index 1, which is role 113 in the formal environment and
            // 125937 elsewhere.
            int UserRole = -1;
            switch (currentRole) {
                case ROLE_STUDENT:
                    UserRole = 0;
                    break;
                case ROLE_TEACHER:
                    UserRole = 1;
                    break;
                case ROLE_GUARDIAN:
                    UserRole = 2;
                    break;

            }
            switch (UserRole) {
                //学生角色
                case 0:
                    role = isFormal ? 112 : 125936;
                    break;
                //教师角色
                case 1:
                    role = isFormal ? 113 : 125937;
                    break;
                //家长角色
                case 2:
                    role = isFormal ? 1004 : 128355;
                    break;

            }
        }
        return role;
    }

    /**
     * 根据Project ID<br/>
     * 重新请求Project Key<br/>
     * 有网络请求，不能在UI线程使用
     */
    synchronized static public void reRemoteKeySync() {
        // Clearing the flag forces a fresh server request even when a key was already forced.
        sHasForceKey = false;
        remoteKeySync();
    }

    /**
     * 通过原始密钥直接设置key
     */
    synchronized static public void setProjectKey(final String secrekey) {
        // An empty key returns early and leaves the current force flag and fields untouched.
        if (TextUtils.isEmpty(secrekey)) {
            return;
        }
        // The flag is reset first, so a decrypt that fails or throws leaves it false.
        sHasForceKey = false;
        try {
            sHasForceKey = decrypt(secrekey);
        } catch (Exception e) {
            // 解密失败时不强制使用密钥
        }
    }

    /**
     * 同步获取项目ID<br/>
     * 该方法与getSyncAppKey同时调用同步获取AppKey时才生效
     */
    public static String getProjectId() {
        // Empty until some decrypt succeeds; logout clears it unless the data is local.
        return sProjectId;
    }

    /**
     * 同步获取客户ID<br/>
     * 该方法与getSyncAppKey同时调用同步获取AppKey时才生效
     */
    public static String getClientId() {
        return sClientId;
    }

    /**
     * Reads the role from the same preference store that getProjectKeyByRoleId and saveRole write.
     */
    public static String getRole() {
        return EleSharePreUtil.getInstatce(AppContextUtils.getContext()).getRole();
    }

    public static void saveRole(String role) {
        EleSharePreUtil.getInstatce(AppContextUtils.getContext()).saveRole(role);
    }

    /**
     * 已废弃，请使用无参版的
     *
     * @param envType
     */
    @Deprecated
    public static void init(ProtocolConstant.ENV_TYPE envType) {
    }

    /**
     * Maps the app-factory environment to a platform constant: TEST maps to TEST100, and any
     * unlisted type maps to FORMAL.
     */
    @Deprecated
    private static void initPlatForm(ProtocolConstant.ENV_TYPE envType) {
        if (envType.equals(ProtocolConstant.ENV_TYPE.PRE_FORMAL)) {
            PLATFORM = ConfigsPlatfrom.PRE_FORMAL;
        } else if (envType.equals(ProtocolConstant.ENV_TYPE.FORMAL)) {
            PLATFORM = ConfigsPlatfrom.FORMAL;
        } else if (envType.equals(ProtocolConstant.ENV_TYPE.DEV)) {
            PLATFORM = ConfigsPlatfrom.DEV;
        } else if (envType.equals(ProtocolConstant.ENV_TYPE.TEST)) {
            PLATFORM = ConfigsPlatfrom.TEST100;
        } else if (envType.equals(ProtocolConstant.ENV_TYPE.AWS)) {
            PLATFORM = ConfigsPlatfrom.AWS;
        } else if (envType.equals(ProtocolConstant.ENV_TYPE.PARTY_HOME)) {
            PLATFORM = ConfigsPlatfrom.PARTY_HOME;
        } else {
            PLATFORM = ConfigsPlatfrom.FORMAL;
        }

    }

    /**
     * @param componentBase
     * @deprecated 请使用无参版的
     */
    @Deprecated
    synchronized public static void init(ComponentBase componentBase) {
        init();
    }

    /**
     * 初始化

     */
    synchronized public static void init() {
        // sHasInit is set only after all steps, so an exception leaves it false and a later call
        // runs the steps again.
        if (sHasInit) return;
        PLATFORM = EleConfigPropertyUtils.getInstatce().getServerPlatform();

        initRecommendUrl();
        initAdaminUrl();
        // Falls back to the environment mapping when the configured platform is absent or has an
        // empty base URL.
        if (PLATFORM == null || PLATFORM.getBaseUrl().isEmpty()) {
            initPlatForm(AppFactory.instance().getConfigManager().getEnvironment());
        }
        sHasInit = true;
    }

    private static void initRecommendUrl() {
        // A configured host wins; the constant is used only when the property is empty.
        String url = EleConfigPropertyUtils.getServerHost("erecommend", "host");
        if (StringUtils.isEmpty(url)) {
            url = "http://recommend-gateway.example";
        }
        BaseManager.setRecommendUrl(url);
    }

    private static void initAdaminUrl() {
        // Same rule as initRecommendUrl, for the admin host.
        String url = EleConfigPropertyUtils.getServerHost("admin", "host");
        if (StringUtils.isEmpty(url)) {
            url = "http://admin-gateway.example";
        }
        BaseManager.setAdminUrl(url);
    }

    /**
     * Returns the cached key when there is one; otherwise it decrypts the stored current project's
     * package key. A package key that fails to decrypt returns the still-empty sAppKey.
     * setVrLearningProject clears sAppKey, so a project switch is picked up here.
     */
    synchronized public static String getAppKeyInMutilProjectMode() {
        if (!TextUtils.isEmpty(sAppKey)) {
            return sAppKey;
        }

        try {
            UcOrganizationItem currentProject = EleSharePreUtil.getInstatce(AppContextUtils.getContext()).getCurrentProject();

            if (currentProject != null && !TextUtils.isEmpty(currentProject.getPackageKey())) {
                decrypt(currentProject.getPackageKey());
                return sAppKey;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 处理由外部初始化过来的key
     */
    synchronized public static void handleBuildInKey() {
        if (sHasHandleBuildInKey) {
            return;
        }

        // Set before the work, so even a missing or bad built-in key is handled only once per
        // process.
        sHasHandleBuildInKey = true;

        // The built-in key comes from NewElearningConfigs; when it is empty, callers fall through
        // to the remote lookups.
        String appKey = com.nd.hy.android.configs.NewElearningConfigs.getAppKey();
        // A built-in key that decrypts sets sIsLocalData, and that flag is never cleared in the shown
        // code. Once it is set, the remote lookups are skipped and logout() no longer clears the fields.
        if (!TextUtils.isEmpty(appKey) && decrypt(appKey)) {
            sIsLocalData = true;
        }

        // The PARAM_CODE_KEY_ERROR event fires only for a non-empty built-in key that fails to decrypt.
        if (!TextUtils.isEmpty(appKey) && !sIsLocalData) {
            MapScriptable param = new MapScriptable();
            param.put(ElearningConfigsBak.PARAM_CODE, PARAM_CODE_KEY_ERROR);// 抛错误出去，通知初始化参数键值不对
            try {
                AppFactory.instance().triggerEvent(AppContextUtils.getContext(), EVENT_KEY, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 解密Key拿到项目ID和Key
     *
     * @param appKey
     * @return
     */
    private static boolean decrypt(final String appKey) {
        // getsOriginAppkey returns this last input even if it fails to decrypt and the fields
        // still hold an earlier key.
        sOriginAppkey = appKey;
        String decrypt = null;
        try {
            decrypt = RSAUtil.decrypt(appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] params = null;
        if (!TextUtils.isEmpty(decrypt)) {
            params = decrypt.split(":");
        }

        // Example: "p1:c2:k3" splits into project p1, client c2 and app key k3. Fewer than three
        // parts returns false and keeps the previous values, and parts after the third are
        // ignored.
        if (params != null && params.length >= 3) {
            sAppKey = params[2];
            sClientId = params[1];
            sProjectId = params[0];
        } else {
            return false;
        }
        return true;
    }

    /**
     * 退出登录要清除之前的缓存
     */
    public static void logout() {
        // Remotely obtained credentials are cleared so the next getter looks them up again.
        if (!sIsLocalData) {
            sClientId = "";
            sProjectId = "";
            sAppKey = "";
        }
    }

    /**
     * AppKey没有配置时，根据OrgId异步请求AppKey
     */
    private static void remoteRequest() {
        if (sIsRequest) {
            return;
        }
        sIsRequest = true;
        // The org ID is read inside defer, so the check runs at subscription on the IO thread, and
        // an empty org ID ends in onError.
        Observable.defer(new Func0<Observable<String>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<String> call() {
                String currentOrgId = EleUcManagerUtil.getOrgId();

                if (TextUtils.isEmpty(currentOrgId)) {
                    throw new RuntimeException("orgid is empty");
                }
                return Observable.just(currentOrgId);
            }
        }).flatMap(new Func1<String, Observable<UcOrganizations>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<UcOrganizations> call(String s) {
                // The request is subscribed on Schedulers.io(), and onNext, onCompleted and
                // onError are delivered on the Android main thread.
                return BaseManager.getBizApi().getProjectInfoByOranization(s);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UcOrganizations>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // A response with no items, or with a key that does not decrypt, leaves
                        // the fields empty; this case is reported as a request error rather than a
                        // success.
                        if (isConfigEmpty()) {
                            onError(new RuntimeException("config is empty"));
                            return;
                        }
                        // 抛出事件，通知初始化参数成功
                        MapScriptable param = new MapScriptable<>();
                        param.put(PARAM_CODE, PARAM_CODE_SUCCESS);// 正常
                        // getAppKey() is read again here after onNext has decrypted the result. An
                        // empty result is reported above through onError, so the fields are set here.
                        param.put(PARAM_PROJECT_KEY, ElearningConfigsBak.getAppKey());// 正常
                        param.put(PARAM_PROJECT_ID, ElearningConfigsBak.getProjectId());// 正常
                        param.put(PARAM_APP_ID, ElearningConfigsBak.getClientId());// 正常
                        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), EVENT_KEY, param);// 正常
                        // Clearing the flag last lets a later getter start a new lookup.
                        sIsRequest = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 抛错误出去，通知初始化参数失败
                        MapScriptable param = new MapScriptable();
                        param.put(PARAM_CODE, PARAM_CODE_REQUEST_ERROR);// 异常
                        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), EVENT_KEY, param);
                        sIsRequest = false;
                    }

                    @Override
                    public void onNext(UcOrganizations ucOrganizations) {
                        // Only the first organization item is used.
                        List<UcOrganizationItem> items = ucOrganizations.getItems();
                        if (items != null && !items.isEmpty()) {
                            UcOrganizationItem ucOrganizationItem = items.get(0);
                            // 对返回的key进行解密，拆分出projectId、clientId、appKey
                            decrypt(ucOrganizationItem.getPackageKey());
                        }
                    }
                });

    }

    /**
     * AppKey没有配置时，根据OrgId请求AppKey<br/>
     * 有网络请求，不能在UI线程使用
     */
    synchronized private static void remoteRequestSync() {
        // Checked again inside the synchronized method, so callers that waited on the lock skip a
        // duplicate request.
        if (!TextUtils.isEmpty(sAppKey)) {
            return;
        }

        String currentOrgId = EleUcManagerUtil.getOrgId();
        // Only a null org ID aborts here; an empty one is still sent to the server.
        if (currentOrgId == null) {
            return;
        }
        UcOrganizations item = null;
        // 这里跟之前同步的请求一样，在异常的时候不抛，只返回null
        try {
            // Failures are swallowed, so the fields stay as they were.
            item = BaseManager.getBizApi().getProjectInfoByOranization(currentOrgId).toBlocking().first();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (item != null) {

            List<UcOrganizationItem> orgItems = item.getItems();
            if (orgItems == null || orgItems.isEmpty()) {
                return;
            }
            UcOrganizationItem ucOrganizationItem = orgItems.get(0);
            if (ucOrganizationItem != null) {
                // 对返回的key进行解密，拆分出projectId、clientId、appKey
                decrypt(ucOrganizationItem.getPackageKey());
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
     * Returns null when the org ID is null, the response is null or the request throws, and an
     * empty list when the response has no items, so callers can tell a failure from having no
     * projects.
     */
    synchronized static public List<UcOrganizationItem> remoteRequestProjectList() {

        String currentOrgId = EleUcManagerUtil.getOrgId();
        if (currentOrgId == null) {
            return null;
        }
        UcOrganizations item = null;
        // 这里跟之前同步的请求一样，在异常的时候不抛，只返回null
        try {
            item = BaseManager.getBizApi().getProjectInfoByOranization(currentOrgId).toBlocking().first();
            if (item == null) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        List<UcOrganizationItem> orgItems = item.getItems();
        if (orgItems == null) {
            orgItems = new ArrayList<>();
        }

        return orgItems;

    }

    public static void setVrLearningProject(UcOrganizationItem info) {
        // Passing null, as clearSaveVrLearningProject does, saves null and still fires the update
        // event with a null project.
        EleSharePreUtil.getInstatce(AppContextUtils.getContext()).saveCurrentProject(info);

        //清除之前设置的AppKey，这样能回到老的逻辑，重新获取当前激活项目的AppKey
        sAppKey = "";

        MapScriptable param = new MapScriptable();
        param.put(PARAM_VR_ELEARNING_PROJECT, info);
        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), EVENT_KEY_PROJECT_UPDATE, param);
    }

    public static void clearSaveVrLearningProject() {
        setVrLearningProject(null);
    }

    /**
     * The parameter shadows the static field of the same name, so any project ID can be queried.
     */
    public static Observable<RankConfigs> getRankConfigsObservable(final String sProjectId) {
        return BaseManager.getBizApi().getRankConfigs(sProjectId);
    }

    public static Observable<ResItemsVo> getModulSettingsObservable(final String sProjectId) {
        return BaseManager.getBizApi().getModulSettings(sProjectId);
    }

    public static Observable<KVInfoVo> getRecommendKvsObservable(String sApplicationId, int sIsolationStrategy) {
        return BaseManager.getRecommendApi().getRecommendKvs(sApplicationId, sIsolationStrategy);
    }

    /**
     * Blocks the calling thread and returns null until a project ID has been decrypted; unlike the
     * two getters below, it does not call init().
     */
    public static RankConfigs getSyncRankConfigs() {
        if (TextUtils.isEmpty(sProjectId)) {
            return null;
        }
        return getRankConfigsObservable(sProjectId).toBlocking().first();
    }

    public static ResItemsVo getSyncModulSettings() {
        if (!sHasInit) {
            init();
        }
        if (TextUtils.isEmpty(sProjectId)) {
            return null;
        }
        return getModulSettingsObservable(sProjectId).toBlocking().first();
    }

    /**
     * init() runs first because it sets the recommend host on BaseManager; no project ID is needed
     * for this request.
     */
    public static KVInfoVo getSyncRecommendKvs(String sApplicationId, int sIsolationStrategy) {
        if (!sHasInit) {
            init();
        }
        return getRecommendKvsObservable(sApplicationId, sIsolationStrategy).toBlocking().first();
    }

    /**
     * Returns the last raw key passed to decrypt.
     */
    public static String getsOriginAppkey() {
        return sOriginAppkey;
    }
}
