/*
 * Acts as the search component that the host app framework loads, opens pages through and sends
 * events to. onInit saves the component, then starts one-time setup on an IO thread as a deferred
 * Observable. That Observable is registered with LazyInitManager under "emylearn" so other code
 * can wait on it. init is synchronized and guarded by sHasInit, so repeated subscriptions run the
 * heavy EleSearchAppHelper setup only once. goPage and getPage first copy the "policy" page
 * parameter into the global ModuleCallFactory.POLICY, then choose a search screen by page name and
 * the search_support setting.
 */
package com.nd.hy.ele.android.search;

import android.content.Context;
import android.util.Log;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.ele.android.search.util.TextUtil;
import com.nd.hy.ele.android.search.util.policy.ModuleCallFactory;
import com.nd.hy.ele.android.search.view.EleKeywordSearchActivity;
import com.nd.hy.ele.android.search.view.aggregate.AggregationSearchHelper;
import com.nd.hy.ele.android.search.view.test.TestActivity;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class EleSearchComponent extends ComponentBase {
    private static final String TAG = "EleSearchComponent";
    /**
     * Stays true for the life of the process once setup succeeds; later init calls return
     * immediately.
     */
    private static boolean sHasInit;
    /**
     * Must be set before init runs, because onInit reads its environment and id.
     */
    private static ComponentBase sComponent;

    /**
     * 初始化（包括耗时操作）
     */
    public synchronized static void init() {
        if (!sHasInit) {
            // Clears the helper's own flag so its onInit really runs on this first pass, even if
            // the helper was marked initialised earlier.
            EleSearchAppHelper.getInstance().setInit(false);
            EleSearchAppHelper.getInstance().onInit(AppContextUtils.getContext(), sComponent);
            sHasInit = true;
        }
    }

    /**
     * 异步初始化
     */
    public static Observable<Boolean> ready() {
        // defer runs init only when something subscribes, not when ready() is called; each
        // subscriber triggers init, but the sHasInit check turns later runs into no-ops.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                init();
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 组件初始化
     */
    @Override
    public void onInit() {
        initLazy(this);
    }

    /**
     * 初始化 内部调用
     */
    public static void initLazy(ComponentBase component) {
        // Stored before subscribing; otherwise init would pass null to onInit, and the
        // getEnvironment call there would throw.
        sComponent = component;
        Observable<Boolean> readyObline = ready();
        LazyInitManager.putReadyObservable("emylearn", readyObline);
        // This subscription starts setup now; the same deferred Observable held by LazyInitManager
        // calls init again when others subscribe, which is harmless because of the guard.
        readyObline.subscribe();
    }

    @Override
    public void afterInit() {
        super.afterInit();
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String emitKey, MapScriptable obj) {
        // The helper acts on the event first, then the base class supplies the value returned to
        // the sender.
        EleSearchAppHelper.receiveEvent(context, emitKey, obj);
        return super.receiveEvent(context, emitKey, obj);
    }

    @Override
    public void onDestroy() {
        EleSearchAppHelper.componentDestory();
    }

    /**
     * 直接跳转到Component的某个page
     *
     * @param context Activity上下文
     * @param pageURI 调转链接
     */
    @Override
    public void goPage(Context context, PageUri pageURI) {
        paramesRead(pageURI);
        String pageName = pageURI.getPageName();
        // The component config value wins; the URI parameter is used only when the config value is
        // empty and the URI carries a search_support key.
        String support = getComponentConfigBean().getProperty("search_support", "");
        if(TextUtil.isEmpty(support) && (pageURI.getParam() != null && pageURI.getParam().containsKey("search_support"))){
            Object uriSupport = pageURI.getParam().get("search_support");
            if(uriSupport == null){

            }else {
                // String concatenation turns any parameter object into text; for example a URI
                // value of elearning gives support "elearning". A null value leaves support empty.
                support = "" + uriSupport;
            }
        }

        Log.i(TAG, "pageName=" + pageName + "   searchSupport=" + support);

        // Both "vr-language" and "elearning" open keyword search with "erecommend".
        // "elearning_channel" with a non-empty searchType opens single-type aggregate search.
        // Every other value, including empty, opens the general "echannel" aggregate search.
        if (pageName.equals("el_search")) {
            if("vr-language".equals(support)){
                EleKeywordSearchActivity.start(context, "erecommend");
            }else if("elearning".equals(support)){
                EleKeywordSearchActivity.start(context, "erecommend");
            }else if("elearning_channel".equals(support)){
                if(pageURI.getParam() != null){
                    String searchType = pageURI.getParam().get("searchType");
                    Log.i(TAG, "searchType=" + searchType);
                    if(!TextUtil.isEmpty(searchType)){
                        AggregationSearchHelper.launchAggregateSingleResSearch(context, "echannel", pageURI.getParam().get("searchType"));
                        // Returning here keeps the general aggregate search below from opening as
                        // well.
                        return;
                    }
                }
                AggregationSearchHelper.launchAggregateSearch(context, "echannel");
            }else {
                AggregationSearchHelper.launchAggregateSearch(context, "echannel");
            }
        } else if (pageName.contentEquals("search")) {
            // The "search" page ignores search_support and always opens the general aggregate
            // search.
            AggregationSearchHelper.launchAggregateSearch(context, "echannel");
        } else if (pageName.contentEquals("search_test")) {
            //检索测试
        }
    }

    /**
     * 获取page参数
     */
    private void paramesRead(PageUri pageURI) {
        // POLICY is static, so each page request overwrites it for the whole module. A
        // case-insensitive "mutual" selects MUTUAL_CMP; any other value, including a missing
        // parameter, selects PUB_CMP.
        String str = pageURI.getParamHaveURLDecoder("policy");
        if("mutual".equalsIgnoreCase(str)){
            ModuleCallFactory.POLICY = ModuleCallFactory.Policy.MUTUAL_CMP;
        }else {
            ModuleCallFactory.POLICY = ModuleCallFactory.Policy.PUB_CMP;
        }
    }

    /**
     * 该组件需要接收外部(即其它或其它组件)事件，参数为key-value形式
     *
     * @param context  Activity上下文
     * @param emitKey  事件key，根据外部传来的指定key做不同的业务
     * @param emitData 事件参数为key-value JSON形式
     * @return 给业务外部返回值
     */
    @Override
    protected MapScriptable receiveEvent(SmcContext context, String emitKey, MapScriptable emitData) {
        // Only the Context overload forwards to EleSearchAppHelper; this SmcContext overload just
        // defers to the base class.
        return super.receiveEvent(context, emitKey, emitData);
    }

    @Override
    public void goPageForResult(PageUri pageURI, ICallBackListener listener) {

    }


    /**
     * 暴露页面
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageURI) {
        // Stays null for every page name except "search_test".
        PageWrapper pageWrapper = null;

        paramesRead(pageURI);
        //检索测试
        if (pageURI.getPageName().equals("search_test")) {
            pageWrapper = new PageWrapper(TestActivity.class.getName());
        }
        return pageWrapper;
    }

}
