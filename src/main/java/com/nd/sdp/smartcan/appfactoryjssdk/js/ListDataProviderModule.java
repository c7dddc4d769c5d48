/*
 * Exposes one list data provider, chosen by providerName at construction, to JavaScript.
 * Synchronous calls return its name and filters, query and nextPage page through its rows, and
 * addObserver/removeObserver manage change listeners. query parses a where string into a map and
 * runs queryCore, which collects cursor rows into a JSON array sent through notify. On success,
 * queryCore saves the where map, next page and size in queryParam. nextPage reuses that saved
 * state, so it fails until one query has succeeded. Observers are kept in mObserverMap under
 * random keys that the JavaScript side later passes to removeObserver.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.ListDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataObserver;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：ListDataProvider 的 jssdk 模块<br>
 *              +     注册observer 的时候，使用INativecontext 对象的notify 接口<br>
 *              +     异步返回已经绑定的key（如： { "observerKey": "XXX" }）<br>
 */
public class ListDataProviderModule implements IJsInstance {
    private static final String SIGN_EQUAL = "=";
    private static final String SIGN_AND = "&";
    private static final String JSON_SIZE = "size";
    private static final String JSON_PAGE = "page";
    private static final String JSON_WHERE = "where";
    /**
     * Holds the last successful query's where map, next page number and size. It stays empty until
     * queryCore succeeds, and nextPage relies on that.
     */
    private Map<String, Object> queryParam = new HashMap<String, Object>();
    /**
     * Marks page or size as not supplied; queryCore stores it unchanged instead of advancing it.
     */
    private static final int NULL_VALUE = -2;
    /**
     * Guards the writes to mObserverMap.
     */
    private final Object lock = new Object();
    /**
     * Maps each observer key handed to JavaScript to the observer registered with the provider.
     */
    private Map<String, IListDataObserver> mObserverMap = new HashMap  <String, IListDataObserver>();
    /**
     * ListDataProvider配置中的数据声明（providerName）
     */
    private static final String PROVIDERNAME = "providerName";
    private static final String TAG = ListDataProviderModule.class.getSimpleName();
    /**
     * 默认返回的json字符串
     */
    private static final String DEFAULT_RETURN = "";
    /**
     * 记录当前listDataProvider
     */
    private ListDataProviderBase listDataProvider = null;
    public static final String MODULE_NAME = "sdp.listDataProvider";

    public ListDataProviderModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	@Override
	public String getEntryName() {
		return MODULE_NAME;
	}

	/**
	 * How to construct your module
	 * @param jsonObject 构造参数，包含providerName
	 */
	@Override
	public void setConstructParam(JSONObject jsonObject) {
		// A null argument or an empty providerName leaves listDataProvider as it was (null on a
		// new instance). Every later call then fails or returns its default.
		String providerName = null;
		if(jsonObject!=null){
			providerName = jsonObject.optString(PROVIDERNAME);
			if(TextUtils.isEmpty(providerName)){
				Logger.e(TAG, "providerName is null， getKvDataProvider fail");
			}else{
				listDataProvider = getListDataProvider(providerName);
			}
		}
	}

    /**
     * 当providerName不为null时，根据providerName获取对应的listDataProvider
     */
    public ListDataProviderBase getListDataProvider(String providerName){
        if(TextUtils.isEmpty(providerName)){
            Logger.e(TAG, "providerName is null， get ListDataProvider fail");
            return null;
        }else {
            // Looks the provider up by name in the app factory's data center and casts it to
            // ListDataProviderBase; a null lookup is logged and returned as null.
            ListDataProviderBase listDataProvider = (ListDataProviderBase) AppFactory.instance().getDataCenter().getListProvider(providerName);
            if(listDataProvider==null){
                Logger.e(TAG, "given providerName is "+providerName+", and obtained ListDataProvider is null");
                return null;
            }else{
                return listDataProvider;
            }
        }
    }
	/**
	 * 获取filters组合
	 * @param context
	 * @param param
	 * @return   返回的filters的 json字符串类型；返回格式：["",""]；若失败则返回空数组
	 */
	@JsMethod(sync = true)
	public String getFilters(INativeContext context, JSONObject param) {
        // The same "[]" string is returned for no provider, a null or empty filter list, or a
        // failed conversion, so callers see all three cases alike.
        String defaultResutlt = (new JSONArray()).toString();
        if(listDataProvider==null){
            Logger.e(TAG, "listDataProvider is null， get filters fail");
            return defaultResutlt;
        }else{
            try {
                List<String> filterList= listDataProvider.getProviderFilter();
                if(filterList==null||filterList.isEmpty()){
                    Logger.e(TAG, "get filters is empty");
                    return defaultResutlt;
                }else {
                    return JsonUtils.list2jsonStr(filterList);
                }
            } catch (IOException e) {
                Logger.e(TAG, "list cast jsonstr fail" + e.getMessage());
                return defaultResutlt;
            }
        }
    }
	/**
	 * 获取provider的name
	 * @param context
	 * @param param
	 * @return  返回的provider的name；若失败则返回空字符串
	 */
 	@JsMethod(sync = true)
	public String getName(INativeContext context, JSONObject param) {
 		// Returns "" when there is no provider, when its name is empty, or when reading the name
 		// throws.
 		if(listDataProvider==null){
            Logger.e(TAG, "listDataProvider is null, get providerName fail");
            return DEFAULT_RETURN;
        }else{
            String providerName = null;
            try {
                providerName = listDataProvider.getProviderName();
                if(TextUtils.isEmpty(providerName)){
                    Logger.e(TAG, "providerName is null");
                    return DEFAULT_RETURN;
                }
            } catch (Exception e) {
                Logger.e(TAG, " get providerName fail");
                return DEFAULT_RETURN;
            }
            return providerName;
        }
    }
	/**
	 * 首次查询
	 * @param context   查询成功后,通过notify返回所有结果的json数组（示例：[{"name":"","age":""},{"name":"","age":""}]）
	 * @param param   (查询条件“where”  可不传   示例  filter1=value1&filter2=value2&filter3=value3）
	 * "page"  可不传
	 * "size"  可不传
	 */
	@JsMethod(sync = false)
	public void query(INativeContext context, JSONObject param) {
        if(context == null){//context 为空则无法返回
            Logger.e(TAG, "INativeContext is null， "+" query fail");
            return  ;
        }
        // checkParam tests the provider, then the param. When both fail, the param error (-3) is
        // returned because it is assigned last.
        String returnMessage = checkParam(param);
        if(returnMessage!=null){
            context.fail(returnMessage);
            return  ;
        }
        // optString yields "" for a missing key, so an absent where, page or size is treated like
        // an empty one.
        String whereParam = param.optString(JSON_WHERE);
        Map<String, String> whereCon;
        if(TextUtils.isEmpty(whereParam)){
            Logger.i(TAG, "where is null");
            whereCon = new HashMap<String, String>();
        }else{
            // A where string that parses to nothing, such as "abc", falls back to an empty map, so
            // the query runs without filters.
            whereCon = getWhere(whereParam);
            if(whereCon==null||whereCon.isEmpty()){
                Logger.i(TAG, "where parse fail");
                whereCon = new HashMap<String, String>();
            }
        }
        String pageParam = param.optString(JSON_PAGE);
        int page;
        if(TextUtils.isEmpty(pageParam)){
            Logger.i(TAG, "page is null, don't pass the param---page");
            page = NULL_VALUE;
        }else {
            // A non-numeric page such as "x" becomes NULL_VALUE, while "3" becomes 3; size below
            // follows the same rule.
            try {
                page = Integer.valueOf(pageParam);
            } catch (NumberFormatException e) {
                Logger.w(TAG, "param----page "+pageParam+"is unformat, set the default vaule");
                page = NULL_VALUE;
            }
        }
        String sizeParam = param.optString(JSON_SIZE);
        int size;
        if(TextUtils.isEmpty(sizeParam)){
            Logger.i(TAG, "size is null, set default value, don't pass the param---size");
            size  = NULL_VALUE;
        }else {
            try {
                size = Integer.valueOf(sizeParam);
            } catch (NumberFormatException e) {
                Logger.w(TAG, "Param---page " + sizeParam + " is unformat, set the default vaule");
                size = NULL_VALUE;
            }
        }
        queryCore(context,whereCon,page,size);
    }
    /**
     * Returns true only when the cursor has at least one row and every row converts. On success it
     * sends the rows through notify before calling success, then updates queryParam. An empty
     * result fails with -1 and leaves queryParam untouched, so a later nextPage asks for the same
     * page again. The finally block closes the cursor on every path.
     */
    private boolean queryCore(INativeContext context,Map<String, String> whereCon,int page,int size){
        JSONArray resultArray = new JSONArray();
        ICursor iCursor  = null;
        try {
            iCursor = listDataProvider.query(whereCon, page, size);
            if(iCursor!=null&&iCursor.getCount()>0){
                while(iCursor.moveToNext()){
                    Map<String, String> result = iCursor.toMap();
                    JSONObject json;
                    try {
                        // One row that fails to convert aborts the whole call; rows already
                        // collected are dropped and nothing is notified.
                        json = JsonUtils.map2jsonObj(result);
                        resultArray.put(json);
                    } catch (Exception e) {
                        Logger.e(TAG, "map cast json fail" + e.getMessage());
                        context.fail(getJsSdkErrorMsg(-1));
                        return false;
                    }
                }
            }else{
                Logger.e(TAG, "the data of this query is empty. where "
                        +whereCon+" page "+page+" size "+size);
                context.fail(getJsSdkErrorMsg(-1));
                return false;
            }
            context.notify(resultArray.toString());
            context.success(ProtocolUtils.getSuccessMessage(true));
            // 记录本次查询条件，供nextPage使用
            queryParam.put(JSON_WHERE,whereCon);
            try {
                // The saved page is the one after this query. For example, query page 2 size 10
                // stores page 3 size 10, and nextPage then loads page 3 and stores 4. NULL_VALUE
                // is saved as NULL_VALUE, so the provider keeps getting the not-supplied marker.
                if(page == NULL_VALUE){
                    queryParam.put(JSON_PAGE,NULL_VALUE);
                }else {
                    queryParam.put(JSON_PAGE, page + 1);
                }
            } catch (NumberFormatException e) {
                Logger.w(TAG, "Param---page   is unformat, set the default vaule "+e.getMessage());
            }
            if (size==NULL_VALUE){
                queryParam.put(JSON_SIZE,NULL_VALUE);
            }else {
                queryParam.put(JSON_SIZE, size);
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "query fail "+e.getMessage());
            context.fail(getJsSdkErrorMsg(-1));
            return false;
        }finally {
            if(iCursor!=null) {
                iCursor.close();
            }
        }
    }
	/**
	 *  跳到下一页<br>
	 * 查询成功后,返回所有结果的json集合（json组合示例：[{"name":"","age":""},{"name":"","age":""},{"name":"","age":""}]）<br>
	 * 需先调用query（）
	 * @param context      结果返回
	 * @param param    无
	 */
	@JsMethod(sync = false)
	public void nextPage(INativeContext context, final JSONObject param) {
        if(context == null){
            Logger.e(TAG, "INativeContext is null， "+" query fail");
            return  ;
        }
        if(listDataProvider==null){
            Logger.e(TAG, "listDataProvider is null, query fail");
            context.fail(getJsSdkErrorMsg(-1));
            return  ;
        }else{
        	// queryParam is filled only by a successful queryCore, so this check stops nextPage
        	// before any query has succeeded.
        	if(queryParam.isEmpty()){
                Logger.e(TAG, "please query， then nextPage， "+" nextPage fail");
                context.fail(getJsSdkErrorMsg(-1));
                return  ;
            }else {
                try {
                    // Any exception while reading the saved state back is reported as error -1.
                    // queryCore's return value is ignored here, and the page advances only when
                    // that query succeeds.
                    Map<String,String> where = MapHelper.cast(MapHelper.getMapByKey(queryParam,JSON_WHERE));
                    int page =MapHelper.getIntValueByKey(queryParam, JSON_PAGE, NULL_VALUE);
                    int size =MapHelper.getIntValueByKey(queryParam,JSON_SIZE,NULL_VALUE);
                    queryCore(context,where,page,size);
                } catch (Exception e) {
                    Logger.e(TAG, "prepare data error"+e.getMessage());
                    context.fail(getJsSdkErrorMsg(-1));
                    return ;
                }
            }
        }
	}
	/**
	* 注册（观察者）
	* @param context  返回监听的key的json
	* @param param    无
    */
   @JsMethod(sync = false)
   public void addObserver(INativeContext context, final JSONObject param) {
       if(context == null){
           Logger.e(TAG, "INativeContext is null， "+" addObserver fail");
           return  ;
       }
       if(listDataProvider==null){
           Logger.e(TAG, "listDataProvider is null， addObserver fail");
           context.fail(getJsSdkErrorMsg(-1));
           return  ;
       }else{
           // Each registration gets a fresh UUID, so repeated addObserver calls create separate
           // observers with separate keys.
           final String randomKey = UUID.randomUUID().toString();
           final INativeContext  temp =context;
           IListDataObserver listDataObserver = new IListDataObserver() {
               {
                   if (Boolean.FALSE) {
                       System.out.println(Hack.class);
                   }
               }

               // Each change sends {"observerKey": key} through the context of the addObserver
               // call that created this observer, not the changed rows.
               @Override
               public void onChange(ListDataProviderBase provider) {
                   JSONObject result = new JSONObject();
                   try {
                       result.put("observerKey", randomKey);
                   } catch (JSONException e) {
                       Logger.e(TAG, "json put fail " + e.getMessage());
                       temp.fail(getJsSdkErrorMsg(-1));
                       return;
                   }
                   temp.notify(result);
               }
           };

           try {
               listDataProvider.addObserver(listDataObserver);
               // Triggers the provider's change notification right after registration; per the
               // class note, this is how the bound key is returned asynchronously. If either call
               // throws, the key is never stored in the map.
               listDataProvider.notifyChange();
           } catch (Exception e) {
               Logger.e(TAG, "  addObserver fail " + e.getMessage());
               context.fail(getJsSdkErrorMsg(-1));
               return;
           }
           // The key is recorded only after the provider accepted the observer, so removeObserver
           // never finds a key whose observer failed to register.
           synchronized (lock) {
               if (mObserverMap == null) {
                   mObserverMap = new HashMap<String, IListDataObserver>();
               }
               mObserverMap.put(randomKey, listDataObserver);
           }
       }
   }
    
	/**
	* 移除（观察者）
	* @param context
	* @param param    移除要求
	* @return 成功信息或错误原因（json格式字符串）
    */
   @JsMethod(sync = true)
   public String removeObserver(INativeContext context, final JSONObject param) {
	   // Returns "" instead of an error object when there is no provider or no param. Otherwise it
	   // returns -3 for an empty or unknown key, and -1 when nothing is registered or the provider
	   // throws.
	   if(listDataProvider==null || param == null){
		   return DEFAULT_RETURN;
	   }else{
		   String key = param.optString("key");
		   if (TextUtils.isEmpty(key)) {
			   Logger.e(TAG, "key is null， "+" remove observer fial");
			   return getJsSdkErrorStr(-3);
		   }
		   if (mObserverMap == null || mObserverMap.isEmpty()) {
			   Logger.e(TAG, "hasn't addObserver， please addObserve");
			   return  getJsSdkErrorStr(-1);
		   }
		   IListDataObserver wantRemoveObserver = mObserverMap.get(key);
		   if (wantRemoveObserver == null) {
            Logger.e(TAG, "observer which key matched "+" isn't exist");
            return getJsSdkErrorStr(-3);
		   }
           try {
               listDataProvider.removeObserver(wantRemoveObserver);
           } catch (Exception e) {
               Logger.e(TAG, "  removeObserver fail "+e.getMessage());
               return getJsSdkErrorStr(-1);
           }
           // The map entry is dropped only after the provider's removal succeeds, so a failed
           // removal can be retried with the same key.
           synchronized (lock){
               mObserverMap.remove(key);
           }
           return ProtocolUtils.getSuccessMessage(true);
       }
   }

   /**
    * Parses "k1=v1&k2=v2" into a map. Pairs without '=' are skipped, and text after a second '='
    * is dropped; for example, "a=1&b&c=2=3" gives {a=1, c=2}. A single "a=" gives {a=""}, and text
    * with neither '&' nor '=' returns null.
    */
   private Map<String,String> getWhere(String param){
        if(TextUtils.isEmpty(param)){
            return null ;
        }
        Map<String,String> where = new HashMap<String, String>();
        if(param.contains(SIGN_AND)){
            String[] kv = param.split(SIGN_AND);
            for(String s :kv){
                String[] strings = s.split(SIGN_EQUAL, -1);
                if(strings.length < 2){
                    continue;
                }
                where.put(strings[0],strings[1]);
            }
        }else if(param.contains(SIGN_EQUAL)){
            String[] strings = param.split(SIGN_EQUAL, -1);
            where.put(strings[0], strings[1]);
        }else{
            return null;
        }
        return where;
    }
    private String checkParam(JSONObject param){
        String returnMessage = null ;
        if(listDataProvider==null){
            Logger.e(TAG, "listDataProvider is null，get fail");
            returnMessage = getJsSdkErrorStr(-1);
        }
        if(param==null){
            Logger.e(TAG, "param is null");
            returnMessage = getJsSdkErrorStr(-3);
        }
        return returnMessage;
    }
    /**
     * Both helpers build the framework's standard error for a code, tagged with this module's
     * name; the string form serves the synchronous calls that return strings.
     */
    private JSONObject getJsSdkErrorMsg(int code){
        return JsSdkError.getStdErrMsg(code, MODULE_NAME);
    }
    private String getJsSdkErrorStr(int code){
        return JsSdkError.getStdErrMsg(code, MODULE_NAME).toString();
    }
}
