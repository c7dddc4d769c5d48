/*
 * Process-wide receiver that caches the current battery level as a percentage. startMonitior
 * registers it for battery-change broadcasts, onReceive recomputes the cached value from the level
 * and scale extras, and getBatteryPercent reads it. stopMonitior unregisters it. Until a broadcast
 * arrives, the value stays 0.
 */
package com.nd.log.logreport.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.sdp.imapp.fix.Hack;

public class BatteryMonitor extends BroadcastReceiver {

	private static BatteryMonitor sBatteryMonitor;
	
	private float batteryPercent;
	
	private boolean isMonitorStart;
	
	/**
	 * Created lazily on the first call and shared afterwards, so start and stop act on the same
	 * registration.
	 */
	public static BatteryMonitor getInstance() {
		if (sBatteryMonitor == null) {
			sBatteryMonitor = new BatteryMonitor();
		}
		
		return sBatteryMonitor;
	}
	
	private BatteryMonitor() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {    				
			int level = intent.getIntExtra("level", 0); 			 
			int scale = intent.getIntExtra("scale", 0);
			// Example: level 45 with scale 100 gives 45.0. Because the division is in float, a
			// scale of 0 yields Infinity, or NaN when the level is also 0, instead of throwing.
			batteryPercent = level * 100.0f / scale;
		}
	}

	public void startMonitior(Context context) {
		if (!isMonitorStart) {
			IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
			try {
				context.registerReceiver(this, intentFilter);
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Set whether or not registration threw, so later calls never try to register again.
			isMonitorStart = true;
		}
	}
	
	public void stopMonitior(Context context) {
		isMonitorStart = false;
		try {
			// Unregistering a receiver that isn't registered throws IllegalArgumentException,
			// which is caught here, so a second stop only prints a stack trace.
			context.unregisterReceiver(this);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public float getBatteryPercent() {
		return batteryPercent;
	}
}
