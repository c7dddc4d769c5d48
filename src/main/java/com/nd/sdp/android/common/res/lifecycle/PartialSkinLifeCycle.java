/*
 * Base for activity lifecycles that apply a skin from a file path supplied by the subclass. On
 * attach it wraps the base context with Skin and registers, once per process, a callback that
 * empties the Resources cache on memory trim. After the theme is applied, it loads the skin file
 * into a Resources object on an io thread and waits at most 30 ms. It then initialises the
 * activity's Skin with the result, or with the system skin context if nothing is ready yet. Loaded
 * Resources are shared across activities in a static map keyed by path and guarded by the class
 * lock.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatDelegate;

import com.nd.android.skin.Skin;
import com.nd.android.skin.loader.ResourcesWrapper;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.util.PackageUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public abstract class PartialSkinLifeCycle extends SkinLifeCycleAdapter
        implements ISkinLifeCycle {

    /**
     * Created and registered on the application context by the first activity attach; a non-null
     * value means registration is done.
     */
    private static ComponentCallbacks2 sComponentCallbacks2;

    /**
     * Keyed by skin file path. It is written from the io thread and read from the main thread, so
     * every access holds the PartialSkinLifeCycle.class lock.
     */
    private static ArrayMap<String, Resources> sResourcesCache = new ArrayMap<>();

    /**
     * 提供换肤资源文件路径，例如：应用当前Activity换肤资源文件路径或者全局依赖组件换肤资源路径
     * <p>例如：这个业务组件
     * 依赖了全局皮肤a以及共同的资源ids换肤库b，并根据当前Activity跟登录用户提供了对应的皮肤资源support路径，
     * 当业务组件的Activity相关的支持皮肤都通过页面生命周期管理，进行换肤处理。那么业务组件的Activity均可使用同一个
     * 这样的PartialSkinLifeCycle进行处理。
     * </p>
     */
    protected abstract String getActivitySkinPath();

    /**
     * <p>释放键值分配的换肤资源</p>
     */
    @Override
    public void onActivityDestroyed(CommonBaseCompatActivity activity) {
        Skin skin = Skin.getSkin(activity);
        if (skin != null) {
            // Skin.getSkin can return null if the context was not wrapped, so destroy is called
            // only when a Skin exists.
            skin.destroy();
        }
    }

    @Override
    public Context onAttachBaseContext(CommonBaseCompatActivity activity, Context baseContext) {
        if (sComponentCallbacks2 == null) {
            sComponentCallbacks2 = new ResourcesCacheComponentCallbacks2();
            baseContext.getApplicationContext().registerComponentCallbacks(sComponentCallbacks2);
        }
        return Skin.wrap(baseContext);
    }

    @Override
    public void onThemeApplyComplete(CommonBaseCompatActivity activity, int pageKey) {
        // Null when the path is null, the file is missing, or loading fails or takes longer than
        // 30 ms on the first visit.
        SkinContext skinContext = loadSkinContextAsync(activity, getActivitySkinPath());

        if (skinContext == null) {
            skinContext = SkinManager.getInstance().getSystemSkinContext();
        }

        AppCompatDelegate delegate = activity.getDelegate();
        Skin skin = Skin.getSkin(activity);
        if (skin != null) {
            // Binds the chosen skin context and pageKey to the activity's Skin, then routes menu
            // inflation through that skin.
            skin.init(activity, skinContext, delegate, pageKey);
            activity.replaceMenuInjector(new SkinMenuInjector(skin));
        }
    }

    private static ResourcesWrapper loadResourceSyncAndCache(Context ctx, String path) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // A fresh AssetManager is pointed at the skin file through the addAssetPath method, which
        // is reached by reflection.
        AssetManager assetManager = AssetManager.class.newInstance();
        //noinspection JavaReflectionMemberAccess
        Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
        addAssetPath.invoke(assetManager, path);

        Resources originRes = ctx.getResources();
        // The display metrics and configuration are taken from the calling context, so the skin's
        // dimensions resolve for the current screen.
        Resources res = new Resources(assetManager, originRes.getDisplayMetrics(), originRes.getConfiguration());

        //FIXME: 获取皮肤的package name, 是否可以这么做
        String pkgName = PackageUtils.getPackageName(ctx, path);
        ResourcesWrapper wrappedRes = new ResourcesWrapper(res, pkgName);
        synchronized (PartialSkinLifeCycle.class) {
            // Caching under the path is what gives the result to the waiting caller, since onNext
            // ignores the value it receives.
            sResourcesCache.put(path, wrappedRes);
        }

        return wrappedRes;
    }

    private static Resources getCachedResources(String path) {
        synchronized (PartialSkinLifeCycle.class) {
            return sResourcesCache.get(path);
        }
    }

    private static SkinContext loadSkinContextAsync(final Context ctx, final String path) {
        // A cache hit skips file access and the wait altogether.
        Resources res = getCachedResources(path);
        if (res == null) {
            if (path != null && new File(path).exists()) {
                //CountDownLatch may not be good for thread reuse
                final CountDownLatch latch = new CountDownLatch(1);
                //start thread to read file. countdown on load
                //oncomplete
                Observable.create(new Observable.OnSubscribe<Resources>() {
                    @Override
                    public void call(Subscriber<? super Resources> subscriber) {
                        try {
                            // The file is checked again on the worker thread. If it has gone,
                            // FileNotFoundException goes to onError and the latch is released.
                            if (new File(path).exists()) {
                                subscriber.onNext(loadResourceSyncAndCache(ctx, path));
                                subscriber.onCompleted();
                            } else {
                                throw new FileNotFoundException(path);
                            }
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .subscribe(new Observer<Resources>() {
                            @Override
                            public void onCompleted() {
                                latch.countDown();
                            }

                            @Override
                            public void onError(Throwable e) {
                                latch.countDown();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(Resources resources) {

                            }
                        });
                //max wait for 30ms
                try {
                    // If 30 ms pass first, the caller goes on without the skin. The background
                    // load still finishes and caches, so a later activity using the same path gets
                    // it at once.
                    latch.await(30, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The result is read back from the cache, not from the Observable; a load that has
                // not finished leaves res null.
                res = getCachedResources(path);
            }
        }

        if (res != null) {
            String pkgName = PackageUtils.getPackageName(ctx, path);
            // The package name read from the skin file is passed so that lookups by resource name
            // use the skin package.
            return SkinContextFactory.getInstance().createByResources(ctx, res, pkgName);
        } else {
            return null;
        }
    }

    /**
     * 内存紧张时清除资源缓存。
     */
    private static class ResourcesCacheComponentCallbacks2 implements ComponentCallbacks2 {

        @Override
        public void onTrimMemory(int level) {
            synchronized (PartialSkinLifeCycle.class) {
                // The whole cache is cleared at every trim level; the next activity reloads from
                // the file.
                sResourcesCache.clear();
            }
        }
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }
        @Override
        public void onLowMemory() {
        }
    }
}
