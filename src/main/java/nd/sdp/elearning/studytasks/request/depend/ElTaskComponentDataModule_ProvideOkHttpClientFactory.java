package nd.sdp.elearning.studytasks.request.depend;

import com.nd.sdp.imapp.fix.Hack;
import dagger.internal.Factory;
import retrofit.client.Client;

public final class ElTaskComponentDataModule_ProvideOkHttpClientFactory implements Factory<Client> {
  private final ElTaskComponentDataModule module;

  public ElTaskComponentDataModule_ProvideOkHttpClientFactory(ElTaskComponentDataModule module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Client get() {
    Client provided = module.provideOkHttpClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(ElTaskComponentDataModule module) {
    return new ElTaskComponentDataModule_ProvideOkHttpClientFactory(module);
  }
}
