package nd.sdp.elearning.studytasks.request.depend;

import android.content.Context;
import com.nd.sdp.imapp.fix.Hack;
import dagger.internal.Factory;

public final class ElTaskComponentDataModule_ProvideGlobalContextFactory implements Factory<Context> {
  private final ElTaskComponentDataModule module;

  public ElTaskComponentDataModule_ProvideGlobalContextFactory(ElTaskComponentDataModule module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Context get() {
    Context provided = module.provideGlobalContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ElTaskComponentDataModule module) {
    return new ElTaskComponentDataModule_ProvideGlobalContextFactory(module);
  }
}
