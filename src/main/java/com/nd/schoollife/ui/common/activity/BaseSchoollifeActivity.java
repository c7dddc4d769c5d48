/*
 * Base activity that shows two kinds of TipsDialog as fragments: a submit dialog that is built
 * once and reused, and a confirm dialog that is built anew on each call with one or two buttons.
 * Every show and dismiss path does nothing while the activity is finishing, commits with
 * commitAllowingStateLoss, and prints rather than rethrows any exception. An empty title or
 * content falls back to string resources. isConfirmDialogShowing only reflects whether
 * confirmDialog is set, which dismissConfirmDialog clears.
 */
package com.nd.schoollife.ui.common.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.common.android.utils.StringUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.ui.common.base.BaseFragmentActivity;
import com.nd.schoollife.ui.common.fragment.TipsDialog;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseSchoollifeActivity extends BaseFragmentActivity {

	/**
	 * Created lazily on the first showSubmitDialog and kept afterwards; dismissing removes the
	 * fragment but keeps the instance.
	 */
	private TipsDialog submitDialog;
	/**
	 * Overwritten by each showConfirmDialogWithCancel that passes its checks; set back to null
	 * only by dismissConfirmDialog.
	 */
	private TipsDialog confirmDialog;

	public BaseSchoollifeActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void showSubmitDialog(String titleStr, String contentStr) {
		try {
			// Skipping when finishing avoids starting a fragment transaction on an activity that
			// is being torn down.
			if (!this.isFinishing()) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				if (submitDialog == null) {
					submitDialog = new TipsDialog();
					// Listener and show type are set once, at creation; later calls only change
					// the title and content.
					submitDialog.setLeftClickListenerAlt(new View.OnClickListener() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onClick(View v) {
							FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
							ft.remove(submitDialog).commit();
						}
					});
					submitDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_NO);
				}
				// Resource defaults apply unless the caller passes non-empty text; for example, a
				// null titleStr keeps forum_str_submit_dialog_title.
				String content = getString(R.string.forum_commiting_now);
				String title = getString(R.string.forum_str_submit_dialog_title);
				if (!StringUtils.isEmpty(contentStr)) {
					content = contentStr;
				}

				if (!StringUtils.isEmpty(titleStr)) {
					title = titleStr;
				}

				submitDialog.setTitle(title);
				submitDialog.setContent(content);

				// Added under the tag "submiting", the same instance on every call.
				ft.add(submitDialog, "submiting").commitAllowingStateLoss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissSubmitDialog() {
		try {
			if (!this.isFinishing() && submitDialog != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.remove(submitDialog).commitAllowingStateLoss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示提示对话框,可取消
	 * 
	 * @param contentStr
	 *            提示内容
	 * @param leftBtnText
	 *            左按钮文字，为空则使用默认文字
	 * @param rightBtnText
	 *            右按钮文字，为空则使用默认文字
	 * @param leftBtnClick
	 *            左按钮点击事件
	 * @param rightBtnClick
	 *            右按钮点击事件
	 */
	public void showConfirmDialog(String titleStr, String contentStr, String leftBtnText, String rightBtnText,
			View.OnClickListener leftBtnClick, View.OnClickListener rightBtnClick) {
		
		// Same as showConfirmDialogWithCancel with cancelable set to true.
		showConfirmDialogWithCancel(titleStr, contentStr, leftBtnText, rightBtnText, 
				leftBtnClick, rightBtnClick, true);
	}

	/**
	 * 显示提示对话框,可控制是否可取消
	 * 
	 * @param contentStr
	 *            提示内容
	 * @param leftBtnText
	 *            左按钮文字，为空则使用默认文字
	 * @param rightBtnText
	 *            右按钮文字，为空则使用默认文字
	 * @param leftBtnClick
	 *            左按钮点击事件
	 * @param rightBtnClick
	 *            右按钮点击事件
	 * @param isCancelable
	 *            是否可以cancel
	 */
	public void showConfirmDialogWithCancel(String titleStr, String contentStr, String leftBtnText, 
			String rightBtnText,
			View.OnClickListener leftBtnClick, View.OnClickListener rightBtnClick, boolean isCancelable ) {
		try {

			// When both listeners are null, nothing is shown and confirmDialog keeps its previous
			// value.
			if (!this.isFinishing() && (leftBtnClick != null || rightBtnClick != null)) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				confirmDialog = new TipsDialog();
				confirmDialog.setCancelable(isCancelable);
				// These defaults (self-removing left click, BTN_NO, forum_confirm text) stay in
				// force only until the branch below matches; since one listener is non-null here,
				// some branch always matches.
				confirmDialog.setLeftClickListenerAlt(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(View v) {
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						ft.remove(confirmDialog).commit();
					}
				});
				confirmDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_NO);
				confirmDialog.setLeftText(context.getString(R.string.forum_confirm));

				String content = getString(R.string.forum_commiting_now);
				String title = getString(R.string.forum_str_submit_dialog_title);
				if (!StringUtils.isEmpty(contentStr)) {
					content = contentStr;
				}

				if (!StringUtils.isEmpty(titleStr)) {
					title = titleStr;
				}

				confirmDialog.setTitle(title);
				confirmDialog.setContent(content);

				// One-button cases use BTN_ONE with the single listener placed through
				// setLeftClickListenerAlt; missing texts default to forum_confirm for the left and
				// forum_cancel for the right.
				if (leftBtnClick != null && rightBtnClick == null) {
					confirmDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_ONE);
					confirmDialog.setLeftClickListenerAlt(leftBtnClick);
					String leftText = StringUtils.isEmpty(leftBtnText) ? context.getString(R.string.forum_confirm) : leftBtnText;
					confirmDialog.setLeftText(leftText);
				} else if (leftBtnClick == null && rightBtnClick != null) {
					confirmDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_ONE);
					confirmDialog.setLeftClickListenerAlt(rightBtnClick);
					String rightText = StringUtils.isEmpty(rightBtnText) ? context.getString(R.string.forum_cancel) : rightBtnText;
					confirmDialog.setRightText(rightText);
				} else if (leftBtnClick != null && rightBtnClick != null) {
					// With both listeners, BTN_TWO is used with setLeftClickListener and
					// setRightClickListener, replacing the self-removing listener; each empty text
					// gets its resource default.
					confirmDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_TWO);
					confirmDialog.setLeftClickListener(leftBtnClick);
					confirmDialog.setRightClickListener(rightBtnClick);
					String leftText = StringUtils.isEmpty(leftBtnText) ? context.getString(R.string.forum_confirm) : leftBtnText;
					confirmDialog.setLeftText(leftText);
					String rightText = StringUtils.isEmpty(rightBtnText) ? context.getString(R.string.forum_cancel) : rightBtnText;
					confirmDialog.setRightText(rightText);
				}

				// Added under the tag "confrim".
				ft.add(confirmDialog, "confrim").commitAllowingStateLoss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissConfirmDialog() {
		try {
			if (!this.isFinishing() && confirmDialog != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.remove(confirmDialog).commitAllowingStateLoss();
				// Clearing the field makes isConfirmDialogShowing return false until the next
				// show.
				confirmDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断确认弹框是否展示中
	 */
	public boolean isConfirmDialogShowing () {
		// True from a show that passed the checks until dismissConfirmDialog runs.
		return (confirmDialog != null);
	}
}
