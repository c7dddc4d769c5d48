package com.nd.hy.android.hermes.frame.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hy.android.hermes.frame.action.SimpleOperation;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A request to the RequestManager: the operation that runs it and its named values. Two requests
 * with the same operation and values are equal, so a page finds its request again.
 */
public class Request implements Parcelable {

    private final Class<? extends SimpleOperation> mOperation;
    private final HashMap<String, Serializable> mParams;
    private boolean mMemoryCacheEnabled;

    public Request(Class<? extends SimpleOperation> operation) {
        this(operation, new HashMap<String, Serializable>());
    }

    private Request(Class<? extends SimpleOperation> operation, HashMap<String, Serializable> params) {
        mOperation = operation;
        mParams = params;
    }

    public Class<? extends SimpleOperation> getOperation() {
        return mOperation;
    }

    public boolean isMemoryCacheEnabled() {
        return mMemoryCacheEnabled;
    }

    public void setMemoryCacheEnabled(boolean enabled) {
        mMemoryCacheEnabled = enabled;
    }

    public void put(String name, Serializable value) {
        mParams.put(name, value);
    }

    public void put(String name, int value) {
        mParams.put(name, value);
    }

    public void put(String name, boolean value) {
        mParams.put(name, value);
    }

    public void put(String name, String value) {
        mParams.put(name, value);
    }

    public void put(String name, long value) {
        mParams.put(name, value);
    }

    public Serializable get(String name) {
        return mParams.get(name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Request && ((Request) o).mOperation == mOperation
                && ((Request) o).mParams.equals(mParams);
    }

    @Override
    public int hashCode() {
        return mOperation.hashCode() * 31 + mParams.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mOperation);
        dest.writeSerializable(mParams);
        dest.writeInt(mMemoryCacheEnabled ? 1 : 0);
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @SuppressWarnings("unchecked")
        @Override
        public Request createFromParcel(Parcel in) {
            Request request = new Request((Class<? extends SimpleOperation>) in.readSerializable(),
                    (HashMap<String, Serializable>) in.readSerializable());
            request.mMemoryCacheEnabled = in.readInt() == 1;
            return request;
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
