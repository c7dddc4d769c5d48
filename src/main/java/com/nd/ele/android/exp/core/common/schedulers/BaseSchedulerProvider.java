package com.nd.ele.android.exp.core.common.schedulers;

/**
 * The exam player's scheduler type: the e-learning one (io, ui, computation).
 */
public interface BaseSchedulerProvider extends com.nd.ele.android.schedulers.BaseSchedulerProvider {
}
