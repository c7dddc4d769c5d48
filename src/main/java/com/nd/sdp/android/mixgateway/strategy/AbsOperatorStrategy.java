package com.nd.sdp.android.mixgateway.strategy;

import android.support.v4.util.Pair;

import com.nd.sdp.android.mixgateway.gateway.RequestX;

import java.util.List;

import rx.Observable;

/**
 * How the queued requests (alias, request) are gathered into the lists that go to the gateway
 * together.
 */
public abstract class AbsOperatorStrategy implements Observable.Operator<List, Pair<String, RequestX>> {
}
