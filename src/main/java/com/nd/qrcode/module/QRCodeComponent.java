/*
 * Runs the QR code component inside the AppFactory framework. afterInit reads the open and RBAC
 * flags, fills the host and keyword tables through HostConfigLoader, and loads intercept URLs when
 * RBAC support is on. It then binds four event names to the handler methods qrcodeStartScan,
 * qrcodeDecodeImage, qrcodeEncodeContent and qrcodeDetectImage. goPageForResult opens the scan
 * screen built by getScanIntent, and getPage serves only the test page. Decoded content goes
 * through handleScanResultWithRBAC, which packs it into a MapScriptable and, once ScanInterceptor
 * runs its task, raises a processing event.
 */
package com.nd.qrcode.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_qrcode_lib.sdk.QRCodeLibHelper;
import com.nd.qrcode.client.RedirectConfigStore;
import com.nd.qrcode.debug.TestMainActivity;
import com.nd.qrcode.rbac.InterceptCallback;
import com.nd.qrcode.rbac.ScanInterceptor;
import com.nd.qrcode.zxing.activity.CaptureActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

public class QRCodeComponent extends ComponentBase {

    /**
     * Intent extra key for the recognition mode. getScanIntent only ever writes one of the three
     * CODE_MODE_ values below under it.
     */
    public static final String CODE_MODE = "codeMode";          // 扫一扫模式
    public static final int CODE_MODE_ONLY_QRCODE = 0x11;       // 只识别二维码
    public static final int CODE_MODE_ONLY_BARCODE = 0x12;      // 只识别条形码
    public static final int CODE_MODE_QRCODE_OR_BARCODE = 0x13; // 识别二维码&条形码
    // 组件id
    public static final String QRCODE_COMPONENT_ID = "com.nd.social.qr-code";
    // 打开方式Key
    private static final String PROPERTY_KEY_OPENAPPLICATION = "qrcode_open";
    /**
     * afterInit reads this with a default of false, whereas qrcode_open defaults to true.
     */
    private static final String PROPERTY_RBAC_SUPPORT_ENABLE = "rbac_support_enable";
    // 扫描页面名
    private static final String PAGE_CAPTURE_ACTIVITY = "scan";
    // 测试页面名
    private static final String PAGE_COMPONENT_TEST = "test";
    // 开始扫描方法名
    private static final String QRCODE_START_SCAN = "qrcodeStartScan";
    // 解析二维码Key
    private static final String QRCODE_DECODE_IMAGE = "qrcodeDecodeImage";
    public static final String EVENT_QRCODE_CLICK_DECODE = "qrcode_decode";
    // 生成二维码Key
    private static final String QRCODE_ENCODE_CONTENT = "qrcodeEncodeContent";
    public static final String EVENT_QRCODE_CLICK_ENCODE = "qrcode_encode";
    // 判断是否为二维码Key
    private static final String QRCODE_DETECT_IMAGE = "qrcodeDetectImage";
    public static final String EVENT_QRCODE_CLICK_DETECT = "qrcode_detect";
    // 扫描二维码EventKey
    public static final String EVENT_QRCODE_CLICK_SCAN = "qrcode_scan";
    // 扫描二维码成功后事件Key
    public static final String EVENT_QRCODE_PROCESS_CONTENT = "qrcode_processcontent";
    // 二维码扫描是否处理结果Key
    public static final String PARAMS_KEY_SHOULDHANDLERESULT = "shouldHandleResult";
    // 扫描二维码成功后事件Key（带标识）
    public static final String EVENT_QRCODE_PROCESS_CONTENT_WITHIDENTIFICATION = "qrcode_processcontent_withidentification";

    private static final String TAG = "QRCodeComponent";
    // 参数Key
    private static final String PARAMS_KEY_IMAGE = "image";
    private static final String PARAMS_KEY_RESULT = "result";
    private static final String PARAMS_KEY_CONTENT = "content";
    private static final String PARAMS_KEY_ISSCAN = "isScan";
    public static final String PARAMS_KEY_IDENTIFICATION = "identification";
    private static final String PARAMS_KEY_FRONT_COLOR = "frontColor";
    private static final String PARAMS_KEY_BACKGROUND_COLOR = "backgroundColor";
    private static final String PARAMS_KEY_IMGSIZE = "size";
    private static final String PARAMS_KEY_ISQRCODE = "isQrcode";
    // 扫描二维码是否使用RESULT
    public static final String QRCODE_IS_START_FOR_RESULT = "qrcodeIsStartForResult";
    // 解析二维码成功
    public static final int QRCODE_RESULT_CODE_SUCCESS = 1;

    /**
     * 二维码扫描结果处理
     *
     * @param context 当前activity
     * @param content 二维码内容
     * @param isScan  是否通过扫描获取数据
     */
    public static MapScriptable handleScanResult(Context context, String content, boolean isScan, String identification) {
        // isAfterScan is false here, so the intercept flag passed to ScanInterceptor is always
        // false and no callback is given.
        return handleScanResultWithRBAC(context, content, isScan, identification, false, null);
    }

    /**
     * 二维码扫描结果处理
     *
     * @param context 当前activity
     * @param content 二维码内容
     * @param isScan  是否通过扫描获取数据
     */
    public static MapScriptable handleScanResultWithRBAC(final Context context, final String content,
                                                         final boolean isScan, final String identification,
                                                         boolean isAfterScan, InterceptCallback callback) {
        // This map is returned to the caller. result is true for any non-empty content, e.g. "abc"
        // gives true and "" or null gives false. content is stored even when null.
        final MapScriptable scriptable = new MapScriptable();
        scriptable.put(PARAMS_KEY_RESULT, !TextUtils.isEmpty(content));
        scriptable.put(PARAMS_KEY_CONTENT, content);
        scriptable.put(PARAMS_KEY_ISSCAN, isScan);
        // The event is raised only inside this Runnable, so whether and when it fires depends on
        // ScanInterceptor.runIfAllowed. The map itself is returned right away.
        ScanInterceptor.runIfAllowed(new Runnable() {
            @Override
            public void run() {
                AppFactory appFactory = AppFactory.instance();
                if (TextUtils.isEmpty(identification)) {
                    // Events fire only once AppFactory reports itself initialised; before that,
                    // nothing is raised.
                    if (appFactory.isInited()) {
                        appFactory.triggerEvent(context, EVENT_QRCODE_PROCESS_CONTENT, scriptable);
                    }
                } else {
                    // identification is added to the shared map only here, so the returned map
                    // carries it only after this Runnable has run.
                    scriptable.put(PARAMS_KEY_IDENTIFICATION, identification);
                    if (appFactory.isInited()) {
                        appFactory.triggerEvent(context, EVENT_QRCODE_PROCESS_CONTENT_WITHIDENTIFICATION, scriptable);
                    }
                }
            }
        }, isAfterScan && ScanInterceptor.isInterceptUrl(content), callback);
        return scriptable;
    }

    @Override
    public void onInit() {
    }

    /**
     * 组件初始化：读取配置、加载host配置并注册事件
     */
    @Override
    public void afterInit() {
        long startTime = System.currentTimeMillis();
        Log.i("CompLoad", "二维码 组件 afterInit :: START-->" + startTime);
        Context context = getContext();
        String componentId = getId();
        IConfigBean componentConfigBean = getComponentConfigBean();
        // Without a config bean, both enable flags keep whatever state their stores already hold.
        if (componentConfigBean != null) {
            boolean openApplication = componentConfigBean.getPropertyBool(PROPERTY_KEY_OPENAPPLICATION, true);
            RedirectConfigStore.setEnabled(openApplication);
            Log.d(TAG, "Got opening application property is --> " + openApplication);
            // This has to happen before the isEnabled check below, which decides whether intercept
            // URLs are loaded.
            ScanInterceptor.setEnabled(componentConfigBean.getPropertyBool(PROPERTY_RBAC_SUPPORT_ENABLE, false));
        }
        HostConfigLoader.loadComponentHosts(componentId);
        if (ScanInterceptor.isEnabled()) {
            ScanInterceptor.loadInterceptUrls();
        }
        registerComponentEvents(context, componentId);
        Log.i("CompLoad", "二维码 组件 afterInit :: END :: 耗时-->" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    @Override
    public void loginEvent(MapScriptable map) {
        super.loginEvent(map);
        // RBAC resources are logged at login only if support was switched on in afterInit.
        if (ScanInterceptor.isEnabled()) {
            ScanInterceptor.logRbacResources();
        }
    }

    /**
     * 页面跳转（通过Intent获取页面参数）
     *
     * @param pageUri    页面名
     * @param callBacker 回调，提供当前Activity和请求代码
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBacker) {
        // Without a callback there is no Activity or request code, so nothing is opened.
        if (callBacker == null) {
            return;
        }

        Logger.i(TAG, " pageUri : " + pageUri.getPageUrl());
        Activity activity = callBacker.getActivityContext();
        if (activity != null) {
            String pageName = pageUri.getPageName();
            // Only the page name scan is handled, compared case-sensitively. Its type parameter
            // selects the mode, e.g. type=barcode opens the scanner in CODE_MODE_ONLY_BARCODE.
            if (PAGE_CAPTURE_ACTIVITY.equals(pageName)) {
                Map<String, String> params = pageUri.getParam();
                String param = null;
                if (params != null && params.containsKey("type")) {
                    param = params.get("type");
                }
                int requestCode = callBacker.getRequestCode();
                // The result goes back to the calling Activity, so shouldHandleResult is false and
                // isStartForResult is true.
                Intent intentForScan = getScanIntent(activity, false, true, getCodeMode(param));
                activity.startActivityForResult(intentForScan, requestCode);
            }
        }
    }

    /**
     * "qrcode" gives CODE_MODE_ONLY_QRCODE and "barcode" gives CODE_MODE_ONLY_BARCODE. Null or any
     * other text, e.g. "QRCODE" in capitals, falls back to CODE_MODE_QRCODE_OR_BARCODE.
     */
    public int getCodeMode(String param) {
        if (param != null) {
            if ("qrcode".equals(param)) {
                return CODE_MODE_ONLY_QRCODE;
            } else if ("barcode".equals(param)) {
                return CODE_MODE_ONLY_BARCODE;
            }
        }
        return CODE_MODE_QRCODE_OR_BARCODE;
    }

    /**
     * 获取页面（仅支持测试页面）
     *
     * @param context
     * @param pageUri
     * @return
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        if (pageUri != null) {
            String pageName = pageUri.getPageName();
            Log.i(TAG, "getPage, pageName: " + pageName);
            Class<?> activity = null;
            // The test page name is compared ignoring case, unlike scan in goPageForResult. Every
            // other name gets null.
            if (PAGE_COMPONENT_TEST.equalsIgnoreCase(pageName)) {
                activity = TestMainActivity.class;
            }
            if (activity != null) {
                return new PageWrapper(activity.getCanonicalName());
            }
        }

        return null;
    }

    /**
     * 获取扫一扫页面的Intent
     *
     * @param context               上下文
     * @param shouldHandleResult    是否处理扫描结果
     * @param isStartForResult      是否以结果形式返回
     * @param codeMode              扫一扫模式
     * @return 扫一扫页面
     */
    public Intent getScanIntent(Context context, boolean shouldHandleResult, boolean isStartForResult, int codeMode) {
        Intent intent = null;
        // A null context yields a null Intent, so callers must check the result before starting
        // it.
        if (context == null) {
            return intent;
        }
        // Any value other than the two single-code modes is normalised, e.g. 0 becomes
        // CODE_MODE_QRCODE_OR_BARCODE.
        if (codeMode != CODE_MODE_ONLY_BARCODE && codeMode != CODE_MODE_ONLY_QRCODE) {
            codeMode = CODE_MODE_QRCODE_OR_BARCODE;
        }
        intent = new Intent(context, CaptureActivity.class);
        intent.putExtra(PARAMS_KEY_SHOULDHANDLERESULT, shouldHandleResult);
        intent.putExtra(QRCODE_IS_START_FOR_RESULT, isStartForResult);
        intent.putExtra(CODE_MODE, codeMode);
        return intent;
    }

    private void registerComponentEvents(Context context, String componentId) {
        //组件延迟加载
        boolean lazyInit = false;
        IConfigManager configMgr = AppFactory.instance().getConfigManager();
        if(null != configMgr) {
            IConfigBean componentConfigBean = configMgr.getComponentConfigBean(componentId);
            if (componentConfigBean != null) {
                // Setting either lazy_init or lazy_init_android to true is enough to turn on lazy
                // mode.
                lazyInit = componentConfigBean.getPropertyBool("lazy_init", false)
                        || componentConfigBean.getPropertyBool("lazy_init_android", false);
            }
        }
        Log.i("CompLoad", "二维码 组件 :: 是否开启延迟加载-->" + lazyInit);
        // In lazy mode none of the four events is registered here.
        if (!lazyInit) {
            AppFactory.instance().registerEvent(context, EVENT_QRCODE_CLICK_SCAN, componentId, QRCODE_START_SCAN, true);
            AppFactory.instance().registerEvent(context, EVENT_QRCODE_CLICK_DECODE, componentId, QRCODE_DECODE_IMAGE, true);
            AppFactory.instance().registerEvent(context, EVENT_QRCODE_CLICK_ENCODE, componentId, QRCODE_ENCODE_CONTENT, true);
            AppFactory.instance().registerEvent(context, EVENT_QRCODE_CLICK_DETECT, componentId, QRCODE_DETECT_IMAGE, true);
        }
    }

    @Override
    public MapScriptable receiveEvent(Context context, String eventName, MapScriptable params) {
        return super.receiveEvent(context, eventName, params);
    }

    /**
     * 开始扫描二维码
     *
     * @param context 当前activity
     * @param params  参数
     */
    public MapScriptable qrcodeStartScan(Context context, MapScriptable params) {
        Log.i(TAG, "qrcodeStartScan");
        // These defaults apply when params is null or a key is absent: results are handled and no
        // identification is passed.
        boolean shouldHandleResult = true;
        String identification = null;
        if (params != null) {
            if (params.containsKey(PARAMS_KEY_SHOULDHANDLERESULT)) {
                shouldHandleResult = (Boolean) params.get(PARAMS_KEY_SHOULDHANDLERESULT);
            }
            if (params.containsKey(PARAMS_KEY_IDENTIFICATION)) {
                // String.valueOf turns a non-String identification into text, and a stored null
                // becomes the text "null".
                identification = String.valueOf(params.get(PARAMS_KEY_IDENTIFICATION));
            }
        }
        Log.i(TAG, "qrcodeStartScan shouldHandleResult = " + shouldHandleResult);
        InvitationPresenterImpl.getInstance().startScan(context, shouldHandleResult, identification);
        return null;
    }

    /**
     * 解析二维码
     *
     * @param params 结果数据
     */
    public MapScriptable qrcodeDecodeImage(Context context, MapScriptable params) {
        Log.i(TAG, "qrcodeDecodeImage");
        Bitmap bitmap = null;
        // params is dereferenced without a null check, so callers must pass a map. A missing image
        // leaves bitmap null for the decoder.
        if (params.containsKey(PARAMS_KEY_IMAGE)) {
            bitmap = (Bitmap) params.get(PARAMS_KEY_IMAGE);
        }
        boolean shouldHandleResult = true;
        if (params.containsKey(PARAMS_KEY_SHOULDHANDLERESULT)) {
            shouldHandleResult = (Boolean) params.get(PARAMS_KEY_SHOULDHANDLERESULT);
        }
        String identification = null;
        if (params.containsKey(PARAMS_KEY_IDENTIFICATION)) {
            identification = String.valueOf(params.get(PARAMS_KEY_IDENTIFICATION));
        }
        //解析图片
        String resultStr = QRCodeLibHelper.decodeBitmap(bitmap);
        Log.i(TAG, "qrcodeDecodeImage :: resultStr-->" + resultStr);
        // When shouldHandleResult is true, the presenter processes the decoded text, and this
        // callback reacts only to onError, by showing the RBAC error. Otherwise the text is raised
        // as an event through handleScanResult. isScan is false on both paths because the content
        // came from an image.
        return shouldHandleResult ? InvitationPresenterImpl.getInstance().handleResult(context, resultStr, false, identification, new InterceptCallback() {
            @Override
            public void before() {
                //不处理
            }

            @Override
            public void onNext() {
                //不处理
            }

            @Override
            public void onError() {
                ScanInterceptor.showRbacError(getContext());
            }
        }) : handleScanResult(context, resultStr, false, identification);
    }

    /**
     * 生成二维码
     *
     * @param params 结果数据
     */
    public MapScriptable qrcodeEncodeContent(MapScriptable params) {
        Log.i(TAG, "qrcodeEncodeContent");
        //获取二维码内容
        String content = params.get(PARAMS_KEY_CONTENT).toString();
        // Colours default to black on white. Only String values are parsed, e.g. "#FF0000", and
        // Color.parseColor throws IllegalArgumentException for text it cannot read. content must
        // be present, since its value is dereferenced.
        int frontColor = Color.BLACK;
        int backgroundColor = Color.WHITE;
        if (params.containsKey(PARAMS_KEY_FRONT_COLOR) && params.get(PARAMS_KEY_FRONT_COLOR) instanceof String) {
            // 前景色
            frontColor = Color.parseColor(String.valueOf(params.get(PARAMS_KEY_FRONT_COLOR)));
        }

        if (params.containsKey(PARAMS_KEY_BACKGROUND_COLOR) && params.get(PARAMS_KEY_BACKGROUND_COLOR) instanceof String) {
            // 背景色
            backgroundColor = Color.parseColor(String.valueOf(params.get(PARAMS_KEY_BACKGROUND_COLOR)));
        }
        //创建二维码
        Bitmap qrCodeBmp;
        // A size value must be an Integer for this cast; without a size, the library's
        // default-size overload is used.
        if (params.containsKey(PARAMS_KEY_IMGSIZE)) {
            qrCodeBmp = QRCodeLibHelper.createQRCode(content, (Integer) params.get(PARAMS_KEY_IMGSIZE),
                    frontColor, backgroundColor);
        } else {
            qrCodeBmp = QRCodeLibHelper.createQRCode(content, frontColor, backgroundColor);
        }
        MapScriptable data = new MapScriptable<>();
        // result reports whether a bitmap was produced, and image holds that bitmap or null.
        data.put(PARAMS_KEY_RESULT, qrCodeBmp != null);
        data.put(PARAMS_KEY_IMAGE, qrCodeBmp);
        return data;
    }

    /**
     * 判断是否是二维码
     *
     * @param params 结果数据
     */
    public MapScriptable qrcodeDetectImage(MapScriptable params) {
        Log.i(TAG, "qrcodeDetectImage");
        Bitmap bitmap = (Bitmap) params.get(PARAMS_KEY_IMAGE);
        boolean detectResult = QRCodeLibHelper.detect(bitmap);
        MapScriptable data = new MapScriptable();
        data.put(PARAMS_KEY_ISQRCODE, detectResult);
        return data;
    }
}
