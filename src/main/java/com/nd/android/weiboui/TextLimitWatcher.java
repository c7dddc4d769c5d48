/*
 * Keeps an EditText within limit characters. The text before each edit is saved; when an edit
 * leaves more than limit characters, a toast is shown, and if the edit grew the text, the saved
 * text is put back with the cursor at its end. The watcher must be added to the same EditText it
 * was built with, because afterTextChanged reads the state that the other two callbacks store.
 */
package com.nd.android.weiboui;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;

/**
 * 输入监听器，删除、粘贴文字时，判断输入限制
 */
public class TextLimitWatcher implements TextWatcher {

	private EditText editText;

	private int limit;

	private CharSequence currentText;

	private String previousText;

	private Toast toast;

	public TextLimitWatcher(EditText editText, int limit) {
		this.editText = editText;
		this.limit = limit;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		currentText = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousText = s.toString();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A disabled field or a limit of zero or less turns the check off.
		if (!editText.isEnabled() || limit <= 0) {
			return;
		}
		int befLength = previousText.length(); // 得到输入前字符串长度:
		int length = currentText.length(); // 当前字符串长度:
		if (length > limit) {
			onLimitExceeded();
			if (befLength < length) { // 恢复为输入前的内容:
				// setText runs this watcher again; that pass finds the text shorter than before,
				// so it restores nothing.
				editText.setText(previousText);
				// 光标移到末尾: 
				CharSequence text = editText.getText();
				if (text != null) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
		}
	}

	/**
	 * 超出最大字数限制时的回调
	 */
	protected void onLimitExceeded() {
		showLimitToast();
	}

	private void showLimitToast() {
		String limitStr = editText.getContext().getResources().getString(R.string.weibo_vote_create_edit_limit, limit);
		if (toast == null) {
			toast = Toast.makeText(editText.getContext(), limitStr, Toast.LENGTH_SHORT);
		} else {
			toast.setText(limitStr);
		}
		toast.show();
	}

}
