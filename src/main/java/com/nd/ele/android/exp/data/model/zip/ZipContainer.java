/*
 * Holds two values of independent types, set in the constructor and read back through getT and
 * getF.
 */
package com.nd.ele.android.exp.data.model.zip;

public class ZipContainer<T,F> {
    T t;
    F f;

    public ZipContainer(T t, F f) {
        this.t = t;
        this.f = f;
    }

    public T getT() {
        return t;
    }

    public F getF() {
        return f;
    }
}
