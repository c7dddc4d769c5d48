/*
 * Shows a cancel/confirm MaterialDialog around a BuyNumCounter that is bounded by min and max and
 * starts at the current count. The caller's click listener runs on the confirm button. The caller
 * then reads getTargetNum or isValid and closes the dialog with dismiss. Those three calls use the
 * counter and dialog that show creates, so show must run first.
 */
package com.nd.android.store.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.store.view.widget.BuyNumCounter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 修改购买数量的对话框
 *
 */
public class BuyNumDialog  {

	/**
	 * Recreated from the inflated layout on each show call; null before the first one.
	 */
	private  BuyNumCounter buyNumCounter;
	private MaterialDialog dialog;
	
	public BuyNumDialog() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 显示带对话窗口的数量编辑组件
	 * @param min
	 * @param max
	 * @param current
	 */
	public void show(int min,int max, int current,final Activity activity,View.OnClickListener listener) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
		ViewGroup container = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.store_dialog_modify_num, null);
		buyNumCounter = (BuyNumCounter) container.findViewById(R.id.bnc_buy_num);
		buyNumCounter.setMin(min);
		buyNumCounter.setMax(max);
		buyNumCounter.setTargetNum(current);
		buyNumCounter.setListener();
		builder.customView(container, true);
		builder.negativeText(R.string.store_dialog_cancel).negativeColor(activity.getResources().getColor(R.color.store_textColorConfirm));
		builder.positiveText(R.string.store_dialog_confirm).positiveColor(activity.getResources().getColor(R.color.store_textColorConfirm));
		builder.onPositive(null);
		dialog = builder.build();
		dialog.show();
		// Set after show on the built dialog. It replaces the confirm button's click listener with
		// the caller's, so closing on confirm is left to the caller's dismiss call.
		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(listener);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.getWindow().getDecorView().announceForAccessibility(
						activity.getResources().getString(R.string.store_cd_close_dialog));
			}
		});
	}
	
	/**
	 * 关闭窗口
	 */
	public void dismiss(){
		dialog.dismiss();
	}
	
	/**
	 * 返回输入框中获得的目标数量
	 * @return
	 */
	public int getTargetNum(){
		return buyNumCounter.getTargetNum();
	}
	
	/**
	 * 判断输入框中的数量是否合法
	 * @return
	 */
	public boolean isValid(){
		int targetNum = buyNumCounter.getTargetNum();
		// Both bounds are inclusive: with min 1 and max 5, counts 1 and 5 pass while 0 and 6 fail.
		return targetNum >= buyNumCounter.getMin() && targetNum <= buyNumCounter.getMax() ;
	}
	

}
