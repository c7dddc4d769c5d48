package com.nd.sdp.userinfoview.sdk.internal.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** The application's context. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AppContext {
}
