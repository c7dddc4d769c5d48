/*
 * Turns the outcome of a flower send into user feedback and follow-up work. handleSendResult picks
 * a message by status and shows it through showResultToast. For any status other than -1 it also
 * records the send time, fires refresh and success events and lowers the locally stored flower
 * count, and it reports the result in every case. The confirmation toast is shared with the reward
 * dialog manager so a level-up screen can cancel it, and status 1 also raises the reward banner.
 */
package com.nd.android.flower.sendutil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.backpacksystem.sdk.dao.FlowerSendStatusDao;
import com.nd.android.flower.error.FlowerErrorMessages;
import com.nd.android.flower.service.FlowerSendReporter;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.service.FlowerService.SendFlowerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

public class SendResultHandler {
	private Activity activity;
	private Toast toast;
	private FlowerSendStatusDao statusDao;
	/**
	 * Strings, layouts and toasts all come from this unwrapped activity, which is used without a
	 * null check.
	 */
	public SendResultHandler(Context context){
		activity = StyleUtils.contextThemeWrapperToActivity(context);
	}

	public void handleSendResult(SendFlowerResult result, int count, DaoException daoException, long toUid, boolean needConfirm) {
		// A null result is handled as status -1 and falls through to the failure messages.
		if(result == null){
			result = new SendFlowerResult();
			result.status = -1;
		}
		String msg;
		switch(result.status){
		case 0:
		case 2:
			// For statuses 0 and 2, a birthday recipient with dayReceiveLimit 0 gets the birthday
			// message. Otherwise the server message or a default success text is used.
			if(result.birth && result.dayReceiveLimit == 0){
				msg = activity.getString(R.string.flower_target_user_is_birth_msg);
			}else{
				if(!TextUtils.isEmpty(result.message)){
					msg = result.message;
				}else{
					msg = activity.getString(R.string.flower_send_dialog_send_suc_def);
				}
			}
			break;
		case 1:
			if(!TextUtils.isEmpty(result.message)){
				msg = result.message;
			}else{
				msg = activity.getString(R.string.flower_send_dialog_send_suc_redirect);
			}
			break;
		case -1:
			// A DAO exception takes precedence over the server message when choosing the failure
			// text.
			if(daoException != null){
				msg = FlowerErrorMessages.getErrorMessage(activity, daoException);
			}else if(!TextUtils.isEmpty(result.message)){
				msg = result.message;
			}else {
				msg = activity.getString(R.string.flower_send_dialog_send_err);
			}
			break;
		default:
			msg = activity.getString(R.string.flower_send_dialog_send_err);
			break;
		}
		showResultToast(msg, result.status, needConfirm);
		
		if(result.status != -1){
			saveSendStatus(toUid);
			MapScriptable table = new MapScriptable();
			table.put("uid", toUid);
			AppFactory.instance().triggerEvent(activity, "f_refresh_flower_receive_count", table);
			
			MapScriptable sendSucParam = new MapScriptable();
			sendSucParam.put("uid", toUid);
			AppFactory.instance().triggerEvent(activity, "event_send_flower_success", sendSucParam);
			
			// Lowered only when the stored count is positive; for example, 10 left with count 3
			// stores 7.
			if(FlowerService.getFlowerLeft(activity) > 0){
				FlowerService.setFlowerLeft(activity, FlowerService.getFlowerLeft(activity) - count);
			}
		}
		FlowerSendReporter.getInstance().report(result.status, toUid, msg);
	}

	private void saveSendStatus(long toUid) {
		if(statusDao == null){
			statusDao = new FlowerSendStatusDao();
		}
		statusDao.saveData(GlobalSetting.getCurrentUserUid(), toUid, System.currentTimeMillis());
	}

	private void showResultToast(String contentStr, int type, boolean needConfirm) {
		if (!activity.isFinishing()) {
			if(needConfirm){
				// The Toast object is reused across calls, and its view is replaced each time.
				if(toast == null){
					toast = new Toast(activity);
				}
				View view = LayoutInflater.from(activity).inflate(R.layout.flower_send_suc_redirect, null, false);
				TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
				tvContent.setText(contentStr);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setView(view);
				toast.setDuration(Toast.LENGTH_LONG);
				final Toast shownToast = toast;
				toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
					@Override
					public void onViewDetachedFromWindow(View v) {
						// References are cleared only if this toast and its view are still
						// current, so a newer toast shown meanwhile stays registered.
						if (toast == shownToast && shownToast.getView() == v) {
							RewardDialogManager.getInstance().setToast(null);
							toast = null;
						}
					}
					@Override
					public void onViewAttachedToWindow(View v) {
					}
				});
				toast.show();
				RewardDialogManager.getInstance().setToast(toast);
			}
			// Runs whether or not a toast was shown, but only while the activity is not finishing.
			if (type == 1) {
				RewardDialogManager.getInstance().showRewardDialog(null, null, null, 0, 0, 0);
			}
		}
	}
}
