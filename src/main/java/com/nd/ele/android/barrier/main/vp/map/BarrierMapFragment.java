/*
 * Hosts an H5 level-map game inside a web container. afterCreate looks up the views, then
 * showH5Barrier builds the container, injects a JS bridge, keeps the container's JS event center
 * and loads a signed map URL. Events from @ReceiveEvents are either passed on to the page through
 * triggerEvent, or they start answering. A start-answer event goes through the presenter to create
 * a session, while a continue-answer event goes straight to toAnswer. toAnswer sets mIsReload, so
 * later resumes tell the page to refresh its data flow.
 */
package com.nd.ele.android.barrier.main.vp.map;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.data.common.BarLog;
import com.nd.ele.android.barrier.data.config.BarrierDataConfig;
import com.nd.ele.android.barrier.data.utils.MacUtils;
import com.nd.ele.android.barrier.main.utils.SdpEventMapUtils;
import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierMvpFragment;
import com.nd.ele.android.barrier.main.vp.common.helper.CmpHelper;
import com.nd.ele.android.barrier.main.vp.common.utils.ObjectMapperWrapperUtils;
import com.nd.ele.android.barrier.main.vp.widget.LoadingAndTipView;
import com.nd.ele.android.schedulers.SchedulerProvider;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.webview.JsEventCenter;
import com.nd.smartcan.webview.WebContainerDelegate;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.IHttpRequestInterceptionBean;
import com.nd.smartcan.webview.outerInterface.ISslError;
import com.nd.smartcan.webview.outerInterface.ISslErrorHandler;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class BarrierMapFragment extends BaseBarrierMvpFragment<BarrierMapContract.Presenter>
        implements BarrierMapContract.View {
    private static final String TAG = "BarrierMapFragment";
    private static final String BARRIER_MAP_ID = "barrier_map_id";
    private static final String BARRIER_CONTAINER_ID = "barrier_container_id";
    @Restore(BARRIER_MAP_ID) private String mBarrierMapId;
    @Restore(BARRIER_CONTAINER_ID) private int mContainerId;
    /**
     * Set to true only in toAnswer and never cleared here, so after the first answer screen every
     * resume sends refreshDataFlow.
     */
    private boolean mIsReload;
    /**
     * Kept as a field so onDestroy can reach the web view; it stays null if showH5Barrier stopped
     * at the domain lookup.
     */
    private WebContainerDelegate mWebContainerDelegate;
    //container
    private FrameLayout mWvContent;
    private LoadingAndTipView mViewLoadingAndTip;
    private CircularProgressBar mCpbLoading;

    //js
    private JsEventCenter mJsEventCenter;


    public BarrierMapFragment() {
        // Required empty public constructor
    }

    public static BarrierMapFragment newInstance(String barrierMapId, int containerId) {
        BarrierMapFragment fragment = new BarrierMapFragment();
        Bundle args = new Bundle();
        args.putString(BARRIER_MAP_ID, barrierMapId);
        args.putInt(BARRIER_CONTAINER_ID, containerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_bar_main_fragment_barrier_map;
    }

    @Override
    protected BarrierMapContract.Presenter createPresenter() {
        return new BarrierMapPresenter(SchedulerProvider.getInstance());
    }

    /**
     * Views must be looked up first, because showH5Barrier adds the container view into mWvContent
     * and uses the tip view for errors.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        showH5Barrier();
    }

    private void initView() {
        mWvContent = findView(R.id.wv_content);
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
        mCpbLoading = findView(R.id.pb_loading);
    }

    /**
     * Each early return leaves an error tip whose click calls this method again. So it can run
     * several times, and each run creates a new WebContainerDelegate.
     */
    private void showH5Barrier() {
        setLoadingIndicator(true);
        String baseUrl;
        // The domain lookup may throw; the generic data error is then shown and nothing else is
        // built.
        try {
            baseUrl = ElearningConfigs.getSyncProjectDomain();
        } catch (Exception e) {
            e.printStackTrace();
            showErrorIndicator(R.string.ele_bar_data_get_data_error);
            return;
        }
        mWebContainerDelegate = new WebContainerDelegate(getActivity(), false);
        IWebViewContainer webContainer = mWebContainerDelegate.getWebContainer();
        if (webContainer == null) {
            showErrorIndicator(R.string.ele_bar_data_unknown_error);
            return;
        }

        // The container view is attached before the web view is checked, so a null web view still
        // leaves the container in mWvContent.
        mWvContent.addView(webContainer.getView());
        IWebView webView = webContainer.getWebView();
        if (webView == null) {
            showErrorIndicator(R.string.ele_bar_data_unknown_error);
            return;
        }
        webView.setWebClient(new IWebView.IWebClient() {
            @Override
            public void onLoadStared(String s) {
            }

            @Override
            public void doUpdateVisitedHistory(String s, boolean b) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(String s) {
                return false;
            }

            @Override
            public void isDoLoading(int i) {

            }

            // The only callback that acts: it hides the full loading view shown at the start of
            // showH5Barrier.
            @Override
            public boolean onLoadSuccess() {
                setLoadingIndicator(false);
                return false;
            }

            @Override
            public void onLoadFail(String s, int i) {

            }

            @Override
            public void onReceivedTitle(String s) {

            }

            @Override
            public void onReceivedFavicon(Bitmap bitmap) {

            }

            @Override
            public IHttpRequestInterceptionBean shouldInterceptRequest(View view, String s) {
                return null;
            }

            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {

            }

            @Override
            public boolean onConsoleMessage(CommonConsoleMessage commonConsoleMessage) {
                return false;
            }

            @Override
            public void onLoadResource(String s) {

            }

            @Override
            public void onReceivedSslError(String s, ISslErrorHandler iSslErrorHandler, ISslError iSslError) {

            }
        });
        //注入js
        webView.getJsBridge().injectToJs("LevelgameBridge", new BarrierMapBridge(getContext(), mContainerId));
        //关键代码。这个地方先通过getJsEventCenter拿到jsEventCenter，然后在分发事件（native worker 跟 h5-game交互）
        mJsEventCenter = webContainer.getJsEventCenter();
        // Loading comes last, after the bridge is injected and the event center is captured.
        String barrierUrl = generateBarrierUrl(baseUrl);
        webView.loadUrl(barrierUrl);
    }

    /**
     * The null data passes through refreshDataFlow, and triggerEvent turns a null json into an
     * empty string before dispatch.
     */
    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        //再次刷新
        if (mIsReload) {
            refreshDataFlow(null);
        }

    }

    /**
     * Reads the "param" string from the event map and relays it to the page under the event name
     * refreshDataFlow; it is also called directly from onReadyResume.
     */
    @ReceiveEvents(name = "on_map_refresh_data_flow")
    private void refreshDataFlow(MapScriptable data) {
        String json = SdpEventMapUtils.readString(data, "param");
        BarLog.d(TAG, "#refreshDataFlow, json=" + json);
        triggerEvent("refreshDataFlow", json);
    }

    /**
     * Same relay as refreshDataFlow, sent to the page as injectUsersByClient.
     */
    @ReceiveEvents(name = "on_map_inject_user_by_client")
    private void injectUsersByClient(MapScriptable data) {
        String json = SdpEventMapUtils.readString(data, "param");
        BarLog.d(TAG, "#injectUsersByClient, json=" + json);
        triggerEvent("injectUsersByClient", json);
    }

    /**
     * 向h5派发事件
     *
     * @param event
     * @param param
     */
    public void triggerEvent(String event, String param) {
        // The event center always receives a non-null string; missing data becomes "".
        param = param == null ? "" : param;
        mJsEventCenter.triggerEvent(event, param);
    }

    /**
     * 创建考试会话
     *
     * @param param
     */
    @ReceiveEvents(name = "on_map_start_answer_click")
    private void onAnswerClick(JSONObject param) {
        // A null payload is ignored without logging. Otherwise the JSON text is mapped onto
        // JsStartAnswerInfo, and a null result is logged and dropped.
        if (param != null) {
            JsStartAnswerInfo jsStartAnswerInfo = ObjectMapperWrapperUtils.readValue(param.toString(), JsStartAnswerInfo.class);
            if (jsStartAnswerInfo == null) {
                BarLog.e(TAG, "jsStartAnswerInfo is null.");
                return;
            }
            // The presenter creates the exam session and, on success, calls back into toAnswer
            // with the level id and new session id.
            getPresenter().createSession(jsStartAnswerInfo.getLevelId(), jsStartAnswerInfo.getExamId());
        }
    }

    @ReceiveEvents(name = "on_map_continue_answer_click")
    private void continueAnswer(JSONObject param) {
        if (param != null) {
            try {
                // getString throws JSONException when a key is absent; the catch only prints it,
                // so no navigation happens.
                String levelId = param.getString("levelId");
                String sessionId = param.getString("sessionId");
                toAnswer(levelId, sessionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Both lookups are null-guarded because the delegate or web view may never have been
        // created.
        IWebViewContainer container = mWebContainerDelegate != null ? mWebContainerDelegate.getWebContainer() : null;
        IWebView destroyWebView = container != null ? container.getWebView() : null;
        if (destroyWebView != null) {
            destroyWebView.loadUrl("about:blank");
            //destroy并不会立即终止加载，需要把loadurl置为空白页，让当前页面停止加载
            destroyWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void toAnswer(String barrierId, String sessionId) {
        // Opens the answer screen first, then marks the map for a data refresh on the next resume.
        CmpHelper.gotoAnswer(getContext(), barrierId, sessionId);
        mIsReload = true;
    }

    private String generateBarrierUrl(String baseUrl) {
        // For example, gateway "G", domain "D" and map id "M" give
        // "G/D/level_game/h5_app/M?__mac=" plus the MAC of "G/D/level_game/h5_app/M". The MAC
        // covers only the URL before the query is appended.
        String reourceId = "/level_game/h5_app/" + mBarrierMapId;
        String url1 = BarrierDataConfig.getInstance().getLevelGameGatewayUrl();
        // Without a gateway URL no address is built and null is returned to showH5Barrier.
        if (url1 == null) {
            return null;
        }
        String url = url1 + "/" + baseUrl + reourceId;
        String mac;
        BarLog.d(TAG, "url=" + url);
        mac = MacUtils.getEncoderAuthorization(url);
        mac = "?__mac=" + mac;
        url += mac;
        return url;
    }


    @Override
    public void setFloatLoadingIndicator(boolean active) {
        if (active) {
            mCpbLoading.setVisibility(View.VISIBLE);
        } else {
            mCpbLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(int msgId) {
        // Resolves the string resource and reuses the text overload.
        showErrorIndicator(getString(msgId));
    }

    @Override
    public void showErrorIndicator(String msg) {
        // Clicking the tip reruns the whole showH5Barrier setup from the start.
        mViewLoadingAndTip.showTipView(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showH5Barrier();
            }
        });
    }
}
