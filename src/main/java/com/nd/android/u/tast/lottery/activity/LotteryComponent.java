/*
 * Plugs the lottery feature into the app-factory host and routes its pages and events. onInit
 * stores the component id, afterInitByAsyn sets up the shared image loader and subscribes to the
 * cache-info event, and afterInit points the lottery, backpack and address SDKs at server URLs
 * read from this component's configuration. goPage and getPage map the three page names to
 * activities. The two receiveEvent overloads answer the cache-info query and rebroadcast claim
 * results as Android broadcasts.
 */
package com.nd.android.u.tast.lottery.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.lottery.sdk.common.LotterySdkConfig;
import com.nd.android.u.tast.lottery.util.CacheDirUtil;
import com.nd.android.u.tast.lottery.util.ComponentPropertyUtil;
import com.nd.android.u.tast.lottery.util.LotteryUtils;
import com.nd.contentService.ContentService;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.social.trade.sdk.address.AddressSdkManager;
import com.nd.social.trade.sdk.address.IAddressConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.StackManager;

public class LotteryComponent extends ComponentBase{
	
	/**
	 * Page names accepted by goPage and getPage; any other name starts nothing in goPage and
	 * yields null from getPage.
	 */
	public static final String MAIN_PAGE = "main";
	public static final String MY_LOTTERY_RECORD_PAGE = "myLotteryRecord";
	public static final String LOTTERY_RECORD_PAGE = "lotteryRecord";
	
	/**
	 * The host event this component subscribes to, and the action name under which
	 * receiveEvent(Context...) then receives it.
	 */
	private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
	private static final String METHOD_GET_CACHE_INFO = "method_get_cache_info";
	/**
	 * Action handled by receiveEvent(SmcContext...); the event name carried in the context selects
	 * the work.
	 */
	private static final String LOTTERY_LAZY_HANDLER = "lotteryHandler";
	/**
	 * Property keys that getServerUrl looks up in this component's service configuration.
	 */
	private static final String SERVER_URL_KEY = "lottery_url";
	private static final String BACKPACK_SERVER_URL_KEY = "backpack_url";
	private static final String ADDRESS_SERVER_URL_KEY = "trade_url";
	
	@Override
	public void onInit() {
		ComponentPropertyUtil.setComponentId(getId());
	}

	@Override
	public void afterInitByAsyn() {
		super.afterInitByAsyn();
		
        // ImageLoader is a process-wide singleton, so it is configured only when not yet
        // initialized, keeping any existing setup; the memory cache is capped at 4 MB (4 * 1024 *
        // 1024 bytes) and LIFO lets the newest requests load first.
        if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(getContext())
					.threadPriority(3)
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(imageLoaderConfiguration);
        }
		
		// Maps EVENT_GET_CACHE_INFO to METHOD_GET_CACHE_INFO so the host delivers it to
		// receiveEvent(Context...) below.
		AppFactory.instance().registerEvent(getContext(), EVENT_GET_CACHE_INFO, getId(), METHOD_GET_CACHE_INFO, true);
	}
	
	@Override
    public void afterInit() {		
		// Each URL comes back without a trailing slash, or null when no value is configured.
		String baseUrl = getServerUrl(SERVER_URL_KEY);
		LotterySdkConfig.setEnvironment(baseUrl);
		BackpackSdkConfig.setEnvironment(getServerUrl(BACKPACK_SERVER_URL_KEY));
		// The address URL is read again from configuration each time the SDK asks for it, not
		// captured once here.
		AddressSdkManager.getInstance().init(new IAddressConfig(){
			@Override
			public String getAddressUri() {
				return getServerUrl(ADDRESS_SERVER_URL_KEY);
			}
		});
		
		ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), AppFactory.instance().getApplicationContext());
	}

	@Override
	public void onDestroy() {
	}
	
	@Override
	public void goPage(Context context, PageUri pageUri){
		
		Intent intent = null;
		
		if (MAIN_PAGE.equals(pageUri.getPageName())){
			intent = new Intent(context, LotMainActivity.class);
			// Without params the main page opens with no extras; each id is added only when
			// numeric, with -1 and 10000 as the parse fallbacks.
			if (pageUri.getParam() != null) {
				String itemIdStr = pageUri.getParam().get("itemid");
				String itemTypeIdStr = pageUri.getParam().get("itemtype");

				if(LotteryUtils.isNumeric(itemIdStr)){
					intent.putExtra("itemid", StringUtils.parseStringToInt(itemIdStr, -1));
				}

				if(LotteryUtils.isNumeric(itemTypeIdStr)){
					intent.putExtra("itemtype", StringUtils.parseStringToInt(itemTypeIdStr, 10000));
				}
			}

		}else if (MY_LOTTERY_RECORD_PAGE.equals(pageUri.getPageName())){
			intent = new Intent(context, MyLotteryRecordListActivity.class);
		}else if (LOTTERY_RECORD_PAGE.equals(pageUri.getPageName())){
			intent = new Intent(context, RecentLotteryRecordListActivity.class);
		}
		
		// An unknown page name leaves intent null, so nothing is started.
		if(intent != null)context.startActivity(intent);
		
	}
	
	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		
		PageWrapper pw = null;
		
		if (MAIN_PAGE.equals(pageUri.getPageName())){
			pw = new PageWrapper(LotMainActivity.class.getName());
			// Only the main page is marked as needing no back button.
			pw.setParam("key_need_back_button", "noneed");
		}else if (MY_LOTTERY_RECORD_PAGE.equals(pageUri.getPageName())){
			pw = new PageWrapper(MyLotteryRecordListActivity.class.getName());
		}else if (LOTTERY_RECORD_PAGE.equals(pageUri.getPageName())){
			pw = new PageWrapper(RecentLotteryRecordListActivity.class.getName());
		}	
		
		if (pw != null) {
			// Every page returned here carries this flag, which LotteryBaseActivity.onCreate turns
			// into isFirstGradePage = true; pages opened through goPage lack it.
			pw.setParam("is_first_grade_page", "is_first_grade_page");
		}
		
		return pw;
	}
	
	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
	}
	
	@Override
	protected MapScriptable receiveEvent(Context context, String action, MapScriptable params) {
		// Other actions go to the base class; the answer here is an array of two cache entries,
		// each holding a type number and a paths array.
		if (!METHOD_GET_CACHE_INFO.equals(action)) {
			return super.receiveEvent(context, action, params);
		}
		MapScriptable result = new MapScriptable();
		
		// 缓存 
		try {
			//图片
			JSONArray callbackInfo = new JSONArray();
			JSONObject picType = new JSONObject();

			// The image entry lists the individual cache directory named chat.
			int picCacheType = 2;
			picType.put("type", picCacheType);
			
			JSONArray picArray = new JSONArray();
			String path = StorageUtils.getIndividualCacheDirectory(getContext(), "chat").getAbsolutePath();
			picArray.put(path);
			picType.put("paths", picArray);
			callbackInfo.put(picType);
			
			JSONObject cacheType = new JSONObject();
			int fileCacheType = 3;
			cacheType.put("type", fileCacheType);
			
			JSONArray itemsArray = new JSONArray();
			// The file entry lists the data cache path and then the file cache path from
			// CacheDirUtil.
			String firstPath = CacheDirUtil.getDataCachePath(this.getContext());
			itemsArray.put(firstPath);
			String secondPath = CacheDirUtil.getFileCachePath(this.getContext());
			itemsArray.put(secondPath);
			
			cacheType.put("paths", itemsArray);
			callbackInfo.put(cacheType);
			
			result.put("cache_info", callbackInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	@Override
	protected MapScriptable receiveEvent(SmcContext context, String action,
			MapScriptable params) {
		// Always returns null; an empty action is dropped before any checks.
		if(TextUtils.isEmpty(action))
			return null;
        if(LOTTERY_LAZY_HANDLER.equals(action)){
            String eventName = context.getEventName();
            // Copies the five claim fields from params into a broadcast with the same action and
            // the same keys, casting each value to the boxed type its key carries.
            if("event_3rd_system_claim_result".equals(eventName)){
            	Intent resultClaimIntent = new Intent("event_3rd_system_claim_result");
            	resultClaimIntent.putExtra("key_user_id", (Long)params.get("key_user_id"));
            	resultClaimIntent.putExtra("key_claim_result", (Boolean)params.get("key_claim_result"));
            	resultClaimIntent.putExtra("key_business_type", (Integer)params.get("key_business_type"));
            	resultClaimIntent.putExtra("key_lottery_log_id", (Long)params.get("key_lottery_log_id"));
            	resultClaimIntent.putExtra("key_is_show_claim_result_msg", (Boolean)params.get("key_is_show_claim_result_msg"));
            	context.getContext().sendBroadcast(resultClaimIntent);
            }
        }
		return null;
	}
	
	@Override
    public void logOutEvent(MapScriptable params) {
        super.logOutEvent(params);
        // After the base logout handling, the activities tracked by StackManager are closed.
        StackManager.closeActivities();
    }
	
    /**
     * Reads key from this component's service bean and trims one trailing slash, so a/b/ becomes
     * a/b; gives null when the key is empty, the config manager or bean is missing, or the
     * property is unset.
     */
    private String getServerUrl(String key) {
        String serverUrl = null;

        if(!TextUtils.isEmpty(key)){
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                IConfigBean config = configManager.getServiceBean(getId());
                if (config != null) {
                    serverUrl = config.getProperty(key, null);
                    if (!TextUtils.isEmpty(serverUrl) && serverUrl.endsWith("/")) {
                        serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
                    }
                }
            }
        }
        return serverUrl;
    }

}
