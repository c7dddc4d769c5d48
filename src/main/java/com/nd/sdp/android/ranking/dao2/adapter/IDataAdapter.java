/*
 * Defines a one-method converter from an input of type N to an output of type O, implemented by
 * the ranking adapters.
 */
package com.nd.sdp.android.ranking.dao2.adapter;

/**
 * 数据适配器
 * <p>
 */

public interface IDataAdapter<O, N> {

    O adapt(N n);
}
