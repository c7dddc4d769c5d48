/*
 * Wires the cloud-office person module into the app factory lifecycle. onInit sets the
 * environment, ImageLoader, office storage and RBAC roles, and obtains the shared
 * CloudPersonHandlerImpl; afterInit then subscribes onLoginSuccess to the login-success event. On
 * login, user info is loaded, and once the uid and oid arrive SyncService is started if config
 * allows. The two flags coordinate login and logout: isCanReLogin gates login handling, isInit
 * gates the one-time sync start, and logOutEvent resets them.
 */
package com.erp.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.erp.service.util.CloudOfficeRemember;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.cloud.org.SyncService;
import com.nd.cloudoffice.library.rbac.RbacRoleManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.component.IEventHandler;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CloudPersonComponent extends ComponentBase {
    /**
     * Set on the first successful uid/oid callback so the sync-service check runs at most once per
     * login; cleared in logOutEvent.
     */
    private boolean isInit = false;
	/**
	 * Makes repeated login events no-ops until logOutEvent sets it back to true, which happens
	 * only when isNoClearPersonInfo() returns true.
	 */
	private boolean isCanReLogin = true;
    /**
     * Assigned in onInit and used by receiveEvent, so receiveEvent depends on onInit having run
     * first.
     */
    private IEventHandler mEventHandler = null;
	
	public CloudPersonComponent() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
    }

    @Override
    public void onInit() {
        EnvConfig.setCurEnvType(getEnvironment());
        //初始化 ImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getContext()));
        //初始化 公务部分的东西
        CloudOfficeRemember.init(getContext());

        Log.i("CloudOfficeUserInit","------ 初始化RBAC离职权限");
        RbacRoleManager.getInstance().init();

        //初始化eventHandler
        String className = "com.erp.service.CloudPersonHandlerImpl";
        // An already registered handler is reused, so every caller shares one instance and its
        // isFirst state; a new one is created and registered only when the lookup returns null.
        mEventHandler =  AppFactory.instance().getIApfEvent().getEventHandler(className);
        if(mEventHandler == null){
            mEventHandler = new CloudPersonHandlerImpl();
            AppFactory.instance().getIApfEvent().addEventHandler(className, mEventHandler);
        }
    }


    @Override
    protected MapScriptable receiveEvent(SmcContext c, String methodName, MapScriptable anyInfo) {
        // Only the relogin event is handled here and answered with null; every other event name
        // falls through to the base class.
        if("relogin_falg_event".equals(methodName)){
            //直接调用  CloudPersonHandlerImpl 处理
            mEventHandler.receiveEvent(c, methodName, anyInfo);
            return null;
        }
        return super.receiveEvent(c, methodName, anyInfo);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context c, PageUri u) {

    }

    @Override
    public void afterInit() {
        super.afterInit();
        // The callback is given by method name as a string, so renaming onLoginSuccess would
        // silently break this subscription.
        AppFactory.instance().registerEvent(getContext(), "uc_on_login_success", getId(), "onLoginSuccess", false);
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        ImageLoaderIniter.INSTANCE.init();
    }

    public void openTab(){
    }


	/**
	 * Clears isCanReLogin before starting the asynchronous user-info load, so a duplicate login
	 * event arriving during the load is ignored.
	 */
	public void onLoginSuccess(Context context, MapScriptable params) {
		if (isCanReLogin) {
			Log.i("CloudOfficeUserInit","--------CloudPersonComponent---loginEvent ");
			isCanReLogin = false;
			CloudPersonInfoBz.setLogin();
			CloudPersonInfoBz.setIsRelogin(false);
			
			CloudPersonInfoBz.initUserInfo(getContext(),
					new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onUserExternalInfoGetted(boolean isSuccess) {

						}

						@Override
						public void onUidAndOidGetted(boolean isSuccess) {

							// 只取一次Oid
							if (isSuccess && !isInit) {
								isInit = true;

								// 根据配置文件是否启动本地同步服务
								IConfigManager configManager = AppFactory
										.instance().getConfigManager();

								// 读取待办的配置文件
								IConfigBean todoConfigBean = configManager
										.getComponentConfigBean("com.nd.erp.todo");

								// 读取日程的配置文件
								IConfigBean timeConfigBean = configManager
										.getComponentConfigBean("com.nd.erp.timetable");

								// 读取用户的配置文件
								IConfigBean userConfigBean = configManager
										.getComponentConfigBean("com.nd.erp.userlibrary");

								if ((todoConfigBean != null && todoConfigBean
										.getPropertyBool("cloudServer", false))
										|| (timeConfigBean != null && timeConfigBean
												.getPropertyBool(
														"cloudServer", false))
										|| (userConfigBean != null && userConfigBean
												.getPropertyBool(
														"cloudServer", true))) {

									Log.i("CloudOfficeUserInit","----Component-- 开启同步服务");
									getContext().startService(
											new Intent(getContext(),
													SyncService.class));
								}
							}
						}
					});
			Log.d("CloudPersonLog", "CloudPerson 登录");
		}
	}
    @Override
    public void loginEvent(MapScriptable params) {
        super.loginEvent(params);
    }

    @Override
    public PageWrapper getPage(Context c, PageUri uri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener callBackListener) {

    }



    @Override
    public void logOutEvent(MapScriptable params) {
        // isInit is always reset, but person info is cleared and relogin re-enabled only when
        // isNoClearPersonInfo() returns true; otherwise isCanReLogin stays false and later login
        // events are ignored.
        isInit = false;
        if (CloudPersonInfoBz.isNoClearPersonInfo()) {
            CloudPersonInfoBz.clearPersonInfo();
            isCanReLogin = true;     //退出时将isCanReLogin改为true
            CloudPersonInfoBz.destrorySubscriptions();
        }
        super.logOutEvent(params);
    }
}
