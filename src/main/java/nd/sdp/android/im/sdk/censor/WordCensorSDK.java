/*
 * Wraps an external sensitive-word filter behind two Rx calls, one for titles and one for body
 * text, and each call emits a single censor result. Each call first asks the component registry
 * whether the filter module is installed. If it is not, the call emits a not-configured result
 * straight away. Otherwise it asks the filter for a word bean, turns any filter error into a null
 * bean, and maps the bean's mode and sensitive flag onto a notify, replace or silent result class.
 * The class is a single shared instance that keeps no changing state between calls.
 */
package nd.sdp.android.im.sdk.censor;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.censorsdk.CensorFilter;
import com.nd.android.censorsdk.bean.SensitiveWordBean;
import com.nd.android.censorsdk.common.CensorSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.sdk.censor.result.BaseCensorResult;
import nd.sdp.android.im.sdk.censor.result.CensorNotConfig;
import nd.sdp.android.im.sdk.censor.result.CensorWithNotify;
import nd.sdp.android.im.sdk.censor.result.CensorWithReplace;
import nd.sdp.android.im.sdk.censor.result.CensorWithoutNotify;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 敏感词过滤封装类
 * 对内部模块提供统一的过滤接口
 *
 */
public class WordCensorSDK {

    /**
     * 单例
     */
    private static WordCensorSDK sharedInstance = new WordCensorSDK();

    /**
     * 获取单例
     *
     * @return 单例对象
     */
    public static WordCensorSDK getInstance() {
        // The instance is created eagerly when the class loads and the constructor is private, so
        // every caller gets this same object.
        return sharedInstance;
    }

    /**
     * Passed as the type argument of every filter request made here, for both titles and content.
     */
    private final String imGroupType = "IM_GROUP";
    private final String errorTag = "Error";
    /**
     * Component name checked by isCensorModuleAvailable; it is a non-empty constant, so that
     * method always goes on to ask the registry.
     */
    private final String censorModuleName = "com.nd.sdp.sensitivewordfilter.sensitivewordfilter";

    private WordCensorSDK() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 过滤标题
     *
     * @param title  标题
     * @param bizKey 业务ID
     * @return 过滤事件{@link BaseCensorResult}
     */
    public Observable<BaseCensorResult> censorTitle(final String title, String bizKey) {
        // Logs the full title at error level on every call, before the availability check.
        Log.e("censor", "censorTitle:" + title);
        // Without the module the filter is never touched. Subscribers get exactly one
        // CensorNotConfig and then completion, delivered on the subscribing thread.
        if (!isCensorModuleAvailable()) {
            return Observable.create(new Observable.OnSubscribe<BaseCensorResult>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super BaseCensorResult> subscriber) {
                    subscriber.onNext(new CensorNotConfig());
                    subscriber.onCompleted();
                }
            });
        }

        // Builds the filter from the application context and passes the caller's bizKey through
        // unchanged. The observeOn step that follows moves the error handler, the mapping and the
        // subscriber's callbacks onto the io scheduler.
        return CensorFilter.getInstance(AppFactory.instance().getIApfApplication().getApplicationContext())
                .getCensorWordObservable(title, imGroupType, 1, bizKey, "")
                .observeOn(Schedulers.io())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SensitiveWordBean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<? extends SensitiveWordBean> call(Throwable throwable) {
                        // Any error from the filter is swallowed and a single null bean is emitted
                        // in its place. The map below turns that null bean into CensorNotConfig,
                        // so subscribers never receive onError from the filter.
                        return Observable.just(null);
                    }
                })
                .map(new Func1<SensitiveWordBean, BaseCensorResult>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public BaseCensorResult call(SensitiveWordBean bean) {
                        BaseCensorResult ret = null;
                        // A null bean arises either when the filter emits null or when it fails
                        // and is replaced above; both cases are reported as not configured.
                        if (bean == null) {
                            ret = new CensorNotConfig();
                        } else {
                            Log.e("censor", "result:" + bean.getTitleMode());
                            // Modes are compared case-insensitively with the CensorSdkConfig
                            // constants. In every branch, isContainSensitive becomes
                            // containForbidWord and the raw title becomes the origin content.
                            if (bean.getTitleMode().equalsIgnoreCase(CensorSdkConfig.FORBID_PROMPT)) { //禁止发送并提示
                                if (bean.isContainSensitive()) {
                                    ret = new CensorWithNotify(true, title);
                                } else {
                                    ret = new CensorWithNotify(false, title);
                                }
                            } else if (bean.getTitleMode().equalsIgnoreCase(CensorSdkConfig.REPLACE)) { //替换敏感词
                                if (bean.isContainSensitive()) {
                                    ret = new CensorWithReplace(true, title, title);
                                } else {
                                    ret = new CensorWithReplace(false, title, title);
                                }
                            } else if (bean.getTitleMode().equalsIgnoreCase(CensorSdkConfig.FORBID_UNPROMPT) ||
                                    bean.getTitleMode().equalsIgnoreCase(CensorSdkConfig.NONE)) { //禁止发送不提示
                                // NONE is treated the same as FORBID_UNPROMPT and yields a silent
                                // result that carries the sensitive flag.
                                if (bean.isContainSensitive()) {
                                    ret = new CensorWithoutNotify(true, title);
                                } else {
                                    ret = new CensorWithoutNotify(false, title);
                                }
                            }
                        }
                        return ret;
                    }
                });
    }

    /**
     * 过滤正文
     *
     * @param content 正文
     * @param bizKey  业务ID
     * @return 过滤事件{@link BaseCensorResult}
     */
    public Observable<BaseCensorResult> censorContent(final String content, String bizKey) {
        // Same error-level log as censorTitle, this time of the full body text.
        Log.e("censor", "censorContent:" + content);
        // Same short path as for titles: one CensorNotConfig, then completion.
        if (!isCensorModuleAvailable()) {
            return Observable.create(new Observable.OnSubscribe<BaseCensorResult>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super BaseCensorResult> subscriber) {
                    subscriber.onNext(new CensorNotConfig());
                    subscriber.onCompleted();
                }
            });
        }
        // Same request chain as censorTitle, but built from the body text. Results are read from
        // the bean's word mode instead of its title mode.
        return CensorFilter.getInstance(AppFactory.instance().getIApfApplication().getApplicationContext())
                .getCensorWordObservable(content, imGroupType, 1, bizKey, "")
                .observeOn(Schedulers.io())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SensitiveWordBean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<? extends SensitiveWordBean> call(Throwable throwable) {
                        // As with titles, a failure becomes a null bean and ends up as
                        // CensorNotConfig.
                        return Observable.just(null);
                    }
                })
                .map(new Func1<SensitiveWordBean, BaseCensorResult>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public BaseCensorResult call(SensitiveWordBean bean) {
                        BaseCensorResult ret = null;

                        if (bean == null) {
                            ret = new CensorNotConfig();
                        } else {
                            // Unlike the title mapping, any word mode other than FORBID_PROMPT,
                            // FORBID_UNPROMPT or NONE falls through to the replace branch. For
                            // example, an unrecognised mode string with a sensitive hit yields
                            // CensorWithReplace(true, content, content).
                            Log.e("censor", "result:" + bean.getWordMode());
                            if (bean.getWordMode().equalsIgnoreCase(CensorSdkConfig.FORBID_PROMPT)) { //禁止发送并提示
                                if (bean.isContainSensitive()) {
                                    ret = new CensorWithNotify(true, content);
                                } else {
                                    ret = new CensorWithNotify(false, content);
                                }
                            } else if (bean.getWordMode().equalsIgnoreCase(CensorSdkConfig.FORBID_UNPROMPT) ||
                                    bean.getWordMode().equalsIgnoreCase(CensorSdkConfig.NONE)) { //禁止发送不提示
                                // Passes the sensitive flag straight through, which gives the same
                                // result as the two-branch form used for titles.
                                ret = new CensorWithoutNotify(bean.isContainSensitive(), content);
                            } else {
                                if (bean.isContainSensitive()) {
                                    ret = new CensorWithReplace(true, content, content);
                                } else {
                                    ret = new CensorWithReplace(false, content, content);
                                }
                            }
                        }
                        return ret;
                    }
                });
    }

    /**
     * 检查敏感词过滤组件是否存在
     *
     * @return 组件是否存在
     */
    public boolean isCensorModuleAvailable() {
        if (!TextUtils.isEmpty(censorModuleName)) {
            // Reports whether the filter component is registered with the application framework;
            // both censor methods call this first on every request.
            return AppFactory.instance().getIApfComponent().componentExist(censorModuleName, Boolean.valueOf(false));
        }
        return false;
    }
}
