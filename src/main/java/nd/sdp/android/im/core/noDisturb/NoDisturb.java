package nd.sdp.android.im.core.noDisturb;

import com.nd.android.coresdk.business.IBusiness;

import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;

/**
 * The do-not-disturb setting of one conversation.
 */
public interface NoDisturb extends IBusiness {
    void addNoDisturbObserver(INoDisturbObserver observer);
    void removeNoDisturbObserver(INoDisturbObserver observer);
    boolean setNoDisturb(boolean bEnable);
    boolean isNoDisturb();
}
