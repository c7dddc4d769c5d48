/*
 * Wraps TimeRemindIntervalDialog in a DialogFragment. The begin time in milliseconds is kept in
 * the arguments, and onCreateDialog builds the dialog from it and passes on the listener given to
 * setListener.
 */
package com.nd.sdp.live.impl.mapply.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.impl.mapply.widget.TimeRemindIntervalDialog;

public class TimeIntervalDialogFragment extends DialogFragment {
	/**
	 * Not kept in the arguments, so it is null after the fragment is re-created unless it is set
	 * again.
	 */
	private TimeRemindIntervalDialog.IClickListener listener;

	public TimeIntervalDialogFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static TimeIntervalDialogFragment newInstance(long begin) {
		TimeIntervalDialogFragment fragment= new TimeIntervalDialogFragment();
		Bundle b= new Bundle();
		b.putLong("begin",begin);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		long begin= getArguments().getLong("begin");
		TimeRemindIntervalDialog dialog = TimeRemindIntervalDialog.newInstance(getContext(), begin);
		dialog.setListener(listener);
		return dialog;
	}

	/**
	 * Call before the dialog is created; RemindTimeAdapter sets it right after show().
	 */
	public void setListener(TimeRemindIntervalDialog.IClickListener listener) {
		this.listener = listener;
	}
}
