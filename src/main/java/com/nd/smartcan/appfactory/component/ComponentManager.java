/*
 * Keeps a registry of components keyed by id, split into eagerly registered and lazily registered
 * maps, and routes page navigation, lifecycle callbacks and events to them. Lookups check the
 * eager map, then the lazy map, and finally ask LazyInitUtils to build a lazy component on demand.
 * Page calls with no matching component can go to the ICmpDelegateInterface delegate from
 * AppFactory. Events are kept per name in mEventBus as ordered listener lists and dispatched
 * inline or on configuration.mTaskExecutor, with a CountDownLatch when the caller asks to wait.
 * Four special event names bypass the bus and go to every registered component. The expected order
 * is initialize, which queues beforeInitByAsyn and runs onInit plus optional initWithBlock, then
 * afterBuild, which registers declared listeners and runs afterInit and afterInitByAsyn, and
 * finally onDestroy, which clears all maps.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporterUtils;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.ICmpDelegateInterface;
import com.nd.smartcan.appfactory.businessInterface.IExtendProtocol;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.appfactory.utils.PluginDelegateUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * 功能描述：组件管理工具类，统一调用各组件发送事件、跳转界面、获取接口等<br/>
 **/
public final class ComponentManager implements IResourceProtocol, IEventCenterManager, IExtendProtocol {
    /**
     * mComponents is a LinkedHashMap, so eager keys, and with them the order of initialize,
     * afterBuild and broadcasts, follow registration order; the lazy map is a HashMap and gives no
     * order.
     */
    public ComponentManager(AppFactoryConfig setConfiguration) {
        mComponents = new LinkedHashMap<String, ComponentBase>();
        mLazyComponents = new HashMap<String, ComponentBase>();
        configuration = setConfiguration;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * onCreate 是否执行完成的标志
     */
    public static boolean isInitFinished = false;

	// 所持组件实例
	private Map<String, ComponentBase> mComponents = null;

	// 缓存的普通组件key列表
	private List<String> mNormalKeys = null;

	/**
	 * 懒加载组件实例
	 */
	private Map<String, ComponentBase> mLazyComponents = null;
    /**
     * Supplies the application Context handed to components and the mTaskExecutor on which every
     * background task in this class runs.
     */
    private AppFactoryConfig configuration;
    private static final String TAG = "ComponentManager";

    /**
     *  注册组件
     * @param componentId 组件id
     * @param component 组件
     * @return 是否注册成功
     */
    public boolean registerComponent(String componentId, ComponentBase component) {
        // A duplicate id is rejected and the existing entry is kept, so the first registration
        // wins and false is returned.
        if (mComponents.containsKey(componentId)) {
            return false;
        }
        // Writes lock the map itself, the same monitor getNormalComKey holds while copying keys.
        synchronized (mComponents) {
            mComponents.put(componentId, component);
        }
        return true;
    }

	/**
	 *  注册懒加载组件
	 * @param componentId 组件id
	 * @param component 组件
	 * @return 是否注册成功
	 */
	public boolean registerLazyComponent(String componentId, ComponentBase component) {
		// The lazy map follows the same first-wins rule; an id present in both maps resolves to
		// the eager one, because lookups check the eager map first.
		if (mLazyComponents.containsKey(componentId)) {
			return false;
		}
		synchronized (mLazyComponents) {
			mLazyComponents.put(componentId, component);
		}
		return true;
	}

    /**
     * 通过组件ID获得组件
     * @param componentId 组件id
     * @return 根据组件id获取到的组件
     */
    public ComponentBase getComponent(String componentId){
		// Both registered maps are tried first; only when neither holds the id and LazyInitUtils
		// reports it as existing is the component built on demand, otherwise null is returned.
		ComponentBase result = getComponentWithoutInit(componentId);
		if (result == null) {
			if (LazyInitUtils.isComponentExists(componentId)) {// 懒加载组件，初始化组件
				result = LazyInitUtils.initComponent(componentId);
			}
		}
    	return  result;
    }

    /**
     * 通过组件ID获得组件（不会进行懒加载初始化）
     * @param componentId 组件id
     * @return 根据组件id获取到的组件
     */
    public ComponentBase getComponentWithoutInit(String componentId){
		// Lookup order is: eager map by exact id, then the main-component id aliased to the demo
		// main-component id in the eager map, then the lazy map by id, then the same alias in the
		// lazy map, else null. E.g. asking for com.nd.smartcan.appfactory.main_component when only
		// the demo id is registered eagerly returns the demo component.
		return mComponents.containsKey(componentId) ? mComponents.get(componentId) :
				"com.nd.smartcan.appfactory.main_component".equals(componentId) && mComponents.containsKey("com.nd.smartcan.appfactory.demo.main_component")
						? mComponents.get("com.nd.smartcan.appfactory.demo.main_component")
						: mLazyComponents.containsKey(componentId) ? mLazyComponents.get(componentId)
						: "com.nd.smartcan.appfactory.main_component".equals(componentId) && mLazyComponents.containsKey("com.nd.smartcan.appfactory.demo.main_component")
						? mLazyComponents.get("com.nd.smartcan.appfactory.demo.main_component") : null;
    }
    /**
     * 通知已加载的组件进行内存回收
     * @param level 内存回收级别
     */
    public void onTrimMemory(int level,Context context) {
    	Log.i(TAG, "begin onTrimMemory " +" level " + level);
        // Keys cover both eager and lazy components, and getComponentWithoutInit is used so
        // trimming never triggers LazyInitUtils initialization.
        List<String> keys = getAllComKey();
        if(keys != null && keys.size() > 0){
            for (String key : keys) {
                ComponentBase com =  getComponentWithoutInit(key);
                // Only components whose class ProtocolUtils reports as overriding
                // onTrimMemory(int, Context) are called; others are skipped without a call.
                if(com != null && ProtocolUtils.isOverrideComponentBase(com.getClass(), "onTrimMemory", int.class, Context.class)){
                	Log.d(TAG, "begin onTrimMemory "  + "component key is " + key+ " level " + level);
                	// Each call is guarded on its own, so one failing component does not stop
                	// trimming for the rest.
                	try {
                		com.onTrimMemory(level,context);
                	} catch (Exception e) {
                		Logger.e(TAG, "component key is " + key + " level " + level +" "+e.getMessage());
                	}
                	Log.d(TAG, "end onTrimMemory "  + "component key is " + key+ " level " + level);
                }
            }
        }
    }
    /**
     * 从Map中获取组件key值
     * @return key值LIST
     */
    private List<String> getNormalComKey() {
        // Once non-empty, the cached list is returned as is; registerComponent does not touch it,
        // so keys added after the first build are not in it.
        if (mNormalKeys != null && mNormalKeys.size() > 0) {
            return mNormalKeys;
        } else {
            synchronized (mComponents) {
                // Null when no eager components exist, so callers must check; an empty map leaves
                // the cache unset, and a later call builds it again.
                if (mComponents != null && mComponents.size() > 0) {
                    List<String> keys = new ArrayList<String>();
                    Set<String> strset = mComponents.keySet();
                    for (String key : strset) {
                        keys.add(key);
                    }

                    // The same list instance is handed to every caller, so callers must not modify
                    // it.
                    mNormalKeys = keys;
                    return mNormalKeys;
                }
            }
            return null;
        }
    }

	/**
	 * 获取懒加载的key值
	 */
	private List<String> getLazyComKey() {
		// Built fresh on each call, unlike the eager key cache, so newly registered lazy
		// components are seen; null when none exist.
		synchronized (mLazyComponents) {
			if (mLazyComponents != null && mLazyComponents.size() > 0) {
				List<String> keys = new ArrayList<String>();
				Set<String> strSet = mLazyComponents.keySet();
				for (String key : strSet) {
					keys.add(key);
				}
				return keys;
			} else {
				return null;
			}
		}
	}

	/**
	 * 获取所有key值
	 */
	private List<String> getAllComKey() {
		// Result is eager keys in registration order followed by lazy keys, null only when both
		// maps are empty. E.g. eager {a,b} and lazy {c} gives [a,b,c].
		List<String> normal = getNormalComKey();
		List<String> lazy = getLazyComKey();
		List<String> result;
		if (normal != null) {
			// 复制一份，避免把懒加载key加入缓存的普通key列表
			normal = new ArrayList<String>(normal);
			if (lazy != null && lazy.size() > 0) {
				normal.addAll(lazy);
			}
			result = normal;
		} else {
			// With no eager keys the fresh lazy list, possibly null, is returned directly.
			result = lazy != null ? lazy : null;
		}
		return result;
	}

    /**
     * 在线程中分发事件，不需要返回值
     * @param context 上下文
     * @param key 触发id
     * @param data 事件数据
     * @param handlers 指定不进行分发的事件
     */
    public void triggerEventAsync(Context context, String key, MapScriptable data, List<HandlerEventInfo> handlers) {
       // Passing TRIGGER_EVENT_ASYNC as caller makes distributionEvent run every receiver on the
       // executor and lets ProtocolUtils.isWaitDown(data) request waiting; the returned array is
       // dropped.
       distributionEvent(context, TRIGGER_EVENT_ASYNC, key, data, false, handlers);
    }

    /**
     * 同步分发事件（不开启新线程）
     * @param context 上下文
     * @param key 触发id
     * @param data 事件数据
     * @param handlers 指定不进行分发的事件
     * @return 结果值
     */
    public MapScriptable[] triggerEventSync(Context context, String key, MapScriptable data, List<HandlerEventInfo> handlers) {
        // Any caller name other than the async marker, together with isSynWork false, makes every
        // receiver run inline on the calling thread, so all non-null receiver results come back.
        String synName = "triggerEventSync";
        return distributionEvent(context, synName, key, data, false, handlers);
    }

    /**
     * 分发事件，注册为异步的事件在线程中执行
     * @param context 上下文
     * @param key 触发id
     * @param data 事件数据
     * @param handlers 指定不进行分发的事件
     */
    public void triggerEvent(Context context, String key, MapScriptable data, List<HandlerEventInfo> handlers) {
        // With isSynWork true, listeners registered with isSyn false run on the executor and the
        // rest run inline; the inline results are dropped here.
        String synName = "triggerEvent";
        distributionEvent(context, synName, key, data, true, handlers);
    }
    /**
     * register Event  （ Sync thread to run.）
     * @param context 上下文
     * @param eventName 事件名称
     * @param componentId 注册组件
     * @param responseMethodName 事件发生时需要调用的方法名称
     */
    public void registerEvent(Context context, String eventName, String componentId,
                              String responseMethodName) {
        // Defaults to synchronous handling.
        registerEvent(context, eventName, componentId, responseMethodName, true);
    }
    /**
     * register Event  （ Sync or async thread to run.）
     * @param context 上下文
     * @param eventName 事件名称
     * @param componentId 注册组件
     * @param responseMethodName 事件发生时需要调用的方法名称
     * @param isSyn 是同步还是异步执行
     */
    public void registerEvent(Context context, String eventName, String componentId,
                              String responseMethodName, boolean isSyn) {
        // No class path, so dispatch uses the component itself as the receiver.
        registerEvent(context, eventName, componentId, responseMethodName, isSyn, null);
    }
    /**
     * register Event  （ Sync or async thread to run.）
     * @param context 上下文
     * @param eventName 事件名称
     * @param componentId 注册组件
     * @param responseMethodName 事件发生时需要调用的方法名称
     * @param isSyn 是同步还是异步执行
     * @param classPath 函数所在实体地址
     */
    private void registerEvent(Context context, String eventName, String componentId,
                               String responseMethodName, boolean isSyn, String classPath) {
        // A blank event, component or method name is logged and ignored rather than thrown.
        if(TextUtils.isEmpty(eventName) || TextUtils.isEmpty(componentId) || TextUtils.isEmpty(responseMethodName)   ){
            Log.w(TAG, "registerEvent param invalid event is " + eventName
                    + " componentId is " + componentId
                    + " responseMethodName is " + responseMethodName );
            return;
        }
        LinkedList<EventInfo> listData;
        // The map lock only covers fetch-or-create of the per-event list; the list's own lock then
        // guards its contents, so registrations for different events only contend during the
        // lookup.
        synchronized (mEventBus) {
            listData = mEventBus.get(eventName);
            if (listData == null) {
                listData = new LinkedList<EventInfo>();
                mEventBus.put(eventName, listData);
            }
        }
        synchronized (listData) {
            EventInfo info = new EventInfo(componentId, responseMethodName,
                    isSyn,classPath);
            // Synchronous listeners are appended in registration order, while async ones are
            // pushed to the front. The last async registration is therefore dispatched first, and
            // every async listener is queued before any synchronous one runs.
            if (isSyn) {
                listData.addLast(info);
            } else {
                /** 异步处理的事件 添加在首部用于优先处理此事件*/
                listData.addFirst(info);
            }
        }
    }

    /**
     * State marker put on a component once loginInEvent has been delivered to it and removed on
     * logout; it keeps lazy components from getting repeat login callbacks.
     */
    private static final String STATE_APF_IS_LOGIN_CALLED = "{apf_is_login_called}";

    /**
     * 事件信息
     *
     */
    private static final class EventInfo {
        /**
         * 组件ID
         */
        String componentId;

        /**
         * 事件处理函数
         */
        String responseMethodName;

        /**
         * 是否是同步事件
         */
        boolean isSyn = true;
        /**
         * 函数所在类路径
         */
        String classPath;
        /**
         * 构造方法
         */
        EventInfo(String setComponentId, String setResponseMethodName, boolean isSyn) {
            // Delegates with a null class path, meaning the component itself receives the event.
            this(setComponentId, setResponseMethodName, isSyn, null);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        /**
         * 构造方法
         */
        EventInfo(String setComponentId, String setResponseMethodName, boolean isSyn,String classPath) {
            componentId = setComponentId;
            responseMethodName = setResponseMethodName;
            this.isSyn = isSyn;
            this.classPath = classPath;
        }
    }

    /** 存储所有事件 */
    private Map<String, LinkedList<EventInfo>> mEventBus = new HashMap<String, LinkedList<EventInfo>>();
    /** 注销事件 */
    public void unRegisterEvent(Context context, String eventName,
                                String componentId, String responseMethodName, boolean isSyn) {
    	// Invalid arguments are logged and ignored, as in registerEvent.
    	if( TextUtils.isEmpty(eventName) || TextUtils.isEmpty(componentId) || TextUtils.isEmpty(responseMethodName)  ){
    	    Log.w(TAG, "unRegisterEvent param invalid event is " + eventName
                    + " componentId is " + componentId
                    + " responseMethodName is " + responseMethodName);
    		return ;
    	}

        LinkedList<EventInfo> listData;
        synchronized (mEventBus) {
            listData = mEventBus.get(eventName);
            if (listData == null) {
                // An unknown event name is a no-op.
                return;
            }
        }

        synchronized (listData) {
            Iterator<EventInfo> iterator = listData.iterator();
            while(iterator.hasNext()){
                EventInfo info = iterator.next();
                if(info == null){
                    continue;
                }

                // Component id and method name are matched ignoring case; isSyn and class path are
                // not compared. Only the first match is removed, so a pair registered twice needs
                // two calls.
                if(componentId.equalsIgnoreCase(info.componentId) && responseMethodName.equalsIgnoreCase(info.responseMethodName)){
                    // The entry is removed through the list rather than the iterator, and the
                    // break that follows means the iterator is never advanced after that
                    // structural change.
                    listData.remove(info);
                    break;
                }
            }
        }
    }

    /**
     * 跳转界面带监听
     * @param rec 要跳转到界面信息
     * @param listener 监听
     */
    @Override
    public void goPageForResult(PageUri rec, ICallBackListener listener) {
        // getComponent may lazily create the target plugin's component; when there is none the
        // request is only logged and no delegate is tried.
        ComponentBase comp = getComponent(rec.getPlugin());
        if (comp != null) {
            comp.goPageForResult(rec, listener);
        } else {
            Log.w(TAG, "goPageForResult 方法无法获取组件, page = " + rec);
        }
    }

    /**
     * 组件是否注册
     */
    public boolean haveRegister(String componentId) {
        // Because getComponent can lazily initialize, this registration check may create the
        // component as a side effect.
        ComponentBase comp = getComponent(componentId);
        return (comp != null);
    }

    @Override
    public IEventCenterManager getEventCenterManager() {
        // This manager serves as its own event center.
        return this;
    }

	@Override
	public void initialize(Map<String, Object> map) {
		// 空实现
	}

    /**
     * 调用组件进行界面跳转
     * @param context 当前activity
     * @param rec 跳转的界面信息
     */
	@Override
	public void goPage(Context context, PageUri rec) {
        // getComponent may create a lazy component for the page's plugin id before navigating.
        ComponentBase comp = getComponent(rec.getPlugin());
        if (comp != null) {
            comp.goPage(context, rec);
        } else {
            Log.w(TAG, "goPage 方法无法获取组件, context = " + context + ", page = " + rec);
            // With no component, the request goes to the delegate from AppFactory if one is set,
            // passing the plugin id; with no delegate nothing happens beyond the warning.
            ICmpDelegateInterface mCmpDelegate = AppFactory.instance().getIApfComponent().getCmpDelegate();
            if(mCmpDelegate != null){
                Logger.i(TAG, "goPage: 执行ICMPDelegateInterface代理");
                mCmpDelegate.goPage(context, rec, rec.getPlugin());
            }
        }
    }

	@Override
	public PageWrapper getPage(Context context, PageUri rec) {
        // Same resolution as goPage; null when neither a component nor a delegate exists.
        ComponentBase comp = getComponent(rec.getPlugin());
		PageWrapper result;
		if (comp != null) {
            result = comp.getPage(context, rec);
        } else {
			ICmpDelegateInterface mCmpDelegate = AppFactory.instance().getIApfComponent().getCmpDelegate();
			if(mCmpDelegate != null){
				Logger.i(TAG, "getPage: 执行ICMPDelegateInterface代理");
				result = mCmpDelegate.getPage(context, rec, rec.getPlugin());
			}else{
				result = null;
			}
        }
		return result;
	}

	@Override
	public Fragment getFragment(Context context, PageUri rec) {
        // Fragments have no delegate fallback; null when the component is absent.
        ComponentBase comp = getComponent(rec.getPlugin());
        if (comp != null) {
            return comp.getFragment(context, rec);
        }
        return null;
	}

    /**
     * Runs initialize again for all components. Components that registered for
     * event_app_language_changed only get their property source refreshed. E.g. with keys [a,b,c]
     * and b listening, setPropertySource(b) runs, then initialize([a,c]).
     */
    public void reset () {

        List<String> keys = getAllComKey();
        List<String> tmp = new ArrayList<>();
        // tmp is a working copy, so entries can be removed from it while keys stays intact for the
        // membership test.
        tmp.addAll(keys);

        // With no listeners at all, every component is fully reinitialized.
        if(mEventBus == null || mEventBus.isEmpty()) {
            initialize (tmp);
            return;
        }

        // 根据不同情况通知组件语言切换
        LinkedList<EventInfo> listData = mEventBus.get("event_app_language_changed");
        if(listData == null  || listData.isEmpty()) {
            initialize (tmp);
            return;
        }

        // A component registered several times for the event gets setPropertySource once per
        // registration, while tmp loses its id once.
        for (EventInfo eventInfo: listData) {
            String componentId = eventInfo.componentId;
            if(keys.contains(componentId)) {
                /** 该组件注册了语言切换事件监听，采用新方式reset */
                Log.i(TAG, "该组件注册了语言切换事件监听，采用新方式reset");
                setPropertySource(componentId);
                tmp.remove(componentId);
            }
        }

        initialize (tmp);
    }

    private void setPropertySource(String key) {

        // getComponent may create a lazy component here; errors from the config lookup or the
        // component are logged, not rethrown.
        ComponentBase com = getComponent(key);
        if (com != null) {
            try {
                com.setPropertySource(AppFactory.instance().getConfigManager().getComponentConfigBean(key));
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }
    }

    /**
     * 执行各个组件的初始化工作
     * @param wantInitKeys 需要初始化的组件的ID
     *
     */
    public void initialize( List<String> wantInitKeys ) {
        // Each component's failure is caught and reported with code 1000, so one bad component
        // does not stop the rest; a slow onInit reports code 1005.
        Map<String, Object> exceptionExtra = new HashMap<>();
        exceptionExtra.put("module", "appfactory");
        // beforeInitByAsyn tasks are only queued, so they may run concurrently with the onInit
        // calls below; no order between them is enforced.
        beforeInitialize(wantInitKeys);
        for(String key : wantInitKeys){
            try {
                ComponentBase com = getComponent(key);
                if (com != null) {
                    // Context, id and property source are set before onInit so the component can
                    // use them during init; the id given is the registry key.
                    com.setContext(configuration.getContext());
                    com.setId(key);
                    com.setPropertySource(AppFactory.instance().getConfigManager().getComponentConfigBean(key));
                    long stime = System.currentTimeMillis();
                    String beginTimemills = stime + "";
                    com.onInit();
                    // initWithBlock is only queued here, so the measured initTime covers onInit
                    // plus queueing, not the blocking work.
                    if(com.enableInitWithBlock()){
                        // initWithBlock() 放到线程池中执行
                        initWithBlock(key);
                    }
                    DataCollection.stopMethodTracing(configuration.getContext(),
                            "appFactoryPerformance",
                            "onInit",
                            ProtocolUtils.getPerInfo("onInit",com.getId(),false,beginTimemills));
                    long initTime = System.currentTimeMillis() - stime;
                    Log.i(TAG, key + "  组件执行时间 onInit end " + initTime + "ms");
                    // When onInit takes longer than ExceptionReporterUtils.getRequestLimit(),
                    // compared against milliseconds, a warning is uploaded with a new Exception
                    // that carries this call site's stack.
                    if (initTime > ExceptionReporterUtils.getRequestLimit()) {
                        ExceptionUtils.uploadException("maincomponentgradle", 1005, new Exception(), ExcLevel.WARN, null, exceptionExtra);
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
                ExceptionUtils.uploadException("maincomponentgradle", 1000, ex, ExcLevel.ERROR, null, exceptionExtra);
            }
        }
    }

    /**
     * 执行初始化
     */
    public void initialize() {
        // Only eager components are initialized here; lazy ones are left to LazyInitUtils on first
        // lookup.
        List<String> normalKeys = getNormalComKey();
        if (normalKeys != null) {
            initialize(normalKeys);
        } else {
            Log.w(TAG, "getNormalComKey() returns null!");
        }
    }

    /**
     * 通过线程池，并发执行，来调用各个组件的initWithBlock()函数
     * @param wantKey 需要执行的组件的ID
     *
     */
    private void initWithBlock(final String wantKey){
        // The id from acquireInitialTaskSep is released after the task ends, whether initWithBlock
        // returns or throws an Exception, because the catch comes before the release.
        final int id = AppFactory.instance().acquireInitialTaskSep(wantKey);
        configuration.mTaskExecutor.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    // The component is looked up again by id on the worker thread, so the task
                    // uses whatever the registry holds when it runs.
                    ComponentBase comA = getComponent(wantKey);
                    if (comA != null) {
                        comA.initWithBlock();
                    }
                    Log.i(TAG, wantKey + "  组件开始执行 initWithBlock---------end--------");
                } catch (Exception ex2) {
                    Log.w(TAG, ex2.getMessage());
                }
                AppFactory.instance().releaseInitailTaskSep(id);
            }
        });
    }

    /**
     * 在线程池中并发执行重写了beforeInitByAsyn()的组件的该函数
     * @param initKeys 需要执行初始化的组件Id
     */
    private void beforeInitialize( List<String> initKeys ) {
        if(initKeys != null)
        for(final String wantKey : initKeys){
            try {
                final ComponentBase comB = getComponent(wantKey);
                if(comB != null ){
                    // The override check happens before queueing, so components that keep the base
                    // beforeInitByAsyn cost no executor task.
                    boolean isOverrideBeforeInit =
                            ProtocolUtils.isOverrideComponentBase(comB.getClass(), "beforeInitByAsyn");
                    if(isOverrideBeforeInit){
                        configuration.mTaskExecutor.execute(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                ComponentBase comA = getComponent(wantKey);
                                if(comA != null ){
                                    comA.beforeInitByAsyn();
                                }
                            }
                        });
                    }
                }

            } catch (Exception ex2) {
                Log.w(TAG, ex2.getMessage());
            }
        }
    }

    /**
     * 在线程池中并发执行重写了afterInitByAsyn()的组件的该函数
     * @param initKeys 需要执行初始化的组件Id
     */
    private void afterInitialize( List<String> initKeys ) {
        // Receives the non-null key list from afterBuild.
        for(final String wantKey : initKeys){
            try {
                final ComponentBase comB = getComponent(wantKey);
                if(comB != null ){
                    boolean isOverrideBeforeInit =
                            ProtocolUtils.isOverrideComponentBase(comB.getClass(), "afterInitByAsyn");
                    if(isOverrideBeforeInit){
                        configuration.mTaskExecutor.execute(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                ComponentBase comA = getComponent(wantKey);
                                if(comA != null ){
                                    comA.afterInitByAsyn();
                                }
                            }
                        });
                    }
                }

            } catch (Exception ex2) {
                Log.w(TAG, ex2.getMessage());
            }
        }
    }

    /**
     * 执行在onInit()执行之后的组件的afterInit()函数
     * @param componentEntries 组件的解析实体
     *
     */
    public void afterBuild(List<ComponentEntry> componentEntries ) {
        Map<String, Object> exceptionExtra = new HashMap<>();
        exceptionExtra.put("module", "appfactory");
        // Listeners declared in component entries are registered before any afterInit runs, so
        // events fired from afterInit already reach them.
        autoRegisterEvent(AppFactory.instance().getComponentEntries());
        List<String> normalKeys = getNormalComKey();
        if (normalKeys != null) {
            // Only eager components get afterInit; a failure reports code 1001 and a slow call
            // reports code 1006, and neither stops the loop.
            for (String key : normalKeys) {
                try {
                    ComponentBase com = getComponent(key);
                    if (com != null) {
                        String beginTimemills = System.currentTimeMillis() + "";
                        long stime = System.currentTimeMillis();
                        com.afterInit();
                        DataCollection.stopMethodTracing(
                                configuration.getContext(),
                                "appFactoryPerformance",
                                "afterInit",
                                ProtocolUtils.getPerInfo("afterInit", com.getId(), false, beginTimemills));
                        long afterInitEnd = System.currentTimeMillis() - stime;
                        if (afterInitEnd > ExceptionReporterUtils.getRequestLimit()) {
                            ExceptionUtils.uploadException("maincomponentgradle", 1006, new Exception(), ExcLevel.WARN, null, exceptionExtra);
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                    ExceptionUtils.uploadException("maincomponentgradle", 1001, ex, ExcLevel.ERROR, null, exceptionExtra);
                }
            }
            // afterInitByAsyn tasks are queued only after every afterInit call has returned.
            afterInitialize(normalKeys);
        } else {
            Log.w(TAG, "getNormalComKey() returns null!");
        }
    }

    @Override
    public void onDestroy() {
        // Every registered component, eager and lazy, gets onDestroy, each guarded on its own,
        // before the component maps and all event listeners are cleared.
        List<String> allKeys = getAllComKey();
        for (String key : allKeys) {
            ComponentBase com = getComponent(key);
            if (com != null) {
                try {
                    com.onDestroy();
                } catch (Exception ex) {
                    Log.w(TAG, ex.getMessage());
                }
            }
        }

        mComponents.clear();
        mLazyComponents.clear();
        mEventBus.clear();
    }

    /**
     * 根据组件配置中的事件监听信息自动注册事件
     * @param componentEntries 当前组件Entry对象列表
     */
    private void autoRegisterEvent(List<ComponentEntry> componentEntries) {
        // Any exception stops the remaining registrations and is only logged at info level.
        try {
            if (componentEntries == null || componentEntries.size() == 0) {
                return;
            }
            for (ComponentEntry entry : componentEntries) {
                List<HandlerEventInfo> mHandlerEventInfo = entry.mHandlerEventInfo;
                if (mHandlerEventInfo == null || mHandlerEventInfo.size() <= 0) {
                    continue;
                }

                for (HandlerEventInfo wantReg : mHandlerEventInfo) {
                    // Entries with a class path route the event to an IEventHandler at dispatch
                    // time; the others are handled by the component.
                    registerEvent(configuration.getContext(), wantReg.getmWantReristerEventName(), wantReg.getWantReristerId(), wantReg.getHandlerEventDealWithMethod(),
                            wantReg.isSyncRegister(), wantReg.getClassPath());
                }
            }
        } catch (Exception ex) {
            Log.i(TAG, "autoRegisterEvent error " + ex.getMessage());
        }
    }

    /**
     * 根据id获取对应组件参数值
     * @param componentId 组件id
     * @param componentEntries 组件配置信息列表
     * @return 组件参数，找不到时为null
     */
    private Map<String, Object> getParamMap(String componentId, List<ComponentEntry> componentEntries) {
        ComponentEntry data = getComponentEntrty(componentId, componentEntries);
        // Returns the matching entry's property map, or null when the id is not found.
        return data != null ? data.mPropertyMap : null;
    }

    /**
     * 获取组件注册时 解析的组件信息
     * @param componentId 组件id
     * @param componentEntries 组件配置信息列表
     * @return 组件实体信息
     */
    private ComponentEntry getComponentEntrty(String componentId, List<ComponentEntry> componentEntries) {
        if (componentEntries == null || componentEntries.size() == 0 || componentId == null) {
            return null;
        }
        for (ComponentEntry entry : componentEntries) {
            // Ids are compared with namespace and name combined by ProtocolUtils.getComId; the
            // first match wins.
            if (componentId.equals(ProtocolUtils.getComId(entry.mNamespace, entry.mName))) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Caller name that distributionEvent checks to force executor dispatch and allow waiting.
     */
    private static final String TRIGGER_EVENT_ASYNC = "triggerEventAsync";

    /**
     * Last payload of the login special event, kept for getLoginEventParam.
     */
    private MapScriptable loginEventParam;

    /**
     * 将事件分发给注册了该事件的组件或事件处理对象。
     * 特殊事件（网络变化、登录、登出、Home键）分发给所有组件。
     * @param context 上下文
     * @param caller 记录哪里调用
     * @param event 事件名称
     * @param data 要传到接收者的数据
     * @param isSynWork 为true时，注册为异步的事件在线程中执行
     * @param handlers 指定不进行分发的事件
     * @return 同步执行的接收者的返回值，没有时为null
     *
     */
    private MapScriptable[] distributionEvent(final Context context, final String caller, final String event, final MapScriptable data, boolean isSynWork, List<HandlerEventInfo> handlers) {

        // The UI-thread flag is computed only while init has not finished; it gates the startup
        // statistics recorded by addToStatics.
        boolean isUIThreadWhenInit = false;
        if (!isInitFinished) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                isUIThreadWhenInit = true;
            } else {
                isUIThreadWhenInit = false;
            }
        }
        long beginTime = System.currentTimeMillis();
        final boolean isFromAsync = TRIGGER_EVENT_ASYNC.equals(caller);

        // Special events skip mEventBus, go to every component and always return null.
        if (isSpecialEvent(event)) {
            defaultEventDealWith(context, event, data, isFromAsync);
            if (!isInitFinished && isUIThreadWhenInit) {
                addToStatics(context, event, null, beginTime);
            }
            return null;
        } else {
            List<EventInfo> src = mEventBus.get(event);
            // An event with no listeners returns null.
            if (src == null || src.size() == 0) {
                if (!isInitFinished && isUIThreadWhenInit) {
                    addToStatics(context, event, null, beginTime);
                }

                return null;
            }
            final List<EventInfo> listData;
            // A snapshot is taken under the list's lock, so receivers, which may register or
            // unregister events, run without it held. Arrays.asList over a sized null array gives
            // Collections.copy a destination of the right length.
            synchronized (src) {
                listData = new LinkedList<EventInfo>(Arrays.asList(new EventInfo[src.size()]));
                Collections.copy(listData, src);
            }

            ArrayList<MapScriptable> returnData = new ArrayList<MapScriptable>();
            Long beginTimemillsLong = null;
            Long endTimemillsLong = 0l;
            // Waiting happens only on the async path, and only when data asks for it via
            // ProtocolUtils.isWaitDown.
            final boolean isWaitDone = ProtocolUtils.isWaitDown(data) && isFromAsync;

            // The latch counts every listener; listeners skipped by isHandlerEvent count down at
            // once, so await only waits on receivers that were dispatched.
            final CountDownLatch countDownLatch = new CountDownLatch(listData.size());
            for (final EventInfo info : listData) {
                if(isHandlerEvent(info,handlers)){
                    countDownLatch.countDown();
                    continue;
                }


                final String key = info.componentId;

                //如果是通过classPath找到对应的目标类处理，则为IEventHandler类型
                Object handler = null;
                // A class path routes the event to an IEventHandler; if none resolves, the
                // component itself is used.
                if(!TextUtils.isEmpty(info.classPath)){
                    handler = getEventHandler(info.componentId, info.classPath);
                }

                // Runs on the executor when the listener is async and the caller allows threads,
                // and always for triggerEventAsync. E.g. triggerEvent with an isSyn=false listener
                // uses a thread, while triggerEventSync runs the same listener inline.
                final boolean isRunInThread = (!info.isSyn && isSynWork) || isFromAsync;
                if(handler == null){
                    handler = getComponent(key);
                }
                final String methodName = info.responseMethodName;
                final Object element = handler;
                if (handler == null) {
                    // With no receiver, the delegate is called on the executor if one is set. The
                    // latch is counted down at once, so a wait never covers delegate work.
                    final ICmpDelegateInterface mCmpDelegate = AppFactory.instance().getIApfComponent().getCmpDelegate();
                    if(mCmpDelegate != null){
                        Log.i(TAG, "distributionEvent: 执行ICMPDelegateInterface代理");
                        configuration.mTaskExecutor.execute(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                mCmpDelegate.triggerEvent(context, event, data, key);
                            }
                        });
                    }
                    countDownLatch.countDown();
                    continue;
                } else if (isRunInThread) {
                    configuration.mTaskExecutor.execute(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            // Results from threaded receivers are not collected into the return
                            // value.
                            sendEvent(context,key,element,methodName,data,event,caller+" from Thread ");
                            countDownLatch.countDown();
                        }
                    });
                } else {//只在同步执行时进行性能统计
                    // Inline receivers count down before their call, because they finish before
                    // any await is reached anyway.
                    countDownLatch.countDown();
                    // The start time is recorded only at the first inline dispatch, so the login
                    // total measures from the first inline receiver to the end of the latest
                    // ComponentBase receiver of uc_on_login_success.
                    if(beginTimemillsLong == null){
                        beginTimemillsLong = System.currentTimeMillis();
                    }
                    String beginTimemills = System.currentTimeMillis() +"";
                    MapScriptable receiverData = sendEvent(context,key,element,methodName,data,event,caller);
                    if (!isInitFinished && isUIThreadWhenInit && element instanceof ComponentBase) {
                        DataCollection.stopMethodTracing(context,
                                "appFactoryPerformance",
                                "sync_event_when_init",
                                ProtocolUtils.getPerInfo(event, ((ComponentBase) element).getId(),false,beginTimemills));
                    }

                    if("uc_on_login_success".equals(event) && element instanceof ComponentBase){
                        DataCollection.stopMethodTracing(context,
                                "appFactoryPerformance",
                                "loginInEvent",
                                ProtocolUtils.getPerInfo("loginInEvent", ((ComponentBase) element).getId(),false,beginTimemills));
                        endTimemillsLong = System.currentTimeMillis() - beginTimemillsLong;
                    }
                    if (receiverData != null) {
                        returnData.add(receiverData);
                    }
                }
            }
            // The await happens after every receiver has been dispatched; inline ones have already
            // returned by then.
            if(isWaitDone){
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Log.w(TAG, "distributionEvent--------" + event +"---------------------" + e.getMessage());
                }
            }
            // The login total is reported only when at least one login receiver was timed.
            if(endTimemillsLong > 0){
                DataCollection.stopMethodTracing(context,
                        "appFactoryPerformance",
                        "app_life_timeend_business_com_all_login",
                        "" + endTimemillsLong);
            }
            // Null, not an empty array, when no inline receiver returned data.
            if (returnData.size() == 0) {
                if (!isInitFinished && isUIThreadWhenInit) {
                    addToStatics(context, event, listData, beginTime);
                }

                return null;
            } else {

                if (!isInitFinished && isUIThreadWhenInit) {
                    addToStatics(context, event, listData, beginTime);
                }

                return returnData.toArray(new MapScriptable[0]);
            }
        }
    }

    private boolean isHandlerEvent(EventInfo eventInfo,List<HandlerEventInfo> handlers) {
        // With no exclusion list every listener is dispatched.
        if(eventInfo == null || handlers== null || handlers.isEmpty()){
            return false;
        }

        /**
         *  如果注册事件项中匹配则不进行分发该事件
         */
        for (HandlerEventInfo handleEvent: handlers) {
            // A listener is skipped when the caller's exclusion list holds the same component id
            // and method name, compared ignoring case.
            if(handleEvent.getWantReristerId().equalsIgnoreCase(eventInfo.componentId) && handleEvent.getHandlerEventDealWithMethod().equalsIgnoreCase(eventInfo.responseMethodName)){
                return true;
            }

        }
        return false;
    }

    /**
     * 通过注册事件类路径，获取要执行的对象
     * @param componentId  组件id
     * @param leanwebClassPath  路径
     * @return 能响应事件的对象
     */
    @Nullable
    private IEventHandler getEventHandler(String componentId, String leanwebClassPath) {
        if(TextUtils.isEmpty(leanwebClassPath) || TextUtils.isEmpty(componentId)){
            return null;
        }
        // Handlers are cached in AppFactory's event registry by class path, so once resolved the
        // same instance serves every component that names that path.
        IEventHandler mIEventHandler = AppFactory.instance().getIApfEvent()
                .getEventHandler(leanwebClassPath);
        if (mIEventHandler == null) {
            //如果不存在 则从组件中获取
            Object mHandlerClass = PluginDelegateUtils.getClassInstance(componentId, leanwebClassPath, IEventHandler.class,null);
            if (mHandlerClass!= null && mHandlerClass instanceof IEventHandler) {
                mIEventHandler = (IEventHandler) mHandlerClass;
                //添加到集合中保存
                AppFactory.instance().getIApfEvent().addEventHandler(leanwebClassPath, mIEventHandler);
            }
        }
        return mIEventHandler;
    }

    /**
     * ComponentBase receivers get both receiveEvent overloads, the SmcContext one first; its
     * result wins when non-null, else the plain Context result is used. IEventHandler receivers
     * get only the SmcContext variant. On an exception the log entry is made and whatever result
     * was already set is returned.
     */
    private MapScriptable sendEvent(Context context, String key, Object element, String methodName, MapScriptable data,String event,String caller) {
        MapScriptable receiverData = null;
        MapScriptable receiverDataSmc = null;
        try{
            System.currentTimeMillis();
            // SmcContext wraps the caller's context and tells the receiver which component id and
            // event name the call is for.
            SmcContext appFactoryContext = new SmcContext(context);
            appFactoryContext.setComponentId(key);
            appFactoryContext.setEventName(event);
            if(element instanceof IEventHandler){
                receiverDataSmc = ((IEventHandler)element).receiveEvent(appFactoryContext,methodName,data);
            }else if(element instanceof ComponentBase){
                ComponentBase  elementCom =(ComponentBase) element;
                receiverDataSmc = elementCom.receiveEvent(appFactoryContext,methodName,data);
                receiverData = elementCom.receiveEvent(context,methodName,data);
            }else{
                Log.w(TAG, caller + "receiveEvent error the element is not IEventHandler or ComponentBase");
                return null;
            }
        }catch(Exception e){
            Log.e(TAG, e.getMessage());
        }
        return receiverDataSmc !=null? receiverDataSmc : receiverData;
    }
    /**
     * These four names are the only events broadcast to all components instead of routed through
     * mEventBus.
     */
    private boolean isSpecialEvent(String event) {
        boolean haveDealWith;
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(event)) {
            haveDealWith = true;
        } else if ("KEY_ADAPTER_LONIN_EVENT".equals(event)) {
            haveDealWith = true;
        } else if ("KEY_ADAPTER_LONIN_OUT_EVENT".equals(event)) {
            haveDealWith = true;
        } else if ("event_system_home_on_click".equals(event)) {
            haveDealWith = true;
        } else {
            haveDealWith = false;
        }
        return haveDealWith;
    }

    /**
     * 默认事件处理
     * @param context 上下文
     * @param event 事件
     * @param data 数据
     * @param isRunThread 是否在工作线程中处理
     */
    private void defaultEventDealWith(final Context context, final String event, final MapScriptable data, boolean isRunThread) {
        // Repeats the special-event test, so any other name makes this a no-op.
        if (isSpecialEvent(event)) {
            final List<String> keys = getAllComKey();
            if (keys == null || keys.size() <= 0) {
                return;
            }
            if(isRunThread){
                final boolean isWaitDone = ProtocolUtils.isWaitDown(data);

                // The latch is sized to all keys; a missing component counts down at once, and
                // each task counts down after its call even when that call throws an Exception.
                final CountDownLatch countDownLatch = new CountDownLatch(keys.size());
                for (final String key : keys) {
                    final ComponentBase element = getComponent(key);
                    final String logKey = key;
                    if (element != null) {
                        configuration.mTaskExecutor.execute(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                try{
                                    System.currentTimeMillis();
                                    dealWithSpecialEvent(context, data, event, element, logKey);
                                }catch(Exception ex){
                                    Log.w(TAG, "dealWithSpecialEvent--------" + ex.getMessage());
                                }
                                countDownLatch.countDown();
                            }
                        });
                    } else {
                        countDownLatch.countDown();
                    }
                }
                // The threaded broadcast waits only when data asks for it; otherwise this returns
                // as soon as the tasks are queued.
                if(isWaitDone){
                    try {
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        Log.w(TAG, "dealWithSpecialEvent--------" + e.getMessage());
                    }

                }
            }else{
                // The inline broadcast calls components in key order on this thread; only the
                // home-click branch catches its own exceptions.
                for (String key : keys) {
                    ComponentBase element = getComponent(key);
                    if (element != null) {
                        dealWithSpecialEvent(context, data, event, element, key);
                    }
                }
            }
        }
    }

    private void dealWithSpecialEvent(Context context, MapScriptable data, String event, ComponentBase element, String key) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(event)) {
            element.onNetWorkChange(data);
        } else if ("KEY_ADAPTER_LONIN_EVENT".equals(event)) {
            /** 登录成功，回调组件的loginInEvent方法 */
            loginEventParam = data;
            // Eager components get loginInEvent on every login event. Lazy components get it only
            // while the marker is absent, and the marker is added whenever the call is made.
            if(mLazyComponents == null || !mLazyComponents.containsValue(element) || !element.isStateExist(STATE_APF_IS_LOGIN_CALLED)){
                element.loginInEvent(data);
                element.addState(STATE_APF_IS_LOGIN_CALLED);
            }
        } else if ("KEY_ADAPTER_LONIN_OUT_EVENT".equals(event)) {
            /** 登出进行通知，回调组件的logOutEvent */
            element.logOutEvent(data);
            // Removing the marker lets the next login reach lazy components again.
            element.removeState(STATE_APF_IS_LOGIN_CALLED);
        } else if ("event_system_home_on_click".equals(event)) {
            /** 切换应用,Home键 */
            try {
                // Only this callback has its exceptions caught and logged per component.
                element.onSwitchAppAsync(context, data);
            } catch (Exception e1) {
                Log.w(TAG,
                        "onSwitchAppAsync 出现异常 当前id是 " + key + " 异常信息是"
                                + e1.getMessage());
            }
        }
    }

    @Override
    public void triggerEvent(IComponentContext comContext, String eventName, Map eventData) {
        // Entry point of IEventCenterManager: always dispatches asynchronously with no exclusions,
        // wrapping the raw map in a MapScriptable.
        this.triggerEventAsync(comContext.getContext(), eventName, new MapScriptable<String,Object>(eventData),null);
    }

    @Override
    public String getType() {
        // Type tag of the protocol served by this class.
        return "cmp";
    }


    /**
     * Null until the login special event has reached a component.
     */
    public MapScriptable getLoginEventParam(){
        return loginEventParam;
    }

    private void addToStatics(Context context, String event, List<EventInfo> list, long beginTime) {
        // Builds the event name followed by each listener's component id, one per line, or a fixed
        // message when no listener list exists, and sends it as startup tracing.
        String componentIds = event + "\r\n";
        if(list == null){
            componentIds = "没有发现接收事件组件，事件名称是: " + event;
        }else{
            for (EventInfo eventInfo : list) {
                componentIds += eventInfo.componentId + "\r\n";
            }
        }
        DataCollection.stopMethodTracing(context,
                "appFactoryPerformance",
                "trigger_event_when_init",
                ProtocolUtils.getPerInfo("trigger_event_when_init", componentIds,false,""+ beginTime));
    }
}
