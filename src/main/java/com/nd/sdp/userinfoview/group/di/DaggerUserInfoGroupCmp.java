package com.nd.sdp.userinfoview.group.di;

import android.content.Context;

import com.nd.ent.EntAppContext;
import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.internal.GroupRequestFactory;
import com.nd.sdp.userinfoview.group.internal.GroupViewManager;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.internal.UIVSOperator;
import com.nd.sdp.userinfoview.sdk.internal.cache.CacheDao;
import com.nd.sdp.userinfoview.sdk.internal.cache.ICacheDao;
import com.nd.sdp.userinfoview.sdk.internal.db.DbDao;
import com.nd.sdp.userinfoview.sdk.internal.db.DbHelper;
import com.nd.sdp.userinfoview.sdk.internal.db.IDbDao;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.InvalidDuration;
import com.nd.sdp.userinfoview.sdk.internal.di.SDKCmp;
import com.nd.sdp.userinfoview.sdk.internal.name.INameCache;
import com.nd.sdp.userinfoview.sdk.internal.name.NameCache;
import com.nd.sdp.userinfoview.sdk.internal.process.ProcessorManager;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.single.IUserInfoViewManager;
import com.nd.sdp.userinfoview.single.di.UserInfoViewCmp;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.internal.buffer.Buffer;
import com.nd.sdp.userinfoview.single.internal.buffer.IBuffer;
import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewManagerInternal;
import com.nd.sdp.userinfoview.single.internal.view.ViewManager;
import com.nd.sdp.userinfoview.single.internal.view.ViewManagerG;
import com.nd.sdp.userinfoview.single.internal.view.types.IFactory;
import com.nd.sdp.userinfoview.single.internal.view.types.ParticleFactory;
import com.nd.smartcan.accountclient.UCManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * The user info views' graph, written by hand in place of Dagger's generated component (no
 * annotation processor runs in this build): each binding is a singleton made on first use, by the
 * modules of the classes where they have one, and an @Inject field is filled by its type (or its
 * qualifier, AppContext or InvalidDuration); a Lazy field gets its value when first asked.
 */
public final class DaggerUserInfoGroupCmp implements UserInfoGroupCmp, UserInfoViewCmp, SDKCmp {
    /** A user's items stay valid for an hour. */
    private static final long INVALID_DURATION = 60 * 60 * 1000L;

    private final Map<Object, Object> mSingletons = new HashMap<>();

    DaggerUserInfoGroupCmp() {
    }

    @Override
    public IGroupViewManager manager() {
        return (IGroupViewManager) get(IGroupViewManager.class);
    }

    @Override
    public IGroupRequestFactory getDefaultParamsFactory() {
        return (IGroupRequestFactory) get(IGroupRequestFactory.class);
    }

    @Override
    public IProcessorManager processor() {
        return (IProcessorManager) get(IProcessorManager.class);
    }

    @Override
    public ILog iLog() {
        return (ILog) get(ILog.class);
    }

    @Override
    public long getCurrentUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    @Override
    public void inject(Object target) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Inject.class)) {
                    continue;
                }
                Object key = field.getType();
                if (field.isAnnotationPresent(AppContext.class)) {
                    key = AppContext.class;
                } else if (field.isAnnotationPresent(InvalidDuration.class)) {
                    key = InvalidDuration.class;
                }
                Object value;
                if (key == Lazy.class) {
                    final Object lazyKey = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    value = new Lazy<Object>() {
                        @Override
                        public Object get() {
                            return DaggerUserInfoGroupCmp.this.get(lazyKey);
                        }
                    };
                } else {
                    value = get(key);
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private Object get(Object key) {
        synchronized (mSingletons) {
            if (mSingletons.containsKey(key)) {
                return mSingletons.get(key);
            }
        }
        Object value = create(key);
        synchronized (mSingletons) {
            if (mSingletons.containsKey(key)) {
                return mSingletons.get(key);
            }
            mSingletons.put(key, value);
            return value;
        }
    }

    private Object create(Object key) {
        if (key == AppContext.class || key == Context.class) {
            return EntAppContext.instance.getAppContext();
        } else if (key == InvalidDuration.class || key == long.class) {
            return INVALID_DURATION;
        } else if (key == ILog.class) {
            return EntLog.instance().get("com.nd.sdp.userinfoview", "UIV");
        } else if (key == DbHelper.class) {
            return new DbHelper(EntAppContext.instance.getAppContext());
        } else if (key == IUIVSOperator.class) {
            return new UIVSOperator();
        } else if (key == ICacheDao.class) {
            return provide(new CacheDao.Module(), "dbDao");
        } else if (key == IDbDao.class) {
            return provide(new DbDao.Module(), "dbDao");
        } else if (key == INameCache.class) {
            return provide(new NameCache.Module(), "cache");
        } else if (key == IBuffer.class) {
            return provide(new Buffer.Module(), "buffer");
        } else if (key == IUserInfoViewManagerInternal.class || key == IUserInfoViewManager.class) {
            return provide(new ViewManager.Module(), "managerInternal");
        } else if (key == IViewManagerG.class) {
            return new ViewManagerG();
        } else if (key == IFactory.class) {
            return new ParticleFactory();
        } else if (key == IGroupViewManager.class || key == GroupViewManager.class) {
            return provide(new GroupViewManager.Module(), "managerImpl");
        } else if (key == IGroupRequestFactory.class) {
            return new GroupRequestFactory();
        } else if (key == IProcessorManager.class) {
            return new ProcessorManager();
        }
        throw new IllegalArgumentException("no binding for " + key);
    }

    /** Calls a module's provider method, as Dagger's generated factories do. */
    private static Object provide(Object module, String method) {
        try {
            Method provider = module.getClass().getDeclaredMethod(method);
            provider.setAccessible(true);
            return provider.invoke(module);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
