/*
 * Connects Bugly crash reporting to the app's component lifecycle. afterInit reads the app id from
 * component config, starts the SDK on a private single-thread executor and subscribes to an
 * exception-report event. afterInitByAsyn loads the label and app config tables. A later login
 * queues the user identity on the same executor, behind the SDK start task, and other components
 * can post caught throwables through the event.
 */
package com.nd.component.crashreport.library.component;

import android.content.Context;
import android.text.TextUtils;

import com.nd.component.crashreport.library.label.BuglyAppConfig;
import com.nd.component.crashreport.library.label.BuglyLabelConfig;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashReportComponent extends ComponentBase {
    public static final String COMPONENT_ID = "com.nd.sdp.component.crashreport";////组件ID
    public static final String DEFAULT_BUGLY_APPID = "YOUR_BUGLY_APP_ID";

    /**配置信息*/
    public static final String BUGLY_APPID = "AppId";
    
    /**
     * Created only in initCrashReport; loginEvent uses it, so afterInit must run before any login
     * event arrives.
     */
    private ExecutorService mExecutorService;


    @Override
    public void onInit() {
    	
    }

    @Override
	public void afterInit() {
		super.afterInit();
        initCrashReport(getContext());
        // Registers this component, by its id, for the report_exception_name event so that
        // receiveEvent gets those posts.
        AppFactory.instance().registerEvent(getContext(),"report_exception_name" , this.getId() ,"report_exception_name",true);
	}

	@Override
	public void afterInitByAsyn() {
		super.afterInitByAsyn();
		//加载资源信息表
		BuglyLabelConfig.INSTANCE.loadLabels(getContext());
		BuglyAppConfig.INSTANCE.loadAppConfig(getContext());
	}

	/**
	 * Falls back to DEFAULT_BUGLY_APPID when there is no config bean, no AppId property or a blank
	 * one; a configured value of three spaces yields the default.
	 */
	private String getAppId(){
        String appId = DEFAULT_BUGLY_APPID;
        if (null == getComponentConfigBean()){
            return appId;
        }
        appId = getComponentConfigBean().getProperty(BUGLY_APPID,DEFAULT_BUGLY_APPID);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appId.trim())){
            appId = DEFAULT_BUGLY_APPID;
        }
        return appId;
    }


    @Override
    public void onDestroy() {}

    @Override
    public void goPage(Context context , PageUri uri) {
    	
    }
    
    
    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
    	return null;
    }
    
    
    @Override
    public void goPageForResult(PageUri uri, ICallBackListener callBack) {
    }

    @Override
	public void loginEvent(MapScriptable data) {
		super.loginEvent(data);
        // Runs on the single worker thread, queued behind the SDK start task that initCrashReport
        // submitted.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                setCrashReportUser();
            }
        });
	}

	public void initCrashReport(final Context context){
        //初始化
        String appId = getAppId();
        // The executor is created once, so repeated calls reuse one worker and keep tasks in
        // submission order.
        if (null == mExecutorService) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                CrashReport.initCrashReport(context.getApplicationContext(), appId, false);
            }
        });
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext smccontext , String eventName, MapScriptable data) {
        // Only this event name is handled; data must carry a Throwable under
        // report_exception_param_key, other values are ignored, and null is always returned.
        if ("report_exception_name".equals(eventName)) {
            if (null != data){
                Object objThrowable = data.get("report_exception_param_key");
                if (null != objThrowable && (objThrowable instanceof Throwable)) {
                    CrashReport.postCatchedException((Throwable)objThrowable);
                }
            }
            //异常上报
        }
        return null;
    }

    /**
     * 获取当前用户信息，并设置给bugly上报
     */
    private static void setCrashReportUser() {
        // Any exception from the account lookup is printed and swallowed, leaving the Bugly user
        // id as it was.
        try {
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            if (currentUser == null) {
                return;
            }
            User u = currentUser.getUser();
            // Users without a positive uid are skipped; uid 42 with name demo becomes the id
            // string uid=42,username=demo.
            if (u != null && u.getUid() > 0L) {
                long uid = u.getUid();
                String  userName = u.getUserName() ;
                String userId = (String.format("uid=%d,username=%s", uid, userName));
                CrashReport.setUserId(userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
