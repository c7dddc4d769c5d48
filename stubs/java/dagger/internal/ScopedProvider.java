// Stand-in for dagger.internal.ScopedProvider of Dagger 2.0.x, which the generated components call.
// Dagger 2.0 is served, but the build uses Dagger 2.16, where DoubleCheck took its place; this
// hands on to DoubleCheck. Only the member the code calls.
package dagger.internal;

import javax.inject.Provider;

public final class ScopedProvider {

    private ScopedProvider() {
    }

    /** A provider that asks factory once and then returns that instance. */
    public static <T> Provider<T> create(Factory<T> factory) {
        return DoubleCheck.provider(factory);
    }
}
