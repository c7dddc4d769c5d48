/*
 * Bridges a WebView page to native user, organization, image-address and HTTP services through
 * methods the page calls by name. Quick lookups return a value directly. User lookups and HTTP
 * requests run on a new thread and answer by naming a page function: callback packs that name and
 * a JSON text into a Message, and the nested handler, running on the Looper of the thread that
 * built this object, loads a javascript: url that calls the function. Failures reach the failure
 * function as JSON with a code and msg, built by buildErrMsg. A listener can also receive a
 * finished news-detail payload.
 */
package com.nd.social.nnv.library.jscall;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nd.sdp.cq.commonres.org.OrgHelper;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.nnv.library.dao.HttpRequestDao;
import com.nd.social.nnv.library.jscall.inter.IJsHttpRequest;
import com.nd.social.nnv.library.util.AuthUtil;
import com.nd.social.nnv.library.util.PropertySp;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsHttpRequest implements IJsHttpRequest{
    /**
     * Made with the no-argument Handler constructor, so it is bound to the constructing thread's
     * Looper and every JS callback is delivered there; WebView calls belong on its UI thread, so
     * construction belongs on that thread too.
     */
    private Handler mHandler;
    public WebView view;

    /**
     * Application context taken from the view; it stays null when the view is null, and then
     * execute fails its network check on every call.
     */
    private Context mContext;
    /**
     * Sole receiver of getNewsDetailSuccess payloads; while null those payloads are dropped.
     */
    private OnJsHttpRequestListener mListener;

    //构造方法
    public JsHttpRequest(WebView view) {
        super();
        this.view = view;

        mHandler = new JsHttpRequestHandler(this.view);
        if(view!=null){
            mContext=view.getContext().getApplicationContext();
        }

    }

    /**
     * 获取当前用户信息
     * @param sSuccessCallback 成功回调
     * @param sFailedCallback 失败回调
     */
    @Override
    @JavascriptInterface
    public synchronized void getCurrentUser(final String sSuccessCallback,final String sFailedCallback){
        // 开启子线程进行数据请求
        new Thread(new Runnable() {

            // synchronized on the outer method only guards starting this thread; the lookup itself
            // runs unlocked, so overlapping calls can run together and finish in any order.
            @Override
            public void run() {
                try {

                    // The user and the org node are both looked up by the current uid; a missing
                    // user still yields a success callback, just without the user_id, name and
                    // org_exinfo keys.
                    UserInfo oBean = UserAdapterHelper.getUser(UserAdapterHelper.getCurrentUserUid());
                    //组装数据返回
                    JSONObject oJson = new JSONObject();
                    if (oBean != null) {
                        oJson.put("user_id", oBean.getUid());
                        oJson.put("user_name", oBean.getNickName());
                        oJson.put("nick_name", oBean.getNickName());
                        JSONObject oExJson = new JSONObject();
                        Map<String, Object> map = oBean.getExtInfo();
                        if (map != null && map.size() > 0) {
                            Iterator<String> iterator = map.keySet().iterator();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // Extension values are sent as their toString text, and a null
                                // value becomes an empty string, so org_exinfo holds only strings.
                                Object mObj = map.get(key);
                                String sObj = "";
                                if (mObj != null) {
                                    sObj = mObj.toString();
                                }
                                oExJson.put(key, sObj);
                            }
                        }
                        oJson.put("org_exinfo", oExJson);
                    }
                    NodeInfo oNode = OrgHelper.getOrgNode(UserAdapterHelper.getCurrentUserUid());
                    if (oNode != null) {
                        oJson.put("org_id", oNode.getNodeId());
                        oJson.put("org_name", oNode.getNodeName());
                    }

                    // Every success result carries a roles key, here set to an empty string.
                    String roleInfo="";
                    if(roleInfo!=null && !roleInfo.equals("")){
                        oJson.put("roles", roleInfo);
                    }else{
                        oJson.put("roles","");
                    }

                    JsHttpRequest.this.callback(sSuccessCallback, oJson.toString());

                } catch (Exception e) {
                    // Any exception goes to the failure function with the default code 1200 and
                    // the exception's message.
                    JsHttpRequest.this.callback(sFailedCallback, JsHttpRequest.this.buildErrMsg(e.getMessage()));
                }

            }
        }).start();

    }


    /**
     * Expects json such as {"uids":[1,2]} and answers {"items":[{"uid":1,"name":...}]} with
     * display names, on its own thread like getCurrentUser.
     */
    @JavascriptInterface
    public synchronized void getUsersName(final String json,final String sSuccessCallback,final String sFailedCallback){

        new Thread(new Runnable() {

            @Override
            public void run() {
                if (TextUtils.isEmpty(json)){
                    JsHttpRequest.this.callback(sFailedCallback, JsHttpRequest.this.buildErrMsg("Param Error!"));
                    return;
                }
                try{
                    JSONObject params=new JSONObject(json);
                    JSONArray uids=params.optJSONArray("uids");
                    if(uids!=null && uids.length()>0){
                        List<Long> uidArr=new ArrayList<>();
                        for(int i=0;i<uids.length();i++){
                            // optLong turns a non-numeric entry into 0, so that entry is still
                            // looked up rather than rejected.
                            long uid=uids.optLong(i);
                            uidArr.add(uid);
                        }
                        List<UserInfo> datas=UserAdapterHelper.getUsers(uidArr);
                        // A null or empty lookup result is reported as a failure, not as an empty
                        // items list.
                        if(datas!=null && !datas.isEmpty()){
                            JSONObject resObj=new JSONObject();
                            JSONArray userArr=new JSONArray();
                            for(UserInfo obj:datas){
                                JSONObject uObj=new JSONObject();
                                uObj.put("uid",obj.getUid());
                                uObj.put("name",UserAdapterHelper.getDisplayName(obj));
                                userArr.put(uObj);
                            }

                            resObj.put("items",userArr);
                            JsHttpRequest.this.callback(sSuccessCallback, resObj.toString());
                        }else{
                            JsHttpRequest.this.callback(sFailedCallback, JsHttpRequest.this.buildErrMsg("Unkown Err!"));
                        }

                    }else{
                        // A missing, non-array or empty uids value all end here.
                        JsHttpRequest.this.callback(sFailedCallback, JsHttpRequest.this.buildErrMsg("Uid Is Null!"));
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    JsHttpRequest.this.callback(sFailedCallback, JsHttpRequest.this.buildErrMsg(ex.getMessage()));
                }
            }
        }).start();

    }

    /**
     * 获取当前用户UID
     */
    @Override
    @JavascriptInterface
    public long getCurrentUid() {

        return AuthUtil.getCurrentUid();
    }

    /**
     * 请求数据
     * @param param 请求参数的json数组（包括请求地址、请求数据和请求方式）
     * @param sSuccessCallback 成功回调
     * @param sFailedCallback 失败回调
     *
     */
    @Override
    @JavascriptInterface
    public synchronized void execute(final String param,final String sSuccessCallback,final String sFailedCallback){

        // 开启子线程进行数据请求
        new Thread(new Runnable() {
            // param must be a three-element array [{"url":...}, query, {"method":...}]; query may
            // be a JSON object or a JSON text, and any other value adds no parameters.
            @Override
            public void run() {
                String sResult = "";
                try {

                    // With no context or no available network the request is not attempted, and
                    // the failure code is the string timeout rather than a number.
                    if (!JudgeNetWorkStatus(mContext)) {
                        callback(sFailedCallback, buildErrMsg("timeout", "Network Error!"));
                        return;
                    }

                    JSONArray oJsonArray = new JSONArray(param);
                    //js传过来的数据必须是3条 url/query/method   query可以为null
                    if (oJsonArray.length() != 3) {
                        callback(sFailedCallback, buildErrMsg("Incorrect Parameter!"));
                        return;
                    }

                    // optJSONObject gives null when the first element is not an object, so the
                    // NullPointerException that follows is caught below as a RuntimeException and
                    // reported with code 1200.
                    String url = oJsonArray.optJSONObject(0).optString("url");
                    Map<String, Object> urlMap = new HashMap<String, Object>();
                    Object query=null;
                    JSONObject resObj=null;
                    query=oJsonArray.get(1);
                    if(query!=null){
                        // A JSON null in this slot arrives as JSONObject.NULL, which is neither
                        // type, so it adds no parameters.
                        if(query instanceof JSONObject){
                            resObj=oJsonArray.optJSONObject(1);
                        }else if(query instanceof String){
                            try{
                                // A string that is not valid JSON is ignored, leaving urlMap
                                // empty.
                                resObj=new JSONObject((String) query);
                            }catch (JSONException jsonex){

                            }
                        }
                        if(resObj!=null){
                            Iterator<String> analyzeObj = resObj.keys();
                            while (analyzeObj.hasNext()) {
                                String key = analyzeObj.next();
                                // Each value is stored as its string form, so numbers and nested
                                // objects become text.
                                urlMap.put(key, resObj.optString(key));
                            }
                        }
                    }
                    // optString yields an empty string for a missing method key, which ends in the
                    // unsupported-method branch; a non-object third element raises a
                    // NullPointerException handled below.
                    String httpType = oJsonArray.optJSONObject(2).optString("method");
                    if (httpType == null) {
                        callback(sFailedCallback, buildErrMsg("Method Is Null!"));
                        return;
                    }
                    //请求数据方式
                    if (httpType.equalsIgnoreCase("GET")) {
                        // GET and DELETE put each query key into the url as a ${key} placeholder
                        // and hand the same map to the DAO; POST leaves the url alone and sends
                        // the raw query text as the body, also with the map.
                        String bulidUrl = bulidUrl(url, urlMap);
                        sResult = new HttpRequestDao().getData(bulidUrl, urlMap);
                        JsHttpRequest.this.callback(sSuccessCallback, sResult);
                    } else if (httpType.equalsIgnoreCase("POST")) {
                        sResult = new HttpRequestDao().postData(url, (query==null?"":query.toString()), urlMap);
                        JsHttpRequest.this.callback(sSuccessCallback, sResult);
                    } else if (httpType.equalsIgnoreCase("DELETE")) {
                        String bulidUrl = bulidUrl(url, urlMap);
                        sResult = new HttpRequestDao().delData(bulidUrl, urlMap);
                        JsHttpRequest.this.callback(sSuccessCallback, sResult);
                    }else{
                        //仅支持GET/POST/DELETE三种方式的网络请求
                        JsHttpRequest.this.callback(sFailedCallback, JsHttpRequest.this.buildErrMsg("No Surport '" + httpType + "' Method!"));
                    }
                } catch (JSONException e) {
                    JsHttpRequest.this.callback(sFailedCallback, JsHttpRequest.this.buildErrMsg(e.getMessage()));
                    e.printStackTrace();
                } catch (DaoException e) {
                    // A DAO failure keeps its own error code; see callBackDaoErr.
                    JsHttpRequest.this.callBackDaoErr(e, sFailedCallback);
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    // Other runtime failures, such as the NullPointerException from a malformed
                    // element, are reported with code 1200.
                    JsHttpRequest.this.callback(sFailedCallback, JsHttpRequest.this.buildErrMsg(e.getMessage()));
                    e.printStackTrace();
                }

            }

        }).start();
    }

    /**
     * 获取定格大小的图片的地址
     *
     * @param dentryId 图片 Id
     * @param size     尺寸大小 0不设定 80 120 160 240 320 480 640 960(16 9的图片比例)
     */
    @Override
    @JavascriptInterface
    public synchronized String getImgUrl(String dentryId, int size) {
        // toCsSize maps the size first: 0 gives a null size, a listed size its own constant, and
        // any other value falls back to 80, so 100 becomes SIZE_80.
        return CsManager.getDownCsUrlByRangeDen(dentryId, toCsSize(size));
    }

    /**
     * 批量获取定格大小的图片的地址
     *
     * @param json  此参数采用json数组形式，形如 json=[{dentryId:xxx,size:80}]
     */
    @Override
    @JavascriptInterface
    public synchronized String getImgUrls(String json){
        // Empty input, or text that is not a JSON array, returns null instead of a JSON result.
        if(!TextUtils.isEmpty(json)){
            try{
                JSONArray array=new JSONArray(json);
                JSONArray res=new JSONArray();
                for(int i=0;i<array.length();i++){
                    try{
                        JSONObject inputParama=array.optJSONObject(i);
                        // Non-object entries are skipped, so the result can be shorter than the
                        // input.
                        if(inputParama==null){
                            continue;
                        }
                        String dentryId=inputParama.optString("dentryId");
                        // A missing size reads as 0 and a missing dentryId as an empty string;
                        // both are passed on unchanged.
                        int size=inputParama.optInt("size");
                        // Calls the synchronized getImgUrl while already holding the same lock,
                        // which works because Java monitors are reentrant.
                        String arrUrl=this.getImgUrl(dentryId,size);
                        JSONObject resObject=new JSONObject();
                        resObject.put("url", arrUrl);
                        resObject.put("dentryId", dentryId);
                        res.put(resObject);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                return res.toString();
            }catch (JSONException ex){ex.printStackTrace();}
        }
        return null;
    }

    /**
     * 是否是游客模式
     */
    @Override
    @JavascriptInterface
    public boolean isGuest(){
        return UserAdapterHelper.isGuestMode();
    }

    /**
     * 获取游客用户相关信息
     */
    @Override
    @JavascriptInterface
    public String getGuestUserInfoUrl(){
        // Returns the empty-string default when nothing is stored under this key.
        PropertySp ps=PropertySp.getInstance(mContext);
        return ps.getString("nnv_guest_user_url","");
    }

    /**
     * 新闻详情加载完成
     * @param json
     */
    @JavascriptInterface
    public void getNewsDetailSuccess(String json){
        // Runs on the thread WebView uses for page calls, not through mHandler, so the listener is
        // not called on the handler's thread.
        if(this.mListener!=null){
            this.mListener.onCallbackFinish(json);
        }
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setOnJsHttpRequestListener(OnJsHttpRequestListener listener){
        // Replaces any earlier listener; passing null turns the callback off.
        this.mListener=listener;
    }

    /**
     * 拼接url
     */
    public String bulidUrl(String url, Map<String, Object> params) {
        // A null url gives null; a null or empty map leaves the url unchanged.
        if(url==null){
            return null;
        }
        String targetUrl = url;
        if (params != null && params.size() > 0) {
            String paramStr = "";
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each key becomes key=${key} and values are never written here; with keys a and
                // b, /list becomes /list?a=${a}&b=${b}, in the map's iteration order.
                paramStr += "&" + key + "=${" + key + "}";
            }
            // Drops the leading & of the first pair.
            if (paramStr.length() > 1) {
                paramStr = paramStr.substring(1);
            }
            // A url that already has a ? gets the pairs after &, e.g. /list?x=1&a=${a}.
            if (targetUrl.indexOf("?") > -1) {
                targetUrl += "&" + paramStr;
            } else {
                targetUrl += "?" + paramStr;
            }
        }

        return targetUrl;
    }


    /**
     * Numeric codes are written as JSON numbers and others as strings: ("404", m) gives
     * {"code":404,"msg":m}, ("timeout", m) gives {"code":"timeout","msg":m}. A null message leaves
     * out msg, since JSONObject.put with a null value removes the mapping.
     */
    public String buildErrMsg(String code, String sMsg) {
        try {
            JSONObject oJson = new JSONObject();
            if(isCanToInt(code)){
                oJson.put("code", Integer.valueOf(code));
            }else{
                oJson.put("code", code);
            }

            oJson.put("msg", sMsg);
            return oJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only if building the JSON throws; the failure function then gets an empty
        // string, which the handler turns into a call with no argument.
        return "";

    }

    /**
     * Prefers the code from the extra error info and falls back to the exception's own code only
     * when that is absent or empty; buildErrMsg then writes numeric text as a number.
     */
    private void callBackDaoErr(DaoException e, String sFailedCallback){
        String sErrCode = "";
        ExtraErrorInfo extraErrorInfo = e.getExtraErrorInfo();
        if (null != extraErrorInfo) {
            sErrCode = extraErrorInfo.getCode();
        }
        if (sErrCode == null || sErrCode.equals("")) {
            sErrCode = e.getCode() + "";
        }

        JsHttpRequest.this.callback(sFailedCallback, JsHttpRequest.this.buildErrMsg(sErrCode, e.getMessage()));
    }

    /**
     * Returns whether the text parses as an int: null, non-numeric text and values outside the int
     * range such as 3000000000 all give false.
     */
    public boolean isCanToInt(String value){
        boolean ret=false;
        try{
            Integer.valueOf(value);
            ret=true;
        }catch (NumberFormatException e){

        }
        return ret;
    }

    public String buildErrMsg(String sMsg) {
        // 1200 is the code used for failures that carry no code of their own.
        return buildErrMsg("1200", sMsg);

    }

    /**
     * 主线程回调JS
     *
     * @param function JS回调函数名
     * @param data
     */
    public void callback(String function, String data) {

        // Only the function name and data travel in the Bundle; the handler builds the script on
        // its own thread, so this can be called from any worker thread.
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("method", function);
        bundle.putString("data", data);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * 判断当前网络状态，有网返回true，否则返回false
     */
    public boolean JudgeNetWorkStatus(Context oContext) {
        // No context counts as offline.
        if (oContext == null) {
            return false;
        }
        boolean isConnected = false;
        ConnectivityManager conManager = (ConnectivityManager) oContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        // No active network counts as offline; otherwise the result is the network's isAvailable
        // value.
        if (networkInfo != null) {
            isConnected = networkInfo.isAvailable();
        }
        return isConnected;
    }

    /*
    	 *   0 不设定  80 120 160 240 320 480 640 960(16 9的图片比例)
    	 */
    public CsManager.CS_FILE_SIZE toCsSize(int size) {
        // Stays null for 0, meaning no size is requested; only the eight listed values get their
        // own constant.
        CsManager.CS_FILE_SIZE meType = null;
        switch (size) {
            case 80:
                meType = CsManager.CS_FILE_SIZE.SIZE_80;
                break;
            case 120:
                meType = CsManager.CS_FILE_SIZE.SIZE_120;
                break;
            case 160:
                meType = CsManager.CS_FILE_SIZE.SIZE_160;
                break;
            case 240:
                meType = CsManager.CS_FILE_SIZE.SIZE_240;
                break;
            case 320:
                meType = CsManager.CS_FILE_SIZE.SIZE_320;
                break;
            case 480:
                meType = CsManager.CS_FILE_SIZE.SIZE_480;
                break;
            case 640:
                meType = CsManager.CS_FILE_SIZE.SIZE_640;
                break;
            case 960:
                meType = CsManager.CS_FILE_SIZE.SIZE_960;
                break;
            case 0:
                break;

            default:
                // Any other value, such as 100 or a negative number, falls back to 80.
                meType = CsManager.CS_FILE_SIZE.SIZE_80;
                break;
        }
        return meType;
    }


    /**
     * 回调到页面的Handler
     *
     */
    private static class JsHttpRequestHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep the WebView alive; it stays null when the
         * handler was built without a view, and then every message is dropped.
         */
        private WeakReference<WebView> webviewWk;

        public JsHttpRequestHandler(WebView webview) {
            super();
            if (webview != null) {
                this.webviewWk = new WeakReference<WebView>(webview);
            }

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                // 静默处理
                return;
            }
            Bundle param = msg.getData();
            if (param == null || webviewWk == null || webviewWk.get() == null) {
                // 静默处理
                return;
            }
            // The function name is used exactly as the page passed it.
            String method = param.getString("method");
            String data = param.getString("data");
            Context oContext = webviewWk.get().getContext();
            // A non-Activity context passes the check; an Activity context passes only while it is
            // not finishing, so callbacks that arrive once the Activity starts finishing are
            // dropped.
            if (oContext != null && !(oContext instanceof Activity) || !((Activity) oContext).isFinishing()) {
                try {
                    // the data reaches the page's callback as the value its JSON text reads, never as script;
                    // a javascript: url is percent-decoded before it runs, so its own "%" is kept as "%25";
                    // no data (null or an empty body) reaches it as before, as null or no argument
                    String value = TextUtils.isEmpty(data) ? data : "JSON.parse(" + JSONObject.quote(data).replace("%", "%25") + ")";
                    // For method onOk and data {"a":1} this loads
                    // javascript:onOk(JSON.parse("{\"a\":1}")); and for empty data it loads
                    // javascript:onOk();
                    webviewWk.get().loadUrl("javascript:" + method + "(" + value + ");");
                }catch (NullPointerException ex){
                    ex.printStackTrace();
                }
            }

        }
    }

    /**
     * Receives the raw JSON text the page passes to getNewsDetailSuccess.
     */
    public interface OnJsHttpRequestListener{
        void onCallbackFinish(String result);
    }
}
