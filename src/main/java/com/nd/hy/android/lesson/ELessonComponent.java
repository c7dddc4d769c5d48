/*
 * Plugs the course module into the component framework and forwards its lifecycle, page and event
 * callbacks to CourseLaunchUtil. onInit prepares the shared app context, keeps this instance in a
 * static field and registers a lazy readiness stream under the course channel key. The heavy
 * course setup runs only when something subscribes to that stream. One event, the reply-permission
 * query, is answered here from CourseInfoFragment state. All other events fall through to the base
 * class after CourseLaunchUtil has seen them.
 */
package com.nd.hy.android.lesson;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.fragment.CourseInfoFragment;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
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

/**
 * <p>
 * Title：课程结构组件<br>
 * Description：课程结构组件，开放课程页面<br>
 * </p>
 * 
 */
public class ELessonComponent extends ComponentBase implements ComponentCallbacks
{
	/**
	 * Set in onInit and read by ready() when its stream is subscribed. Until onInit has run,
	 * ready() would pass null to CourseLaunchUtil.onInit.
	 */
	private static ComponentBase mComponentBase;

	@Override
	public void onInit()
	{
		Context context = getContext();
		AppContextUtil.init(context);

		AppContextUtil.setIsReady(true);

		// Assigned before the ready observable is registered so that any later subscription finds
		// this instance. The defer postpones reading the field until subscription.
		mComponentBase = this;
		
		LazyInitManager.putReadyObservable(CourseLaunchUtil.KEY_E_COURSE_CHANNEL_NAME, ready());

		if(context != null)
		{
			// Registration is what lets onConfigurationChanged receive locale changes. onDestroy
			// undoes it through AppContextUtil's context.
			context.registerComponentCallbacks(this);
		}
	}

	@Override
	public void onDestroy()
	{
		CourseLaunchUtil.destroyinitECourse();

		Context context = AppContextUtil.getContext();
		if(context != null)
		{
			context.unregisterComponentCallbacks(this);
		}
	}

	@Override
	public void afterInit()
	{
		Context context = getContext();
		CourseLaunchUtil.afterInit(context, this);
	}

	@SuppressWarnings("unchecked")
    @Override
    public MapScriptable receiveEvent(Context context, String methodName, MapScriptable parameters) {

		Log.d("ABC", "课程结构组件 收到事件 receiveEvent() " + methodName);

		// Every event reaches CourseLaunchUtil first, including the one handled below.
		CourseLaunchUtil.receiveEvent(context, methodName, parameters);

		// The method name is compared ignoring case. The answer carries the flag under the key
		// isCanReplay.
		if ("businesscourse_2_isUserCanRepley".equalsIgnoreCase(methodName)) {
			boolean isCanReply = CourseInfoFragment.isQaCanReply();
			String notMasterTip = CourseInfoFragment.getUnLearnTip();
			MapScriptable mapScriptable = new MapScriptable();
			mapScriptable.put("isCanReplay", isCanReply);


			// A toast appears only when replying is refused and there is a non-empty reason to
			// show.
			if(!isCanReply && !TextUtils.isEmpty(notMasterTip)) {
				Toast.makeText(context, notMasterTip, Toast.LENGTH_SHORT).show();
			}

			return mapScriptable;

		} else {
			return super.receiveEvent(context, methodName, parameters);
		}

	}

	@Override
	public void goPage(Context context, PageUri pageUri)
	{
		CourseLaunchUtil.goPage(context, pageUri);
	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri)
	{
		return CourseLaunchUtil.getPage(context, pageUri, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener)
	{

	}

	/**
	 * 在IO线程初始化课程组件，完成后在主线程返回true
	 */
	public static Observable<Boolean> ready()
	{
		// The setup call runs on an IO thread at each subscription, not when ready() is called. A
		// true value is then delivered on the main thread once setup returns.
		return Observable.defer(new Func0<Observable<Boolean>>()
		{

			@Override
			public Observable<Boolean> call()
			{
				CourseLaunchUtil.onInit(AppContextUtil.getContext(), mComponentBase, false);
				return Observable.just(true);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reapplies the resource configuration using the language reported by
		// getMafAcceptLanguage.
		ConfigUtils.updateResConfig(AppContextUtils.getContext(),ClientResourceUtils.getMafAcceptLanguage());
	}

	@Override
	public void onLowMemory() {

	}
}
