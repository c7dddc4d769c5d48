/*
 * Carries out the certificate module's setup, event handling and page navigation as static methods
 * over one shared HermesAppHelper instance. afterInit creates that instance, then builds the
 * Dagger component, initializes DBFlow and picks the service platform from the component's
 * environment, and finally initializes the e-learning and evaluation configs, in that order.
 * receiveEvent answers three named events, either by returning a MapScriptable or by mounting a
 * fragment. goPage and goPageReturn match page names case-insensitively and start the matching
 * activity.
 */
package com.nd.hy.elearnig.certificate.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.elearnig.certificate.sdk.module.HtmlAddressVo;
import com.nd.hy.elearnig.certificate.sdk.request.EleCertificateServiceManager;
import com.nd.hy.elearnig.certificate.sdk.request.config.EleCertificateUrlPlatform;
import com.nd.hy.elearnig.certificate.sdk.request.depend.DaggerProEleCertificateComponent;
import com.nd.hy.elearnig.certificate.sdk.request.depend.EleCertificateDataModule;
import com.nd.hy.elearnig.certificate.sdk.request.depend.EleCertificateManagerComponent;
import com.nd.hy.elearnig.certificate.sdk.utils.AppFactoryConfWrapper;
import com.nd.hy.elearnig.certificate.sdk.view.base.webview.EleCtfWebViewActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.AllCertificateActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.CertificateDetailActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.MyCertificateActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.CertificateListFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.EleShareCertificateActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.model.CertificateMini;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.model.CtfId;
import com.nd.hy.elearnig.certificate.sdk.view.main.EleCertificateMainActivity;
import com.nd.sdp.android.uc.client.UcClient;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.raizlabs.android.dbflow.config.CertificateGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

public class EleCertificationInitHelper extends HermesAppHelper {
    public static final String LOG = "eleCertificateComponet";
    /**
     * The single instance whose create call in afterInit starts the HermesAppHelper lifecycle; its
     * afterCreate and onDestroy do nothing.
     */
    private static final EleCertificationInitHelper INSTANCE = new EleCertificationInitHelper();

    public static void onInit(ComponentBase componentBase) {
    }

    public static void componentDestory() {
    }

    public static void afterInit(ComponentBase componentBase) {
        // Both create and the dependent configs below use the context from AppContextUtils, not a
        // caller's context.
        INSTANCE.create(AppContextUtils.getContext());
        onComponentInit(componentBase);
        initDependComponnent(AppContextUtils.getContext(), componentBase);
    }

    public static void register(ComponentBase componentBase) {
        // Stores the component id in AppFactoryConfWrapper; EleCertificateComponent.afterInit
        // calls this after registering its events.
        AppFactoryConfWrapper.setComponentId(componentBase.getId());
    }


    public static MapScriptable receiveEvent(Context context, String eventName, MapScriptable map) {
        // Event names are compared ignoring case; unknown names fall through to the null return.
        if ("EVENT_REQUEST_NEW_CTF_CLASS".equalsIgnoreCase(eventName)) {
            MapScriptable result = new MapScriptable();

            // The reply carries only the fragment's class name under CLASS_NAME; no fragment is
            // created here.
            result.put("CLASS_NAME", "com.nd.hy.elearnig.certificate.sdk.view.certificate2.CertificateListFragment");

            return result;
        } else if ("EVENT_QUERY_DOES_CTF_EXIST".equalsIgnoreCase(eventName)) {
            //Step1 解析入参
            String objectId = (String) map.get("object_id");

            //Step2 执行查询
            EleCertificateServiceManager serviceManager = new EleCertificateServiceManager();
            // Blocks the calling thread until the service answers. first() throws
            // NoSuchElementException if the request completes without emitting, and a request
            // error propagates out of this call.
            List<CtfId> ctfIds = serviceManager.getClientApi().getCtfIds(objectId).toBlocking().first();

            //Step3 组装返回数据
            boolean isCtfExist = false;
            // A null list and an empty list both mean no certificate; for example, a single CtfId
            // returned for the object gives IS_EXIST true.
            if (ctfIds != null && !ctfIds.isEmpty()) {
                isCtfExist = true;
            }

            MapScriptable result = new MapScriptable();

            //放置结果
            result.put("IS_EXIST", isCtfExist);

            return result;
        } else if ("EVENT_FILL_EXAM_WITH_CTF".equalsIgnoreCase(eventName)) {
            //解析入参
            String objectId = (String) map.get("object_id");
            // The map must carry CTF_BTN, FRAGMENT_MANAGER and FRAME_LAYOUT_ID; the int cast
            // unboxes, so a missing layout id throws NullPointerException.
            Button ctfBtn = (Button) map.get("CTF_BTN");
            FragmentManager fm = (FragmentManager) map.get("FRAGMENT_MANAGER");
            int layoutId = (int) map.get("FRAME_LAYOUT_ID");

            //操作页面元素
            CertificateListFragment certificateListFragment = CertificateListFragment.newInstance(1, objectId);
            // The fragment receives the caller's button through setBottomButton.
            certificateListFragment.setBottomButton(ctfBtn);
            FragmentTransaction transaction = fm.beginTransaction();
            // replace removes any fragment already in the container. commitAllowingStateLoss lets
            // the commit go through even after the host has saved its state, and the change is
            // then not kept on restore.
            transaction.replace(layoutId, certificateListFragment);
            transaction.commitAllowingStateLoss();
        }

        // Also reached after EVENT_FILL_EXAM_WITH_CTF, which has no reply data.
        return null;
    }

    private static void initDependComponnent(Context context, ComponentBase componentBase) {
        // Both configs are initialized from the same environment that initPlat used in
        // onComponentInit.
        ElearningConfigs.init(componentBase.getEnvironment());

        EleEvaluationConfig.getInstance().init(componentBase.getEnvironment());
    }

    private static void initPlat(ProtocolConstant.ENV_TYPE envType) {
        // Mapping: DEV goes to DEV; TEST, PRESSUER_TEST and INTEGRATION go to TEST; PRE_FORMAL and
        // AWS go to their own platforms and PARTY_HOME to DYEJIA; FORMAL, FORMAL_B, UNKNOWN and
        // any other value go to RELEASE.
        switch (envType) {
            case DEV:
                EleCertificateDataModule.setPLATFORM(EleCertificateUrlPlatform.DEV);
                break;
            case TEST:
                EleCertificateDataModule.setPLATFORM(EleCertificateUrlPlatform.TEST);
                break;
            case PRESSUER_TEST:
                EleCertificateDataModule.setPLATFORM(EleCertificateUrlPlatform.TEST);
                break;
            case INTEGRATION:
                EleCertificateDataModule.setPLATFORM(EleCertificateUrlPlatform.TEST);
                break;
            case FORMAL:
                EleCertificateDataModule.setPLATFORM(EleCertificateUrlPlatform.RELEASE);
                break;
            case FORMAL_B:
                EleCertificateDataModule.setPLATFORM(EleCertificateUrlPlatform.RELEASE);
                break;
            case UNKNOWN:
                EleCertificateDataModule.setPLATFORM(EleCertificateUrlPlatform.RELEASE);
                break;
            case PRE_FORMAL:
                EleCertificateDataModule.setPLATFORM(EleCertificateUrlPlatform.PRE_FORMAL);
                break;
            case AWS:
                EleCertificateDataModule.setPLATFORM(EleCertificateUrlPlatform.AWS);
                break;
            case PARTY_HOME:
                EleCertificateDataModule.setPLATFORM(EleCertificateUrlPlatform.DYEJIA);
                break;
            default:
                EleCertificateDataModule.setPLATFORM(EleCertificateUrlPlatform.RELEASE);
                break;
        }
    }

    public static void onComponentInit(ComponentBase componentBase) {
        // Builds the Dagger graph with a data module over the app context and a new UcClient, and
        // installs it in EleCertificateManagerComponent; initPlat sets the platform only after
        // this step.
        EleCertificateManagerComponent.Instance.init(DaggerProEleCertificateComponent.builder()
                .eleCertificateDataModule(new EleCertificateDataModule(AppContextUtil.getContext(), new UcClient()))
                .build());

        initDbFlow(AppContextUtil.getContext());
        initPlat(componentBase.getEnvironment());
    }

    private static void initDbFlow(Context context) {
        // Global DBFlow setup with a default FlowConfig from the context comes first; this
        // module's generated database holder is attached after it.
        FlowManager.init(new FlowConfig.Builder(context).build());

        // 将生成的类绑定到模块数据源
        FlowManager.initModule(CertificateGeneratedDatabaseHolder.class);


        //数据库安装
        new DbflowBrite();
    }

    public static void goPage(Context context, PageUri pageUri) {
        // Page names are matched case-insensitively; a name that matches no branch opens nothing
        // and reports nothing.
        if (EleCertificateComponent.CERTIFICATE_PAGE_DETAIL.equalsIgnoreCase(pageUri.getPageName())) {
            String id = pageUri.getParamHaveURLDecoder("id");
            // A missing id becomes an empty string, so the detail activity always receives a
            // non-null id.
            if (id == null) {
                id = "";
            }
            CertificateDetailActivity.start(context, id);

        } else if (EleCertificateComponent.QUERY_ELECERTIFICATE.equalsIgnoreCase(pageUri.getPageName())) {
            Intent intent = new Intent(context, EleCtfWebViewActivity.class);
            Bundle bundle = new Bundle();
            // Tells the web view activity which HTML page type to load, here the certificate
            // query.
            bundle.putSerializable("key_html_type", HtmlAddressVo.CERTIFICATE_TYPE);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (EleCertificateComponent.CERTIFICATE_PAGE_MAIN.equalsIgnoreCase(pageUri.getPageName())) {
            EleCertificateMainActivity.start(context);
        } else if (EleCertificateComponent.CERTIFICATE_PAGE_MY_CERTIFICATE.equalsIgnoreCase((pageUri.getPageName()))) {
            MyCertificateActivity.start(context);
        } else if (EleCertificateComponent.CERTIFICATE_PAGE_ALL_CERTIFICATE.equalsIgnoreCase((pageUri.getPageName()))) {
            AllCertificateActivity.start(context);
        } else if (EleCertificateComponent.CERTIFICATE_PAGE_SHARE_CERTIFICATE.equalsIgnoreCase(pageUri.getPageName())) {
            // The share payload comes from the URI parameters ctfId, shareTitle and shareImgUrl;
            // the description inserts the title into the ele_ctf_share_content string resource.
            CertificateMini mini = new CertificateMini();
            mini.id = pageUri.getParamHaveURLDecoder("ctfId");
            mini.name = pageUri.getParamHaveURLDecoder("shareTitle");
            mini.description = String.format(context.getString(R.string.ele_ctf_share_content), mini.name);
            mini.url = pageUri.getParamHaveURLDecoder("shareImgUrl");
            EleShareCertificateActivity.startActivity(context, mini);
        }


    }

    /**
     * Same dispatch as goPage for detail, query, main, my-certificate and all-certificate, but it
     * returns whether a page was started. share-certificate and unknown names return false.
     */
    public static boolean goPageReturn(Context context, PageUri pageUri) {

        if (EleCertificateComponent.CERTIFICATE_PAGE_DETAIL.equalsIgnoreCase(pageUri.getPageName())) {
            String id = pageUri.getParamHaveURLDecoder("id");
            if (id == null) {
                id = "";
            }
            CertificateDetailActivity.start(context, id);

        } else if (EleCertificateComponent.QUERY_ELECERTIFICATE.equalsIgnoreCase(pageUri.getPageName())) {
            Intent intent = new Intent(context, EleCtfWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_html_type", HtmlAddressVo.CERTIFICATE_TYPE);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (EleCertificateComponent.CERTIFICATE_PAGE_MAIN.equalsIgnoreCase(pageUri.getPageName())) {
            EleCertificateMainActivity.start(context);
        } else if (EleCertificateComponent.CERTIFICATE_PAGE_MY_CERTIFICATE.equalsIgnoreCase((pageUri.getPageName()))) {
            MyCertificateActivity.start(context);
        } else if (EleCertificateComponent.CERTIFICATE_PAGE_ALL_CERTIFICATE.equalsIgnoreCase((pageUri.getPageName()))) {
            AllCertificateActivity.start(context);
        } else {
            return false;
        }

        return true;
    }

    @Override
    protected void afterCreate() {

    }

    @Override
    protected void onDestroy() {

    }
}
