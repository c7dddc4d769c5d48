/*
 * Tracks the device battery level as a percentage by listening for battery-change broadcasts;
 * startMonitor must run before getBatteryPercent reports anything but its initial 0.
 */
package com.nd.hy.android.error.log.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryMonitor extends BroadcastReceiver {

	private boolean     isMonitorStart;
	private float       batteryPercent;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			int level = intent.getIntExtra("level", 0); //当前电量
			int scale = intent.getIntExtra("scale", 0); //最大电量
			// Level 45 on scale 100 gives 45.0; a missing scale extra defaults to 0, and the float
			// division then gives NaN or Infinity instead of throwing.
			batteryPercent = level * 100F / scale;
		}
	}

	public void startMonitor(Context context) {
		if (!isMonitorStart) {
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			try {
				context.registerReceiver(this, intentFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even if registration threw, so a failed start is not retried.
			isMonitorStart = true;
		}
	}

	public void stopMonitor(Context context) {
		this.isMonitorStart = false;
		try {
			context.unregisterReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public float getBatteryPercent() {
		return batteryPercent;
	}

}
