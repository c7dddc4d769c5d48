/*
 * Runs a timeout check over the acking packet pool on one background thread and passes each
 * overdue packet to the transport observer. The first call to checkPacketOverTime starts a
 * fixed-delay task. Later calls wake that task if it is parked on waitLock. When the pool is
 * empty, the task blocks inside run instead of returning, so the next delayed run waits until
 * checkPacketOverTime or shutdown sends a notify. shutdown wakes a parked task and cancels the
 * schedule with interruption.
 */
package com.nd.sdp.im.transportlayer.timer;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 用于检查当前已发送包是否超时的执行者
 * 说明
 * 1.提供检查时间间隔设置(checkIntervalSeconds)
 * 2.提供启动方法 {@see schedule()}
 * 3.提供关闭方法{@see shutdown()}
 * 4.提供触发检查包超时事件 {@see checkPacketOverTime()}，由于有序列化处理，无需担心多次触发带来的问题(目前设计 触发后发现没有超时包则会等待)
 */
public class CheckPacketOvertTimeExecutor {
	public static final String TAG = "CheckPacketOvertTimeExecutor";
	private ScheduledExecutorService executor;//定时执行器
	private ScheduledFuture<?> scheduledFuture;
	private CheckPacketOverTimeTask checkTask;//检测任务
	private int checkIntervalSeconds = 1;//默认1s
	private final Object waitLock = new Object();
	/**
	 * Set to true under waitLock by the task just before it may block; only schedule sets it back
	 * to false. Callers read it to decide whether a notify is needed.
	 */
	private boolean waiting = false;
	/**
	 * 构造方法
	 * @param intervalSeconds 检查包超时任务执行间隔，单位 s(秒)
	 */
	public CheckPacketOvertTimeExecutor(int intervalSeconds) {
		// Zero and negative intervals are rejected here, while the no-argument constructor keeps
		// the 1 second default.
		if (intervalSeconds <= 0) {
			throw new IllegalArgumentException("Check interval can not less than 0");
		}
		this.executor = Executors.newSingleThreadScheduledExecutor();
		this.checkIntervalSeconds = intervalSeconds;
	}

	public CheckPacketOvertTimeExecutor() {
		this.executor = Executors.newSingleThreadScheduledExecutor();
	}

	/**
	 * Cancels any earlier schedule before starting a new one, so at most one future is held in
	 * scheduledFuture.
	 */
	private void schedule() {
		if (scheduledFuture != null) {
			scheduledFuture.cancel(true);
			scheduledFuture = null;
		}
		// The delay runs from the end of one run to the start of the next; the default of 1 s
		// gives 1000000000 ns.
		long delayInNs = TimeUnit.SECONDS.toNanos(this.checkIntervalSeconds);
		waiting = false;
		// The same task instance is reused on every reschedule.
		if (this.checkTask == null) {
			this.checkTask = new CheckPacketOverTimeTask();
		}
		// An initial delay of 0 makes the first check run at once on the executor thread.
		scheduledFuture = this.executor.scheduleWithFixedDelay(this.checkTask, 0, delayInNs, TimeUnit.NANOSECONDS);
	}

	public synchronized void shutdown() {
		// Notifies first so a task blocked in wait can return; cancel(true) then also interrupts
		// the executor thread, which makes a wait throw InterruptedException.
		if (waiting) {
			synchronized (waitLock) {
				TransportLogUtils.I("Shutdown Notify");
				waitLock.notify();
			}
		}
		if (scheduledFuture != null) {
			scheduledFuture.cancel(true);
			scheduledFuture = null;
		}
	}

	private final class CheckPacketOverTimeTask implements Runnable {
		@Override
		public void run() {
			IAckingPacketPool ackingPacketPool = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
			if (ackingPacketPool.isEmpty()) {
				try {
					synchronized (waitLock) {
						waiting = true;
						// Checks again under the lock because packets may have arrived between the
						// first isEmpty and taking waitLock.
						if (ackingPacketPool.isEmpty()) {
							waitLock.wait();
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Restores the interrupt flag and skips the scan, which is the path taken
					// after shutdown cancels with interruption.
					Thread.currentThread().interrupt();
					return;
				}

			}
			//内部删除时顺序保证需要clone
			List<SDPBaseSendPacket> ackingPackets = ackingPacketPool.getPacketPoolCopy();
			TransportLogUtils.UploadLogW(TAG, "Checking AckingPool, size :" + ackingPackets.size());
			IPacketTransportObserver observer = TransportLayerInnerFactory.getInstance().getPacketTransportObserver();
			//通知观察者
			for (SDPBaseSendPacket packet : ackingPackets) {
				// For each overdue packet, the retry count is raised before the observer is
				// called, so the observer sees the new count.
				if (packet.isOverTime()) {
					packet.incrementRetryTimes();
					observer.onPacketSendOverTime(packet);
				}
			}
		}
	}

	/**
	 * The first call starts the schedule and sends no notify; later calls notify only if the task
	 * has marked itself waiting.
	 */
	public void checkPacketOverTime() {
		if (scheduledFuture == null) {
			schedule();
			return;
		}

		synchronized (waitLock) {
			if (waiting) {
				waitLock.notify();
			}
		}
	}
}
