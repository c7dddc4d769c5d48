/*
 * Performs the pay component's process-wide setup and handles its payment confirm and result
 * events. onInit creates the singleton helper on the app context, builds the Dagger graph with a
 * data module backed by a UcOkClient, starts DbFlow with the generated database holder, and picks
 * the server platform from the host environment before initialising ElearningConfigs. afterInit
 * registers two payment events and then the outer events of OutEventDisposeUtil. receiveEvent
 * turns a confirm event into a PayLoadingActivity launch. It turns a result event into a confirm
 * screen on success, or otherwise into a rebroadcast of payct_event_pay_result with an optional
 * toast. The last accepted result is kept in a static field behind the class lock.
 */
package com.nd.hy.android.elearning.paycomponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.paycomponent.constant.Constant;
import com.nd.hy.android.elearning.paycomponent.payment.PayLoadingActivity;
import com.nd.hy.android.elearning.paycomponent.payment.PayLoadingForConfirmActivity;
import com.nd.hy.android.elearning.paycomponent.request.config.ElPayCompoentUrlPlatform;
import com.nd.hy.android.elearning.paycomponent.request.depend.DaggerProElPayComponentComponent;
import com.nd.hy.android.elearning.paycomponent.request.depend.ElPayComponentDataModule;
import com.nd.hy.android.elearning.paycomponent.request.depend.ElPayComponentManagerComponent;
import com.nd.hy.android.elearning.paycomponent.utils.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.paycomponent.utils.StringUtil;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.UcOkClient;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.raizlabs.android.dbflow.config.ElePayComponentGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.velsavan.android.brite.dbflow.DbflowBrite;

public class ElPaycomponentInitHelper extends HermesAppHelper {

    public static final String LOG = "ElPaycomponentInitHelper";

    /**
     * Eagerly created singleton whose create is called once per onInit with the application
     * context.
     */
    private static final ElPaycomponentInitHelper INSTANCE = new ElPaycomponentInitHelper();
    /**
     * Same text as the event name triggered at the end of receiveEvent for results that are not a
     * success.
     */
    public static final String PAYCT_EVENT_PAY_RESULT = "payct_event_pay_result";

    @Override
    protected void afterCreate() {
    }

    @Override
    protected void onDestroy() {
    }

    public static void componentDestory() {
    }

    /**
     * Called from ElPaycomponentComponent.init under its lock and one-time flag, so in normal use
     * it runs once per process.
     */
    public static void onInit(ComponentBase pComponent) {
        INSTANCE.create(AppContextUtils.getContext());
        onComponentInit(pComponent);
        initDependComponnent(pComponent);
    }

    /**
     * Both registrations use this component's id as the target, so the events named there come
     * back through the component's receiveEvent.
     */
    public static void afterInit(ComponentBase componentBase) {
        register(componentBase);

        OutEventDisposeUtil.registerEvent(componentBase);
    }


    private static void onComponentInit(ComponentBase componentBase) {
        //初始化组件管理的DI注解类
        ElPayComponentManagerComponent.Instance.init(DaggerProElPayComponentComponent.builder().elPayComponentDataModule(
                new ElPayComponentDataModule(AppContextUtil.getContext(), new UcOkClient())).build());

        ElPaycomponentInitHelper.initDbFlow(AppContextUtil.getContext());

        ElPaycomponentInitHelper.initPlat(componentBase.getEnvironment());


    }


    private static void initDependComponnent(ComponentBase pComponent) {
        ElearningConfigs.init(pComponent.getEnvironment());
    }


    public static void register(ComponentBase componentBase) {
        // Stores the component id in AppFactoryConfWrapper for other code to read.
        AppFactoryConfWrapper.setComponentId(componentBase.getId());
        Ln.d("componentBase.getId():" + componentBase.getId());

        // The event name is also used as the method name, so receiveEvent later sees method equal
        // to the event name.
        AppFactory.instance()
                  .registerEvent(AppContextUtils.getContext(), "payct_event_pay_confirm", componentBase.getId(),
                                 "payct_event_pay_confirm", false);
        AppFactory.instance()
                  .registerEvent(AppContextUtils.getContext(), "payment_event_pay_result", componentBase.getId(),
                                 "payment_event_pay_result", false);

    }

    private static void initDbFlow(Context context) {
        // Core DbFlow is set up with the context before the component's generated database holder
        // is added as a module.
        FlowManager.init(new FlowConfig.Builder(context).build());
        FlowManager.initModule(ElePayComponentGeneratedDatabaseHolder.class);
        DbflowBrite brite = new DbflowBrite();
    }

    /**
     * Maps the host environment to a server platform. DEBUG, TEST and TEST2 map to TEST. FORMAL,
     * PREFORMAL, INTERNAL and any unlisted type map to RELEASE. EXTRANET maps to PRE_FORMAL.
     */
    private static void initPlat(ProtocolConstant.ENV_TYPE env) {
        switch (env) {
            case DEV:
                ElPayComponentDataModule.setPLATFORM(ElPayCompoentUrlPlatform.DEV);
                break;
            case DEBUG:
                ElPayComponentDataModule.setPLATFORM(ElPayCompoentUrlPlatform.TEST);
                break;
            case TEST:
                ElPayComponentDataModule.setPLATFORM(ElPayCompoentUrlPlatform.TEST);
                break;
            case TEST2:
                ElPayComponentDataModule.setPLATFORM(ElPayCompoentUrlPlatform.TEST);
                break;
            case FORMAL:
                ElPayComponentDataModule.setPLATFORM(ElPayCompoentUrlPlatform.RELEASE);
                break;
            case PREFORMAL:
                ElPayComponentDataModule.setPLATFORM(ElPayCompoentUrlPlatform.RELEASE);
                break;
            case INTERNAL:
                ElPayComponentDataModule.setPLATFORM(ElPayCompoentUrlPlatform.RELEASE);
                break;
            case EXTRANET:
                ElPayComponentDataModule.setPLATFORM(ElPayCompoentUrlPlatform.PRE_FORMAL);
                break;
            case AWS:
                ElPayComponentDataModule.setPLATFORM(ElPayCompoentUrlPlatform.AWS);
                break;
            case DYEJIA:
                ElPayComponentDataModule.setPLATFORM(ElPayCompoentUrlPlatform.DYEJIA);
                break;
            default:
                ElPayComponentDataModule.setPLATFORM(ElPayCompoentUrlPlatform.RELEASE);
                break;
        }
    }

    /**
     * Setter and getter share the class lock, so a reader sees either the old result map or the
     * new one whole.
     */
    public static synchronized void setMapScriptable(MapScriptable pMapScriptable) {
        params = pMapScriptable;
    }

    public static synchronized MapScriptable getMapScriptable() {
        return params;
    }

    private static MapScriptable params;

    public static void receiveEvent(final Context context, final String method, final MapScriptable java2JsParam) {

        Ln.d("paycomponent::ElPaycomponentInitHelper：receiveEvent:" + method);
        // Stays empty when the key is missing or not a String, and the result branch then fails
        // its match and returns.
        String strSourceComoponentId = "";
        if (java2JsParam.get("source_component_id") != null && java2JsParam.get("source_component_id") instanceof String) {
            Ln.d("SOURCE_COMPONENT_ID:" + java2JsParam.get("source_component_id"));
            strSourceComoponentId = (String) java2JsParam.get("source_component_id");

        }
        Ln.d("Constant.SOURCE_COMPONENT_VALUE:" + Constant.getSourceComponentValue());

        if ("payct_event_pay_confirm".equals(method)) {
            Ln.d("el_payct_event_pay_confirm Constant.UNIT_ID:" + java2JsParam.get("unit_id"));

            Intent intent_loading = new Intent(context, PayLoadingActivity.class);
            Bundle bundle = new Bundle();

            bundle.putString("unit_id", (String) java2JsParam.get("unit_id"));
            bundle.putString("source_component_id", (String) java2JsParam.get("source_component_id"));
            bundle.putString("context_id", (String) java2JsParam.get("context_id"));

            intent_loading.putExtras(bundle);
            // Only a Boolean value is honoured; anything else resets the reminder to false, so an
            // earlier confirm's choice does not carry over.
            if (java2JsParam.get("open_reminder") != null && java2JsParam.get("open_reminder") instanceof Boolean) {
                Constant.setIsOpenReminder((Boolean) java2JsParam.get("open_reminder"));

            } else {
                Constant.setIsOpenReminder(false);
            }
            // A context that is not an Activity has no task to join, so the launch needs NEW_TASK.
            if (!(context instanceof Activity)) {
                intent_loading.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent_loading);

        } else if ("payment_event_pay_result".equals(method)) {

            // A result is handled only when a source component value is stored and equals the
            // event's source id. For example, stored "a" with incoming "b" returns here, and a
            // blank stored value always returns.
            if (!StringUtil.isNotBlank(Constant.getSourceComponentValue()) || !Constant.getSourceComponentValue()
                                                                                       .equals(strSourceComoponentId)) {
                return;
            }

            // Stored and posted sticky before branching, so a subscriber that registers later
            // still receives this result.
            setMapScriptable(java2JsParam);
            EventBus.postEventSticky("rec_payment_event_pay_result", java2JsParam);
            if ("PAYMENT/PAY_SUCCESS".equals((String) java2JsParam.get("code"))) {
                Ln.d("ElPaycomponentInitHelper:Constant.ORDERID:" + Constant.getOrderid());
                // On success, the confirm screen opens only while a non-blank order id is held in
                // Constant.
                if (!StringUtil.isBlank(Constant.getOrderid())) {
                    Intent intent_loading = new Intent(context, PayLoadingForConfirmActivity.class);
                    if (!(context instanceof Activity)) {
                        intent_loading.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent_loading);
                }

            } else {

                // Before the rebroadcast, the source id is overwritten with
                // Constant.getSourceComponentValueFromLoc(), the getter paired with the setter
                // called in OutEventDisposeUtil.receiveAddPromotionAndVipInfo.
                java2JsParam.put("source_component_id", Constant.getSourceComponentValueFromLoc());

                // The toast needs all three: a result value present, the reminder switched on, and
                // a non-blank name to show.
                if (java2JsParam.get("result") != null && Constant.getsOpenReminder() && StringUtil.isNotBlank((String) java2JsParam.get("name"))) {
                    try {
                        // Posted to the main looper because a Toast needs a looper thread and this
                        // event may arrive on another thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(context, (String) java2JsParam.get("name"), Toast.LENGTH_SHORT).show();

                            }
                        });
                    } catch (Exception e) {
                        Ln.d("PAYMENT_EVENT_PAY_RESULT:Exception:" + e.getMessage());
                    }
                }
                Ln.e((String) java2JsParam.get("name"));

                AppFactory.instance().triggerEvent(context, "payct_event_pay_result", java2JsParam);
            }
        }
    }

    public void showLoading(Context context) {



    }


}
