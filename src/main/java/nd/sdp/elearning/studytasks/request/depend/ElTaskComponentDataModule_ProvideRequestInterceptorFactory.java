package nd.sdp.elearning.studytasks.request.depend;

import com.nd.sdp.imapp.fix.Hack;
import dagger.internal.Factory;
import retrofit.RequestInterceptor;

public final class ElTaskComponentDataModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final ElTaskComponentDataModule module;

  public ElTaskComponentDataModule_ProvideRequestInterceptorFactory(ElTaskComponentDataModule module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor provided = module.provideRequestInterceptor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(ElTaskComponentDataModule module) {
    return new ElTaskComponentDataModule_ProvideRequestInterceptorFactory(module);
  }
}
