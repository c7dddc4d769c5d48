/*
 * Wraps ApplyIntervalDialog in a DialogFragment. newInstance stores begin, end and interval in the
 * arguments, and onCreateDialog rebuilds the dialog from them and attaches the listener.
 */
package com.nd.sdp.live.impl.mapply.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.impl.mapply.widget.ApplyIntervalDialog;

public class IntervalScrollDialogFragment extends DialogFragment {
	/**
	 * Not kept in the arguments, so after the system re-creates the fragment this is null unless
	 * setListener is called again.
	 */
	private ApplyIntervalDialog.IClickListener listener;

	public IntervalScrollDialogFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static IntervalScrollDialogFragment newInstance(float begin, float end, float interval) {
		IntervalScrollDialogFragment fragment= new IntervalScrollDialogFragment();
		Bundle b= new Bundle();
		b.putFloat("begin",begin);
		b.putFloat("end",end);
		b.putFloat("interval",interval);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		float b= getArguments().getFloat("begin");
		float e= getArguments().getFloat("end");
		float i= getArguments().getFloat("interval");
		ApplyIntervalDialog dialog = ApplyIntervalDialog.newInstance(getContext(), b, e, i);
		dialog.setListener(listener);

		return dialog;
	}

	/**
	 * Must be set before the dialog is created, since onCreateDialog copies it into the dialog
	 * once.
	 */
	public void setListener(ApplyIntervalDialog.IClickListener listener) {
		this.listener = listener;
	}
}
