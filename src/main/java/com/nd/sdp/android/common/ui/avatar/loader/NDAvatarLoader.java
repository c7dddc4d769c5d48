package com.nd.sdp.android.common.ui.avatar.loader;

import android.content.Context;

import com.nd.sdp.android.common.ui.avatar.imageloader.IAvatarImageLoader;
import com.nd.sdp.android.common.ui.avatar.imageloader.MonetAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.loader.impl.NDAvatarDisplay;
import com.nd.sdp.android.common.ui.avatar.loader.impl.NDAvatarGet;
import com.nd.sdp.android.common.ui.avatar.transformation.CircleTransformation;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UserAvatarUrlFactory;
import com.nd.smartcan.content.CsManager;
import com.velsavan.android.monet.core.transformation.Transformation;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Avatars: {@code with(context).uid(uid).into(imageView)} shows one, {@code withSync(context)...get()}
 * loads one as a bitmap. An avatar is a user's unless another url factory is given, round unless
 * another transformation is, and sized to its view unless a size is forced.
 */
public abstract class NDAvatarLoader<T extends NDAvatarLoader<T>> {

    private static final IAvatarImageLoader sImageLoader = new MonetAvatarLoader();

    protected final Context mContext;
    protected String mUid;
    protected UrlFactory mUrlFactory = new UserAvatarUrlFactory();
    protected Transformation mTransformation;
    protected int mForceSize;
    protected boolean mInvalidateCache;
    protected final IAvatarImageLoader mAvatarImageLoader = sImageLoader;

    protected NDAvatarLoader(Context context) {
        mContext = context;
    }

    public static NDAvatarDisplay with(Context context) {
        return new NDAvatarDisplay(context);
    }

    public static NDAvatarGet withSync(Context context) {
        return new NDAvatarGet(context);
    }

    public static Transformation getCircleTransformation(Context context) {
        return new CircleTransformation();
    }

    /** Forgets the cached images of the avatar, at every size. */
    public static void invalidateAvatar(Context context, String uid, UrlFactory urlFactory) {
        for (CsManager.CS_FILE_SIZE size : CsManager.CS_FILE_SIZE.values()) {
            sImageLoader.invalidCache(context, urlFactory.getUrl(uid, size.getSize()));
        }
    }

    /** Forgets the cached images of the user's avatar. */
    public static void invalidateUserAvatar(Context context, String uid) {
        invalidateAvatar(context, uid, new UserAvatarUrlFactory());
    }

    /** {@link #invalidateAvatar} when subscribed to. */
    protected static Observable<Boolean> forceInvalidateCache(final Context context, final String uid,
                                                             final UrlFactory urlFactory) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                invalidateAvatar(context, uid, urlFactory);
                return Boolean.TRUE;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T uid(String uid) {
        mUid = uid;
        return self();
    }

    public T uid(long uid) {
        return uid(String.valueOf(uid));
    }

    public T urlFactory(UrlFactory urlFactory) {
        if (urlFactory != null) {
            mUrlFactory = urlFactory;
        }
        return self();
    }

    public T transform(Transformation transformation) {
        mTransformation = transformation;
        return self();
    }

    /** The width the image is chosen for (0 or less: the view's width). */
    public T forceSize(int size) {
        mForceSize = size;
        return self();
    }

    /** Drops the cached avatar first, so it is fetched again. */
    public T invalidateCache() {
        mInvalidateCache = true;
        return self();
    }
}
