/*
 * Adapts monet load requests onto Glide. createGlideRequest picks a model (a file URI, a resource
 * id, a network URL through ProgressStreamModelLoader, or an empty string), bindingRequest
 * configures the builder, and doRequest puts it into an ImageView or Target. When a request checks
 * for modification, the listener posts a delayed, cache-bypassing re-fetch on the main-thread
 * handler. If that fetch reports new content, ProgressAdapter evicts the memory and disk entries
 * and reloadResource loads again into the original target. downloadFile and get block until a file
 * or bitmap is available.
 */
package com.velsavan.android.monet.glide;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.DiskCache;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.LoadResult;
import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.core.MemCache;
import com.velsavan.android.monet.core.MonetLogger;
import com.velsavan.android.monet.core.key.IKeyGenerator;
import com.velsavan.android.monet.core.target.NonTarget;
import com.velsavan.android.monet.glide.util.SignUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class GlideWorker implements LoadWorker {
    public static final String TAG = "Monet";
    /**
     * Static and bound to the main looper, so every instance's delayed modify checks run on the UI
     * thread, where Glide's into() calls are made.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Passed to each ProgressStreamModelLoader when it is built, so a replacement set through
     * setKeyGenerator only affects loaders created afterwards.
     */
    private IKeyGenerator mKeyGenerator = IKeyGenerator.DEFAULT;
    private DiskCache mDiskCache = new GlideDiskCache(this);
    private MemCache mMemCache = new GlideMemCache(this);

    public GlideWorker() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Class getTargetClass() {
        return Target.class;
    }

    @Override
    public DiskCache getDiskCache() {
        return mDiskCache;
    }

    @Override
    public MemCache getMemCache() {
        return mMemCache;
    }

    @Override
    public void doRequest(LoadRequest loadRequest) {
        DrawableTypeRequest glideRequest = createGlideRequest(loadRequest);
        if (glideRequest != null) {
            // The state is set only when a Glide request could be built; a request without a load
            // context leaves state and result untouched.
            loadRequest.setState(1);
            // The stored result is the Request Glide attached to the target, which
            // isRequestWorking later compares through checkResult.
            Target target = doRequest(glideRequest, loadRequest.getTarget());
            Request req = target.getRequest();
            loadRequest.setResult(req);
        }
    }

    private DrawableTypeRequest createGlideRequest(LoadRequest request) {
        DrawableTypeRequest glideRequest = null;
        LoadContext ctx = request.getLoadContext();
        if (ctx != null) {
            boolean isUrl = request.isUrlRequest();
            // isFile implies isUrl, so a "file:" URL is loaded as a Uri and never goes through the
            // progress loader.
            boolean isFile = isUrl && request.getUrl().startsWith("file:");
            Glide glide = Glide.get(ctx.getAppContext());
            RequestManager rm = Glide.with(ctx.getContext());

            if (isFile) {
                glideRequest = rm.load(Uri.parse(request.getUrl()));
            } else if (request.getRes() != 0) {
                glideRequest = rm.load(request.getRes());
            } else if (isUrl) {
                // The first fetch uses the request's own check-modify flag and false as the last
                // argument, whereas the re-fetches in reloadResource and checkModify pass true for
                // both.
                glideRequest = rm.using(new ProgressStreamModelLoader(
                        request.getLoadContext().getAppContext(),
                        new ProgressAdapter(request, this),
                        mKeyGenerator, request.isCheckModify(), false))
                        .load(request.getUrl());
            } else {
                // With neither URL nor resource, a request is still built and bound to the target
                // instead of returning null.
                glideRequest = rm.load("");
            }
            if (glideRequest != null) {
                bindingRequest(glide, rm, request, glideRequest, isUrl);
            }
        }
        return glideRequest;
    }

    private void bindingRequest(Glide glide, RequestManager rm, LoadRequest request, DrawableRequestBuilder glideRequest, boolean isUrl) {
        bindingRequest(glide, rm, request, glideRequest, isUrl, false);
    }

    /**
     * With isReload true, thumbnail and placeholder are skipped and the memory cache is always
     * bypassed, so the evicted, stale image cannot be served again.
     */
    private void bindingRequest(Glide glide, RequestManager rm, LoadRequest request, DrawableRequestBuilder glideRequest, boolean isUrl, boolean isReload) {
        //Bindingtransformation
        GlideBuilder.bindingTransformations(glide, request, glideRequest);

        //Bindinglistener
        bindingListener(rm, isUrl, request, glideRequest);

        //Bindingrequest sign
        if (isUrl) {
            // The signature becomes part of Glide's cache key, so a different sign for the same
            // URL misses older cached entries; a null sign keeps Glide's default key.
            String sign = SignUtil.genUrlSign(request.getUrl());
            if (sign != null) {
                glideRequest.signature(new StringSignature(sign));
            }
        }

        //Bindingdisk cache strategy
        if (request.isCacheSource()) {
            // ALL keeps both the source bytes and the decoded result on disk; otherwise the
            // builder's default strategy stays.
            glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        if (!isReload) {
            //Bindingthumbnail
            bindThumb(glideRequest, rm, request.getThumbnail());

            //Bindingmem cache strategy
            glideRequest.skipMemoryCache(request.isSkipMemoryCache());

            //BindingplaceHolder
            glideRequest.placeholder(request.getPlaceHolder());
        } else {
            glideRequest.skipMemoryCache(true);
        }

        //Bindingdecoder
        DecoderProvider.DecoderWrapper decoder = DecoderProvider.findDecoder(request.getLoadContext().getAppContext(), glide, request.getDecodeFormat());
        glideRequest.cacheDecoder(decoder.getCacheDecoder());
        glideRequest.decoder(decoder.getSourceDecoder());

        //Bindingpriority
        glideRequest.priority(isUrl ? Priority.NORMAL : Priority.IMMEDIATE);

        //Bindingerror
        glideRequest.error(request.getError());

        //Binding animation
        bindingAnim(request, glideRequest);
    }

    /**
     * The thumbnail string is loaded as its own request that shows until the main image arrives;
     * null leaves the builder unchanged.
     */
    private DrawableRequestBuilder bindThumb(DrawableRequestBuilder glideRequest, RequestManager rm, String thumb) {
        if (thumb != null) {
            return glideRequest.thumbnail(rm.load(thumb));
        } else {
            return glideRequest;
        }
    }

    @NonNull
    private <T> Target doRequest(DrawableRequestBuilder nodeRequest, T target) {
        Target curTarget;
        // An ImageView lets Glide wrap it in its own view target; any other object must already be
        // a Glide Target or the cast throws ClassCastException.
        if (target instanceof ImageView) {
            ImageView iv = (ImageView) target;
            curTarget = nodeRequest.into(iv);
        } else {
            curTarget = nodeRequest.into((Target) target);
        }
        return curTarget;
    }

    private void bindingAnim(LoadRequest request, DrawableRequestBuilder nodeRequest) {
        // An id of 0 means no animation, and dontAnimate also turns off Glide's default
        // cross-fade.
        if (request.getAnimId() != 0) {
            nodeRequest.animate(request.getAnimId());
        } else {
            nodeRequest.dontAnimate();
        }
    }

    private void bindingListener(RequestManager rm, boolean isUrlRequest, LoadRequest request, @NonNull DrawableRequestBuilder glideRequest) {
        bindingListener(rm, isUrlRequest, request, glideRequest, null);
    }

    /**
     * adapter is null for the first load and non-null only for checkModify's re-fetch, which
     * selects the reload branch in onResourceReady.
     */
    private void bindingListener(RequestManager rm, boolean isUrlRequest, LoadRequest request, @NonNull DrawableRequestBuilder glideRequest, final ProgressAdapter adapter) {
        glideRequest.listener(new RequestListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                request.handleError(e);
                // Returning false lets Glide go on to show the error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                boolean showResult = false;

                LoadResult.Builder builder = new LoadResult.Builder();
                // Only bitmap drawables contribute a bitmap; other drawables still report success,
                // with an empty result.
                if (resource != null && resource instanceof GlideBitmapDrawable) {
                    builder.bitmap(((GlideBitmapDrawable) resource).getBitmap());
                }
                request.handleSuccess(builder.build());

                if (request.isCheckModify()) {
                    boolean isRequestWorking = isRequestWorking(target, request);
                    // When the target now holds another, incomplete or cancelled request, no check
                    // or reload is started.
                    if (!isRequestWorking) {
                        showResult = !request.isShowResult();
                    } else if (adapter != null && request.hasCheckedRemote()) {
                        reloadResource(adapter, request, rm, target);
                        showResult = !request.isShowResult();
                    } else {
                        // A first resource not taken from memory counts as freshly fetched and is
                        // not checked again; memory hits and later resources schedule a check.
                        boolean freshLoad = !isFromMemoryCache && isFirstResource;
                        if (rm != null && !freshLoad && request.willCheckModify()) {
                            checkModify(rm, request, target);
                        }
                    }
                }
                return showResult;
            }
        });
    }

    private boolean isRequestWorking(Target target, LoadRequest request) {
        Request req = target.getRequest();
        // By precedence this is req == null || (complete && not cancelled && checkResult): a
        // target with no request counts as working, and a cancelled one never does.
        return req == null || req.isComplete() && !req.isCancelled() && request.checkResult(req);
    }

    private void reloadResource(ProgressAdapter adapter, LoadRequest request, RequestManager rm, Target target) {
        // hasModify holds the value from the re-fetch's last progress callback.
        if (adapter.isHasModify()) {
            ProgressAdapter pa = new ProgressAdapter(request, this);
            DrawableRequestBuilder update = rm.using(new ProgressStreamModelLoader(request.getLoadContext().getAppContext(),
                    pa, mKeyGenerator, true, true))
                    .load(request.getUrl());
            bindingRequest(Glide.get(request.getLoadContext().getAppContext()), rm, request, update, true, true);
            request.setState(6);
            // Loading into the original target replaces its current request, and that new request
            // becomes the result.
            Target lazyTarget = doRequest(update, request.getTarget());
            request.setResult(lazyTarget.getRequest());
        } else {
            request.setState(7);
        }
    }

    private static class ProgressAdapter implements ProgressStreamModelLoader.ProgressListener {
        LoadRequest request;
        LoadWorker worker;
        boolean hasModify;

        public ProgressAdapter(LoadRequest request, LoadWorker worker) {
            this.request = request;
            this.worker = worker;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void progress(long bytesRead, long contentLength, boolean done, boolean isNotModifyOrNew) {
            // Each callback overwrites hasModify; eviction happens once, on the final callback,
            // and only when content changed.
            hasModify = !isNotModifyOrNew;
            if (done && hasModify) {
                worker.getMemCache().remove(request.getLoadContext().resetSign(false), request.getUrl());
                worker.getDiskCache().remove(request.getLoadContext(), request.getUrl());
            }
            request.handleProgress(bytesRead, contentLength);
        }

        public boolean isHasModify() {
            return hasModify;
        }
    }

    static final String CHECK_FORMAT = "Request[%d] TargetRequest[%d]";

    /**
     * Gives 0 for a target without a request; the code is compared only in the debug log to spot a
     * target reassigned during the delay.
     */
    static int getTargetCode(Target target) {
        Request req = target.getRequest();
        return req == null ? 0 : req.hashCode();
    }

    private void checkModify(final RequestManager rm, final LoadRequest request, Target target) {
        // The pending runnable holds the target weakly, so the delay never keeps it alive; a
        // collected target drops the check.
        final WeakReference<Target> targetRef = new WeakReference<Target>(target);
        final int code = getTargetCode(target);
        Runnable runnable = new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                Target lt = targetRef.get();
                // Tested again when the runnable runs, since the target may have been cleared or
                // reused during the delay.
                if (lt != null && lt.getRequest() != null && isRequestWorking(lt, request)) {
                    if (MonetLogger.debug()) {
                        if (getTargetCode(lt) != code) {
                            MonetLogger.dd("checkModify warning: "
                                    + String.format(Locale.CHINESE, CHECK_FORMAT, request.hashCode(), getTargetCode(lt)));
                        }
                    }
                    ProgressAdapter pa = new ProgressAdapter(request, GlideWorker.this);
                    // Memory and disk caches are both bypassed, so the re-fetch reaches the
                    // network and reports through pa.
                    DrawableRequestBuilder update = rm.using(new ProgressStreamModelLoader(request.getLoadContext().getAppContext(),
                            pa, mKeyGenerator, true, true))
                            .load(request.getUrl())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    // Passing rm and pa sends this fetch's result into the reloadResource branch
                    // once the request reports hasCheckedRemote.
                    bindingListener(rm, true, request, update, pa);
                    request.setResult(loadIntoSimpleTarget(rm, update));
                }
            }
        };
        sHandler.postDelayed(runnable, request.getCheckDelay());
    }

    private Request loadIntoSimpleTarget(RequestManager rm, DrawableRequestBuilder update) {
        // A paused RequestManager starts nothing and yields null; otherwise the empty SimpleTarget
        // only drives the download so the listener can act.
        return !rm.isPaused()
                ? update.into(new SimpleTarget() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
            }
        }).getRequest()
                : null;
    }

    @Override
    public File downloadFile(LoadRequest request) {
        RequestManager rm = Glide.with(request.getLoadContext().getContext());
        DrawableTypeRequest dtRequest = null;
        // An empty URL with resource 0 builds no request, and the method returns null.
        boolean isUri = !TextUtils.isEmpty(request.getUrl());
        if (isUri) {
            dtRequest = rm.using(new ProgressStreamModelLoader(request.getLoadContext().getAppContext(), new ProgressAdapter(request, this),
                    mKeyGenerator, request.isCheckModify(), false))
                    .load(request.getUrl());
        } else if (request.getRes() != 0) {
            dtRequest = rm.load(request.getRes());
        }

        if (dtRequest != null) {
            // A null RequestManager means the listener never schedules a modify check or reload;
            // it only reports success or error.
            bindingListener(null, false, request, dtRequest);
            try {
                // MAX_VALUE for both sizes requests the original size, and get() blocks the
                // calling thread until the file is in the disk cache.
                return (File) dtRequest.downloadOnly(Integer.MAX_VALUE, Integer.MAX_VALUE).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // The interrupt flag is restored; both failure paths fall through to return null.
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int getPrior() {
        return 10;
    }

    @Override
    public void setKeyGenerator(@NonNull IKeyGenerator keyGenerator) {
        mKeyGenerator = keyGenerator;
    }

    @Override
    public IKeyGenerator getKeyGenerator() {
        return mKeyGenerator;
    }

    @Override
    public void onTrimMemory(@NonNull LoadContext ctx) {
        Glide.get(ctx.getContext()).trimMemory(50);
    }

    @Override
    public Bitmap get(@NonNull LoadRequest<NonTarget> loadRequest, int width, int height) throws Exception {
        Bitmap bitmap = null;
        DrawableTypeRequest glideRequest = createGlideRequest(loadRequest);
        if (glideRequest != null) {
            FutureTarget target = glideRequest.into(width, height);
            Class clz = target.getClass();
            // Clears the future target's private assertBackgroundThread flag so get() can block on
            // whichever thread calls this method.
            Field field = clz.getDeclaredField("assertBackgroundThread");
            field.setAccessible(true);
            field.set(target, false);
            Object obj = target.get();
            // Drawables that are not bitmap drawables leave the result null.
            if (obj instanceof GlideBitmapDrawable) {
                bitmap = ((GlideBitmapDrawable) obj).getBitmap();
            }
        }
        return bitmap;
    }

    @Override
    public void clear(@NonNull View view) {
        Glide.clear(view);
    }
}
