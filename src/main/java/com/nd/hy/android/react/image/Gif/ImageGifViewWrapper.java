/*
 * An ImageView that React Native drives through a src map, choosing one of several Glide load
 * paths from its keys. setSource reads bgsrc, which serves as a fallback image and placeholder,
 * and uri, usecache and headers. A base64 data URI is decoded directly. A string without a scheme
 * is resolved as an app resource, and asset and file URIs load as they are. Any other non-http
 * scheme loads with a resource placeholder. http and https URLs load with the request headers and
 * an optional full disk cache. Only the http path attaches a listener, which sends an onLoad event
 * through the dispatcher taken in the constructor.
 */
package com.nd.hy.android.react.image.Gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.nd.hy.android.react.image.GlideUrlCreator;
import com.nd.hy.android.react.image.zoom.ImageEvent;
import com.nd.hy.android.react.image.zoom.ResourceDrawableIdHelper;
import com.nd.hy.android.react.image.zoom.StringUtil;
import com.nd.sdp.imapp.fix.Hack;

public class ImageGifViewWrapper extends ImageView {

    private boolean mInitialized = false;

    /**
     * This is fetched once from UIManagerModule and is used only by the load listener to post
     * events for this view's id.
     */
    private EventDispatcher mEventDispatcher;
    private ResourceDrawableIdHelper mResourceDrawableIdHelper;

    public ImageGifViewWrapper(ThemedReactContext context) {
        super(context);
        // FIT_XY holds until the manager's scaleType prop sets a different value.
        this.setScaleType(ScaleType.FIT_XY);
        mEventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
        mResourceDrawableIdHelper = new ResourceDrawableIdHelper();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Multiplies dp by screen density and adds 0.5 before truncating, so positive values round to
     * the nearest pixel. For example, 7dp at density 1.5 gives 10.5 + 0.5 = 11.0, which becomes
     * 11.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    public void setSource(ReadableMap params)
    {
        // Without a context, Glide cannot be started, so the call does nothing.
        if(getContext() == null){
            return;
        }

        try{
            String img = null;
            Drawable bgSrcDrawable = null;
            int bgSrcDrawableId = 0;
            Uri mUri = null;
            // Every key is optional. Missing keys leave nulls, and those nulls decide which branch
            // handles the load below.
            if (params.hasKey("bgsrc")) {
                img = params.getString("bgsrc");
            }

            String uri = null;
            String usecache = null;
            ReadableMap headers = null;
            int borderRadius;
            if (params.hasKey("uri")) {
                uri = params.getString("uri");
            }

            if (params.hasKey("usecache")) {
                usecache = params.getString("usecache");
            }

            if (params.hasKey("headers")) {
                headers = params.getMap("headers");
            }

            if (params.hasKey("borderRadius")) {
                borderRadius = params.getInt("borderRadius");
            }

            // Any data:image/...;base64, prefix is accepted and stripped by the regex before
            // decoding; the bytes go straight to Glide and skip all other handling.
            if (uri != null && uri.startsWith("data:image/") && uri.contains(";base64,")) {
                byte[] bytes = Base64.decode(uri.replaceAll("data:image\\/.*;base64,", ""), Base64.DEFAULT);

                Glide.with(this.getContext()).load(bytes).into(this);
                return;
            }

            // "asset:" strings are rewritten by GlideUrlCreator before parsing, and the scheme
            // checks below see the rewritten form.
            if (img != null && img.startsWith("asset:")) {
                img = GlideUrlCreator.replaceFrescoAssetUrl(img);
            }

            if (uri != null && uri.startsWith("asset:")) {
                uri = GlideUrlCreator.replaceFrescoAssetUrl(uri);
            }

            boolean uriFromStorage = false;
            // The bgsrc lookups run first so that every later branch can use the drawable or its
            // id as a placeholder.
            if(StringUtil.isNotBlank(img)){
                bgSrcDrawable = mResourceDrawableIdHelper.getResourceDrawable(this.getContext(), img);
                bgSrcDrawableId = mResourceDrawableIdHelper.getResourceresId(this.getContext(), img);
            }
            // Any exception thrown while parsing is swallowed, leaving mUri null, so such input
            // falls into the resource branch below.
            try {
                mUri= Uri.parse(uri);
                // A string with no scheme, such as a bare resource name, is nulled so it is
                // resolved as a resource. The schemes http, https, asset and file leave
                // uriFromStorage false, and any other scheme sets it.
                if(mUri.getScheme() ==null){
                    mUri = null;
                }else if( mUri.getScheme().equals("http") || mUri.getScheme().equals("https") || mUri.getScheme().equals("asset") || mUri.getScheme().equals("file")){

                }else {
                    // For example, a content: URI lands here and later loads with the bgsrc id as
                    // placeholder, without headers or a listener.
                    uriFromStorage = true;

                    if (!mInitialized) {

                        // 如果是没有初始状态下，就在URI加载图片，作为预览

                        setImageURI(mUri);// 预览

                    }

                }

            } catch (Exception e) {
            }

            // This is the resource path, which has three outcomes. If nothing resolves, Glide
            // loads the raw bgsrc string. If only a drawable resolves, its id is loaded. If a
            // resource URI resolves, that URI is loaded.
            if (mUri == null) {
                mUri = mResourceDrawableIdHelper.getResourceDrawableUri(this.getContext(), uri);
                if(bgSrcDrawable == null){
                    // uri is tried as a drawable only when bgsrc gave none, so bgsrc wins when
                    // both name resources.
                    bgSrcDrawable = mResourceDrawableIdHelper.getResourceDrawable(this.getContext(), uri);
                    bgSrcDrawableId = mResourceDrawableIdHelper.getResourceresId(this.getContext(), uri);
                }
                if(bgSrcDrawable == null && (mUri==null || StringUtil.isBlank(mUri.toString()))){
                    Log.d("Image", "flag-1 "+img);
                    Glide.with(this.getContext())
                            .load(img).into(this);
                } else if (mUri == null) {
                    // A drawable was found but no URI, so the resource id itself is the image.
                    Glide.with(this.getContext()).load(bgSrcDrawableId).into(this);
                } else {
                    Log.d("Image", "flag-2 "+mUri.toString());
                   // For "res" URIs, the uri's own resource id is preferred as the placeholder,
                   // and a zero id falls back to the bgsrc id.
                   if(mUri.toString().startsWith("res")){

                       int srcDrawableRequire = mResourceDrawableIdHelper.getResourceresId(this.getContext(), uri);
                       if(srcDrawableRequire != 0){
                           Glide.with(this.getContext()).load(mUri.toString())
                                   .placeholder(srcDrawableRequire)
                                   .into(this);
                       }  else {
                           Glide.with(this.getContext()).load(mUri.toString())
                                   .placeholder(bgSrcDrawableId)
                                   .into(this);
                       }
                   }
                   else {

                       Glide.with(this.getContext()).load(mUri.toString())
                               .placeholder(bgSrcDrawableId)
                               .into(this);
                   }
                }

            } else if(mUri.getScheme().equals("asset") || mUri.getScheme().equals("file")){
                // Asset and file URIs are handed to Glide as a Uri, with no placeholder or
                // listener.
                Log.d("Image", "flag-6 "+mUri.toString());
                Glide.with(this.getContext())
                        .load(mUri).into(this);

            }else {
                if(uriFromStorage){
                    Log.d("Image", "flag-3 "+mUri.toString());
                    Glide.with(this.getContext()).load(mUri.toString())
                            .placeholder(bgSrcDrawableId)
                            .into(this);
                }
                else{
                    // The listener is attached only on this path, so onLoad fires only for http
                    // and https loads.
                    RequestListener requestListener = getRequestListener();


                    LazyHeaders.Builder lazyHeaders = new LazyHeaders.Builder();
                    Log.d("null headers", String.valueOf(headers != null));
                    // Every header key is read with getString and added to the request, and a null
                    // map sends no extra headers.
                    if(headers != null) {
                        ReadableMapKeySetIterator it = headers.keySetIterator();
                        Log.d("next headers", String.valueOf(it.hasNextKey()));
                        while (it.hasNextKey()) {
                            String Key = it.nextKey();
                            lazyHeaders.addHeader(Key, headers.getString(Key));
                        }
                    }

                    if(img != null && bgSrcDrawable == null){
                        // When bgsrc named no resource, the same string is tried as a bundled
                        // asset for the placeholder.
                        bgSrcDrawable = ResourceDrawableIdHelper.loadImageFromAsserts(this.getContext(), img);
                    }

                    Log.d("Image", "flag-4 "+mUri.toString());
                    DrawableRequestBuilder builder = Glide.with(this.getContext()).load(GlideUrlCreator.create(mUri.toString(), lazyHeaders.build()))
                            .placeholder(bgSrcDrawable)
                            .listener(requestListener);
                    // Only the exact string "true" changes the cache strategy. Any other value
                    // keeps Glide's default.
                    if(StringUtil.isNotBlank(usecache) && usecache.equals("true")){

                        //当前要下载原始尺寸的图片，并会在APP内进行跨页缓存存储
                        builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                    }

                    if(img != null && bgSrcDrawable == null){
                        Log.d("Image", "flag-5 "+img);

                    }
                    // into starts the request, so all options must be set before this call.
                    builder.into(this);
                }
            }
        }catch (Exception e){
            // Failures are only printed. Nothing is reported to JavaScript and the method returns
            // normally.
            e.printStackTrace();
        }
    }


    /**
     * 图片加载完成的回调
     */
    private RequestListener getRequestListener() {
        // A new listener is built for each request and holds the enclosing view, which it reads
        // when the load finishes.
        return new RequestListener<GlideUrl, GlideDrawable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false leaves error handling to Glide's normal behaviour.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // These are the view's current layout size in pixels, not the decoded image's
                // size, and both are 0 before layout.
                int width = ImageGifViewWrapper.this.getWidth();
                int height = ImageGifViewWrapper.this.getHeight();

                WritableMap map = Arguments.createMap();
                map.putInt("height", height);
                map.putInt("width", width);

                // Type 2 is the entry the manager registers as onLoad, and the width and height go
                // along as extras.
                ImageEvent imageEvent = new ImageEvent(getId(), SystemClock.uptimeMillis(), 2).setExtras(map);
                imageEvent.setViewImageTag(getId(), SystemClock.uptimeMillis());
                mEventDispatcher.dispatchEvent(imageEvent);
                // Returning false lets Glide set the drawable on the view as usual.
                return false;
            }
        };
    }



}
