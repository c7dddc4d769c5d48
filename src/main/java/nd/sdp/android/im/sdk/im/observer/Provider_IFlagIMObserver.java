package nd.sdp.android.im.sdk.im.observer;

import android.support.annotation.Keep;

import com.nd.module_bless_msg_plugin.sdk.msg.observer.BlessMessageObserver;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.Arrays;
import java.util.Collection;

/**
 * Service Loader
 * Public Service:
 * IServiceProvider: 服务类的提供者，ServiceLoader可以通过IserviceProvider提供服务的对象。
 */
@Keep
public final class Provider_IFlagIMObserver implements IServiceProvider<IFlagIMObserver> {
    /**
     * Lists the IFlagIMObserver implementations for the service loader.
     */
    @Override
    public Collection<Class<? extends IFlagIMObserver>> provide(){
        return Arrays.asList(BlessMessageObserver.class);
    }
}
