/*
 * Turns messages that carry a language template and resource ids into text for the device
 * language, using a per-language cache DAO first and the server DAO when the cache falls short.
 * When no translation is needed, formatResources emits the current content. When the cached
 * template and resources cover every id, it substitutes synchronously. Otherwise it emits the
 * current content flagged false, then fetches, caches and substitutes on the io scheduler and
 * emits on the main thread. Parameter substitution always runs before resource substitution, and
 * the single cache DAO is created lazily and reset whenever the requested language changes.
 */
package nd.sdp.android.im.sdk.multiLanguage;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.android.coresdk.message.multiLanguage.ILocale;
import com.nd.android.coresdk.message.multiLanguage.IReplace;
import com.nd.android.coresdk.message.multiLanguage.IResourceCacheDao;
import com.nd.android.coresdk.message.multiLanguage.IResourceDao;
import com.nd.android.coresdk.message.multiLanguage.LanguageResourceInfo;
import com.nd.android.coresdk.message.multiLanguage.LanguageResourceResult;
import com.nd.android.coresdk.message.multiLanguage.LanguageTemplate;
import com.nd.android.coresdk.message.multiLanguage.LanguageTemplateResult;
import com.nd.android.coresdk.message.multiLanguage.ResourceDao;
import com.nd.android.coresdk.message.multiLanguage.ResourcesCacheDao;
import com.nd.android.coresdk.message.multiLanguage.impl.DefaultLocale;
import com.nd.android.coresdk.message.multiLanguage.impl.DefaultParamReplaceImpl;
import com.nd.android.coresdk.message.multiLanguage.impl.DefaultReplaceImpl;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageResource;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageTemplate;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_SupportLanguage;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 多语言处理类。<br>
 * 可正常使用内置的单例处理类,<br>
 * 也可有外部自己实现 {@link IResourceCacheDao} 和 {@link #setResourceCacheDao(IResourceCacheDao)} 来处理
 */

public final class LanguageManager {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LanguageManager instance;
    /**
     * Created lazily by getResourcesCacheDao and shared by all languages; that method resets it
     * whenever the requested language differs from its current one.
     */
    private IResourceCacheDao resourcesCacheDao;
    /**
     * Remote source for templates and resources; the constructor installs a ResourceDao, and
     * setResourceDao can replace it with any non-null DAO.
     */
    private IResourceDao resourceDao;
    private IReplace replace;
    private IReplace paramReplace;
    /**
     * Supplies the language for every lookup; it is read again on each call, so setLocale takes
     * effect on the next formatResources call.
     */
    private ILocale locale;

    public static LanguageManager getInstance() {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager();
                }
            }
        }
        return instance;
    }

    public LanguageManager() {
        if (resourceDao == null) {
            resourceDao = new ResourceDao();
        }
        this.replace = new DefaultReplaceImpl();
        this.paramReplace = new DefaultParamReplaceImpl();
        this.locale = new DefaultLocale();
    }

    /**
     * Each of the three setters ignores null, so a null argument never clears an existing
     * implementation.
     */
    public void setResourceDao(IResourceDao resourceDao) {
        if (resourceDao != null) {
            this.resourceDao = resourceDao;
        }
    }

    public void setResourceCacheDao(IResourceCacheDao cacheDao) {
        if (cacheDao != null) {
            this.resourcesCacheDao = cacheDao;
        }
    }

    public void setLocale(ILocale locale) {
        if (locale != null) {
            this.locale = locale;
        }
    }

    /*
    获取多语言的String Array
     */
    protected LanguageResourceResult getLanguageResourceFromServer(String[] resIds) throws ResourceException {
        return resourceDao.getLanguageResource(resIds);
    }

    /*
        获取一个多语言模板
         */
    protected LanguageTemplateResult getLanguageTemplateFromServer(String id) throws ResourceException {
        // The DAO takes an array, so the single id is wrapped in a one-element array.
        String[] idss = new String[1];
        idss[0] = id;
        return resourceDao.getLanguageTemplate(idss);
    }

    public void saveResources(String language, List<LanguageResourceInfo> list) {
        // Going through getResourcesCacheDao first switches the shared cache to this language, so
        // the list is stored under it.
        IResourceCacheDao resourcesCacheDao = getResourcesCacheDao(language);
        resourcesCacheDao.saveLanguageResources(list);
    }

    /**
     * 根据资源id获取不同语言的String
     */
    protected Map<String, String> getLanguageResources(String language, String[] resIds) {
        IResourceCacheDao resourcesCacheDao = getResourcesCacheDao(language);
        return resourcesCacheDao.getLanguageResources(resIds);
    }

    /**
     * 存储语言模板
     */
    protected void saveLanguageTemplate(String language, List<LanguageTemplate> templates) {
        IResourceCacheDao resourcesCacheDao = getResourcesCacheDao(language);
        resourcesCacheDao.saveLanguageTemplate(templates);
    }

    /*
    获取一个语言模板
     */
    protected String getLanguageTemplate(String language, String templateId) {
        IResourceCacheDao resourcesCacheDao = getResourcesCacheDao(language);
        return resourcesCacheDao.getLanguageTemplate(templateId);
    }

    /**
     * 使用默认的替换实现进行格式化显示
     *
     * @param templateContent  模板内容
     * @param currentContent   当前显示的内容
     * @param supports         国际化支持语言丶默认语言
     * @param languageTemplate 资源列表
     * @return 处理后的内容和结果
     */
    public Observable<Pair<Boolean, CharSequence>> formatResources(MessageHeader_LanguageTemplate templateContent, CharSequence currentContent,
                                                                   MessageHeader_SupportLanguage supports, MessageHeader_LanguageResource languageTemplate) {
        return formatResources(templateContent, currentContent, supports, languageTemplate, replace, paramReplace);
    }

    /**
     * 获取模板
     * 1. 先从本地缓存取
     * 2. 没有则从服务端获取并缓存
     */
    private CharSequence resolveLanguageTemplate(String templateId) throws Exception {
        CharSequence ret = null;
        // The cache for the current locale language is tried first; an empty or null result falls
        // through to the server.
        String resultTemplate = getLanguageTemplate(locale.getLanguage(), templateId);// 尝试去数据库拿
        if (TextUtils.isEmpty(resultTemplate)) {
            LanguageTemplateResult languageTemplateResult = getLanguageTemplateFromServer(templateId);
            if (languageTemplateResult != null) {
                // Parsing picks the entries for the current language. All of them are cached, even
                // an empty list, and only the first one's template is returned.
                List<LanguageTemplate> languageTemplates = languageTemplateResult.parseLanguageTemplate(locale.getLanguage());
                saveLanguageTemplate(locale.getLanguage(), languageTemplates);
                if (languageTemplates.size() > 0) {
                    resultTemplate = languageTemplates.get(0).getTemplate();
                }
            }
        }
        // If neither the cache nor the server yields a template, the cached value (empty or null)
        // is returned as is instead of throwing.
        ret = resultTemplate;
        return ret;
    }

    private Observable<CharSequence> createTemplateObservable(final String templateId) {
        // An empty id short-circuits to an empty string without touching the cache or the server.
        // Otherwise the lookup runs at subscribe time on whatever scheduler the caller picks, and
        // any exception becomes onError.
        return TextUtils.isEmpty(templateId) ? Observable.just("") : Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {
                try {
                    CharSequence templateContent = resolveLanguageTemplate(templateId);
                    subscriber.onNext(templateContent);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 格式化多语言内容
     * 1.本地缓存的模板和资源充足时，直接同步替换
     * 2.否则先发出原内容，再异步获取模板和资源，替换后发出结果
     *
     * @param paramReplace 模板参数的替换实现
     */
    public Observable<Pair<Boolean, CharSequence>> formatResources(final MessageHeader_LanguageTemplate templateContent, final CharSequence currentContent,
                                                                   final MessageHeader_SupportLanguage supports, MessageHeader_LanguageResource languageTemplate,
                                                                   final IReplace replace, final IReplace paramReplace) {
        // Read once here; the deferred resource load reads the locale again when it is subscribed.
        String language = locale.getLanguage();
        Observable<Pair<Boolean, CharSequence>> ret;
        //不需要或无法转换语言时，直接返回原内容
        if (supports == null || supports.isDefaultLocale(language) || templateContent == null || TextUtils.isEmpty(templateContent.getValue())
                || !supports.isSupportLocal(language) || replace == null || paramReplace == null) {
            // For example, a null supports header, the default language, or a missing template id
            // each give a single (true, currentContent).
            ret = Observable.just(Pair.create(true, currentContent)).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate());
        } else {
            // A missing resource header is replaced by an empty one, so a template with no
            // resource ids can still be formatted.
            if (languageTemplate == null) {
                languageTemplate = new MessageHeader_LanguageResource();
            }
            final MessageHeader_LanguageResource resourceSnapshot = languageTemplate;
            String templateId = templateContent.getValue();
            String template = getLanguageTemplate(language, templateId);
            String[] resIds = new String[resourceSnapshot.getResIds().size()];
            resourceSnapshot.getResIds().toArray(resIds);
            Map<String, String> languageResources = getLanguageResources(language, resIds);
            // The cache path is used only if the template is cached and the map holds exactly as
            // many non-null entries as there are ids. For example, ids [a, b] with cached {a: x}
            // gives size 1, not 2, so the server path is used.
            if (!TextUtils.isEmpty(template) && languageResources != null
                    && languageResources.size() == resourceSnapshot.getResIds().size() && !languageResources.containsValue(null)) {
                // 当且仅当缓存的资源充足时
                ret = Observable.just(template).map(new Func1<String, CharSequence>() {
                    @Override
                    public CharSequence call(String template) {
                        // Header parameters are substituted first and the cached language strings
                        // second, all on the calling thread.
                        return paramReplace.replace(template, resourceSnapshot.getResourceMap());
                    }
                }).map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence s) {
                        return replace.replace(s, languageResources);
                    }
                }).map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(CharSequence s) {
                        return Pair.create(true, s);
                    }
                }).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate());
            } else {
                // The false flag marks the untranslated placeholder. It is merged with the async
                // pipeline, so subscribers get (false, original) synchronously on subscribe, then
                // on the main thread either (true, translated) or, on failure, (true, original).
                ret = Observable.just(Pair.create(false, currentContent));
                Observable<CharSequence> formatTemplateObservable = createTemplateObservable(templateId).map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence templateContent) {
                        Map<String, String> resourcesMap = resourceSnapshot.getResourceMap();
                        return paramReplace.replace(templateContent, resourcesMap);
                    }
                });
                Observable<Map<String, String>> loadResourcesObservable = loadResourcesObservable(resIds);
                //组合数据处理
                Observable<Pair<Boolean, CharSequence>> handle = Observable.combineLatest(formatTemplateObservable, loadResourcesObservable, new
                        Func2<CharSequence, Map<String, String>, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence templateContent, Map<String, String> languageResources) {
                        // combineLatest calls this only after both the template and the resources
                        // have emitted. Each source emits once, so one combined string results,
                        // and an error from either source fails the chain.
                        return replace.replace(templateContent, languageResources);
                    }
                }).map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(CharSequence res) {
                        return Pair.create(true, res);
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Pair<Boolean, CharSequence>>>() {
                    @Override
                    public Observable<? extends Pair<Boolean, CharSequence>> call(Throwable throwable) {
                        // A failure in the template fetch, the resource fetch or either
                        // replacement falls back to the original content flagged true, so the
                        // caller still gets a final value.
                        return Observable.just(Pair.create(true, currentContent));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                //默认值结果和处理后的数据合并
                ret = Observable.merge(ret, handle);
            }
        }
        return ret;
    }

    private Observable<Map<String, String>> loadResourcesObservable(final String[] resIds) {
        return Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                String language = locale.getLanguage();
                List<String> resources = new ArrayList<>();
                // Duplicates are dropped and first-seen order is kept; for example, [a, b, a]
                // becomes [a, b] before the server request.
                for (String resId : resIds) {
                    if (!resources.contains(resId)) {
                        resources.add(resId);
                    }
                }
                String[] resIds1 = new String[resources.size()];
                for (int i = 0; i < resIds1.length; i++) {
                    resIds1[i] = resources.get(i);
                }
                LanguageResourceResult languageResourceResult = null;
                try {
                    // A server error is printed and passed downstream as an error.
                    languageResourceResult = getLanguageResourceFromServer(resIds1);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    // Returning here means no onNext or onCompleted follows the error.
                    subscriber.onError(e);
                    return;
                }
                if (languageResourceResult != null) {
                    // parsStringList fills the info list and map for this language; both must be
                    // non-null for the result to be cached and emitted.
                    languageResourceResult.parsStringList(language);
                    if (languageResourceResult.getInfoMaps() != null && languageResourceResult.getInfoList() != null) {
                        saveResources(language, languageResourceResult.getInfoList());
                        subscriber.onNext(languageResourceResult.getInfoMaps());
                    } else {
                        throw new LanguageException("parsStringList error");
                    }
                } else {
                    // A null server result emits an empty map, so the replacement step has no
                    // strings to substitute.
                    subscriber.onNext(new HashMap<String, String>());
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 提供给用户替换对应的dao实现
     */
    @NonNull
    protected IResourceCacheDao getResourcesCacheDao(String currentLanguage) {
        // Locale.CHINA's language code, zh, is the fallback when no language is given.
        String defaultLanguage = Locale.CHINA.getLanguage();
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = defaultLanguage;
        }
        if (resourcesCacheDao == null) {
            resourcesCacheDao = new ResourcesCacheDao(currentLanguage);
        } else if (!currentLanguage.equals(resourcesCacheDao.getCurrentLanguage())) {
            // A language change resets the one shared DAO instead of creating another, so callers
            // that alternate between languages cause a reset on every switch.
            resourcesCacheDao.reset(currentLanguage);
        }
        return resourcesCacheDao;
    }

    /**
     * Unchecked, so it can be thrown from inside an OnSubscribe call without a throws clause.
     */
    public static class LanguageException extends RuntimeException {
        public LanguageException(String detailMessage) {
            super(detailMessage);
        }
    }
}
