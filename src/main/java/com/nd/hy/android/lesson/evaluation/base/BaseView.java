/*
 * Generic view marker interface that declares no methods.
 */
package com.nd.hy.android.lesson.evaluation.base;

public interface BaseView<T> {
}
