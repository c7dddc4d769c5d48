/*
 * Opens the ranking pages and answers bus events for the component. At init it registers five
 * key-value data providers with the app data center and subscribes to a list-refresh event. goPage
 * uses getPage to accept only "cmp" URIs and picks an activity by page name. Before starting that
 * activity it parses the URL query into the shared static fields of RankingConstants, which the
 * started screen can read. receiveEvent turns component URIs into navigation and the refresh
 * method name into an EventBus post.
 */
package com.nd.sdp.android.ranking;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.dataProvider.RankAppIDDataProvider;
import com.nd.sdp.android.ranking.dataProvider.RankAreaCodeDataProvider;
import com.nd.sdp.android.ranking.dataProvider.RankMyRankDataProvider;
import com.nd.sdp.android.ranking.dataProvider.RankMyRankDataProviderV2;
import com.nd.sdp.android.ranking.dataProvider.RankOrgIDDataProvider;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.frame.view.PageDelegate;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RankingComponent extends ComponentBase {

    /**
     * Log tag for the page lookup message in getPage.
     */
    private static final String TAG = "RankingComponent";
    private PageDelegate pageDelegate = new PageDelegate(this);
    private static final String REFRESH_LIST_METHOD_NAME = "rankRefreshList";
    /**
     * Bus event name that afterInit binds to REFRESH_LIST_METHOD_NAME, so it reaches receiveEvent
     * under that method name.
     */
    private static final String RANKING_EVENT_REFRESH_LIST = "RANKING_EVENT_REFRESH_LIST";
    /**
     * 分享 参数
     */
    private static final String TRANSMISSION_PARAM_KEY = "pblrankinglist_transmission_param";
    /**
     * Test page name; goPage needs an exact match, while getPage only checks that the name
     * contains it.
     */
    private static final String sTEST_CMP = "rank_test_cmp";

    public RankingComponent() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void afterInit() {
        // Providers are added to the data center before the base class finishes its own init.
        initDataProvider();
         super.afterInit();
        //注册刷新列表事件
        AppFactory.instance().registerEvent(AppContextUtils.getContext(),
                RANKING_EVENT_REFRESH_LIST, getId(), REFRESH_LIST_METHOD_NAME, true);
    }

    private void initDataProvider() {
        // 注册dataProvider
        IDataCenter dataCenter = AppFactory.instance().getDataCenter();

        RankMyRankDataProvider rankMyRank = new RankMyRankDataProvider();
        RankMyRankDataProviderV2 rankMyRankV2 = new RankMyRankDataProviderV2();
        RankAreaCodeDataProvider rankAreaCode = new RankAreaCodeDataProvider();
        RankAppIDDataProvider rankAppID = new RankAppIDDataProvider();
        RankOrgIDDataProvider rankOrgID = new RankOrgIDDataProvider();

        dataCenter.addKvDataProvider(rankMyRank);
        dataCenter.addKvDataProvider(rankMyRankV2);
        dataCenter.addKvDataProvider(rankAreaCode);
        dataCenter.addKvDataProvider(rankAppID);
        dataCenter.addKvDataProvider(rankOrgID);
    }

    @Override
    public void onInit() {
        pageDelegate.onStart();
    }

    @Override
    public void loginEvent(MapScriptable mapScriptable) {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Nothing happens for a null URI, or when getPage yields no wrapper because the protocol
        // is not "cmp".
        if(pageUri != null){
            PageWrapper page = getPage(context, pageUri);
            if (page != null) {
                if (pageUri.getPageName().equals("rankingList")) {
                    Intent intent = new Intent(context, RankingMainActivity.class);
                    // Results go to static fields of RankingConstants, not to intent extras, so
                    // each call overwrites the values from the previous navigation.
                    getParamString(pageUri);
                    // The context may not be an Activity, so a new task flag is needed to start
                    // from it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else if (pageUri.getPageName().equals(sTEST_CMP)) {
                    Intent intent = new Intent(context, TestCmpActivity.class);
                    getParamString(pageUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else{
                    // Any other page name with a valid "cmp" wrapper, including one that merely
                    // contains the test name, shows this error toast.
                    ToastUtil.show("参数错误");
                }
            }
        }
    }

    /**
     * 解析参数
     */
    private void getParamString(PageUri pageUri) {
        // Reset first so a URL without a query or without the transmission key does not keep
        // values from an earlier page.
        RankingConstants.sCMP_PARAM = "";
        RankingConstants.sCMP_TRANSMISSION_PARAM = "";
        if(null != pageUri && !TextUtils.isEmpty(pageUri.getPageUrl())){
            String strUrl = pageUri.getPageUrl();
            parseCmpParams(strUrl);
        }
    }

    private  void parseCmpParams(String strOriginalCmpUrl){
        if(TextUtils.isEmpty(strOriginalCmpUrl) || !strOriginalCmpUrl.contains("?")){
            return;
        }
        // Only the text between the first and second '?' is used; anything after a second '?' is
        // dropped.
        String[] data = strOriginalCmpUrl.split("[?]");
        if(data == null || data.length <= 1){
            return;
        }
        // Splitting happens before decoding, so an encoded '&' inside the transmission value stays
        // in one piece.
        String[] params = data[1].split("[&]");
        if(params == null || params.length < 1){
            return;
        }
        ArrayList<String> arrayParams = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        // 透传参数单独解码，其余参数重新以 & 拼接
        for(String strParam : params){
            // The key may appear anywhere in the pair, not only as its name; if several pairs
            // match, the last one wins.
            if(!TextUtils.isEmpty(strParam) && strParam.contains(TRANSMISSION_PARAM_KEY)){
                RankingConstants.sCMP_TRANSMISSION_PARAM = getDecodedParam(strParam);
            }else{
                arrayParams.add(strParam);
            }
        }

        // Example: "a=1&pblrankinglist_transmission_param=k%3Dv&b=2" leaves "a=1" and "b=2", which
        // are joined back into "a=1&b=2".
        if(!arrayParams.isEmpty()){
            sb.append(arrayParams.get(0));
            final int iParamsCount = arrayParams.size();
            for(int index = 1; index < iParamsCount; ++index ){
                sb.append("&").append(arrayParams.get(index));
            }
            RankingConstants.sCMP_PARAM = sb.toString();
        }
    }

    /**
     * 获取解码之后的URL字符串
     */
    private String getDecodedParam(String strEncodedUrl){
        String strRet = "";
        try {
            // URLDecoder also turns '+' into a space. For
            // "pblrankinglist_transmission_param=k%3Dv" this yields
            // "pblrankinglist_transmission_param=k=v".
            String strDecodedSource = URLDecoder.decode(strEncodedUrl,"UTF-8");
            if(!TextUtils.isEmpty(strDecodedSource)){
                StringBuilder sb = new StringBuilder();
                // The pattern matches the key, any suffix without '=', and the first '=', so
                // "..._param_x=" is also accepted.
                sb.append(TRANSMISSION_PARAM_KEY).append("[^=]*=");
                Pattern p = Pattern.compile(sb.toString());
                Matcher m = p.matcher(strDecodedSource);
                if(m.find()){
                    // String.replace removes every occurrence of the matched prefix, not just the
                    // first, and then trims. The example above gives "k=v", and "" is returned
                    // when nothing matches.
                    strRet = strDecodedSource.replace(m.group(0), "").trim();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strRet;
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String event, MapScriptable mapScriptable) {
        if(event == null) {
            return null;
        }
        // A URI for this component is handled as navigation; the event still goes on to the base
        // class afterwards.
        if(event.startsWith("cmp://com.nd.pbl.pblrankinglist/")) {
            PageUri pageUri = new PageUri(event);
            goPage(context, pageUri);
        }
        //如果收到的是刷新列表的消息 发送刷新事件
        if (REFRESH_LIST_METHOD_NAME.equals(event)) {
            // This reaches the subscribers of the list-refresh event that afterInit bound to this
            // method name.
            EventBus.postEvent("EVENT_BUS_RANK_REFRESH_LIST");
        }
        return super.receiveEvent(context, event, mapScriptable);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper page = null;
        if (pageUri != null && "cmp".equals(pageUri.getProtocol())) {
            Logger.i(TAG, "getpage page:" + pageUri.getPageUrl());

            // A page name containing the test name maps to the test activity; every other "cmp"
            // page, even an unknown one, maps to the main ranking activity.
            if(!TextUtils.isEmpty(pageUri.getPageName()) && pageUri.getPageName().contains(sTEST_CMP)) {
                page = new PageWrapper(TestCmpActivity.class.getName(), pageUri);
            }else {
                page = new PageWrapper(RankingMainActivity.class.getName(), pageUri);
            }
        }
        return page;
    }



    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public void onDestroy() {

    }

}
