/*
 * When run, unpacks the view and the join point stored in its state array, calls
 * ItemLogListItemView.performThanksClick for the thanks action, and returns null.
 */
package com.nd.android.backpacksystem.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ThanksClickClosure extends AroundClosure   {
    public ThanksClickClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] objects) {
        Object[] _state = state;
        ItemLogListItemView.performThanksClick((ItemLogListItemView) _state[0],(JoinPoint) _state[1]);
        return null;
    }
}
