/*
 * The base IM transport manager, holding the shared connection status and reporting changes.
 * Status writes go through setConnectionStatusAndNotifyChanged, which swaps the value under a lock
 * and then notifies the factory's notification operator. Observers are kept in a list owned by
 * TransportLayerFactory.INSTANCE, not in this object. Config, packet observer and login provider
 * are fetched from the factories once, at construction. startIM and stopIM return false here.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.auth.EncryptFactory;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.send.AuthRequestPacket;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 基本的传输层管理类。
 * <br/>维护了IM连接状态。
 *
 */
public class BaseTransportLayerManager implements ITransportLayerManager {

	protected final Object mLoginLock = new Object();
	/**
	 * getCurrentURI returns this as decimal text, so the initial 0 gives "0".
	 */
	protected long mCurrentUid = 0;

    public boolean mNormalDown = false;
    protected int mHeartBeatTimerOverCounter = 0;
	protected IMConnectionLayerStatus mConnStatus=IMConnectionLayerStatus.Disconnected;
	private final Object mConnStatusLock = new Object();
	public ITransportConfigManager mTransportConfig;
	public IPacketTransportObserver mPacketObserver;
    protected ILoginInfoProvider mLoginProvider;

	public BaseTransportLayerManager(){
		mTransportConfig = TransportLayerFactory.getInstance().getTransportConfigManager();
		mPacketObserver = TransportLayerInnerFactory.getInstance().getPacketTransportObserver();
        mLoginProvider = TransportLayerInnerFactory.getInstance().getLoginInfoProvider();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public boolean startIM(long uid) {
		return false;
	}

	@Override
	public boolean stopIM() {
		return false;
	}

	@Override
	public void addIMConnectionStatusObserver(
			IIMConnectionStatusObserver observer) {
		// Null observers and ones already in the list are both ignored, so each observer is
		// registered at most once.
		if(!TransportLayerFactory.INSTANCE.getConnObserverList().contains(observer)&&
				observer!=null){

            TransportLayerFactory.INSTANCE.getConnObserverList().add(observer);
		}
	}

	@Override
	public void removeIMConnectionStatusObserver(
			IIMConnectionStatusObserver observer) {
		// Removes an observer only if it is present. A null observer is ignored.
		if(TransportLayerFactory.INSTANCE.getConnObserverList().contains(observer)&&
				observer!=null){
			TransportLayerFactory.INSTANCE.getConnObserverList().remove(observer);

		}
	}

	protected void setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus newStatus){

		// The old status is read and replaced under one shared lock.
		IMConnectionLayerStatus oldStatus;
		boolean changed;

		synchronized (mConnStatusLock) {
			oldStatus = mConnStatus;
			mConnStatus = newStatus;
			// Compares by numeric value; only a real change is notified, with the new status.
			changed = oldStatus.getValue()!=newStatus.getValue();
		}
		// The notification runs after the lock is released, so the callback never executes while
		// mConnStatusLock is held.
		if (changed) {
			notifyIMConnectionStatusChanged(newStatus);
		}
	}

	protected void notifyIMConnectionStatusChanged(IMConnectionLayerStatus newStatus){
    	TransportLayerFactory.getInstance().getNotificationOperator().onConnectionStatusChange(newStatus.getValue());
	}

	@Override
	public IMConnectionLayerStatus getConnectionStatus() {
		// Read without the status lock.
		return mConnStatus;
	}

	@Override
	public boolean isConnected() {
		// Enum constants are singletons, so the reference comparison is exact.
		return getConnectionStatus()==IMConnectionLayerStatus.Connected;
	}

	@Override
	public String getCurrentURI() {
		return mCurrentUid +"";
	}


	public void waitMillisec(long time){
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that sleep cleared, so callers can still see the
			// interruption. The wait ends early.
			Thread.currentThread().interrupt();
			e.printStackTrace();
		} catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成登录用到的认证信息。
     */
    protected AuthRequestPacket genLoginReqPacket() {

        EncryptFactory ef =EncryptFactory.getInstance();

        // The login provider's user id is passed as decimal text. The generic auth packet is cast
        // to AuthRequestPacket.
        return (AuthRequestPacket) ef.getAuthProvider().genAuthRequestPacket(mLoginProvider.getUserID() +"", mLoginProvider);
    }

}
