/*
 * Fluent builder that attaches an arguments Bundle to a given fragment. Each put method gets the
 * Bundle lazily through getArgs, writes one entry and returns the builder for chaining. build sets
 * the Bundle and returns the same fragment, so create(f).putInt("n", 3).putString("s",
 * "a").build() gives f one Bundle holding both entries.
 */
package com.nd.hy.elearnig.certificate.sdk.view.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class FragmentBuilder<T extends Fragment> {

    private T mFragment;
    private Bundle mArgs;

    private FragmentBuilder() {
    }

    public static <T extends Fragment> FragmentBuilder<T> create(@NonNull T fragment) {
        FragmentBuilder<T> builder = new FragmentBuilder<>();
        builder.mFragment = fragment;
        return builder;
    }

    /**
     * Public so callers can add value types that have no put method here. Any call creates the
     * Bundle, which then makes build call setArguments.
     */
    public Bundle getArgs() {
        if (mArgs == null) {
            mArgs = new Bundle();
        }
        return mArgs;
    }

    public T build() {
        // With no put or getArgs call, setArguments is skipped and the fragment keeps whatever
        // arguments it already had.
        if (mArgs != null) {
            mFragment.setArguments(mArgs);
        }
        return mFragment;
    }

    public FragmentBuilder<T> putInt(String key, int value) {
        getArgs().putInt(key, value);
        return this;
    }

    public FragmentBuilder<T> putString(String key, String value) {
        getArgs().putString(key, value);
        return this;
    }

    public FragmentBuilder<T> putParcelable(String key, Parcelable value) {
        getArgs().putParcelable(key, value);
        return this;
    }

    public FragmentBuilder<T> putBoolean(String key, boolean value) {
        getArgs().putBoolean(key, value);
        return this;
    }

    public FragmentBuilder<T> putSerializable(String key, Serializable value) {
        getArgs().putSerializable(key, value);
        return this;
    }

    public FragmentBuilder<T> putChar(String key, char value) {
        getArgs().putChar(key, value);
        return this;
    }

    {
        // Never runs; only keeps a reference to the Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
