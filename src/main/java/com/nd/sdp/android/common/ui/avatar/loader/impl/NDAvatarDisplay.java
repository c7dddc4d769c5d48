/*
 * Loads an avatar into an ImageView through a fluent builder and, when the avatar is the signed-in
 * user's own, reloads it each time the hosting activity resumes. into() first cancels the earlier
 * request stored on the view and tags the view with the id and uid. It then registers or
 * unregisters with a shared ListenerFragment. Finally it runs an Rx chain that optionally
 * invalidates the cache on an io thread, measures the view on the main thread, picks a size and
 * hands the url to the image loader. onResume replays into() on the same view.
 */
package com.nd.sdp.android.common.ui.avatar.loader.impl;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nd.android.skin.loader.SkinManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.ui.avatar.compat.ListenerFragment;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.transformation.CircleTransformation;
import com.nd.sdp.android.common.ui.avatar.transformation.SquareTransformation;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.android.common.urlfactory.image.Utils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NDAvatarDisplay extends NDAvatarLoader<NDAvatarDisplay> implements ListenerFragment.OnFragmentResume {

    /**
     * Set by into(). listenOnResume, isSelf and onResume all read it, so none of them may run
     * before into() has been called.
     */
    private ImageView mImageView;
    private boolean mDisableAutoRefresh = false;
    /**
     * Tells a listener that was set, even to null, apart from none at all. Only when one was set
     * does into() replace the view's click listener; a null listener then makes clicks do nothing.
     */
    private boolean isSetClickListener = false;
    private OnAvatarClickListener mOnClickListener = null;
    private Drawable mPlaceHolder;

    private static final String TAG_SDP_AVATAR_FRAGMENT = "sdp_avatar_fragment";

    public NDAvatarDisplay(Context context) {
        super(context);
        // Starts with the default circular avatar from the current skin; placeHolder() replaces
        // it.
        mPlaceHolder = CommonSkinUtils.getDrawable(R.drawable.common_ui_avatar_ic_circle_default);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NDAvatarDisplay placeHolder(Drawable drawable) {
        mPlaceHolder = drawable;
        return this;
    }

    /**
     * Must be called before into(), which falls back to CircleTransformation only when no
     * transformation has been set.
     */
    public NDAvatarDisplay noCircle() {
        mTransformation = new SquareTransformation();
        return this;
    }

    public NDAvatarDisplay clickListener(OnAvatarClickListener clickListener) {
        mOnClickListener = clickListener;
        isSetClickListener = true;
        return this;
    }

    /**
     * Makes listenOnResume return at once, so the avatar loads only once even for the current
     * user. Any earlier registration on the view is left as it is.
     */
    public NDAvatarDisplay disableAutoRefresh() {
        mDisableAutoRefresh = true;
        return this;
    }

    public void into(final ImageView imageView) {
        mImageView = imageView;
        // A view reused for another avatar still carries the previous load's subscription.
        // Unsubscribing keeps that older load from reaching loadImage after this one.
        Object tag = imageView.getTag(R.id.sdp_common_avatar_imageview_request_tag);
        if (tag != null) {
            Subscription subscription = (Subscription) tag;
            subscription.unsubscribe();
        }

        if (mTransformation == null) {
            mTransformation = new CircleTransformation();
        }

        // isSelf and onResume read these tags later, so they must be set before listenOnResume
        // runs.
        imageView.setTag(R.id.sdp_common_avatar_imageview_tag, mUrlFactory.getId());
        imageView.setTag(R.id.sdp_common_avatar_imageview_tag_uid, mUid);

        if (isSetClickListener) {
            imageView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onAvatarClick(v, mUid, mUrlFactory);
                    }
                }
            });
        }

        listenOnResume();

        // observeOn(io) moves the cache step off the main thread. The later observeOn(mainThread)
        // brings measuring and loading back, since both touch the view.
        Subscription subscription = Observable.just(imageView)
            .observeOn(Schedulers.io())
            .flatMap(new Func1<ImageView, Observable<ImageView>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Observable<ImageView> call(final ImageView imageView) {
                    // The invalidation result is ignored. Mapping it back to the view only makes
                    // the chain wait until invalidation has emitted.
                    if (mInvalidateCache) {
                        return forceInvalidateCache(mContext, mUid, mUrlFactory)
                            .map(new Func1<Boolean, ImageView>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public ImageView call(Boolean aBoolean) {
                                    return imageView;
                                }
                            });
                    }
                    return Observable.just(imageView);
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(new Func1<ImageView, Observable<Integer>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Observable<Integer> call(final ImageView imageView) {
                    // A view that is already laid out reports its width at once; otherwise the
                    // width is awaited below.
                    if (imageView.getWidth() > 0) {
                        return Observable.just(imageView.getWidth());
                    }

                    return Observable.create(new Observable.OnSubscribe<Integer>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(final Subscriber<? super Integer> subscriber) {

                            // The pre-draw listener stays attached until a draw pass sees a
                            // non-zero width. It then removes itself and emits that width once,
                            // and returning true never cancels the draw. A view that is never
                            // drawn never emits, so no load happens.
                            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                                .OnPreDrawListener() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public boolean onPreDraw() {
                                    int width = imageView.getWidth();
                                    if (width != 0) {
                                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                                        subscriber.onNext(width);
                                        subscriber.onCompleted();

                                    }
                                    return true;
                                }
                            });

                        }
                    });

                }
            })
            .map(new Func1<Integer, Integer>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Integer call(Integer viewSize) {
                    // A positive mForceSize overrides the measured width. Either value goes
                    // through Utils.getSizeFromWidth to the size passed to the url factory. For
                    // example, a 120-pixel view with mForceSize 0 asks for the size chosen for
                    // width 120.
                    if (mForceSize <= 0) {
                        return Utils.getSizeFromWidth(viewSize).getSize();
                    } else {
                        return Utils.getSizeFromWidth(mForceSize).getSize();
                    }
                }
            })
            .subscribe(new Action1<Integer>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Integer size) {
                    // Runs on the main thread with a url built from the uid and the chosen size.
                    mAvatarImageLoader.loadImage(mContext, mUrlFactory.getUrl(mUid, size), mPlaceHolder, imageView,
                        mTransformation);
                }
            }, new Action1<Throwable>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Throwable throwable) {
                    // Errors are only printed; the view is left as it was.
                    throwable.printStackTrace();
                }
            });

        // Stored so the next into() on this view can unsubscribe it. The chain is asynchronous
        // after observeOn, so subscribe returns before any image arrives.
        mImageView.setTag(R.id.sdp_common_avatar_imageview_request_tag, subscription);
        try {
            // The description text comes from the system skin context. A missing resource is
            // logged and leaves the description unchanged.
            Context context = SkinManager.getInstance().getSystemSkinContext().getContext();
            String contentDesc = context.getResources().getString(R.string.avatar_content_desc);
            mImageView.setContentDescription(contentDesc);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * All self avatars in an activity share one ListenerFragment, found by TAG_SDP_AVATAR_FRAGMENT
     * and added to the content view. Each ImageView's listener tag holds the display object it
     * last registered, so rebinding a view replaces its registration instead of adding another.
     */
    private void listenOnResume() {
        if (mDisableAutoRefresh) {
            return;
        }

        if (isSelf(mUid)) {
            // 添加FragmentResume 监听
            Object obj = mImageView.getTag(R.id.sdp_common_avatar_imageview_listener_tag);
            FragmentActivity act = getActivityFromView(mImageView);
            if (act != null) {
                ListenerFragment listenerFragment = (ListenerFragment) act.getSupportFragmentManager().findFragmentByTag
                    (TAG_SDP_AVATAR_FRAGMENT);
                // A fragment whose add transaction has not run yet is kept on the content view.
                View content = act.findViewById(android.R.id.content);
                if (listenerFragment == null && content != null
                    && content.getTag(R.id.sdp_common_avatar_imageview_listener_tag) instanceof ListenerFragment) {
                    listenerFragment = (ListenerFragment) content.getTag(R.id.sdp_common_avatar_imageview_listener_tag);
                }
                // Drops the display object that an earlier into() registered for this view before
                // adding this one.
                if (listenerFragment != null && obj != null && obj instanceof ListenerFragment.OnFragmentResume) {
                    listenerFragment.removeOnFragmentResume((ListenerFragment.OnFragmentResume) obj);
                }
                if (listenerFragment == null) {
                    listenerFragment = new ListenerFragment();
                    // commitAllowingStateLoss avoids an exception when the activity has already
                    // saved its state, at the cost that the add may be lost on restore.
                    act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, listenerFragment,
                        TAG_SDP_AVATAR_FRAGMENT).commitAllowingStateLoss();
                    if (content != null) {
                        content.setTag(R.id.sdp_common_avatar_imageview_listener_tag, listenerFragment);
                    }
                }
                listenerFragment.addOnFragmentResume(this);
                mImageView.setTag(R.id.sdp_common_avatar_imageview_listener_tag, this);
            }
        } else {
            // 删除FragmentResume 监听
            Object listener = mImageView.getTag(R.id.sdp_common_avatar_imageview_listener_tag);
            // A view rebound from the current user to someone else unregisters its old display
            // object. The tag is cleared only when the fragment was found.
            if (listener != null && listener instanceof ListenerFragment.OnFragmentResume) {
                FragmentActivity act = getActivityFromView(mImageView);
                if (act != null) {
                    ListenerFragment listenerFragment = (ListenerFragment) act.getSupportFragmentManager()
                        .findFragmentByTag
                            (TAG_SDP_AVATAR_FRAGMENT);
                    if (listenerFragment != null) {
                        listenerFragment.removeOnFragmentResume((ListenerFragment.OnFragmentResume) listener);
                        mImageView.setTag(R.id.sdp_common_avatar_imageview_listener_tag, null);
                    }
                }
            }
        }

    }

    /**
     * True only when the view's id tag, set from mUrlFactory.getId() in into(), equals the literal
     * "com.nd.sdp.common.avatar.user" and the uid equals the current user's id as a string. For
     * example, uid "1001" with current user 1001 matches. A null uid throws.
     */
    private boolean isSelf(String uid) {
        return "com.nd.sdp.common.avatar.user".equals(mImageView.getTag(R.id
            .sdp_common_avatar_imageview_tag)) && uid.equals(String.valueOf(UCManager.getInstance()
            .getCurrentUserId()));
    }

    private FragmentActivity getActivityFromView(View view) {
        FragmentActivity act = null;
        Context context = view.getContext();
        // Unwraps ContextWrapper layers until it reaches a FragmentActivity. A chain without one,
        // or a context that is not a wrapper, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return act;
    }

    @Override
    public void onResume(ListenerFragment listenerFragment) {
        // Reads the uid tag rather than mUid, because another display object may have rebound the
        // view since this one registered.
        Object uid = mImageView.getTag(R.id.sdp_common_avatar_imageview_tag_uid);
        if (uid != null && uid instanceof String) {

            String uidStr = (String) uid;
            // When the view no longer shows the current user, the shared fragment is removed from
            // the activity. Its content-view tag is cleared only if it still points to that
            // fragment.
            if (!isSelf(uidStr)) {
                FragmentActivity act = getActivityFromView(mImageView);
                if (act != null) {
                    act.getSupportFragmentManager().beginTransaction().remove(listenerFragment)
                        .commitAllowingStateLoss();
                    View content = act.findViewById(android.R.id.content);
                    if (content != null && content.getTag(R.id.sdp_common_avatar_imageview_listener_tag)
                        == listenerFragment) {
                        content.setTag(R.id.sdp_common_avatar_imageview_listener_tag, null);
                    }
                }
                return;
            }

            // Reloads with this object's settings, including mInvalidateCache, and registers again
            // through listenOnResume.
            into(mImageView);
        }
    }

    /**
     * Receives the clicked view together with this display's uid and url factory as they are at
     * click time.
     */
    public interface OnAvatarClickListener {
        void onAvatarClick(View view, String uid, UrlFactory urlFactory);
    }

}
