/*
 * Weaves permission handling around methods annotated with RbacUpdate, RbacCheck or RbacCheckAsyn,
 * and each advice just runs the method when RbacCheckManager says no checking is needed. The
 * update advice refreshes the listed components before running the method. The sync check runs it
 * only when the component grants the code, and otherwise shows a toast and returns null. The async
 * check subscribes to the component's resources, returns null at once and runs the method later
 * from the callback. Toasts run directly on the main thread or are posted to the app's UI handler
 * from elsewhere.
 */
package com.nd.social.rbac.aspect;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacCheckAsyn;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;
import com.nd.social.rbac.bean.RbacResult;

import java.lang.reflect.Method;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

@Aspect
public class RbacAspect {

    /** The one instance the woven join points run their advice through. */
    private static final RbacAspect INSTANCE = new RbacAspect();

    public RbacAspect() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Pointcut("execution(@com.nd.social.rbac.aspect.annotation.RbacCheck * *(..))")
    public void checkMethod() {
    }

    /**
     * Limited to void methods because the advice returns null before the method has run, so there
     * is no result to hand back.
     */
    @Pointcut("execution(@com.nd.social.rbac.aspect.annotation.RbacCheckAsyn void *..*.*(..))")
    public void checkMethodAsyn() {
    }

    @Pointcut("execution(@com.nd.social.rbac.aspect.annotation.RbacUpdate * *(..))")
    public void updateMethod() {
    }

    @Around("updateMethod()")
    public Object updateRbac(ProceedingJoinPoint joinPoint) throws Throwable {
        if (!RbacCheckManager.instance().isNeedRbacCheck()) {
            return joinPoint.proceed();
        }

        Signature signature = joinPoint.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        Method targetMethod = methodSignature.getMethod();

        // getAnnotation finds the annotation only if it is kept at runtime; a null here would
        // throw at the next dereference.
        RbacUpdate rbacCheck = targetMethod.getAnnotation(RbacUpdate.class);
        Log.i("updateRbac", "updateRbac");

        String[] componentIds = rbacCheck.componentIds();

        // The update call comes before proceed, so the target runs only after it returns.
        RbacCheckManager.instance().updateRbac(componentIds);

        return joinPoint.proceed();

    }

    @Around("checkMethod()")
    public Object checkRbac(ProceedingJoinPoint joinPoint) throws Throwable {
        if (!RbacCheckManager.instance().isNeedRbacCheck()) {
            return joinPoint.proceed();
        }

        Signature signature = joinPoint.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        Method targetMethod = methodSignature.getMethod();

        RbacCheck rbacCheck = targetMethod.getAnnotation(RbacCheck.class);
        Log.i("checkRbac", "checkRbac");
        String code = rbacCheck.code();
        String componentId = rbacCheck.componentId();
        String msgResName = rbacCheck.msgResName();
        // When the code is not granted, the body never runs and the caller gets null in place of
        // its result.
        if (RbacCheckManager.instance().hasRbac(componentId, code)) {
            return joinPoint.proceed();
        }


        toastMsg(msgResName);

        return null;
    }

    @Around("checkMethodAsyn()")
    public Object checkRbacAsyn(final ProceedingJoinPoint joinPoint) throws Throwable {
        if (!RbacCheckManager.instance().isNeedRbacCheck()) {
            return joinPoint.proceed();
        }
        // Taken before subscribing, so that when the call came from the main thread, the
        // callbacks, and with them the method, return to it. From other threads they run on
        // whatever thread the observable emits on.
        boolean isMainThread = isMainThread();

        Signature signature = joinPoint.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        Method targetMethod = methodSignature.getMethod();

        RbacCheckAsyn rbacCheckAsyn = targetMethod.getAnnotation(RbacCheckAsyn.class);
        Log.i("checkRbacAsyn", "checkRbacAsyn");
        final String code = rbacCheckAsyn.code();
        String componentId = rbacCheckAsyn.componentId();
        final String msgResName = rbacCheckAsyn.msgResName();
        Observable<RbacResult> observable = RbacManager.instance().getResourceManager()
                .getResourcesWithCmpNameObservable(componentId);
        if (isMainThread) {
            observable = observable.observeOn(AndroidSchedulers.mainThread());
        }
        // subscribe does not block here. Only the first result is used, and the method runs later
        // with its original arguments, if at all.
        observable.take(1).subscribe(new Subscriber<RbacResult>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(RbacCheckManager.class, e.getMessage());
                // A DaoException still lets the method run; any other error drops the call without
                // a toast.
                if (e instanceof DaoException) {
                    joinPointProceed(joinPoint);
                }
            }

            @Override
            public void onNext(RbacResult rbacResult) {
                boolean isEnanle = RbacResult.isEnable(rbacResult.getResultCode());
                if (isEnanle) {
                    Set<String> resultSet = rbacResult.getResultResources();
                    if (RbacCheckManager.instance().hasRbac(resultSet, code)) {
                        joinPointProceed(joinPoint);
                    } else {
                        toastMsg(msgResName);
                    }
                } else {
                    // A result whose code is not enabled lets the method run without checking
                    // resources.
                    joinPointProceed(joinPoint);
                }
            }
        });

        return null;
    }

    private String getMsgByResName(String resName) {
        String msg;
        Context context = AppFactory.instance().getApplicationContext();
        try {
            // An unknown name makes getIdentifier return 0, getString then throws, and the catch
            // falls back to the default denial message.
            int msgRes = context.getResources().getIdentifier(resName, "string", context.getPackageName());
            msg = context.getString(msgRes);
        } catch (Exception e) {
            msg = context.getString(R.string.rbac_not_has_rbac);
            Logger.e(RbacAspect.class, e.getMessage());
        }

        return msg;
    }

    private void toastMsg(final String msgResName) {
        if (isMainThread()) {
            doToastMsg(msgResName);
        } else {
            AppFactory.instance().getUiHandler().post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    doToastMsg(msgResName);
                }
            });
        }
    }

    private void doToastMsg(String msgResName) {
        Context context = AppFactory.instance().getApplicationContext();
        // An empty resource name shows no toast at all.
        if (!TextUtils.isEmpty(msgResName)) {
            String msg = getMsgByResName(msgResName);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exceptions from the target are logged and swallowed, since on this delayed path no caller is
     * left to receive them.
     */
    private void joinPointProceed(ProceedingJoinPoint joinPoint) {
        try {
            joinPoint.proceed();
        } catch (Throwable throwable) {
            Logger.e(RbacCheckManager.class, throwable.getMessage());
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /** The aspect's instance, as woven code reaches it. */
    public static RbacAspect aspectOf() {
        return INSTANCE;
    }
}
