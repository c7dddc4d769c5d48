/*
 * Registers the study-tasks component with the app framework and routes its pages. onInit or
 * initLazy store the component in a static field, then a deferred observable runs init on an io
 * thread. init calls ElStudyTasksHelper.onInit at most once, guarded by the static sHasInit flag.
 * The readiness observable is also registered with LazyInitManager under LAZY_KEY. afterInit
 * records the isUCSync property, which loginEvent checks before syncing the logged-in user and
 * posting a sticky event. goPage and getPage map the same page names to activities and fall back
 * to the test activity.
 */
package nd.sdp.elearning.studytasks;

import android.content.Context;
import android.content.Intent;

import com.nd.android.commons.bus.EventBus;
import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.velsavan.android.executor.pool.rx.SchedulerCompat;

import nd.sdp.elearning.studytasks.request.eoms.EomsService;
import nd.sdp.elearning.studytasks.view.tasknew.NewTaskDetailActivity;
import nd.sdp.elearning.studytasks.view.tasknew.TaskMainActivity;
import nd.sdp.elearning.studytasks.view.test.ElTaskComponentTestActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ElStudyTasksComponent extends ComponentBase {

    private static final String PAGE_MAIN = "tasklist";
    private static final String PAGE_TASK_DETAIL = "taskdetail";
    private static final String PAGE_TEST = "test";
    public static final String LAZY_KEY = "ElTaskcomponent";

    /**
     * Static, so init and afterInit pass the helper whichever component was stored by the last
     * call to setComponentBase.
     */
    private static ComponentBase sComponent;
    private static boolean sHasInit = false;

    public ElStudyTasksComponent() {

    }

    /**
     * Locks on the class, the same lock init uses, so init reads the component stored here.
     */
    public static synchronized void setComponentBase(ComponentBase componentBase) {
        sComponent = componentBase;
    }

    public static synchronized void init() {
        if (sHasInit) {
            return;
        }
        // The flag is set before the helper call, so if onInit throws, later init calls return
        // without retrying.
        sHasInit = true;

        ElStudyTasksHelper.onInit(sComponent);
    }

    /**
     * Subscribes at once so init starts now. The registered observable is deferred, so each later
     * subscription calls init again, and that call returns immediately once the flag is set.
     */
    public static void initLazy(ComponentBase componentBase) {
        setComponentBase(componentBase);
        Observable<Boolean> observable = ready();
        LazyInitManager.putReadyObservable(LAZY_KEY,observable);
        observable.subscribe();
    }

    public static Observable<Boolean> ready(){
              // defer delays init until subscription; subscribeOn runs it on an io thread, and
              // observeOn delivers the true result on the main thread.
              return  Observable.defer(new Func0<Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call() {
                        ElStudyTasksComponent.init();
                        return Observable.just(true);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onInit() {
        // Works like initLazy, except the observable registered with LazyInitManager is a second
        // ready() instance, not the one subscribed here; both end in init, which runs the helper
        // once.
        setComponentBase(this);
        Observable<Boolean> observable =  ready();
        LazyInitManager.putReadyObservable(LAZY_KEY,ready());
        observable.subscribe();
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Passes the statically stored component, which was set by onInit or initLazy.
        ElStudyTasksHelper.afterInit(sComponent);
        // false is the fallback passed when the isUCSync property is absent.
        ElStudyTasksProperty.setIsUcSync(getPropertyBool("isUCSync", false));
    }


    @Override
    public void onDestroy() {

    }



    @Override
    public void goPage(final Context context, PageUri uri) {
        // A String switch throws NullPointerException on null, so the page name must be non-null.
        switch (uri.getPageName()) {
            case PAGE_MAIN:
                TaskMainActivity.startActivity(context,true);
                break;
            case PAGE_TEST:
                Intent intent = new Intent(context, ElTaskComponentTestActivity.class);
                context.startActivity(intent);
                break;

            case PAGE_TASK_DETAIL:
                // The taskId parameter is URL-decoded before use, so "a%20b" arrives as "a b".
                String taskId = uri.getParamHaveURLDecoder("taskId");
                NewTaskDetailActivity.startActivity(context,taskId);
                break;

            // Unknown page names open the test activity.
            default:
                context.startActivity(new Intent(context, ElTaskComponentTestActivity.class));
                break;
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        PageWrapper pageWrapper;
        // Uses the same mapping as goPage, but returns a wrapper that names the activity class
        // instead of starting it.
        switch (uri.getPageName()) {
            case PAGE_MAIN:
                pageWrapper = new PageWrapper(TaskMainActivity.class.getName());
                break;
            case PAGE_TEST:
                pageWrapper = new PageWrapper(ElTaskComponentTestActivity.class.getName());
                break;
            case PAGE_TASK_DETAIL:
                pageWrapper = new PageWrapper(NewTaskDetailActivity.class.getName());
                // The detail page reads its task from the "task_id" extra, as goPage passes it.
                pageWrapper.setParam("task_id", uri.getParamHaveURLDecoder("taskId"));
                break;
            default:
                pageWrapper = new PageWrapper(ElTaskComponentTestActivity.class.getName());
                break;
        }
        return pageWrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }


    @Override
    public void loginEvent(MapScriptable mapScriptable) {
        // The sync runs only when the flag recorded in afterInit is true.
        if (ElStudyTasksProperty.isIsUcSync()) {
            // defer reads the user id at subscription time, on the io scheduler chosen below.
            Observable.defer(new Func0<Observable<String>>() {
                @Override
                public Observable<String> call() {
                    return Observable.just(UCManagerUtil.getUserId());
                }
            }).flatMap(new Func1<String, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(String userId) {
                    // Blocks the io thread until the sync call emits; an error, or an empty result
                    // that makes first() throw, goes to the error handler and no event is posted.
                    EomsService.getApi().syncUser(userId).toBlocking().first();

                    return Observable.just(true);
                }
            })
                    .subscribeOn(SchedulerCompat.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isSuccess) {
                            // Posted only after a successful sync.
                            EventBus.postEventSticky("ELE_TASK_AFTER_SYNC");
                        }
                    }, new Action1<Throwable>() {
                        // Sync failures are ignored, and no event is posted.
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
    }

}
