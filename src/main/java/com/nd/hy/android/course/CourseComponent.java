/*
 * Plugs the course module into the host component framework. onInit stores the context and this
 * instance, then registers a deferred readiness Observable under CourseLaunchUtil's channel key;
 * subscribing to it runs CourseLaunchUtil.onInit. Later lifecycle, page and event calls are handed
 * to CourseLaunchUtil, and receiveEvent also answers one action about whether the current user may
 * reply in Q&A. The instance listens for configuration changes on its context so resource language
 * is refreshed, and it stops listening in onDestroy.
 */
package com.nd.hy.android.course;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.lesson.fragment.CourseInfoFragment;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class CourseComponent extends ComponentBase implements ComponentCallbacks{

	/**
	 * Set only by onInit and read by ready() when its Observable is subscribed; until onInit runs
	 * it is null.
	 */
	private static ComponentBase mComponentBase;

    public CourseComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
	
    @Override
    public void onInit(){
    	
    	Log.e("ABC","课程组件 初始化 onInit()");
    	
        Context context = getContext();
        AppContextUtil.init(context);
        AppContextUtil.setIsReady(true);
        mComponentBase = this;

    	// Only the Observable is registered here; none of its work runs until something
    	// subscribes.
    	LazyInitManager.putReadyObservable(CourseLaunchUtil.KEY_E_COURSE_CHANNEL_NAME, ready());
        
        if (context != null) {
        	// Registering is what routes onConfigurationChanged and onLowMemory to this instance;
        	// a null context skips it.
        	context.registerComponentCallbacks(this);
        }
        

    }
    
    public static Observable<Boolean> ready() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<Boolean> call() {
            	// Because of subscribeOn, this runs on an io thread, and the single true value is
            	// delivered on the main thread. Since defer rebuilds the inner Observable for each
            	// subscriber, every subscription repeats this call.
            	CourseLaunchUtil.onInit(mComponentBase);
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    
    @Override
    public void onDestroy(){
        CourseLaunchUtil.destroyinitECourse();
        
        // Looks up the context that AppContextUtil was given in onInit; if it is null,
        // unregistering is skipped.
        Context context = AppContextUtil.getContext();
        if (null!=context) {
        	context.unregisterComponentCallbacks(this);
		}
    }

    @Override
    public void afterInit(){
    	
    	CourseLaunchUtil.afterInit(getContext(), this);
    	
    }
    
    /**
     *
     *
     * 外部给课程组件发消息方法
     *
     * @param context
     * @param action
     * @param args
     */
    @Override
    public MapScriptable receiveEvent(SmcContext context,  String action, MapScriptable args) {
    	
        //消息接收，跳转转发应用调用
        CourseLaunchUtil.receiveEvent(getContext(), action, args);
        //问答模块查询当前用户是否可以回复
        String noticeTip = null;
        boolean isCanReplay = false;
        MapScriptable mapScriptable = null;
        // equalsIgnoreCase matches this action in any letter case. Every other action has already
        // been forwarded above and gets null back.
        if ("business_course_isUserCanRepley".equalsIgnoreCase(action)) {
        	isCanReplay = CourseInfoFragment.isQaCanReply();
        	noticeTip = CourseInfoFragment.getUnLearnTip();
			mapScriptable = new MapScriptable();
			mapScriptable.put("isCanReplay", isCanReplay);
			// Example: if replying is not allowed and the tip is non-empty, the tip shows as a
			// short toast and the map holds isCanReplay false. If replying is allowed, there is no
			// toast and the value is true.
			if(!isCanReplay && !TextUtils.isEmpty(noticeTip)) {
				Toast.makeText(getContext(), noticeTip, Toast.LENGTH_SHORT).show();
			}
		}
        return mapScriptable;
        
        
    }



    @Override
    public void goPage(Context context, PageUri pageUri) {
    	
    	CourseLaunchUtil.goPage(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
    	
		return CourseLaunchUtil.getPage(context, pageUri, this);
    }

    /**
     * The listener is never called, so a caller waiting on a result receives nothing.
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener pageCallBackListener) {
        // 不支持带返回值的页面跳转
    }
    
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
    	
	    // On every configuration change, such as a rotation, this passes the language from
	    // ClientResourceUtils to ConfigUtils together with the app context.
	    ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
	    
	}

	@Override
	public void onLowMemory(){
		
	}
    
}
