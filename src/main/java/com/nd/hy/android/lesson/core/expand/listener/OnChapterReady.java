/*
 * A one-method callback contract with no arguments and no return value.
 */
package com.nd.hy.android.lesson.core.expand.listener;

public interface OnChapterReady {

    void onChapterReady();
}
