/*
 * App-factory component entry for the Q&A module: it sets up shared helpers, routes page names to
 * Q&A screens, answers an event with the main fragment's class name, and relays login success onto
 * the event bus. Configuration is lazy: onInit stores the config id and registers a deferred ready
 * observable, and a subscription runs init(), which configures only once, guarded by sHasInit
 * until onDestroy clears it. Several routes also set or clear EleQaConfig's cloudAtlasContext,
 * which holds a "type:id" string for the current target.
 */
package com.nd.hy.android.sdp.qa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.view.base.ContainerActivity;
import com.nd.hy.android.sdp.qa.view.base.MenuFragmentTag;
import com.nd.hy.android.sdp.qa.view.model.AttachImageUrl;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.qa.MineQaActivity;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateAskQuestionActivity;
import com.nd.hy.android.sdp.qa.view.qa.detail.QuestionDetailActivity;
import com.nd.hy.android.sdp.qa.view.qa.list.QaMainFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class SdkComponent extends ComponentBase  {

    /**
     * Config id captured in onInit and read by init(). It stays empty if init() runs before
     * onInit.
     */
    static String mConfigId = "";
    /**
     * Set by init() after the first configuration and cleared by onDestroy, so a later ready()
     * subscription configures again.
     */
    public static boolean sHasInit = false;

    public SdkComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        mConfigId = getComponentConfigBean().getConfigId();
        QaAppHelper.INSTANCE.create(getContext());
        // Only the deferred observable is registered here; init() runs when something subscribes
        // to it, not during onInit.
        LazyInitManager.putReadyObservable("eqa", ready());
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Maps the ele_qa_get_qa_main_fragment event to this component's getQaMainFragment method
        // by name, so that method's name and signature must stay as they are.
        AppFactory.instance().registerEvent(AppContextUtils.getContext(), "ele_qa_get_qa_main_fragment", "com.nd.sdp.component.ele-qa", "getQaMainFragment", true);
    }

    /**
     * Collects question parameters from a page URI and launches CreateAskQuestionActivity with
     * them. Missing keys stay null. Only target_name, keyword, biz_url and attach_pictures are
     * URI-decoded; the rest are passed on as received.
     */
    public void createQuestion(Map<String, String> parameters) {
        String targetId = parameters.get("target_id");
        String targetName = parameters.get("target_name");
        String customType = parameters.get("custom_type");
        String keyWord = parameters.get("keyword");
        String attachPictures = parameters.get("attach_pictures");
        String customId = parameters.get("custom_id");
        String contextId = parameters.get("context_id");
        String bizView = parameters.get("biz_view");
        String bizParam = parameters.get("biz_param");
        String bizUrl = parameters.get("biz_url");
        if (!TextUtils.isEmpty(targetName)) {
            targetName = Uri.decode(targetName);
        }

        if (!TextUtils.isEmpty(keyWord)) {
            keyWord = Uri.decode(keyWord);
        }

        if (!TextUtils.isEmpty(bizUrl)) {
            bizUrl = Uri.decode(bizUrl);
        }

        List<AttachImageUrl> attachImageUrlList = null;
        // attach_pictures is a URI-encoded JSON array of AttachImageUrl. If parsing fails, the
        // stack trace is printed and the list stays null, and the question is still launched
        // without pictures.
        if (!TextUtils.isEmpty(attachPictures)) {
            attachPictures = Uri.decode(attachPictures);
            ObjectMapper mapper = new ObjectMapper();
            try {
                attachImageUrlList = mapper.readValue(attachPictures, new TypeReference<List<AttachImageUrl>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The context is set only when both values are present; for example, custom_type homework
        // and target_id abc give "homework:abc". Otherwise any earlier value is left in place.
        if (!TextUtils.isEmpty(customType) && !TextUtils.isEmpty(targetId)) {
            EleQaConfig.getInstance().cloudAtlasContext = customType + ":" + targetId;
        }

        CreateQuestionVo createQuestionVo = new CreateQuestionVo(targetId, targetName,customId, customType, contextId,
                bizUrl, bizParam, bizView, attachImageUrlList, keyWord);
        CreateAskQuestionActivity.launch(getContext(), createQuestionVo);
    }

    /**
     * The synchronized modifier and the sHasInit flag let concurrent or repeated callers configure
     * EleQaConfig and ElearningConfigs only once until onDestroy resets the flag. Both are
     * configured from the environment reported by the config manager.
     */
    public static synchronized void init() {
        if (!sHasInit) {
            EleQaConfig.getInstance().init(AppFactory.instance().getConfigManager().getEnvironment(), mConfigId);
            ElearningConfigs.init(AppFactory.instance().getConfigManager().getEnvironment());
            sHasInit = true;
        }
    }

    /**
     * Handler for the event registered in afterInit. It ignores its inputs and returns the main
     * fragment's class name under the className key.
     */
    public MapScriptable getQaMainFragment(Context context, MapScriptable mapScriptable) {
        MapScriptable<String, String> result = new MapScriptable<String, String>();
        result.put("className", QaMainFragment.class.getName());
        return result;
    }

    public static Observable<Boolean> ready() {
        // defer runs init() on each subscription rather than when ready() is called. subscribeOn
        // moves that work to the IO scheduler, and observeOn delivers the single true to the main
        // thread.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<Boolean> call() {
                init();
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public void onDestroy() {
        sHasInit = false;
        QaAppHelper.INSTANCE.destroy();
    }

    @Override
    public void goPage(Context ctx, PageUri pageUri) {
        String pageName = pageUri.getPageName();
        // Unknown page names fall through and do nothing.
        if (pageName.equals("main")) {
            ctx.startActivity(new Intent(ctx, MainActivity.class));
        } else if(pageName.equals("qa_list")) {
            Map<String, String> parameters = pageUri.getParam();
            Bundle bundle = new Bundle();
            bundle.putString("course_name",parameters.get("course_name"));
            bundle.putString("target_id", parameters.get("target_id"));
            ContainerActivity.start(ctx, MenuFragmentTag.QaFragment,bundle);

            // When a custom type is configured, the context becomes "type:target_id"; otherwise it
            // is cleared so an earlier target does not carry over.
            if (!TextUtils.isEmpty(EleQaConfig.getInstance().getConfig().getCustomType())) {
                EleQaConfig.getInstance().cloudAtlasContext = EleQaConfig.getInstance()
                        .getConfig().getCustomType() + ":" + parameters.get("target_id");
            } else {
                EleQaConfig.getInstance().cloudAtlasContext = null;
            }
        } else if(pageName.equals("create_question")) {
            createQuestion(pageUri.getParam());
        } else if (pageName.equals("qacenter")) {
            MineQaActivity.start(ctx);
            EleQaConfig.getInstance().cloudAtlasContext = null;

        } else if (pageName.equals("question_detail")) {
            Map<String, String> parameters = pageUri.getParam();
            String questionId = parameters.get("question_id");
            QuestionDetailActivity.launch(ctx,questionId);

        }
    }

    @Override
    public PageWrapper getPage(Context ctx, PageUri pageUri) {
        PageWrapper pw = null;
        String pn = pageUri.getPageName();
        // Only main has a wrapper; any other page name returns null.
        if (pn.equals("main")) {
            pw = new PageWrapper(MainActivity.class.getName());
        }
        return pw;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    protected MapScriptable receiveEvent(SmcContext smcContext, String s, MapScriptable mapScriptable) {
        switch (smcContext.getEventName()) {
            // On login success, a sticky refresh event is posted on the bus. Every event, matched
            // or not, is then passed on to the base implementation.
            case "uc_on_login_success":
                EventBus.postEventSticky("ele_qa_login_success_and_refresh_data");
                break;
            default:
                break;
        }
        return super.receiveEvent(smcContext, s, mapScriptable);
    }
}
