/*
 * Forwards event registration and event triggering to the component manager that the AppFactory
 * singleton's protocol manager returns for "cmp", and keeps a map of event handlers keyed by class
 * path. The three trigger methods share one flow: check configuration, stop if a manager is
 * missing, and add the "@http@" prefix when the webview monitors the event. If the event should go
 * to "cmp", they open pages for the matching handlers and pass the event on in plain, async or
 * sync mode. In every case that passes the manager check, they then notify the app event center.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfEvent;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.appfactory.component.IEventHandler;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.webkit.WebViewActivityHelper;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.utils.StringConvertUtils;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.appfactory.vm.event.AppFactoryEventManger;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApfEventImp implements IApfEvent {

    private final String TAG = "ApfEventImp";
    /**
     * Filled only by addEventHandler and read only by getEventHandler; the field itself is never
     * reassigned in this class.
     */
    private volatile HashMap<String, IEventHandler> mEventHandlerMap = new HashMap<>();

    public ApfEventImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void registerEvent(Context context,
                              String event, String componentId,
                              String responseMethodName) {
        // Each register, unregister and trigger method runs this check before it reads the
        // protocol manager; the handler-map methods do not.
        AppFactory.instance().checkConfiguration();
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        // With no protocol manager the registration is dropped after a warning, and the caller
        // gets no other signal.
        if (protocolManager == null) {
            Logger.w(TAG, "ProtocolManager is null");
            return;
        }

        ((ComponentManager) protocolManager.getProtocol("cmp")).registerEvent(context,
                event, componentId, responseMethodName);
    }
    @Override
    public void registerEvent(Context context,
                              String event, String componentId,
                              String responseMethodName, boolean isSyn) {
        // Same as the four-argument overload, but the isSyn flag is passed through unchanged.
        AppFactory.instance().checkConfiguration();
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        if (protocolManager == null) {
            Logger.w(TAG, "ProtocolManager is null");
            return;
        }
        ((ComponentManager) protocolManager.getProtocol("cmp")).registerEvent(context,
                event, componentId, responseMethodName, isSyn);

    }
    @Override
    public void unRegisterEvent(Context context,
                               String event, String componentId,
                               String responseMethodName, boolean isSyn) {
        // Takes the same five values as the isSyn register overload and hands them to the
        // component manager's unRegisterEvent.
        AppFactory.instance().checkConfiguration();
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        if (protocolManager == null) {
            Logger.w(TAG, "ProtocolManager is null");
            return;
        }
        ((ComponentManager) protocolManager.getProtocol("cmp")).unRegisterEvent(context, event, componentId, responseMethodName, isSyn);
    }


    //触发事件，不需要时间同步，同时不需要返回信息的方式触发该事件，
    @Override
    public void triggerEvent(Context context, String eventName, MapScriptable eventParams) {
        AppFactory.instance().checkConfiguration();

        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        AppFactoryEventManger eventManager = AppFactory.instance().getAppFactoryEventManger();
        // Both managers are needed because the event-center step at the end uses eventManager and
        // the "cmp" protocol whichever branch runs.
        if (protocolManager == null || eventManager == null) {
            Logger.w(TAG, "ProtocolManager is null or AppFactoryEventManger is null");
            return;
        }

        // For example, "login" becomes "@http@login". The prefixed name is what isShouldEventSend
        // checks and what the event center receives, while the component manager gets the name
        // returned by deleteEventNamePre.
        if(WebViewActivityHelper.isWebViewWantMonitorEvent(eventName)){
            eventName = "@http@" + eventName;
        }

        // When this is false, no pages are opened and nothing reaches the component manager, but
        // the event center is still notified below.
        if (!ProtocolUtils.isShouldEventSend(eventName, "cmp")) { //事件不需要发送到jsengine中
        } else {    //事件可以发送到jsengine中
            // Component entries and routes are read again on every trigger, so handlers added to
            // them later are matched.
            List<ComponentEntry> compList = AppFactory.instance().getComponentEntries();
            Map<String, RouteBean> compRouter = AppFactory.instance().getRouteMap();
            String translatedId = ProtocolUtils.deleteEventNamePre(eventName);
            // May return null on invalid input. That null is passed straight on to the component
            // manager.
            List<HandlerEventInfo> eventInfo = triggerHandleEvent(context, translatedId, eventParams, compList, compRouter);
            ((ComponentManager) protocolManager.getProtocol("cmp")).triggerEvent(context, translatedId, eventParams, eventInfo);
        }
        IComponentContext componentContext = AppFactoryEventManger.createComponentContext(context, IComponentContext.ComponentType.Cmp, null);
        //通知App事件中心
        IEventCenterManager eventCenterManager = ((ComponentManager)protocolManager.getProtocol("cmp")).getEventCenterManager();
        // Runs after either branch, so every event that passes the null check reaches the app
        // event center under its possibly prefixed name.
        eventManager.triggerEvent(componentContext, eventName, eventParams, eventCenterManager);
    }

    //触发事件，不需要时间同步，同时不需要等待返回信息, 触发方式为异步
    @Override
    public void triggerEventAsync(Context context, String eventName, MapScriptable eventParams) {
        AppFactory.instance().checkConfiguration();

        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        AppFactoryEventManger eventManager = AppFactory.instance().getAppFactoryEventManger();
        if (protocolManager == null || eventManager == null) {
            Logger.w(TAG, "ProtocolManager is null or AppFactoryEventManger is null");
            return;
        }

        // Same flow as triggerEvent; only the component-manager call differs, using
        // triggerEventAsync.
        if(WebViewActivityHelper.isWebViewWantMonitorEvent(eventName)){
            eventName = "@http@" + eventName;
        }

        if (!ProtocolUtils.isShouldEventSend(eventName, "cmp")) { //事件不需要发送到jsengine中
        } else{ //事件可以发送到jsengine中
            List<ComponentEntry> compList = AppFactory.instance().getComponentEntries();
            Map<String, RouteBean> compRouter = AppFactory.instance().getRouteMap();
            String translatedId = ProtocolUtils.deleteEventNamePre(eventName);
            List<HandlerEventInfo> eventInfo = triggerHandleEvent(context, translatedId, eventParams, compList, compRouter);
            ((ComponentManager) protocolManager.getProtocol("cmp")).triggerEventAsync(context, translatedId, eventParams, eventInfo);
        }
        IComponentContext componentContext = AppFactoryEventManger.createComponentContext(context, IComponentContext.ComponentType.Cmp, null);
        //通知App事件中心
        IEventCenterManager eventCenterManager = ((ComponentManager)protocolManager.getProtocol("cmp")).getEventCenterManager();
        eventManager.triggerEvent(componentContext, eventName, eventParams, eventCenterManager);
    }

    //触发事件，触发后等待各个消息监听者返回信息，有几个监听者就有几个返回值
    //要求：同步触发事件，返回到调用的地方会有等待现象
    @Override
    public MapScriptable[] triggerEventSync(Context context, String eventName,
                                            MapScriptable eventParams) {
        AppFactory.instance().checkConfiguration();

        // Stays null when a manager is missing or when the event is not sent to "cmp".
        MapScriptable[] mapScriptables = null;
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        AppFactoryEventManger eventManager = AppFactory.instance().getAppFactoryEventManger();
        if (protocolManager == null || eventManager == null) {
            Logger.w(TAG, "ProtocolManager is null or AppFactoryEventManger is null");
            return mapScriptables;
        }

        if(WebViewActivityHelper.isWebViewWantMonitorEvent(eventName)){
            eventName = "@http@" + eventName;
        }

        if (!ProtocolUtils.isShouldEventSend(eventName, "cmp")) { //事件不需要发送到jsengine中
        } else{ //事件可以发送到jsengine中
            List<ComponentEntry> compList = AppFactory.instance().getComponentEntries();
            Map<String, RouteBean> compRouter = AppFactory.instance().getRouteMap();
            String translatedId = ProtocolUtils.deleteEventNamePre(eventName);
            List<HandlerEventInfo> eventInfo = triggerHandleEvent(context, translatedId, eventParams, compList, compRouter);
            mapScriptables = ((ComponentManager) protocolManager.getProtocol("cmp")).triggerEventSync(context, translatedId, eventParams, eventInfo);
        }
        IComponentContext componentContext = AppFactoryEventManger.createComponentContext(context, IComponentContext.ComponentType.Cmp, null);
        //通知App事件中心
        IEventCenterManager eventCenterManager = ((ComponentManager)protocolManager.getProtocol("cmp")).getEventCenterManager();
        eventManager.triggerEvent(componentContext, eventName, eventParams, eventCenterManager);
        // Returns only after the event center has been notified, so a sync caller also waits for
        // that step.
        return mapScriptables;
    }


    /**
     * 解析httplistner，如果routeURL存在时，触发路由
     */
    private List<HandlerEventInfo> triggerHandleEvent(Context context, String eventName,
                                                      MapScriptable eventParams,
                                                      List<ComponentEntry> compList,
                                                      Map<String, RouteBean> mRouteMap) {
        // Any exception while parsing or opening a page stops the scan. Handlers whose pages
        // opened before the failure are still returned.
        List<HandlerEventInfo> eventInfo = null;
        try{


            // These inputs give null rather than an empty list. An empty list means the checks
            // passed but no handler both matched and had a route.
            if ((context == null) ||
                    (TextUtils.isEmpty(eventName)) ||
                    (compList == null || compList.isEmpty()) ||
                    (mRouteMap == null))
                return eventInfo;
            eventInfo = new ArrayList<HandlerEventInfo>();

            // Walks every component and every handler, so one event can open several pages, in
            // list order.
            for (ComponentEntry ce : compList) {
                List<HandlerEventInfo> handlerInfoList = ce.mHandlerEventInfo;
                if (handlerInfoList == null || handlerInfoList.size() <= 0)
                    continue;
                for (HandlerEventInfo hi : handlerInfoList) {

                    // The match ignores case, so a handler registered for "Login" fires for
                    // "login".
                    if (!hi.getmWantReristerEventName().equalsIgnoreCase(eventName))
                        continue;
                    // The handler URL is built from the handler info and the event params, so the
                    // same handler can open a different page for different params.
                    String strHandle = StringConvertUtils.parseHandlerUrl(hi, eventParams);
                    // A handler whose URL has no page in the route map is neither opened nor
                    // returned.
                    if (null == ProtocolUtils.getPageRoute(strHandle, mRouteMap))
                        continue;
                    AppFactory.instance().goPage(context, strHandle);
                    // The handler is added only after goPage returns, so the list holds only
                    // handlers whose page was opened.
                    eventInfo.add(hi);
                }
            }
            return eventInfo;
        }catch (Exception e) {
            Logger.w(TAG, "triggerHandleEvent error " + e.getMessage());
        }

        return eventInfo;
       }

    @Override
    public IEventHandler getEventHandler(String classPath) {
        // A null or empty classPath returns null without a map lookup.
        if (TextUtils.isEmpty(classPath)) {
            return null;
        }
        return mEventHandlerMap.get(classPath);
    }

    @Override
    public void addEventHandler(String classPath, IEventHandler eventHandler) {
        // This only logs a warning and does not stop the put below.
        if (TextUtils.isEmpty(classPath)) {
            Logger.w(TAG, "传入的classPath为空");
        }
        // Rejecting null keeps null values out of the map. A second add with the same classPath
        // replaces the earlier handler.
        if (eventHandler == null) {
            Logger.w(TAG, "传入的eventHandler为空");
            return;
        }
        mEventHandlerMap.put(classPath, eventHandler);
    }

}
