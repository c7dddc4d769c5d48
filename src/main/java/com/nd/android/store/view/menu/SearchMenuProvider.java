/*
 * Supplies the toolbar search button. A tap calls gotToSeach, which does not navigate itself.
 * Instead it packs this provider and a join point into a GotToSeachClosure and passes it to
 * RbacAspect.checkRbac. The search activity opens in gotToSeachBody only if the aspect runs the
 * closure. The static join-point description is built once at class load and shared by every call.
 */
package com.nd.android.store.view.menu;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.android.store.view.activity.NewStoreSearchActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 搜索框menuItem-Provider
 */
public class SearchMenuProvider extends ActionProvider {

    /**
     * Static description of gotToSeach's execution, built once by the static initializer and
     * reused for every join point.
     */
    private static JoinPoint.StaticPart gotToSeachJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SearchMenuProvider.java", SearchMenuProvider.class);
        gotToSeachJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "gotToSeach", "com.nd.android.store.view.menu.SearchMenuProvider", "", "",
                "", "void"), 38);
    }

    public SearchMenuProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_menu_search, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotToSeach();
            }
        });
        return view;
    }

    /**
     * 权限控制:由RbacAspect校验通过后才执行跳转
     */
    @RbacCheck(code = "com.nd.social.socialshop.search_bar", componentId = "com.nd.social.socialshop")
    private void gotToSeach() {
        try {
            // This provider is passed as both the executing object and the target of the join
            // point.
            JoinPoint point = Factory.makeJP(gotToSeachJoinPoint, this, this);
            RbacAspect aspect = RbacAspect.aspectOf();
            Object[] state = {this, point};
            // The aspect decides whether to run the closure, whose run method calls gotToSeachBody
            // with the state packed above.
            aspect.checkRbac(new GotToSeachClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown inside the aspect, checked or not, propagates unchanged instead of
            // being wrapped.
            throw rethrow(throwable);
        }
    }

    static final void gotToSeachBody(SearchMenuProvider provider, JoinPoint point) {
        provider.getContext().startActivity(new Intent(provider.getContext(), NewStoreSearchActivity.class));
    }

    // 不包装直接抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so the original throwable is thrown as-is while
        // the compiler treats it as unchecked; the RuntimeException return type only lets callers
        // write throw.
        throw (T) thrown;
    }

}
