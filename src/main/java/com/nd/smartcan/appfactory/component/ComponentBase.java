/*
 * Serves as the base class for components. It holds a context, a write-once id and a config bean
 * that every property getter reads from. It also dispatches named events to subclass methods by
 * reflection and tracks a string of braced state tokens. Lifecycle, login, network and memory
 * hooks do nothing until a subclass overrides them. Property reads only reflect real configuration
 * after setPropertySource, and getDataDir needs setContext and setId first. Reflective method
 * lookups are cached in one static LRU map shared by every instance of every subclass.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.mvpextend.IBasePresenter;
import com.nd.smartcan.appfactory.mvpextend.IBaseView;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件基类
 */
public abstract class ComponentBase {
    /**
     * Set only through setContext; getDataDir passes it to ProtocolUtils to resolve the sandbox
     * directory.
     */
    private Context mContext;

    private static final String TAG = "ComponentBase";
    /**
     * Backs every property read and write. While it is null, each typed getter returns its def
     * argument, getmPropertyMap and getJson return null, and setProperty does nothing.
     */
    private IConfigBean propertyBean;

    public ComponentBase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final Context getContext() {
        return mContext;
    }

    public final void setContext(Context context) {
        mContext = context;
    }

    public final void setPropertySource(IConfigBean bean) {
        this.propertyBean = bean;
    }

    @Deprecated
    public final JSONObject getJson() {
        // Stays null both when there is no bean and when the map is empty, so callers get null
        // rather than an empty object. For example, {a=1, b=2} becomes {"a":"1","b":"2"}. A key
        // whose put fails is logged and left out.
        JSONObject json = null;
        HashMap<String, String> map = getmPropertyMap();
        if( map != null && map.size() > 0){
            json = new JSONObject();

            for (String key : map.keySet()) {
                Object value = map.get(key);
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    LogHandler.w(TAG, "getProperty error " + e.getMessage());
                }
            }
        }
        return json;
    }

	public final IConfigBean getComponentConfigBean() {
		return propertyBean;
	}

    public abstract void onInit();

    public abstract void onDestroy();

    @Deprecated
    public final HashMap<String, String> getmPropertyMap() {
        if(propertyBean != null){
            return propertyBean.getAllSingleProperty();
        }

        return null;
    }

    /**
     * 获取组件属性
     *
     * @param key 属性的key
     * @return 如果返回的字符串对应的key不存在将返回null
     */
    public final String getProperty(String key) {
        // A null default means a missing key, or a missing bean, yields null.
        return getProperty(key, null);
    }

    public final String getProperty(String key, String def) {
        if(propertyBean != null){
            return propertyBean.getProperty(key, def);
        }
        return def;
    }

    /**
     * A property of the group (groupName null: a plain property); null when missing.
     */
    public final String getPropertyString(String groupName, String key) {
        if (propertyBean == null) {
            return null;
        }
        // With a null group the lookup is a plain property with a null default. Otherwise the
        // group lookup is used, and it takes no default.
        return groupName == null ? propertyBean.getProperty(key, null) : propertyBean.getGroupProperty(groupName, key);
    }

    @Deprecated
    public final boolean getPropertyBoo(String key, boolean def) {
        // Misspelled deprecated name; it only forwards to getPropertyBool.
        return getPropertyBool(key, def);
    }

    public final boolean getPropertyBool(String key, boolean def) {
        if(propertyBean != null){
            return propertyBean.getPropertyBool(key, def);
        }
        return def;
    }

	public final int getPropertyInt(String key, int def) {
		if (propertyBean != null) {
			return propertyBean.getPropertyInt(key, def);
		}
		return def;
	}

	public final PageUri getPropertyPageUri(String key, PageUri def) {
		if (propertyBean != null) {
			return propertyBean.getPropertyPageUri(key, def);
		}
		return def;
	}

    public final void setProperty(String key, String value) {
        // Without a bean the value is silently dropped, and later reads return their defaults.
        if(propertyBean != null){
            propertyBean.setProperty(key, value);
        }
    }


    /**备份当前组件的ID*/
    private String mComponentBaseid;

    /**
     * 获取当前组件的ID
     * @return
     */
    public final String getId(){
        return mComponentBaseid;
    }

    /**
     * 设置当前组件的ID<br>
     * 不能修改，只允许设置一次
     * @param componentId
     */
    public final  void setId(String componentId){
        // TextUtils.isEmpty treats both null and "" as unset, so an id of "" can still be
        // replaced. Once a non-empty id is stored, it is kept: setId("a") followed by setId("b")
        // leaves "a" and only logs a warning.
        if(TextUtils.isEmpty(mComponentBaseid)){
            mComponentBaseid = componentId;
        }else{
            Log.w("ComponentBase","mComponentBaseid 已经有值，不可以再次设置组件id 已经设置的值是 "+mComponentBaseid);
        }
    }

    /**
     * 当前组件实质初始化完成状态的时候执行的回调，处理一些组件启动后的必要动作
     */
    public void afterInit(){

    }

    /**
     * 当组件初始化之前，并且业务处理逻辑在异步线程的时候执行的回调
     */
    public void beforeInitByAsyn(){

    }

    /**
     * 当组件初始化完成之后，并且业务处理逻辑在异步线程的时候执行的回调
     */
    public void afterInitByAsyn(){

    }


    /**
     * 指定当前组件是否调用 initWithBlock
     * @return
     */
    public boolean enableInitWithBlock(){
        return  false;
    }

    /**
     * 用于同步加载数据
     */
    public void initWithBlock(){

    }

    /**
     * 当前组件收到内存回收消息的时候调用
     * @param level 内存消息的级别
     * @param context 事件发布时候对应的Context
     */
    public void onTrimMemory(int level, Context context) {

    }


    /**
     * 当出现应用切换用户的时候会收到这个消息<br>
     * 组件应该在这个回调之中清除自己的缓存等
     * @param context
     * @param mapScriptable
     */
    public void onSwitchAppAsync(Context context,MapScriptable mapScriptable){

    }

    /**
     * 获取页面
     * @param context 调用所在的context
     * @param page  页面信息
     * @return
     */
    public abstract PageWrapper getPage(Context context, PageUri page);

    /**
     * 提供一种机制让组件返回一个Fragment用来效果展示
     * @param context 调用所在的context
     * @param page  页面信息
     * @return
     */
    public Fragment getFragment(Context context, PageUri page) {
        // The default offers no fragment; subclasses that can show one override this.
        return null;
    }

    /**
     * 跳转页面
     * @param context
     * @param page
     */
    public abstract void goPage(final Context context, final PageUri page);

    /**
     * 跳转页面并获取结果
     * @param listener
     * @param pageUri 页面
     */
    public abstract void goPageForResult(final PageUri pageUri, final ICallBackListener listener);


    /**
     * A cached lookup result. It holds the found Method, possibly null, and a type that tells the
     * dispatcher which argument list to invoke it with. A TYPE_NO_METHOD entry records a failed
     * lookup, so the same missing method is not searched for again.
     */
    static class MethodNode {
        static final int TYPE_WITH_CONTEXT = 1;
	    static final int TYPE_SMS_CONTEXT = 4;

        static final int TYPE_WITHOUT_CONTEXT = 2;
        static final int TYPE_NO_METHOD = 3;
        /**
         * Starts as TYPE_NO_METHOD, but the constructor always overwrites it.
         */
        int type = TYPE_NO_METHOD;
        Method mMethod = null;

        MethodNode(Method method, int type){
            mMethod = method;
            this.type = type;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Static and shared by all component classes. Keys are "className.methodName" plus ".1" for
     * the SmcContext lookup or ".2" for the Context lookup, so the two signatures never collide.
     * It holds at most 150 entries; the least recently used are evicted and looked up again on
     * their next use.
     */
    private static LruCache<String, MethodNode> sMethodCach = new LruCache<String, MethodNode>(150);

    /**
     * Which receiveEventEx runs is fixed by the compile-time type of the first argument.
     */
    protected MapScriptable receiveEvent(SmcContext smcContext, String methodName, MapScriptable jo) {
	    return receiveEventEx(smcContext, methodName, jo);
    }

    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable jo) {
	    return receiveEventEx(context, methodName, jo);

    }

    /**
     * Looks only for methodName(SmcContext, MapScriptable) on the runtime class. The invocation at
     * the end is shared by the freshly found method and the cached one.
     */
    private MapScriptable receiveEventEx(SmcContext smcContext, String methodName, MapScriptable jo) {
	    MapScriptable ret = null;
	    try {
		    if (!TextUtils.isEmpty(methodName)) {
			    Method method = null;
			    Object callRet = null;
			    StringBuilder methodKey = new StringBuilder(64);
			    // Example key: "com.x.MyComp.onFoo.1".
			    methodKey.append(this.getClass().getName()).append(".").append(methodName).append(".1");
			    MethodNode node = sMethodCach.get(methodKey.toString());

			    if (null == node) {
				    // On a cache miss, the result is cached whether or not the method exists.
				    method = ReflectHelper.getMethod(this.getClass(), methodName, SmcContext.class, MapScriptable.class);
				    if (null != method) {
					    sMethodCach.put(methodKey.toString(), new MethodNode(method, MethodNode.TYPE_SMS_CONTEXT));
				    } else {
					    sMethodCach.put(methodKey.toString(), new MethodNode(method, MethodNode.TYPE_NO_METHOD));
				    }
			    } else {
				    Log.d(TAG, "Using cached method.1 methodname:");
				    if (node.mMethod != null) {
					    Log.d(TAG, this.getClass().getName() + "." + node.mMethod.getName());
				    } else {
					    Log.d(TAG, "cached method is null");
				    }
				    method = node.mMethod;
			    }

			    if (null != method) {
				    callRet = ReflectHelper.invoke(method, this, smcContext, jo);
			    }

			    // A method that returns null, nothing, or any non-MapScriptable value makes the
			    // result null.
			    ret = (callRet instanceof MapScriptable) ? (MapScriptable) callRet : null;
		    }

	    } catch (Exception e) {
		    Logger.e(TAG, "receiveEvent error methodName="
				    + methodName + " " + e.getMessage());
	    }

	    return ret;
    }

    /**
     * Prefers methodName(Context, MapScriptable) and falls back to methodName(MapScriptable). The
     * chosen variant is recorded in the cached node's type.
     */
    private MapScriptable receiveEventEx(Context context, String methodName, MapScriptable jo) {
        MapScriptable ret = null;
        try {
            if (!TextUtils.isEmpty(methodName)) {
                Method method = null;
                Object callRet = null;
                StringBuilder methodKey = new StringBuilder(64);
                methodKey.append(this.getClass().getName()).append('.').append(methodName).append(".2");
                MethodNode node = sMethodCach.get(methodKey.toString());
                if (node == null) {
                    method = ReflectHelper.getMethod(this.getClass(), methodName, Context.class, MapScriptable.class);
                    // Only when the two-argument form is absent is the single-argument form tried.
                    if (null == method) {
                        /**
                         * 没有带Context参数的方法时，查找只带MapScriptable参数的方法
                         */
                        Method method1 = ReflectHelper.getMethod(this.getClass(), methodName, MapScriptable.class);
                        if (null != method1) {
                            sMethodCach.put(methodKey.toString(), new MethodNode(method1, MethodNode.TYPE_WITHOUT_CONTEXT));
                            // On this path the method is invoked right after the lookup, unlike
                            // the SmcContext path, which invokes after the branch.
                            callRet = ReflectHelper.invoke(method1, this, jo);
                        } else {
                            sMethodCach.put(methodKey.toString(), new MethodNode(method1, MethodNode.TYPE_NO_METHOD));
                        }
                    } else {
                        sMethodCach.put(methodKey.toString(), new MethodNode(method, MethodNode.TYPE_WITH_CONTEXT));
                        callRet = ReflectHelper.invoke(method, this, context, jo);
                    }
                } else {
                    Log.d(TAG, "Using cached method.2 methodname:");
                    if (node.mMethod != null) {
                        Log.d(TAG, this.getClass().getName() + '.' + node.mMethod.getName());
                    } else {
                        Log.d(TAG, "cached method is null");
                    }

                    method = node.mMethod;
                    // The cached type chooses the argument list. A TYPE_NO_METHOD entry invokes
                    // nothing and leaves callRet null.
                    if( node.type == MethodNode.TYPE_WITH_CONTEXT){
                        callRet = ReflectHelper.invoke(method, this, context, jo);
                    }else if(node.type == MethodNode.TYPE_WITHOUT_CONTEXT){
                        callRet = ReflectHelper.invoke(method, this, jo);
                    }
                }

                ret = (callRet instanceof MapScriptable) ? (MapScriptable) callRet : null;
            }
        } catch (Exception e) {
            Logger.e(TAG, "receiveEvent error methodName=" + methodName + " " + e.getMessage());
        }
        return ret;
    }

    /**
     * 以追加事件的方式的方式触发事件
     * @param context
     * @param fireEventName 追加事件的名字
     * @param jo
     */
    public final void triggerEventAsync(Context context, String fireEventName,
                                    MapScriptable jo) {
        // Delegates to the AppFactory singleton; this class adds nothing to the call.
        AppFactory.instance().triggerEventAsync(context, fireEventName, jo);
    }

    /**
     * 以阻塞方式触发事件的方法,触发追加事件的时候将会调用<br>
     * 特别注意：本方法需要在异步线程中调用
     * @param context   表示触发事件的context
     * @param fireEventName 追加事件的名字
     * @param jo
     * @return
     */
    public final MapScriptable[] triggerEventSync(Context context, String fireEventName,
                                                  MapScriptable jo) {

        // Delegates to the AppFactory singleton, which produces the result array.
        return AppFactory.instance().triggerEventSync(context, fireEventName,
                jo);
    }

    /**
     * 当网络连接状态改变的时候调用
     * @param event
     */
    public void onNetWorkChange(MapScriptable event) {

    }


    /**
     * @param event
     */
    @Deprecated
    public void loginInEvent(MapScriptable event) {
	    // Deprecated entry point; subclasses only need to override loginEvent.
	    loginEvent(event);
    }

    /**
     * 当注册登录事件的时候，如果有登录信息变化将会调用
     * @param event 登录信息
     */
    public void loginEvent(MapScriptable event) {

    }


    /**
     * 当用户退出的时候调用
     * @param event 退出事件的参数
     */
    @Deprecated
	public void loginOutEvent(MapScriptable event) {
    }


    /**
     * 当登域信息被注销的时候将会被调用
     * @param event
     */
	public void logOutEvent(MapScriptable event) {
		// Forwards to the deprecated loginOutEvent, so subclasses that override only the older
		// hook still receive logout events.
		loginOutEvent(event);
	}


    /**
     * 获取当前的环境
     * @return
     */
    @Deprecated
    public ProtocolConstant.ENV_TYPE getEnvironment(){
        // Reads the environment from the AppFactory config manager each time; nothing is cached
        // here.
        return AppFactory.instance().getConfigManager().getEnvironment();
    }

    /**
     * 获取当前组件在沙盒中的默认私有目录
     * @return
     * 沙盒路径+组件id 的 目录路径
     */
    public String getDataDir() {
        // With a null uid, the directory is built from the component id alone.
        return getDataDir(null);
    }

    /**
     *
     * @param uid  getDataDir的多用户版本<br>
     * 不同的用户必须传入不同的uid来进行区分，否则将会污染其他用户的数据目录！
     * @return
     * 沙盒路径+组件id/uid 的 目录路径
     */
    public String getDataDir(String uid) {
        // A null, empty or whitespace-only uid is ignored. For example, id "com.a.b" with uid "42"
        // becomes "com.a.b" + File.separator + "42" before ProtocolUtils builds the path.
        String comId = getId();
        if (uid != null && uid.trim().length() != 0) {
            comId += File.separator +uid;
        }
        return ProtocolUtils.getDataDir(getContext(), comId);
    }



    /**
     * 这个参数用来判断组件的当前的状态<br>
     * 使用这个变量需要小心，不当的使用可能引发各种bug<br>
     * <ul>
     * <li>{active} 组件处于激活状态</li>
     * <li>大括号中的内容还可以为其他内容，不过不是特定的，请谨慎使用</li>
     *</ul>
     */
    private volatile String mState  = "";
    /**
     * All three state methods lock on this object, so each check-and-modify of mState is atomic
     * against the others.
     */
    private final Object mStateLock = new Object();

    /**
     * 往组件的状态集合中添加一个状态<br>
     * @param state 状态，状态必须置于一个规定的格式中 ^[{][A-Za-z_]+[}]$ 为正确格式
     */
    public final void addState(String state) {
        // The lock is a fixed object of this component, as mState is reassigned inside the block.
        synchronized (mStateLock){
            if(isStateValid(state)){
                // Duplicates are not checked. Adding "{active}" twice gives "{active}{active}".
                mState += state;
            }
        }
    }

    /**
     * 移除一个状态，状态必须为目前状态集合中的状态<br>
     * 移除不存在的状态将不会起任何作用<br>
     * @param state 状态，状态必须置于一个规定的格式中 ^[{][A-Za-z_]+[}]$ 为正确格式
     */
    public final void removeState(String state) {
        synchronized (mStateLock){
            if(isStateValid(state)){
                if(mState.contains(state)){
                    // String.replace removes every occurrence, so one removeState("{active}")
                    // clears both copies in "{active}{active}".
                    mState = mState.replace(state, "");
                }
            }
        }
    }

    /**
     * 判断是否目前已经存在的状态<br>
     * @param state 状态，状态必须置于一个规定的格式中 ^[{][A-Za-z_]+[}]$ 为正确格式
     * @return 存在返回true
     */
    public final boolean isStateExist(String state){
        boolean isExist = false;
        synchronized (mStateLock){
            if(isStateValid(state)){
                // This is a substring test. Because every stored token carries both braces,
                // "{act}" is not found inside "{active}". An invalid token always returns false.
                isExist = mState.contains(state);
            }
        }
        return isExist;
    }

    private boolean isStateValid(String state){
        boolean result = false;
        if(!TextUtils.isEmpty(state)){
            // Accepts one or more ASCII letters or underscores inside braces: "{active}" and
            // "{my_state}" pass, while "{a1}", "{}" and "active" fail. Failing tokens are ignored
            // by all three state methods. The pattern is compiled again on each call.
            String formatPattern = "^[{][A-Za-z_]+[}]$";
            Pattern pattern = Pattern.compile(formatPattern);
            Matcher matcher = pattern.matcher(state);
            result = matcher.matches();
        }
        return  result;
    }

    /**
	 * 为 hostPageUrl 指定特定的 presenter
	 *
	 * @param hostPageUrl
	 * @param view
	 * @return
	 */
	public IBasePresenter getPresenterByPage(String hostPageUrl, IBaseView view) {
		// The default supplies no presenter for any page.
		return null;
	}
}
