/*
 * Keeps one server session for one user ID: it opens the session, logs in, watches heartbeats and
 * closes or rebuilds the session when something fails. startIM queues a retry loop on a
 * single-thread executor. Each try creates a session, connects it, sends an AuthRequestPacket,
 * then waits on mLoginLock until the login callbacks move the status out of Connecting. Session
 * and heartbeat callbacks check the session ID so that events from an older session are ignored or
 * close only that session. mNormalDown is shared by all these paths and decides whether a close is
 * reported as a normal shutdown or triggers a restart request.
 */
package com.nd.sdp.im.transportlayer.TransLibTrantor;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.im.transportlayer.BaseTransportLayerManager;
import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils;
import com.nd.sdp.im.transportlayer.businessException.TConnException;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.send.AuthRequestPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.transport.log.TransportLog;
import com.nd.sdp.packet.OutgoingPacket;
import com.nd.sdp.session.Session2;
import com.nd.sdp.session.SessionConnector;
import com.nd.sdp.session.SessionListener;
import com.nd.sdp.session.impl.RollRetrySessionConnector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public  class TrantorTransportLayerManager extends BaseTransportLayerManager implements SessionListener, ITransportOperator
{
	static final String TAG = TrantorTransportLayerManager.class.getSimpleName();
	private Session2 session;
    /**
     * Index of the current attempt in the retry loop. connectToServer reads it to raise a
     * connection exception only on the final attempt.
     */
    int retryCount = 0;
    /**
     * Built with this manager as its callback target and passed to every new session, so login and
     * kick-off results come back through onLoginSuccess, onLoginFailed, onLoginException and
     * onKickOffByServer.
     */
    private SDPPacketProcessor packetProcessor = new SDPPacketProcessor(this);
    private SessionConnector connector = new RollRetrySessionConnector();
    /**
     * Reconnect loops, stop requests and session-closed handling all run here one at a time and in
     * submission order. A running retry loop therefore delays later close handling until it
     * finishes.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public TrantorTransportLayerManager()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean startIM(long uid)
    {
        // Zero and negative IDs are rejected before any state changes.
        if (uid <= 0)
        {
            throw new IllegalArgumentException("Can not startIM for inValid userID:" + uid);
        }

        TransportLog.logError("startIM From Up layer, userid:"+uid);

        // Cleared first so the retry loop is allowed to run.
        mNormalDown = false;//表示不是正常断开

        // For the same user, a reconnect is queued only when there is neither a live session nor
        // one being set up, so repeated calls do not stack loops. A different user always gets a
        // new loop.
        if (uid == mCurrentUid)
        {
            if (!isConnected() && getConnectionStatus() != IMConnectionLayerStatus.Connecting)
            {
                startReconnect();
            }
        }
        else
        {
            mCurrentUid = uid;
            startReconnect();
        }

        return true;
    }
    
    @Override
    public boolean stopIM()
    {
        // While a login is pending, the session is closed directly. No logout is sent and
        // mNormalDown is left unchanged.
        if (getConnectionStatus() == IMConnectionLayerStatus.Connecting) {
        	TransportLogUtils.UploadLogE(TAG, "stopIM returns because connecting");
            closeSession();
        } 
        else if (getConnectionStatus() == IMConnectionLayerStatus.Disconnected)
        {
        	TransportLogUtils.UploadLogE(TAG, "stopIM returns because Disconnected");
            return true;
        } 
        else 
        {
           // Only a connected session gets a logout message and a reset of the user ID. The reset
           // means the next startIM counts as a new user and always reconnects.
           IMessageTransportOperator messageTransportOperator = TransportLayerFactory.getInstance().getMessageTransportOperator();
           if (messageTransportOperator != null)
           {
        	   messageTransportOperator.sendLogoutMessage();
           }   
           TransportLayerInnerFactory.getInstance().getCheckPacketOvertTimeExecutor().shutdown();
           //for normal shut,we just reset global uid
           mCurrentUid = 0;
           sequenceStopIM();
        }
    
        return true;
    }
    
    public void sequenceStopIM()
    {
        // Goes through the executor so the close runs after any queued work. mNormalDown is set
        // before closing so onSessionClosed reports a normal shutdown instead of requesting a
        // restart.
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                mNormalDown = true;
                closeSession();
            }
        });
    }

    private void startReconnect() {

        executor.execute(new Runnable()
        {
            public void run()
            {
                int i = 0;
                boolean result;

                // Makes up to max + 1 tries, because i runs from 0 to the maximum inclusive. The
                // loop stops early once mNormalDown is set. With a span of 2000 and a maximum of
                // 2, a run that never connects waits 2000, 4000 and 6000 after tries 0, 1 and 2.
                while (i <= mTransportConfig.getMaxReconnectTimes() && !mNormalDown)//异常才会触发重连,检查是不是手动下线
                {
                    retryCount = i;
                    result = tryConnect();
                    TransportLog.logError("retry times:" + i + " Result:" + result + " NormalShutDown:" + mNormalDown);
                    if (result)
                    {
                        break;
                    }
                    else
                    {
                        waitMillisec(mTransportConfig.getWaitConnectSpan() * (i + 1));
                    }
                    i++;
                }
            }
        });
    }
    
    /**
     * Makes one connection-and-login try and tells the retry loop whether to stop. It returns
     * false while another try is in Connecting, and true if a session is already up.
     */
    final boolean tryConnect() {
        if (getConnectionStatus() == IMConnectionLayerStatus.Connecting)  
       {
            return false;
        } 
        else if (isConnected()) 
        {
            return true;
        } 
        else 
        {
            //检查下网络
            if (TransportNetWorkUtils.getCurrentNetworkType(TransportLayerFactory.getInstance().getAppContext()) == null)
            {
            	TransportLogUtils.UploadLogW(TAG,"Network not Open");
            	// With no network, a half-open session is torn down. The false result makes the
            	// loop wait and try again.
            	if (getConnectionStatus() != IMConnectionLayerStatus.Disconnected)
                {
            		closeSession();
                }   
                return false;
            }
           
            try 
            {
            	session = SessionFactory.getInstance().newSession(this, packetProcessor);
            }
            catch (Exception e) 
            {
            	ThrowableExtension.printStackTrace(e);
                return false;
            }
            
            // Connecting is set before the socket connect, so startIM and a repeated tryConnect
            // see a try in progress and do not start another.
            this.setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Connecting);
            
            if (!connectToServer()) 
            {
            	closeSession();
                return false;
            }
            TransportLogUtils.UploadLogW(TAG, "ConnectToServer Success");
            
            boolean loginSent = false;
            try
            {
            	loginSent = sendLoginRequest();
            }
            catch (Exception e) 
            {
            	ThrowableExtension.printStackTrace(e);
            	closeSession();
            	return false;
            }
            
            if (!loginSent)
            {
            	TransportLogUtils.UploadLogW(TAG,"VerifyLoginReq Failed");
            	closeSession();
                return false;
            }
            
            try
            {
            	synchronized (mLoginLock)
                {
                    // The wait is bounded by the login timeout. onLoginSuccess, onLoginFailed and
                    // onLoginException call notify under the same lock, and leave Connecting: one
                    // that came before this wait (the answer can be quicker) has no notify left.
                    if (getConnectionStatus() == IMConnectionLayerStatus.Connecting)
                    {
                        mLoginLock.wait(mTransportConfig.getLoginReqTimeOut());//等待登录结果
                    }
                }
            	
                // Still Connecting after the bounded wait means no login callback arrived in time.
                if (getConnectionStatus() == IMConnectionLayerStatus.Connecting) // 如果还在连接的话，说明超时了
                {
                    handleLoginOvertime();
                    return false;
                }
                else
                {
                	return true;
                }

            }catch (Exception e) 
            {
                ThrowableExtension.printStackTrace(e);
            }

           return true;
        }
    }
    
    
    /**
     * 登录操作
     */
    private boolean sendLoginRequest()
    {
        // Returns false when either the packet or the session is missing, and the caller then
        // closes the session.
        AuthRequestPacket autuPk = genLoginReqPacket();
        if(autuPk != null && session != null)
        {
            return sendPacketInternal(autuPk);
        }
        
        return false;
    }

    
    
    private boolean connectToServer() 
    {
        String serverAddr = mTransportConfig.getServerAddr();
        int serverPort = mTransportConfig.getServerPort();
        long connTimeOut = mTransportConfig.getConnectTimout();
        TransportLogUtils.UploadLogW(TAG, "connectToServer Addr:" + serverAddr + " Port:" + serverPort + " TimeOut:" + connTimeOut);
        boolean result = connector.connect(session, serverAddr,serverPort, (int)connTimeOut);
        
        // retryCount equals the maximum only on the last try of the loop, so the connection
        // exception is raised once per loop and not on every failed try.
        if(!result && retryCount >= mTransportConfig.getMaxReconnectTimes())
        {
        	TransportLayerFactory.getInstance().getNotificationOperator().onExceptionHappened(new TConnException("Connect to Server Exception"));
        }
        
        return result;
    }
  

    @Override
    public long getSessionID() 
    {
    	// A missing session makes the call throw. The catch keeps the ID at 0, and callers use 0
    	// to mean there is no current session.
    	long id = 0;
    	try 
        {
             id =  session.getSessionId();
        } catch (Exception e) 
        {
        }
        
        return id;
    }
    
    @Override
    public boolean isNormalDown() 
    {
        
        return this.mNormalDown;
    }

    
    
    @Override
    public void sendPacket(SDPBaseSendPacket packet)
    {
        if (packet != null)
        {
            // A packet is never handed to a session that is not connected. It is reported as
            // failed straight away.
            if (!isConnected())
            {
                mPacketObserver.onPacketSendFailed(packet);
            }
            else
            {
                sendPacketInternal(packet);
            }
        }
    }
    
    private boolean sendPacketInternal(SDPBaseSendPacket packet)
    {
        // The write time is stamped and the observer is told the packet is finished before the
        // actual send. A send that then fails gets a second, failure notice.
        packet.setWriteTime(System.currentTimeMillis());
        mPacketObserver.onPacketSendFinish(packet);
        
        boolean result = false;
        
        try 
        {
            if (!session.send(packet))
            {
            	
            	mPacketObserver.onPacketSendFailed(packet);
            } 
            else 
            {  
            	result = true;
            }
        }
        catch(Exception ex)
        {
            ThrowableExtension.printStackTrace(ex);
            mPacketObserver.onPacketSendFailed(packet);
        }
        
        return result;
    }
    
    
   
    
    
    @Override
    public void onLoginSuccess()//from current packetProcessor
    {
    	TransportLogUtils.UploadLogE(TAG, "onLoginSuccess");
    	synchronized (mLoginLock){

            // A success that arrives after a timeout or a close has already set Disconnected is
            // ignored, so a dead session is not marked Connected.
            if (getConnectionStatus() != IMConnectionLayerStatus.Disconnected){

                this.setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Connected);
                resetLoginState();
                mPacketObserver.onTransportEstablished();
                mLoginLock.notify();
            }
        }
    }
    
    private void resetLoginState()
    {
    	// Clearing the counter means heartbeat timeouts from before the login cannot add up with
    	// new ones.
    	mNormalDown = false;//手动登录,需要变为false
        mHeartBeatTimerOverCounter = 0;
    }
 
    @Override
    public void onLoginFailed()//from current packetProcessor
    {
    	TransportLogUtils.UploadLogE(TAG, "onLoginFailed");
    	synchronized (mLoginLock)
        {
            // Only a session that is not connected is closed. closeSession moves the status to
            // Disconnected, which ends the wait in tryConnect.
            if (!isConnected())
            {
            	closeSession();
                
                mLoginLock.notify();
            }
        }

    }
    
    @Override
    public void onLoginException()//from current packetProcessor
    {
    	synchronized (mLoginLock)
        {
            if (!isConnected())
            {
                // Clearing the user ID makes a later startIM with the same ID count as new, so it
                // always starts a reconnect.
                mCurrentUid = 0;
                mPacketObserver.onLoginException();
                closeSession();
                mLoginLock.notify();
            }
        }
    }

    private void handleLoginOvertime()
    {
        if (!isConnected())
        {
        	TransportLogUtils.UploadLogE(TAG, "onLoginOvertime");
            mPacketObserver.onLoginOvertime();
            closeSession();//内部断开session
            
            // The upper layer is asked to restart, since the retry loop treats this try as failed.
            TransportLayerFactory.getInstance().getNotificationOperator().onNeedRestartIM();
        }
    }
    
    /**
     * 被踢之后, 不会触发重连
     */
    @Override
    public void onKickOffByServer()//from current packetProcessor
    {	
    	// Setting this stops the retry loop, and a following session close is reported as a normal
    	// shutdown instead of a restart request.
    	mNormalDown = true;
    }

   
    @Override
    public void onSessionClosed(final long sessionId)//session2
    {
       executor.execute(new Runnable() 
       {
			@Override
			public void run()
			{
				TransportLog.logError("onSessionClosed");
				// When either ID is 0, a session has already been cleared (for example by
				// closeSession), so the event needs no further work.
				if(sessionId == 0 || getSessionID() == 0)
				{
					return;
	            }
				TransportLogUtils.UploadLogE(TAG, "onSessionClosed cur:" + getSessionID() + " session:" + sessionId);
	             //如果只是老的消息回调上来，不用关闭，也不用触发超时重连	
	            if (sessionId == getSessionID() && getConnectionStatus() != IMConnectionLayerStatus.Disconnected)
	            { 
	                // An unexpected close tells the observer, tears down the session and asks the
	                // upper layer to restart. A close after a stop or a kick-off is reported as a
	                // normal shutdown.
	                if (!mNormalDown)
	                {
	                	//非正常断开连接
	                    mPacketObserver.onTransportClosedUnexpectly();
	                    
	                	closeSession();
	                	//其余情况触发超时重连
	                	Log.d(TAG, "onSessionClosed restart ");
	                	TransportLayerFactory.getInstance().getNotificationOperator().onNeedRestartIM();
	                	
	                }
	                else
	                {
	                	//正常断开连接
	                	mPacketObserver.onTransportNormalShutdown();
	                }
	            }
			}
        });

    }

	
    @Override 
    public void onSendPacketSuccess(Session2 session, OutgoingPacket packet)
    {
    }

    @Override
    public void onSendPacketFailed(Session2 session, OutgoingPacket packet)
    {
        // Failures are ignored once there is no current session.
        if(session == null || getSessionID() == 0)
        {
            return;
        }

        if(!isCurrentSession(session))
        {
            // A failure from an older session closes that old session, but the packet is still
            // reported as failed. The cast assumes every outgoing packet is an SDPBaseSendPacket;
            // any other type would throw ClassCastException.
            session.close();
        }
        
        mPacketObserver.onPacketSendFailed((SDPBaseSendPacket)packet);
    }

    @Override
    public void onHeartBeatTimeOut(Session2 session)//timer
    {
    	TransportLogUtils.UploadLogE(TAG,"onHeartBeatTimeOut session:"+session.getSessionId());
    	// Only timeouts from the current session are counted. A timer from an older session just
    	// closes that session.
    	if(getSessionID() == session.getSessionId())
    	{
    		mHeartBeatTimerOverCounter++;
    	}
    	else
    	{
    		session.close();
    	}
    	
        // Two timeouts in a row with no heartbeat between them force a restart. For example,
        // timeout (1), response (0), timeout (1), timeout (2) closes the session and requests a
        // restart.
        if (mHeartBeatTimerOverCounter == 2)
        {//这儿超时了，重连
            mHeartBeatTimerOverCounter = 0;
            closeSession();
            TransportLayerFactory.getInstance().getNotificationOperator().onNeedRestartIM();
        }
    }

    @Override //心跳上报
    public void onHeartBeatRequest(Session2 session)
    {
        handleHeartBeat(session);
    }
    
    @Override//心跳上报
    public void onHeartBeatResponse(Session2 session)
    {
        handleHeartBeat(session);
    }

    private void handleHeartBeat(Session2 session)
    {
        // Any heartbeat on the current session clears the timeout count.
        if (isCurrentSession(session))
        {
            mHeartBeatTimerOverCounter = 0;
        }
    }
    

    /**
     * The status always ends as Disconnected, even when there was no session or closing it threw.
     * Callers rely on this to leave Connecting and end the login wait.
     */
    final void closeSession()
    {
    	try
    	{
    		if (session != null)
        	{
                session.close();
                // The ID is logged before the field is cleared, because getSessionId would fail
                // once the session is null.
                TransportLogUtils.UploadLogE(TAG, "close Session:"+session.getSessionId());
                session = null;
        	}
    	}
    	catch (Exception e)
		{
    		ThrowableExtension.printStackTrace(e);
		}

        this.setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Disconnected);
    }
    
    private boolean isCurrentSession(Session2 session)
    {
        // Returns false whenever there is no current session (ID 0), so stale callbacks never
        // match.
        if (session != null && getSessionID() != 0 && session.getSessionId() == getSessionID())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
