package com.nd.ent.error;

/**
 * Turns an error of one type into the hint shown to the user.
 */
public interface IProcessor<T extends Throwable> {
    /** The type of error this processor handles. */
    Class<T> getClazz();

    String getErrorHint(T throwable);
}
