/*
 * Shows progress dialogs while data loads, counting how many loads are still open so that the
 * dialog closes only when the last one ends. There are two separate counters and dialogs: a
 * blocking one that the user cannot cancel and a normal one that the back key closes. lockLoadData
 * and lockLoadData_Block raise their counter and show a dialog, and unLockLoadData and
 * unLockLoadData_Block lower it. When a counter reaches zero, dismissProgress closes that dialog.
 */
package com.nd.android.socialshare.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.nd.sdp.imapp.fix.Hack;

public class LoadDataProgressDialog {
	private Activity mActivity;
	/**
	 * Number of open normal loads. The back-key handler lowers it without a floor, so it can drop
	 * below zero, and lockLoadData resets a negative value to zero before counting.
	 */
	private int mDataLoadLock = 0;
	private ProgressDialog mProgressDialog;
	private ProgressDialog mBlockProgressDialog;
	private int mDataLoadLock_Block = 0;

	public LoadDataProgressDialog(Activity activity) {
		mActivity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Each call dismisses the earlier dialog of the same kind and builds a new one, so a second
	 * lock replaces the message rather than stacking dialogs. Nothing is shown once the activity
	 * is finishing.
	 */
	protected void showProgress(String strContext, boolean isBlock) {
		if (!mActivity.isFinishing()) {
			if (isBlock) {
				if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
					mBlockProgressDialog.dismiss();
					mBlockProgressDialog = null;
				}
				mBlockProgressDialog = new ProgressDialog(mActivity);
				mBlockProgressDialog.setMessage(strContext);
				mBlockProgressDialog.setIndeterminate(true);
				// Not cancelable, so the back key leaves it open and only unLockLoadData_Block or
				// dismissProgress(true) closes it.
				mBlockProgressDialog.setCancelable(false);
				mBlockProgressDialog.show();
			} else {
				if (mProgressDialog != null && !mActivity.isFinishing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setMessage(strContext);
				mProgressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								// The back key uses up one load and closes the dialog. With a
								// count of 2, back leaves 1 and no dialog, and the next
								// unLockLoadData brings it to 0 and calls dismissProgress.
								// Returning false leaves the key to default handling.
								if (event.getAction() == KeyEvent.ACTION_DOWN) {
									switch (keyCode) {
									case KeyEvent.KEYCODE_BACK:
										mDataLoadLock--;
										dialog.dismiss();
										break;
									default:
										break;
									}
								}
								return false;
							}
						});
				// Any exception from show is dropped, and mProgressDialog still holds the dialog
				// that was not shown.
				try {
					mProgressDialog.show();
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Sets the counter to zero whatever its value, so the open loads are forgotten as well as the
	 * dialog closed.
	 */
	public void dismissProgress(boolean isBlock) {

		if (isBlock) {
			mDataLoadLock_Block = 0;
			if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null;
			}
		} else {

			mDataLoadLock = 0;
			if (mProgressDialog != null && !mActivity.isFinishing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	/**
	 * Two calls give a count of 2, and each call rebuilds the dialog with its own text.
	 */
	public void lockLoadData(String text) {
		if (mDataLoadLock < 0)
			mDataLoadLock = 0;
		mDataLoadLock++;
		showProgress(text, false);
	}

	public void lockLoadData_Block(String text) {
		if (mDataLoadLock_Block < 0)
			mDataLoadLock_Block = 0;
		mDataLoadLock_Block++;
		showProgress(text, true);
	}

	protected boolean isLockLoadData() {
		return mDataLoadLock > 0;
	}

	/**
	 * With a count of 2, the first call leaves 1 and the dialog stays up, and the second reaches 0
	 * and dismisses it. At zero or below, it dismisses straight away.
	 */
	public void unLockLoadData() {
		if (mDataLoadLock > 0) {
			mDataLoadLock--;
			if (mDataLoadLock == 0) {
				dismissProgress(false);
			}
		} else {
			dismissProgress(false);
		}
	}

	public void unLockLoadData_Block() {
		if (mDataLoadLock_Block > 0) {
			mDataLoadLock_Block--;
			if (mDataLoadLock_Block == 0) {
				dismissProgress(true);
			}
		} else {
			dismissProgress(true);
		}
	}
}
