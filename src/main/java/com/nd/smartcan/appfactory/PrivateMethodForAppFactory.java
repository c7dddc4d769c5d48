/*
 * Provides startup and language-switch helpers that read and write shared state on the AppFactory
 * singleton. Startup loads the config map to set the compile environment, parses component JSON
 * into component entries, builds a ProtocolManager for the cmp, http, plugin and rn schemes, then
 * registers non-lazy components through the cmp handler. registerComponent returns early unless
 * the entries and protocol manager are already set, so initializeResource and initializeProtocol
 * must run before it. Language switching saves the choice under "local_config", swaps the asset
 * strategy, and when the enabled language name changes, reloads page and component config, resets
 * protocols and relaunches the app.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.businessInterface.IComponentEntryInterface;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.lazyInit.LazyComTrackMgr;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.webkit.H5AppManager;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.IComponentParser;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;
import com.nd.smartcan.appfactory.utils.JsonComponentParserImp;
import com.nd.smartcan.appfactory.utils.PluginDelegateUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.virtual.PluginManager;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.HashMap;
import java.util.List;

/***
 * AppFactory中的部分函数写在这里
 */
public final class PrivateMethodForAppFactory{

	private final String TAG = "PrivateMethodForAppFactory";
	/***
	 * 出现apk被修改的情况
	 * */
	void alertHacked(){
		// If the handler or config is missing, only a warning is logged and no toast is shown;
		// otherwise the toast is posted through the handler rather than shown on the calling
		// thread.
		final Handler handler = AppFactory.instance().getHandler();
		final AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
		if(handler == null || apfConfig == null){
			Logger.w(TAG, "Handler is null or AppFactoryConfig is null");
		}else{
			handler.post(new Runnable() {//主线程处理
				@Override
				public void run() {
					Toast.makeText(apfConfig.context, R.string.appfactory_apk_changed, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	/*****
	 * 是否是生产环境
	 * @return true 生产环境 false 非生产环境
	 * */
	boolean isEnvProduct(){
		// The value is lowercased and trimmed only when non-empty; a null or empty value compares
		// unequal to both constants, so the result is false. Example: " 9 " becomes "9" and
		// returns true.
		String env = AppFactory.instance().getEnvironment("env");
		if(!TextUtils.isEmpty(env)){
			env = env.toLowerCase().trim();
		}
		return "8".equals(env) || "9".equals(env);
	}
	
	/*****
	 * 是否是AWS生产环境
	 * @return true 生产环境 false 非生产环境
	 * */
	boolean isAwsProduct(){
		// Uses the same normalisation as isEnvProduct, but only "10" matches, so "10 " is true and
		// "1" is false.
		String env = AppFactory.instance().getEnvironment("env");
		if(!TextUtils.isEmpty(env)){
			env = env.toLowerCase().trim();
		}
		return "10".equals(env);
	}
	
	
	/*****
	 * 是否是发布版本
	 * @return true 发布版本  false 非发布版本
	 * */
	boolean isProduct(){
		// Example: a stage of "Release " normalises to "release" and returns true; null or any
		// other stage returns false.
		String stage = AppFactory.instance().getEnvironment("stage");
		if(!TextUtils.isEmpty(stage)){
			stage = stage.toLowerCase().trim();
		}
		return "release".equals(stage);
	}
	
	/***
	 * 初始化环境参数
	 * 
	 */
	void initializeCurrentEvn(){
		AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
		if(apfConfig == null){
			Logger.w(TAG,"AppFactoryConfig is null");
			return;
		}
		// The config map is loaded from the JSON factory only once; later calls reuse the stored
		// map.
		if(AppFactory.instance().getConfigMap() == null){
			AppFactory.instance().setConfigMap(Json2JavaUtil.getConfigJson(AppFactory.instance().getJsonFactory()));
		}
		Integer env = Json2JavaUtil.queryInteger(AppFactory.instance().getConfigMap(),"env");
		// If "env" is absent, the current compile value is left as it was.
		if(env == null){
			return;
		}else{
			int current_compile = env;
			AppFactory.instance().setCurrentCompile(current_compile);
			return;
		}
	}
	
	/***
	 *  初始化资源
	 * */
	void initializeResource(){
		AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
		if(apfConfig == null){
			Logger.w(TAG,"AppFactoryConfig is null");
			return;
		}
		List<ComponentEntry> mComponentEntryList = AppFactory.instance().getComponentEntries();
		
		// Parsing happens only while no entries are stored, so repeated calls keep the first list;
		// both JSON files are read from the language-specific config prefix.
		if(mComponentEntryList == null){
			IComponentParser mComponentParser = new JsonComponentParserImp();
	    	String language = ProtocolUtils.getLocalConfig();
	    	String configPath = ProtocolUtils.getConfigPrePath(apfConfig.getContext(),language);
	        mComponentParser.init(apfConfig.getContext(),configPath+"/components/build.json",configPath+"/components/announce.json");
	        AppFactory.instance().setComponentEntries(mComponentParser.getComponentEntries());
		}
	}
	
	/****
	 * 初始化资源访问协议
	 * */
	void initializeProtocol(){
		AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
		// Called only for the singleton's initialisation side effect.
		LazyComTrackMgr.getInstance();//初始化
		ProtocolManager protocolManager = new ProtocolManager(apfConfig);
		
		ComponentManager mComponentManager = new ComponentManager(apfConfig);//cmp://
		// registerComponent later looks up "cmp" and casts the result to ComponentManager, so this
		// scheme must stay bound to a ComponentManager.
		protocolManager.addProtocol("cmp",(IResourceProtocol)mComponentManager);
		
		H5AppManager mH5AppManager = new H5AppManager(apfConfig);//http://
		protocolManager.addProtocol("http",(IResourceProtocol)mH5AppManager);
		
		//PluginManager插件加载器
		PluginManager pluginManager = new PluginManager();//plugin://
		protocolManager.addProtocol("plugin",(IResourceProtocol)pluginManager);
		
		//rn://
		apfConfig.rnForPrivateMethod.addRnProtocol(protocolManager,apfConfig);
		// Stored on AppFactory so that registerComponent and resetConfig can fetch it later.
		AppFactory.instance().setProtocolManager(protocolManager);
	}
	

	/***
	 * 资源注册
	 * */
	void registerComponent(){
		List<ComponentEntry> mComponentEntryList = AppFactory.instance().getComponentEntries();
		ProtocolManager mProtocolManager = AppFactory.instance().getProtocolManager ();//获取协议管理器
		if(mComponentEntryList == null || mProtocolManager == null){
			return;
		}
		IResourceProtocol mIResourceProtocol = mProtocolManager.getProtocol("cmp");
		String key = null;
		ComponentBase data;
		//按照是否延迟初始化进行分组
		HashMap<String,List<ComponentEntry>> allData = LazyInitUtils.getLazyInitOrNotComponents(mComponentEntryList);
		if(null==allData ||allData.size()==0){
			Logger.e("registerComponent", "allData 为空.");
			return;
		}
		
		// This list is the "false" group; it is stored as the normal entries and is the only group
		// registered now. The "true" group is kept for later initialisation.
		List<ComponentEntry> lazyInitComponents = allData.get(Boolean.FALSE.toString());
		AppFactory.instance().setLazyInitComponentEntries(allData.get(Boolean.TRUE.toString()));
		AppFactory.instance().setNormalComponentEntries(lazyInitComponents);
		//设置普通注册组件
		if(LazyInitUtils.isListEmpty(lazyInitComponents)){
			// This early return also skips registration of the system event component at the end
			// of the method.
			Logger.e("registerComponent", "需要注册的组件为空...");
			return;
		}
		for(ComponentEntry entry : lazyInitComponents){
			// Each entry has its own try block, so one failing component is logged and the loop
			// moves on to the next.
			try {
				key = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
				
				// A null class name, a blank one or the literal text "null" skips reflection, and
				// nothing is registered for that key.
				if(entry.mEntryClass == null || "null".equals(entry.mEntryClass.trim()) || entry.mEntryClass.trim().length() <= 0){
					Logger.w(TAG, "当前class是空或者null不做反射，可能是轻应用组件 key=" + key);
				}else{
					data = getComponentInstance(key ,entry.mEntryClass);
					if(data != null){
						//反射成功后才缓存
						((ComponentManager)mIResourceProtocol).registerComponent(key, data);
					}else{
						Logger.w(TAG, "反射组件失败，请检查 类名称是 " + entry.mEntryClass + " key=" + key);
					}
				}
			} catch (Exception e) {
				Logger.e(TAG, "组件注册异常 key " + key + " error is " + e.getMessage());
			}
		}
		
		//注册系统事件组件
		final String closePageComponentKey = "KEY_APP_FACTORY_SystemEventCom_ID";
		((ComponentManager) mIResourceProtocol).registerComponent(closePageComponentKey, new SystemEventCom());
	}

	/**
	 * Delegates creation to PluginDelegateUtils with ComponentBase as the expected type; a null
	 * result or an object of any other type is returned as null.
	 */
	public  ComponentBase getComponentInstance(String key, String entryClassName) {
		Object data = PluginDelegateUtils.getClassInstance(key, 
				entryClassName, ComponentBase.class, null);
		return data instanceof ComponentBase ? (ComponentBase)data : null;
	}
	
	/**
	 * Restores the saved language, defaulting to "default". It sets the type on AppFactory first,
	 * then applies it with isInit true, so nothing is saved again and no restart happens.
	 */
	void initOrRecoverAppLanguage() {
		AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
		if(apfConfig==null){
			Logger.w(TAG, "apfConfig is null");
			return ;
		}
		
		//local config
		SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(apfConfig.getContext());
		String env = mSharedPreferencesUtil.getString("local_config");
		if (TextUtils.isEmpty(env)) {
			env = "default";
		}
		AppFactory.instance().setAppLanguageType(env);  //reset
		setAppLanguageType(apfConfig.getContext(), env, true);
	}
	
	boolean setAppLanguageType(Context context, String env, boolean isInit){
		if(context==null){
			Logger.w(TAG, "context is null");
			return false;
		}
		
		if(TextUtils.isEmpty(env)){
			Logger.w(TAG, "env is null");
			return false;
		}
		
		// Whether to restart is decided on the mapped enabled names, not the raw values. If two
		// raw values map to the same name, the choice is still saved and the event fired, but
		// config is not reloaded and the app is not relaunched.
		String oldAppLanguage = AppFactory.instance().getAppLanguageType();
		String oldAppLanguageEnv = ConfigUtils.getEnableLanguageName(oldAppLanguage);
		String newAppLanguageEnv = ConfigUtils.getEnableLanguageName(env);
		
		// The init path returns before the equality check; otherwise initOrRecoverAppLanguage,
		// which has already stored env, would always get false here.
		if(isInit){
			setAppLanguage(context, newAppLanguageEnv);
			return true;
		}

		// The same raw value as before returns false with nothing saved and no event sent.
		if (TextUtils.equals(oldAppLanguage, env)) {
			return false; // return now not change
		}

		AppFactory.instance().setAppLanguageType(env);  //reset
		
		//local config
		SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(context);
		mSharedPreferencesUtil.putString("local_config", env);
		
		boolean restartApp = false;
		if(!TextUtils.equals(oldAppLanguageEnv, newAppLanguageEnv)){
			restartApp = true;
		}

		// The language is applied and config reloaded before the event fires, so event handlers
		// run against the new config.
		if(restartApp){
			setAppLanguage(context, newAppLanguageEnv);
			resetConfig(newAppLanguageEnv);
		}
		
		sendLanguageChangeEvent(context, oldAppLanguage, env);
		
		if(restartApp){
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			
			// CLEAR_TASK together with NEW_TASK ends the current task and starts the launch
			// activity in a fresh one; NEW_TASK also allows starting it from a non-activity
			// context.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		
		return true;
	}
	
	void setAppLanguage(Context context, String env){
		final String localConfig = env;
		// The strategy is registered under context.toString() and returns the captured language;
		// resources are updated only when registration returns true.
		boolean isShould = AppFactory.instance().setIgetAsertsStrategy(context.toString(), new IGetAsertsStrategy() {
			@Override
			public String getLocalConfig() {
				return localConfig;
			}
		});
		
		if (isShould) {
			ConfigUtils.updateResConfig(context, env);
			ClientResourceUtils.setAppLanguage(env);
		}
	}
	
	void resetConfig(String configDir){
		ConfigManager mConfigManager = AppFactory.instance().getConfigManagerImp();
		ProtocolManager mProtocolManager = AppFactory.instance().getProtocolManager ();//获取协议管理器
		// Nothing is reset unless both the config manager and the protocol manager exist.
		if(mConfigManager==null || mProtocolManager==null){
			return ;
		}
		
		mConfigManager.resetPageConfig();
		mConfigManager.resetPageAttributes();
		
		IComponentEntryInterface componentEntryInterface = AppFactory.instance().getComponentEntryInterface();
		// Without an entry interface, or when it returns a null list, only the page config is
		// reset; component entries and protocols keep their old state.
		if(componentEntryInterface==null){
			return ;
		}
		
		List<ComponentEntry> tmp = componentEntryInterface.getComponentEntryList(configDir);
		if(tmp!=null){
			AppFactory.instance().setComponentEntries(tmp);
		}else{
			return ;
		}
		//reset ComponentEntries
		mConfigManager.resetComponentConfig(tmp);

		//reset Protocols
		mProtocolManager.reset();
	}
	
	void sendLanguageChangeEvent(Context context, String oldAppLanguage, String newAppLanguage){
		MapScriptable<String, String> param = new MapScriptable<String, String>();
		// The event carries the raw language values, not the mapped enabled names.
		param.put("old_app_language", oldAppLanguage);
		param.put("new_app_language", newAppLanguage);
		AppFactory.instance().triggerEvent(context, "event_app_language_changed", param);
	}
}
