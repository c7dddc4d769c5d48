package com.velsavan.android.monet.core;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.velsavan.android.monet.core.transformation.ScaleType;
import com.velsavan.android.monet.core.transformation.Transformation;

/**
 * One load of an image (an address or a drawable resource) into a target of type T, with its
 * options, as the load worker carries it out. The worker reports back through handleProgress,
 * handleSuccess and handleError, which reach the request's listener.
 *
 * <p>A request made with checkModify() first shows what the caches hold; the worker then asks the
 * server whether the image changed (once, after getCheckDelay() ms) and shows the new one if so.
 */
public class LoadRequest<T> {

    /** Decode formats: as the worker chooses, 16-bit RGB_565, 32-bit ARGB_8888. */
    public static final short FORMAT_DEFAULT = 0;
    public static final short FORMAT_RGB_565 = 1;
    public static final short FORMAT_ARGB_8888 = 2;

    public static final long DEFAULT_CHECK_DELAY = 500L;

    private final LoadContext mLoadContext;
    private final String mUrl;
    private final int mRes;
    private T mTarget;

    private Transformation[] mTransformations;
    private ScaleType mScaleType;
    private boolean mCacheSource;
    private String mThumbnail;
    private boolean mSkipMemoryCache;
    private Drawable mPlaceHolder;
    private int mError;
    private int mAnimId;
    private short mDecodeFormat = FORMAT_DEFAULT;
    private boolean mCheckModify;
    private long mCheckDelay = DEFAULT_CHECK_DELAY;
    private LoadListener mListener;

    private volatile int mState;
    private volatile Object mResult;
    private volatile boolean mCheckStarted;

    public LoadRequest(LoadContext loadContext, String url, int res) {
        mLoadContext = loadContext;
        mUrl = url;
        mRes = res;
    }

    public LoadContext getLoadContext() {
        return mLoadContext;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getRes() {
        return mRes;
    }

    public boolean isUrlRequest() {
        return !TextUtils.isEmpty(mUrl);
    }

    public T getTarget() {
        return mTarget;
    }

    public void setTarget(T target) {
        mTarget = target;
    }

    public Transformation[] getTransformations() {
        return mTransformations;
    }

    public void setTransformations(Transformation[] transformations) {
        mTransformations = transformations;
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public boolean isCacheSource() {
        return mCacheSource;
    }

    public void setCacheSource(boolean cacheSource) {
        mCacheSource = cacheSource;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public void setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
    }

    public boolean isSkipMemoryCache() {
        return mSkipMemoryCache;
    }

    public void setSkipMemoryCache(boolean skipMemoryCache) {
        mSkipMemoryCache = skipMemoryCache;
    }

    public Drawable getPlaceHolder() {
        return mPlaceHolder;
    }

    public void setPlaceHolder(Drawable placeHolder) {
        mPlaceHolder = placeHolder;
    }

    public int getError() {
        return mError;
    }

    public void setError(int error) {
        mError = error;
    }

    public int getAnimId() {
        return mAnimId;
    }

    public void setAnimId(int animId) {
        mAnimId = animId;
    }

    public short getDecodeFormat() {
        return mDecodeFormat;
    }

    public void setDecodeFormat(short decodeFormat) {
        mDecodeFormat = decodeFormat;
    }

    public boolean isCheckModify() {
        return mCheckModify;
    }

    public void setCheckModify(boolean checkModify) {
        mCheckModify = checkModify;
    }

    public long getCheckDelay() {
        return mCheckDelay;
    }

    public void setListener(LoadListener listener) {
        mListener = listener;
    }

    /** Where the worker is with this request (its own numbering; 0 before it starts). */
    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    /** The worker's handle of the load now showing in the target. */
    public void setResult(Object result) {
        mResult = result;
    }

    /** True when result is the load this request last recorded. */
    public boolean checkResult(Object result) {
        return result != null && result == mResult;
    }

    /** True, once, for a request made with checkModify(): the server check is then due. */
    public synchronized boolean willCheckModify() {
        if (!mCheckModify || mCheckStarted) {
            return false;
        }
        mCheckStarted = true;
        return true;
    }

    /** True once the server check has been started. */
    public boolean hasCheckedRemote() {
        return mCheckStarted;
    }

    /** Results are handed to the target as they come. */
    public boolean isShowResult() {
        return true;
    }

    public void handleProgress(long bytesRead, long totalBytes) {
        LoadListener listener = mListener;
        if (listener != null) {
            listener.onProgress(bytesRead, totalBytes);
        }
    }

    public void handleSuccess(LoadResult result) {
        LoadListener listener = mListener;
        if (listener != null) {
            listener.onFinish(result);
        }
    }

    public void handleError(Exception e) {
        LoadListener listener = mListener;
        if (listener != null) {
            listener.onException(e instanceof LoadException ? (LoadException) e
                    : e == null ? new LoadException("load failed: " + (isUrlRequest() ? mUrl : String.valueOf(mRes)))
                    : new LoadException(e));
        }
    }
}
