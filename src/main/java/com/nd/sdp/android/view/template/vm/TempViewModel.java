package com.nd.sdp.android.view.template.vm;

/**
 * The data of a template's row; each template binds its own kind.
 */
public abstract class TempViewModel {
}
