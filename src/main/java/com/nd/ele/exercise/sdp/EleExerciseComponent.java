/*
 * Plugs the exercise module into the app-factory host. onInit queues a lazy setup of the two
 * exercise server hosts and registers five named events under this component's id. Those events
 * come back through receiveEvent, which does one of three things: relays the event on the
 * in-process EventBus, places the top fragment into a caller's container, or answers with a
 * fragment class name. Page URIs are routed by page name: goPage starts one of four activities
 * with URL-decoded query values, and getPage wraps the main activity.
 */
package com.nd.ele.exercise.sdp;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.ele.exercise.config.EleExerciseConfig;
import com.nd.ele.exercise.model.RequestResultParam;
import com.nd.ele.exercise.model.SmartResultParam;
import com.nd.ele.exercise.model.StartExerciseParam;
import com.nd.ele.exercise.view.ExerciseActivity;
import com.nd.ele.exercise.view.ExerciseCatalogFragment;
import com.nd.ele.exercise.view.ExerciseKnowledgeFragment;
import com.nd.ele.exercise.view.ExerciseReportActivity;
import com.nd.ele.exercise.view.ExerciseResultActivity;
import com.nd.ele.exercise.view.ExerciseTopFragment;
import com.nd.ele.exercise.view.MainActivity;
import com.nd.ele.exercise.view.StartExerciseActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class EleExerciseComponent extends ComponentBase {

    private static final String TAG = "EleExerciseComponent";

    /**
     * Nothing runs until subscription. defer makes init happen at that point on an io thread, and
     * the single true is delivered on the main thread so subscribers can touch views.
     */
    public static Observable<Boolean> ready() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override public Observable<Boolean> call() {
                init();//在这, 完成初始化工作注意多线程问题
                return Observable.just(true);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Static flag that makes later init calls in the same process return without reading the
     * config again.
     */
    private static boolean hasInited = false;

    /**
     * 全局初始化
     */
    public static void init() {
        if (!hasInited) {
            hasInited = true;
            // Both hosts are looked up by service name with the "host" property and passed
            // together to EleExerciseConfig.init.
            String gateWay = EleConfigPropertyUtils.getServerHost("exercise_gateway", "host");
            String exerciseService = EleConfigPropertyUtils.getServerHost("exercise_api", "host");
            EleExerciseConfig.init(gateWay, exerciseService);
        }
    }

    @Override public void onInit() {
        // The ready observable is handed to LazyInitManager under "ele_exercise" rather than
        // subscribed here, so init does not run during onInit itself.
        LazyInitManager.putReadyObservable("ele_exercise", ready());
        registerEvent();
    }

    @Override public void onDestroy() {

    }

    /**
     * 注册组件内可以接收的事件。
     */
    private void registerEvent() {
        // Each of the five registrations uses the same string as both event name and endpoint, and
        // that string is what receiveEvent later compares against.
        String id = getId();
        AppFactory.instance().registerEvent(getContext(), "com.nd.ele.exercise.CatalogScrollToPosition", //事件名称
                id,                                              //定义自己的服务ID
                "com.nd.ele.exercise.CatalogScrollToPosition", //定义一个endpoint
                true);
        AppFactory.instance().registerEvent(getContext(), "com.nd.ele.exercise.AddExerciseTopView", //事件名称
                id,                                              //定义自己的服务ID
                "com.nd.ele.exercise.AddExerciseTopView", //定义一个endpoint
                true);
        AppFactory.instance().registerEvent(getContext(), "com.nd.ele.exercise.RefreshTopView", //事件名称
                id,                                              //定义自己的服务ID
                "com.nd.ele.exercise.RefreshTopView", //定义一个endpoint
                true);
        AppFactory.instance().registerEvent(getContext(), "com.nd.ele.exercise.GetCatalogFragmentClass", //事件名称
                id,
                "com.nd.ele.exercise.GetCatalogFragmentClass", //定义一个endpoint
                true);
        AppFactory.instance().registerEvent(getContext(), "com.nd.ele.exercise.GetKnowledgeFragmentClass", //事件名称
                id,
                "com.nd.ele.exercise.GetKnowledgeFragmentClass", //定义一个endpoint
                true);
    }

    /**
     * 接收到事件，{@link #receiveEvent(Context, String, MapScriptable)}
     * 1、params 事件传递参数
     * 2、receiveEventName 事件名
     */
    @Override protected MapScriptable receiveEvent(Context context, String receiveEventName, MapScriptable params) {
        MapScriptable ret;
        // Names are matched ignoring case. CatalogScrollToPosition and RefreshTopView are reposted
        // unchanged on EventBus under the same name, and AddExerciseTopView builds the fragment
        // here; all three then still fall through to the base class. The two Get...FragmentClass
        // events return early with a one-entry map whose "className" holds the fragment's fully
        // qualified class name.
        if ("com.nd.ele.exercise.CatalogScrollToPosition".equalsIgnoreCase(receiveEventName)) {
            EventBus.postEvent("com.nd.ele.exercise.CatalogScrollToPosition", params);
        } else if ("com.nd.ele.exercise.AddExerciseTopView".equalsIgnoreCase(receiveEventName)) {
            addExerciseTopView(params);
        } else if ("com.nd.ele.exercise.RefreshTopView".equalsIgnoreCase(receiveEventName)) {
            EventBus.postEvent("com.nd.ele.exercise.RefreshTopView", params);
        } else if ("com.nd.ele.exercise.GetCatalogFragmentClass".equalsIgnoreCase(receiveEventName)) {
            MapScriptable<String, String> value = new MapScriptable<>();
            value.put("className", ExerciseCatalogFragment.class.getName());
            return value;
        } else if ("com.nd.ele.exercise.GetKnowledgeFragmentClass".equalsIgnoreCase(receiveEventName)) {
            MapScriptable<String, String> value = new MapScriptable<>();
            value.put("className", ExerciseKnowledgeFragment.class.getName());
            return value;
        }
        // Reached for the three events handled in place and for any unmatched name; the base class
        // result is what the caller gets back.
        ret = super.receiveEvent(context, receiveEventName, params);
        return ret;
    }

    private void addExerciseTopView(MapScriptable params) {
        // Expected keys are course_id (String), can_start_exercise (boolean), unlearn_tip
        // (String), container_id (int) and fragment_manager. The two primitive casts unbox
        // directly, so those values must be present with exactly those types.
        String courseId = (String) params.get("course_id");
        boolean canStartExercise = (boolean) params.get("can_start_exercise");
        String unlearnTip = (String) params.get("unlearn_tip");
        int containerId = (int) params.get("container_id");
        FragmentManager fragmentManager = (FragmentManager) params.get("fragment_manager");
        // A null or empty course id is rejected before any fragment is created.
        if (TextUtils.isEmpty(courseId)) {
            throw new IllegalArgumentException();
        }

        // Without a fragment manager the call does nothing beyond the reads and the check above.
        if (fragmentManager != null) {
            ExerciseTopFragment fragment = ExerciseTopFragment.newInstance(courseId, canStartExercise, unlearnTip);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes whatever fragments the container already holds, so repeated events
            // leave a single top fragment rather than stacking them.
            transaction.replace(containerId, fragment);
            transaction.commit();
        }
    }

    /**
     * Each case reads its query values URL-decoded and passes them on without checks. For example,
     * "result" gathers session_id, latest_time, course_id, tag_type and tag_value into a
     * RequestResultParam. Page names other than the four cases are ignored.
     */
    @Override public void goPage(Context context, PageUri pageUri) {
        String name = pageUri.getPageName();
        switch (name) {
            case "index": {
                String courseId = pageUri.getParamHaveURLDecoder("course_id");
                String title = pageUri.getParamHaveURLDecoder("course_title");
                ExerciseActivity.startActivity(context, courseId, title);
            }
                break;
            case "tag": {
                // The "tag" page reads its title from "title", while "index" reads it from
                // "course_title".
                StartExerciseParam param = new StartExerciseParam.Builder()
                        .setCourseId(pageUri.getParamHaveURLDecoder("course_id"))
                        .setTitle(pageUri.getParamHaveURLDecoder("title"))
                        .setTagType(pageUri.getParamHaveURLDecoder("tag_type"))
                        .setTagValue(pageUri.getParamHaveURLDecoder("tag_value")).build();
                StartExerciseActivity.startActivity(context, param);
            }
                break;
            case "result": {
                String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                String latestTime = pageUri.getParamHaveURLDecoder("latest_time");
                String courseId = pageUri.getParamHaveURLDecoder("course_id");
                String tagType = pageUri.getParamHaveURLDecoder("tag_type");
                String tagValue = pageUri.getParamHaveURLDecoder("tag_value");
                RequestResultParam param = new RequestResultParam(sessionId, latestTime, courseId, tagType, tagValue);
                ExerciseResultActivity.startActivity(context, param);
            }
                break;
            // smart_result opens ExerciseReportActivity rather than ExerciseResultActivity and
            // carries only course, session and latest time, with no tag fields.
            case "smart_result": {
                String courseId = pageUri.getParamHaveURLDecoder("course_id");
                String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                String latestTime = pageUri.getParamHaveURLDecoder("latest_time");
                SmartResultParam param = new SmartResultParam(courseId, sessionId, latestTime);
                ExerciseReportActivity.startActivity(context, param);
            }
                break;
            default:
                break;
        }

    }

    /**
     * Only the page name "main" yields a wrapper naming MainActivity with the original URI; every
     * other name returns null.
     */
    @Override public PageWrapper getPage(Context context, PageUri pageUri) {
        String name = pageUri.getPageName();

        if (name.equals("main")) {
            return new PageWrapper(MainActivity.class.getName(), pageUri);
        }

        return null;
    }

    @Override public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {

    }


}
