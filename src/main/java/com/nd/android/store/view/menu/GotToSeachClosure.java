/*
 * AspectJ around-closure that runs SearchMenuProvider's search navigation body when the permission
 * aspect lets it proceed.
 */
package com.nd.android.store.view.menu;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GotToSeachClosure extends AroundClosure{
    public GotToSeachClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] state = this.state;
        SearchMenuProvider.gotToSeachBody(((SearchMenuProvider) state[0]), (JoinPoint) state[1]);
        return null;
    }
}
