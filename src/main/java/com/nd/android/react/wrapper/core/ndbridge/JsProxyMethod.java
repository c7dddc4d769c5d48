/*
 * Wraps one reflected method of an injected object and calls it with a NativeContext and the
 * parsed JSON argument. invoke picks a path from the sync flag: syncInvoke runs the method on the
 * caller's thread and returns its result as text, while asyncInvoke runs it in an AsyncTask and
 * sends a non-empty result through NativeContext.success on completion. Both paths share
 * invokeInner, which retries with the context alone and reports reflection failures through
 * NativeContext.fail.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.android.react.wrapper.NativeContext;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class JsProxyMethod {
    /**
     * Payload handed to NativeContext.fail when the reflected call is inaccessible or the method
     * itself throws.
     */
    static final String JSONOBJECT_METHOD_ERROR = "{'message':'method_error'}";
    static final String JSONOBJECT_NULL = "{}";

    private boolean mIsSync = true;
    /**
     * Stored and exposed through isPromise; JsInterfaceWrapper always passes true.
     */
    private boolean mPromise = true;
    private Object mInstance;
    private Method mMethod;

    JsProxyMethod(Object instance, Method method, boolean sync , boolean promise) {
        mInstance = instance;
        mMethod = method;
        mIsSync = sync;
        mPromise = promise;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    boolean isPromise() {
        return mPromise;
    }

    boolean isSync() {
        return mIsSync;
    }

    /**
     * From JsInterfaceWrapper, args holds exactly one element, the JSON argument or null, which
     * invokeInner reads as args[0]; the async path always returns null.
     */
    String invoke(NativeContext nativeContext, Object... args) {
        String message = null;
        if (mIsSync) {
            message = syncInvoke(nativeContext, args);
        } else {
            asyncInvoke(nativeContext, args);
        }
        return message;
    }

    /**
     * resultString holds the method's return value via toString, or null when it returned null or
     * failed; exception is set only on failure.
     */
    class ResultWrapper {
        String resultString;
        String exception;
        ResultWrapper(){
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        ResultWrapper(String resultString) {
            this.resultString = resultString;
        }
        ResultWrapper(String resultString , String exception) {
            this(resultString);
            this.exception = exception;
        }
    }

    private String syncInvoke(final NativeContext nativeContext, Object... args) {
        ResultWrapper wrapper = invokeInner(nativeContext, args);
        String message = null;
        // Null, empty and failed results all become null, so the bridge sends no success message
        // for them.
        if (null == wrapper || TextUtils.isEmpty(wrapper.resultString)) {
            message = null;
        }else {
            message = wrapper.resultString;
        }

        return message;
    }

    private void asyncInvoke(final NativeContext nativeContext , Object... args) {
        AsyncTask task = new AsyncTask<Object , Void , ResultWrapper>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected ResultWrapper doInBackground(Object... params) {
                // Runs on the AsyncTask background thread, so the reflected method and any fail
                // call happen off the caller's thread; onPostExecute then runs on the main thread.
                return invokeInner(nativeContext , params);
            }

            @Override
            protected void onPostExecute(ResultWrapper result) {
                if (null != result && !TextUtils.isEmpty(result.resultString)) {
                    nativeContext.success(result.resultString);
                }
            }
        };
        task.execute(args);
    }

    private ResultWrapper invokeInner(final NativeContext nativeContext, Object... args) {
        try {
            Object object;
            try {
                // A second IllegalArgumentException, thrown by the context-only retry, is not
                // caught in this method and propagates to the caller.
                object = mMethod.invoke(mInstance, nativeContext, args[0]);
            }catch (IllegalArgumentException e) {
                // the method may take only the context
                object = mMethod.invoke(mInstance, nativeContext);
            }

            ResultWrapper resultWrapper;
            if (object == null) {
                resultWrapper = new ResultWrapper();
                return resultWrapper;
            }
            // Any non-null return is converted with toString, e.g. a JSONObject becomes its JSON
            // text.
            resultWrapper = new ResultWrapper(object.toString());
            return resultWrapper;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached only after IllegalAccessException or InvocationTargetException; the failure is
        // reported here and the returned wrapper carries no result, so no success follows.
        nativeContext.fail(JSONOBJECT_METHOD_ERROR);
        return new ResultWrapper(null , JSONOBJECT_METHOD_ERROR);
    }
}
