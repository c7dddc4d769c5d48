/*
 * Turns page URLs into navigation, page wrappers or fragments. Each entry point checks the
 * framework configuration and runs the URL through the route map with ProtocolUtils.goPageRoute.
 * It then validates the routed PageUri with isValidPageUrl; an invalid URL is logged and uploaded
 * as a warning with code 1002 (goPage), 1003 (getPage, getFragment) or 1004 (goPageForResult). A
 * valid URL goes to the IResourceProtocol registered for its protocol. The two navigation methods
 * post their work to the UI thread and return nothing, and send the user to login first when
 * ProtocolUtils.needAuthCheck asks for it.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.android.exception.ExcLevel;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.ApfCommand;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfPage;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.utils.ApfUiThreadUtil;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.HashMap;
import java.util.Map;

public class ApfPageImp implements IApfPage {
    private final String TAG = "ApfPageImp";

    /**
     * 页面跳转 （根据当前的ContextActivity）
     */
    @Override
    public void goPage(final Context context, final String url) {
        // All work below runs inside this runnable, so goPage gives no result back; the only trace
        // of a rejected URL is the log line and the uploaded exception.
        ApfUiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppFactory.instance().checkConfiguration();

                // The raw, unrouted url is offered to the log-level and dev-tool handlers first;
                // if either one handles it, no routing or page opening happens.
                if (ProtocolUtils.changeLogLevel(context, url)) {
                    return;
                }
                if (ProtocolUtils.openDevTool(context, url)) {
                    return;
                }

                // 在真正打开资源前先对url进行一次路由
                Map<String, RouteBean> routeBeanMap = AppFactory.instance().getRouteMap();
                // The routed PageUri, not the raw url, is what gets validated, tagged and opened
                // from here on.
                PageUri pageUri = ProtocolUtils.goPageRoute(url, routeBeanMap);
                // Routing is turned off (false) because pageUri is already the routed result; the
                // one-argument overload would route it a second time.
                if (!isValidPageUrl(pageUri, false)) {
                    Map<String, Object> exceptionExtra = new HashMap<>();
                    exceptionExtra.put("module", "appfactory");
                    Logger.e(TAG, "当前url 协议无效或者为空，请检查!");
                    ExceptionUtils.uploadException("maincomponentgradle", 1002, new Exception(), ExcLevel.WARN, null, exceptionExtra);
                } else {
                    // Opening the configured main page adds the parameter _apf_main_page=true, so
                    // the protocol that opens it can tell it apart.
                    if (isMainPage(pageUri)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("_apf_main_page", "true");
                        pageUri.setParam(map);
                    }
                    // When login is required, the page is not opened now: the command re-runs
                    // goPage with the same context and raw url on the UI thread, so logging,
                    // routing, validation and the auth check all repeat; it returns true.
                    if (ProtocolUtils.needAuthCheck(pageUri)) { //需要登录验证
                        ApfCommand command = new ApfCommand() {
                            @Override
                            public Boolean execute() throws Exception {
                                ApfUiThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        goPage(context, url);
                                    }
                                });
                                return true;
                            }
                        };
                        ProtocolUtils.goLogin(context, command, false);
                    } else {
                        // 如果TabHost容器中有打开页面
                        if (context != null && context instanceof Activity) {
                            Activity activity = (Activity) context;
                            Activity parentActivity = activity.getParent();
                            if (parentActivity != null && (parentActivity instanceof IContainInterface))  //优先在ContainActivity中打开
                            {
                                IContainInterface containInterface = (IContainInterface) parentActivity;
                                if (containInterface.hasTabPage(pageUri.getPageUrl())) {
                                    containInterface.goTabPage(pageUri.getPageUrl());//要打开TabPage
                                    return;
                                }
                            }
                        }

                        //按照protocol处理
                        AppFactory.instance().getProtocol(pageUri.getProtocol()).goPage(context, pageUri);
                    }
                }
            }
        });
    }

    /**
     * Treats pageUri as the main page when its protocol, page name and real component id (each
     * plugin passed through ComponentEntry.getRealComponentId) match those of the PageUri built
     * from the main_page environment value. Nothing else is compared, so a URL that differs only
     * in other parts still counts. A null pageUri gives false.
     */
    private boolean isMainPage(PageUri pageUri) {
        String mainPage = AppFactory.instance().getEnvironment("main_page");
        boolean isMainPage = false;
        if (pageUri != null) {
            PageUri pageUriMain = new PageUri(mainPage);
            if (TextUtils.equals(pageUriMain.getProtocol(), pageUri.getProtocol()) &&
                    TextUtils.equals(ComponentEntry.getRealComponentId(pageUriMain.getPlugin()), ComponentEntry.getRealComponentId(pageUri.getPlugin())) &&
                    TextUtils.equals(pageUriMain.getPageName(), pageUri.getPageName())) {
                isMainPage = true;
            }
        }
        return isMainPage;
    }

    /**
     * 从指定%paramters.mPageUrl%页面获取Page
     * 注意：入参中作为跳转协议会对该url进行路由处理
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;
        AppFactory.instance().checkConfiguration();

        // 在真正打开资源前先对url进行一次路由
        Map<String, RouteBean> routeBeanMap = AppFactory.instance().getRouteMap();
        // The routed PageUri is a separate object from the caller's, so the caller's parameters
        // are copied onto it with setParam before the protocol sees it.
        PageUri pageUriRoute = ProtocolUtils.goPageRoute(pageUri.getPageUrl(), routeBeanMap);
        // This one-argument overload routes its argument again before checking it.
        if (!isValidPageUrl(pageUriRoute)) {
            Map<String, Object> exceptionExtra = new HashMap<>();
            exceptionExtra.put("module", "appfactory");
            Logger.e(TAG, "当前url 协议无效或者为空，请检查!");
            ExceptionUtils.uploadException("maincomponentgradle", 1003, new Exception(), ExcLevel.WARN, null, exceptionExtra);
        } else {
            setParam(pageUri, pageUriRoute);
            // Stays null when the URL is invalid, so callers must handle a null PageWrapper.
            pageWrapper = AppFactory.instance().getProtocol(pageUriRoute.getProtocol()).getPage(context, pageUriRoute);
        }
        return pageWrapper;
    }

    /**
     * 获取Fragment 对象
     * 注意：入参中作为跳转协议会对该url进行路由处理
     *
     * @return Fragment 对象
     */
    @Override
    public Fragment getFragment(Context context, PageUri pageUri) {
        Fragment fragment = null;
        AppFactory.instance().checkConfiguration();

        // 在真正打开资源前先对url进行一次路由
        Map<String, RouteBean> routeBeanMap = AppFactory.instance().getRouteMap();
        PageUri pageUriRoute = ProtocolUtils.goPageRoute(pageUri.getPageUrl(), routeBeanMap);
        if (!isValidPageUrl(pageUriRoute)) {
            Map<String, Object> exceptionExtra = new HashMap<>();
            exceptionExtra.put("module", "appfactory");
            Logger.e(TAG, "当前url 协议无效或者为空，请检查!");
            ExceptionUtils.uploadException("maincomponentgradle", 1003, new Exception(), ExcLevel.WARN, null, exceptionExtra);
        } else {
            setParam(pageUri, pageUriRoute);
            IResourceProtocol protocol = AppFactory.instance().getProtocol(pageUriRoute.getProtocol());
            // Only a ComponentManager protocol can build fragments. Any other protocol, or none,
            // is logged at debug level and the method returns null.
            if (protocol == null || !(protocol instanceof ComponentManager)) {
                Logger.d(TAG, "getFragment 只支持cmp协议!");
            } else {
                ComponentManager componentManager = (ComponentManager) protocol;
                fragment = componentManager.getFragment(context, pageUriRoute);
            }
        }
        return fragment;
    }

    /**
     * 从指定%parameters.mPageUrl%页面进行跳转，打开成功后并返回值
     */
    @Override
    public void goPageForResult(final PageUri pageUri, final ICallBackListener callBackListener) {
        ApfUiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null pageUri is rejected inside the posted runnable, so the caller gets no
                // error and the listener is never called.
                if (pageUri == null) {
                    Logger.e(TAG, "当前 pageUri 为空，请检查!");
                    return;
                }
                AppFactory.instance().checkConfiguration();

                // 在真正打开资源前先对url进行一次路由
                Map<String, RouteBean> routeBeanMap = AppFactory.instance().getRouteMap();
                PageUri pageUriRoute = ProtocolUtils.goPageRoute(pageUri.getPageUrl(), routeBeanMap);
                if (!isValidPageUrl(pageUriRoute)) {
                    Map<String, Object> exceptionExtra = new HashMap<>();
                    exceptionExtra.put("module", "appfactory");
                    Logger.e(TAG, "当前url 协议无效或者为空，请检查! ");
                    ExceptionUtils.uploadException("maincomponentgradle", 1004, new Exception(), ExcLevel.WARN, null, exceptionExtra);
                } else {
                    setParam(pageUri, pageUriRoute);
                    // The auth check looks at the routed URL with the caller's parameters already
                    // copied onto it.
                    if (ProtocolUtils.needAuthCheck(pageUriRoute)) { //需要登录验证
                        ApfCommand command = new ApfCommand() {
                            @Override
                            public Boolean execute() throws Exception {
                                goPageForResult(pageUri, callBackListener);
                                return true;
                            }
                        };
                        // No caller context exists here, so the application context starts the
                        // login flow. After login the command calls goPageForResult again with the
                        // original pageUri and listener, and that call posts itself to the UI
                        // thread.
                        Context context = AppFactory.instance().getApplicationContext();
                        ProtocolUtils.goLogin(context, command, false);
                    } else {
                        //按照protocol处理
                        AppFactory.instance().getProtocol(pageUriRoute.getProtocol()).goPageForResult(pageUriRoute, callBackListener);
                    }
                }
            }
        });
    }

    /**
     * Url是否可用，需要校验资源是否加载成功
     */
    @Override
    public boolean isValidPageUrl(PageUri pageUri) {
        // Public checks route by default, so callers may pass a URL that only becomes valid after
        // routing.
        return isValidPageUrl(pageUri, true);
    }

    /**
     * Url是否可用，需要校验资源是否加载成功
     */
    @Override
    public boolean isValidPageUrl(String pageUrl) {
        return isValidPageUrl(new PageUri(pageUrl), true);
    }

    /**
     * Validity rules, checked in order: a null argument or a PageUri whose own isValid fails gives
     * false. For cmp, a missing ProtocolManager gives false; a registered plugin gives true; an
     * unregistered plugin is still accepted when a component delegate exists; with no cmp protocol
     * the check is skipped and true is returned. online and local need AppFactory.componentExist
     * for the plugin. Any other protocol is accepted. Any exception gives false.
     */
    public boolean isValidPageUrl(PageUri pageUriParam, boolean isNeedRoute) {
        boolean isValid = false;
        if (pageUriParam == null) {
            return isValid;
        }

        AppFactory.instance().checkConfiguration();

        PageUri pageUri;
        if (isNeedRoute) {
            // 在真正打开资源前先对url进行一次路由
            Map<String, RouteBean> routeBeanMap = AppFactory.instance().getRouteMap();
            pageUri = ProtocolUtils.goPageRoute(pageUriParam.getPageUrl(), routeBeanMap);
        } else {
            pageUri = pageUriParam;
        }

        // The manager is needed only in the cmp branch, so a null manager fails validation for cmp
        // URLs alone.
        ProtocolManager manager = AppFactory.instance().getProtocolManager();
        try {
            if (!pageUri.isValid()) { //! URL基础协议的校验
                Logger.e(TAG, "当前url 协议无效或者为空，请检查 ");
                isValid = false;
            } else if ("cmp".equals(pageUri.getProtocol())) {
                String plugin = pageUri.getPlugin();
                if (manager == null) {
                    LogHandler.w(TAG, "mProtocolManager is  null");
                    return false;
                }
                IResourceProtocol protocol = null;
                protocol = manager.getProtocol("cmp");
                if (protocol != null) {
                    // The cmp protocol is cast to ComponentManager; if it were another type the
                    // ClassCastException would be caught below and the URL reported invalid.
                    isValid = ((ComponentManager) protocol).haveRegister(plugin);
                    if (!isValid) {
                        Logger.e(TAG, "当前url 中的组件 comId=" + plugin + "未注册，请检查 ");
                        //若当前组件框架代理存在，默认插件有效
                        return AppFactory.instance().getIApfComponent().getCmpDelegate() != null ? true : false;
                    }
                } else {
                    // 未取到cmp协议时不做注册校验
                    isValid = true;
                }
            } else if ("online".equals(pageUri.getProtocol()) || "local".equals(pageUri.getProtocol())) {
                isValid = AppFactory.instance().componentExist(pageUri.getPlugin());
            } else {
                isValid = true;
            }
        } catch (Exception e) {
            LogHandler.w(TAG, "isValidPageUrl error " + e.getMessage());
            isValid = false;
        }
        return isValid;
    }

    /**
     * Copies parameters from the caller's PageUri onto the routed one. The explicit param map goes
     * first, then the parameters parsed from the original URL string, so routing does not drop
     * them. Does nothing if either PageUri is null.
     */
    private void setParam(PageUri pageUriOrigin, PageUri pageUriRoute) {
        if (pageUriOrigin == null || pageUriRoute == null) {
            return;
        }
        // 将原始PageUrl的param 参数存放到新的Param中
        Map<String, String> paramOrigin = pageUriOrigin.getParam();
        pageUriRoute.setParam(paramOrigin);
        Map<String, String> urlParam = ProtocolUtils.parseParam(pageUriOrigin.getPageUrl());
        pageUriRoute.setParam(urlParam);
    }

    @Override
    public boolean urlAvailable(String url) {
        boolean isValid;
        try {
            Map<String, RouteBean> routeBeanMap = AppFactory.instance().getRouteMap();
            PageUri pageUri = ProtocolUtils.goPageRoute(url, routeBeanMap);
            isValid = AppFactory.instance().isValidPageUrl(pageUri);
        } catch (Exception e) {
            LogHandler.w(TAG, "isValidPageUrl error " + e.getMessage());
            isValid = false;
        }
        return isValid;
    }
}
