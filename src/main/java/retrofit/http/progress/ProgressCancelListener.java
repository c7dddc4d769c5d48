/*
 * Callback fired when the user cancels the progress dialog.
 */
package retrofit.http.progress;

/**
 * 描述	 进度框被取消时的回调,调用者请自己实现
 */
public interface ProgressCancelListener {

	void onCancelProgress();

}
