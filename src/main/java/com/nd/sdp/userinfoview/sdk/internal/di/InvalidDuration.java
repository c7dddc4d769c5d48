package com.nd.sdp.userinfoview.sdk.internal.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** How long, in milliseconds, a user's items stay valid before they are fetched again. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface InvalidDuration {
}
