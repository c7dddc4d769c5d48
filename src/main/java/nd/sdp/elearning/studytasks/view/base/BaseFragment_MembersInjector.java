package nd.sdp.elearning.studytasks.view.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import nd.sdp.elearning.studytasks.request.ClientApi;

/**
 * Dagger members injector for the pages' base (written by hand: no annotation processor runs in
 * the build).
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
    private final MembersInjector<? super BaseFragment> supertypeInjector;
    private final Provider<ClientApi> mClientApiProvider;

    public BaseFragment_MembersInjector(MembersInjector<? super BaseFragment> supertypeInjector,
                                        Provider<ClientApi> mClientApiProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mClientApiProvider = mClientApiProvider;
    }

    @Override
    public void injectMembers(BaseFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mClientApi = mClientApiProvider.get();
    }

    public static MembersInjector<BaseFragment> create(MembersInjector<? super BaseFragment> supertypeInjector,
                                                       Provider<ClientApi> mClientApiProvider) {
        return new BaseFragment_MembersInjector(supertypeInjector, mClientApiProvider);
    }
}
