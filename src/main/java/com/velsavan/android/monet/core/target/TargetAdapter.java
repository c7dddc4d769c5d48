package com.velsavan.android.monet.core.target;

/**
 * Turns a target of another library (S) into one the load worker draws into (R).
 */
public interface TargetAdapter<S, R> {

    Class<S> getSourceClass();

    Class<R> getResultClass();

    R adapt(S source);
}
